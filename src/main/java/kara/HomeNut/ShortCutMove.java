/*
 * Serves as a launch screen that checks connectivity and user consent, sets up push notifications,
 * and then runs a background chain of server requests before opening the main screen. onCreate
 * stores device, language and identity values in DataMng. It then either sends the user to
 * NutAgree or starts UserInfoTaskAsync. The task first asks the server whether this phone number
 * is denied, then fetches the access index, notices, top and bottom banners and TV banners into
 * the static lists of AllArrayList. Every request is a Jsoup GET to CommonM.url_host whose page
 * text is parsed as JSON, and each request method catches its own errors so one failure does not
 * stop the chain.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Identity values such as phone number, email, token and access index live in fields that onCreate
 * fills on the main thread and that the background task reads and overwrites.
 */
public class ShortCutMove extends Activity {

	ImageView intro_drawable; 
	DisplayMetrics metrics;

	private String strDisInfo_width;
	private String strDisInfo_height;
	
	/**
	 * Id under which createNotificationChannel registers the channel; registration happens only
	 * while the stored channel flag is not "OK", so changing this id does not register a new
	 * channel on installs that already set the flag.
	 */
	private static final String NOTI_CHANNEL_ID = "HOMENUT";
	
	
	private static SharedPreferences pref;
	
	private String nut_user_email ;
	private String nut_user_mdn ;
	private String nut_device_id ;
	private String nut_version ;
	private String nut_model ;
	private String nut_regid ;
	
	private String ac_idx ;
	/**
	 * Starts as "N" and changes only when a deny check parses a "result" field; if the request or
	 * parsing fails, the previous value stays, so the task goes on as if the user were not denied.
	 */
	private String resultYN = "N";
	private String UpdateAppVersion;
	private ProgressBar mProgressDialog;
	
	private static final int   DELAY_TIME = 3000;
	
	
	private JSONObject jObj ;
	private String str_agree, nut_user_emails;
	
	
	private FileUtil fu = new FileUtil();


	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	
	/**
	 * Set from "return_code" by both Banner_list and TVBanner_list, so after the task it holds
	 * whichever response was parsed last.
	 */
	private int return_code = 0;
	private int REQUEST_CODE = 3000;
	

