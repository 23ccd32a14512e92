/*
 * Posts nut_idx and reads nut_browser from the JSON reply.
 */
package kara.HomeNut.Util;

import org.json.JSONObject;

// An app's nut_browser setting, asked of the server by nut_idx (NutInfo offers Pay only for "O"); "O" when it cannot say.
public class HttpRequest {

	public static String getBrowser(String nut_idx) {
		// This default is kept when the post, the JSON parse or the key lookup fails.
		String nut_browser = "O";
		try {
			nut_browser = new JSONObject(CommonM.HttpPost("Nut_Browser_n1", "nut_idx=" + nut_idx)).getString("nut_browser");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nut_browser;
	}
}
