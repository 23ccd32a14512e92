package kara.HomeNut.Util;

import FB.AES.AES;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

// The My tab's (NutMyListActivity's) request: the user's own apps, 30 a page, appended to AllArrayList.nut_*.
public class MyHttpRequest {

	public static void HttpRequestList() {
		HttpPageRequestList(0);
	}

	public static void HttpPageRequestList(int page) {
		try {
			URL url = new URL(CommonM.url_host + "/Nut_MyList_n1.jsp?");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(1000);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			pw.write("ac_idx=" + DataMng.getAc_idx() + "&nut_page=" + page);
			pw.flush();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			pw.close();
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "Nut_MyList_n1 : " + builder);
			}

			JSONObject jo = new JSONObject(builder.toString());
			jo.getInt("return_code");
			JSONArray ja = jo.getJSONArray("NutInfo");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject order = ja.getJSONObject(i);
				String[] v = {order.getString("nut_idx"), AES.decrypt(order.getString("nut_title")),
						AES.decrypt(order.getString("nut_icon")), AES.decrypt(order.getString("nut_url")),
						AES.decrypt(order.getString("nut_apk_url")), AES.decrypt(order.getString("nut_package")),
						AES.decrypt(order.getString("nut_cate")), AES.decrypt(order.getString("nut_comment")),
						order.getString("nut_down_cnt"), order.getString("nut_like_cnt"), order.getString("nut_regdate")};
				AllArrayList.nut_idx.add(v[0]);
				AllArrayList.nut_title.add(v[1]);
				AllArrayList.nut_icon.add(v[2]);
				AllArrayList.nut_url.add(v[3]);
				AllArrayList.nut_apk_url.add(v[4]);
				AllArrayList.nut_package.add(v[5]);
				AllArrayList.nut_category.add(v[6]);
				AllArrayList.nut_comment.add(v[7]);
				AllArrayList.nut_down_cnt.add(v[8]);
				AllArrayList.nut_like_cnt.add(v[9]);
				AllArrayList.nut_regdate.add(v[10]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