	private String channel = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.intro);
		
		new DataMng(this);

		// ==========================================================================
		// 로그 출력 유무 설정
		DataMng.setLogView("1");
		// ==========================================================================

		channel = DataMng.getChannel();
		// A missing or empty flag is seeded with "1", which differs from "OK", so registGCM
		// creates the notification channel on this run.
		if(channel == null || channel.equals("")) {
			DataMng.setChannel("1");
		}

		// getDisplayLanguage names the language in the default locale, so a Korean device yields
		// "한국어" and maps to "KO"; any other name, e.g. "Deutsch", keeps the "EN" default.
		String getDLanguage = Locale.getDefault().getDisplayLanguage();
		String str_ln = "EN";
		if (getDLanguage.equals("한국어")) {
			str_ln = "KO";
		} else if (getDLanguage.equals("English")) {
			str_ln = "EN";
		}
		DataMng.setUserSDKVersion(Build.VERSION.SDK_INT+"");
		
		DataMng.setLanguage(str_ln+"");

		// **************************************************************************
		str_agree = DataMng.getUserAgree();
		ac_idx = DataMng.getAc_idx();
		
		// **************************************************************************
		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		// The spinner is never hidden here; every path leaves the screen through finish().
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);
		
		// **************************************************************************
		if (CommonM.IsWifiAvailable(this) == false && CommonM.Is3GAvailable(this) == false) {  
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.network_error_msg);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();
			return;
		}

		// Build.VERSION.SDK_INT 는 현재 단말의 SDK 버전을 의미합니다.
	    if (Build.VERSION.SDK_INT >= 23) {  // Android 6.0 (마쉬멜로우)
	    	if (DataMng.getMDNPermission().equals("OK")) {
				nut_user_mdn = CommonM.getPhoneNumber(this);
				nut_user_email = DataMng.getUserEmail();
				if( DataMng.getLogView().equals("1")   ){
			     Log.d("DDDDD", "nut_user_mdn : " + nut_user_mdn);
			     Log.d("DDDDD", "nut_user_email : " + nut_user_email);
				}
	
			}
		} else {
			nut_user_mdn = CommonM.getPhoneNumber(this);
			nut_user_email = CommonM.GetAccountNumber(this);
			if( DataMng.getLogView().equals("1")   ){
			Log.d("DDDDD", "nut_user_mdn33333 : " + nut_user_mdn);
			Log.d("DDDDD", "nut_user_email33333 : " + nut_user_email);
			}
		
		} 	    
	    
		// Consent counts as given only when the stored value is non-null, non-empty and not the
		// literal text "null"; otherwise the user goes to NutAgree and this activity closes
		// without animation.
		if (str_agree != null && !str_agree.equals("") && !str_agree.equals("null")) {
			
			// registGCM runs before execute() so nut_regid already holds the token when
			// HttpGetUserAcIdx sends it; the DataMng writes that follow run on the main thread
			// while the task is already running.
			registGCM();
			new UserInfoTaskAsync().execute();
			
			DataMng.setReg_id(nut_regid);
			DataMng.setUserMdn(CommonM.getPhoneNumber(this));
			DataMng.setUserEmail(nut_user_email);
			DataMng.setUserVersion(ChkAppVersion());
			DataMng.setUserModel(Build.MODEL);
			
			
			metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			
		} else {
			startActivity(new Intent(getApplicationContext(), NutAgree.class));
			finish();
			overridePendingTransition(0, 0); 
		}

	}

	/**
	 * Creates the notification channel only while the stored flag is not "OK", then stores "OK" so
	 * later launches skip it, and reads the current Firebase token into nut_regid and DataMng. The
	 * flag is set on every API level, including below Android O where createNotificationChannel
	 * does nothing.
	 */
	private void registGCM() {
		if( DataMng.getLogView().equals("1")   ){
			Log.d("DDDDD", "DataMng.getChannel() : " + DataMng.getChannel());
		}
		
		if (!DataMng.getChannel().equals("OK")) {
			createNotificationChannel();
			Log.d("DDDDD", "createNotifChannel: created");
			DataMng.setChannel("OK");
		}
		
		nut_regid = FirebaseInstanceId.getInstance().getToken();
		
		if( DataMng.getLogView().equals("1")   ){
			Log.d("DDDDD", "reg_id00000000000000 : " + nut_regid);
		}
		
		DataMng.setReg_id(nut_regid);
	}

	
	/**
	 * On Android O and above, registers a default-importance channel with badges off and public
	 * lockscreen visibility; on older versions nothing happens.
	 */
	private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "HONENUT";
            String description = "HONENUT Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTI_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            Log.d("DDDDD", "createNotifChannel: created=" + NOTI_CHANNEL_ID);

            final NotificationCompat.Builder builder = new  NotificationCompat.Builder(this, name.toString());
        }
    }
	
	
	/**
	 * Encrypts the stored email, stored number, app version and model, sends them with the token
	 * to the access-log page, and saves the returned "ac_idx" to the field and DataMng. If
	 * encryption throws partway, the later values keep what they held and the request still goes
	 * out. A reply without "ac_idx", or one that is not JSON, leaves the stored index unchanged.
	 */
	private void HttpGetUserAcIdx() {
		// db에 정보 전송
		try {

			nut_user_emails = AES.encrypt(DataMng.getUserEmail());
			nut_user_mdn = AES.encrypt(DataMng.getUserMdn());
			
			if( DataMng.getLogView().equals("1")   ){
			Log.d("DDDDD", "nut_user_emails0000000000 : " + nut_user_emails);
			Log.d("DDDDD", "nut_user_mdn0000000000 : " + nut_user_mdn);
			}
			
			nut_version = AES.encrypt(ChkAppVersion());
			nut_model = AES.encrypt(Build.MODEL);

		} catch (Exception e) {
			e.printStackTrace();
		}

		
		try { 

			String url_m = CommonM.url_host + "/Nut_AccessLog.jsp";
			Document doc = Jsoup.connect(url_m)
					.data("nut_user_email", nut_user_emails)
					.data("nut_user_mdn", nut_user_mdn)
					.data("nut_device_id", "") 
					.data("nut_version", nut_version)
					.data("nut_model", nut_model)
					.data("nut_regid", nut_regid == null ? "" : nut_regid)
					.get();

			// Jsoup parses the reply as HTML and text() returns its visible text, so the server's
			// JSON must come through as plain page text to parse below.
			String s = doc.text();

			if( DataMng.getLogView().equals("1")   ){
			Log.d("DDDDD", "json_idx : " + s);
			}
			
			try {
				jObj = new JSONObject(s);
				ac_idx = jObj.getString("ac_idx");
				
				DataMng.setAc_idx(ac_idx);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DDDDD", "문제가있어.....");
		}

	}

	
	/**
	 * Reads a single top banner into static AllArrayList strings; a missing key stops at that
	 * field and leaves the later ones as they were.
	 */
	private void HttpBannerRequestTOP() {
		try {

			String url_m = CommonM.url_host + "/Nut_GetMYBannerTOP_n2.jsp";
			Document doc = Jsoup.connect(url_m)
					.data("nut_lang", DataMng.getLanguage())
					.get();

			String s = doc.text();

			if( DataMng.getLogView().equals("1")   ){
			Log.d("DDDDD", "BANNER_TOP : " + s);
			}
			
			JSONObject json = new JSONObject(s);

			AllArrayList.top_b_idx = json.getString("b_idx");
			AllArrayList.top_b_info = json.getString("b_info");
			
			if( DataMng.getLogView().equals("1")   ){
			Log.d("DDDDD", "AllArrayList.top_b_info ;:"+AllArrayList.top_b_info);
			} 
			AllArrayList.top_b_target = json.getString("b_target");
			AllArrayList.top_b_url = json.getString("b_url");
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void HttpBannerRequestBOT() {
		try {

			String url_m = CommonM.url_host + "/Nut_GetMYBannerBOT_n1.jsp";
			Document doc = Jsoup.connect(url_m)
					.data("nut_lang", DataMng.getLanguage())
					.get();

			String s = doc.text();

			JSONObject json = new JSONObject(s);

			Banner_list(json);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Appends each "banner_info" element to four parallel lists, so index i in b_idx, b_info,
	 * b_target and b_url describes one banner; e.g. a three-item array adds entries at the same
	 * three positions, provided the lists started equal. A missing key in item k ends the loop but
	 * keeps everything already added, including part of item k.
	 */
	private void Banner_list(JSONObject jsonObject) {
		try {

			return_code = jsonObject.getInt("return_code"); 
			JSONArray itemArray = jsonObject.getJSONArray("banner_info");

			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject item = itemArray.getJSONObject(i);

				AllArrayList.b_idx.add(String.valueOf(item.getString("b_idx")));
				AllArrayList.b_info.add(String.valueOf(item.getString("b_info")));
				AllArrayList.b_target.add(String.valueOf(item.getString("b_target")));
				AllArrayList.b_url.add(String.valueOf(item.getString("b_url")));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void HttpTVBannerRequestBOT() {
		try {

			String url_m = CommonM.url_host + "/Nut_GetTVBannerBOT_n1.jsp";
			Document doc = Jsoup.connect(url_m)
					.data("nut_lang", DataMng.getLanguage())
					.get();

			String s = doc.text();

			JSONObject json = new JSONObject(s);

			TVBanner_list(json);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows Banner_list's parallel-list pattern for "tv_banner_info", but every field is
	 * AES-decrypted before it is stored, and failures are dropped without logging. In log mode
	 * each field is decrypted a second time for the log line.
	 */
	private void TVBanner_list(JSONObject jsonObject) {
		try {

			return_code = jsonObject.getInt("return_code"); 
			JSONArray itemArray = jsonObject.getJSONArray("tv_banner_info");

			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject item = itemArray.getJSONObject(i);

				AllArrayList.tv_b_idx.add(String.valueOf(AES.decrypt(item.getString("tv_b_idx"))));
				AllArrayList.tv_b_info.add(String.valueOf(AES.decrypt(item.getString("tv_b_info"))));
				AllArrayList.tv_b_target.add(String.valueOf(AES.decrypt(item.getString("tv_b_target"))));
				AllArrayList.tv_b_url.add(String.valueOf(AES.decrypt(item.getString("tv_b_url"))));
				
				if( DataMng.getLogView().equals("1")   ){
					Log.d("BBBBB", "tv_b_idx : "+ AES.decrypt(item.getString("tv_b_idx")));
					Log.d("BBBBB", "tv_b_info : "+ AES.decrypt(item.getString("tv_b_info")));
					Log.d("BBBBB", "tv_b_target : "+ AES.decrypt(item.getString("tv_b_target")));
					Log.d("BBBBB", "tv_b_url : "+ AES.decrypt(item.getString("tv_b_url")));
				}

			}

		} catch (Exception e) {
		}
	}
	
	
	private void HttpNoticeList() {
		try {
 
			String url_m = CommonM.url_host + "/Nut_Top1234_n1.jsp";
			Document doc = Jsoup.connect(url_m).data("nut_cp", "P")
					.data("nut_lang", DataMng.getLanguage()).get();

			String s = doc.text();

			JSONObject json = new JSONObject(s);

			Notice_list(json);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loop is bounded by the array length, not total_count; a missing "total_count" still
	 * throws before any notice is added.
	 */
	private void Notice_list(JSONObject jsonObject) {
		try {

			int total_count = jsonObject.getInt("total_count");
			JSONArray itemArray = jsonObject.getJSONArray("n_data");

			for (int i = 0; i < itemArray.length(); i++) {
				JSONObject item = itemArray.getJSONObject(i);

				AllArrayList.n_idx.add(String.valueOf(item.getString("n_idx")));
				AllArrayList.n_title.add(String.valueOf(item.getString("n_title")));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * onPreExecute clears the shared lists on the main thread before doInBackground refills them,
	 * so a relaunch does not duplicate entries. doInBackground returns "1" for a denied user, "2"
	 * when no email is known, and null after the full request chain.
	 */
	public class UserInfoTaskAsync extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			AllArrayList.MyListBotBannerClear();
			AllArrayList.MyListNoticeClear();
			AllArrayList.MyArrayListClear();
			AllArrayList.TVListBotBannerClear();

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {

				// 차단대상 여부
				if (nut_user_mdn != null && !nut_user_mdn.equals("")) {
					resultYN = DenyCheck(nut_user_mdn , ac_idx);
			    	if( DataMng.getLogView().equals("1")   ){
					   Log.d("DDDDD", "resultYN222 : " + resultYN);
					}
				} else {
					resultYN = DenyCheck("", ac_idx);
			    	if( DataMng.getLogView().equals("1")   ){
					   Log.d("DDDDD", "resultYN111 : " + resultYN);
					}
				}
			
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		   
						try {
							
							// The deny result is checked first, so resultYN "Y" with a null email
							// still returns "1"; the fetches run only when neither case applies.
							if (resultYN.equals("Y")) {
								return "1";
							} else if (nut_user_email == null || nut_user_email.equals("")) {
								return "2";
							}
								
							// 유저 ac_idx  구하기
							HttpGetUserAcIdx();
							
							// Each fetch method catches its own exceptions, so only an interrupted
							// sleep reaches the catch below; it skips the remaining fetches, and
							// the task still returns null and opens MainActivity.
							Thread.sleep(100);
							// *************************************************
							HttpNoticeList();

							Thread.sleep(100);
							// *************************************************
							HttpBannerRequestTOP();

							Thread.sleep(100);
							HttpBannerRequestBOT();
							Thread.sleep(100);
							// *************************************************
							HttpTVBannerRequestBOT();

						
						} catch (Exception e) {
							Log.d("DDDDD", "AlertDialogExit3 문제가 있어욤....");
						}
				
	
			
			return null;
			  
		}
		
		@Override
        protected void onPostExecute(String result) { 
            super.onPostExecute(result); 
            // On the dialog paths this activity stays open behind the dialog until OK; any other
            // result, including null from a finished chain, opens MainActivity and finishes with
            // no transition animation.
            if ("1".equals(result)) { AlertDialogExit1(); return; }
            if ("2".equals(result)) { AlertDialogExit2(); return; }
            
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}
	
	
	/**
	 * Returns the installed versionName, or null if the package lookup fails.
	 */
	private String ChkAppVersion() {
		// 현재 앱 버전정보 확인
		String ChAppVersion = null;
		try {
			ChAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		return ChAppVersion;
	}
	 
	/**
	 * Non-cancelable denial dialog whose only button finishes the activity, so a blocked user
	 * cannot get past this screen.
	 */
	private void AlertDialogExit1() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage("고객님은 차단대상이므로 접근이 불가능합니다. 문의사항은 contact@mail.example으로 메일 부탁드립니다.")
				.setCancelable(false)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Log.d("OOO", "확인");
						finish();
					}
				});
		AlertDialog alert = alt_bld.create();
		// Title for AlertDialog
		alert.setTitle("확인");
		// Icon for AlertDialog
		alert.setIcon(R.drawable.finish);
		alert.show();
	}
	 
	/**
	 * Shown for result "2", when no email is known; it closes the activity the same way.
	 */
	private void AlertDialogExit2() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage("해당 단말기는 서비스를 지원하지 않습니다.")
				.setCancelable(false)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Log.d("OOO", "확인");
						finish();
					}
				});
		AlertDialog alert = alt_bld.create();
		// Title for AlertDialog
		alert.setTitle("확인");
		// Icon for AlertDialog
		alert.setIcon(R.drawable.finish);
		alert.show();
	}
	
	/**
	 * Sends the number and access index to the deny-check page and returns its "result" value. It
	 * writes the shared resultYN field and returns that field, so on any failure the caller gets
	 * the value already held, "N" on a fresh activity.
	 */
	private String DenyCheck(String nut_user_mdn, String ac_idx) {
		try {
			String url_m = CommonM.url_host + "/Nut_DenyCheck_n1.jsp";
			Document doc = Jsoup.connect(url_m).data("nut_user_mdn", nut_user_mdn)
					.data("ac_idx", ac_idx)
					.get();

			String s = doc.text();
	    	if( DataMng.getLogView().equals("1")   ){
			  Log.d("DDDDD", "json : " + s);
			}

			JSONObject json = new JSONObject(s);
			resultYN = json.getString("result");
	    	if( DataMng.getLogView().equals("1")   ){
			   Log.d("DDDDD", "result : " + resultYN);
			}
		} catch (Exception e) {
			Log.d("DDDDD", "DENY Check : 문제가.있어욤...");
		}
		return resultYN;
	}

	
	
}
