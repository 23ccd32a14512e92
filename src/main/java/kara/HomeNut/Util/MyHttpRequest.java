package kara.HomeNut.Util;

import org.json.JSONArray;
import org.json.JSONObject;

// The My tab's (NutMyListActivity's) request: the user's own apps, 30 a page, appended to AllArrayList.nut_*.
public class MyHttpRequest {

	public static void HttpRequestList() {
		HttpPageRequestList(0);
	}

	public static void HttpPageRequestList(int page) {
		try {
			JSONObject jo = new JSONObject(CommonM.HttpPost("Nut_MyList_n1", "ac_idx=" + DataMng.getAc_idx() + "&nut_page=" + page));
			jo.getInt("return_code");
			JSONArray ja = jo.getJSONArray("NutInfo");
			CommonM.AddNutItems(ja,
					AllArrayList.nut_idx, AllArrayList.nut_title, AllArrayList.nut_icon, AllArrayList.nut_url,
					AllArrayList.nut_apk_url, AllArrayList.nut_package, AllArrayList.nut_category,
					AllArrayList.nut_comment, AllArrayList.nut_down_cnt, AllArrayList.nut_like_cnt,
					AllArrayList.nut_regdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
