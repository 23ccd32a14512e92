/*
 * Shows one board post in a WebView with a header and a close button. It reads the post idx, board
 * kind and ac_idx from the intent and loads the post page from CommonM.url_host. A ProgressBar
 * stays up until the page reports full progress. Because it extends BoardActivity, the parent's
 * onCreate runs first and sets up its own layout and list request before this class replaces the
 * content view.
 */
package kara.HomeNut.More;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

public class BoardView extends BoardActivity {
	
	//--------------------------------------------------------------------------------
	// 변수 선언 부분 - 시작
	//--------------------------------------------------------------------------------
	
	DisplayMetrics metrics;
	int heightPixel;
	private FrameLayout View01;
	
	String Board_IDX;
	/**
	 * Hides BoardActivity's field of the same name. The parent's onCreate fills its own copy,
	 * while this class's Set_Top reads this one.
	 */
	String GU_STR = "";
	String ac_idx;
	
	//폰트
	Typeface face;
	Typeface face_bold;
	
	//로그
	private String logView = "1";
	
    private WebView notice_webview;    

    /**
     * Progress indicator for the page load, toggled through setVisbilityProgress.
     */
    private ProgressBar mProgressDialog;
	
	//--------------------------------------------------------------------------------
	// 변수 선언 부분 - 끝
	//--------------------------------------------------------------------------------
	
	// #onCreate
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        // super.onCreate runs all of BoardActivity.onCreate, which sets the board_activity layout,
        // styles that header and starts the list request. The next line then replaces the content
        // with board_view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_view);
        
        //픽셀변환클래스
		new ChangePx(this);
		
		//로그
		new DataMng(this);
		
		face = Typefaces.get(getApplicationContext(), "myfont");
	    face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		
	    //프로그래스 다이얼
	    mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
	    // Raised above its siblings so it stays visible over the page while loading.
	    mProgressDialog.bringToFront();
	    mProgressDialog.setVisibility(View.VISIBLE);
	    
	    View01 = (FrameLayout) findViewById(R.id.notice_web);

	    
		//인텐트 값 읽어오기 & 설정
		Intent i = getIntent();
		// The idx is put into the page URL as is, with no encoding.
		Board_IDX = i.getStringExtra("idx");
		// Must be non-null, because getTopTitleString calls equals on it.
		GU_STR = i.getStringExtra("gu");
		ac_idx = i.getStringExtra("ac_idx");
        
        //상단 설정
		Set_Top();
		
