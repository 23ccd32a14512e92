/*
 * Posts C-tab queries through CommonM.HttpPost, parses each reply as JSON, and either appends app
 * rows to CArrayList's parallel lists or replaces its four banner lists. List and count requests
 * swallow their failures, while the banner request lets its exception reach the caller. Count and
 * check results are also kept in static fields, so a failed call returns whatever the last
 * successful call got.
 */
package kara.HomeNut.Util;

import org.json.JSONArray;
import org.json.JSONObject;

// The C tab's (NutCListActivity's) server requests; they fill CArrayList (nut_cp C, banners C_B).
public class CHttpRequest {

	/**
	 * Starts at "0" so that a count which has never succeeded still parses as a number.
	 */
	private static String nut_count = "0";
	private static String nut_check = "";

	private static JSONObject Post(String page, String body) throws Exception {
		return new JSONObject(CommonM.HttpPost(page, body));
	}

	public static String NutInfoCount(int nut_cate) {
		// Categories 100 and 200 are counted as category 0; for example, NutInfoCount(200) posts
		// nut_cate=0&nut_cp=C.
		if (nut_cate == 100 || nut_cate == 200) {
			nut_cate = 0;
		}
		try {
			nut_count = Post("Nut_CateCount_n1", "nut_cate=" + nut_cate + "&nut_cp=C").getString("nut_count");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nut_count;
	}

	public static String NutInfoCheck(String nut_idx) {
		try {
			// If this post fails, nut_check keeps the last answer, which may belong to another
			// nut_idx, or "" before the first success.
			nut_check = Post("Nut_InfoCheck", "nut_idx=" + nut_idx).getString("nut_check");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nut_check;
	}

	public static void HttpPageRequestList(int cate, int page) {
		PageRequest("Nut_CatePageList_n2", cate, page);
	}

	public static void HttpPageRequestDownList(int cate, int page) {
		PageRequest("Nut_CatePageDownList", cate, page);
	}

	/**
	 * Shared by both list kinds, which differ only in the server page; the body always carries
	 * nut_cp=C.
	 */
	private static void PageRequest(String name, int cate, int page) {
		try {
			JSONObject jo = Post(name, "nut_cate=" + cate + "&nut_cp=C&nut_page=" + page);
			// getInt throws if return_code is missing or not a number, which sends control to the
			// catch before anything is appended. Its value is not compared.
			jo.getInt("return_code");
			JSONArray ja = jo.getJSONArray("NutInfo");
			// AddNutItems appends, so earlier pages stay and each new page extends the same lists.
			CommonM.AddNutItems(ja,
					CArrayList.nut_idx, CArrayList.nut_title, CArrayList.nut_icon, CArrayList.nut_url,
					CArrayList.nut_apk_url, CArrayList.nut_package, CArrayList.nut_category, CArrayList.nut_comment,
					CArrayList.nut_down_cnt, CArrayList.nut_like_cnt, CArrayList.nut_regdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpRecommandRequestList() {
		try {
			JSONObject jo = Post("Nut_RecommandList_n1", "nut_cp=C");
			jo.getInt("return_code");
			JSONArray ja = jo.getJSONArray("NutInfo");
			// Recommendations go to the Recomm_ lists and pass no regdate list.
			CommonM.AddNutItems(ja,
					CArrayList.Recomm_nut_idx, CArrayList.Recomm_nut_title, CArrayList.Recomm_nut_icon,
					CArrayList.Recomm_nut_url, CArrayList.Recomm_nut_apk_url, CArrayList.Recomm_nut_package,
					CArrayList.Recomm_nut_category, CArrayList.Recomm_nut_comment, CArrayList.Recomm_nut_down_cnt,
					CArrayList.Recomm_nut_like_cnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpBannerRequest() throws Exception {
		JSONObject jo = Post("Nut_GetCPBanner_n2", "b_gubun=C_B&b_lang=" + DataMng.getLanguage());
		jo.getInt("return_code");
		JSONArray ja = jo.getJSONArray("banner_info");
		// The lists are cleared only after the reply has parsed and held banner_info, so a failed
		// request leaves the previous banners in place.
		CArrayList.b_idx.clear();
		CArrayList.b_info.clear();
		CArrayList.b_target.clear();
		CArrayList.b_url.clear();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject order = ja.getJSONObject(i);
			CArrayList.b_idx.add(order.getString("b_idx"));
			CArrayList.b_info.add(order.getString("b_info"));
			CArrayList.b_target.add(order.getString("b_target"));
			CArrayList.b_url.add(order.getString("b_url"));
		}
	}
}
