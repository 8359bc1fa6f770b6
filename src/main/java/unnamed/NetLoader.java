package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.midlet.MIDlet;

public final class NetLoader {
	private static boolean success = false;
	private static int status = 0;
	
	/**
	 * Reads the '|'-separated config resource "/net.dat" and passes its third field to
	 * NetClient.setAddress. The other fields are split out but not passed on. The field count must
	 * stay at four: each split expects another '|' after it.
	 */
	public static void loadConfig(MIDlet midlet) {
		// read configuration file from jar
		String config = null;
		try {
			// The resource is looked up through the Class of the runtime object, so the path is
			// absolute from the jar root.
			InputStream input = Runtime.getRuntime().getClass().getResourceAsStream("/net.dat");
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads byte by byte until read() returns -1, because the resource length is not known
			// in advance.
			int ch = input.read();
			while (ch != -1) {
				baos.write(ch);
				ch = input.read();
			}
			byte[] content = baos.toByteArray();
			input.close();
			config = new String(content, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		// parse config: four fields separated by '|'
		int idx = config.indexOf("|");
		String lGroup = config.substring(0, idx);
		config = config.substring(idx + 1);
		idx = config.indexOf("|");
		String url = config.substring(0, idx);
		config = config.substring(idx + 1);
		idx = config.indexOf("|");
		String mask = config.substring(0, idx);
		// The header is everything after the third '|', so it may itself contain '|' characters.
		String header = config.substring(idx + 1);
		
		int iLGroup = Integer.parseInt(lGroup);
		NetClient.setAddress(mask);
	}
	
	/**
	 * Status 1, 2 and 3 have their own texts. Any other value, including the initial 0, shows the
	 * waiting text.
	 */
	public static String getStatusText() {
		if (status == 2)
			return "mạng không không cho phép"; 
		else if (status == 1)
			return "Đang tải lên ...";
		else if (status == 3)
			return "Điểm số tải lên" + (success ? "Thành công!" : "Không!");
		else 
			return "Đang chờ để tải lên ...";
	}
	
	/**
	 * Resets the status and the result before the worker thread starts, so an earlier run's result
	 * is never reported.
	 */
	public static void startLoad(int score) {
		success = false;
		status = 0;
		
		LoadTask task = new LoadTask(score);
		Thread th = new Thread(task);
		th.start();
	}
	
	/**
	 * Only statuses 2 and 3 end a load. A status of 0 or 1 means the load is still pending.
	 */
	public static boolean isFinished() {
		return (status == 2 || status == 3);
	}
	
	static void setStatus(int s) {
		status = s;
	}
	
	static void setSuccess(boolean s) {
		success = s;
	}
}
