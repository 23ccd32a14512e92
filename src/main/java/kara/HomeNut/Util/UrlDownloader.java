/*
 * Copies the body of a URL into a local file in 2048-byte chunks, so the whole download never sits
 * in memory at once. SaveImage and SaveApk run the same steps, and any I/O error reaches the
 * caller as an IOException.
 */
package kara.HomeNut.Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlDownloader {
    public static void SaveImage(String urlS, String toLocation) throws IOException {
        URL url = new URL(urlS);
        URLConnection conn = url.openConnection();
        conn.setDoInput(true);

        InputStream input = url.openStream();

        // FileOutputStream creates the file at toLocation, or truncates it if it already exists.
        OutputStream output = new FileOutputStream(toLocation);

        byte[] buffer = new byte[2048];
        int size = 0;
        // read returns the number of bytes actually filled, which can be fewer than 2048, so only
        // that many are written; -1 marks the end of the stream.
        while ( (size = input.read(buffer)) != -1) {
            output.write(buffer, 0, size);
        }

        input.close();
        output.close();
    }
    /**
     * Same steps as SaveImage; the file gets whatever bytes the server sends.
     */
    public static void SaveApk(String urlS, String toLocation) throws IOException {
        URL url = new URL(urlS);
        URLConnection conn = url.openConnection();
        conn.setDoInput(true);

        InputStream input = url.openStream();

        OutputStream output = new FileOutputStream(toLocation);

        byte[] buffer = new byte[2048];
        int size = 0;
        while ( (size = input.read(buffer)) != -1) {
            output.write(buffer, 0, size);
        }

        input.close();
        output.close();
    }
}
