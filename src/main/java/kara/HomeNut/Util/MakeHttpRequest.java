/*
 * Sends app-creation data to the server as a GET with query parameters through Jsoup. It returns
 * true when the request finishes without an exception and false otherwise. Most values are
 * AES-encrypted, while ac_idx, intro and icon are sent as DataMng stores them. Both methods need
 * DataMng constructed and CommonM.url_host set. The response body is never read, so true only
 * means the server answered with a status Jsoup accepts, since Jsoup throws on error statuses by
 * default.
 */
package kara.HomeNut.Util;

import FB.AES.AES;

import android.util.Log;

import org.jsoup.Jsoup;

public class MakeHttpRequest {

    //앱 만들기 -> 인트로 선택
    public static boolean SendToAppStepIntro(String cp, String title, String url, String comment, String cate, String on_off)
    {

        try
        {
                    Jsoup.connect(CommonM.url_host + "/Nut_Insert_n6.jsp")
                            .data("ac_idx", DataMng.getAc_idx())
                            .data("nut_cp", AES.encrypt(cp))
                            .data("nut_title", AES.encrypt(title))
                            .data("nut_intro", DataMng.getIntro())
                            .data("nut_icon", DataMng.getIcon())
                            .data("nut_url", AES.encrypt(url))
                            .data("nut_user_mdn", AES.encrypt(DataMng.getUserMdn()))
                            .data("nut_regid", AES.encrypt(DataMng.getReg_id()))
                            .data("nut_comment", AES.encrypt(comment))
                            .data("nut_cate", AES.encrypt(cate))
                            .data("nut_on_off", AES.encrypt(on_off))
                            .get();
            return true;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    //앱 만들기 -> 인트로 미선택
    public static boolean SendToAppStepNoIntro(String cp, String title, String url, String comment, String cate, String on_off)
    {
        try
        {
            // Logs the icon name on every call, unlike the other debug logs, which are gated by
            // getLogView.
            Log.d("DDDDD", "DataMng.getIcon() : " + DataMng.getIcon());
                   Jsoup.connect(CommonM.url_host + "/Nut_InsertNoIntro_n6.jsp")
                            .data("ac_idx", DataMng.getAc_idx())
                            .data("nut_cp", AES.encrypt(cp))
                            .data("nut_title", AES.encrypt(title))
                            .data("nut_icon", DataMng.getIcon())
                            .data("nut_url", AES.encrypt(url))
                            .data("nut_user_mdn", AES.encrypt(DataMng.getUserMdn()))
                            .data("nut_regid", AES.encrypt(DataMng.getReg_id()))
                            .data("nut_comment", AES.encrypt(comment))
                            .data("nut_cate", AES.encrypt(cate))
                            .data("nut_on_off", AES.encrypt(on_off))
                            .get();
            return true;
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

}
