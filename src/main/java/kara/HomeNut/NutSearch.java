/*
 * Shows a local, language-specific HTML search page in a WebView and lets that page's JavaScript
 * drive native navigation through the Android_Interface bridge. onCreate must construct DataMng
 * and ChangePx before reading the language and sizing the top bar, then it configures the WebView
 * and loads the page. The page records a section and a search word through the bridge, then calls
 * either SearchWrodExec or NutCateOK to open a list screen. The two client classes show the
 * progress bar while a page loads and hide it when loading finishes. The static _NutSearch points
 * at the live instance until that instance is destroyed.
 */
package kara.HomeNut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;
import kara.HomeNut.Util.VariableGS;

@SuppressLint("JavascriptInterface")
public class NutSearch extends Activity {
	private WebView wv;
	private WebSettings mWebSettings;
	private String str_lang,LoadURL;
	private Typeface face,face_bold;
	
	private String  yak_txt,person_txt;
	private static boolean sFactoryInit;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to that same instance.
	 */
	public static Activity _NutSearch;
	private ProgressBar progressBar1;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 타이틀 안보이게
		super.onCreate(savedInstanceState);
		
		// Zero resources turn off the enter animation for this screen.
		overridePendingTransition(0, 0);
		setContentView(R.layout.search_activity);
		_NutSearch=NutSearch.this;
		

		// Both helpers are built with this activity ahead of the static DataMng.getLanguage and
		// ChangePx.Change_px calls below, so keep them first.
		new DataMng(_NutSearch);
		new ChangePx(_NutSearch);
		str_lang= DataMng.getLanguage();
		
		
		//폰트 가져오기
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		
		wv = (WebView)findViewById(R.id.wv);
	
		// The existing params object is edited in place, and the cast assumes the WebView's parent
		// is a LinearLayout; any other parent throws ClassCastException.
		LinearLayout.LayoutParams Wparams = (LinearLayout.LayoutParams)wv.getLayoutParams();
		Wparams.width = LayoutParams.MATCH_PARENT;
		Wparams.height = LayoutParams.MATCH_PARENT;
		
