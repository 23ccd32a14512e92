/*
 * Shows one question-and-answer entry in a WebView. onCreate reads the entry id from the launching
 * intent and styles the header bar through Set_Top. It then configures the WebView and loads the
 * entry page from CommonM.url_host, with the id as the q_idx query value. A WebChromeClient drives
 * the progress bar through setVisbilityProgress, showing it while the page loads and hiding it
 * once progress reaches 100. The header's close button finishes the activity.
 */
package kara.HomeNut.More;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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

/**
 * Extends QuestView, so QuestView.onCreate runs first, and the mProgressDialog used here is the
 * field declared there.
 */
public class QNAView extends QuestView{
    
    /********** Debug Mode **********/
    private String logView = "1";
    
    private Typeface face;
    private Typeface face_bold;
    private ChangePx ch_px;
    private WebView notice_webview;
    private FrameLayout View01;
    private DataMng datam;
    /**
     * Key passed to getTopTitleString; with "QNA" the header shows "[내용보기]".
     */
    private String GU_STR = "QNA";
    private String q_idx;
    private String ac_idx;
    private DisplayMetrics metrics;
    private int heightPixel;
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate, which sets a layout of its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // QuestView's setup runs here: it sets its own layout, styles its header and starts its
        // list request. The setContentView below replaces that layout, so every findViewById after
        // it searches board_view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_view);
        datam = new DataMng(this);
        ch_px = new ChangePx(this);
        face = Typefaces.get(getApplicationContext(),"myfont");
        face_bold = Typefaces.get_bold(getApplicationContext(),"myfont");
        
        // Rebinds the inherited progress bar to the one in board_view and shows it until the page
        // reports full progress.
        mProgressDialog = (ProgressBar)findViewById(R.id.t_photoview_progressBar);
        mProgressDialog.bringToFront();
        mProgressDialog.setVisibility(View.VISIBLE);
        
        View01              = (FrameLayout)findViewById(R.id.notice_web);
        
        // If the extra is missing, q_idx is null, and the string concatenation in loadUrl puts the
        // text "null" into the URL.
        q_idx               = getIntent().getStringExtra("q_idx");
        Log.d("AAAAA","q_idx : "+q_idx);
        
        Set_Top();
        notice_webview      = (WebView)findViewById(R.id.webview);
        notice_webview.getSettings().setJavaScriptEnabled(true);
        notice_webview.setHorizontalScrollBarEnabled(false);
        notice_webview.setVerticalScrollBarEnabled(false);
        notice_webview.setInitialScale(100);
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of reusing a
        // stored copy.
        notice_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        notice_webview.getSettings().setLoadWithOverviewMode(true);
        notice_webview.getSettings().setUseWideViewPort(true);
        notice_webview.getSettings().setSupportMultipleWindows(true);
        notice_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        notice_webview.setWebChromeClient(new WebChromeClient(){
            @Override 
            public void onProgressChanged(WebView view, int newProgress){
                // Runs on every progress update, so the bar is shown and then hidden in the same
                // call once progress reaches 100. For example, 40 leaves it visible, while 100
                // ends with it gone.
                setVisbilityProgress(true);
                if (newProgress >= 100) {
                    setVisbilityProgress(false);
                }
            }
        });
        
        notice_webview.loadUrl(CommonM.url_host+"/Nut_QNAView.jsp?q_idx="+q_idx);
    }
    
    /**
     * GONE, unlike INVISIBLE, also takes the bar out of the layout.
     */
    public void setVisbilityProgress(boolean op_visible){
        if(op_visible){
            mProgressDialog.setVisibility(View.VISIBLE);
        }else{
            mProgressDialog.setVisibility(View.GONE);
        }
    }
    
    private void Set_Top(){
        LinearLayout top_linear = (LinearLayout)findViewById(R.id.noti_detail_top_linear);
        // Sizes go through ChangePx.Change_px, and text sizes use COMPLEX_UNIT_PX, so the numbers
        // it returns are applied as raw pixels.
        top_linear.getLayoutParams().height = ChangePx.Change_px(90);
        top_linear.setBackgroundResource(R.drawable.top_bg);
        top_linear.setOrientation(LinearLayout.HORIZONTAL);
        
        TextView top_txt = (TextView)findViewById(R.id.noti_detail_top_basket_text);
        top_txt.setTypeface(face_bold);
        top_txt.setTextColor(Color.parseColor("#ffffff"));
        top_txt.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
        top_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
        top_txt.setText(getTopTitleString(GU_STR));
        top_txt.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(
                               ViewGroup.LayoutParams.WRAP_CONTENT, 
                               ViewGroup.LayoutParams.MATCH_PARENT);
        txtParam.setMargins(0, 0, 0, 0);
        top_txt.setLayoutParams(txtParam);
        
        TextView closeBtn = (TextView)findViewById(R.id.notice_detail_close_btn);
        // These new params replace whatever the layout gave the button: 60 by 60 through
        // Change_px, with a right margin of 30.
        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(ChangePx.Change_px(60),ChangePx.Change_px(60));
        fl.setMargins(0, 0, ChangePx.Change_px(30), 0);
        closeBtn.setLayoutParams(fl);
        closeBtn.setTypeface(face);
        closeBtn.setTextColor(Color.parseColor("#ffffff"));
        closeBtn.setShadowLayer(1, 0, 1,  Color.parseColor("#ffb8d4"));
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
        closeBtn.setBackgroundResource(R.drawable.windows_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * Maps a board key to the header title. "TOP", "QNA" and any key not listed all end with the
     * default "[내용보기]", so GU_STR yields that text. A null key would throw NullPointerException at
     * the first equals.
     */
    private String getTopTitleString(String str_Case){
        String reVal = "[내용보기]";
        if(str_Case.equals("NOTICE")){reVal = "공지사항";}
        else if(str_Case.equals("EVENT")){reVal = "이벤트";}
        else if(str_Case.equals("FAQ")){reVal = "자주하는질문";}
        else if(str_Case.equals("YAK")){reVal = "이용약관";}
        else if(str_Case.equals("USE")){reVal = "이용방법";}
        else if(str_Case.equals("TOP")){}
        else if(str_Case.equals("QNA")){reVal = "[내용보기]";}
        return reVal;
    }
}
