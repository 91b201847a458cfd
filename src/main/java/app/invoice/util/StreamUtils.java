/*
 * Copies one byte stream into another in 8 KB chunks, flushing the output and then closing both
 * streams whether or not the copy fails.
 */
package app.invoice.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {

    /**
     * Copies everything from in to out, then closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            // The nested finally still closes out when closing in throws.
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
