/*
 * Shows a page from the app's host (path mo_kmx_more2.jsp) full screen in a WebView, with a
 * progress bar on top that hides when loading reaches 100 percent. onCreate configures the
 * WebView, registers WebAppInterface as "Android_Interface", loads the page, and then installs
 * webViewClient. webViewClient keeps same-host http/https navigation inside the view and opens
 * every other link with an external ACTION_VIEW intent. Script can ask for a URL to be opened
 * externally through SendDataTaskAsync. It can also close the screen or read the account index and
 * an AES-encrypted email from DataMng. Back presses rewind the WebView to its first history entry,
 * then leave the activity.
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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class ADVNotiView extends  Activity{
    /**
     * Set to the current instance in onCreate. WindowClose finishes whatever this holds, which is
     * the most recently created instance.
     */
    public static Activity _ADVActivity;
    int heightPixel;

    DisplayMetrics metrics;


    private Typeface face_bold, face;

    private FrameLayout View01;

    private String  ViewInfo;

    private String strURL= null;


    private WebView mWebView;

    private WebSettings mWebSettings;

    private ProgressBar  mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The feature request comes before setContentView, which it must, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adv_view);

        _ADVActivity=this;

        // Both objects are thrown away immediately. The lines exist only for their constructors'
        // effect with this context, before the static Change_px and DataMng calls later on.
        new ChangePx(this);
        new DataMng(this);

        // The page URL is the shared host plus a fixed path. The same field is reloaded by
        // webViewChrome's http branch.
        strURL= CommonM.url_host + "/mo_kmx_more2.jsp";


        FrameLayout noti_web = (FrameLayout)findViewById(R.id.notice_web);
        noti_web.getLayoutParams().width= LayoutParams.FILL_PARENT;


		/* 폰트 */
        face  = Typefaces.get(getApplicationContext(), "myfont");
        face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

        // Brought to the front so it draws over the WebView in the shared frame. It is hidden only
        // by a progress callback of 100 or more.
        mProgressDialog = (ProgressBar)findViewById(R.id.t_photoview_progressBar) ;
        mProgressDialog.bringToFront();
        mProgressDialog.setVisibility(View.VISIBLE);

        mWebView = (WebView)findViewById(R.id.webview);

        try{
            // Set before loading so the first page's progress is reported to webViewChrome.
            mWebView.setWebChromeClient(new webViewChrome());
            mWebView.setInitialScale(100); // 100%맞춤.
            mWebSettings = mWebView.getSettings();

            // 줌컨트롤 표시
            mWebSettings.setBuiltInZoomControls(true);

            // 원도우 매니저가 지정한 크기로 웹뷰 초기화
            mWebSettings.setLoadWithOverviewMode(true);
            // A wide viewport plus overview mode fits the page's own layout width to the screen on
            // first display.
            mWebSettings.setUseWideViewPort(true);
            // Required so page script can call the bridge registered below.
            mWebSettings.setJavaScriptEnabled(true);
            // With LOAD_NO_CACHE every request goes to the network instead of using stored copies.
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐시
            mWebSettings.setPluginState(WebSettings.PluginState.ON);

            // 줌 지원 안 함
            mWebSettings.setSupportZoom(false);
            // 멀티원도우 지원
            mWebSettings.setSupportMultipleWindows(true);

            // Script sees the bridge as the global Android_Interface. Only @JavascriptInterface
            // methods are exposed.
            mWebView.addJavascriptInterface(new WebAppInterface(this), "Android_Interface");

            mWebView.setHapticFeedbackEnabled(false);

            // Every long press is consumed, and long-click is disabled, so the page shows no
            // selection handles or context menu.
            mWebView.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return (true);
                }
            });
            mWebView.setLongClickable(false);

            mWebView.loadUrl(strURL);


            mWebView.setWebViewClient(new webViewClient());

        }catch(Exception e){
            // Setup errors are only printed. The screen stays open with the progress bar still
            // visible.
            e.printStackTrace();
        }



    }


    /**
     * Builds the top bar: 90 scaled pixels tall, a bold white title with a pink shadow, and a 65
     * by 65 close button, 20 pixels from the right edge, that finishes the activity.
     */
    private void Set_Top(){

        //-- top
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ChangePx.Change_px(90));
        LinearLayout top_main_ln = (LinearLayout)findViewById(R.id.noti_detail_top_linear);
        top_main_ln.getLayoutParams().height=ChangePx.Change_px(90);
        top_main_ln.setBackgroundResource(R.drawable.top_bg);
        top_main_ln.setOrientation(LinearLayout.HORIZONTAL);


        TextView  close = (TextView)findViewById(R.id.noti_detail_top_basket_text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        close.setTypeface(face_bold);
        close.setTextColor(Color.parseColor("#ffffff"));
        close.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
        // The pixel unit keeps the Change_px result from being multiplied by density again.
        close.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(35));
        close.setText("NEWS BLOG LIST");
        close.setGravity(Gravity.CENTER_VERTICAL);

        lp.setMargins(0, 0, 0, 0);
        close.setLayoutParams(lp);


        TextView noti_detail_close_btn = (TextView)findViewById(R.id.notice_detail_close_btn);
        lp = new LinearLayout.LayoutParams(ChangePx.Change_px(65), ChangePx.Change_px(65));
        lp.setMargins(0, 0, ChangePx.Change_px(20), 0);
        noti_detail_close_btn.setLayoutParams(lp);


        noti_detail_close_btn.setTypeface(face);
        noti_detail_close_btn.setTextColor(Color.parseColor("#ffffff"));
        noti_detail_close_btn.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
        noti_detail_close_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
        noti_detail_close_btn.setBackgroundResource(R.drawable.windows_close);
        noti_detail_close_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });



    }





    /////////////뒤로가기///////////////
    @Override

    public void onBackPressed() {

        // A snapshot of history. getCurrentIndex is 0 on the first page loaded.
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();

        if(mWebBackForwardList.getCurrentIndex() > 0 || mWebView.canGoBack())
        {
            Log.d("DDDDD", "222222222");
            // Moves by minus the current index, straight to entry 0. From index 2 it moves -2 to
            // the first page, and a further back press closes the activity.
            mWebView.goBackOrForward(-mWebBackForwardList.getCurrentIndex());
        }
        else
        {
            Log.d("DDDDD", "11111111111");
            super.onBackPressed();
        }
    }



    /**
     * Called by page JavaScript on a background WebView thread. Work that must touch the UI, such
     * as starting an activity, goes through the AsyncTask's main-thread onPostExecute.
     */
    public class WebAppInterface {
        private Context mContext;

        /** 환경변수 설정 */
        WebAppInterface(Context context) {
            mContext = context;
        }

        /** 토스트 팝업 */
        @JavascriptInterface
        public void getInputToast() {
            // Fixed short toast, shown with the context stored at construction.
            Toast.makeText(mContext, "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();
        }


        @JavascriptInterface
        public void OpenUrl(String buId, String buUrl) {


            // buId is passed through but never used by the task; only buUrl is opened.
            new SendDataTaskAsync().execute(buId, buUrl);
        }


        @JavascriptInterface
        public void WindowClose() {


            // Closes the instance in the static field, which may differ from mContext.
            _ADVActivity.finish();
        }


        @JavascriptInterface
        public String getAcIdx() {

            return DataMng.getAc_idx();
        }

        @JavascriptInterface
        public String getUserEmail() throws Exception {

            // Encrypts the email before returning it to the page. Encryption exceptions propagate
            // to the caller.
            return AES.encrypt(DataMng.getUserEmail()  );
        }



    }




    /**
     * Its own strURL hides the activity's field. It is written in doInBackground and read in
     * onPostExecute on the main thread.
     */
    public class SendDataTaskAsync extends AsyncTask<String, Integer, String> {
        String strURL = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... strings) {

            String result = null;
            try {

                String buId = strings[0];
                // The second argument is the URL. A missing argument is caught, leaving strURL
                // empty.
                strURL = strings[1];

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; the URL travels in the field instead.
            return result;
        }

        protected void onPostExecute(String strResult) {

            super.onPostExecute(strResult);

            try {

                Uri u = Uri.parse(strURL);

                Intent i = new Intent(Intent.ACTION_VIEW, u);
                // If no app handles the URI, the exception is caught and printed and nothing
                // opens.
                startActivity(i);
                // Zero animations make the external viewer appear without a transition.
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Same-host http/https URLs load in this WebView. true marks the navigation as
            // handled.
            if (isHostUrl(url)) {
                view.loadUrl(url);
                return(true);
            }

            // Other URLs go to an external handler. EXTRA_APPLICATION_ID lets a browser group
            // links from this package into one window.
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            in.addCategory(Intent.CATEGORY_BROWSABLE);
            in.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            try {
                startActivity(in);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
            // Always true, so non-host URLs never load inside this WebView, even if no handler
            // exists.
            return(true);
        }

        /**
         * Only host and scheme are compared: the host ignoring case, the scheme only http or
         * https. A same-host URL on a different port or path still matches, and a null URL or host
         * does not.
         */
        private boolean isHostUrl(String url) {
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(CommonM.url_host);
            String scheme = target.getScheme();
            String host = target.getHost();
            return host != null && host.equalsIgnoreCase(base.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }


        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress >= 100) {

                mProgressDialog.setVisibility(View.GONE);


            }
        }




    }

    // WebChromeClient 설정
    class webViewChrome extends WebChromeClient {

        /**
         * Hides the bar once progress reaches 100. It is never shown again for later page loads.
         */
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress >= 100) {

                mProgressDialog.setVisibility(View.GONE);



            }
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http:// 로 시작하는지 체크
            boolean isLoginUrl = url.startsWith("http://");
            if (isLoginUrl) {
                // 원래 페이지를 다시 로드
                try {
                    mWebView.loadUrl(strURL);
                } catch (Exception e) {
                }
                return true;
            } else {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                in.addCategory(Intent.CATEGORY_BROWSABLE);
                in.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                try {
                    startActivity(in);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    return false;
                }
            }
        }

    }


}
