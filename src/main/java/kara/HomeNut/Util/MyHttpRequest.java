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
			for (int i = 0; i < ja.length(); i++) {
				JSONObject order = ja.getJSONObject(i);
				String[] v = CommonM.NutItem(order);
				String regdate = order.getString("nut_regdate");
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
				AllArrayList.nut_regdate.add(regdate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
