package kara.HomeNut.Util;

import org.json.JSONArray;
import org.json.JSONObject;

// The P tab's (NutPListActivity's) server requests, as NutPListActivityS makes them inline; they fill PArrayList (nut_cp P, banners P_B).
public class PHttpRequest {

	private static String nut_count;
	private static String nut_check = "";

	private static JSONObject Post(String page, String body) throws Exception {
		return new JSONObject(CommonM.HttpPost(page, body));
	}

	public static void HttpPageRequestList(int nut_cate, int page_num) {
		Json_list("Nut_CatePageList_n2", nut_cate, page_num);
	}

	public static void HttpPageRequestDownList(int nut_cate, int page_num) {
		Json_list("Nut_CatePageDownList", nut_cate, page_num);
	}

	private static void Json_list(String page, int nut_cate, int page_num) {
		try {
			JSONObject json = Post(page, "nut_cate=" + nut_cate + "&nut_cp=P&nut_page=" + page_num);
			json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("NutInfo");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				String[] v = CommonM.NutItem(json_data);
				String regdate = json_data.getString("nut_regdate");
				PArrayList.nut_idx.add(v[0]);
				PArrayList.nut_title.add(v[1]);
				PArrayList.nut_icon.add(v[2]);
				PArrayList.nut_url.add(v[3]);
				PArrayList.nut_apk_url.add(v[4]);
				PArrayList.nut_package.add(v[5]);
				PArrayList.nut_category.add(v[6]);
				PArrayList.nut_comment.add(v[7]);
				PArrayList.nut_down_cnt.add(v[8]);
				PArrayList.nut_like_cnt.add(v[9]);
				PArrayList.nut_regdate.add(regdate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpRecommandRequestList() {
		try {
			JSONObject json = Post("Nut_RecommandList_n1", "nut_cp=P");
			json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("NutInfo");
			for (int i = 0; i < jArray.length(); i++) {
				String[] v = CommonM.NutItem(jArray.getJSONObject(i));
				PArrayList.Recomm_nut_idx.add(v[0]);
				PArrayList.Recomm_nut_title.add(v[1]);
				PArrayList.Recomm_nut_icon.add(v[2]);
				PArrayList.Recomm_nut_url.add(v[3]);
				PArrayList.Recomm_nut_apk_url.add(v[4]);
				PArrayList.Recomm_nut_package.add(v[5]);
				PArrayList.Recomm_nut_category.add(v[6]);
				PArrayList.Recomm_nut_comment.add(v[7]);
				PArrayList.Recomm_nut_down_cnt.add(v[8]);
				PArrayList.Recomm_nut_like_cnt.add(v[9]);
			}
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
