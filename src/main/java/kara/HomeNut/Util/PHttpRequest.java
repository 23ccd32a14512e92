/*
 * Mirrors the C-tab requests with nut_cp=P. Page and recommendation replies are appended to
 * PArrayList's parallel lists, and banners replace its four b_ lists using b_gubun=P_B and the
 * current language. Count and check results are kept in static fields and returned again when a
 * later call fails. Only the banner request passes its exception on to the caller.
 */
package kara.HomeNut.Util;

import org.json.JSONArray;
import org.json.JSONObject;

// The P tab's (NutPListActivity's) server requests, as NutPListActivityS makes them inline; they fill PArrayList (nut_cp P, banners P_B).
public class PHttpRequest {

	/**
	 * This field has no initial value, so a count that fails before any success returns null
	 * rather than a number.
	 */
	private static String nut_count;
	/**
	 * Holds "" until a check succeeds; after that a failed check returns the previous answer.
	 */
	private static String nut_check = "";

	private static JSONObject Post(String page, String body) throws Exception {
		return new JSONObject(CommonM.HttpPost(page, body));
	}

	/**
	 * Newest-first pages and download-ordered pages differ only in the server page name.
	 */
	public static void HttpPageRequestList(int nut_cate, int page_num) {
		Json_list("Nut_CatePageList_n2", nut_cate, page_num);
	}

	public static void HttpPageRequestDownList(int nut_cate, int page_num) {
		Json_list("Nut_CatePageDownList", nut_cate, page_num);
	}

	private static void Json_list(String page, int nut_cate, int page_num) {
		try {
			JSONObject json = Post(page, "nut_cate=" + nut_cate + "&nut_cp=P&nut_page=" + page_num);
			// getInt throws when return_code is missing or not numeric, so nothing from that reply
			// is appended.
			json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("NutInfo");
			// Appends after the rows already loaded, so page n extends pages 0 to n-1.
			CommonM.AddNutItems(jArray,
					PArrayList.nut_idx, PArrayList.nut_title, PArrayList.nut_icon, PArrayList.nut_url,
					PArrayList.nut_apk_url, PArrayList.nut_package, PArrayList.nut_category, PArrayList.nut_comment,
					PArrayList.nut_down_cnt, PArrayList.nut_like_cnt, PArrayList.nut_regdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpRecommandRequestList() {
		try {
			JSONObject json = Post("Nut_RecommandList_n1", "nut_cp=P");
			json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("NutInfo");
			// Recommendations fill the Recomm_ lists and pass no regdate list.
			CommonM.AddNutItems(jArray,
					PArrayList.Recomm_nut_idx, PArrayList.Recomm_nut_title, PArrayList.Recomm_nut_icon,
					PArrayList.Recomm_nut_url, PArrayList.Recomm_nut_apk_url, PArrayList.Recomm_nut_package,
					PArrayList.Recomm_nut_category, PArrayList.Recomm_nut_comment, PArrayList.Recomm_nut_down_cnt,
					PArrayList.Recomm_nut_like_cnt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String NutInfoCheck(String nut_idx) {
		try {
			nut_check = Post("Nut_InfoCheck", "nut_idx=" + nut_idx).getString("nut_check");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nut_check;
	}

	public static String NutInfoCount(int type) {
		// Types 100 and 200 are counted as category 0; for example, NutInfoCount(100) posts
		// nut_cate=0&nut_cp=P.
		if (type == 100 || type == 200) type = 0;
		try {
			nut_count = Post("Nut_CateCount_n1", "nut_cate=" + type + "&nut_cp=P").getString("nut_count");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nut_count;
	}

	public static void HttpBannerRequest() throws Exception {
		JSONObject json = Post("Nut_GetCPBanner_n2", "b_gubun=P_B&b_lang=" + DataMng.getLanguage());
		json.getInt("return_code");
		JSONArray jArray = json.getJSONArray("banner_info");
		// The lists are cleared only after a reply with banner_info has parsed, so a failure keeps
		// the old banners.
		PArrayList.b_idx.clear();
		PArrayList.b_info.clear();
		PArrayList.b_target.clear();
		PArrayList.b_url.clear();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json_data = jArray.getJSONObject(i);
			PArrayList.b_idx.add(json_data.getString("b_idx"));
			PArrayList.b_info.add(json_data.getString("b_info"));
			PArrayList.b_target.add(json_data.getString("b_target"));
			PArrayList.b_url.add(json_data.getString("b_url"));
		}
	}
}
