package kara.HomeNut.Util;

import org.json.JSONArray;
import org.json.JSONObject;

// The C tab's (NutCListActivity's) server requests; they fill CArrayList (nut_cp C, banners C_B).
public class CHttpRequest {

	private static String nut_count = "0";
	private static String nut_check = "";

	private static JSONObject Post(String page, String body) throws Exception {
		return new JSONObject(CommonM.HttpPost(page, body));
	}

	public static String NutInfoCount(int nut_cate) {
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

	private static void PageRequest(String name, int cate, int page) {
		try {
			JSONObject jo = Post(name, "nut_cate=" + cate + "&nut_cp=C&nut_page=" + page);
			jo.getInt("return_code");
			JSONArray ja = jo.getJSONArray("NutInfo");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject order = ja.getJSONObject(i);
				String[] v = CommonM.NutItem(order);
				String regdate = order.getString("nut_regdate");
				CArrayList.nut_idx.add(v[0]);
				CArrayList.nut_title.add(v[1]);
				CArrayList.nut_icon.add(v[2]);
				CArrayList.nut_url.add(v[3]);
				CArrayList.nut_apk_url.add(v[4]);
				CArrayList.nut_package.add(v[5]);
				CArrayList.nut_category.add(v[6]);
				CArrayList.nut_comment.add(v[7]);
				CArrayList.nut_down_cnt.add(v[8]);
				CArrayList.nut_like_cnt.add(v[9]);
				CArrayList.nut_regdate.add(regdate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpRecommandRequestList() {
		try {
			JSONObject jo = Post("Nut_RecommandList_n1", "nut_cp=C");
			jo.getInt("return_code");
			JSONArray ja = jo.getJSONArray("NutInfo");
			for (int i = 0; i < ja.length(); i++) {
				String[] v = CommonM.NutItem(ja.getJSONObject(i));
				CArrayList.Recomm_nut_idx.add(v[0]);
				CArrayList.Recomm_nut_title.add(v[1]);
				CArrayList.Recomm_nut_icon.add(v[2]);
				CArrayList.Recomm_nut_url.add(v[3]);
				CArrayList.Recomm_nut_apk_url.add(v[4]);
				CArrayList.Recomm_nut_package.add(v[5]);
				CArrayList.Recomm_nut_category.add(v[6]);
				CArrayList.Recomm_nut_comment.add(v[7]);
				CArrayList.Recomm_nut_down_cnt.add(v[8]);
				CArrayList.Recomm_nut_like_cnt.add(v[9]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HttpBannerRequest() throws Exception {
		JSONObject jo = Post("Nut_GetCPBanner_n2", "b_gubun=C_B&b_lang=" + DataMng.getLanguage());
		jo.getInt("return_code");
		JSONArray ja = jo.getJSONArray("banner_info");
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
