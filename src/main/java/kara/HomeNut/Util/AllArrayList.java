/*
 * Holds process-wide screen data as groups of parallel static string lists, where one index across
 * a group's lists describes one item: the user's registered NUTs, bottom banners, TV banners and
 * notices. A single top banner is held in plain strings. Each clear method empties one whole group
 * at once, so the lists in that group stay the same length. The list objects themselves are kept,
 * so a reference taken earlier sees the emptied contents.
 */
package kara.HomeNut.Util;

import java.util.ArrayList;

public class AllArrayList {
	// 자신이 등록한 NUT들 보여줄 리스트
	public static ArrayList<String> nut_idx = new ArrayList<String>();
	/**
	 * These eleven lists, passed in declaration order to CommonM.AddNutItems, receive every key
	 * through nut_regdate.
	 */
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
	
	// 배너광고 리스트
	public static ArrayList<String> b_idx = new ArrayList<String>();
	public static ArrayList<String> b_info = new ArrayList<String>();
	public static ArrayList<String> b_target = new ArrayList<String>();
	public static ArrayList<String> b_url = new ArrayList<String>();
	
	// TV 배너광고 리스트
	public static ArrayList<String> tv_b_idx = new ArrayList<String>();
	public static ArrayList<String> tv_b_info = new ArrayList<String>();
	public static ArrayList<String> tv_b_target = new ArrayList<String>();
	public static ArrayList<String> tv_b_url = new ArrayList<String>();
	
	// 공지사항 리스트
	public static ArrayList<String> n_idx = new ArrayList<String>();
	public static ArrayList<String> n_title = new ArrayList<String>();
	
	// 상단 배너 정보
	public static String top_b_idx;
	public static String top_b_info;
	public static String top_b_target;
	public static String top_b_url;
	
	// 배너광고를 리스트를 비운다.
	public static void MyListBotBannerClear(){
		b_idx.clear();
		b_info.clear();
		b_target.clear();
		b_url.clear();
	}
	
	// 공지사항을 리스트를 비운다.
	public static void MyListNoticeClear(){
		n_idx.clear();
		n_title.clear();
	}
	
	/**
	 * Empties all eleven NUT lists together, matching the eleven-list form of CommonM.AddNutItems.
	 */
	public static void MyArrayListClear(){
		nut_idx.clear();
		nut_title.clear();
		nut_icon.clear();
		nut_url.clear();
		nut_apk_url.clear();
		nut_package.clear();
		nut_category.clear();
		nut_comment.clear();
		nut_down_cnt.clear();
		nut_like_cnt.clear();
		nut_regdate.clear();
	}
	
	// TV 배너광고를 리스트를 비운다.
	public static void TVListBotBannerClear(){
		tv_b_idx.clear();
		tv_b_info.clear();
		tv_b_target.clear();
		tv_b_url.clear();
	}
}
