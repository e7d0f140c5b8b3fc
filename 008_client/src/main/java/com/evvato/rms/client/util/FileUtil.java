package com.evvato.rms.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and stream helpers.
 */
public class FileUtil {

    /**
     * Copies all of in to out, then closes both.
     */
    public static void copyAndClose(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
