/*
 * Opens an HTTP connection to the given URL and decodes the response body as a Bitmap.
 */
package kara.HomeNut.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

// An image from the web as a Bitmap (the shortcut icon); null when it cannot be had.
public class ImageUtil {

	public static Bitmap getBitmapFromURL(String src) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
			conn.setDoInput(true);
			conn.connect();
			// decodeStream returns null by itself for data that is not a decodable image;
			// malformed URLs and IO errors land in the catch.
			return BitmapFactory.decodeStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
