/*
 * Shows a menu of links to other screens above a grid of items fetched page by page from the
 * server. onCreate sizes the views and sets up the shared image loader. Each onResume posts
 * message 0, so the handler refetches page 0, clears the shared AllArrayList lists and the page
 * log lm, and installs a new ImageAdapter. Scrolling near the end of the grid makes the scroll
 * listener turn the visible count into a page number and start PageRequestAsyncTask for a page not
 * seen before, whose items are appended to the same lists before the adapter is notified.
 * HttpPageRequestList runs on a worker thread, while every list change in this class happens on
 * the UI thread.
 */
package kara.HomeNut;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kara.HomeNut.More.Alarm;
import kara.HomeNut.More.BoardActivity;
import kara.HomeNut.More.BoardView;
import kara.HomeNut.More.MarketRequest;
import kara.HomeNut.More.MyProfile;
import kara.HomeNut.More.QuestView;
import kara.HomeNut.More.VersionInfo2;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The menu entries and the close icon register this as their listener, so their taps all arrive in
 * onClick and are told apart by view id.
 */
public class MoreActivity extends Activity implements OnClickListener{
	/**
	 * Set to the newest instance in onCreate and read again in onKeyDown; being static, it
	 * outlives the instance that set it.
	 */
	public static Activity _MoreActivity;
	private GridView gridview_more;
	/**
	 * Overwritten by Json_list from each parsed response, before the item array is read.
	 */
	private int return_code;
	/**
	 * Charset used both for the request body written in HttpPageRequestList and for decoding the
	 * response.
	 */
	private String encoding = "UTF-8";
	private ProgressBar mProgressDialog;
	private DataMng datam;
	private String FaceBook_UserId="";
	private String FaceBook_UserName="";
	private Typeface face;
	private Typeface face_bold;
	private ChangePx ch_px;
	private int heightPixel;
	private DisplayMetrics metrics;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Screen width and height kept as strings, filled in onCreate and parsed back to ints for the
	 * image loader's memory cache limits.
	 */
	private String strDisInfo_width = "";
	private String strDisInfo_height = "";
	/**
	 * The three static fields are shared by every instance: the scroll listener sets loadedItems
	 * and page, and both PageClac and HttpPageRequestList reset PageCheck.
	 */
	private static int loadedItems;
	private static int page;
	private static boolean PageCheck;
	/**
	 * Holds every page number the scroll listener has reached, duplicates included, as boxed
	 * Integers. Emptied with the lists when page 0 is reloaded.
	 */
	private ArrayList lm = new ArrayList();
	@Override
	protected void onResume() {
		super.onResume();
		// The handler's reload clears the lists when page 0 has arrived, just before it adds it and
		// sets a fresh adapter, so the grid never shows lists changed without its knowing.
		mhandler.sendEmptyMessage(0);
	}
	
	
	/**
	 * Order matters: requestWindowFeature must come before setContentView, setContentView before
	 * any findViewById, and the image loader and options must be set before Set_TopUI attaches the
	 * adapter whose getView uses both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.more_activity);
	    // The new instances are not kept; they are created before this class makes any
	    // ChangePx.Change_px or DataMng.getLanguage call.
	    new DataMng(this);
		new ChangePx(this);
		_MoreActivity = this;
	    
		// Only the height from this first read is kept, in heightPixel; the width and height
		// strings come from the second read below.
		metrics = new DisplayMetrics();
		((WindowManager) getSystemService(MoreActivity.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		heightPixel = metrics.heightPixels;  
		
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		mProgressDialog = (ProgressBar)findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.setVisibility(View.GONE);
		
		// Any exception is only logged, and the two strings keep whatever they held before.
		try {
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        strDisInfo_width = String.valueOf(dm.widthPixels);
	        strDisInfo_height = String.valueOf(dm.heightPixels);
	    } catch(Exception e) {Log.d("",""+e);}

		// ImageLoader is a process-wide singleton, so this configuration applies to every screen
		// that uses it.
		imageLoader = ImageLoader.getInstance();

        // The memory cache holds up to 2 * 1024 * 1024 = 2,097,152 bytes and evicts the least
        // often used images. Only one decoded size per image is kept, and disk cache files are
        // named from the hash code of the image URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height)) // 화면 크기
                .threadPoolSize(3)// 스레드 풀 사이즈...
                .threadPriority(Thread.NORM_PRIORITY - 1) // 스레드 우선순위 설정
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache implementation/你可以通过自己的内存缓存实现
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        
        imageLoader.init(config);
        
        // These options are passed to every displayImage call in getView, so changing them changes
        // how each grid icon loads.
        options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub_image) // 로딩 중 표시할 이미지
		.showImageForEmptyUri(R.drawable.finish) // 로드할 이미지가 존재하지 않을때
		.resetViewBeforeLoading()      // 이미지 변경시 이전 이미지를 reset해 줘야한다.
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(50) // 로드 이전에 지연 타임을 준다.
		.cacheInMemory()                    // 메모리 캐시 허용
		.cacheOnDisc()                      // SD카드 캐시 허용
		.displayer(new FadeInBitmapDisplayer(1000)) // 로드된 이미지를 보여줄때 Fade in
		.build();   
		Set_TopUI();
	}
	
	/**
	 * Hides the progress bar that onClick or the grid's item click shows before starting another
	 * screen, once the user returns here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		mProgressDialog.setVisibility(View.GONE);
	}
	
	/**
	 * Sizes are given as design units run through ChangePx.Change_px. Each menu entry follows the
	 * same pattern: margins on its container, a 75-unit square icon, and a bold 25-unit label.
	 * Layout params are changed in place before the first layout pass.
	 */
	private void Set_TopUI(){
		
		LinearLayout title_linear = (LinearLayout)findViewById(R.id.more_top_linear);
		title_linear.getLayoutParams().height = ChangePx.Change_px(90);
		
		ImageView logo_iv = (ImageView)findViewById(R.id.white_logo);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)logo_iv.getLayoutParams();
    	lp1.setMargins(ChangePx.Change_px(20),0,0,0);
		
