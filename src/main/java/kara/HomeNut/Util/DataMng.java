/*
 * Stores user, device, push and setting values as strings in the app-private preferences file
 * "pref", and sends click-log reports to a server. The constructor must run before any static
 * accessor is used, because it fills the static preferences and editor fields that every getter
 * and setter reads. Each setter writes one key and commits at once. Each getter reads the same key
 * and returns "" when nothing was stored. FTPUtil, MakeHttpRequest and NutClickPlus read icon,
 * intro, ids and the LogView flag through these getters, so they depend on that construction too.
 */
package kara.HomeNut.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class DataMng {

    //--------------------------------------------------------
    public static SharedPreferences sharedPreferences;
    /**
     * All setters reuse this one editor. Each setter commits straight after its put, so no edit is
     * left pending between calls.
     */
    public static SharedPreferences.Editor sharedPreferencesEditor;

    public Context dataContext;
    //--------------------------------------------------------

    public DataMng(Context context) {

        dataContext = context;
        // The name "pref" with MODE_PRIVATE always resolves to the same app-private file. Building
        // DataMng again with another Context therefore keeps the values already stored.
        sharedPreferences =  context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();
    }

    public static void setAc_idx(String ac_idx)
    {
        // Key "ac_idx" must match the literal in getAc_idx. If only one of the two is changed,
        // values already stored can no longer be read back.
        sharedPreferencesEditor.putString("ac_idx", ac_idx);
        // commit writes synchronously and blocks the calling thread until the value is on disk. A
        // read made right after, from any component, sees the new value.
        sharedPreferencesEditor.commit();
    }

    public static String getAc_idx()
    {
        // Returns "" when the key was never written, so callers cannot tell an unset value from
        // one that was stored empty.
        String result = sharedPreferences.getString("ac_idx", "");
        return result;
    }

    public static void setReg_id(String reg_id)
    {
        sharedPreferencesEditor.putString("reg_id", reg_id);
        sharedPreferencesEditor.commit();
    }

    public static String getReg_id()
    {
        String result = sharedPreferences.getString("reg_id", "");
        return result;
    }

    public static void setUserEmail(String user_email)
    {
        sharedPreferencesEditor.putString("user_email", user_email);
        sharedPreferencesEditor.commit();
    }

    public static String getUserEmail()
    {
        String result = sharedPreferences.getString("user_email", "");
        return result;
    }

    public static void setUserMdn(String user_mdn)
    {
        sharedPreferencesEditor.putString("user_mdn", user_mdn);
        sharedPreferencesEditor.commit();
    }

    public static String getUserMdn()
    {
        String result = sharedPreferences.getString("user_mdn", "");
        return result;
    }

    public static void setUserVersion(String user_version)
    {
        sharedPreferencesEditor.putString("user_version", user_version);
        sharedPreferencesEditor.commit();
    }

    public static String getUserVersion()
    {
        String result = sharedPreferences.getString("user_version", "");
        return result;
    }

    //기기 모델명
    public static void setUserModel(String user_model)
    {
        sharedPreferencesEditor.putString("user_model", user_model);
        sharedPreferencesEditor.commit();
    }

    public static String getUserModel()
    {
        String result = sharedPreferences.getString("user_model", "");
        return result;
    }

    //SDK 버젼
    public static void setUserSDKVersion(String user_sdk_version)
    {
        sharedPreferencesEditor.putString("user_sdk_version", user_sdk_version);
        sharedPreferencesEditor.commit();
    }

    public static String getUserSDKVersion()
    {
        String result = sharedPreferences.getString("user_sdk_version", "");
        return result;
    }

    public static void setUserPOP(String user_pop)
    {
        sharedPreferencesEditor.putString("user_pop", user_pop);
        sharedPreferencesEditor.commit();
    }

    public static String getUserPOP()
    {
        String result = sharedPreferences.getString("user_pop", "");
        return result;
    }

    public static void setUserAgree(String user_agree)
    {
        sharedPreferencesEditor.putString("user_agree", user_agree);
        sharedPreferencesEditor.commit();
    }

    public static String getUserAgree()
    {
        String result = sharedPreferences.getString("user_agree", "");
        return result;
    }


    public static void setIcon(String icon)
    {
        sharedPreferencesEditor.putString("icon", icon);
        sharedPreferencesEditor.commit();
    }

    public static String getIcon()
    {
        String result = sharedPreferences.getString("icon", "");
        return result;
    }

    public static void setIntro(String intro)
    {
        sharedPreferencesEditor.putString("intro", intro);
        sharedPreferencesEditor.commit();
    }

    public static String getIntro()
    {
        String result = sharedPreferences.getString("intro", "");
        return result;
    }


    public static void setPrintAcIdx(String print_ac_idx)
    {
        // Stored under "p_ac_idx", not a name that follows the method; getPrintAcIdx reads the
        // same key.
        sharedPreferencesEditor.putString("p_ac_idx", print_ac_idx);
        sharedPreferencesEditor.commit();
    }

    public static String getPrintAcIdx()
    {
        String result = sharedPreferences.getString("p_ac_idx", "");
        return result;
    }

    public static void setPushAlarm(String push_alarm)
    {
        // Keys in this group start with a capital letter ("PushAlarm", "MakeAlarm",
        // "CommentAlarm", "Language"). SharedPreferences keys are case-sensitive, so "pushalarm"
        // would be a separate entry.
        sharedPreferencesEditor.putString("PushAlarm", push_alarm);
        sharedPreferencesEditor.commit();
    }

    public static String getPushAlarm()
    {
        String result = sharedPreferences.getString("PushAlarm", "");
        return result;
    }

    public static void setMakeAlarm(String make_alarm)
    {
        sharedPreferencesEditor.putString("MakeAlarm", make_alarm);
        sharedPreferencesEditor.commit();
    }

    public static String getMakeAlarm()
    {
        String result = sharedPreferences.getString("MakeAlarm", "");
        return result;
    }

    public static void setCommentAlarm(String comment_alarm)
    {
        sharedPreferencesEditor.putString("CommentAlarm", comment_alarm);
        sharedPreferencesEditor.commit();
    }

    public static String getCommentAlarm()
    {
        String result = sharedPreferences.getString("CommentAlarm", "");
        return result;
    }

    public static void setLanguage(String language)
    {
        sharedPreferencesEditor.putString("Language", language);
        sharedPreferencesEditor.commit();
    }

    public static String getLanguage()
    {
        String result = sharedPreferences.getString("Language", "");
        return result;
    }

    public static void setGcmIdx(String gcm_idx)
    {
        sharedPreferencesEditor.putString("gcm_idx", gcm_idx);
        sharedPreferencesEditor.commit();
    }

    public static String getGcmIdx()
    {
        String result = sharedPreferences.getString("gcm_idx", "");
        return result;
    }

    public static void setGcmTitle(String gcm_title)
    {
        sharedPreferencesEditor.putString("gcm_title", gcm_title);
        sharedPreferencesEditor.commit();
    }

    public static String getGcmTitle()
    {
        String result = sharedPreferences.getString("gcm_title", "");
        return result;
    }


    public static void setGcmContent(String gcm_content)
    {
        sharedPreferencesEditor.putString("gcm_content", gcm_content);
        sharedPreferencesEditor.commit();
    }

    public static String getGcmContent()
    {
        String result = sharedPreferences.getString("gcm_content", "");
        return result;
    }


    public static void setGcmUrl(String gcm_url)
    {
        sharedPreferencesEditor.putString("gcm_url", gcm_url);
        sharedPreferencesEditor.commit();
    }

    public static String getGcmUrl()
    {
        String result = sharedPreferences.getString("gcm_url", "");
        return result;
    }

    public static void setGcmType(String gcm_type)
    {
        sharedPreferencesEditor.putString("gcm_type", gcm_type);
        sharedPreferencesEditor.commit();
    }

    public static String getGcmType()
    {
        String result = sharedPreferences.getString("gcm_type", "");
        return result;
    }

    public static void setGcmNutIdx(String gcm_nut_idx)
    {
        sharedPreferencesEditor.putString("gcm_nut_idx", gcm_nut_idx);
        sharedPreferencesEditor.commit();
    }

    public static String getGcmNutIdx()
    {
        String result = sharedPreferences.getString("gcm_nut_idx", "");
        return result;
    }

    public static void setUrlHost(String url_host)
    {
        sharedPreferencesEditor.putString("url_host", url_host);
        sharedPreferencesEditor.commit();
    }

    public static String getUrlHost()
    {
        String result = sharedPreferences.getString("url_host", "");
        return result;
    }

    public static void setUrlProfile(String profile)
    {
        // Kept under the key "profile", not "url_profile", and getUrlProfile must use the same
        // string.
        sharedPreferencesEditor.putString("profile", profile);
        sharedPreferencesEditor.commit();
    }

    public static String getUrlProfile()
    {
        String result = sharedPreferences.getString("profile", "");
        return result;
    }

    //핸드폰 정보 엑세스 동의 확인
    public static void setMDNPermission(String mdn_read_permission)
    {
        // The key is the literal text "setMDNPermission", the same as the setter's name. The
        // account and external-storage keys follow this pattern, while the package-install key has
        // no "set" prefix. Renaming a method must not change these strings, or answers already
        // stored stop being found.
        sharedPreferencesEditor.putString("setMDNPermission", mdn_read_permission);
        sharedPreferencesEditor.commit();
    }

    public static String getMDNPermission()
    {
        String result = sharedPreferences.getString("setMDNPermission", "");
        return result;
    }

    //계정 정보 엑세스 동의 확인
    public static void setAccountPermission(String account_permission)
    {
        sharedPreferencesEditor.putString("setAccountPermission", account_permission);
        sharedPreferencesEditor.commit();
    }

    public static String getAccountPermission()
    {
        String result = sharedPreferences.getString("setAccountPermission", "");
        return result;
    }


    //외부 저장소 읽기 권한 동의 확인
    public static void setExternalStorageReadPermission(String externalStorageReadPermission)
    {
        sharedPreferencesEditor.putString("setExternalStorageReadPermission", externalStorageReadPermission);
        sharedPreferencesEditor.commit();
    }

    public static String getExternalStorageReadPermission()
    {
        String result = sharedPreferences.getString("setExternalStorageReadPermission", "");
        return result;
    }

    //외부 저장소 쓰기 권한 동의 확인
    public static void setExternalStorageWritePermission(String externalStorageWritePermission)
    {
        sharedPreferencesEditor.putString("setExternalStorageWritePermission", externalStorageWritePermission);
        sharedPreferencesEditor.commit();
    }

    public static String getExternalStorageWritePermission()
    {
        String result = sharedPreferences.getString("setExternalStorageWritePermission", "");
        return result;
    }

    //패키지 설치 권한 동의 확인
    public static void setPackageInstallPermission(String packageInstallPermission)
    {
        sharedPreferencesEditor.putString("PackageInstallPermission", packageInstallPermission);
        sharedPreferencesEditor.commit();
    }

    public static String getPackageInstallPermission()
    {
        String result = sharedPreferences.getString("PackageInstallPermission", "");
        return result;
    }

    public static void setChannel(String Channel)
    {
        sharedPreferencesEditor.putString("Channel", Channel);
        sharedPreferencesEditor.commit();
    }

    public static String getChannel()
    {
        String result = sharedPreferences.getString("Channel", "");
        return result;
    }

    public static void setPushTarget(String PushTarget)
    {
        sharedPreferencesEditor.putString("PushTarget", PushTarget);
        sharedPreferencesEditor.commit();
    }

    public static String getPushTarget()
    {
        String result = sharedPreferences.getString("PushTarget", "");
        return result;
    }


    public static void setPushParam(String PushParam)
    {
        sharedPreferencesEditor.putString("PushParam", PushParam);
        sharedPreferencesEditor.commit();
    }

    public static String getPushParam()
    {
        String result = sharedPreferences.getString("PushParam", "");
        return result;
    }

    public static void setLogView(String log_view)
    {
        // This value gates debug logging in NutAppClickLog, FTPUtil and NutClickPlus, which log
        // only when it equals exactly "1". The "" default leaves logging off.
        sharedPreferencesEditor.putString("LogView", log_view);
        sharedPreferencesEditor.commit();
    }

    public static String getLogView()
    {
        String result = sharedPreferences.getString("LogView", "");
        return result;
    }

    public static void setIconPath(String IconPath)
    {
        sharedPreferencesEditor.putString("IconPath", IconPath);
        sharedPreferencesEditor.commit();
    }

    public static String getIconPath()
    {
        String result = sharedPreferences.getString("IconPath", "");
        return result;
    }

    public static void setIntroPath(String IntroPath)
    {
        sharedPreferencesEditor.putString("IntroPath", IntroPath);
        sharedPreferencesEditor.commit();
    }

    public static String getIntroPath()
    {
        String result = sharedPreferences.getString("IntroPath", "");
        return result;
    }

    /**
     * Posts the account id and action as form fields, then reads the JSON reply's "result".
     * Nothing is returned, and every failure is caught and printed, so the caller never learns
     * whether the log reached the server.
     */
    public  void NutAppClickLog(String nut_ac_idx, String l_id)
    {

        try
        {
            URL url = new URL("http://app-server.example:8511/Nut_ClickLog.jsp?");

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDefaultUseCaches(false);
            // Both cache switches are off so each call reaches the server rather than being
            // answered from a cached response.
            con.setUseCaches(false);

            con.setDoInput(true);
            // setDoOutput(true) is what lets getOutputStream below carry the form body with the
            // POST.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            StringBuffer sb = new StringBuffer();
            // With nut_ac_idx "12" and l_id "3", the body becomes "ac_idx=12&l_action=3"; both
            // values are appended exactly as given.
            sb.append("ac_idx=").append(nut_ac_idx).append("&l_action=").append(l_id);

            PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
            pw.write(sb.toString());
            // flush pushes the buffered body onto the connection before getInputStream sends the
            // request and waits for the reply. Without it the writer could still be holding the
            // data.
            pw.flush();

            if(getLogView().equals("1"))
            {
                Log.d("FFFFF", "sb.toString() : "  +  sb.toString());
            }

            // InputStream으로 서버로부터 응답을 받는다.
            InputStream is = con.getInputStream();
            // Opening the input stream completes the exchange. An HTTP error status makes it throw
            // IOException, which the IOException catch prints.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Lines are joined without separators; for JSON this is harmless, because line breaks
            // there can only be whitespace.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String result = builder.toString();
            // A body that is not a JSON object, or one without "result", raises JSONException,
            // which ends in the final catch.
            JSONObject json = new JSONObject(result);
            String resultId = json.getString("result");

            pw.close();

        }

        catch (MalformedURLException e)
        {
            // MalformedURLException is a subclass of IOException, so it must be caught before it.
            // The last catch takes JSONException and everything else.
            e.printStackTrace();
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
