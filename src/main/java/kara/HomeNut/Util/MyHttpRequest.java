/*
 * Fetching and storing are separate steps: HttpPageRequestList returns one page's NutInfo array,
 * and AddList copies that array into AllArrayList's parallel lists.
 */
package kara.HomeNut.Util;

import org.json.JSONArray;
import org.json.JSONObject;

// The My tab's (NutMyListActivity's) request: the user's own apps, 30 a page (none if it fails), which
// AddList appends to AllArrayList.nut_* on the main thread, where the grid reads them.
public class MyHttpRequest {

	public static JSONArray HttpRequestList() {
		// The first page is page 0.
		return HttpPageRequestList(0);
	}

	public static JSONArray HttpPageRequestList(int page) {
		try {
			JSONObject jo = new JSONObject(CommonM.HttpPost("Nut_MyList_n1", "ac_idx=" + DataMng.getAc_idx() + "&nut_page=" + page));
			// A reply without a numeric return_code throws here and yields the empty array, the
			// same as any network or parse failure.
			jo.getInt("return_code");
			return jo.getJSONArray("NutInfo");
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	public static void AddList(JSONArray ja) {
		try {
			// Appends only, so an empty array adds nothing; the lists are never cleared here.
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
