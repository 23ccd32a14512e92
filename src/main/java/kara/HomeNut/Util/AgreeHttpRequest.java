/*
 * Each method fetches one consent text with a GET carrying nut_lang, from its own page, and
 * returns it as plain text.
 */
package kara.HomeNut.Util;

import org.jsoup.Jsoup;

// NutAgree's consent texts: the privacy policy (n1) and the terms of service (n2) in the language given; "" on failure.
public class AgreeHttpRequest {

	public static String GetYakTxt_n1(String lang) {
		try {
			// text() drops markup and collapses whitespace, so line breaks in the page come back
			// as single spaces.
			return Jsoup.connect(CommonM.url_host + "/Nut_YakTxt_n1.jsp")
					.data("nut_lang", lang)
					.get().text();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String GetYakTxt_n2(String lang) {
		try {
			return Jsoup.connect(CommonM.url_host + "/Nut_YakTxt_n2.jsp")
					.data("nut_lang", lang)
					.get().text();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
