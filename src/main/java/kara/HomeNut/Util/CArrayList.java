/*
 * Holds process-wide static parallel lists for a NUT listing, a recommended NUT listing and a
 * banner listing, with one index per item across each group. SetArrayNew is the only reset here.
 * It touches only the eleven nut_ lists and replaces them with new objects rather than clearing
 * them. The Recomm_ and b_ lists keep their contents across that call.
 */
package kara.HomeNut.Util;

import java.util.ArrayList;

public class CArrayList {
	// NUT 리스트
	public static ArrayList<String> nut_idx = new ArrayList<String>();
	public static ArrayList<String> nut_title = new ArrayList<String>();
	public static ArrayList<String> nut_icon = new ArrayList<String>();
	public static ArrayList<String> nut_url = new ArrayList<String>();
	public static ArrayList<String> nut_apk_url = new ArrayList<String>();
	public static ArrayList<String> nut_package = new ArrayList<String>();
	public static ArrayList<String> nut_category = new ArrayList<String>();
	public static ArrayList<String> nut_comment = new ArrayList<String>();
	public static ArrayList<String> nut_down_cnt = new ArrayList<String>();
	public static ArrayList<String> nut_like_cnt = new ArrayList<String>();
	public static ArrayList<String> nut_regdate = new ArrayList<String>();
	
	// 추천 List를 만든다.
	public static ArrayList<String> Recomm_nut_idx = new ArrayList<String>();
	/**
	 * This group has no regdate list, so its ten lists match CommonM.AddNutItems reading the first
	 * ten keys and stopping before nut_regdate.
	 */
	public static ArrayList<String> Recomm_nut_title = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_icon = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_url = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_apk_url = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_package = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_category = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_comment = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_down_cnt = new ArrayList<String>();
	public static ArrayList<String> Recomm_nut_like_cnt = new ArrayList<String>();
	
	// 배너 리스트
	public static ArrayList<String> b_idx = new ArrayList<String>();
	public static ArrayList<String> b_info = new ArrayList<String>();
	public static ArrayList<String> b_target = new ArrayList<String>();
	public static ArrayList<String> b_url = new ArrayList<String>();

	
	public static void SetArrayNew(){
		// Because new objects are assigned, any code still holding an old list keeps seeing the
		// old items, and must read these fields again after this call.
		nut_idx = new ArrayList<String>();
		nut_title = new ArrayList<String>();
		nut_icon = new ArrayList<String>();
		nut_url = new ArrayList<String>();
		nut_apk_url = new ArrayList<String>();
		nut_package = new ArrayList<String>();
		nut_down_cnt = new ArrayList<String>();
		nut_like_cnt = new ArrayList<String>();
		nut_category = new ArrayList<String>();
		nut_comment = new ArrayList<String>();
		nut_regdate = new ArrayList<String>();
	}
	
	

}
