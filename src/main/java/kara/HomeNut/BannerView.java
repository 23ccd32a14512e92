/*
 * Shows one banner's content page in a WebView under a styled title bar with a close button.
 * onCreate reads the banner index from the launching Intent's "b_idx" extra and builds the title
 * bar through Set_Top. It then loads Nut_BannerView.jsp with that index in the query string. The
 * progress bar is shown while the page loads and hidden once the chrome client reports progress of
 * 100.
 */
package kara.HomeNut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

public class BannerView extends Activity { 
	
	private FrameLayout View01;
	private WebView notice_webview;

	private ProgressBar mProgressDialog;
	DisplayMetrics metrics;
	
	Typeface face;
	Typeface face_bold;
	
	int heightPixel;
	private String b_idx;
	private String b_title; 

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.board_view);
		
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		
		mProgressDialog =  (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);
		
		// ChangePx is constructed before Set_Top, which calls ChangePx.Change_px for every size it
		// sets.
		new ChangePx(this);
		
		View01 = (FrameLayout) findViewById(R.id.notice_web);		
		
		Intent intent = getIntent();
		// Without this extra, b_idx is null, and string concatenation puts the text "null" into
		// the query string of the loaded URL.
		b_idx = intent.getStringExtra("b_idx");
		
		if(DataMng.getLogView().equals("1")){
			Log.d("OOO", "b_idx  : " + b_idx);
		}

		Set_Top();
		
		//웹뷰 적용
		notice_webview = (WebView)findViewById(R.id.webview);
		notice_webview.getSettings().setJavaScriptEnabled(true);
		notice_webview.setHorizontalScrollBarEnabled(false);
		notice_webview.setVerticalScrollBarEnabled(false);
		notice_webview.setInitialScale(100);
		notice_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		notice_webview.getSettings().setLoadWithOverviewMode(true);
		notice_webview.getSettings().setUseWideViewPort(true);
		notice_webview.getSettings().setSupportMultipleWindows(true);
		notice_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Each progress callback first shows the bar and then hides it once progress reaches 100,
		// so a new navigation in the page makes it reappear.
		notice_webview.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				setVisbilityProgress(true);
		        if (progress >= 100) {
		        	setVisbilityProgress(false);
		        }
		    }
		});
		notice_webview.loadUrl(CommonM.url_host + "/Nut_BannerView.jsp?b_idx=" + b_idx);
		
	}
	
	/**
	 * true shows the bar; false uses GONE, which also removes it from layout.
	 */
	public void setVisbilityProgress(boolean isview){
		if(isview){
			mProgressDialog.setVisibility(View.VISIBLE);
		}else{
			mProgressDialog.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Fixes the title bar height at 90 scaled units, sets the fixed "[내용보기]" title and wires the
	 * close button to finish this activity.
	 */
	private void Set_Top(){
	
		//상단(0,0,0,0)
		LinearLayout.LayoutParams Top_Left_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ChangePx.Change_px(90));
		Top_Left_Params.setMargins(0, 0, 0, 0);
		LinearLayout mtop = (LinearLayout)findViewById(R.id.noti_detail_top_linear);
		mtop.getLayoutParams().height = ChangePx.Change_px(90);
		mtop.setBackgroundResource(R.drawable.top_bg);
		mtop.setOrientation(LinearLayout.HORIZONTAL);
		
		//상단(left) 제목(0,0,0,0)
		TextView noti_detail_top_basket_text = (TextView) findViewById(R.id.noti_detail_top_basket_text);
		noti_detail_top_basket_text.setTypeface(face);
		
		noti_detail_top_basket_text.setTextColor(Color.parseColor("#ffffff"));   
		noti_detail_top_basket_text.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		noti_detail_top_basket_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		noti_detail_top_basket_text.setText("[내용보기]");
		noti_detail_top_basket_text.setGravity(Gravity.CENTER_VERTICAL);	
		LinearLayout.LayoutParams top_title_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		top_title_layout.setMargins(0, 0, 0, 0);
		noti_detail_top_basket_text.setLayoutParams(top_title_layout);
		
		//상단(right) 닫기(0,0,0,0)
		TextView noti_detail_close_btn = (TextView) findViewById(R.id.notice_detail_close_btn);
		LinearLayout.LayoutParams leftspa_lp = new LinearLayout.LayoutParams(ChangePx.Change_px(60), ChangePx.Change_px(60));
		leftspa_lp.setMargins(0, 0, ChangePx.Change_px(30), 0);
		noti_detail_close_btn.setLayoutParams(leftspa_lp);
		
		noti_detail_close_btn.setTypeface(face);
		noti_detail_close_btn.setTextColor(Color.parseColor("#ffffff"));   
		noti_detail_close_btn.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		noti_detail_close_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		noti_detail_close_btn.setBackgroundResource(R.drawable.windows_close);
		
		noti_detail_close_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				BannerView.this.finish();
			}
		});
	}
	
	/**
	 * Maps a board code to its Korean page title and falls back to "Notice" for any other code;
	 * title must not be null, since equals is called on it.
	 */
	private String getTopTitleString(String title){
		String ret_title = "";
		
		if(title.equals("NOTICE")){
			ret_title = "공지사항";
		}else if(title.equals("EVENT")){
			ret_title = "이벤트";
		}else if(title.equals("FAQ")){
			ret_title = "자주하는질문";
		}else if(title.equals("YAK")){
			ret_title = "이용약관";
		}else if(title.equals("USE")){
			ret_title = "이용방법";
		}else{
			ret_title = "Notice";
		}
		return ret_title;
	}
}
