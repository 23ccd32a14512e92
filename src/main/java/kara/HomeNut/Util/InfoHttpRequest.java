package kara.HomeNut.Util;

import FB.AES.AES;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

// NutInfo's server requests, as their twins stand inline in NutQR (HttpAppDelCheck, HttpCommDelete, SendAccessPage, HttpSingoApp, HttpDeleteApp).
public class InfoHttpRequest {

	private static String Post(String page, String body) throws Exception {
		URL u = new URL(CommonM.url_host + "/" + page + ".jsp?");
		HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();
		httpCon.setDefaultUseCaches(false);
		httpCon.setUseCaches(false);
		httpCon.setDoInput(true);
		httpCon.setDoOutput(true);
		httpCon.setRequestMethod("POST");
		httpCon.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		PrintWriter out = new PrintWriter(new OutputStreamWriter(httpCon.getOutputStream(), "UTF-8"));
		out.write(body);
		out.flush();
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream(), "UTF-8"));
		String inLine;
		StringBuilder stb = new StringBuilder();
		while ((inLine = reader.readLine()) != null) {
			stb.append(inLine);
		}
		out.close();
		if (DataMng.getLogView().equals("1")) {
			Log.d("OOO", page + " : " + body + " -> " + stb);
		}
		return stb.toString();
	}

	// "nut_del_check|nut_regdate", both parts never empty
	public static String HttpAppDelCheck(String nut_idx) {
		String app_del_check = "N";
		String nut_regdate = "1970-01-01";
		try {
			JSONObject jsonObject = new JSONObject(Post("Nut_AppDelCheck_n1", "nut_idx=" + nut_idx + "&ac_idx=" + DataMng.getAc_idx()));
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
			new JSONObject(Post("Nut_CommentDel", "sub_nut_idx=" + sub_nut_idx));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void SendAccessPage(String nut_url) {
		try {
			Post("Nut_HomeAccessLog_n1", "nut_user_mdn=" + AES.encrypt(DataMng.getUserMdn()) + "&nut_model=" + AES.encrypt(DataMng.getUserModel())
					+ "&nut_url=" + AES.encrypt(nut_url) + "&nut_user_email=" + AES.encrypt(DataMng.getUserEmail()) + "&ac_idx=" + DataMng.getAc_idx());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpSingoApp(String nut_idx) {
		try {
			String email = DataMng.getUserEmail();
			if (email.equals("")) {
				email = "없음";
			}
			Post("Nut_AppSingo", "nut_idx=" + nut_idx + "&nut_user_email=" + AES.encrypt(email));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpDeleteApp(String nut_idx) {
		try {
			Post("Nut_AppDel", "nut_idx=" + URLEncoder.encode(nut_idx, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
