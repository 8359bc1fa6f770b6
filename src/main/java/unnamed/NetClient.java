package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class NetClient {
    // The address that the score is added to, from the third field of /net.dat.
    static String address;

    static void setAddress(String mask) {
        address = mask;
    }

    /**
     * Sends the score; true when the server answered 200. A SecurityException (the network is not
     * allowed) is passed on.
     */
    static boolean send(int score) {
        try {
            // The score is added to the address as decimal text, so the address must end where the
            // number goes.
            HttpConnection connection = (HttpConnection) Connector.open(address + score);
            try {
                return connection.getResponseCode() == HttpConnection.HTTP_OK;
            } finally {
                // Closed in finally even when reading the response code throws.
                connection.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
