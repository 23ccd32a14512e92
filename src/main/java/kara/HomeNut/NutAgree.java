/*
 * Shows a bundled HTML agreement page in a WebView, lets that page call back into Java through a
 * JavaScript bridge, and records permissions and the user's consent in DataMng. On API 23 and
 * above, onCreate first opens a Google account chooser and may request a batch of runtime
 * permissions. The results come back in onActivityResult, which stores the chosen email, and in
 * onRequestPermissionsResult, which marks each granted permission in DataMng and in a matching
 * "Y"/"N" field. The page reads those fields through bridge getters and asks for single
 * permissions through bridge setters. When the page calls NutAgreeOK, the user's consent and alarm
 * defaults are saved, Intro starts and this screen closes.
 */
package kara.HomeNut;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kara.HomeNut.Util.AgreeHttpRequest;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Toaster;
import kara.HomeNut.Util.Typefaces;

public class NutAgree extends Activity {

	private WebView wv;
	private WebSettings mWebSettings;
	private ProgressBar progressBar1;
	/**
	 * Hold the most recently fetched privacy-policy and terms texts, written by the bridge methods
	 * that return them to the page.
	 */
	private String person_txt, yak_txt;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	private Typeface face, face_bold;
	private String LoadUrl = "file:///android_asset/www/html/nut_agree.html";

	/**
	 * Each flag starts as "N" and becomes "Y" only after this activity instance sees the matching
	 * permission granted, either already held or granted in a request result.
	 */
	private String strMDNPermission = "N";
	private String strAccountPermission = "N";
	private String strExternalStorageWritePermission = "N";
	private String strExternalStorageReadPermission = "N";
	private String strPackageInstallPermission = "N";

