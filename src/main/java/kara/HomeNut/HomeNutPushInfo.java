/*
 * Shows a single page from the app's web host in a WebView, loaded fresh every time the activity
 * returns to the foreground. onCreate builds the page URL and configures the WebView and its two
 * clients, and onResume then loads it. Page script can call WebAppInterface to read account values
 * from DataMng. webViewClient keeps navigation on the app's own host inside the WebView and hands
 * every other URL to an outside app. The static progress bar is shared by both clients:
 * webViewClient makes it visible, and webViewChrome hides it once a load reaches 100.
 */
package kara.HomeNut;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

public class HomeNutPushInfo extends Activity implements View.OnClickListener{

	public static Activity _HomeNutPushInfo;

	private static ProgressBar mProgressBar;		// 웹로딩
	private WebSettings mWebSettings;				
	private WebView mWebView;
	private String HttpURL="";
	private String ac_idx = "";
	private String mem_idx;
	private Typeface face,face_bold;
	
	@Override
	public void onResume()
	{
		super.onResume();
		// With LOAD_NO_CACHE set below, this fetches the page from the network again on every
		// resume; it relies on onCreate having already set mWebView and HttpURL.
		mWebView.loadUrl(HttpURL);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_webview);

		//초기화
		new ChangePx(this);
		new DataMng(this);
		// A static handle that other classes can use to reach this activity; each new instance
		// overwrites it.
		_HomeNutPushInfo = this;
		this.ac_idx = DataMng.getAc_idx();

		// Debug logging in this class only happens when DataMng.getLogView() returns "1".
		if(DataMng.getLogView().equals("1")){
			Log.d("DDDDD", "ac_idx : " + ac_idx);
		}
		// 호스트 주소를 변수 선언해서 사용
		this.HttpURL = CommonM.url_host + "/mo_kmx_more2.jsp";

		//font
		face = Typefaces.get(getApplicationContext(),"myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		SetTopUI();

		SetWebViewNLoading();
	}

	@Override
	public void onClick(View v) {

		// 클릭했을 경우 액션
		int id = v.getId();

		if(DataMng.getLogView().equals("1")){
			Log.d("HHHHH", "value : " + id);
		}

		if(id == R.id.btn_logo){
			Log.d("GGGGG", "value : " + "1111111111111");
		}

	}

	/**
	 * 앱에서 웹뷰 설정해서 화면 구성
	 */
	private void SetWebViewNLoading(){
		// 웹 뷰 설정할때
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		// Any exception during setup is printed and then swallowed, so onCreate still finishes.
		try{
			mWebView = (WebView)findViewById(R.id.webview);
			mWebView.setWebChromeClient(new webViewChrome());
			mWebView.setInitialScale(100);

			mWebSettings = mWebView.getSettings();
			mWebSettings.setBuiltInZoomControls(true);
			mWebSettings.setJavaScriptEnabled(true);
			// Combined with the reload in onResume, this means content is never served from the
			// WebView cache.
			mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebSettings.setLoadWithOverviewMode(true);
			mWebSettings.setUseWideViewPort(true);

			mWebSettings.setPluginState(WebSettings.PluginState.ON);
			mWebSettings.setSupportMultipleWindows(true);

			mWebSettings.setSupportZoom(false);

			// Page script reaches WebAppInterface as the JavaScript object Android_Interface.
			mWebView.addJavascriptInterface(new WebAppInterface(this), "Android_Interface");
			mWebView.setHapticFeedbackEnabled(false);
			// Returning true consumes every long press, so no selection or context menu appears;
			// together with the disabled haptic feedback, a long press has no visible effect.
			mWebView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			if(DataMng.getLogView().equals("1")){
				Log.d("FFFFF", "HttpURL : " + HttpURL);
			}
			mWebView.setLongClickable(false);
			mWebView.setWebViewClient(new webViewClient());

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop();

	}

	private void SetTopUI(){
	}

	private boolean isAppHost(String url){
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		if(scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))){
			return false;
		}
		String host = target.getHost();
		// If url_host yields no host, appHost is null and equalsIgnoreCase returns false, so every
		// URL is then treated as external.
		String appHost = Uri.parse(CommonM.url_host).getHost();
		return host != null && host.equalsIgnoreCase(appHost);
	}

	// 안드로이드와 자바스크립트 파일간 인터페이스 설정
	public class WebAppInterface{
		private Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public String getAcIdx(){
			String acIdx = DataMng.getAc_idx();
			return acIdx;
		}
		
		/* 이메일 아이디 가져오기 */
		@JavascriptInterface
		public String getUserEmail(){
			String user_email = DataMng.getUserEmail();
			return user_email;
		}
		
		/* 전화번호 가져오기 */
		@JavascriptInterface
		public String getUserMDN(){
			String user_mdn = DataMng.getUserMdn();
			return user_mdn;
		}
	}

	class webViewClient extends WebViewClient{

		/**
		 * Every branch returns true, so the WebView never navigates by itself. Same-host URLs are
		 * loaded here, with the bar shown again; any other URL goes to an outside app, and if none
		 * can handle it the URL is only logged.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if(isAppHost(url)){
				mProgressBar.setVisibility(View.VISIBLE);	
				view.loadUrl(url);
				return true;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				if(DataMng.getLogView().equals("1")){
					Log.d("DDDDD", "no activity for : " + url);
				}
			}

			return true;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			super.onReceivedError(view, errorCode, description, failingUrl);

			if(DataMng.getLogView().equals("1")){
				Log.d("DDDDD", "errorCode : " + errorCode);
			}
		}
	}

	class webViewChrome extends WebChromeClient{

		/**
		 * The bar is only made visible again in webViewClient.shouldOverrideUrlLoading, so after
		 * the first load finishes it stays hidden for loads started any other way.
		 */
		public void onProgressChanged(WebView view, int newProgress){

			if(newProgress < 100){
				mProgressBar.setProgress(newProgress);
			}
			else{
				mProgressBar.setVisibility(View.GONE);
			}
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http://")) {
				mWebView.loadUrl(HttpURL);
				return true;
			}
			// Otherwise allow the OS to handle things like tel, mailto, etc.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;
		}
	}

}