		// Tapping the logo closes this screen.
		logo_iv.setOnClickListener(new OnClickListener()
    	 {  
    	        @Override  
    	        public void onClick(View v) {
    	        	finish();
     	        }  
    	 });
		
		TextView title_txt = (TextView)findViewById(R.id.more_top_title00);
		title_txt.setTextColor(Color.WHITE);
		// COMPLEX_UNIT_PX takes the size as raw pixels that
		// ChangePx.Change_px has already scaled.
		title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(38));
		title_txt.setText("HOMENUT");
		title_txt.setTypeface(face_bold);	
		title_txt.setPadding(ChangePx.Change_px(10), 0, 0, 0);
		title_txt.setOnClickListener(this);
		
		// This listener replaces the one set just above with this, so a tap on the title finishes
		// the screen directly and never reaches onClick.
		title_txt.setOnClickListener(new OnClickListener()
   	 	{  
   	     @Override  
   	        public void onClick(View v) {
   	        	finish();
    	     }  
   	 	}); 
		
		//닫기
		ImageView top_menu01_btn = (ImageView)findViewById(R.id.more_top_menu01);
		top_menu01_btn.getLayoutParams().width = ChangePx.Change_px(65);
		top_menu01_btn.getLayoutParams().height = ChangePx.Change_px(65);
		
		top_menu01_btn.setBackgroundResource(R.drawable.windows_close);
		top_menu01_btn.setOnClickListener(this);
		
		LinearLayout body_linear = (LinearLayout)findViewById(R.id.more_body_linear);
		body_linear.getLayoutParams().height = ChangePx.Change_px(360);
		
        //프로필
		LinearLayout myprofile_btn = (LinearLayout)findViewById(R.id.profile_btn);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)myprofile_btn.getLayoutParams();
    	lp.setMargins(ChangePx.Change_px(2), 0,ChangePx.Change_px(2),ChangePx.Change_px(2));
		
		ImageView myprofile_icon = (ImageView)findViewById(R.id.profile_icon);
		myprofile_icon.getLayoutParams().width = ChangePx.Change_px(75);
		myprofile_icon.getLayoutParams().height = ChangePx.Change_px(75);
		
		TextView myprofile_txt = (TextView)findViewById(R.id.profile_txt);
		LinearLayout.LayoutParams lp01 = (LinearLayout.LayoutParams)myprofile_txt.getLayoutParams();
   	    lp01.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), 0, ChangePx.Change_px(0));
   	    myprofile_txt.getLayoutParams().height = ChangePx.Change_px(25); 
       	myprofile_txt.setTypeface(face_bold);
       	// The color state list set two lines below replaces this plain colour, so the label's
       	// colour follows its pressed state; the other labels repeat this pair.
       	myprofile_txt.setTextColor(Color.parseColor("#5f5f5f"));
       	myprofile_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
       	myprofile_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
       	myprofile_txt.setText(getString(R.string.more_myprofile_txt));
    	
       	//장터
       	LinearLayout market_btn = (LinearLayout)findViewById(R.id.market_btn);
       	LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams)market_btn.getLayoutParams();
    	lp5.setMargins(ChangePx.Change_px(2), ChangePx.Change_px(2),ChangePx.Change_px(2),ChangePx.Change_px(2));
    	market_btn.setLayoutParams(lp5);
    	
       	ImageView market_icon = (ImageView)findViewById(R.id.market_icon);
       	market_icon.getLayoutParams().width = ChangePx.Change_px(75);
       	market_icon.getLayoutParams().height = ChangePx.Change_px(75);
       	
       	TextView market_txt = (TextView)findViewById(R.id.market_txt);
       	LinearLayout.LayoutParams lp51 = (LinearLayout.LayoutParams)market_txt.getLayoutParams();
    	lp51.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(0));
       	market_txt.setTypeface(face_bold);
       	market_txt.setTextColor(Color.parseColor("#5f5f5f"));
       	market_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
       	market_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
       	market_txt.setText(getString(R.string.more_market_reg));
    	
		//알람
		LinearLayout alram_btn = (LinearLayout)findViewById(R.id.alram_btn);
		LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams)alram_btn.getLayoutParams();
    	lp4.setMargins(ChangePx.Change_px(2), ChangePx.Change_px(2),ChangePx.Change_px(2),ChangePx.Change_px(2));
    	alram_btn.setLayoutParams(lp4);
		
		ImageView alram_icon = (ImageView)findViewById(R.id.alram_icon);
		alram_icon.getLayoutParams().width = ChangePx.Change_px(75);
		alram_icon.getLayoutParams().height = ChangePx.Change_px(75);
		
		TextView alram_txt = (TextView)findViewById(R.id.alram_txt);
		LinearLayout.LayoutParams lp41 = (LinearLayout.LayoutParams)alram_txt.getLayoutParams();
    	lp41.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(0));
    	alram_txt.setTypeface(face_bold);
    	alram_txt.setTextColor(Color.parseColor("#5f5f5f"));
    	alram_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
    	alram_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
    	alram_txt.setText(getString(R.string.more_alarm));
		
       	//공지사항
		LinearLayout noti_btn = (LinearLayout)findViewById(R.id.noti_btn);
       	LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)noti_btn.getLayoutParams();
    	lp2.setMargins(ChangePx.Change_px(2),0,ChangePx.Change_px(2),ChangePx.Change_px(2));
    	noti_btn.setLayoutParams(lp2);
		
    	ImageView noti_icon = (ImageView)findViewById(R.id.noti_icon);
    	noti_icon.getLayoutParams().width = ChangePx.Change_px(75);
    	noti_icon.getLayoutParams().height = ChangePx.Change_px(75);
    	
    	TextView noti_txt = (TextView)findViewById(R.id.noti_txt);
    	LinearLayout.LayoutParams lp21 = (LinearLayout.LayoutParams)noti_txt.getLayoutParams();
   	    lp21.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(0));
    	noti_txt.setTypeface(face_bold);
        	noti_txt.setTextColor(Color.parseColor("#5f5f5f"));
        	noti_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
        	noti_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
        	noti_txt.setText(getString(R.string.more_notice));
    	
       	//1대1문의
		LinearLayout ask_btn = (LinearLayout)findViewById(R.id.ask_btn);
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)ask_btn.getLayoutParams();
    	lp3.setMargins(ChangePx.Change_px(2),ChangePx.Change_px(2),ChangePx.Change_px(2),ChangePx.Change_px(2));
    	ask_btn.setLayoutParams(lp3);
		
    	ImageView ask_icon = (ImageView)findViewById(R.id.ask_icon);
       	ask_icon.getLayoutParams().width = ChangePx.Change_px(75);
    	ask_icon.getLayoutParams().height = ChangePx.Change_px(75);
    		
    	TextView ask_txt = (TextView)findViewById(R.id.ask_text);
    	LinearLayout.LayoutParams lp31 = (LinearLayout.LayoutParams)ask_txt.getLayoutParams();
    	lp31.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(0));
    	ask_txt.setTypeface(face_bold);
    	ask_txt.setTextColor(Color.parseColor("#5f5f5f"));
    	ask_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
    	ask_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
    	ask_txt.setText(getString(R.string.more_qna));
       	
    	//FAQ
    	LinearLayout question_btn = (LinearLayout)findViewById(R.id.question_btn);
    	LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams)question_btn.getLayoutParams();
   	    lp6.setMargins(ChangePx.Change_px(2), ChangePx.Change_px(2),ChangePx.Change_px(2), ChangePx.Change_px(2));
    	question_btn.setLayoutParams(lp6);
    		
       	ImageView question_icon = (ImageView)findViewById(R.id.question_icon);
       	question_icon.getLayoutParams().width = ChangePx.Change_px(75);
       	question_icon.getLayoutParams().height = ChangePx.Change_px(75);
       	    		
       	TextView question_txt = (TextView)findViewById(R.id.question_txt);
       	LinearLayout.LayoutParams lp61 = (LinearLayout.LayoutParams)question_txt.getLayoutParams();
    	lp61.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(0));
       	question_txt.setTypeface(face_bold);
       	question_txt.setTextColor(Color.parseColor("#5f5f5f"));
       	question_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
       	question_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
       	question_txt.setText(getString(R.string.more_faq));
    	
       	//약관정책
       	LinearLayout yak_btn = (LinearLayout)findViewById(R.id.yak_btn);
       	LinearLayout.LayoutParams lp7 = (LinearLayout.LayoutParams)yak_btn.getLayoutParams();
   	    lp7.setMargins(ChangePx.Change_px(2), ChangePx.Change_px(2),ChangePx.Change_px(2), ChangePx.Change_px(2));
    	yak_btn.setLayoutParams(lp7);
    		
       	ImageView yak_icon = (ImageView)findViewById(R.id.yak_icon);
       	yak_icon.getLayoutParams().width = ChangePx.Change_px(75);
       	yak_icon.getLayoutParams().height = ChangePx.Change_px(75);
       	    		
       	TextView yak_txt = (TextView)findViewById(R.id.yak_txt);
       	LinearLayout.LayoutParams lp71 = (LinearLayout.LayoutParams)yak_txt.getLayoutParams();
    	lp71.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(0));
       	yak_txt.setTypeface(face_bold);
       	yak_txt.setTextColor(Color.parseColor("#5f5f5f"));
       	yak_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
       	yak_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
       	yak_txt.setText(getString(R.string.more_yak));
       	
       	//버전정보
       	LinearLayout version_btn = (LinearLayout)findViewById(R.id.version_btn);
       	LinearLayout.LayoutParams lp8 = (LinearLayout.LayoutParams)version_btn.getLayoutParams();
   	    lp8.setMargins(ChangePx.Change_px(2), ChangePx.Change_px(2),ChangePx.Change_px(2), ChangePx.Change_px(2));
    	version_btn.setLayoutParams(lp8);
    		
       	ImageView version_icon = (ImageView)findViewById(R.id.version_icon);
       	version_icon.getLayoutParams().width = ChangePx.Change_px(75);
       	version_icon.getLayoutParams().height = ChangePx.Change_px(75);
       	    		
       	TextView var_txt = (TextView)findViewById(R.id.version_txt);
       	LinearLayout.LayoutParams lp81 = (LinearLayout.LayoutParams)var_txt.getLayoutParams();
    	lp81.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(0));
       	var_txt.setTypeface(face_bold);
       	var_txt.setTextColor(Color.parseColor("#5f5f5f"));
       	var_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(25));
       	var_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
       	var_txt.setText(getString(R.string.more_version));
       	
		LinearLayout for_family_lin = (LinearLayout)findViewById(R.id.more_for_family_lin);
    	TextView for_family_txt = (TextView)findViewById(R.id.txt_for_family);
       	for_family_txt.setPadding(ChangePx.Change_px(20), ChangePx.Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10));
       	for_family_txt.setTypeface(face_bold);
       	for_family_txt.setTextColor(Color.parseColor("#5f5f5f"));
       	for_family_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
       	for_family_txt.setTextColor(getResources().getColorStateList(R.color.text_select_black));
       	for_family_txt.setText("For Family");
       	
       	// The first adapter shows whatever the shared lists hold at this moment; the onResume
       	// reload then replaces it with a fresh one built from page 0.
       	gridview_more = (GridView) findViewById(R.id.gridview_more);
	    gridview_more.setAdapter(new ImageAdapter());  	
    	gridview_more.setTextFilterEnabled(true);
    	gridview_more.setCacheColorHint(Color.TRANSPARENT);
    	gridview_more.setSelector(R.drawable.list_selector);
    	
    	LinearLayout.LayoutParams lp11 = (LinearLayout.LayoutParams)gridview_more.getLayoutParams();
	    lp11.setMargins(ChangePx.Change_px(10), ChangePx. Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10));
       	 
       	//프로필
    	myprofile_btn.setOnClickListener(this);
    	//공지사항
    	noti_btn.setOnClickListener(this);
    	// Every menu entry is routed to onClick, which picks the target screen by view id.
    	question_btn.setOnClickListener(this);
    	ask_btn.setOnClickListener(this);
    	yak_btn.setOnClickListener(this);
    	market_btn.setOnClickListener(this);
    	alram_btn.setOnClickListener(this);
    	
    	//버전
    	version_btn.setOnClickListener(this);
       
	}

	/**
	 * Each launching branch shows the progress bar first (onRestart hides it again) and passes 0,
	 * 0 to overridePendingTransition so the switch has no animation.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.profile_btn) {//마이프로필
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent mproff_Intent = new Intent(MoreActivity.this, MyProfile.class);
			startActivity(mproff_Intent);
			overridePendingTransition(0, 0);
		}else if(v.getId() == R.id.noti_btn){//공지사항
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent moreIntent = new Intent(MoreActivity.this, BoardActivity.class);
			// The "gu" extra tells BoardActivity which board to show; NOTICE and FAQ open the same
			// activity.
			moreIntent.putExtra("gu", "NOTICE");
			startActivity(moreIntent);
			overridePendingTransition(0, 0);
		}else if(v.getId() == R.id.question_btn){ //FAQ
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent qesuIntent = new Intent(MoreActivity.this, BoardActivity.class);
			qesuIntent.putExtra("gu", "FAQ");
			startActivity(qesuIntent);
			overridePendingTransition(0, 0);
		}else if(v.getId() == R.id.ask_btn){ //1대1문의게시판
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent askIntent = new Intent(MoreActivity.this, QuestView.class);
			startActivity(askIntent);
			overridePendingTransition(0, 0);
		}else if(v.getId() == R.id.alram_btn){ //알람
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent alrlmIntent = new Intent(MoreActivity.this, Alarm.class);
			startActivity(alrlmIntent);
			overridePendingTransition(0, 0);
		}else if(v.getId() == R.id.version_btn){ //버전정보
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent varsionIntent = new Intent(MoreActivity.this, VersionInfo2.class);
			startActivity(varsionIntent);
			overridePendingTransition(0, 0);
		}else if(v.getId() == R.id.yak_btn){ //약관정책
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent yakIntent = new Intent(MoreActivity.this, BoardView.class);
			yakIntent.putExtra("gu", "YAK");
			// The terms page passed as "idx" depends on whether DataMng.getLanguage() returns
			// "KO"; any other language gets the second value.
			if(DataMng.getLanguage().equals("KO")){
				yakIntent.putExtra("idx", "80");
			}else{
				yakIntent.putExtra("idx", "197");
			}
			startActivity(yakIntent);
			overridePendingTransition(0, 0);
		}else  if(v.getId() == R.id.market_btn){ //장터
			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
			Intent marketIntent = new Intent(MoreActivity.this, MarketRequest.class);
			startActivity(marketIntent);
			overridePendingTransition(0, 0);
		}else if (v.getId() == R.id.more_top_menu01) {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Integer division by 30 already drops the fraction, so Math.round returns the quotient
	 * unchanged: 29 loaded items give page 0, 30 to 59 give page 1, and 60 gives page 2. It also
	 * resets the shared PageCheck flag.
	 */
	private int PageClac(int items) {
		int NotiPagere = items / 30;
		PageCheck = false;
		return Math.round(NotiPagere);
	}
	
	//리스트 뷰 추가 함수
	private void AddList(int pagenum) {
		// Returns at once; the page is fetched on a worker thread and merged later in
		// onPostExecute.
		new PageRequestAsyncTask().execute(pagenum);
	}

	/** Requests a page in the background, then adds it to the lists and the grid on the UI thread. */
	private class PageRequestAsyncTask extends AsyncTask<Integer, Integer, JSONObject> {
		/**
		 * Runs on a worker thread; only the first page number passed to execute is used.
		 */
		@Override
		protected JSONObject doInBackground(Integer... pagenum) {
			return HttpPageRequestList(pagenum[0]);
		}

		/**
		 * Runs on the UI thread, so the lists grow and the adapter is notified on the same thread
		 * that draws the grid.
		 */
		@Override
		protected void onPostExecute(JSONObject json) {
			// Once this screen is closed, the shared lists belong to the screen that shows them now.
			if (isFinishing()) return;
			Json_list(json);
			((ImageAdapter) gridview_more.getAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the shared AllArrayList lists directly: nut_idx sets the count, and nut_title and
	 * nut_icon at the same position fill each cell. This holds only while the lists stay the same
	 * length.
	 */
	public class ImageAdapter extends BaseAdapter {  
		
		public ImageAdapter(){
			
		}
	    public int getCount() {  
	    	return AllArrayList.nut_idx.size();  
	    }  
	  
	    /**
	     * Returns null; callers here use the position to index the shared lists instead.
	     */
	    public Object getItem(int position) {  
	        return null;  
	    }  
	  
	    public long getItemId(int position) {  
	        return position;  
	    }  
	  
	    /**
	     * Reuses convertView when the grid offers one. Both branches look the child views up again
	     * and hide the "new" badge, so a recycled cell never keeps a badge from its old item.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {  
	    	LayoutInflater inflater = getLayoutInflater();
	    	ImageView imgView;
	    	TextView textView;
	    	if (convertView == null) {
				convertView = inflater.inflate(R.layout.mygrid, parent, false);
				
				ImageView imageNew = (ImageView) convertView.findViewById(R.id.image_new_icon);
				imageNew.setVisibility(View.INVISIBLE);

				// imgView
				imgView = (ImageView) convertView.findViewById(R.id.imagepart);

				// textView
				textView = (TextView) convertView.findViewById(R.id.textpart);
				
			}else{
				ImageView imageNew = (ImageView) convertView.findViewById(R.id.image_new_icon);
				imageNew.setVisibility(View.INVISIBLE);
				
				// imgView
				imgView = (ImageView) convertView.findViewById(R.id.imagepart);

				// textView
				textView = (TextView) convertView.findViewById(R.id.textpart);
			}
	    	// Text size and typeface are set on every call, so a recycled cell is restyled as well
	    	// as refilled.
	    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
	    	textView.setTypeface(face);
	    	
			// 제목
	    	textView.setTextColor(Color.parseColor("#000000"));
	    	textView.setText(AllArrayList.nut_title.get(position));
	    	textView.setPadding(0, ChangePx.Change_px(5), 0, ChangePx.Change_px(20));
	    	
	    	// A new item-click and scroll listener is set on every getView call; the grid keeps
	    	// only the latest one of each.
	    	gridview_more.setOnItemClickListener(new OnItemClickListener() {
	    		
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
	    			mProgressDialog.setVisibility(ProgressBar.VISIBLE);

	    			// Passes ten fields of the tapped item to NutInfo; nut_regdate is not sent.
	    			Intent nutIntent = new Intent(getApplicationContext(), NutInfo.class);
	    			nutIntent.putExtra("nut_idx", AllArrayList.nut_idx.get(position));
	    			nutIntent.putExtra("nut_title", AllArrayList.nut_title.get(position));
	    			nutIntent.putExtra("nut_icon", AllArrayList.nut_icon.get(position));
	    			nutIntent.putExtra("nut_url", AllArrayList.nut_url.get(position));
	    			nutIntent.putExtra("nut_apk_url", AllArrayList.nut_apk_url.get(position));
	    			nutIntent.putExtra("nut_package", AllArrayList.nut_package.get(position));
	    			nutIntent.putExtra("nut_category", AllArrayList.nut_category.get(position));
	    			nutIntent.putExtra("nut_comment", AllArrayList.nut_comment.get(position));
	    			nutIntent.putExtra("nut_down_cnt", AllArrayList.nut_down_cnt.get(position));
	    			nutIntent.putExtra("nut_like_cnt", AllArrayList.nut_like_cnt.get(position));
	    			
					startActivity(nutIntent);
	    			overridePendingTransition(0, 0);
	        		
	    		}
	    	});
	    	//화면 스크롤 
	        gridview_more.setOnScrollListener(new AbsListView.OnScrollListener() {
						 
					// Example: with 30 items loaded and 9 visible, scrolling to firstVisibleItem
					// 21 meets 21 >= 30 - 25, gives loadedItems 30, and PageClac returns page 1,
					// which is then requested once.
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					    
	        	loadedItems = firstVisibleItem + visibleItemCount;
	    		// Fires once the first visible item is within 25 of the total count; with fewer
	    		// than 26 items this holds at any scroll position.
	    		if (firstVisibleItem >= totalItemCount - 25){
	    			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
	    			page = PageClac(loadedItems);
	    			// Checked before the add, so a page counts as new only the first time it is
	    			// reached; boxed Integers compare by value in contains.
	    			boolean t = lm.contains(page);
	    			lm.add(page);
	    			// Page 0 is never requested here, because the onResume reload fetches it and
	    			// clears lm.
	    			if(!t && page != 0){
	    				AddList(page);
	    			}
	    			mProgressDialog.setVisibility(ProgressBar.GONE);
	    			}
	    	    
	    		}

	    		public void onScrollStateChanged(AbsListView view, int scrollState) {
	    	
	    		}
	        });
	    	// Starts an asynchronous load of the icon URL into this cell with the options built in
	    	// onCreate.
	    	imageLoader.displayImage(AllArrayList.nut_icon.get(position),imgView, options);
	        imageLoader.clearMemoryCache();
	    	return convertView;
	    }  
	}
	
	/**
	 * Reads the whole response, with lines joined without separators, and parses it as one JSON
	 * object for Json_list. A network or top-level parse failure is printed and swallowed, and null
	 * is returned. PageCheck is reset whichever way the request ends.
	 */
	private JSONObject HttpPageRequestList(int pagenum) {
		JSONObject json = null;
		try {
			URL postUrl; 
			
			postUrl = new URL(CommonM.url_host + "/Nut_MoreList_n1.jsp");  
			HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
			// Waits up to 5000 ms to connect and 1000 ms for each read; a timeout falls into the
			// catch and leaves json null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(1000);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("content-type","application/x-www-form-urlencoded");
			
			StringBuffer buffer = new StringBuffer();
			// The body is a single form field, for example "nut_page=2" for page 2.
			buffer.append("nut_page=" + pagenum);
			
			// Writing the body opens the connection's output stream, which setDoOutput(true) above
			// allows.
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),encoding));
			writer.write(buffer.toString());
			writer.flush();
					
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), encoding));
	
			String line = null;
			StringBuilder sb = new StringBuilder();
			// readLine strips line breaks, so a response spread over several lines is joined into
			// one string before parsing.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String result = sb.toString();
			json = new JSONObject(result);	
	      } catch (Exception e) {
	       e.printStackTrace();
	      } 
		// Runs after the try block whether or not the request succeeded.
		PageCheck = false;
		return json;
	}
	
	/**
	 * When the request failed and json is null, getInt throws and the empty catch swallows it, so
	 * the lists are left as they were. A missing key or a bad item array is dropped the same way.
	 */
	@SuppressWarnings("unchecked")
	private void Json_list(JSONObject json){
		try{
			return_code = json.getInt("return_code");
			JSONArray NutInfo = json.getJSONArray("NutInfo"); 
			// Each item is read whole before any list grows, so a bad item leaves the lists in step.
			CommonM.AddNutItems(NutInfo,
					AllArrayList.nut_idx, AllArrayList.nut_title, AllArrayList.nut_icon, AllArrayList.nut_url,
					AllArrayList.nut_apk_url, AllArrayList.nut_package, AllArrayList.nut_category,
					AllArrayList.nut_comment, AllArrayList.nut_down_cnt, AllArrayList.nut_like_cnt,
					AllArrayList.nut_regdate);
		}catch(Exception e){
		}
	}
	
	/**
	 * Created while the activity is being constructed on the UI thread, so handleMessage runs
	 * there too; only message 0 is acted on.
	 */
	private Handler mhandler = new Handler(){
		 public void handleMessage(Message msg){	
			 if (msg.what == 0) {
				 // This subclass overrides onPostExecute, so the page 0 result rebuilds the grid
				 // with a new adapter instead of appending to the lists and calling
				 // notifyDataSetChanged.
				 new PageRequestAsyncTask() {
					 @Override
					 protected void onPostExecute(JSONObject json) {
						 if (isFinishing()) return;
						 // The lists and lm are cleared only after page 0 has arrived. If that
						 // request failed, Json_list adds nothing and the grid is left empty.
						 AllArrayList.MyArrayListClear();
						 lm.clear();
						 Json_list(json);
						 // Looks the grid up again and sets a fresh ImageAdapter, which reads the
						 // refilled lists from scratch.
						 gridview_more = (GridView) findViewById(R.id.gridview_more);
						 gridview_more.setAdapter(new ImageAdapter());
						 gridview_more.setTextFilterEnabled(true);
						 gridview_more.setCacheColorHint(Color.TRANSPARENT);
						 // Hides the progress bar, since the reload has finished whether or not
						 // items arrived.
						 mProgressDialog.setVisibility(ProgressBar.GONE);
					 }
				 }.execute(0);
			 }
		 }
     };
     	
  	/**
  	 * Back opens MainActivity and finishes this screen; any other key falls through the switch
  	 * untouched.
  	 */
  	@Override  
  	public boolean onKeyDown(int keyCode, KeyEvent event) {  
  		switch (keyCode) {  
  		case KeyEvent.KEYCODE_BACK: 
  			mProgressDialog.setVisibility(ProgressBar.VISIBLE);
  			// Casting to MoreActivity and assigning back leaves the reference unchanged.
  			_MoreActivity = (MoreActivity)_MoreActivity;
 			// Both branches start MainActivity and finish this screen; they differ only in the
 			// context used to build the intent.
 			if(_MoreActivity.isFinishing()){
 				Intent moinIntent = new Intent(MoreActivity.this, MainActivity.class);
				startActivity(moinIntent);
				finish();

 			}else{
 				Intent sotoIntent = new Intent(getApplicationContext(), MainActivity.class);
 				startActivity(sotoIntent);
 				finish();
 			}
  		}  
  		// Returns false for every key, back included, so this method never reports a key as
  		// consumed.
  		return false;   
  	}   
}