	private static boolean sFactoryInit = false;
	/**
	 * Identifies the account chooser result in onActivityResult, so other activity results are
	 * ignored there.
	 */
	private int REQUEST_CODE = 3000;
	/**
	 * Set in onCreate and used by setToaster as the context for toasts started from the JavaScript
	 * bridge.
	 */
	public static Activity _NutAgree;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.nut_agree);

		// The account chooser and the permission request both start at creation; their answers
		// arrive later in the two result callbacks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			chooseAccountIntent() ;
			getNsetPermission();
		}
		_NutAgree = NutAgree.this;
		// These objects are not kept; they are built before SetTopUI and the bridge, which call
		// static DataMng and ChangePx methods.
		new DataMng(NutAgree.this);
		new ChangePx(NutAgree.this);

		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		SetTopUI();

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar);
		wv = (WebView) findViewById(R.id.wv);
		wv.setWebChromeClient(new webViewChrome());

		wv.setInitialScale(100);
		mWebSettings = wv.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setSupportMultipleWindows(true);
		// The bridge is registered under "Android_Interface" before loadUrl, so scripts on the
		// first page load can already reach it.
		wv.addJavascriptInterface(new WebAppInterface(this),
				"Android_Interface");
		wv.loadUrl(LoadUrl);

		wv.setWebViewClient(new webViewClient());

	}

	/**
	 * getAccountsPermission 권한 설정
	 */
	@TargetApi(23)
	private void getNsetPermission() {
		// Only GET_ACCOUNTS is checked. If it is denied, all five permissions are requested
		// together; if it is granted, nothing is requested and every flag stays "N" until the page
		// calls a setter.
		int getAccountPermission = checkSelfPermission("android.permission.GET_ACCOUNTS");
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", "getAccountPermission : " + getAccountPermission);
			Log.d("DDDDD", "PackageManager.PERMISSION_DENIED : " + PackageManager.PERMISSION_DENIED);
		}

		if (getAccountPermission == PackageManager.PERMISSION_DENIED) {
			String[] permissions = new String[5];
			permissions[0] = "android.permission.GET_ACCOUNTS";
			permissions[1] = "android.permission.READ_PHONE_STATE";
			permissions[2] = "android.permission.WRITE_EXTERNAL_STORAGE";
			permissions[3] = "android.permission.READ_EXTERNAL_STORAGE";
			permissions[4] = "android.permission.REQUEST_INSTALL_PACKAGES";
			requestPermissions(permissions, 1000);
		}
	}

	/**
	 * MDN 설정
	 */
	@TargetApi(23)
	private void setMDNPermissionLoad() {
		// If the permission is already held, the flag is recorded at once. Otherwise the request
		// uses code 1000, and the answer is recorded in onRequestPermissionsResult. The account
		// and storage loaders below follow the same pattern.
		int getAccountPermission = checkSelfPermission("android.permission.READ_PHONE_STATE");
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", "getAccountPermission : " + getAccountPermission);
			Log.d("DDDDD", "PackageManager.PERMISSION_DENIED : " + PackageManager.PERMISSION_DENIED);
		}

		if (getAccountPermission == PackageManager.PERMISSION_DENIED) {
			String[] permissions = new String[1];
			permissions[0] = "android.permission.READ_PHONE_STATE";
			requestPermissions(permissions, 1000);
		} else {
			DataMng.setMDNPermission("OK");
			strMDNPermission = "Y";
		}
	}

	/**
	 * account 설정
	 */
	@TargetApi(23)
	private void setAccountPermissionLoad() {
		int getAccountPermission = checkSelfPermission("android.permission.GET_ACCOUNTS");
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", "getAccountPermission : " + getAccountPermission);
			Log.d("DDDDD", "PackageManager.PERMISSION_DENIED : " + PackageManager.PERMISSION_DENIED);
		}

		if (getAccountPermission == PackageManager.PERMISSION_DENIED) {
			String[] permissions = new String[1];
			permissions[0] = "android.permission.GET_ACCOUNTS";
			requestPermissions(permissions, 1000);
		} else {
			DataMng.setAccountPermission("OK");
			strAccountPermission = "Y";
		}
	}

	/**
	 * External Storage 설정
	 */

	@TargetApi(23)
	private void setExternalStorageWritePermissionLoad() {
		int getAccountPermission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", "getAccountPermission : " + getAccountPermission);
			Log.d("DDDDD", "PackageManager.PERMISSION_DENIED : " + PackageManager.PERMISSION_DENIED);
		}

		if (getAccountPermission == PackageManager.PERMISSION_DENIED) {
			String[] permissions = new String[1];
			permissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
			requestPermissions(permissions, 1000);
		} else {
			DataMng.setExternalStorageWritePermission("OK");
			strExternalStorageWritePermission = "Y";
		}
	}
	@TargetApi(23)
	private void setExternalStorageReadPermissionLoad() {
		int getAccountPermission = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
		if (DataMng.getLogView().equals("1")) {
			Log.d("DDDDD", "getAccountPermission : " + getAccountPermission);
			Log.d("DDDDD", "PackageManager.PERMISSION_DENIED : " + PackageManager.PERMISSION_DENIED);
		}

		if (getAccountPermission == PackageManager.PERMISSION_DENIED) {
			String[] permissions = new String[1];
			permissions[0] = "android.permission.READ_EXTERNAL_STORAGE";
			requestPermissions(permissions, 1000);
		}
	}

	/**
	 * 사용할 수 있는 account 확인하기
	 */
	private void chooseAccountIntent() {
		// Limits the chooser to accounts of type "com.google"; the picked account comes back with
		// REQUEST_CODE.
		Intent intent = AccountManager.newChooseAccountIntent(null, null,
				new String[]{"com.google"},
				null, null, null, null);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent, as when the chooser is dismissed, leaves the stored email unchanged.
		if (requestCode == REQUEST_CODE && intent != null) {
			Bundle bundle = intent.getExtras();
			// "authAccount" carries the account name, which is saved as the user's email.
			String accountName = bundle.getString("authAccount");
			String accountType = bundle.getString("accountType");
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "Account Name: " + accountName);
				Log.d("DDDDD", "Account Type: " + accountType);
			}
			DataMng.setUserEmail(accountName);
		}
	}

	private void SetTopUI() {

		FrameLayout fl = (FrameLayout) findViewById(R.id.top_linear);
		// The bar height 90 and text size 30 both pass through ChangePx.Change_px before they are
		// applied.
		fl.getLayoutParams().height = ChangePx.Change_px(90);

		TextView tv = (TextView) findViewById(R.id.top_title_txt);
		tv.setTypeface(face);
		tv.setTextColor(Color.parseColor("#ffffff"));
		tv.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));

		String topTxt="개인정보 취급방침 및 약관동의";
		tv.setText(topTxt);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		Log.d("DDDDD", "permissions.length : " + permissions.length);

		// Every request here uses code 1000, so one loop handles both the batch request and single
		// requests. It pairs permissions[i] with grantResults[i]. For example, if READ_PHONE_STATE
		// is granted and GET_ACCOUNTS is denied, strMDNPermission becomes "Y" while
		// strAccountPermission keeps its prior value. A cancelled dialog gives empty arrays, so
		// the loop does nothing.
		if (requestCode == 1000) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				int grantResult = grantResults[i];

				if (permission.equals("android.permission.READ_PHONE_STATE")) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						DataMng.setMDNPermission("OK");
						strMDNPermission = "Y";
					}
				}

				if (permission.equals("android.permission.GET_ACCOUNTS")) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						DataMng.setAccountPermission("OK");
						strAccountPermission = "Y";
					}
				}

				if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						DataMng.setExternalStorageWritePermission("OK");
						strExternalStorageWritePermission = "Y";
					}
				}

				if (permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						DataMng.setExternalStorageReadPermission("OK");
						strExternalStorageReadPermission = "Y";
					}
				}

				if (permission.equals("android.permission.REQUEST_INSTALL_PACKAGES")) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						DataMng.setPackageInstallPermission("OK");
						strPackageInstallPermission = "Y";
					}
				}
			}
		}
	}

	/**
	 * Exposed to the page as "Android_Interface". Its annotated methods run on a WebView
	 * background thread rather than the UI thread.
	 */
	public class WebAppInterface {
		private Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void ActivityFinish() {
			finish();
		}

		@JavascriptInterface
		public void GetYakAgree1() {
			String Toast_Txt = "개인정보 취급방침에 동의하여야 합니다.";

			Toast.makeText(mContext, Toast_Txt, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void GetYakAgree2() {
			String Toast_Txt = "서비스 이용약관에 동의하여야 합니다.";

			Toast.makeText(mContext, Toast_Txt, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public String GetYakTxt_new1() {
			// The HTTP fetch runs in the bridge call itself, so the page's JavaScript call waits
			// until the text is returned.
			person_txt = AgreeHttpRequest.GetYakTxt_n1(DataMng.getLanguage());
			return person_txt;
		}

		@JavascriptInterface
		public String GetYakTxt_new2() {
			yak_txt = AgreeHttpRequest.GetYakTxt_n2(DataMng.getLanguage());
			return yak_txt;
		}

		@JavascriptInterface
		public String getUserPermission() {
			yak_txt = AgreeHttpRequest.GetYakTxt_n2(DataMng.getLanguage());
			return yak_txt;
		}

		@JavascriptInterface
		public void setToaster(String msg) {
			// Uses the UI-thread toast helper because bridge calls do not arrive on the main
			// thread.
			Toaster.showToastInUiThread(_NutAgree, msg);
		}

		@JavascriptInterface
		public String getMDNPermission() {
			return strMDNPermission;
		}

		@JavascriptInterface
		public void setMDNPermission() {
			// Returns before the user answers any dialog, so the page has to read getMDNPermission
			// again later to see the result.
			setMDNPermissionLoad();
		}

		@JavascriptInterface
		public String getAccountPermission() {
			return strAccountPermission;
		}

		@JavascriptInterface
		public void setAccountPermission() {
			setAccountPermissionLoad();
		}

		@JavascriptInterface
		public String getExternalStoragePermission() {
			return strExternalStorageWritePermission;
		}

		@JavascriptInterface
		public void setExternalStoragePermission() {
			setExternalStorageWritePermissionLoad();
		}

		@JavascriptInterface
		public void NutAgreeOK() {
			// Records consent and turns the comment, make and push alarm settings on before
			// handing control to Intro.
			DataMng.setUserAgree("OK");
			DataMng.setCommentAlarm("Y");
			DataMng.setMakeAlarm("Y");
			DataMng.setPushAlarm("Y");

			Intent launchIntent = new Intent(getApplicationContext(),
					Intro.class);
			startActivity(launchIntent);

			// finish() removes this screen from the back stack, and overridePendingTransition(0,
			// 0) then suppresses the switch animation.
			finish();
			overridePendingTransition(0, 0);
		}

		@JavascriptInterface
		public String getOSVersion(){
			String strVersionCodeHasPermisstion = "N";
			// "Y" means runtime permissions apply (API 23+), telling the page whether to offer the
			// permission setters.
			if (Build.VERSION.SDK_INT >= 23) {
				strVersionCodeHasPermisstion	= "Y" ;
			}
			return strVersionCodeHasPermisstion ;
		}

	}

	class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Any navigation the page tries reloads the agreement page. Returning true stops the
			// WebView from loading the requested url itself.
			wv.loadUrl(LoadUrl);
			return true;
		}

	}// Class webViewClient

	class webViewChrome extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {

			// The bar tracks load progress below 100 and is hidden at 100; nothing makes it
			// visible again for later loads.
			if (progress < 100)
				progressBar1.setProgress(progress);
			else {
				progressBar1.setVisibility(View.GONE);
			}

		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("http://")) {
				wv.loadUrl(LoadUrl);
				return true;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());

			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				return false;
			}

			return true;
		}
	}
}