		//공지사항 웹뷰
		notice_webview = (WebView) findViewById(R.id.webview);
        notice_webview.getSettings().setJavaScriptEnabled(true);
        notice_webview.setHorizontalScrollBarEnabled(false);
        notice_webview.setVerticalScrollBarEnabled(false);
        notice_webview.setInitialScale(100);
        // LOAD_NO_CACHE makes each open fetch the post fresh from the server.
        notice_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // 이 옵션을 설정해야 <meta name="viewport" content="width=device-width" /> 옵션이 적용된다.
        notice_webview.getSettings().setLoadWithOverviewMode(true);
        // Together with overview mode, this makes the page honor its viewport meta tag and fit the
        // screen width.
        notice_webview.getSettings().setUseWideViewPort(true);
        notice_webview.getSettings().setSupportMultipleWindows(true);
        notice_webview.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        
        notice_webview.setWebChromeClient(new WebChromeClient() {
        	// Called repeatedly as loading proceeds. Each value below 100 keeps the bar visible,
        	// so 40 shows it and 100 hides it. A later reload shows it again.
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) { 
        		// 다운로드가 시작되면 visibility 
        		setVisbilityProgress(true); 
        		// 다운로드가 100%가 되면 
        		if(newProgress>=100){ 
        			// 프로그래스바 안보일 수 있게끔 gone 변경 
        			setVisbilityProgress(false); 
        		} 
        	} 
        }); 
        
        // 공지사항 타입별
        notice_webview.loadUrl(CommonM.url_host + "/Nut_BoardView.jsp?BBS_idx=" + Board_IDX);
        
    }
 
    //프로그래스바 옵션잡아줌~
    public void setVisbilityProgress(boolean bln) { 
    	// GONE rather than INVISIBLE also frees the bar's space in the layout.
    	if(bln) { 
    		mProgressDialog.setVisibility(View.VISIBLE); 
    	} else { 
    		mProgressDialog.setVisibility(View.GONE); 
    	} 
    } 

    
    
    //--------------------------------------------------------------------------------
 	// 상단 설정 - 알림창
 	//--------------------------------------------------------------------------------

 	private void Set_Top(){
 		LinearLayout.LayoutParams pamz1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ChangePx.Change_px(90));
		pamz1.setMargins(0, 0, 0, 0);
		
		//상단 레이아웃 LINEAR
		LinearLayout basket_top = (LinearLayout) findViewById(R.id.noti_detail_top_linear);
		basket_top.getLayoutParams().height = ChangePx.Change_px(90);
		// The top bar's background is set in code here, unlike in BoardActivity.
		basket_top.setBackgroundResource(R.drawable.top_bg);
		basket_top.setOrientation(LinearLayout.HORIZONTAL);
		
		//알림 타이틀
		TextView notice_detail_top_basket_text = (TextView) findViewById(R.id.noti_detail_top_basket_text);
		notice_detail_top_basket_text.setTypeface(face_bold);
		notice_detail_top_basket_text.setTextColor(Color.parseColor("#ffffff"));
		notice_detail_top_basket_text.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		notice_detail_top_basket_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		// Calls this class's private getTopTitleString. Private methods are not overridden, so
		// BoardActivity's version is never used from here.
		notice_detail_top_basket_text.setText(getTopTitleString(GU_STR));
		notice_detail_top_basket_text.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams ppama = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ppama.setMargins(0, 0, 0, 0);
		notice_detail_top_basket_text.setLayoutParams(ppama);
    	
    	//알림창 닫기버튼
		TextView notice_detail_close_btn = (TextView) findViewById(R.id.notice_detail_close_btn);
		// New LinearLayout params replace the button's own, which assumes its parent in board_view
		// is a LinearLayout.
		LinearLayout.LayoutParams mp1 = new LinearLayout.LayoutParams(ChangePx.Change_px(60), ChangePx.Change_px(60));
		mp1.setMargins(0, 0, ChangePx.Change_px(30), 0);
		notice_detail_close_btn.setLayoutParams(mp1);
		notice_detail_close_btn.setTypeface(face);
		notice_detail_close_btn.setTextColor(Color.parseColor("#ffffff"));
		notice_detail_close_btn.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		notice_detail_close_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		notice_detail_close_btn.setBackgroundResource(R.drawable.windows_close);
		
		notice_detail_close_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes only the detail screen, returning to the list.
				finish();
			}
		});
    }
    
    //--------------------------------------------------------------------------
    // GU값으로 타이틀 텍스트 채우기
    //--------------------------------------------------------------------------
    private String getTopTitleString(String strGu){
    	String rstR = "";
    	
    	if(strGu.equals("NOTICE")){
    		rstR = "공지사항";
    	}else if(strGu.equals("EVENT")){
    		rstR = "이벤트";
    	}else if(strGu.equals("FAQ")){
    		rstR = "자주하는질문";
    	}else if(strGu.equals("YAK")){
    		rstR = "이용약관";	
    	}else if(strGu.equals("USE")){
    		rstR = "이용방법";		
    	}else if(strGu.equals("TOP")){
    		rstR = "[내용보기]";	    		
    	}else{
    		// Unknown kinds are shown verbatim, so "QNA" becomes the title "QNA". A null kind
    		// throws at the first equals.
    		rstR = strGu;
    	}
    	
    	return rstR;
    }
    
}
