/*
 * Closes any Closeable without throwing, so it can sit in finally blocks whether or not the stream
 * was opened.
 */
package com.da.config.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    /**
     * Closes a stream or reader that may be null; a failure to close is ignored.
     */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignore) {
        }
    }
}
