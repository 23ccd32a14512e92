/*
 * Shows the detail screen for one item whose data arrives as Intent extras: icon, title, download
 * and like counts, description, action buttons, and a paged list of user comments. onCreate reads
 * the extras and builds the header and buttons. It then queues background tasks that fetch the
 * edit/delete/pay flags, report the view, and load the first comment page. Comments arrive as
 * string rows, and AddComments spreads them over six parallel sub_ lists on the main thread.
 * CommentMyAdapter reads those lists by position and calls AddList for the next page when the list
 * nears its end. Posting or deleting a comment reloads the screen by starting a fresh NutInfo with
 * the same extras and finishing this one.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import kara.HomeNut.Pay.PayIntent;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FileUtil;
import kara.HomeNut.Util.HttpRequest;
import kara.HomeNut.Util.ImageUtil;
import kara.HomeNut.Util.InfoHttpRequest;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.RecycleUtils;
import kara.HomeNut.Util.Toaster;
import kara.HomeNut.Util.Typefaces;
import kara.HomeNut.Util.UrlDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutInfo extends Activity implements OnClickListener,OnScrollListener {

	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private static final List<String> PERMISSIONS =  Arrays.asList("publish_actions");

	/**
	 * Static reference to the most recently created instance, assigned in onCreate. The
	 * browser-download task hands it to Toaster from a background thread.
	 */
	public static Activity _NutInfo;
	private UrlDownloader uid;
	private AdView adView;

	private static String nut_check;

	/**
	 * Set to true when a comment response reports total_count 0, and to false for any other count.
	 * Both comment loaders write it.
	 */
	private boolean DATA_END = false;
	/**
	 * Static, so every instance shares these. The scroll listener overwrites both on each near-end
	 * scroll event before it decides whether to request a page.
	 */
	private static int loadedItems, page;
	private int PAGE = 0;
	/**
	 * Page numbers the scroll listener has already seen. A page is requested only the first time
	 * its number shows up here. It is a raw list, so the numbers are stored as boxed Integers, and
	 * contains(page) autoboxes to match them.
	 */
	private ArrayList loadedPages;

	TextView share_cnt_text;
	TextView like_cnt_text;

	ImageView like_icon;
	
	/**
	 * The process-wide ImageLoader singleton, set and configured in ImageViewTopUI. The adapter
	 * also draws commenter pictures with it and with options, so ImageViewTopUI must run before
	 * any comment row is drawn.
	 */
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private boolean pendingPublishReauthorization = false;
	
	boolean DATA_CHANGE = false;
	
	String IMG_URL = "";
	
	private ArrayList<String> name;
	private ArrayList<String> comment;
	private ArrayList<String> like_cnt;
	private ArrayList<String> share_cnt;
	private ArrayList<String> thum_url;
	private ArrayList<String> delete;
	private ArrayList<String> c_idx;
	
	private ArrayList<String> regdate;
	
	/**
	 * Static account index, refreshed from DataMng in every onCreate. It is compared with each
	 * comment's sub_ac_idx to decide whether that row offers a delete menu, and it is sent with
	 * comments and download counts.
	 */
	private static String ac_idx = "";
	
	/**
	 * Written by UpdateLikeCount on a background thread and read afterwards in onPostExecute. "Y"
	 * makes the like task show a toast instead of updating the count label.
	 */
	private String like_chk_YN = "N";
	
	
	ProgressBar mProgressDialog;	//웹에서 데이터 받아오는동안 프로그래스바
	ProgressDialog pdia;

	ViewPager photoviewPager;
	
	DisplayMetrics metrics;
	
	private FileUtil fu;
	
	//커뮤니티
	private String nut_idx;
	private String nut_title;
	private String nut_icon;
	private String nut_url;
	
	private String nut_apk_url; 
	private String nut_package;
	private String nut_down_cnt;
	/**
	 * Starts as the value of the extra and is replaced by the server's count after a like request.
	 * The current value is passed on whenever the screen reloads itself.
	 */
	private String nut_like_cnt;
	private String nut_category;
	/**
	 * Holds the raw description from the extra, so that reloads pass it on unchanged. nut_comment1
	 * is the plain-text form used for display and for the edit screen.
	 */
	private String nut_comment;
	private String nut_comment1;
	private String nut_gubun;
	
	private TextView txt_nut_download;
	
    private String nut_qr_url;
    
    private EditText write_txt_edit;
    
    /**
     * The six sub_ lists are parallel: index i in every list belongs to the same comment. The
     * adapter counts rows by sub_nut_idx alone, so any code that appends must append to all six,
     * as AddComments does.
     */
    private ArrayList<String> sub_nut_idx;
    private ArrayList<String> sub_ac_idx;
	private ArrayList<String> sub_user_email;
	private ArrayList<String> sub_user_pic;
	private ArrayList<String> sub_nut_comment;
	private ArrayList<String> sub_nut_regdate;
	
	private ListView comment_list;
	private CommentMyAdapter adapter;
	
	Typeface face;
    Typeface face_bold;
    
    Handler mHandler = new Handler();
    
    private boolean mListLock = true;	
    
    public static SharedPreferences pref;
    
    private String nut_regdate;
    
	private int wi = 0;
	
	/**
	 * Defaults to "O" and is overwritten by HttpRequest.getBrowser inside the edit/delete check
	 * task. The pay button is wired only when this value is "O" and the server check returned "Y".
	 */
	private String nut_browser = "O";
	
	/**
	 * Counts onResume calls, starting from 1. It is only written to the log.
	 */
	private int int_increase = 1;
	
    @Override
    protected void onDestroy() {
    	
    	// Clears both caches of the shared loader singleton, so images cached by other screens
    	// that use it are dropped as well. It then cancels pdia if one exists and recycles the
    	// whole view tree before super.onDestroy.
    	if (imageLoader != null) {
            imageLoader.clearDiscCache();
            imageLoader.clearMemoryCache();
        }
    	if (pdia != null) {
    		pdia.cancel();
    	}
    	RecycleUtils.recursiveRecycle(getWindow().getDecorView());
    	System.gc();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	int_increase ++ ;
    	Log.d("DDDDD", "onResume() : "+int_increase);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// A window feature must be requested before any content is added, which is why this call
    	// comes before super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 		//타이틀바 없애는것
    	super.onCreate(savedInstanceState);
        
        setContentView(R.layout.nut_info);

        _NutInfo = this;
        
        // DataMng and ChangePx are constructed with this activity before any of their static
        // methods are called below; every size in the layout code goes through ChangePx.Change_px.
        new DataMng(this);
        new ChangePx(NutInfo.this);
        // Must run before setCommentZone, which hands sub_nut_idx to the adapter by reference, and
        // before the first-page task whose rows AddComments appends to these lists.
        SetArrayNew();
        
        face = Typefaces.get(getApplicationContext(),"myfont");
        face_bold = Typefaces.get_bold(getApplicationContext(),"myfont");
        
        loadedPages = new ArrayList();
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        
        mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
        mProgressDialog.bringToFront();	
        // The bar is shown immediately; the onPostExecute of ClickAsyncTask and of
        // PhotoDataPhotoAsyncTask each hide it again when they finish.
        mProgressDialog.setVisibility(View.VISIBLE);
              
    	 Intent i = getIntent();
               
        nut_idx = i.getStringExtra("nut_idx");
        nut_title = i.getStringExtra("nut_title");
        nut_icon = i.getStringExtra("nut_icon");
        nut_url = i.getStringExtra("nut_url");
        // Every extra is null if the caller left it out. nut_apk_url is dereferenced a few lines
        // below, so a missing value throws NullPointerException inside onCreate.
        nut_apk_url = i.getStringExtra("nut_apk_url");
        nut_package = i.getStringExtra("nut_package");
        nut_down_cnt = i.getStringExtra("nut_down_cnt");
        nut_like_cnt = i.getStringExtra("nut_like_cnt");
        nut_category = i.getStringExtra("nut_category");
        nut_comment  = i.getStringExtra("nut_comment");
        
        nut_comment1 = nut_comment;
        // The description is converted from HTML to plain text, and then each "____" becomes a
        // line break, so "a____b" shows as two lines.
        nut_comment1 = Html.fromHtml(nut_comment1).toString().replace("____", "\n");
        
        
        nut_gubun = i.getStringExtra("nut_gubun");
        
        ac_idx = DataMng.getAc_idx();
        
        
        //QR코드 주소 저장
        int lastIndex1 = nut_apk_url.lastIndexOf(".");
        nut_qr_url = nut_apk_url.substring(0, lastIndex1);
        nut_qr_url = nut_qr_url + "_QR.png";
        
        // Debug output is written only when DataMng.getLogView() returns "1"; the same guard
        // appears throughout.
        if (DataMng.getLogView().equals("1")) {
            Log.d("DDDDD", "nut_idx : "+nut_idx);
        	Log.d("DDDDD", "nut_browser : "+nut_browser);
        	 Log.d("XX", "nut_idx : "+nut_idx);
             Log.d("XX", "nut_title : "+nut_title);
             Log.d("XX", "nut_icon : "+nut_icon);
             Log.d("XX", "nut_url : "+nut_url);
             Log.d("XX", "nut_package : "+nut_package);
             Log.d("XX", "nut_down_cnt : "+nut_down_cnt);
             Log.d("XX", "nut_like_cnt : "+nut_like_cnt);
             Log.d("XX", "nut_category : "+nut_category);
             Log.d("XX", "nut_comment : "+nut_comment1);
             Log.d("XX", "ac_idx : "+ac_idx);
        }
        
        
        SetTopUI();
        
        ImageViewTopUI();
        // AsyncTask.execute runs tasks one at a time on a shared serial executor. So the
        // edit/delete check queued in ImageViewTopUI runs first, then this view report, then the
        // first comment page.
        ClickAsyncTask er = new ClickAsyncTask();
		er.execute();
		
		PhotoDataPhotoAsyncTask em = new PhotoDataPhotoAsyncTask();
		em.execute();
		
        // setCommentZone runs synchronously here. That guarantees comment_list and adapter exist
        // before PhotoDataPhotoAsyncTask.onPostExecute, which is posted to the main thread later,
        // calls SetListView.
        setCommentZone();
        setCommentWriteZoneUI();
        
        showADV();
    }
    /**
     * Sizes the header bar and the close button. The title reads "[title] " followed by a string
     * resource, and the close button simply finishes the activity.
     */
    private void SetTopUI() {
    	/** 상단영역 */
        FrameLayout top_linear = (FrameLayout)findViewById(R.id.top_linear);
        top_linear.getLayoutParams().height = ChangePx.Change_px(90);		//영역 높이 
        
        TextView top_title_txt = (TextView)findViewById(R.id.top_title_txt);
        top_title_txt.setTypeface(face_bold);
        top_title_txt.setTextColor(Color.parseColor("#ffffff"));
        top_title_txt.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
        top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        top_title_txt.setText("["+nut_title+"] "+getString(R.string.nutinfo_nutinfo));
        
        /** 닫기버튼 */
        ImageView btn_close = (ImageView)findViewById(R.id.btn_close);
        FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) btn_close.getLayoutParams();
        params.setMargins(0, 0, ChangePx.Change_px(20), 0);
        btn_close.getLayoutParams().width = ChangePx.Change_px(60);
        btn_close.getLayoutParams().height = ChangePx.Change_px(60);
        btn_close.setBackgroundResource(R.drawable.windows_close);

        btn_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
            });
    }
    
    /**
     * Builds the icon, title, counts and action row, and initialises the shared image loader. It
     * queues the server check whose "check|date" reply decides which of the edit, delete and pay
     * buttons appear. The like, report and preview actions and the description box are wired
     * synchronously.
     */
    private void ImageViewTopUI() {
    	 final ImageView iv_top = (ImageView) findViewById(R.id.icon_img);
         FrameLayout.LayoutParams igp = (android.widget.FrameLayout.LayoutParams) iv_top.getLayoutParams();
         igp.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(20), ChangePx.Change_px(10), ChangePx.Change_px(10));
         igp.width = ChangePx.Change_px(180);
         igp.height = ChangePx.Change_px(180);
         
         imageLoader = ImageLoader.getInstance();
     	
     	// The options are kept in a field because the comment adapter reuses them for commenter
     	// pictures. They show a stub while loading and the finish drawable for empty URIs,
     	// downsample by powers of two, cache in memory and on disk, and fade in over 1000 ms.
     	options = new DisplayImageOptions.Builder()
     	.showStubImage(R.drawable.stub_image) // 로딩중일때
     	.showImageForEmptyUri(R.drawable.finish) // 빈 URL일때
     	.resetViewBeforeLoading()
     	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
     	.bitmapConfig(Bitmap.Config.ARGB_8888)
     	.delayBeforeLoading(50)
     	.cacheInMemory().cacheOnDisc()
     	.displayer(new FadeInBitmapDisplayer(1000))
     	.build();
     	
     	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
     	.defaultDisplayImageOptions(options)
     	.build();
     	imageLoader.init(config);
     	
     	// The header icon is set only when loading completes. On failure the view keeps whatever
     	// it already showed.
     	imageLoader.loadImage(nut_icon, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv_top.setImageBitmap(loadedImage);
			}
		});
    	
        TextView txt_nut_title = (TextView) findViewById(R.id.txt_nut_title);
        txt_nut_title.setPadding(ChangePx.Change_px(210), ChangePx.Change_px(20), 0, 0);
        txt_nut_title.setText("[" + nut_title + "]");
        txt_nut_title.setTextColor(Color.parseColor("#385aa1"));
        txt_nut_title.setTypeface(face_bold);

        txt_nut_download = (TextView) findViewById(R.id.txt_nut_download);
        txt_nut_download.setPadding(ChangePx.Change_px(210), ChangePx.Change_px(60), 0, 0);
        txt_nut_download.setTextColor(Color.parseColor("#385aa1"));
        txt_nut_download.setTypeface(face);
        txt_nut_download.setText(getString(R.string.nutinfo_download) + " "+nut_down_cnt + getString(R.string.nutinfo_count));
        
        LinearLayout nut_linear_install = (LinearLayout) findViewById(R.id.install_delete_zone);
        FrameLayout.LayoutParams lineLayout = (android.widget.FrameLayout.LayoutParams) nut_linear_install.getLayoutParams();
        lineLayout.setMargins(ChangePx.Change_px(210), ChangePx.Change_px(120), 0, 0);

        
        TextView txt_nut_install = (TextView) findViewById(R.id.txt_nut_install);
        LinearLayout.LayoutParams mPlaceLayout = (LinearLayout.LayoutParams) txt_nut_install.getLayoutParams();
        mPlaceLayout.width = ChangePx.Change_px(100);
        mPlaceLayout.height = ChangePx.Change_px(60);
        txt_nut_install.setBackgroundResource(R.drawable.btn_image);
        txt_nut_install.setTextColor(Color.parseColor("#009fe0"));
        txt_nut_install.setTypeface(face_bold);

        txt_nut_install.setText(getString(R.string.nutinfo_install));
        txt_nut_install.setOnClickListener(new OnClickListener() {
            // This click fetches the item icon off the main thread and then, in onPostExecute,
            // builds a home-screen shortcut to nut_url from it.
            public void onClick(View v) {
                //설치하기
                appInstalledOrNot("kara." + nut_package);
                new AsyncTask<Void, Void, Bitmap>() {
                	@Override
                	protected Bitmap doInBackground(Void... params) {
                		return ImageUtil.getBitmapFromURL(nut_icon);
                	}

                	@Override
                	protected void onPostExecute(Bitmap shortCutIcon) {
                		CreateShortCut(shortCutIcon);
                	}
                }.execute();
            }
            });
        
        //수정,삭제부분
        new AsyncTask<Void, Void, String>() {
        	@Override
        	protected String doInBackground(Void... params) {
        		// nut_browser is assigned here, before the check string is returned. That way
        		// onPostExecute, which runs after this method returns, already sees the fetched
        		// value when it decides about the pay button.
        		nut_browser = HttpRequest.getBrowser(nut_idx);
        		return InfoHttpRequest.HttpAppDelCheck(nut_idx);
        	}

        	@Override
        	protected void onPostExecute(String rList) {
      	// The reply is split on "|" and exactly two tokens are read, the check flag and a
      	// registration date. A reply with fewer tokens makes nextToken throw
      	// NoSuchElementException on the main thread.
      	StringTokenizer st = new StringTokenizer(rList, "|");
      	
      	String check_YN = st.nextToken();
      	String reg_date = st.nextToken();
      	
      	if (DataMng.getLogView().equals("1")) {
            Log.d("DDDDD", "YN : "+check_YN);
            Log.d("DDDDD", "ac_idx : "+ac_idx);
      	}
      	  
        TextView txt_nut_edit = (TextView) findViewById(R.id.txt_nut_edit);
        LinearLayout.LayoutParams mEditLayout = (LinearLayout.LayoutParams) txt_nut_edit.getLayoutParams();
        mEditLayout.width = ChangePx.Change_px(100);
        mEditLayout.height = ChangePx.Change_px(60);
        txt_nut_edit.setBackgroundResource(R.drawable.btn_image);
        txt_nut_edit.setTextColor(Color.parseColor("#009fe0"));
        		
        // Edit is offered only when the flag is "Y" and CommonM.DateCha(reg_date) returns 0 or
        // more; a negative result hides it. If DateCha throws, the stack trace is printed and the
        // button keeps its layout state with no text or listener.
        if (check_YN.equals("Y")) {
        	//수정가능하니?
        	int cha_date;
        	
			try {
				cha_date = CommonM.DateCha(reg_date);
				
				if (DataMng.getLogView().equals("1")) {
					Log.d("DDDDD", "cha_date : "+cha_date);
				}
				if (cha_date >= 0) {
					
					mEditLayout.setMargins(ChangePx.Change_px(10), 0, 0, 0);
					txt_nut_edit.setTextColor(Color.parseColor("#009fe0"));
					txt_nut_edit.setBackgroundResource(R.drawable.btn_image);
	                txt_nut_edit.setTypeface(face_bold);
	                txt_nut_edit.setText(R.string.nutinfo_edit);
	                txt_nut_edit.setVisibility(View.VISIBLE);
	                txt_nut_edit.setOnClickListener(new OnClickListener() {
	                    public void onClick(View v) {
	                        //수정하기
	                    	
	                    	//nut 수정페이지로 넘어간다
	                    	Intent i = new Intent(getApplicationContext(),NutEdit.class);
                            
                            i.putExtra("nut_idx", nut_idx);
                            i.putExtra("nut_title", nut_title);
                            // The edit screen receives the plain-text description, not the raw
                            // HTML kept in nut_comment.
                            i.putExtra("nut_comment", nut_comment1);
                            
                            NutInfo.this.startActivity(i);
                            NutInfo.this.overridePendingTransition(0, 0);
	                    	
	                    }
	                });
				}else{
					txt_nut_edit.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
                
        }else{
        	txt_nut_edit.setVisibility(View.INVISIBLE);
        }
        
        
        TextView txt_nut_delete = (TextView) findViewById(R.id.txt_nut_delete);
        LinearLayout.LayoutParams mDelLayout = (LinearLayout.LayoutParams) txt_nut_delete.getLayoutParams();
        mDelLayout.width = ChangePx.Change_px(100);
        mDelLayout.height = ChangePx.Change_px(60);
        txt_nut_delete.setBackgroundResource(R.drawable.btn_image);
        txt_nut_delete.setTextColor(Color.parseColor("#009fe0"));
        
        // Delete is visible when the server flag is "Y" or when the current account index is one
        // of four fixed values. Otherwise it is hidden but still takes its space, since INVISIBLE
        // keeps it in the layout.
        if (check_YN.equals("Y") || ac_idx.equals("18") || ac_idx.equals("15") || ac_idx.equals("5366") || ac_idx.equals("115351")) {
        	mDelLayout.setMargins(ChangePx.Change_px(10), 0, 0, 0);
        	txt_nut_delete.setTextColor(Color.parseColor("#009fe0"));
        	txt_nut_delete.setBackgroundResource(R.drawable.btn_image);
            txt_nut_delete.setTypeface(face_bold);
            txt_nut_delete.setText(R.string.nutinfo_delete);
            txt_nut_delete.setTextColor(getResources().getColorStateList(R.color.text_select_blue));
            txt_nut_delete.setVisibility(View.VISIBLE);
            txt_nut_delete.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                	//삭제하기
                	Log.d("OOO", "삭제버튼");
                	AlertDialogDelete();
                }
            });
        }else{
        	txt_nut_delete.setVisibility(View.INVISIBLE);
        }
        
        
        
        TextView txt_nut_pay = (TextView) findViewById(R.id.txt_nut_pay);
        LinearLayout.LayoutParams mPayLayout = (LinearLayout.LayoutParams) txt_nut_pay.getLayoutParams();
        mPayLayout.setMargins(ChangePx.Change_px(10), 0, 0, 0);
        mPayLayout.width = ChangePx.Change_px(100);
        mPayLayout.height = ChangePx.Change_px(60);

        txt_nut_pay.setTypeface(face_bold);
        txt_nut_pay.setBackgroundResource(R.drawable.btn_pay);
        txt_nut_pay.setTextColor(Color.parseColor("#FFFFFF"));
        
        // Pay needs both the server flag "Y" and nut_browser "O". The button text is set only in
        // this branch, and any other combination leaves the button invisible with no listener.
        if (check_YN.equals("Y") && nut_browser.equals("O")) {
        	txt_nut_pay.setText(R.string.nutinfo_pay);
            txt_nut_pay.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //결제 화면으로
                Intent i1 = new Intent(getApplicationContext(), PayIntent.class);
                i1.putExtra("nut_idx", nut_idx);
                i1.putExtra("nut_title", nut_title);
                i1.putExtra("nut_icon", nut_icon);
                i1.putExtra("nut_url", nut_url);
                i1.putExtra("nut_apk_url", nut_apk_url);
                i1.putExtra("nut_package", nut_package);
                NutInfo.this.startActivity(i1);
                System.gc();
                NutInfo.this.overridePendingTransition(0, 0);
            }
            });
        }else{
    		txt_nut_pay.setVisibility(View.INVISIBLE);
        }
        	}
        }.execute();
        
        //like share comment check share zone
        LinearLayout like_share_zone = (LinearLayout) findViewById(R.id.like_share_zone);
        LinearLayout.LayoutParams scrollLayout = (LinearLayout.LayoutParams) like_share_zone.getLayoutParams();
        scrollLayout.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(0), 0, 0);
        like_share_zone.setLayoutParams(scrollLayout);
        
         like_icon = (ImageView) findViewById(R.id.like_icon);
        	like_icon.setImageResource(R.drawable.icon_like);
        	like_icon.getLayoutParams().width = ChangePx.Change_px(40);
        	like_icon.getLayoutParams().height = ChangePx.Change_px(40);
        
        like_cnt_text = (TextView) findViewById(R.id.like_cnt);
        like_cnt_text.setPadding(ChangePx.Change_px(5), 0, 0, 0);
        like_cnt_text.setTypeface(face);
        like_cnt_text.setTextColor(Color.parseColor("#385aa1"));
        like_cnt_text.setText(nut_like_cnt);
        	
        TextView like_txt = (TextView) findViewById(R.id.like_txt);
        like_txt.setPadding(ChangePx.Change_px(5), 0, 0, 0);
        like_txt.setTypeface(face);
        like_txt.setTextColor(Color.parseColor("#385aa1"));
        
        like_txt.setText(R.string.nutinfo_like);
        like_txt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	//좋아요 하기
				UpdateLikeCountAsyncTask il = new UpdateLikeCountAsyncTask();
				il.execute();
            }
            });
        
        ImageView singo_icon = (ImageView) findViewById(R.id.singo_icon);
        android.widget.LinearLayout.LayoutParams simg = (android.widget.LinearLayout.LayoutParams) singo_icon.getLayoutParams();
        simg.leftMargin = ChangePx.Change_px(10);
        simg.width = ChangePx.Change_px(40);
        simg.height = ChangePx.Change_px(40);
        
        TextView singo_txt = (TextView) findViewById(R.id.singo_txt);
        singo_txt.setPadding(ChangePx.Change_px(5), 0, 0, 0);
        singo_txt.setTypeface(face);
        singo_txt.setTextColor(Color.parseColor("#385aa1"));
        singo_txt.setText(R.string.nutinfo_singo);
        singo_txt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //신고하기
            	new AsyncTask<Void, Void, String>() {
            		@Override
            		protected String doInBackground(Void... params) {
            			// Asks the server whether this user has already reported the item. "Y"
            			// shows the already-reported toast, and "N" opens the confirmation dialog.
            			// Any other reply, including the empty string HttpSingoAppCheck returns on
            			// failure, does nothing.
            			return HttpSingoAppCheck();
            		}

            		@Override
            		protected void onPostExecute(String tokent) {
            	if (DataMng.getLogView().equals("1")) {
            		Log.d("OOO", "신고버튼");
            		Log.d("OOO", "YN : "+tokent);
            	}
				if (tokent.equals("Y")) {
					Toast.makeText(getApplicationContext(), "이미 신고하였습니다.", Toast.LENGTH_SHORT).show();
				}
            	if (tokent.equals("N")) {
            		AlertDialogSingo();
				}
            		}
            	}.execute();
            }
            });
        
        ImageView preview_icon = (ImageView) findViewById(R.id.preview_icon);
        LinearLayout.LayoutParams simg1 = (LinearLayout.LayoutParams) preview_icon.getLayoutParams();
        simg1.leftMargin = ChangePx.Change_px(10);
        simg1.width = ChangePx.Change_px(40);
        simg1.height = ChangePx.Change_px(40);
        preview_icon.setLayoutParams(simg1);

        
        TextView preview_txt = (TextView) findViewById(R.id.preview_txt);
        preview_txt.setPadding(ChangePx.Change_px(5), 0, 0, 0);
        preview_txt.setTypeface(face);
        preview_txt.setTextColor(Color.parseColor("#385aa1"));
        preview_txt.setText(R.string.nutinfo_preview);
        preview_txt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if (DataMng.getLogView().equals("1")) {
            		Log.d("DDDDD", "PreView.................");
				}
            	
            	try {
            		//새창으로 URL 보여주기 & 카운트 누적
            		UserPreViewTaskAsync uita = new UserPreViewTaskAsync();
    				uita.execute();
            	   		String url = nut_url;
    					Intent i = new Intent(Intent.ACTION_VIEW);
    					i.setData(Uri.parse(url));
    					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            });

        //comment zone
        LinearLayout comment_zone = (LinearLayout) findViewById(R.id.comment_zone);
        LinearLayout.LayoutParams comment_zone_p = (LinearLayout.LayoutParams) comment_zone.getLayoutParams();
        comment_zone_p.setMargins(ChangePx.Change_px(15), ChangePx.Change_px(5), ChangePx.Change_px(15), 0);
        comment_zone.setLayoutParams(comment_zone_p);
        
        
        ImageView image_nut_line = (ImageView) findViewById(R.id.image_nut_line);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) image_nut_line.getLayoutParams();
        linearLayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
        linearLayoutParams.height = ChangePx.Change_px(1);

        image_nut_line.setBackgroundResource(R.drawable.line);

        TextView comment_title_txt = (TextView) findViewById(R.id.txt_nut_comment1);
        comment_title_txt.setPadding(ChangePx.Change_px(5), ChangePx.Change_px(15), 0, 0);
        comment_title_txt.setTextColor(Color.parseColor("#385aa1"));
        comment_title_txt.setTypeface(face_bold);
        comment_title_txt.setText(R.string.nutinfo_comment);

        ScrollView scrollview = (ScrollView) findViewById(R.id.txt_nut_comment_scroll);
        LinearLayout.LayoutParams scrollLayout1 = (LinearLayout.LayoutParams) scrollview.getLayoutParams();
        scrollLayout1.width = LinearLayout.LayoutParams.FILL_PARENT;
        // The description box has a fixed scaled height, so a long description scrolls inside it
        // rather than stretching the screen.
        scrollLayout1.height = ChangePx.Change_px(180);

        TextView comment_txt = (TextView) findViewById(R.id.txt_nut_comment2);
        comment_txt.setPadding(ChangePx.Change_px(5), ChangePx.Change_px(10), ChangePx.Change_px(10), 0);
        comment_txt.setTextColor(Color.parseColor("#385aa1"));
        comment_txt.setTypeface(face);
        comment_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
        comment_txt.setText(nut_comment1);
    }
    
    
    private void setCommentZone() {
        	 comment_list = (ListView) findViewById(R.id.comment_list);
        	 comment_list.setCacheColorHint(Color.TRANSPARENT);
         // The adapter keeps sub_nut_idx by reference. Rows appended later plus a
         // notifyDataSetChanged call show up without creating a new adapter.
         adapter = new CommentMyAdapter(this,R.layout.comment_listview_row,sub_nut_idx);
         comment_list.setAdapter(adapter);
         adapter.notifyDataSetChanged();
    }
    
    // The comments of the first page, one row each; the lists take them on the main thread (AddComments).
    public ArrayList<String[]> getHttpCommentData() { 
    	// Runs on a background thread. It POSTs nut_idx form-encoded and parses JSON holding
    	// total_count and a comment_data array. total_count 0 marks DATA_END and returns an empty
    	// list; on any failure the trace is printed and the rows decoded so far are returned,
    	// possibly none.
    	ArrayList<String[]> rows = new ArrayList<String[]>();
    	mListLock = true; 
    		
        try {
        	URL Url;

        	Url  = new URL(CommonM.url_host+"/Nut_CommComment_n1.jsp?");
             // URLConnection을 얻음    
        	HttpURLConnection http =  (HttpURLConnection) Url.openConnection();
             
             // Connection setup may take up to 5 seconds, but each read may wait only 1 second. A
             // slow reply therefore ends in a SocketTimeoutException, which is caught below and
             // yields an empty list.
             http.setConnectTimeout(5 * 1000); //5초
 			 http.setReadTimeout(1 * 1000); //1초    
             
             // web page 요청 설정
             http.setDefaultUseCaches(false);
             http.setUseCaches(false);
             http.setDoInput(true);
             http.setDoOutput(true);
             http.setRequestMethod("POST");
             http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
             
             StringBuffer buffer = new StringBuffer();
			 buffer.append("nut_idx").append("=").append(URLEncoder.encode(String.valueOf(nut_idx), "UTF-8"));
             
             OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
             PrintWriter writer = new PrintWriter(outStream);
             writer.write(buffer.toString());
             writer.flush();
             
             // response 데이터 가져오기
             InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
                 BufferedReader reader = new BufferedReader(tmp);
                 StringBuilder builder = new StringBuilder();
                 String str;
                 
                 // readLine drops the line breaks, so the body is joined into one string before
                 // JSON parsing; a multi-line JSON body still parses.
                 while ((str = reader.readLine()) != null) {
                     builder.append(str);
                 }
                 writer.close();
                 
                 String json = builder.toString();
                 
                 if (DataMng.getLogView().equals("1")) {
                	 Log.d("CCC", "커뮤니티 json: " + json);                	 
                 }
                 
                 JSONObject jObject  = new JSONObject(json);
                 JSONArray jArray = jObject.getJSONArray("comment_data");
                 
                 int test_int = jObject.getInt("total_count");
                 
                 if (test_int == 0) {
                	 DATA_END = true;
                     mListLock = true;
                 }else{
                 
                 DATA_END = false;
             
                 for (int i = 0; i < jArray.length(); i++) {
                     rows.add(CommentRow(jArray.getJSONObject(i)));
                 }
                 }     
                 
                 
             } catch (Exception e) {
         
                 e.printStackTrace();
             }
        return rows;
    }
    
    
    /**
     * Same request and parsing as the first page, but it also posts nut_page and sets no timeouts,
     * so the connection defaults apply. For example, idx 37 and idx1 2 post
     * "nut_idx=37&nut_page=2"; both are ints, so no URL encoding is needed.
     */
    public ArrayList<String[]> getPageCommentData(int idx,int idx1) { 
    	ArrayList<String[]> rows = new ArrayList<String[]>();
    	mListLock = true; 
    	
        try {
        	URL Url;

        	Url  = new URL(CommonM.url_host+"/Nut_CommPageComment_n1.jsp?");
        	// URLConnection을 얻음  
        	
        	HttpURLConnection http =  (HttpURLConnection) Url.openConnection();
            
            // web page 요청 설정 
            http.setDefaultUseCaches(false);
            http.setUseCaches(false);
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
             
            StringBuffer buffer = new StringBuffer();
            buffer.append("nut_idx").append("=").append(idx);
            buffer.append("&").append("nut_page").append("=").append(idx1);
            
    
            OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(outStream);
            writer.write(buffer.toString());
            if (DataMng.getLogView().equals("1")) {
            	 Log.d("SSS", "커뮤니티: " + buffer.toString());
            }
            
            writer.flush(); 
             
            // response 데이터 가져오기
            InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder builder = new StringBuilder();
            String str;
            
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            writer.close();
            
            String json = builder.toString();
            
              if (DataMng.getLogView().equals("1")) { Log.d("CCC", "커뮤니티 json: " + json); }
                 
                 JSONObject jObject  = new JSONObject(json);
                 JSONArray jArray = jObject.getJSONArray("comment_data");
                 
                 int test_int = jObject.getInt("total_count");
                 
                 if (test_int == 0) {
                	 DATA_END = true;
                     mListLock = true;
                 }else{
                 
                 DATA_END = false;
             
                 for (int i = 0; i < jArray.length(); i++) {
                     rows.add(CommentRow(jArray.getJSONObject(i)));
                 }
                 }     
                 
                 
             } catch (MalformedURLException e) {
          e.printStackTrace();
            } catch (IOException e) {
          e.printStackTrace();
            } catch (Exception e) {
         
                 e.printStackTrace();
             }
        return rows;
    }
    
    // One comment of a reply, read whole, in the order of the sub_ lists.
    private String[] CommentRow(JSONObject jPhoto) throws Exception {
    	// Three of the six fields pass through AES.decrypt. If any field is missing or fails to
    	// decrypt, the exception reaches the caller's catch, which ends the loop, so later
    	// comments in that response are dropped. The array order matches the indices AddComments
    	// reads.
    	return new String[] {
    	strTrim(String.valueOf(jPhoto.getString("nut_idx"))),
    	strTrim(String.valueOf(jPhoto.getString("ac_idx"))),
    	strTrim(String.valueOf(AES.decrypt(jPhoto.getString("sub_nut_user_email")))),
    	strTrim(String.valueOf(AES.decrypt(jPhoto.getString("sub_nut_user_pic")))),
    	strTrim(String.valueOf(AES.decrypt(jPhoto.getString("sub_nut_comment")))),
    	strTrim(String.valueOf(jPhoto.getString("sub_nut_regdate")))};
    }
    
    /**
     * Called only from onPostExecute, on the main thread. Appending there keeps the lists from
     * changing while the adapter reads them during layout.
     */
    private void AddComments(ArrayList<String[]> rows) {
    	for (String[] row : rows) {
    		sub_nut_idx.add(row[0]);
    		sub_ac_idx.add(row[1]);
    		sub_user_email.add(row[2]);
    		sub_user_pic.add(row[3]);
    		sub_nut_comment.add(row[4]);
    		sub_nut_regdate.add(row[5]);
    	}
    }
    
    private void setCommentWriteZoneUI() {
        LinearLayout comment_write_zone = (LinearLayout) findViewById(R.id.comment_write_zone);
        LinearLayout.LayoutParams comment_write_zone_p = (LinearLayout.LayoutParams) comment_write_zone.getLayoutParams();
        comment_write_zone_p.setMargins(ChangePx.Change_px(15), ChangePx.Change_px(5), 0, 0);
        comment_write_zone.setLayoutParams(comment_write_zone_p);

        write_txt_edit = (EditText) findViewById(R.id.write_txt_edit);
        write_txt_edit.setTypeface(face_bold);
        write_txt_edit.getLayoutParams().width = ChangePx.Change_px(560);
        write_txt_edit.getLayoutParams().height = ChangePx.Change_px(90);
        write_txt_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
        write_txt_edit.setHint(R.string.nutinfo_comment_msg);
        write_txt_edit.setSelected(false);
        write_txt_edit.clearFocus();

        ImageView write_btn = (ImageView)findViewById(R.id.write_btn);
        write_btn.getLayoutParams().width = ChangePx.Change_px(60);
        write_btn.getLayoutParams().height = ChangePx.Change_px(60);

        // The write button goes through the activity's own onClick, which checks for empty text
        // before any request is made.
        write_btn.setOnClickListener(this);
    }
    
    
    /**
     * Runs from CommentWirteAsyncTask.doInBackground. Empty text sends nothing. Otherwise it posts
     * nut_idx, ac_idx and the AES-encrypted comment, and reads the reply without inspecting it.
     * After a one-second pause it starts a new NutInfo with the same extras and finishes this one,
     * so the new instance loads the list with the comment included.
     */
    public void SendCommentData() { 
    	
    	mListLock = true; 

        try {
        	
        	String c_comment_write_text = write_txt_edit.getText().toString();
        	Log.d("SSS", "comment_write_text : " + c_comment_write_text);
        	
        	if (c_comment_write_text.equals("") || c_comment_write_text == null) {
        		
			}else{
        	
        	URL Url;
        	String data1 = CommonM.url_host+"/Nut_CommentOK_n1.jsp?";
            // URL 설정  

            Url = new URL(data1);
            // URLConnection을 얻음  
            HttpURLConnection objConn = (HttpURLConnection) Url.openConnection();  
            // web page 요청 설정 
            objConn.setDefaultUseCaches(false);
            objConn.setUseCaches(false);
            objConn.setDoInput(true);
            objConn.setDoOutput(true);
            objConn.setRequestMethod("POST");
            objConn.setRequestProperty("content-type",  "application/x-www-form-urlencoded"); 
            
            StringBuffer buffer = new StringBuffer();
            buffer.append("nut_idx").append("=").append(nut_idx);
            buffer.append("&").append("ac_idx").append("=").append(ac_idx);
            buffer.append("&").append("nut_comment").append("=").append(AES.encrypt(c_comment_write_text));
             
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(objConn.getOutputStream(),"UTF-8"));
            writer.write(buffer.toString());
            writer.flush(); 
            writer.close(); 
            
            if (DataMng.getLogView().equals("1")) {
            	 Log.d("SSS", "커뮤니티33333333333 : " + buffer.toString());
            }
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(objConn.getInputStream(),"UTF-8"));              
        	 StringBuilder builder = new StringBuilder();
             String str;
             
             while ((str = reader.readLine()) != null) {
                 builder.append(str);
             }
             
            Thread.sleep(1000);
             
            Intent i1 = new Intent(getApplicationContext(), NutInfo.class);
              
            i1.putExtra("nut_idx", nut_idx);
            i1.putExtra("nut_title", nut_title);
            i1.putExtra("nut_icon", nut_icon);
            i1.putExtra("nut_url", nut_url);
            i1.putExtra("nut_apk_url", nut_apk_url);
            i1.putExtra("nut_package", nut_package);
            i1.putExtra("nut_down_cnt", nut_down_cnt);
            i1.putExtra("nut_like_cnt", nut_like_cnt);
            i1.putExtra("nut_category", nut_category);
            i1.putExtra("nut_comment", nut_comment);
            
            // Reloading is done by relaunching rather than by appending locally; the new instance
            // fetches page 0 again from the server.
            startActivity(i1);
            this.finish();
            System.gc();
            overridePendingTransition(0, 0);
            
            adapter.notifyDataSetChanged();
			}
             
             }catch(MalformedURLException e) 

               {

                e.printStackTrace();

               } 


               catch (IOException e) 

               { 

                   e.printStackTrace();

               }catch (Exception e){
                   e.printStackTrace();
               }
    }
    
    /**
     * 지정한 페이지의 댓글을 불러와 목록에 추가
     */
    private void AddList(final int idx) {
    	if (DataMng.getLogView().equals("1")) {
    		Log.d("SSSSS", "nut_page : "+idx);
		}
    	new AsyncTask<Void, Void, ArrayList<String[]>>() {
    		@Override
    		protected ArrayList<String[]> doInBackground(Void... params) {
    			// nut_idx is parsed as an int on the background thread. A value that is not a
    			// number throws NumberFormatException there.
    			return getPageCommentData(Integer.parseInt(nut_idx),idx);
    		}

    		@Override
    		protected void onPostExecute(ArrayList<String[]> rows) {
    			AddComments(rows);
    			adapter.notifyDataSetChanged();
    		}
    	}.execute();
    	}
    
    
    private int PageClac(int offset) {
    	int k;
    	// offset / 10 is integer division, so Math.round receives a whole number and the result is
    	// always rounded down. For example, 23 gives 2 and 9 gives 0.
    	k =  Math.round(offset / 10);
    	return k;
    }
    
       	
    /**
     * Decodes the content at the given URI into a bitmap and re-encodes it as JPEG at quality 100.
     * If the stream cannot be opened, it returns null.
     */
    public byte[] convertImageToByte(String uri)
    {
        byte[] data = null;
        byte[] buff = null;
        Uri imageUri = Uri.parse(uri);
         
        try
        {
            Bitmap bmp = BitmapFactory.decodeStream(getBaseContext().getContentResolver().openInputStream(imageUri));
             
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
             
            buff = baos.toByteArray();
            data = buff;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
         

        return data;
    }

    /**
     * Returns true when every element of subset is found in superset, using contains, so an empty
     * subset yields true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
   
	/**
	 * 해당 nut에 좋아요 갯수 올려주기 
	 * @return
	 */
	private boolean UpdateLikeCount() {
		// POSTs nut_idx and the account index, then reads nut_like_check and nut_like_cnt from the
		// JSON reply into the fields. It returns true once both are read and false on any
		// exception, leaving both fields at their previous values.
		try {
			URL Url;	
			String msg_url = CommonM.url_host+"/Nut_Like.jsp?";
			Url  = new URL(msg_url);
			HttpURLConnection http =  (HttpURLConnection) Url.openConnection(); 
			http.setDefaultUseCaches(false);
	        http.setUseCaches(false);
	        http.setDoInput(true);
	        http.setDoOutput(true);
	        http.setRequestMethod("POST");
	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
	        
	        // This local copy shadows the static ac_idx field but is read from the same DataMng
	        // getter.
	        String ac_idx = DataMng.getAc_idx();
	        
	        StringBuffer buffer = new StringBuffer();
	        buffer.append("nut_idx").append("=").append(nut_idx).append("&");
			buffer.append("ac_idx").append("=").append(ac_idx);
			
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(http.getOutputStream(),"UTF-8") );
			writer.write(buffer.toString());
			writer.flush();
			
			if (DataMng.getLogView().equals("1")) {
				Log.d("PPP", "like불러오기 : " + buffer.toString());
			}
				
			// response 데이터 가져오기
			InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);

			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
				
				if (DataMng.getLogView().equals("1")) {
					Log.d("PPP", "line : "+str);
				}
			}
			
			
			String json = builder.toString();
			
			JSONObject jObject  = new JSONObject(json);
	        like_chk_YN = jObject.getString("nut_like_check");
			nut_like_cnt = jObject.getString("nut_like_cnt");
			
			writer.close();
			
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 
			R.id.write_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(	INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validation, so it closes whether or not the comment is
			// sent.
			imm.hideSoftInputFromWindow(write_txt_edit.getWindowToken(), 0);
			
			
			String c_comment_write_text = write_txt_edit.getText().toString();
			
			// An empty comment only shows a toast; otherwise the background task posts the comment
			// and reloads the screen.
			if (c_comment_write_text.equals("") || c_comment_write_text == null) {
				Toast.makeText(this, getString(R.string.nutinfo_comment_msg2), Toast.LENGTH_SHORT).show();
			}else{
				CommentWirteAsyncTask ew = new CommentWirteAsyncTask();
				ew.execute();
			}
			break;

		default:
			
			break;
		}
	}
	
        /**
    	 * 신고여부 체크  
    	 * @return
    	 */
	private String HttpSingoAppCheck() {
		// Returns the nut_singo_check value from the server, or the empty string when the request
		// or parsing fails.
		String msg = "";
		try {
			URL Url;	
			String msg_url = CommonM.url_host+"/Nut_AppSingoCheck.jsp?";
			Url  = new URL(msg_url);
			HttpURLConnection http =  (HttpURLConnection) Url.openConnection();
	        
	        // web page 요청 설정
	        http.setDefaultUseCaches(false);
	        http.setUseCaches(false);
	        http.setDoInput(true);
	        http.setDoOutput(true);
	        http.setRequestMethod("POST");
	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
	        
	        String user_email = DataMng.getUserEmail();
	        
	        // An empty email is replaced with a fixed placeholder before encryption, so the server
	        // always receives a value for nut_user_email.
	        if (user_email.equals("")) {
	        	user_email = "없음";
			}
	        
	        String email_encode = AES.encrypt(user_email);
	        
	        StringBuffer buffer = new StringBuffer();
	        buffer.append("nut_idx").append("=").append(nut_idx);
	        buffer.append("&").append("nut_user_email").append("=").append(email_encode);
	        
	        
	        OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
	        PrintWriter writer = new PrintWriter(outStream);
	        writer.write(buffer.toString());
	        writer.flush();
	        
	        Log.d("OOO", "sb.toString() 11111111 : "+buffer.toString());
	        
	        
	        // response 데이터 가져오기
	        InputStreamReader tmp = new InputStreamReader(http.getInputStream(), "UTF-8");
	            BufferedReader reader = new BufferedReader(tmp);
	            StringBuilder builder = new StringBuilder();
	            String str;
	            
	            while ((str = reader.readLine()) != null) {
	                builder.append(str);
	            }
	            writer.close();
	            
	            String json = builder.toString();
	            
	            if (DataMng.getLogView().equals("1")) {
	            	Log.d("PPP", "커뮤니티 보기 json: " + json.toString());
	            }
	            
	            
	            JSONObject jObject  = new JSONObject(json);
				msg = jObject.getString("nut_singo_check");
	        
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		
		return msg;
		
	}
    
    
    private String strTrim(String strOriginal) {
        return strOriginal.replaceAll(" ", " ");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back finishes the activity. The method returns false for every key, back included, so no
      // key is reported as consumed here.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
        this.finish();
      }
      return false;
    }
    
    /**
     * Shows s_msg in a panel-themed dialog whose OK button closes it. s_cancel is not used by the
     * body.
     */
    public void PopUp_AlertDialog(String s_msg , boolean s_cancel) {
        
         android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel);

         builder.setMessage(s_msg);

         builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {             

             @Override             
             public void onClick(DialogInterface dialog, int which) {
            	 dialog.dismiss();
            	 dialog.cancel();
              }         
              });

         builder.show();
       }
    
    /**
     * On yes, API levels above 23 open a download page in the browser, and older ones download the
     * APK and launch the installer. finish() is called right after either task starts, so the task
     * runs while the activity is finishing.
     */
    private void AlertDialogInstall() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("["+nut_title+"] "+getString(R.string.nutinfo_install_msg1))
				.setCancelable(false)
				.setPositiveButton(R.string.nutinfo_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 프로그래스바를 보여준다.
						// 웹서버에 올라가있는 apk 파일 받아서 설치한다.
						
						mProgressDialog.setVisibility(View.VISIBLE);
						
						if(Build.VERSION.SDK_INT > 23) {
							UserInfoTaskAsyncM uiM = new UserInfoTaskAsyncM();
							uiM.execute();	
						} else {
							UserInfoTaskAsync uia = new UserInfoTaskAsync();
							uia.execute();
						}
						
						
						finish();
					}
				}).setNegativeButton(R.string.nutinfo_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = dialog.create();
		alert.setTitle(R.string.nutinfo_install_msg);
		alert.setIcon(R.drawable.finish);
		alert.show();
	}
	
	
	 /**
	  * Makes sure the download directory exists. It then opens a web address carrying the
	  * encrypted nut_idx, toasts a prompt to install after downloading, and reports the download
	  * count.
	  */
	 private class UserInfoTaskAsyncM extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					
					File file1 = new File(CommonM.SD_PATH_HOMENUT);
					if (!file1.exists()) {
						file1.mkdirs();
					}
					
					try {
						if (DataMng.getLogView().equals("1")) {
							Log.d("HHHHH", "nut_apk_url : "+nut_apk_url);
							Log.d("HHHHH", "CommonM.SD_PATH_HOMENUT : "+CommonM.SD_FILE_PATH + nut_package + ".apk");
						}
						
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://apps.example/SUrl.php?nut_idx="+AES.encrypt(nut_idx)));
						startActivity(intent);
						overridePendingTransition(0, 0);
						
						Toaster.showToastInUiThread(NutInfo._NutInfo, "다운로드 후 설치해 주세요.");
						
						// 다운로드 카운트 증가 요청
						NutDownUpCount();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}
	/**
	 * Downloads the APK to SD_PATH_HOMENUT plus the package name plus ".apk" and opens the
	 * installer on that file with FLAG_ACTIVITY_NEW_TASK. An IOException during download skips
	 * both the install and the count.
	 */
	private class UserInfoTaskAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				File file1 = new File(CommonM.SD_PATH_HOMENUT);
				if (!file1.exists()) {
					file1.mkdirs();
				}
				
				try {
					UrlDownloader.SaveApk(nut_apk_url,CommonM.SD_PATH_HOMENUT + nut_package + ".apk");
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(CommonM.SD_PATH_HOMENUT+ nut_package + ".apk")), "application/vnd.android.package-archive" );
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(0, 0);
					
					// 다운로드 카운트 증가 요청
					NutDownUpCount();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	//다운로드 수 증가
	private void NutDownUpCount() {
        // POSTs nut_idx, the account index and the encrypted package name. The nut_down_cnt value
        // in the JSON reply replaces the field and the download label. A JSON error prints a
        // trace; any other failure is dropped silently.
        try {
            URL Url;

            String data1 = CommonM.url_host + "/Nut_DownOK_n1.jsp?";
            Url = new URL(data1);
             
            // URLConnection을 얻음
            HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
            conn.setDefaultUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type","application/x-www-form-urlencoded");

        	StringBuffer buffer = new StringBuffer();
            buffer.append("nut_idx").append("=").append(nut_idx).append("&");
            buffer.append("ac_idx").append("=").append(ac_idx).append("&");
            buffer.append("nut_package").append("=").append(AES.encrypt(nut_package));
            
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),"UTF8"));
            writer.write(buffer.toString());
            writer.flush();
                        
            if (DataMng.getLogView().equals("1")) {
            	Log.d("ZZZ", buffer.toString());
            }
            
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF8"));
   
            StringBuilder builder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
   
            String json = builder.toString();
            
            if (DataMng.getLogView().equals("1")) {
            	Log.d("ZZZ", "json22 : " + json);
            }
            
            try {
                JSONObject jObject = new JSONObject(json);
                
                String sVisit = jObject.getString("nut_down_check");
                String photototal = jObject.getString("nut_down_cnt");
                
                nut_down_cnt = photototal;
                
                txt_nut_download.setText(getString(R.string.nutinfo_download)+ " "+nut_down_cnt+ getString(R.string.nutinfo_count));
                
             } catch (JSONException e) {
                e.printStackTrace();
             }
        } catch (Exception e)
            {
           }
    }
	
	private void AlertDialogSingo() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("["+nut_title+"] "+getString(R.string.nutinfo_singo_msg1))
				.setCancelable(false)
				.setPositiveButton(R.string.nutinfo_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
						// The report is sent only after confirmation. Because the dialog is not
						// cancelable, back or an outside tap cannot dismiss it; only yes or no
						// can.
						new AppSingoAsyncTask().execute();
					}
				}).setNegativeButton(R.string.nutinfo_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
		AlertDialog alert = dialog.create();
		alert.setTitle(R.string.nutinfo_singo_msg);

		alert.setIcon(R.drawable.finish);
		alert.show();
	}
	

    private void AlertDialogDelete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("["+nut_title+"]"+getString(R.string.nutinfo_delete_msg1))
                .setCancelable(false)
                .setPositiveButton(R.string.nutinfo_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //삭제 요청 후 메인 화면으로 이동
                    	Log.d("OOO", "삭제확인");
                    	
                        // The delete request starts, and MainActivity opens at once; the result of
                        // the request is not waited for or checked.
                        new AppDelAsyncTask().execute();
                        
                        Intent i = new Intent(NutInfo.this,MainActivity.class);
                        startActivity(i);
                        finish();
        	            overridePendingTransition(0, 0);
                    }
                }).setNegativeButton(R.string.nutinfo_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.setTitle(getString(R.string.nutinfo_delete_msg));
        alert.setIcon(R.drawable.finish);
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		return;
		
	}
	/**
	 * Returns true when PackageManager finds the package, and false on NameNotFoundException.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
	/**
	 * Stores a new UrlDownloader in uid and makes sure the directory exists. It then reports a
	 * download and sends an access record for nut_url.
	 */
	private class UserPreViewTaskAsync extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
     			   
				uid = new UrlDownloader();
				
				File file1 = new File(CommonM.SD_PATH_HOMENUT);
				if (!file1.exists()) {
					file1.mkdirs();
				}
				
				NutDownUpCount();
				InfoHttpRequest.SendAccessPage(nut_url);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

    /**
     * Reports one "NUTINFO" click for nut_idx, with the progress bar shown for the duration.
     */
    public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			NutClickPlus.NutBannerClickPlus("NUTINFO", nut_idx);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.setVisibility(View.GONE);
		}
	}
    
    /**
     * doInBackground always returns null, so the confirmation toast is shown whatever the server
     * replied.
     */
    private class AppSingoAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);

			
		}

		@Override
		protected String doInBackground(String... params) {
			InfoHttpRequest.HttpSingoApp(nut_idx);
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.setVisibility(View.GONE);
			
			Toast.makeText(getApplicationContext(), R.string.nutinfo_singo_msg2, Toast.LENGTH_SHORT).show();
			
		}
	}

    /**
     * Sends the delete request for nut_idx; the caller has already moved to the main screen.
     */
    private class AppDelAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);

			
		}

		@Override
		protected String doInBackground(String... params) {

			InfoHttpRequest.HttpDeleteApp(nut_idx);
			
			return null;
			
		}

		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
    
    /**
     * Loads the first comment page. The rows are appended on the main thread, and SetListView then
     * rebinds the list so they appear.
     */
    private class PhotoDataPhotoAsyncTask extends AsyncTask<String, Integer, ArrayList<String[]>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);

			
		}

		@Override
		protected ArrayList<String[]> doInBackground(String... params) {

			return getHttpCommentData();
		}

		
		@Override
		protected void onPostExecute(ArrayList<String[]> result) {
			super.onPostExecute(result);
			mProgressDialog.setVisibility(View.GONE);
			AddComments(result);
			SetListView();
			
		}
	}
    
    /**
     * The comment is posted from doInBackground, which on success relaunches the screen before
     * onPostExecute hides the bar.
     */
    private class CommentWirteAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
			mProgressDialog.bringToFront();
		}

		@Override
		protected String doInBackground(String... params) {

			mProgressDialog.setVisibility(View.VISIBLE);
			SendCommentData();
			
			return null;
		}

		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("DDDDD", "요긴다????????");
		
			mProgressDialog.setVisibility(View.GONE);
			
		}
	}

    private class DeletePhotoAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}
	}
    
    
	/**
	 * After the request, "Y" shows the already-liked toast; otherwise the label gets nut_like_cnt.
	 * After a failed request, that is still the previous count.
	 */
	private class UpdateLikeCountAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
			mProgressDialog.bringToFront();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				UpdateLikeCount();
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (like_chk_YN.equals("Y")) {
				Toast.makeText(getApplicationContext(), R.string.nutinfo_recommand_msg, Toast.LENGTH_SHORT).show();
			}else{
				like_cnt_text.setText(nut_like_cnt);
			}
			
			mProgressDialog.setVisibility(View.GONE);
			
		}
	}
    
    /**
     * Holds the views of one comment row, so getView looks them up once per inflated row and later
     * reads them from the view's tag.
     */
    public class ItemHolder {

        public LinearLayout item_bg = null;
        public ImageView today_item_img = null;
        
        public LinearLayout today_item_text_zone = null;
        public TextView item_fb_user_id_txt = null;
        public TextView item_name_txt = null;
        public TextView item_sub_c_comment_txt = null;
        public TextView item_sub_c_regdate_txt = null;
        public RelativeLayout like_zone = null;
        public TextView like_txt = null;
        public TextView like_cnt = null;
        public ImageView like_img = null;
        public TextView share_cnt = null;
        public TextView share_txt = null;
        public ImageView share_img = null;
    }
    
    class CommentMyAdapter extends BaseAdapter {
    	/**
    	 * Weak references to the commenter image views, collected as rows are bound so that
    	 * recycle() can free them without keeping rows alive.
    	 */
    	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

    	Context ctx;
        int itemLayout;
        int pos;
        ArrayList<String> list;

        /**
         * The row count comes from list, which is sub_nut_idx. The text and pictures come from the
         * other sub_ lists at the same position.
         */
        CommentMyAdapter(Context context, int alayout, ArrayList<String> aarSrc) {
        	ctx = context;
            itemLayout = alayout;
            list = aarSrc;
        }
        
        public void recycle(){
			for(WeakReference<View> ref:mRecycleList){
				RecycleUtils.recursiveRecycle(ref.get());
			}

		}

        public int getCount() {
        	int size = 0;
        	// A null list throws inside the try, and the count stays 0, so the list shows no rows.
        	try {
			 size = list.size();
			} catch (Exception e) {
				Log.d("OOO", ""+e);
			}
            return size;
        }

        public String getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Layout sizing and view lookup happen only when a new row view is inflated. The texts and
         * picture are bound at the bottom on every call, so a recycled row shows its current
         * position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {   	
        	 ItemHolder holder = null;
        	 
        	//속도향상을 위해 Holder 사용 
        	if(convertView == null) {
        		
        		LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
        		convertView = layoutInflater.inflate(itemLayout, parent, false);
        		
                holder = new ItemHolder();
                
                //아이템 영역
                holder.item_bg = (LinearLayout) convertView.findViewById(R.id.item_bg);
                holder.item_bg.getLayoutParams().width = ChangePx.Change_px(700);
                holder.item_bg.getLayoutParams().height = ChangePx.Change_px(120);
                
                LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.item_bg.getLayoutParams();
                p2.setMargins(0, ChangePx.Change_px(1), 0, ChangePx.Change_px(1));
                holder.item_bg.setLayoutParams(p2);
                
                //사용자 사진
                holder.today_item_img = (ImageView)convertView.findViewById(R.id.today_item_img);
                holder.today_item_img.getLayoutParams().width = ChangePx.Change_px(100);
                holder.today_item_img.getLayoutParams().height = ChangePx.Change_px(100);
                LinearLayout.LayoutParams from_pic_preview_Layout1 = (LinearLayout.LayoutParams) holder.today_item_img.getLayoutParams();
                from_pic_preview_Layout1.setMargins(ChangePx.Change_px(25), 0, 0, 0);
                holder.today_item_img.setLayoutParams(from_pic_preview_Layout1);

                holder.today_item_text_zone = (LinearLayout)convertView.findViewById(R.id.today_item_text_zone);
                LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) holder.today_item_text_zone.getLayoutParams();
                p4.setMargins(ChangePx.Change_px(15), 0, 0, 0);
                holder.today_item_text_zone.setLayoutParams(p4);
                
                //유저명
                holder.item_name_txt = (TextView)convertView.findViewById(R.id.item_name_txt);
                holder.item_name_txt.setPadding(0, ChangePx.Change_px(15), 0, 0);
                holder.item_name_txt.setTypeface(face);
                holder.item_name_txt.setTextColor(Color.parseColor("#797979"));
                holder.item_name_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
                holder.item_name_txt.setText(sub_user_email.get(position));
                
                //설명
                holder.item_sub_c_comment_txt = (TextView)convertView.findViewById(R.id.item_sub_c_comment_txt);
                holder.item_sub_c_comment_txt.setPadding(0, ChangePx.Change_px(5), 0, 0);
                holder.item_sub_c_comment_txt.setTypeface(face);
                holder.item_sub_c_comment_txt.setTextColor(Color.parseColor("#797979"));
                holder.item_sub_c_comment_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
                holder.item_name_txt.setText(sub_nut_comment.get(position));
                
              //작성일 (언제 코멘트 달았는지)
                holder.item_sub_c_regdate_txt = (TextView)convertView.findViewById(R.id.item_sub_c_regdate_txt);
                holder.item_sub_c_regdate_txt.setPadding(0, ChangePx.Change_px(5), 0, 0);
                holder.item_sub_c_regdate_txt.setTypeface(face);
                holder.item_sub_c_regdate_txt.setTextColor(Color.parseColor("#797979"));
                holder.item_sub_c_regdate_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
                holder.item_sub_c_regdate_txt.setText(sub_nut_regdate.get(position));
                
                // The list's scroll listener is set again each time a row is inflated. Because a
                // ListView holds one scroll listener, each new one replaces the previous one.
                comment_list.setOnScrollListener(new OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView plistview, int scrollState) {
						
						
					}

					@Override
					public void onScroll(AbsListView alistview, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						
						
						// With 10 rows loaded, a scroll to first item 5 with 6 visible gives 5 >=
						// 10-5, which triggers. loadedItems is 11, so page is 1 and AddList(1)
						// runs. Once those rows arrive, the trigger moves further down.
						loadedItems = firstVisibleItem + visibleItemCount;
                        
                        if (firstVisibleItem >= totalItemCount-5 ) {		//끝에 가까워지면 다음 페이지를 불러온다.
                        	mProgressDialog.setVisibility(View.VISIBLE);
                        	
                            page = PageClac(loadedItems);
                            
                            // contains is checked before add, so repeated scroll events for the
                            // same page request it only once. The list still grows with a
                            // duplicate entry each time.
                            boolean bool1 = loadedPages.contains(page);
                            loadedPages.add(page);
                            
                        	// Page 0 is never requested here because the first page comes from
                        	// getHttpCommentData.
                        	if (!bool1 && page != 0) {
                        		Log.d("SSSSS", "pagee : "+page);
                        		AddList(page);
							}
                        	
                        	// The bar is hidden in the same callback that showed it, before
                        	// AddList's request completes.
                        	mProgressDialog.setVisibility(View.GONE);
                        	
                        }
                        
					}
				});

                
                convertView.setTag(holder);
              } else { 
                  holder = (ItemHolder) convertView.getTag();
              }
        	
            try {
            	
            String imgcheck = sub_user_pic.get(position);
            
            // A picture is requested only for a non-empty URL; FIT_XY stretches it to the scaled
            // 100 by 100 view.
            if (imgcheck != null && !imgcheck .equals("")) {
            	
            	imageLoader.displayImage(sub_user_pic.get(position), holder.today_item_img,options);
            
            holder.today_item_img.setScaleType(ImageView.ScaleType.FIT_XY);
            
            mRecycleList.add(new WeakReference(holder.today_item_img));
            }
            
            holder.item_name_txt.setText(sub_user_email.get(position));
            holder.item_sub_c_comment_txt.setText(sub_nut_comment.get(position));
            holder.item_sub_c_regdate_txt.setText(sub_nut_regdate.get(position));

            
            } catch (Exception e) { 
            	Log.d("OOO", ""+e);
            }
            
            
            
            
          // The listener is attached on every bind, capturing the current position. Rows are
          // disabled through isEnabled, so taps reach this listener, not the list's item click.
          convertView.setOnClickListener(new OnClickListener() {
            	public void onClick(View v) {
            		if (DataMng.getLogView().equals("1")) {
            			Log.d("FFF", "idx : "+sub_nut_idx.get(position));
						Log.d("FFF", "sub_ac_idx.get(position) : "+sub_ac_idx.get(position));
					}
            		
            		// Only the author of a comment, matched by account index, gets the menu.
            		// Choice 0 deletes the comment and choice 1 closes the dialog, following the
            		// order of R.array.comment_delete.
            		if (ac_idx.equals(sub_ac_idx.get(position))) {
            			new  AlertDialog.Builder(NutInfo.this) 
                        .setTitle("메뉴선택") 
                        .setItems(R.array.comment_delete, 
                        new DialogInterface.OnClickListener() { 
                        public void onClick(DialogInterface dialog, int which) { 
                      	  
                      	  if (which == 0) { 
                      		  Log.d("OOO", "sub_nut_idx.get(position) : "+sub_nut_idx.get(position));
                        	  
                        	  mProgressDialog.setVisibility(View.VISIBLE);
                        	  // Deletes the comment by its sub_nut_idx and waits one second. It
                        	  // then relaunches NutInfo with the same extras so the new instance
                        	  // loads the list without that comment.
                        	  new AsyncTask<Void, Void, Void>() {
                        	  	@Override
                        	  	protected Void doInBackground(Void... params) {
                        	  InfoHttpRequest.HttpCommDelete(sub_nut_idx.get(position));
                        	  
                        	  try {
      							Thread.sleep(1000);
      						} catch (InterruptedException e) {
      							e.printStackTrace();
      						}
                        	  	return null;
                        	  	}

                        	  	@Override
                        	  	protected void onPostExecute(Void result) {
                        	  Intent i = new Intent(getApplicationContext(), NutInfo.class);
                        	  i.putExtra("nut_idx", nut_idx);
                              i.putExtra("nut_title", nut_title);
                              i.putExtra("nut_icon", nut_icon);
                              i.putExtra("nut_url", nut_url);
                              i.putExtra("nut_apk_url", nut_apk_url);
                              i.putExtra("nut_package", nut_package);
                              i.putExtra("nut_down_cnt", nut_down_cnt);
                              i.putExtra("nut_like_cnt", nut_like_cnt);
                              i.putExtra("nut_category", nut_category);
                              i.putExtra("nut_comment", nut_comment);
                              
                              startActivity(i);
                              finish();
                              overridePendingTransition(0, 0);
                        	  	}
                        	  }.execute();
                        	  
                      		  
                      	  } else if(which == 1) { 
                      		  dialog.cancel();
                      	  } 
                      	  	
                        } 
                        }).show();
				}
            		
            	}
            });
					
			return convertView;
        }
       
	@Override
	   public boolean isEnabled(int position)  
	    {  
	        // Disabling every row turns off list item clicks and the selection highlight; each
	        // row's own click listener still fires.
	        return false;  
	    } 
    }
    
    /**
     * The activity's OnScrollListener methods are empty; paging is handled by the listener that
     * getView attaches to comment_list.
     */
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
    
	private void showADV(){
	}
    
    /**
     * Clears all six parallel lists together, which keeps their lengths equal.
     */
    private void SetArrayClear() {
		sub_nut_idx.clear();
        sub_ac_idx.clear();
		sub_user_email.clear();
		sub_user_pic.clear();
		sub_nut_comment.clear();
		sub_nut_regdate.clear();
		
	}
    
    private void SetArrayNew() {
		sub_nut_idx    = new ArrayList<String>();
        sub_ac_idx = new ArrayList<String>();
        
		sub_user_email = new ArrayList<String>();
		sub_user_pic = new ArrayList<String>();
		sub_nut_comment = new ArrayList<String>();
		sub_nut_regdate = new ArrayList<String>();
	}
    
    private void SetListView() {
    	// Detaching the adapter and setting it again makes the list discard its row views and
    	// rebuild them from the current lists.
    	comment_list.setAdapter(null);
    	comment_list.invalidateViews();
    	comment_list.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
    	comment_list.setTextFilterEnabled(true);
    	comment_list.setCacheColorHint(Color.parseColor("#eaeaea"));
	}
    
    @TargetApi(Build.VERSION_CODES.O)
	private void CreateShortCut(Bitmap shortCutIcon) {
		   // From API 26 the shortcut is published through ShortcutManager; older versions send
		   // the launcher install broadcast instead.
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			   
			   
				try {
					 ShortcutManager shortcutManager = this.getSystemService(
						        ShortcutManager.class);
					 
					 	Intent intent = new Intent(getApplicationContext(),ShortCutMove.class);
						intent.setAction("android.intent.action.MAIN");
						
						// The shortcut id and all its labels are nut_title, and it opens nut_url.
						// setDynamicShortcuts replaces the app's whole set of dynamic shortcuts
						// with this single one.
						List shortcuts = Arrays.asList(new ShortcutInfo.Builder(this,nut_title.toString())
								.setShortLabel(nut_title.toString())
								.setLongLabel(nut_title.toString())
								.setDisabledMessage(nut_title.toString())
								.setIcon(Icon.createWithBitmap(shortCutIcon))
								.setIntent(new Intent(Intent.ACTION_VIEW)
								.setData(Uri.parse(nut_url.toString())))
								.build());
						shortcutManager.setDynamicShortcuts(shortcuts);
					 
					 
					 if (shortcutManager.isRequestPinShortcutSupported()) {
						 
						 	// The pin request carries only the id. The platform takes the rest of
						 	// the shortcut from the dynamic shortcut with that id published just
						 	// above.
						 	ShortcutInfo pinShortcutInfo =
						            new ShortcutInfo.Builder(this, nut_title).build();
						 
						 	Intent pinnedShortcutCallbackIntent =
						            shortcutManager.createShortcutResultIntent(pinShortcutInfo);

						        PendingIntent successCallback = PendingIntent.getBroadcast(this, /* request code */ 0,
						        		pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
						        
							shortcutManager.requestPinShortcut(pinShortcutInfo,
									successCallback.getIntentSender());
						}
					 // The success toast is shown whether or not pinning is supported or the user
					 // accepts the pin.
					 Toaster.popLongToast("바로가기가 바탕화면에 생성되었습니다.");
				} catch (Exception e) {
					Log.e("shortcut error", e.getMessage().toString());
				}
				
		   }else {
			   
			   Log.d("DDDDD", "11111111111111111111");
			   Log.d("DDDDD", "nut_icon"+nut_icon);
			   
			   try{ 
				
				// The legacy path broadcasts INSTALL_SHORTCUT with the item title and icon.
				// "duplicate" set to true lets a launcher add another icon with the same name. Any
				// exception is swallowed silently.
				Intent shortcutIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(nut_url.toString()));
			    shortcutIntent.setData(Uri.parse(nut_url));
		    	shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    
				
				Intent intent = new Intent();
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nut_title);
				intent.putExtra("duplicate", true);
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortCutIcon);
				intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
				sendBroadcast(intent);
				
				Toaster.popLongToast("바로가기가 바탕화면에 생성되었습니다.");
				
			}catch (Exception e) {
				
			}
		}
		
		
	}
    
 
}
