/*
 * Runs the launch screen. It starts an interstitial ad, stores the device language and SDK level
 * in DataMng, and stops with a dialog if there is no network. It reads the phone number and email
 * (on API 23+ only when the stored permission flag allows it). If the terms were accepted, it
 * creates the notification channel once, stores the Firebase token, and runs UserInfoTaskAsync;
 * otherwise it hands off to NutAgree. The task first asks the server whether the user is blocked,
 * then logs the access and fills the static AllArrayList lists with notices and banners. Its
 * result string picks a blocking dialog, an unsupported-device dialog or MainActivity.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;

import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class PushIntro extends Activity
{
	ImageView intro_drawable;
	/**
	 * Starts as the stored account index and is replaced when the access-log response carries an
	 * "ac_idx" value.
	 */
	private String ac_idx;
	/**
	 * Holds the plain phone number until the deny check has used it. HttpGetUserAcIdx then
	 * overwrites it with the AES-encrypted form.
	 */
	private String nut_user_mdn;
	/**
	 * Plain email. The background task only goes on to the data requests when this is non-empty.
	 */
	private String nut_user_email;
	/**
	 * AES-encrypted email sent to the access log, kept apart from nut_user_email so the plain
	 * value stays usable.
	 */
	private String nut_user_emails;
	private String nut_device_id;
	private String nut_version;
	private String nut_model;
	/**
	 * Firebase token set in registGCM. It may be null, and the access log then sends an empty
	 * string.
	 */
	private String nut_regid;
	DisplayMetrics metrics;
	private String strDisInfo_width;
	private String strDisInfo_height;
	private String str_agree;
	private String UpdateAppVersion;

	private JSONObject jObj;
	/**
	 * Starts at "N" and is returned by DenyCheck. If the request or parse fails, the check returns
	 * whatever this field already holds.
	 */
	private String resultYN = "N";

	private ProgressBar mProgressDialog;

	private FileUtil fu = new FileUtil();

	/**
	 * Overwritten by both bottom-banner parsers, so after the task it holds the value from
	 * whichever response was parsed last.
	 */
	private int return_code = 0;

	// 지연시간정보담을변수
	private static final int DELAY_TIME = 3000;

	// 지연시간을 정해줄 Request Code
	private int REQUEST_CODE = 3000;

	static private SharedPreferences pref;

	//푸시 채널변수
	private String channel = "1";
	/**
	 * Channel id that notifications must use on API 26+ to be shown.
	 */
	private static final String NOTI_CHANNEL_ID = "HOMENUT";

	@Override
	protected void onDestroy() {
		System.gc();

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		// The ad load starts before the network check and runs independently of the rest of the
		// startup flow.
		showMakeADV();

		DataMng dt1 = new DataMng(this);
		channel = dt1.getChannel();

		// Stores a non-empty value so later getChannel() comparisons never see an empty channel.
		// Any value other than "OK" makes registGCM create the channel.
		if (channel == null || channel.equals("")) {
			dt1.setChannel("1");	//init
		}

		Locale currentLocale = Locale.getDefault();
		// getDisplayLanguage names the language in the default locale's own language, so a Korean
		// locale yields "한국어" and maps to "KO". Every other language, for example Japanese, maps
		// to "EN".
		String Language = currentLocale.getDisplayLanguage();
		if (Language.equals("한국어"))
		{
			Language = "KO";
		}
		else
		{
			Language = "EN";
		}

		int android_version = Build.VERSION.SDK_INT;
		// Stored as text, so SDK level 28 becomes "28".
		DataMng.setUserSDKVersion(android_version+"");
		DataMng.setLanguage(Language+"");
		
		str_agree = DataMng.getUserAgree();
		ac_idx = DataMng.getAc_idx();

		DataMng.setUrlHost(CommonM.url_host);

		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);

		// With Wi-Fi or mobile data startup simply continues. Otherwise a non-cancelable dialog is
		// shown and the method returns before the agreement check, so no task runs; only its
		// button closes the activity.
		if (CommonM.IsWifiAvailable(this) || CommonM.Is3GAvailable(this))
		{
			
		}
		else
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(R.string.network_error_msg);
			alert.setCancelable(false);
			alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alert.show();
			return;
		}

		// ------------------------------------------------------------------
		//permission 체크(휴대폰번호, 계정)
		if(android_version >= 23)
		{
			// On API 23+ the number is read only when the stored flag is "OK", and the email comes
			// from DataMng. Without the flag both stay null, which later leads the task to return
			// "2" unless the user is blocked.
			if(DataMng.getMDNPermission().equals("OK"))
			{
				nut_user_mdn = CommonM.getPhoneNumber(this);
				nut_user_email = DataMng.getUserEmail();
				if (DataMng.getLogView().equals("1")) {
					Log.d("DDDDD", "nut_user_mdn : " + nut_user_mdn);
					Log.d("DDDDD", "nut_user_email : " + nut_user_email);
				}
			}
		}
		else
		{
			nut_user_mdn = CommonM.getPhoneNumber(this);
			nut_user_email = CommonM.GetAccountNumber(this);
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "nut_user_mdn33333 : " + nut_user_mdn);
				Log.d("DDDDD", "nut_user_email33333 : " + nut_user_email);
			}
		}

		//==================================================================

		if(str_agree != null && !str_agree.equals("") && !str_agree.equals("null"))
		{
			//==================================이용약관 동의한 경우

			//파이어베이스
			registGCM();

			// The task runs in the background, while the DataMng writes below continue at once on
			// the UI thread.
			new UserInfoTaskAsync().execute();

			// nut_regid was set by registGCM just above.
			DataMng.setReg_id(nut_regid);
			DataMng.setUserMdn(CommonM.getPhoneNumber(this));
			DataMng.setUserEmail(nut_user_email);
			DataMng.setUserVersion(ChkAppVersion());
			DataMng.setUserModel(Build.MODEL);

			metrics = new DisplayMetrics();
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

		}else{
			// Without agreement the user goes to NutAgree. finish() keeps the back button from
			// returning here, and overridePendingTransition(0, 0) removes the switch animation.
			Intent intent = new Intent(getApplicationContext(), NutAgree.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
			//====================================================================

		}
	}
	
	//파이어베이스
	private void registGCM()
	{
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", "DataMng.getChannel() : " +  DataMng.getChannel());
		}

		//channel: OK -> 알림 채널 생성 완료
		if(!DataMng.getChannel().equals("OK")) {
			createNotificationChannel();
			Log.d("DDDDD", "createNotifChannel: created");
			DataMng.setChannel("OK");
		}

		//----------------------------------------------------------
		nut_regid = FirebaseInstanceId.getInstance().getToken();
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", "reg_id00000000000000 : " + nut_regid);
		}
		DataMng.setReg_id(nut_regid);
	}

	//create notification channel
	private void createNotificationChannel() {
		// 안드로이드 8.0(오레오) 부터는 Notification설정시 Notification Channel설정을 해주어야한다.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel(NOTI_CHANNEL_ID, "HONENUT", NotificationManager.IMPORTANCE_DEFAULT); // 오래오 중요도 설정

			mChannel.setDescription("HONENUT Notification");
			// No launcher badge, and notifications show their full content on the lock screen.
			mChannel.setShowBadge(false);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			NotificationManager nm = getSystemService(NotificationManager.class);
			nm.createNotificationChannel(mChannel);
			Log.d("DDDDD", "createNotifChannel: created=HOMENUT");

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "HONENUT");
		}
	}

	/**
	 * Runs on the background thread. It sends encrypted identity fields to the access log and
	 * stores the returned account index.
	 */
	private void HttpGetUserAcIdx(){	//계정로그
		try {

			String json_idx = "";
			try {
				// If any encryption throws, the following fields are not set, yet the request
				// below is still sent with whatever values they already held.
				nut_user_emails = AES.encrypt(DataMng.getUserEmail());
				nut_user_mdn = AES.encrypt(DataMng.getUserMdn());
				if (DataMng.getLogView().equals("1")) {
					Log.d("DDDDD", "nut_user_emails0000000000 : " + nut_user_emails);
					Log.d("DDDDD", "nut_user_mdn0000000000 : " + nut_user_mdn);
				}
				nut_version = AES.encrypt(ChkAppVersion());
				nut_model = AES.encrypt(Build.MODEL);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A GET request with the fields as query parameters. Jsoup parses the reply as HTML,
			// and text() returns its text, which is expected to be JSON.
			json_idx = Jsoup
					.connect(CommonM.url_host+"/Nut_AccessLog.jsp")
					.data("nut_user_email", nut_user_emails)
					.data("nut_user_mdn", nut_user_mdn)
					.data("nut_device_id", "")
					.data("nut_version", nut_version)
					.data("nut_model", nut_model)
					.data("nut_regid", nut_regid == null ? "" : nut_regid)
					.get()
					.text();

			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "json_idx : " + json_idx);
			}
			try
			{
				// If the body is not JSON or lacks "ac_idx", ac_idx and DataMng keep their earlier
				// values. Network errors go to the outer catch and store nothing.
				jObj = new JSONObject(json_idx);
				ac_idx = jObj.getString("ac_idx");
				DataMng.setAc_idx(ac_idx);
			}
			catch(JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.d("DDDDD", "문제가있어.....");
		}		 
	}
	
	//MY 상단 배너 정보 요청 함수
	private void HttpBannerRequestTOP(){
		
		try
		{
			String json_mytop = "";
			json_mytop = Jsoup
					.connect(CommonM.url_host+"/Nut_GetMYBannerTOP_n2.jsp")
					.data("nut_lang", DataMng.getLanguage())
					.get()
					.text();
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "BANNER_TOP : " + json_mytop);
			}

			// This local jObj hides the field of the same name.
			JSONObject jObj = new JSONObject(json_mytop); 

			// The fields are assigned one at a time, so a missing key keeps the earlier
			// assignments and leaves the later ones unchanged.
			AllArrayList.top_b_idx = jObj.getString("b_idx");
			AllArrayList.top_b_info = jObj.getString("b_info");
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "AllArrayList.top_b_info ;:" + AllArrayList.top_b_info);
			}
			AllArrayList.top_b_target = jObj.getString("b_target");
			AllArrayList.top_b_url = jObj.getString("b_url");						

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//MY 하단 배너 정보 요청 함수
	private void HttpBannerRequestBOT()
	{
		try
		{
			String json_mybot = "";
			json_mybot = Jsoup
					.connect(CommonM.url_host+"/Nut_GetMYBannerBOT_n1.jsp")
					.data("nut_lang", DataMng.getLanguage())
					.get()
					.text();
	
			JSONObject jObj = new JSONObject(json_mybot); 
			// Parsing is done in Banner_list, which appends to the static lists cleared in
			// onPreExecute.
			Banner_list(jObj);	//하단 배너 정보 얻음.

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//하단 배너 정보 얻음
	private void Banner_list(JSONObject jObj) {
		String b_idx;
		String b_info;
		String b_target;
		String b_url;
		
		try {
			// A missing "return_code" throws before the array is read, so no banners are added.
			return_code = jObj.getInt("return_code");

			JSONArray jArr = jObj.getJSONArray("banner_info");	

			for(int i = 0; i < jArr.length(); i++)
			{
				JSONObject jObject = jArr.getJSONObject(i);	// JSONObject 추출
				
				// All four values are read before any list grows. A bad item therefore adds
				// nothing and ends the loop, keeping the four lists index-aligned.
				b_idx = String.valueOf(jObject.getString("b_idx"));
				b_info = String.valueOf(jObject.getString("b_info"));
				b_target = String.valueOf(jObject.getString("b_target"));
				b_url = String.valueOf(jObject.getString("b_url"));
				
				AllArrayList.b_idx.add(b_idx);
				AllArrayList.b_info.add(b_info);
				AllArrayList.b_target.add(b_target);
				AllArrayList.b_url.add(b_url);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//TV 하단 배너 정보 요청 함수
	private void HttpTVBannerRequestBOT(){
		
		try
		{
			String json_tvbannerbot = "";
			json_tvbannerbot = Jsoup
					.connect(CommonM.url_host+"/Nut_GetTVBannerBOT_n1.jsp")
					.data("nut_lang", DataMng.getLanguage())
					.get()
					.text();
			
			JSONObject jObj = new JSONObject(json_tvbannerbot); 
			// TVBanner_list decrypts each field before storing it.
			TVBanner_list(jObj);	//하단 배너 정보 얻음.

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//하단 배너 정보 얻음
	private void TVBanner_list(JSONObject jObj) {
		String b_idx;
		String b_info;
		String b_target;
		String b_url;
		
		try {
			return_code = jObj.getInt("return_code");

			JSONArray jArr = jObj.getJSONArray("tv_banner_info");

			for(int i = 0; i < jArr.length(); i++)
			{
				JSONObject jObject = jArr.getJSONObject(i);	// JSONObject 추출

				// Every field is decrypted before the adds. If one decryption fails, that item and
				// all later ones are dropped silently while earlier items stay, and the four lists
				// stay the same length.
				b_idx = String.valueOf(AES.decrypt(jObject.getString("tv_b_idx")));
				b_info = String.valueOf(AES.decrypt(jObject.getString("tv_b_info")));
				b_target = String.valueOf(AES.decrypt(jObject.getString("tv_b_target")));
				b_url = String.valueOf(AES.decrypt(jObject.getString("tv_b_url")));
				
				AllArrayList.tv_b_idx.add(b_idx);
				AllArrayList.tv_b_info.add(b_info);
				AllArrayList.tv_b_target.add(b_target);
				AllArrayList.tv_b_url.add(b_url);

				//=============================================
				if (DataMng.getLogView().equals("1")) {
					Log.d("BBBBB", "tv_b_idx : " + AES.decrypt(jObject.getString("tv_b_idx")));
					Log.d("BBBBB", "tv_b_info : " + AES.decrypt(jObject.getString("tv_b_info")));
					Log.d("BBBBB", "tv_b_target : " + AES.decrypt(jObject.getString("tv_b_target")));
					Log.d("BBBBB", "tv_b_url : " + AES.decrypt(jObject.getString("tv_b_url")));
				}
				//=============================================
			}
		} catch (Exception e) {
			// 파싱/복호화 실패는 무시
		}
	}

	
	private void HttpNoticeList()
	{
		try
		{
			String json_noticelist = "";
			// Requests list data with the fixed "nut_cp" value "P" plus the language code.
			json_noticelist = Jsoup
					.connect(CommonM.url_host+"/Nut_Top1234_n1.jsp")
					.data("nut_cp", "P")
					.data("nut_lang", DataMng.getLanguage())
					.get()
					.text();
			
			JSONObject jObj = new JSONObject(json_noticelist); 
			Notice_list(jObj);	//얻음.
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//얻음
	private void Notice_list(JSONObject jObj) {
		String n_idx;
		String n_title;

		int total_count = 0;
		try {
			// A response without "total_count" throws here, and no notices are loaded.
			total_count = jObj.getInt("total_count");
			JSONArray jArr = jObj.getJSONArray("n_data");	//리스트 데이터정보 얻기
			for(int i = 0; i < jArr.length(); i++)
			{
				JSONObject jObject = jArr.getJSONObject(i);	// JSONObject 추출

				// Index and title are read together before either list grows, so the two lists
				// stay paired.
				n_idx = String.valueOf(jObject.getString("n_idx"));
				n_title = String.valueOf(jObject.getString("n_title"));

				AllArrayList.n_idx.add(n_idx);
				AllArrayList.n_title.add(n_title);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the installed versionName, or null if the package lookup fails.
	 */
	private String ChkAppVersion() {
	    PackageInfo pi = null;
	    try {
	        pi = getPackageManager().getPackageInfo(getPackageName(), 0);
	    } catch (Exception e) { }
	 
	    return pi != null ? pi.versionName : null;
	}
		
	
	//===================차단 다이얼로그==========================================
	private void AlertDialogExit1()
	{
		// Shown from onPostExecute on the UI thread when the deny check returns "Y". It is
		// non-cancelable, so the confirm button is the only way out and it closes the activity.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);   
		 
		alert.setMessage("고객님은 차단대상이므로 접근이 불가능합니다. 문의사항은 help@mail.example으로 메일 부탁드립니다.").setCancelable(
			    false).setPositiveButton("확인",
			    new DialogInterface.OnClickListener() {
			    	
			        public void onClick(DialogInterface dialog, int id) {
			        	Log.d("OOO", "확인");
			        	finish();
			        }			        
			    });
			AlertDialog alertt = alert.create();
			// Title for AlertDialog
			alertt.setTitle("확인");
			// Icon for AlertDialog
			alertt.setIcon(R.drawable.finish);
			alertt.show();			
	}
	//=========================================================================
	
	//===================사용안함 다이얼로그==========================================
	private void AlertDialogExit2()
	{
		// Shown when the user is not blocked but has no email. Like the blocking dialog, only its
		// button closes the activity.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);   
		 
		alert.setMessage("해당 단말기는 서비스를 지원하지 않습니다.").setCancelable(
			    false).setPositiveButton("확인",
			    new DialogInterface.OnClickListener() {
			    	
			        public void onClick(DialogInterface dialog, int id) {
			        	Log.d("OOO", "확인");
			        	finish();
			        }			        
			    });
			AlertDialog alertt = alert.create();
			// Title for AlertDialog
			alertt.setTitle("확인");
			// Icon for AlertDialog
			alertt.setIcon(R.drawable.finish);
			alertt.show();			
	}
	//=========================================================================
	
	//============================사용자 허용여부 차단 처리 함수======================================	
		private String DenyCheck(String nut_user_mdn, String ac_idx)
		{
			try
			{
				String json = "";
				json = Jsoup
						.connect(CommonM.url_host+"/Nut_DenyCheck_n1.jsp")
						.data("nut_user_mdn", nut_user_mdn)
						.data("ac_idx", ac_idx)
						.get()
						.text();
				if (DataMng.getLogView().equals("1")) {
					Log.d("DDDDD", "json : " + json);
				}

				//json {"result":"Y"}
				JSONObject jObj1 = new JSONObject(json);
				// Writes the field directly, so the return below gives either the fresh result or
				// the previous value when anything failed.
				resultYN = jObj1.getString("result");
				if (DataMng.getLogView().equals("1")) {
					Log.d("DDDDD", "result : " + resultYN);
				}
			}
			catch(Exception e)
			{
				Log.d("DDDDD", "문제가.있어욤...");
			}

			return resultYN;
		}

	//=============대기============================
	public class UserInfoTaskAsync extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the UI thread before the background work. Clearing the static lists keeps a
			// repeated launch from appending duplicate entries.
			AllArrayList.MyListBotBannerClear();
			AllArrayList.MyListNoticeClear();
			AllArrayList.MyArrayListClear();
			AllArrayList.TVListBotBannerClear();
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// The deny check always runs; a missing number is sent as an empty string.
				if(nut_user_mdn != null && !nut_user_mdn.equals(""))
				{
					resultYN = DenyCheck(nut_user_mdn, ac_idx);
					if (DataMng.getLogView().equals("1")) {
						Log.d("DDDDD", "resultYN222 : " + resultYN);
					}
				}
				else
				{
					resultYN = DenyCheck("", ac_idx);
					if (DataMng.getLogView().equals("1")) {
						Log.d("DDDDD", "resultYN111 : " + resultYN);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try
			{
				// Example: resultYN "N" with a null email returns "2". With "N" and an email
				// present, control falls through to the requests below.
				if(resultYN.equals("Y"))
				{
					return "1";
				}
				else
				{
					if(nut_user_email != null && !nut_user_email.equals(""))
					{
						
					}
					else
					{
						return "2";
					}
				}

				//계정로그
				HttpGetUserAcIdx();
				// Short pauses between the sequential requests.
				Thread.sleep(100);

				//공지사항		
				HttpNoticeList();
				Thread.sleep(100);
				//BANNER_TOP
				HttpBannerRequestTOP();
				Thread.sleep(100);
				// BANNER_BOT
				HttpBannerRequestBOT();
				Thread.sleep(100);
				// TV BANNER_BOT
				HttpTVBannerRequestBOT();

			} catch (Exception e) {
				Log.d("DDDDD", "AlertDialogExit3 문제가 있어욤....");
			}
			// Reached after the requests or after an exception, and it always leads to
			// MainActivity.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The blocking check comes first, so a blocked user without an email still sees the
			// blocking dialog.
			if ("1".equals(result)) { AlertDialogExit1(); return; }
			if ("2".equals(result)) { AlertDialogExit2(); return; }

			// finish() removes the launch screen from the back stack before MainActivity takes
			// over.
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);

		}
	}
	
	private void showMakeADV()
	{
		// Declared final so the listener can call show() on it.
		final InterstitialAd mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{
				// The ad is shown as soon as it loads. Only onAdLoaded is overridden, so a failed
				// load shows nothing and does not affect startup.
				mInterstitialAd.show();
			}			
		});
		
		mInterstitialAd.loadAd(adRequest);			
	}
	
}
