/*
 * Runs the app's startup screen: it checks for a network connection, reads the phone number and
 * account email, and then either sends a user without a stored agreement value to NutAgree or
 * starts UserInfoTaskAsync. The task runs a deny check against the server, registers the device,
 * and fills the static AllArrayList lists with notices and banners, then opens MainActivity or
 * shows one of two exit dialogs. The task's methods and onCreate share state through the instance
 * fields (resultYN, nut_user_mdn, nut_user_email, nut_regid, ac_idx) and through DataMng, so the
 * order of calls in onCreate and doInBackground matters.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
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

public class Intro extends Activity {
	private static final String NOTI_CHANNEL_ID ="HOMENUT";
	/**
	 * Starts as "N" and is overwritten only by a successful DenyCheck parse, so a failed check
	 * keeps this value.
	 */
	private String resultYN = "N";
	private FileUtil fu = new FileUtil();
	private int return_code = 0;
	private static SharedPreferences pref;
	private String UpdateAppVersion;
	private ProgressBar mProgressDialog;
	private int REQUEST_CODE = 3000;
	private static final int DELAY_TIME = 3000;
	private JSONObject jObj;
	private String strDisInfo_width;
	private String strDisInfo_height;
	private String str_agree;
	/**
	 * Placeholder until onCreate reads the stored channel flag; registGCM treats any stored value
	 * other than "OK" as a channel not yet created.
	 */
	private String channel="1";
	private String nut_user_emails,nut_user_mdn,nut_user_email,nut_version,nut_model,nut_device_id,nut_regid,ac_idx;

	ImageView intro_drawable;
	DisplayMetrics metrics;
	
	@Override
	protected void onDestroy(){
		// System.gc() only requests a collection; the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView adds content, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		// Constructed before any of the static DataMng calls below; the instance itself is not
		// kept.
		new DataMng(Intro.this);
		
		// Every getLogView().equals("1") check in this class compares against this value, so with
		// "0" those logs are skipped, while the ungated Log.d calls still run.
		DataMng.setLogView("0");
		
		channel=DataMng.getChannel();
		// A missing or empty flag is stored as "1", which differs from "OK", so registGCM will
		// create the notification channel.
		if (channel==null || channel.equals(""))	{DataMng.setChannel("1");	}
		
		Locale locale = Locale.getDefault();
		String tmp_lang = locale.getDisplayLanguage();
		String dev_lang ="EN";
		// getDisplayLanguage() names the language in the device's own locale, so a Korean device
		// matches the first string and yields "KO"; every other language, English included, leaves
		// "EN".
		if ( tmp_lang.equals("한국어"))	{ dev_lang ="KO"; }	else if( tmp_lang.equals("English" ))	{ dev_lang ="EN";	}
		int tmp_sdkver = Build.VERSION.SDK_INT ;
	    
		DataMng.setUserSDKVersion(""+tmp_sdkver);
		DataMng.setLanguage(""+dev_lang);
	    
		str_agree=DataMng.getUserAgree();
		ac_idx =DataMng.getAc_idx();
		//====동의서

		mProgressDialog = (ProgressBar)findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);
		
		// Both checks false means no connection: the dialog is not cancelable, OK finishes the
		// activity, and the return keeps the task from starting.
		if (CommonM.IsWifiAvailable(this)
				|| CommonM.Is3GAvailable(this) ){

		}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(R.string.network_error_msg);
			alert.setCancelable(false);
			alert.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
			alert.show();
			return;
		}
		
		//====23 버전
		if (tmp_sdkver>=23){
			// On API 23 and above, the number is read only when the stored MDN permission flag is
			// "OK", and the email comes from DataMng instead of the device account; otherwise both
			// fields stay null, and a null email later ends the task with result "2".
			if(DataMng.getMDNPermission().equals("OK")){
				nut_user_mdn = CommonM.getPhoneNumber(this);
				nut_user_email = DataMng.getUserEmail();
				if(DataMng.getLogView().equals("1")){
					Log.d("DDDDD", "nut_user_mdn : "+nut_user_mdn);
					Log.d("DDDDD", "nut_user_email : "+nut_user_email);
				}
			}
		}else{
			nut_user_mdn = CommonM.getPhoneNumber(this);
			nut_user_email = CommonM.GetAccountNumber(this);
			if(DataMng.getLogView().equals("1")){
				Log.d("DDDDD", "nut_user_mdn33333 : "+nut_user_mdn);
				Log.d("DDDDD", "nut_user_email33333 : "+nut_user_email);
			}
		}
		
		// ALL DATA
		if( str_agree!= null && !str_agree.equals("") && !str_agree.equals("null")){
			// registGCM runs before execute() so that nut_regid already holds the token when the
			// background HttpGetUserAcIdx sends it.
			registGCM(); 
			UserInfoTaskAsync userInfoTaskAsync = new UserInfoTaskAsync();
			userInfoTaskAsync.execute();
			
			// These values are stored on the UI thread right after execute(), and HttpGetUserAcIdx
			// reads the email and MDN back from DataMng.
			DataMng.setReg_id(nut_regid);
			DataMng.setUserMdn(CommonM.getPhoneNumber(this));
			DataMng.setUserEmail(nut_user_email);
			DataMng.setUserVersion(ChkAppVersion());
			DataMng.setUserModel(Build.MODEL);
			
			// Display 세로 x, 가로 y 구하기
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}else{
			Intent intent2 = new Intent(getApplicationContext(),NutAgree.class);
			startActivity(intent2);
			finish();
			// Passing 0 for both animations turns off the transition between the two activities.
			overridePendingTransition(0, 0);
		}
	}
	private void registGCM() {
		if(DataMng.getLogView().equals("1")){ Log.d("DDDDD", "DataMng.getChannel() : "+  DataMng.getChannel());}
		
		// Once the channel is created the flag becomes "OK", so later launches skip this block.
		if(!DataMng.getChannel().equals("OK")){
			//====oreo만
			createNotificationChannel();	
			Log.d("DDDDD", "createNotifChannel: created");
			DataMng.setChannel("OK");
		}
		
		// getToken() returns null when no token has been generated yet; HttpGetUserAcIdx sends ""
		// in that case.
		nut_regid= FirebaseInstanceId.getInstance().getToken();
		if(DataMng.getLogView().equals("1")){ Log.d("DDDDD", "reg_id00000000000000 : " + nut_regid); }
		
		DataMng.setReg_id(nut_regid);
	}
	private void createNotificationChannel() {

	    // Notification channels exist only from Android O onward, so older devices skip this whole
	    // method.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
	        String name = "HONENUT";
	        String description = "HONENUT Notification";

	        int importance = NotificationManager.IMPORTANCE_DEFAULT;

	        NotificationChannel channel = new NotificationChannel(NOTI_CHANNEL_ID, name, importance);
	        channel.setDescription(description);
	        channel.setShowBadge(false);
	        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

	        // Register the channel with the system; you can't change the importance
	        // or other notification behaviors after this
	        NotificationManager notificationManager = getSystemService(NotificationManager.class);
	        notificationManager.createNotificationChannel(channel);
	        Log.d("DDDDD", "createNotifChannel: created=HOMENUT");
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, name);
	    }

		
	}
	//******DB서버로 regid 전송하여 저장****
	private void HttpGetUserAcIdx() {
		try{
			// Each value is AES-encrypted before it is sent. If encryption throws, the exception
			// is printed and the request still goes out with whatever the fields hold.
			nut_user_emails=AES.encrypt(DataMng.getUserEmail());
			// This overwrites nut_user_mdn with ciphertext, so the deny check in doInBackground
			// has to run before this method to receive the raw number.
			nut_user_mdn=AES.encrypt(DataMng.getUserMdn());
			if(DataMng.getLogView().equals("1")){ Log.d("DDDDD", "nut_user_emails0000000000 : " + nut_user_emails);
										  Log.d("DDDDD", "nut_user_mdn0000000000 : " + nut_user_mdn);}
			
			nut_version=AES.encrypt(ChkAppVersion());
			nut_model=AES.encrypt(Build.MODEL);
		}catch(Exception e){
			e.printStackTrace();
		}
	
		try{
			// The values go in a GET query. The device id is always empty, and a null registration
			// token becomes "".
			Document doc = Jsoup.connect(CommonM.url_host	+ "/Nut_AccessLog.jsp")
			.data("nut_user_email", nut_user_emails)
			.data("nut_user_mdn", nut_user_mdn)
			.data("nut_device_id", "")
			.data("nut_version", nut_version)
			.data("nut_model", nut_model)
			.data("nut_regid", nut_regid == null ? "" : nut_regid)
			.get();
			
			// doc.text() takes the page's text content, which is parsed as a JSON object that
			// carries ac_idx.
			String json_idx = doc.text();
			if(DataMng.getLogView().equals("1")){ Log.d("DDDDD", "json_idx : " + json_idx); }
			
			try {
				jObj = new JSONObject(json_idx);
				ac_idx 	= jObj.getString("ac_idx");
				// Storing ac_idx lets a later launch read it in onCreate and pass it to DenyCheck.
				DataMng.setAc_idx(ac_idx);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			Log.d("DDDDD", "문제가있어.....");
		}

	}	
	// 배너 광고 TOP 정보 리스트 가져오기.
	private void HttpBannerRequestTOP() {

		try{
			Document doc = Jsoup.connect(CommonM.url_host+ "/Nut_GetMYBannerTOP_n2.jsp")
			.data("nut_lang", DataMng.getLanguage())
			.get();

			String json = doc.text();
			if(DataMng.getLogView().equals("1")){    Log.d("DDDDD", "BANNER_TOP : " + json);}
			try {
				JSONObject object = new JSONObject(json);
				// The fields are assigned in order, so a missing key stops partway; for example,
				// without "b_target" the idx and info fields are updated while target and url keep
				// their earlier values.
				AllArrayList.top_b_idx = object.getString("b_idx");
				AllArrayList.top_b_info = object.getString("b_info");
				if(DataMng.getLogView().equals("1")){    Log.d("DDDDD", "AllArrayList.top_b_info ;:" +AllArrayList.top_b_info);	}
				AllArrayList.top_b_target = object.getString("b_target");
				AllArrayList.top_b_url = object.getString("b_url");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 배너 광고 BOTTOM 정보 리스트 가져오기.
	private void HttpBannerRequestBOT() {
		JSONObject jsonObj=null;
		try{
			Document doc = Jsoup.connect(CommonM.url_host+ "/Nut_GetMYBannerBOT_n1.jsp")
			.data("nut_lang", DataMng.getLanguage())
			.get();

			String json = doc.text();
			jsonObj = new JSONObject(json);
			Banner_list(jsonObj);
		}catch(MalformedURLException e){
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// 배너 정보 리스트 파싱하기.
	private void Banner_list( JSONObject json ) {

		try {
			// A missing "return_code" throws before the loop, so no banners are added.
			return_code = json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("banner_info");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				// Items are appended, and onPreExecute clears these lists so that a relaunch does
				// not duplicate them; a bad item stops the loop, but earlier items stay added.
				AllArrayList.b_idx.add(String.valueOf(item.getString("b_idx")));
				AllArrayList.b_info.add(String.valueOf(item.getString("b_info")));
				AllArrayList.b_target.add(String.valueOf(item.getString("b_target")));
				AllArrayList.b_url.add(String.valueOf(item.getString("b_url")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// TV 배너 광고 BOTTOM 정보 리스트 가져오기.
	private void HttpTVBannerRequestBOT() {
		JSONObject jsonObj=null;
		try{
			Document doc = Jsoup.connect(CommonM.url_host+ "/Nut_GetTVBannerBOT_n1.jsp")
			.data("nut_lang", DataMng.getLanguage())
			.get();

			String json = doc.text();
			jsonObj = new JSONObject(json);
			TVBanner_list(jsonObj);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// TV 배너 정보 리스트 파싱하기.
	private void TVBanner_list( JSONObject json ) {

		try {
			return_code = json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("tv_banner_info");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				// Each field is AES-decrypted before it is stored, and any exception here is
				// swallowed without a log.
				AllArrayList.tv_b_idx.add(String.valueOf(AES.decrypt(item.getString("tv_b_idx"))));
				AllArrayList.tv_b_info.add(String.valueOf(AES.decrypt(item.getString("tv_b_info"))));
				AllArrayList.tv_b_target.add(String.valueOf(AES.decrypt(item.getString("tv_b_target"))));
				AllArrayList.tv_b_url.add(String.valueOf(AES.decrypt(item.getString("tv_b_url"))));
				
				if(DataMng.getLogView().equals("1")){
					Log.d("BBBBB", "tv_b_idx : " + AES.decrypt(item.getString("tv_b_idx")));
					Log.d("BBBBB", "tv_b_info : " + AES.decrypt(item.getString("tv_b_info")));
					Log.d("BBBBB", "tv_b_target : " + AES.decrypt(item.getString("tv_b_target")));
					Log.d("BBBBB", "tv_b_url : " + AES.decrypt(item.getString("tv_b_url")));
				}
			
			}
		} catch (Exception e) {
		}
	}
	// 공지사항 리스트 가져오기.
	private void HttpNoticeList() {

		try{
			Document doc = Jsoup.connect(CommonM.url_host+ "/Nut_Top1234_n1.jsp")
			.data("nut_cp",  "P")
			.data("nut_lang",  DataMng.getLanguage())
			.get();

			String json = doc.text();
			JSONObject jsonObj = new JSONObject(json);
			Notice_list(jsonObj);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 공지사항 리스트 파싱하기.
	private void Notice_list( JSONObject json ) {
		try {
			// The count is discarded, but a missing "total_count" throws before the loop, so no
			// notices are added.
			json.getInt("total_count");
			JSONArray jArray = json.getJSONArray("n_data");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				AllArrayList.n_idx.add(String.valueOf(item.getString("n_idx")));
				AllArrayList.n_title.add(String.valueOf(item.getString("n_title")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 앱 버전 가져오기.
	private String ChkAppVersion() {
		// Returns null when the package lookup fails, and that null is then stored in DataMng and
		// encrypted in HttpGetUserAcIdx.
		String app_version = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			app_version = packageInfo.versionName;
		} catch (Exception e) { }
		return app_version;
	}
	// 다이알로그 종료 (CASE 1)
	private void AlertDialogExit1(){
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		// Shown by onPostExecute for result "1". It cannot be cancelled, and OK finishes the
		// activity.
		alert_confirm.setMessage("고객님은 차단대상이므로 접근이 불가능합니다. 문의사항은 help@contact.example으로 메일 부탁드립니다.").setCancelable(false).setPositiveButton("확인",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) { Log.d("OOO", "확인"); finish();  }
			});
		AlertDialog alert = alert_confirm.create();
		alert.setTitle("확인");
		alert.setIcon(R.drawable.finish);
		alert.show();
	}
	// 다이알로그 종료 (CASE 2)
	private void AlertDialogExit2(){
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		// Shown by onPostExecute for result "2", with the same non-cancelable finish behavior.
		alert_confirm.setMessage("해당 단말기는 서비스를 지원하지 않습니다.").setCancelable(false).setPositiveButton("확인",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) { Log.d("OOO", "확인"); finish();  }
			});
		AlertDialog alert = alert_confirm.create();
		alert.setTitle("확인");
		alert.setIcon(R.drawable.finish);
		alert.show();
	}
		// 차단 리스트 가져오기.
		private String DenyCheck(String nut_user_mdn, String ac_idx) {

			try{
				// Sends the raw number (or "") with the stored ac_idx, and expects a JSON object
				// whose "result" is "Y" for a blocked user.
				Document doc = Jsoup.connect(CommonM.url_host	+ "/Nut_DenyCheck_n1.jsp")
							.data("nut_user_mdn", nut_user_mdn)
							.data("ac_idx",     ac_idx)
							.get();
				
				String json = doc.text();
				if(DataMng.getLogView().equals("1")){
					Log.d("DDDDD", "json : " + json);
				}
				JSONObject jObj2 = new JSONObject(json);
				resultYN  = jObj2.getString("result");
				
				
				if(DataMng.getLogView().equals("1")){
					Log.d("DDDDD", "result : " + resultYN);
				}
			}catch(Exception e){
				// On any failure the method returns the field unchanged, which is "N" on the first
				// call.
				Log.d("DDDDD", "DENY Check : 문제가.있어욤...");
			}
			return resultYN;
		}
		
		
		/**
		 * Runs the deny check and the startup downloads off the UI thread. onPostExecute then
		 * shows the blocked or unsupported-device dialog, or else opens MainActivity.
		 */
		public class UserInfoTaskAsync extends AsyncTask<String, Integer, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before doInBackground, so the static lists are empty
				// before the parsers append to them.
				AllArrayList.MyListBotBannerClear();
				AllArrayList.MyListNoticeClear();
				AllArrayList.MyArrayListClear();
				AllArrayList.TVListBotBannerClear();
			}
			@Override
			protected String doInBackground( String... params ) {
				try {
					// A null or empty number is sent to the server as "".
					if( nut_user_mdn!= null && !nut_user_mdn.equals("")){
						resultYN  = DenyCheck(nut_user_mdn, ac_idx);
						if(DataMng.getLogView().equals("1")){   Log.d("DDDDD", "resultYN222 : " + resultYN);  }
					}
					else{
						resultYN  = DenyCheck("",ac_idx);
						if(DataMng.getLogView().equals("1")){   Log.d("DDDDD", "resultYN111 : " + resultYN);  }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// A "Y" result ends the task with the blocked dialog. Otherwise, a missing email
					// ends it with the unsupported-device dialog.
					if (resultYN.equals("Y") ){
						return "1";
					}else{
						if (nut_user_email== null || nut_user_email.equals("")){
							return "2";
						}
					}
					
					// The requests run one after another with 100 ms pauses. Any exception,
					// including an interrupted sleep, skips the remaining downloads and still
					// returns null, so MainActivity opens with whatever lists were filled.
					HttpGetUserAcIdx();
					Thread.sleep(100);
					HttpNoticeList();
					Thread.sleep(100);
					HttpBannerRequestTOP();
					Thread.sleep(100);
					HttpBannerRequestBOT();
					Thread.sleep(100);
					HttpTVBannerRequestBOT();
				} catch (Exception e) {
					Log.d("DDDDD", "AlertDialogExit3 문제가 있어욤....");
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Runs on the UI thread. A null result falls through to MainActivity, and finish()
				// removes this screen from the back stack.
				if ("1".equals(result)) { AlertDialogExit1(); return; }
				if ("2".equals(result)) { AlertDialogExit2(); return; }
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		}
}
