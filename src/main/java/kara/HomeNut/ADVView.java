/*
 * Shows a full-screen WebView page from the host's /mo_kmx.jsp and lets that page call back into
 * the app through a JavaScript bridge. onCreate configures the WebView, registers WebAppInterface
 * and loads the page. webViewClient then keeps same-origin links inside the WebView and hands
 * other URLs to an external activity. Bridge calls can show toasts, open other screens, pass a URL
 * to SendDataTaskAsync for an external viewer, return stored account values, or close the screen
 * through the static _ADVView reference. Back presses rewind the WebView history to its first
 * entry before finishing the activity.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

/**
 * Full-screen page loaded from CommonM.url_host + "/mo_kmx.jsp", with a JavaScript bridge named
 * "Android_Interface". The static _ADVView holds the most recently created instance, until it is
 * destroyed, so bridge methods can finish it.
 */
public class ADVView extends Activity {
	public static Activity _ADVView;
	
	private FrameLayout View01;
	private WebSettings mWebSettings;
	private WebView mWebView;
	
	private String strURL = null;
	private ProgressBar mProgressDialog;
	DisplayMetrics metrics;
	
	private Typeface face;
	private Typeface face_bold;
	int heightPixel;
	private String ViewInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adv_view);
		
		// Set before the WebView exists, because the bridge methods WindowClose and
		// ViewToastNClose finish the screen through this static field.
		_ADVView = this;
		
		// ChangePx and DataMng are constructed with this activity before their static members are
		// read, such as DataMng.getLogView() just below.
		new ChangePx(this);
		new DataMng(this);
		
		strURL = CommonM.url_host + "/mo_kmx.jsp";
		
		if(DataMng.getLogView().equals("1")){
			Log.d("DDDDD", "ViewInfo : "+ViewInfo);
		}
		
		FrameLayout noti_web = (FrameLayout) findViewById(R.id.notice_web);		
		noti_web.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
		
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		mProgressDialog =  (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		// Raised above the WebView so it stays visible until webViewChrome reports progress of 100
		// and hides it.
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);
	
		mWebView = (WebView) findViewById(R.id.webview);
		try {
			mWebView.setWebChromeClient(new webViewChrome());
			
			mWebView.setInitialScale(100);
			mWebSettings = mWebView.getSettings();
			
			mWebSettings.setBuiltInZoomControls(true);
			mWebSettings.setJavaScriptEnabled(true);
			
			// LOAD_NO_CACHE makes each load go to the network, so server-side page changes show up
			// on the next open.
			mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebSettings.setLoadWithOverviewMode(true);
			mWebSettings.setUseWideViewPort(true);
			mWebSettings.setPluginState(WebSettings.PluginState.ON);
			mWebSettings.setSupportMultipleWindows(true);
			mWebSettings.setSupportZoom(false);
			
			// Exposes WebAppInterface to page scripts as window.Android_Interface; only its
			// methods marked @JavascriptInterface can be called from JavaScript.
			mWebView.addJavascriptInterface(new WebAppInterface(this), "Android_Interface");
			mWebView.setHapticFeedbackEnabled(false);		
			// Consuming long clicks by returning true, together with the disabled haptic feedback,
			// suppresses the WebView's text-selection and context-menu behaviour.
			mWebView.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View view) {
					return true;
				}
			});
			mWebView.setLongClickable(false);
			mWebView.loadUrl(strURL);
			mWebView.setWebViewClient(new webViewClient());
		} catch (Exception e) {
			// A failure while configuring the WebView is only printed, and the activity stays open
			// with whatever setup was reached.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only while it still points at this instance, so destroying an older ADVView does
		// not wipe the reference held by a newer one.
		if (_ADVView == this) _ADVView = null;
		super.onDestroy();
	}
	
	/**
	 * Fixes the title bar height at 90 scaled units, styles the title text and the close button,
	 * and wires the close button to finish this activity.
	 */
	private void Set_Top(){
		//상단(0,0,0,0)
		LinearLayout.LayoutParams Top_Left_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ChangePx.Change_px(90));
		LinearLayout mtop = (LinearLayout)findViewById(R.id.noti_detail_top_linear);
		mtop.getLayoutParams().height = ChangePx.Change_px(90);
		mtop.setBackgroundResource(R.drawable.top_bg);
		mtop.setOrientation(LinearLayout.HORIZONTAL);
		
		//상단(left) 제목(0,0,0,0)
		TextView noti_detail_top_basket_text = (TextView) findViewById(R.id.noti_detail_top_basket_text);
		noti_detail_top_basket_text.setTypeface(face_bold);
		noti_detail_top_basket_text.setTextColor(Color.parseColor("#ffffff"));   
		noti_detail_top_basket_text.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		noti_detail_top_basket_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(35));
		noti_detail_top_basket_text.setText("NEWS BLOG LIST");
		noti_detail_top_basket_text.setGravity(Gravity.CENTER_VERTICAL);	
		LinearLayout.LayoutParams top_title_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		top_title_layout.setMargins(0, 0, 0, 0);
		noti_detail_top_basket_text.setLayoutParams(top_title_layout);
		
		//상단(right) 닫기(0,0,0,0)
		TextView noti_detail_close_btn = (TextView) findViewById(R.id.notice_detail_close_btn);
		LinearLayout.LayoutParams leftspa_lp = new LinearLayout.LayoutParams(ChangePx.Change_px(65), ChangePx.Change_px(65));
		leftspa_lp.setMargins(0, 0, ChangePx.Change_px(20), 0);
		noti_detail_close_btn.setLayoutParams(leftspa_lp);
		
		noti_detail_close_btn.setTypeface(face);
		noti_detail_close_btn.setTextColor(Color.parseColor("#ffffff"));   
		noti_detail_close_btn.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		noti_detail_close_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		noti_detail_close_btn.setBackgroundResource(R.drawable.windows_close);
		
		noti_detail_close_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ADVView.this.finish();
			}
		});
	}	
	
	/**
	 * Carries a URL from the bridge to the UI thread. doInBackground copies params[1] into this
	 * task's own strURL, which shadows the activity's field. onPostExecute then runs on the UI
	 * thread and opens that URL with ACTION_VIEW. A short argument list, or no activity that can
	 * handle the URL, ends in a printed stack trace.
	 */
	public class SendDataTaskAsync extends AsyncTask<String, Integer, String> {
		String strURL   ="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params){
			try {
				String str = params[0];
				strURL   = params[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
				
		@Override    
	    protected void onPostExecute(final String str) {
			super.onPostExecute(str);
			try {
				Uri NewAddUrl = Uri.parse(strURL);
				Intent NewAddintent = new Intent(Intent.ACTION_VIEW, NewAddUrl);
				startActivity(NewAddintent);
				overridePendingTransition(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public class WebAppInterface{
		private Context mContext;
		WebAppInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public void getInputToast(){
			Toast.makeText(mContext, "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();
		}
		
		@JavascriptInterface
		public void OpenUrl(String buId, String buUrl) {
			// Both page arguments go to the task as params[0] and params[1]; the second, the URL,
			// is the one opened.
			new SendDataTaskAsync().execute(buId, buUrl);
		}
		
		@JavascriptInterface
		public void WindowClose() {
			_ADVView.finish();
		}
		
		@JavascriptInterface
	    public String getAcIdx() {
	        return DataMng.getAc_idx();
	    }
		
		@JavascriptInterface
	    public String getUserEmail() throws Exception {
			// The stored email reaches the page only in AES-encrypted form; an exception from
			// encryption is thrown to the bridge caller.
			return AES.encrypt(DataMng.getUserEmail()) ;
	    }
		
		//공지사항, 이벤트
		@JavascriptInterface
		public void ViewNoti() throws Exception {
			Intent intent = new Intent(getApplicationContext(), ADVNotiView.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
		
		@JavascriptInterface
		public void ViewConsult() throws Exception {
			Intent intent = new Intent(getApplicationContext(), ADVConsult.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
		
		//문의 하기 결과후 창 닫기
		@JavascriptInterface
		public void ViewToastNClose() throws Exception {
			try {
				Toast.makeText(ADVView.this, "담당자가 검토 후 연락드리겠습니다.", Toast.LENGTH_LONG).show();
				// Waits 500 ms on the bridge thread before finishing the screen; the long toast is
				// shown by the system, so it can outlast the activity.
				Thread.sleep(500);
				ADVView._ADVView.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Treats a URL as the app's own host when scheme, host and port all match CommonM.url_host,
	 * comparing scheme and host case-insensitively. A URL with no scheme or no host returns false.
	 * Uri.getPort() gives -1 when no port is written, so with a port-less base, the same host
	 * written with an explicit :443 does not match.
	 */
	private boolean isHostUrl(String url) {
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(CommonM.url_host);
		return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
				&& target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
				&& target.getPort() == base.getPort();
	}
	
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Same-origin pages load inside this WebView; any other URL, including other schemes
			// such as tel: or mailto:, goes to an external activity in the browsable category.
			if (isHostUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					// With no activity to handle the URL, the link is dropped after the stack
					// trace is printed.
					ex.printStackTrace();
				}
			}
			// Returning true in both branches tells the WebView the navigation was handled, so it
			// never loads the URL itself.
			return true;
		}
		
		public void onProgressChanged (WebView view, int newProgress) {
			if(newProgress >= 100)
				mProgressDialog.setVisibility(View.GONE);
		}
	}
	
	class webViewChrome extends WebChromeClient{
		@Override
		public void onProgressChanged (WebView view, int newProgress) {
			if(newProgress >= 100)
				mProgressDialog.setVisibility(View.GONE);
		}
		
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			boolean ret = true;
			
			if(url.startsWith("http://")){
				try {
					mWebView.loadUrl(strURL);
				} catch (Exception e) {
					
				}
				ret = true;
			} else {
				ret = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				
				try{
					startActivity(intent);
					ret = true;
				} catch (ActivityNotFoundException ex) {
					ret = false;
				}
			}
			return ret;
		}
	}
	
	/**
	 * Jumps straight to the first entry of the WebView history rather than one step back: with the
	 * current index at 3, goBackOrForward(-3) lands on index 0. Only from the first entry does the
	 * press fall through to the default behaviour, which finishes the activity.
	 */
	public void onBackPressed(){
		WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
		if ((mWebBackForwardList.getCurrentIndex() > 0) || (mWebView.canGoBack())){
			Log.d("DDDDD", "222222222");
			mWebView.goBackOrForward(-mWebBackForwardList.getCurrentIndex());
		}else{
			Log.d("DDDDD", "11111111111");
			super.onBackPressed();
		}
	}
}