		// Runs after face_bold is loaded because SetTopUI applies it to the title.
		SetTopUI();
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar);
		wv.setWebChromeClient(new webViewChrome());	
		wv.setWebViewClient(new webViewClient());
		wv.setInitialScale(100);
		
		// A language code X selects the asset file nut_search_X.html.
		LoadURL="file:///android_asset/www/html/nut_search_"+str_lang+".html";
		mWebSettings = wv.getSettings();
		mWebSettings.setBuiltInZoomControls(true); //줌 설정 여부
		mWebSettings.setJavaScriptEnabled(true); 
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setPluginState(PluginState.ON);
		mWebSettings.setSupportMultipleWindows(true);
		
		// Registered before loadUrl so the page's scripts can reach Android_Interface from the
		// first load; only @JavascriptInterface methods are callable.
		wv.addJavascriptInterface(new WebAppInterface(this), "Android_Interface"); 
		
		wv.loadUrl(LoadURL);
		
		
	}
	
	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the reference, so it is cleared only when it
		// still points here.
		if (_NutSearch == this) _NutSearch = null;
		super.onDestroy();
	}

	
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The bar becomes visible here and webViewChrome hides it once progress reaches 100;
			// returning true after loadUrl keeps every link inside this WebView.
			progressBar1.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}
	}

	class webViewChrome extends WebChromeClient {
	    @Override
	    public void onProgressChanged(WebView view, int progress) {
	        // Values below 100 move the bar, and 100 means the load is done, so the bar is removed
	        // from layout.
	        if (progress < 100) {
	        	progressBar1.setProgress(progress);
	        } else {
	        	progressBar1.setVisibility(View.GONE);
	        }
	    }
	    
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("http://")) { 
                wv.loadUrl(LoadURL); 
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
	 @Override
	   public void onBackPressed() {
	    // Back steps through the WebView's page history first and leaves the activity only when no
	    // history remains.
	    if ( wv.canGoBack() ) {
		  wv.goBack();
	    } else {
	     super.onBackPressed();
	    }

	 }
	
	
	private void SetTopUI(){
		FrameLayout lay01=(FrameLayout)findViewById(R.id.top_linear);
		// Sizes pass through ChangePx.Change_px, as do the title text size and the close button
		// sizes and margin.
		lay01.getLayoutParams().height=ChangePx.Change_px(90);
		
    	TextView top_title_txt=(TextView)findViewById(R.id.top_title_txt);
    	top_title_txt.setTypeface(face_bold);
		top_title_txt.setTextColor(Color.parseColor("#ffffff"));
		
	    top_title_txt.setShadowLayer(1, 0, 1,  Color.parseColor("#ffb8d4"));
		
		top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(30));
		top_title_txt.setText("검색");
		
		ImageView btn_close=(ImageView) findViewById(R.id.btn_close);
		FrameLayout.LayoutParams bclp = (LayoutParams) btn_close.getLayoutParams();
		bclp.setMargins(0, 0, ChangePx.Change_px(20), 0);
		btn_close.getLayoutParams().width = ChangePx.Change_px(60);
		btn_close.getLayoutParams().height = ChangePx.Change_px(60);
		btn_close.setBackgroundResource(R.drawable.windows_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	
	
	 
    
    /**
     * Holds the page's choices between calls; both fields start empty, so the getters return an
     * empty string until the page sets a value.
     */
    public class WebAppInterface {
        private Context mContext;
        private String select_section="";
        private String search_word="";
        
        WebAppInterface(Context mContext) {
        	this.mContext = mContext;
        }

        @JavascriptInterface
        public void setSection (String val){
        	Log.d("AAAAA", "select_section : "+val);
        	select_section=val;
        	
        }
        
        @JavascriptInterface
        public void setSearchWord (String val){
        	Log.d("AAAAA", "search_word : "+val);
        	search_word=val;
        	// The word is also stored in VariableGS, not just in this bridge.
        	VariableGS.setSearchWord(val);
        	
        }
        
        @JavascriptInterface
        public String getSection (){
        	return select_section;
        }
        
        @JavascriptInterface
        public String getSearchWrod (){
        	return search_word;
        }

        @JavascriptInterface
        public void SearchWrodExec (){
        	// The local shadows the field and takes the last value from setSearchWord, which is
        	// empty if that was never called.
        	String search_word=getSearchWrod();
        	
			Intent intent = new Intent(NutSearch.this,NutSListActivity.class);
			intent.putExtra("s_name", search_word);
			startActivity(intent);
			// Finishing after the launch takes the search screen off the back stack, so Back from
			// the list does not return here.
			finish();
        	overridePendingTransition(0, 0);
        }
        
        
        
      @JavascriptInterface
	  public void NutCateOK(String str_cate){
			VariableGS.setNut_cate(str_cate);
			// The category is stored first, so it is saved even when the section matches none of
			// the three values below, in which case nothing is launched and this screen stays
			// open.
			String select_section=getSection();
			
			Log.d("DDDDD", "select_section666666666 : "+select_section);
			Log.d("DDDDD", "str_cate666666666 : "+str_cate);
			
			
			// Section "P" opens NutPListActivityS, "C" NutCListActivityS, and "Video" the video list.
			// Matching is exact and case-sensitive.
			if(select_section.equals("P")){
				Intent i = new Intent(NutSearch.this, NutPListActivityS.class);
				startActivity(i);
				overridePendingTransition(0,0);
			}else if(select_section.equals("C")){
				Intent i = new Intent(NutSearch.this, NutCListActivityS.class);
				startActivity(i);
				overridePendingTransition(0,0);
			}else if(select_section.equals("Video")){
				Intent i = new Intent(NutSearch.this, NutVideoListActivityS.class);
				startActivity(i);
				overridePendingTransition(0,0);
			}
		    
		}      	
}
    
}
