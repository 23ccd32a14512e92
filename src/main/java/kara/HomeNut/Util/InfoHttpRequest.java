/*
 * Each method posts one form body through CommonM.HttpPost, and all but the delete check ignore
 * the reply. Every failure is printed and swallowed. Phone number, model, visited URL and email
 * are AES-encrypted before they go into a body, while ac_idx and nut_idx go in plain.
 */
package kara.HomeNut.Util;

import FB.AES.AES;

import java.net.URLEncoder;

import org.json.JSONObject;

// NutInfo's server requests, as their twins stand inline in NutQR (HttpAppDelCheck, HttpCommDelete, SendAccessPage, HttpSingoApp, HttpDeleteApp).
public class InfoHttpRequest {

	// "nut_del_check|nut_regdate", both parts never empty
	public static String HttpAppDelCheck(String nut_idx) {
		// These defaults are returned together whenever the request or its parse fails.
		String app_del_check = "N";
		String nut_regdate = "1970-01-01";
		try {
			JSONObject jsonObject = new JSONObject(CommonM.HttpPost("Nut_AppDelCheck_n1", "nut_idx=" + nut_idx + "&ac_idx=" + DataMng.getAc_idx()));
			// Both fields must be non-empty to be used; a reply with nut_del_check "Y" and an
			// empty nut_regdate still yields both defaults.
			if (!jsonObject.getString("nut_del_check").equals("") && !jsonObject.getString("nut_regdate").equals("")) {
				app_del_check = jsonObject.getString("nut_del_check");
				nut_regdate = jsonObject.getString("nut_regdate");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return app_del_check + "|" + nut_regdate;
	}

	public static void HttpCommDelete(String sub_nut_idx) {
		try {
			// The reply is only parsed, so a non-JSON answer is printed and otherwise has no
			// effect.
			new JSONObject(CommonM.HttpPost("Nut_CommentDel", "sub_nut_idx=" + sub_nut_idx));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SendAccessPage(String nut_url) {
		try {
			CommonM.HttpPost("Nut_HomeAccessLog_n1", "nut_user_mdn=" + AES.encrypt(DataMng.getUserMdn()) + "&nut_model=" + AES.encrypt(DataMng.getUserModel())
					+ "&nut_url=" + AES.encrypt(nut_url) + "&nut_user_email=" + AES.encrypt(DataMng.getUserEmail()) + "&ac_idx=" + DataMng.getAc_idx());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpSingoApp(String nut_idx) {
		try {
			String email = DataMng.getUserEmail();
			if (email.equals("")) {
				// An empty email is replaced before encryption, so the report always names
				// something in that field.
				email = "없음";
			}
			CommonM.HttpPost("Nut_AppSingo", "nut_idx=" + nut_idx + "&nut_user_email=" + AES.encrypt(email));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpDeleteApp(String nut_idx) {
		try {
			// Only this method URL-encodes nut_idx before putting it in the body.
			CommonM.HttpPost("Nut_AppDel", "nut_idx=" + URLEncoder.encode(nut_idx, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
