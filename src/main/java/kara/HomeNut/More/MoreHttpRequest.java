/*
 * Fetches a user's profile with a GET carrying ac_idx, then joins the reply's picture and name
 * fields into one string split by "|".
 */
package kara.HomeNut.More;

import kara.HomeNut.Util.CommonM;

import org.json.JSONObject;
import org.jsoup.Jsoup;

// Server requests of the More screens: the user's stored profile.
public class MoreHttpRequest {

    //프로필 조회: "사진 URL|이름", 둘 다 AES 그대로
    public static String getProfile(String ac_idx) throws Exception
    {
        // Jsoup's text() strips markup from the response, so the page must answer with bare JSON.
        // A missing key or a network failure throws to the caller.
        JSONObject json = new JSONObject(Jsoup.connect(CommonM.url_host + "/Nut_Profile.jsp")
                .data("ac_idx", ac_idx)
                .get().text());
        return json.getString("nut_user_pic") + "|" + json.getString("nut_user_name");
    }
}
