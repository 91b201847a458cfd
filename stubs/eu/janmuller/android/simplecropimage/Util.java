package eu.janmuller.android.simplecropimage;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for simplecropimage's Util (the library is not served): only closeSilently, which the
 * app calls.
 */
public class Util {

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // closing quietly is the point
        }
    }
}
