/*
 * Tracks key input as bitmasks held in static fields. pressKey sets a key's bit and queueKey marks
 * it for release. update, called once per step, derives the newly pressed bits. isPressed and
 * isHeld then test those bits.
 */
package unnamed;

public final class KeyState {

	private static int keys = 0;
	private static int pendingKeys = 0;
	private static int pressed = 0;
	private static int current = 0;
	private static int previous = 0;

	public static final void reset() {
		keys = 0;
		pendingKeys = 0;
		pressed = 0;
		current = 0;
		previous = 0;
	}

	public static final boolean isPressed(int key) {
		if ((pressed & key) != 0) {
			return true;
		}
		return false;
	}

	public static final boolean isHeld(int key) {
		if ((current & key) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * pressed keeps only bits set now that were clear at the previous update. For example, keys=4
	 * and previous=0 give pressed=4. Queued bits are then cleared, and previous is set to the
	 * remaining keys. A key that stays down therefore reads as pressed for one update only.
	 */
	protected static final void update() {
		current = keys;
		pressed = current & ~previous;
		previous = current;
		keys &= ~pendingKeys;
		current = keys;
		previous = keys;
		pendingKeys = 0;
	}

	protected static final void pressKey(int keyCode) {
		int keyMask = toKeyMask(keyCode);
		keys = keys | keyMask;
	}

	protected static final void queueKey(int keyCode) {
		int keyMask = toKeyMask(keyCode);
		pendingKeys = pendingKeys | keyMask;
	}

	/**
	 * Maps device key codes to single distinct bits. Codes 48–57 are the digits '0'–'9', 35 is '#'
	 * and 42 is '*'. Any other code yields 0 and is ignored.
	 */
	private static final int toKeyMask(int keyCode) {
		switch (keyCode) {
			case -7:
				return 2;
			case -6:
				return 1;
			case -4:
				return 32;
			case -3:
				return 16;
			case -2:
				return 8;
			case -1:
				return 4;
			case -5:
				return 64;
			case 48:
				return 131072;
			case 49:
				return 128;
			case 50:
				return 256;
			case 51:
				return 512;
			case 52:
				return 1024;
			case 53:
				return 2048;
			case 54:
				return 4096;
			case 55:
				return 8192;
			case 56:
				return 16384;
			case 57:
				return 32768;
			case 35:
				return 262144;
			case 42:
				return 65536;
			default:
				return 0;
		}
	}

}
