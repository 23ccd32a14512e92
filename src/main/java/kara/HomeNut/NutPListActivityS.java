/*
 * Shows a list of apps that a server returns page by page, with up to three tappable banner images
 * on top and, for code 1000, a grid of recommended apps. A category code from VariableGS goes as a
 * Handler message to mhandler. mhandler replaces the index-aligned row lists, starts a background
 * POST for page 0 and attaches a fresh ImageAdapter; when the request answers, Json_list appends
 * the rows and the adapter is notified. Scrolling near the end of the list works out a page number
 * and, through AddList, fetches each page not yet recorded in the static requestedPages, which
 * outlives each instance. Tapping a row first asks the server whether the app still exists before
 * opening NutInfo, and tapping a banner reports the click and then opens an inner page, a market
 * screen or a web address. The nested NutCListActivityS repeats the same flow with its own fields
 * and sends "C" where the outer class sends "P".
 */
package kara.HomeNut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import kara.HomeNut.More.MarketRequest;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.Typefaces;
import kara.HomeNut.Util.VariableGS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static kara.HomeNut.Util.ChangePx.Change_px;
import static kara.HomeNut.Util.CommonM.url_host;

/**
 * The activity keeps per-instance row and banner lists, but its paging state, category and list
 * mode are static, so they carry over from one instance to the next in the same process.
 */
public class NutPListActivityS extends Activity implements OnClickListener{
	/**
	 * Entry i of every nut_ list describes the same app. Json_list appends to these lists,
	 * SetArrayNew replaces them, and ImageAdapter reads them by row position, so the size of
	 * nut_idx is the row count.
	 */
	private ArrayList<String> nut_idx = new ArrayList<String>();
	private ArrayList<String> nut_title = new ArrayList<String>();
	private ArrayList<String> nut_icon = new ArrayList<String>();
	private ArrayList<String> nut_url = new ArrayList<String>();
	private ArrayList<String> nut_apk_url = new ArrayList<String>();
	private ArrayList<String> nut_package = new ArrayList<String>();
	private ArrayList<String> nut_category = new ArrayList<String>();
	private ArrayList<String> nut_comment = new ArrayList<String>();
	private ArrayList<String> nut_down_cnt = new ArrayList<String>();
	private ArrayList<String> nut_like_cnt = new ArrayList<String>();
	private ArrayList<String> nut_regdate = new ArrayList<String>();

	/**
	 * These are index-aligned like the nut_ lists but have no registration date. RJson_list fills
	 * them, case 1000 of mhandler replaces them, and Chu_ImageAdapter reads them.
	 */
	private ArrayList<String> Recomm_nut_idx = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_title = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_icon = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_url = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_apk_url = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_package = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_category = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_comment = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_down_cnt = new ArrayList<String>();
	private ArrayList<String> Recomm_nut_like_cnt = new ArrayList<String>();	

	/**
	 * The banner lists are index-aligned like the app lists. They are filled once, when the request
	 * from onCreate answers, and SetBannerImage shows entries 0, 1 and 2 only.
	 */
	private ArrayList<String> b_idx = new ArrayList<String>();
	private ArrayList<String> b_info = new ArrayList<String>();
	private ArrayList<String> b_target = new ArrayList<String>();
	private ArrayList<String> b_url = new ArrayList<String>();	

	/**
	 * Each JSON parser stores the reply's return_code here before reading the array; a reply
	 * without that key throws before any entry is added.
	 */
	private int return_code;
	/**
	 * This is looked up in mhandler, not in onCreate, so it stays null until the first category
	 * message has been handled.
	 */
	private ListView listview1;
	Typeface face;
	Typeface face_bold;
	/**
	 * A single ProgressBar that the handlers, the click tasks and Json_list each show or hide, all
	 * on the UI thread; the last call decides what is visible.
	 */
	ProgressBar mProgressDialog;
	/**
	 * These are static, so they are shared by every instance of this activity and kept for the
	 * life of the process. onClick replaces requestedPages with an empty list, onResume with the
	 * pages already loaded.
	 */
	private static ArrayList<Integer> requestedPages;
	private static boolean PageCheck,isResume;
	/**
	 * The scroll listener writes both; page also becomes the argument that AddList passes to the
	 * page request.
	 */
	private static int loadedItems,page;
	TextView chu_title_txt,notice_txt_1,notice_txt_2,notice_txt_3,txt_6_1,txt_6_2,txt_6_3,txt_6_4;
	private ViewFlipper   m_viewFlipper;
	private ImageView banner_info0,banner_info1,banner_info2;
	/**
	 * This holds the what of the last mhandler message; AddList rewrites 100, 200 and 1000 to 0
	 * here before it requests a page.
	 */
	private static int nut_cate;
	private String days,hours,mins,seconds,months,AllTime;
	private int year; 
	/**
	 * NutInfoCount returns this field, so a failed request returns the previous count, or null if
	 * no count has arrived yet.
	 */
	private static String nut_count;
	private String ac_idx;
	/**
	 * mhandler creates a new adapter on each message, and every page request notifies whichever
	 * adapter this field holds when it answers.
	 */
	private ImageAdapter adapter;
	private GridView gridview_chu;
	/**
	 * "C" selects Nut_CatePageList_n2 and "D" selects Nut_CatePageDownList. Only cases 100 and 200
	 * of mhandler change the value, and because it is static a switch to "D" also holds for later
	 * categories and later instances.
	 */
	private static String page_gubun = "C";
	/**
	 * onCreate sets the loader and options, and SetBannerImage builds both again on every call.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The screen size in pixels, kept as text and parsed back with Integer.valueOf for the
	 * loader's memory-cache limits; if reading the metrics throws, the fields keep their initial
	 * values.
	 */
	String strDisInfo_width = "";
	String strDisInfo_height ="";
	private int nut_page = 0;
	private int windowWidth = 0;
	/**
	 * NutInfoCheck writes this on a worker thread and the row-click task reads it in
	 * onPostExecute, so it holds the answer of the most recent check that succeeded.
	 */
	private String nut_check = "";
	private String NewVisible = "N";

	// 공지 제목 표시
	private Handler Noticehandler = new Handler(){
		// The message's what is not read; every message runs the same steps.
		@Override
		public void handleMessage(Message msg) {
			// This handler shows the progress bar; onResume sets it invisible again.
			mProgressDialog.setVisibility(View.VISIBLE);
			try {
				// The title always comes from entry 4 of AllArrayList.n_title, and an entry of
				// "ERROR" is shown as an empty title. Any exception, for example from a list with
				// fewer than five entries, is printed and otherwise ignored.
				String title = AllArrayList.n_title.get(4);
				String setText_title = title.equals("ERROR") ? "" : title;
				chu_title_txt.setText(setText_title);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mProgressDialog.setVisibility(View.INVISIBLE);
		// The pages already in the list count as requested, so a return does not append them again.
		requestedPages = new ArrayList<Integer>();
		// For example, with 25 rows the loop adds pages 0, 1 and 2, because 0, 10 and 20 are below
		// 25 and 30 is not.
		for(int p = 0; p * 10 < nut_idx.size(); p++) requestedPages.add(p);
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		// Android requires window features to be requested before content is set, so this call has
		// to stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plists); 
		// ChangePx and DataMng are constructed with this activity before any Change_px call or
		// DataMng getter below uses them.
		new ChangePx(this);	
		new DataMng(this);	
		ac_idx = DataMng.getAc_idx();
		// The category code is stored as text; a value that is not a number throws
		// NumberFormatException here and onCreate stops. mhandler acts on 0 to 19, 100, 200 and
		// 1000.
		int m = Integer.parseInt(VariableGS.getNut_cate());
		// sendEmptyMessage only queues the message, so the notice handler runs after onCreate has
		// returned.
		Noticehandler.sendEmptyMessage(m);
		// A new instance starts with no recorded pages; the static list may still hold pages from
		// an earlier instance.
		requestedPages = new ArrayList<Integer>();
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");		
		// The spinner is shown and raised above the list here. mhandler hides it once it has
		// started the first request, and Json_list hides it when a page arrives.
		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.setVisibility(View.VISIBLE);
		mProgressDialog.bringToFront();
		// SetTopUI uses face, so it has to run after the typefaces are loaded.
		SetTopUI();
		// This runs on a worker thread. When it answers, it fills b_idx, b_info, b_target and b_url
		// and calls SetBannerImage, which shows entries 0 to 2 of these lists as far as they go.
		HttpBannerRequest();

		// getMetrics fills dm with the display size in pixels; any failure is only logged, and the
		// fields keep their values.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			strDisInfo_width    = String.valueOf(dm.widthPixels);
			strDisInfo_height   = String.valueOf(dm.heightPixels);
		} catch (Exception ne) {
			Log.d("", "" + ne);
		}				
		// 이미지 로더 설정
		imageLoader = ImageLoader.getInstance();
		// The memory cache is bounded by the screen size and capped at 2 MB with frequency-based
		// eviction, three threads decode images, and disk files are named by hash code.
		// ImageLoader is a process-wide singleton, so this configuration is shared with every
		// other user of it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height))
		.threadPoolSize(3)    
		.threadPriority(4)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())        
		.build();
		// This runs before mhandler's queued message is handled, so the adapters find a configured
		// loader when they first display icons.
		imageLoader.init(config);
		// 옵션 설정 (로딩 전, 로딩 후 이미지, 캐싱 여부 등..)
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub_image)                     // 데이터 로딩 중 이미지
		.showImageForEmptyUri(R.drawable.finish)          // 이미지 URI 가 비어 있을 때 이미지
		.resetViewBeforeLoading()										 // 데이터 로딩 전에 뷰 리셋
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(50)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new FadeInBitmapDisplayer(1000))
		.build();

		// 각각 지정한 카테고리에 따라 리스트에 연결
		mhandler.sendEmptyMessage(m);

		// The bottom bar has zero margins and a height of 150 units scaled through Change_px.
		LinearLayout bot_lin = (LinearLayout)findViewById(R.id.bot_lin);
		RelativeLayout.LayoutParams param_bot_lin = (RelativeLayout.LayoutParams)bot_lin.getLayoutParams();
		param_bot_lin.setMargins(0, ChangePx.Change_px(0), 0, ChangePx.Change_px(0));
		param_bot_lin.height = ChangePx.Change_px(150);

		m_viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);								
		
		// Each flip slides the new banner in from the right and the old one out to the left.
		m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
		m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
		// The flipper changes banner every 4000 ms and starts at once, before any banner image has
		// loaded.
		m_viewFlipper.setFlipInterval(4000);
		m_viewFlipper.startFlipping();	

		// The banner request answers in onPostExecute on the UI thread, which cannot run before
		// onCreate returns, so these views are set by the time SetBannerImage first uses them.
		banner_info0 = (ImageView)findViewById(R.id.banner_image0);
		banner_info1 = (ImageView)findViewById(R.id.banner_image1);
		banner_info2 = (ImageView)findViewById(R.id.banner_image2);			
	}

	/**
	 * Sets the header height to 90 scaled units and styles its title: white text, a pink shadow
	 * offset by one pixel, a size of 30 scaled pixels and a fixed text.
	 */
	private void SetTopUI(){		
		FrameLayout topL_lay = (FrameLayout)findViewById(R.id.top_linear);		
		ViewGroup.LayoutParams topL_param = topL_lay.getLayoutParams();
		topL_param.height = ChangePx.Change_px(90);
		
		TextView top_title_txt = (TextView)findViewById(R.id.top_title_txt);	
		top_title_txt.setTypeface(face);         
		top_title_txt.setTextColor(Color.parseColor("#ffffff"));
		top_title_txt.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(30));
		top_title_txt.setText("검색결과");
	}

	/**
	 * The activity is the click listener, but the switch has no cases, so every click runs the
	 * same reset.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
		// isResume is set here and not read anywhere in this class.
		isResume=true;
		// The recorded pages are dropped and page is set to 0, so the scroll listener can fetch
		// pages from 1 again.
		requestedPages = new ArrayList<Integer>();
		requestedPages.clear();
		// The spinner is shown and raised here; nothing in onClick starts a request, so a later
		// Json_list or onResume hides it.
		page=0;
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);
	}

	/**
	 * The lists are replaced, not cleared. The adapter reads the fields each time it is called, so
	 * it sees the new empty lists; a request that answers later appends to whatever lists the
	 * fields hold at that moment.
	 */
	private void SetArrayNew(){
		nut_idx = new ArrayList<String>();
		nut_title = new ArrayList<String>();
		nut_icon = new ArrayList<String>();
		nut_url = new ArrayList<String>();
		nut_apk_url = new ArrayList<String>();
		nut_package = new ArrayList<String>();
		nut_down_cnt = new ArrayList<String>();
		nut_like_cnt = new ArrayList<String>();	
		nut_category = new ArrayList<String>();
		nut_comment = new ArrayList<String>();	
		nut_regdate = new ArrayList<String>();	
	}

	/**
	 * Detaching and re-attaching the adapter makes the list drop its old row views and ask the
	 * adapter again. Right after SetArrayNew the count is 0, and rows appear when the request
	 * notifies the adapter.
	 */
	private void SetListView() {
		listview1.setAdapter(null);  
		listview1.invalidateViews();
		listview1.setAdapter(adapter); //listview1에 어댑터를 셋팅한다.
		adapter.notifyDataSetChanged();
		// Rows are drawn over #eaeaea, so the scroll cache colour uses the same value.
		listview1.setTextFilterEnabled(true);
		listview1.setCacheColorHint(Color.parseColor("#eaeaea"));
	}

	/**
	 * This binds the three top banners to entries 0 to 2 of the banner lists, as many as there are.
	 * It runs when the banners arrive and at the end of every mhandler message, so the images are
	 * loaded and the click listeners set again on each category change.
	 */
	private void SetBannerImage() {		
		// The loader and options are rebuilt on every call, and init is called again with a
		// configuration that sets only the default display options.
		imageLoader = ImageLoader.getInstance();
		// 옵션 설정 (로딩 전, 로딩 후 이미지, 캐싱 여부 등..)
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub_image)                     // 데이터 로딩 중 이미지
		.showImageForEmptyUri(R.drawable.finish)          // 이미지 URI 가 비어 있을 때 이미지
		.resetViewBeforeLoading()										 // 데이터 로딩 전에 뷰 리셋
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(50)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new FadeInBitmapDisplayer(1000))
		.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(options)
		.build();
		imageLoader.init(config);

		// 이미지로더를 통해 data를 가져옴 
		// 상단 배너
		if(b_info.size() < 1) return;
		// loadImage fetches the image asynchronously and sets the bitmap in the callback; the
		// view's height and scaling below are set before the image arrives.
		imageLoader.loadImage(b_info.get(0), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				banner_info0.setImageBitmap(loadedImage);
			}
		});		
		// Each banner is 120 scaled units tall and is centre-cropped to fill that height.
		ViewGroup.LayoutParams param_top = banner_info0.getLayoutParams();
		param_top.height = ChangePx.Change_px(120);
		banner_info0.setScaleType(ScaleType.CENTER_CROP);
		// A new listener replaces the earlier one on each call. It reads index 0 of the banner
		// lists when tapped, so it uses the lists as they are at that moment.
		banner_info0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The three values are written to the log only when DataMng.getLogView() returns
				// "1".
				if(DataMng.getLogView().equals("1")){
					Log.d("AAAAA", "b_target.get(0) : " + b_target.get(0));
					Log.d("AAAAA", "b_idx.get(0) : " + b_idx.get(0));
					Log.d("AAAAA", "b_url.get(0) : " + b_url.get(0));
				}
				
				
				// The click is reported on a worker thread and the navigation below does not wait
				// for it.
				ClickAsyncTask cick_task = new ClickAsyncTask();
				cick_task.execute(b_idx.get(0));

				// INNER opens BannerView with the banner's b_idx, INTENT opens MarketRequest
				// without extras, and OUT or any other target opens b_url in a viewer through
				// ACTION_VIEW. Each branch turns off the transition animation.
				if(b_target.get(0).equals("INNER")){ //상단 배너가 앱 내부 페이지면
					Intent intent = new Intent(getApplicationContext(),BannerView.class);
					intent.putExtra("b_idx", b_idx.get(0));
					startActivity(intent);
					overridePendingTransition(0, 0);
				}else if(b_target.get(0).equals("OUT")){ //웹사이트면
					Uri uri = Uri.parse(b_url.get(0));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}else if(b_target.get(0).equals("INTENT")){
					// The market screen gets no data from the banner, so every INTENT banner leads
					// to the same screen.
					Intent intent = new Intent(NutPListActivityS.this, MarketRequest.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}else{ //그 외에는 웹사이트로
					Uri uri = Uri.parse(b_url.get(0));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}
			}
		});	
		//상단 배너
		if(b_info.size() < 2) return;
		// The second banner is bound only when at least two entries arrived; with a single banner
		// the method returns before this point.
		imageLoader.loadImage(b_info.get(1), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				banner_info1.setImageBitmap(loadedImage);
			}
		});		
		ViewGroup.LayoutParams param1_top = banner_info1.getLayoutParams();
		param1_top.height = ChangePx.Change_px(120);
		banner_info1.setScaleType(ScaleType.CENTER_CROP);
		banner_info1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(DataMng.getLogView().equals("1")){
					Log.d("AAAAA", "b_target.get(1) : " + b_target.get(1));
					Log.d("AAAAA", "b_idx.get(1) : " + b_idx.get(1));
					Log.d("AAAAA", "b_url.get(1) : " + b_url.get(1));
				}		
				
				ClickAsyncTask cick_task = new ClickAsyncTask();
				cick_task.execute(b_idx.get(1));

				if(b_target.get(1).equals("INNER")){ //상단 배너가 앱 내부 페이지면
					Intent intent = new Intent(getApplicationContext(),BannerView.class);
					intent.putExtra("b_idx", b_idx.get(1));
					startActivity(intent);
					overridePendingTransition(0, 0);
				}else if(b_target.get(1).equals("OUT")){ //웹사이트면
					Uri uri = Uri.parse(b_url.get(1));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}else if(b_target.get(1).equals("INTENT")){
					Intent intent = new Intent(NutPListActivityS.this, MarketRequest.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}else{ //그 외에는 웹사이트로
					Uri uri = Uri.parse(b_url.get(1));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}
			}
		});	
		//상단 배너
		if(b_info.size() < 3) return;
		// The third banner needs three entries; entries after index 2 are not shown.
		imageLoader.loadImage(b_info.get(2), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				banner_info2.setImageBitmap(loadedImage);
			}
		});		
		ViewGroup.LayoutParams param2_top = banner_info2.getLayoutParams();
		param2_top.height = ChangePx.Change_px(120);
		banner_info2.setScaleType(ScaleType.CENTER_CROP);
		banner_info2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(DataMng.getLogView().equals("1")){
					Log.d("AAAAA", "b_target.get(2) : " + b_target.get(2));
					Log.d("AAAAA", "b_idx.get(2) : " + b_idx.get(2));
					Log.d("AAAAA", "b_url.get(2) : " + b_url.get(2));
				}				

				ClickAsyncTask cick_task = new ClickAsyncTask();
				cick_task.execute(b_idx.get(2));

				if(b_target.get(2).equals("INNER")){ //상단 배너가 앱 내부 페이지면
					Intent intent = new Intent(getApplicationContext(),BannerView.class);
					intent.putExtra("b_idx", b_idx.get(2));
					startActivity(intent);
					overridePendingTransition(0, 0);
				}else if(b_target.get(2).equals("OUT")){ //웹사이트면
					Uri uri = Uri.parse(b_url.get(2));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}else if(b_target.get(2).equals("INTENT")){
					Intent intent = new Intent(NutPListActivityS.this, MarketRequest.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}else{ //그 외에는 웹사이트로
					Uri uri = Uri.parse(b_url.get(2));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}
			}
		});	
	}

	/**
	 * The progress bar is shown before the report and hidden after it, whatever the report's
	 * outcome.
	 */
	public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before the background work starts, so the spinner
			// appears while the report is sent.
			mProgressDialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// The only parameter is the banner's b_idx, sent with the fixed type "BANNER".
			String b_idx = params[0];
			NutClickPlus.NutBannerClickPlus("BANNER",b_idx);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This hides the spinner even if a page request started elsewhere has not answered
			// yet.
			mProgressDialog.setVisibility(View.GONE);
		}
	}	

	/**
	 * Maps a count of rows reached to a page number of ten rows each.
	 */
	private int PageClac(int a){
		// a / 10 is integer division, so Math.round receives an already truncated value: 29 gives
		// 2, 9 gives 0 and 30 gives 3.
		return Math.round(a / 10);
	}


	/**
	 * Fetches one more page of the current category in the current list mode and appends it to the
	 * rows on screen.
	 */
	private void AddList(int page){
		// 100, 200 and 1000 are not list categories for the page endpoints, so they are written
		// back as 0 in the static nut_cate, and later pages of those modes fetch category 0.
		if(nut_cate == 100 || nut_cate == 200 || nut_cate == 1000) {
			nut_cate = 0;
		}		
		// A page_gubun other than "C" or "D" sends no request.
		if(page_gubun.equals("C")){
			HttpPageRequestList(nut_cate, page);
		}else if(page_gubun.equals("D")){
			HttpPageRequestDownList(nut_cate, page);
		}
		// The request above runs on a worker thread and notifies the adapter when it has appended
		// the new rows.
		adapter.notifyDataSetChanged();
		// The sleep blocks the calling thread for 200 ms; when called from onScroll, that is the
		// UI thread.
		try {
			Thread.sleep(200); 
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row count is the size of nut_idx and getView reads every other list at the same
	 * position, so all of them must stay the same length.
	 */
	public class ImageAdapter extends BaseAdapter {		

		/**
		 * The count is read each time the list asks for it, so rows appended by Json_list show up
		 * after notifyDataSetChanged.
		 */
		public int getCount() {
			return nut_idx.size();
		}

		/**
		 * getItem returns null, so callers use the position to index the field lists directly.
		 */
		public Object getItem(int position) {
			return null;
		}


		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ImageView imagePart = null;
			ImageView image_new_icon = null;
			
			TextView txt_nut_title = null;
			TextView txt_nut_comment = null;

			ImageView down_icon = null;
			TextView down_cnt = null;
			TextView down_txt = null;

			ImageView like_icon = null;
			TextView like_cnt = null;
			TextView like_txt = null;
			TextView blank_install = null;
			// nut_regdate must hold the position as well; it is read before any view is found.
			String regdate = nut_regdate.get(position);
			// 오늘 새로운 앱일 경우 New 아이콘 보여주기
			int TodayCheck = 0;
			// TodayCheck starts at 0, so if DateCha throws, the value stays 0 and the New icon is
			// shown.
			try {
				TodayCheck = CommonM.DateCha(regdate);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Both branches find the same child views; only the source differs, a newly inflated
			// inflate_mylist row or the recycled convertView.
			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.inflate_mylist,
						parent, false);
				image_new_icon = (ImageView) v
						.findViewById(R.id.image_new_icon);
				// The icon is hidden first so a recycled row does not keep the New icon of the row
				// it showed before; a result of 0 or -1 shows it again.
				image_new_icon.setVisibility(View.INVISIBLE);
				if(TodayCheck == 0 || TodayCheck == -1){
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}
				imagePart = (ImageView) v.findViewById(R.id.imagepart);
				txt_nut_title = (TextView) v
						.findViewById(R.id.txt_nut_title);
				txt_nut_comment = (TextView) v
						.findViewById(R.id.txt_nut_comment);
				down_icon = (ImageView) v.findViewById(R.id.down_icon);
				down_cnt = (TextView) v.findViewById(R.id.down_cnt);
				down_txt = (TextView) v.findViewById(R.id.down_txt);				
				like_icon = (ImageView) v.findViewById(R.id.like_icon);
				like_cnt = (TextView) v.findViewById(R.id.like_cnt);
				like_txt = (TextView) v.findViewById(R.id.like_txt);	
				blank_install = (TextView) v.findViewById(R.id.blank_install);				
			} else {
				// The recycled row goes through the same hide-then-show step as a new row.
				image_new_icon = (ImageView) convertView
						.findViewById(R.id.image_new_icon);
				image_new_icon.setVisibility(View.INVISIBLE);
				if(TodayCheck == 0 || TodayCheck == -1){
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}		
				imagePart = (ImageView) convertView
						.findViewById(R.id.imagepart);
				txt_nut_title = (TextView) convertView
						.findViewById(R.id.txt_nut_title);
				txt_nut_comment = (TextView) convertView
						.findViewById(R.id.txt_nut_comment);
				down_icon = (ImageView) convertView
						.findViewById(R.id.down_icon);
				down_cnt = (TextView) convertView
						.findViewById(R.id.down_cnt);
				down_txt = (TextView) convertView
						.findViewById(R.id.down_txt);	
				like_icon = (ImageView) convertView
						.findViewById(R.id.like_icon);
				like_cnt = (TextView) convertView
						.findViewById(R.id.like_cnt);
				like_txt = (TextView) convertView
						.findViewById(R.id.like_txt);	
				blank_install = (TextView) convertView.findViewById(R.id.blank_install);				
			}

			// The margins are rewritten on each bind with values scaled through Change_px, so a
			// recycled row gets the same layout as a new one.
			LinearLayout.LayoutParams param_like_icon = (LinearLayout.LayoutParams)like_icon.getLayoutParams();
			param_like_icon.setMargins(0, ChangePx.Change_px(8), 0, 0);
			
			// The New icon and the app icon share the same margins, 20 scaled units left and 10
			// above and below, so the badge lies over the icon.
			FrameLayout.LayoutParams param_image_new_icon = (FrameLayout.LayoutParams)image_new_icon.getLayoutParams();
			param_image_new_icon.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
			FrameLayout.LayoutParams param_imagePart = (FrameLayout.LayoutParams)imagePart.getLayoutParams();
			param_imagePart.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
			

			// Titles are bold, black, 28 scaled pixels, and indented 150 scaled units so they
			// clear the icon.
			txt_nut_title.setText(nut_title.get(position));
			txt_nut_title.setTypeface(face_bold);
			txt_nut_title.setTextColor(Color.parseColor("#000000"));
			txt_nut_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(28));
			txt_nut_title.setPadding(Change_px(150), Change_px(18), 0, Change_px(0));
			// 50자 넘으면 넘어가는 부분 "..." 을 붙여 처리함.
			String Cuttxt = nut_comment.get(position).replaceAll("____"," ");
			// Runs of "____" in the comment become spaces before the length check.
			String setText_txt_title = Cuttxt;
			// The cut counts characters before HTML parsing: a 60-character comment shows its
			// first 50 characters followed by "...", and a 50-character comment is shown whole.
			if (Cuttxt.length() > 50)
				setText_txt_title = Cuttxt.substring(0,50)+"...";
			else
				setText_txt_title = Cuttxt;

			// Html.fromHtml turns the markup in the comment into styled text.
			txt_nut_comment.setText(Html.fromHtml(setText_txt_title));
			txt_nut_comment.setTypeface(face);
			txt_nut_comment.setTextColor(Color.parseColor("#000000"));
			txt_nut_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
			txt_nut_comment.setPadding(Change_px(150), Change_px(10), Change_px(30), 0);

			LinearLayout.LayoutParams param_down_icon = (LinearLayout.LayoutParams)down_icon.getLayoutParams();
			param_down_icon.setMargins(Change_px(150), Change_px(10), 0, Change_px(0));
			
			// The counts are shown as the server sent them, with no number formatting.
			down_cnt.setText(nut_down_cnt.get(position));
			down_cnt.setTypeface(face);
			down_cnt.setTextColor(Color.parseColor("#000000"));
			down_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
			down_cnt.setPadding(Change_px(10), Change_px(10), Change_px(10), 0);

			// The labels come from string resources, so only the count fields change from row to
			// row.
			down_txt.setText(getString(R.string.main_cp_down));
			down_txt.setTypeface(face);
			down_txt.setTextColor(Color.parseColor("#000000"));
			down_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
			down_txt.setPadding(Change_px(0), Change_px(10), Change_px(20), 0);

			like_cnt.setText(nut_like_cnt.get(position));
			like_cnt.setTypeface(face);
			like_cnt.setTextColor(Color.parseColor("#000000"));
			like_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
			like_cnt.setPadding(Change_px(10), Change_px(10), Change_px(10), 0);

			like_txt.setText(getString(R.string.main_cp_like));
			like_txt.setTypeface(face);
			like_txt.setTextColor(Color.parseColor("#000000"));
			like_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
			like_txt.setPadding(Change_px(0), Change_px(10), Change_px(10), 0);
			// Every getView call sets a new listener on the whole list, replacing the last one;
			// the click position, not the row being bound, picks the app.
			listview1.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, final int _position, long id) {
					// The spinner stays visible until the next screen opens or the deleted-app
					// path runs mhandler, which hides it.
					mProgressDialog.setVisibility(View.VISIBLE);
					// 받은 nut_idx로 진짜 있는 앱인지 확인
					new AsyncTask<String, Integer, String>() {
						@Override
						protected String doInBackground(String... params) {
							// NutInfoCheck blocks on the network, so it runs in doInBackground.
							// The nut_idx of the tapped row is the task's single parameter.
							NutInfoCheck(params[0]);
							return nut_check;
						}

						@Override
						protected void onPostExecute(String result) {
							// nut_check is read once NutInfoCheck has answered. If that request
							// fails, nut_check keeps the value from the previous check ("" at
							// first). "N" marks an app that no longer exists: the notice is shown
							// and category 0 is reloaded through mhandler.
							if(nut_check.equals("N")) { // 없는 앱
								PopUp_AlertDialog(getString(R.string.main_cp_delete_msg));
								mhandler.sendEmptyMessage(0);
							}else{ // 있는 앱
								// Ten fields of the tapped row go to NutInfo as extras;
								// nut_regdate is not passed.
								Intent intent = new Intent(getApplicationContext(), NutInfo.class);
								intent.putExtra("nut_idx", nut_idx.get(_position));
								intent.putExtra("nut_title", nut_title.get(_position));
								intent.putExtra("nut_icon", nut_icon.get(_position));
								intent.putExtra("nut_url", nut_url.get(_position));
								intent.putExtra("nut_apk_url", nut_apk_url.get(_position));
								intent.putExtra("nut_package", nut_package.get(_position));
								intent.putExtra("nut_category", nut_category.get(_position));
								intent.putExtra("nut_comment", nut_comment.get(_position));
								intent.putExtra("nut_down_cnt", nut_down_cnt.get(_position));
								intent.putExtra("nut_like_cnt", nut_like_cnt.get(_position));
								startActivity(intent);
								overridePendingTransition(0, 0);
							}
						}
					}.execute(nut_idx.get(_position));
				}
			});
			// Like the click listener, this is set again on every getView call, and only the last
			// one set is active.
			listview1.setOnScrollListener(new OnScrollListener() {
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				public void onScroll(AbsListView view,
						int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// For example, with the first visible row at 21 and 8 rows on screen,
					// loadedItems is 29.
					loadedItems = firstVisibleItem + visibleItemCount; //현재페이지에서 화면상에 남은 item수 + 현재페이지의 첫번째 아이템
					if(firstVisibleItem >= totalItemCount - 10){ //끝에서 10개 이내까지 스크롤되면 다음 페이지를 불러옴
						mProgressDialog.setVisibility(View.VISIBLE);
						// Continuing the example, with 30 rows loaded 21 >= 20 holds and page
						// becomes 29 / 10 = 2. With fewer than ten rows the test holds at once and
						// page is 0, which is recorded but not fetched.
						page=PageClac(loadedItems); 
						// requestedPages stops a page from being fetched twice while the list
						// keeps scrolling. Page 0 is recorded but never fetched here, because
						// mhandler has already loaded it. The list is emptied again in onClick;
						// onResume keeps the pages already loaded.
						if(!requestedPages.contains(page)){
							requestedPages.add(page);
							if(page != 0){
								AddList(page);
							}
						}
						// AddList returns after starting the request, so the spinner is hidden
						// here before the page arrives.
						mProgressDialog.setVisibility(View.GONE);
					}
				}});
			// The icon loads asynchronously with the shared options; the stub image is shown until
			// it arrives, and the finish image if the URI is empty.
			imageLoader.displayImage(nut_icon.get(position), imagePart,options);
			return v;
		}
	}

	/**
	 * Binds the recommended-app grid from the Recomm_ lists, one cell per entry with an icon and a
	 * title.
	 */
	public class Chu_ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Recomm_nut_idx.size();
		}

		public Object getItem(int position) {
			return null;
		}


		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ImageView imagePart = null;
			TextView textPart = null;

			// Cells use the mygrid layout; a recycled cell is looked up again rather than cached
			// in a holder.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.mygrid,
						parent, false);
				imagePart = (ImageView) view.findViewById(R.id.imagepart);
				textPart = (TextView) view.findViewById(R.id.textpart);

			} else {
				imagePart = (ImageView) convertView
						.findViewById(R.id.imagepart);
				textPart = (TextView) convertView.findViewById(R.id.textpart);
			}

			// Titles are 24 scaled pixels, black, with 5 units above and 20 below.
			textPart.setText(Recomm_nut_title.get(position));
			textPart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
			textPart.setTypeface(face);
			textPart.setTextColor(Color.parseColor("#000000"));  
			textPart.setPadding(Change_px(0), Change_px(5), 0, Change_px(20));

			// As in the list, each getView call replaces the grid's listener. This path opens
			// NutInfo directly, without the existence check used by the list rows.
			gridview_chu.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
					mProgressDialog.setVisibility(View.VISIBLE);					
					Intent intent = new Intent(getApplicationContext(), NutInfo.class);
					intent.putExtra("nut_idx", Recomm_nut_idx.get(_position));
					intent.putExtra("nut_title", Recomm_nut_title.get(_position));
					intent.putExtra("nut_icon", Recomm_nut_icon.get(_position));
					intent.putExtra("nut_url", Recomm_nut_url.get(_position));
					intent.putExtra("nut_apk_url", Recomm_nut_apk_url.get(_position));
					intent.putExtra("nut_package", Recomm_nut_package.get(_position));
					intent.putExtra("nut_category", Recomm_nut_category.get(_position));
					intent.putExtra("nut_comment", Recomm_nut_comment.get(_position));
					intent.putExtra("nut_down_cnt", Recomm_nut_down_cnt.get(_position));
					intent.putExtra("nut_like_cnt", Recomm_nut_like_cnt.get(_position));
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			});					
			// The icon display is only started here; the image arrives later through the loader.
			imageLoader.displayImage(Recomm_nut_icon.get(position), imagePart,options);
			// The whole memory cache is emptied after each cell is bound, so later displays load
			// from the disc cache or the network again.
			imageLoader.clearMemoryCache(); 
			return view;
		}
	}

	// 각 카테고리를 클릭했을때 카테고리에 맞는 리스트가 나오게 하는 부분
	private Handler mhandler = new Handler(){
		// The message's what is the category code; messages come from onCreate and from the
		// deleted-app path, which sends 0.
		@Override
		public void handleMessage(Message msg) {
			// The code is stored in the static field first so that AddList pages through the same
			// category.
			nut_cate = msg.what;
			// Logged on every message, without the DataMng.getLogView() check used elsewhere.
			Log.d("AAAAA", "nut_+at11111111e : " + nut_cate);
			// A new adapter is created for every message, even case 1000, which does not attach it
			// to the list.
			adapter = new ImageAdapter();
			adapter.notifyDataSetChanged();
			// The list view is looked up again here on every message; its bottom margin of 120
			// scaled units keeps the last rows clear of the banner bar.
			listview1 = (ListView)findViewById(R.id.listview1);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)listview1.getLayoutParams();
			param.setMargins(0, 0, 0, ChangePx.Change_px(120));
			param.width = ViewGroup.LayoutParams.MATCH_PARENT;
			listview1.setLayoutParams(param);
			Log.d("AAAAA", "nut_+ate : " + nut_cate);
			// Codes 0 to 19 run the same steps with their own number. Any code not listed only
			// sets the adapter field and rebinds the banners, leaving the list as it was.
			switch(nut_cate){
			// Example: code 3 in mode "C" clears the rows, posts nut_cate=3 with nut_page=0 to
			// Nut_CatePageList_n2, and attaches the new empty adapter.
			case 0:
				// The lists are replaced before the request starts, so the new page appends to
				// empty lists.
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(0, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(0, 0);
				}
				// The request runs on a worker thread, so the adapter is attached to the empty
				// lists and told when the request has added the rows.
				SetListView();
				break;
			// The same steps as case 0, with category 1.
			case 1:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(1, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(1, 0);
				}
				SetListView();
				break;
			case 2:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(2, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(2, 0);
				}
				SetListView();
				break;
			case 3:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(3, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(3, 0);
				}
				SetListView();
				break;
			case 4:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(4, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(4, 0);
				}
				SetListView();
				break;
			case 5:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(5, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(5, 0);
				}
				SetListView();
				break;
			case 6:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(6, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(6, 0);
				}
				SetListView();
				break;
			case 7:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(7, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(7, 0);
				}
				SetListView();
				break;
			case 8:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(8, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(8, 0);
				}
				SetListView();
				break;
			case 9:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(9, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(9, 0);
				}
				SetListView();
				break;
			case 10:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(10, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(10, 0);
				}
				SetListView();
				break;
			case 11:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(11, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(11, 0);
				}
				SetListView();
				break;
			case 12:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(12, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(12, 0);
				}
				SetListView();
				break;
			case 13:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(13, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(13, 0);
				}
				SetListView();
				break;
			case 14:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(14, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(14, 0);
				}
				SetListView();
				break;
			case 15:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(15, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(15, 0);
				}
				SetListView();
				break;
			case 16:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(16, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(16, 0);
				}
				SetListView();
				break;
			case 17:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(17, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(17, 0);
				}
				SetListView();
				break;
			case 18:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(18, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(18, 0);
				}
				SetListView();
				break;
			case 19:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(19, 0);
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(19, 0);
				}
				SetListView();
				break;
			// The recommended grid gets new lists and its own request; the app list and its
			// adapter keep what they had.
			case 1000: // 추천 앱
				// The ten grid lists are replaced before the request so the answer appends to
				// empty lists.
				Recomm_nut_idx = new ArrayList<String>();
				Recomm_nut_title = new ArrayList<String>();
				Recomm_nut_icon = new ArrayList<String>();
				Recomm_nut_url = new ArrayList<String>();
				Recomm_nut_apk_url = new ArrayList<String>();
				Recomm_nut_package = new ArrayList<String>();
				Recomm_nut_down_cnt = new ArrayList<String>();
				Recomm_nut_like_cnt = new ArrayList<String>();	
				Recomm_nut_category = new ArrayList<String>();
				Recomm_nut_comment = new ArrayList<String>();	
				// The request answers after this handler returns, so gridview_chu is assigned
				// below before RJson_list's caller notifies its adapter.
				HttpRecommandRequestList();
				
				// The grid is fixed at 180 scaled units high and fills the width.
				gridview_chu = (GridView)findViewById(R.id.gridview_chu);
				LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams)gridview_chu.getLayoutParams();
				param1.width = ViewGroup.LayoutParams.MATCH_PARENT;
				param1.height = Change_px(180);   
				gridview_chu.setLayoutParams(param1);
				// A new Chu_ImageAdapter is attached; its count is 0 until the recommended apps
				// arrive.
				gridview_chu.setAdapter(new Chu_ImageAdapter());  
				gridview_chu.setTextFilterEnabled(true);
				gridview_chu.setCacheColorHint(Color.parseColor("#eaeaea"));
				gridview_chu.setSelector(R.drawable.list_selector);
				// The spinner is hidden here without waiting for the recommended apps.
				mProgressDialog.setVisibility(View.GONE);
				break;
			// Switches to download order and loads category 0; page_gubun is static, so later
			// codes 0 to 19 also use download order until code 100 runs.
			case 200: //다운로드 앱
				// Code 200 is the only place the mode becomes "D".
				page_gubun = "D";
				SetArrayNew();
				HttpPageRequestDownList(0, 0);
				SetListView();
				break;
			// Switches back to "C" and loads category 0 with the plain page endpoint.
			case 100:
				page_gubun = "C";
				SetArrayNew();
				HttpPageRequestList(0, 0);
				SetListView();
				break;
			}			
			// Runs after every message. Until the banner request has answered, b_info is empty and
			// the method returns after re-initialising the loader.
			SetBannerImage();
			// The spinner is hidden as soon as the request is started; Json_list hides it again
			// when the page arrives.
			mProgressDialog.setVisibility(View.GONE);
		}};

	/**
	 * This is a blocking POST that stores the reply's "nut_check" in the field. On any failure the
	 * exception is printed and nut_check keeps its previous value, so the caller cannot tell a
	 * failure from an old answer.
	 */
	public void NutInfoCheck(String nut_idx) { // 정보가 맞는지 확인하는 부분
		URL url;
		try {
			// The trailing "?" is part of the address; the parameter goes in the POST body.
			url = new URL(url_host+"/Nut_InfoCheck.jsp?");
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();		        
			// The connection may take 5 seconds to open, and each read may wait only 1 second.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(1000);
			urlConnection.setDefaultUseCaches(false);
			urlConnection.setUseCaches(false);    
			urlConnection.setDoInput(true);    
			urlConnection.setDoOutput(true);    
			urlConnection.setRequestMethod("POST");    
			// The body is form-encoded, but the value is appended as given.
			urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();            
			// Example body: nut_idx=123.
			buffer.append("nut_idx").append("=").append(nut_idx);
			OutputStreamWriter outStream = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush(); 
			// Reading the input stream sends the request and waits for the reply, which is read as
			// UTF-8.
			InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");                 
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;                 
			// Lines are joined without line breaks; JSON does not need them.
			while ((str = reader.readLine()) != null) {                     
				builder.append(str);                 
			}
			// The writer is closed only after the whole reply has been read.
			writer.close();
			String jsonData = builder.toString();
			// The raw reply is logged only when DataMng.getLogView() returns "1".
			if(DataMng.getLogView().equals("1")){
				Log.d("DDDDD", "P_Nut_InfoCheck : " + jsonData);
			}			
			
			try
			{
				// A reply that is not JSON, or has no nut_check, is printed and leaves the field
				// unchanged.
				JSONObject json_data = new JSONObject(jsonData);
				nut_check = json_data.getString("nut_check");
			}catch(JSONException e)
			{
				e.printStackTrace();
			}            
		} catch (MalformedURLException e) {            
			e.printStackTrace();
		} catch (IOException e) {            
			e.printStackTrace();        
		} catch (Exception e) {            
			e.printStackTrace();
		}
	}

	/**
	 * This posts a category code and returns the "nut_count" of the reply. It blocks, so it has to
	 * run off the UI thread.
	 */
	public String NutInfoCount(int type) {

		URL url; 
		try {
			url = new URL(url_host + "/Nut_CateCount_n1.jsp?");
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
			urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
			urlConnection.setDefaultUseCaches(false); // 캐시 optional
			urlConnection.setUseCaches(false); // 캐시 optional
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			// 100 and 200 are list modes, not categories, so they are counted as category 0, as in
			// AddList.
			if(type == 100 || type == 200) type = 0;
			StringBuffer buffer = new StringBuffer();
			// Example body for category 5: nut_cate=5&nut_cp=P.
			buffer.append("nut_cate").append("=").append(type).append("&")
			.append("nut_cp").append("=").append("P");
			OutputStreamWriter outStream = new OutputStreamWriter(
					urlConnection.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();
			InputStreamReader tmp = new InputStreamReader(
					urlConnection.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			writer.close();
			String jsonData = builder.toString();
			if(DataMng.getLogView().equals("1")){
				Log.d("DDDDD", "P_Nut_CateCount_n1 : " + jsonData);
			}					
			
			try {
				JSONObject json_data = new JSONObject(jsonData);
				nut_count = json_data.getString("nut_count");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}    		   
		// Returns the static field, so a failed request returns the previous count.
		return nut_count;
	}


	/**
	 * Fetches the banner list on a worker thread and binds it on the UI thread.
	 */
	private void HttpBannerRequest() {
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {

				try {
					URL url = new URL(url_host+"/Nut_GetCPBanner_n2.jsp?");
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
					urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
					urlConnection.setDefaultUseCaches(false); // 캐시 optional
					urlConnection.setUseCaches(false); // 캐시 optional
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
					StringBuffer buffer = new StringBuffer();
					// Example body: b_gubun=P_B&b_lang= followed by the value from
					// DataMng.getLanguage(). The nested class sends C_B instead.
					buffer.append("b_gubun").append("=").append("P_B").append("&")
					.append("b_lang").append("=").append(DataMng.getLanguage());
					OutputStreamWriter outStream = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);
					writer.write(buffer.toString());
					writer.flush();
					InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
					BufferedReader reader = new BufferedReader(tmp);
					StringBuilder builder = new StringBuilder();
					String str;

					while ((str = reader.readLine()) != null) {
						builder.append(str);
					}
					String jsonData = builder.toString();
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "P_Nut_GetCPBanner_n1 : " + jsonData);
					}					
					// A reply that is not JSON throws here; the catch below prints it and null is
					// returned.
					return new JSONObject(jsonData);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			// onPostExecute runs on the UI thread after onCreate has returned, so the banner views
			// are set.
			@Override
			protected void onPostExecute(JSONObject json) {
				// A null json makes Banner_list throw inside its own try, so nothing is added and
				// SetBannerImage returns at its first size check.
				Banner_list(json);
				SetBannerImage();
			}
		}.execute();
	}

	/**
	 * Entries are appended without clearing. An error stops the loop at that item, and nothing is
	 * reported. An entry's fields are all read before any list grows, so the lists stay in step.
	 */
	private void Banner_list(JSONObject json) {
		try {
			return_code = json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("banner_info");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				String idx = json_data.getString("b_idx");
				String info = json_data.getString("b_info");
				String target = json_data.getString("b_target");
				String url = json_data.getString("b_url");
				b_idx.add(idx);
				b_info.add(info);
				b_target.add(target);
				b_url.add(url);
			}
		} catch (Exception e) {
		}
	}

	// 추천앱 서버와 통신해서 받아옴.
	private void HttpRecommandRequestList() {
		// This runs on a worker thread and fills the grid lists through RJson_list when it answers.
		// The timeouts and failure handling are the same as for the page requests.
		new AsyncTask<String, Integer, JSONObject>() {
			// Runs the request off the UI thread, and on any failure prints it and returns null.
			@Override
			protected JSONObject doInBackground(String... params) {
				URL url;
				try {
					url = new URL(url_host+"/Nut_RecommandList_n1.jsp?");
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
					urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
					urlConnection.setDefaultUseCaches(false); // 캐시 optional
					urlConnection.setUseCaches(false); // 캐시 optional
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
					StringBuffer buffer = new StringBuffer();
					// The body carries only nut_cp=P, so the recommended list does not depend on
					// the category.
					buffer.append("nut_cp").append("=").append("P");
					OutputStreamWriter outStream = new OutputStreamWriter(
							urlConnection.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);
					writer.write(buffer.toString());
					writer.flush();
					InputStreamReader tmp = new InputStreamReader(
							urlConnection.getInputStream(), "UTF-8");
					BufferedReader reader = new BufferedReader(tmp);
					StringBuilder builder = new StringBuilder();
					String str;                 
					while ((str = reader.readLine()) != null) {                     
						builder.append(str);
					}
					String jsonData = builder.toString();
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "P_Nut_RecommandList_n1 : " + jsonData);
					}					
	
					return new JSONObject(jsonData);
				} catch (MalformedURLException e) {            
					e.printStackTrace();
				} catch (IOException e) {            
					e.printStackTrace();        
				} catch (Exception e) {            
					e.printStackTrace();
				}
				return null;
			}

			// RJson_list and the grid adapter's notify run on the UI thread, so the grid lists are
			// not appended to while the grid reads them.
			@Override
			protected void onPostExecute(JSONObject json) {
				RJson_list(json);
				((BaseAdapter) gridview_chu.getAdapter()).notifyDataSetChanged();
			}
		}.execute();
	}	
	/**
	 * Appends the reply's NutInfo array to the Recomm_ lists; a null json or a missing key throws,
	 * and the empty catch leaves the lists as they were.
	 */
	private void RJson_list(JSONObject json) {
		try {
			return_code = json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("NutInfo");
			// An item is read whole before any list grows, so the lists stay in step.
			CommonM.AddNutItems(jArray, Recomm_nut_idx, Recomm_nut_title, Recomm_nut_icon,
					Recomm_nut_url, Recomm_nut_apk_url, Recomm_nut_package, Recomm_nut_category,
					Recomm_nut_comment, Recomm_nut_down_cnt, Recomm_nut_like_cnt);
		} catch (Exception e) {
		}
	}
	// 다운순 Page
	private void HttpPageRequestDownList(final int nut_cate, final int page_num) {
		// This requests one page of a category in download order ("D" mode), where page_num 0 is
		// the first page, on a worker thread. Rows are appended through Json_list when it answers.
		new AsyncTask<String, Integer, JSONObject>() {
			// Any exception in the request, including a reply that is not JSON, is printed and
			// gives null.
			@Override
			protected JSONObject doInBackground(String... params) {
				URL url;
				try {
					url = new URL(url_host+"/Nut_CatePageDownList.jsp?");
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
					urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
					urlConnection.setDefaultUseCaches(false); // 캐시 optional
					urlConnection.setUseCaches(false); // 캐시 optional
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
					StringBuffer buffer = new StringBuffer();
					// Example body for page 2 of category 3: nut_cate=3&nut_cp=P&nut_page=2.
					buffer.append("nut_cate").append("=").append(nut_cate).append("&")
					.append("nut_cp").append("=").append("P").append("&")
					.append("nut_page").append("=").append(page_num);
					OutputStreamWriter outStream = new OutputStreamWriter(	urlConnection.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);
					writer.write(buffer.toString());
					writer.flush();
					InputStreamReader tmp = new InputStreamReader(	urlConnection.getInputStream(), "UTF-8");
					BufferedReader reader = new BufferedReader(tmp);
					StringBuilder builder = new StringBuilder();
					String str;                 
					while ((str = reader.readLine()) != null) { 
						builder.append(str);}
					writer.close();
					String jsonData = builder.toString();
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "P_Nut_CatePageDownList : " + jsonData);
					}	
					return new JSONObject(jsonData);
				} catch (MalformedURLException e) {            
					e.printStackTrace();
				} catch (IOException e) {            
					e.printStackTrace();        
				} catch (Exception e) {            
					e.printStackTrace();
				}
				return null;
			}

			// Runs on the UI thread; Json_list appends and the adapter is told to redraw.
			@Override
			protected void onPostExecute(JSONObject json) {
				Json_list(json);
				// adapter is read at answer time, so if mhandler has created a new adapter since
				// the request started, that new adapter is notified.
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}
	/**
	 * Fetches one page of a category in the plain order ("C" mode), where page_num 0 is the first
	 * page, on a worker thread; the answer is appended through Json_list.
	 */
	private void HttpPageRequestList(final int nut_cate, final int page_num) {
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					// The endpoint is the only difference in the request from
					// HttpPageRequestDownList.
					URL url = new URL(url_host+"/Nut_CatePageList_n2.jsp?");
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
					urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
					urlConnection.setDefaultUseCaches(false); // 캐시 optional
					urlConnection.setUseCaches(false); // 캐시 optional
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
					StringBuffer buffer = new StringBuffer();
					// Example body for the first page of category 0:
					// nut_cate=0&nut_cp=P&nut_page=0.
					buffer.append("nut_cate").append("=").append(nut_cate).append("&")
					.append("nut_cp").append("=").append("P").append("&")
					.append("nut_page").append("=").append(page_num);
					OutputStreamWriter outStream = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");					
					PrintWriter writer = new PrintWriter(outStream);
					writer.write(buffer.toString());
					writer.flush();
					InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
					BufferedReader reader = new BufferedReader(tmp);
					StringBuilder builder = new StringBuilder();
					String str;                 
					while ((str = reader.readLine()) != null) {                     
						builder.append(str);
					}
					writer.close();
					String jsonData = builder.toString();
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "P_Nut_CatePageList_n2 : " + jsonData);
					}					
					return new JSONObject(jsonData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				Json_list(json);
				adapter.notifyDataSetChanged();
				// PageCheck is cleared after each plain-order page; the download-order request
				// does not touch it.
				PageCheck=false;
			}
		}.execute();
	}
	// 받아온 앱 정보를 배열에 집어넣음.
	private void Json_list(JSONObject json) {
		// Appends one page of rows to the nut_ lists; the caller notifies the adapter.
		try {
			// A failed request passes null, and this line then throws; the empty catch means
			// nothing is added and the spinner is left as it was.
			return_code = json.getInt("return_code");
			JSONArray jArray = json.getJSONArray("NutInfo");
			// An item is read whole before any list grows, so the lists stay in step.
			CommonM.AddNutItems(jArray, nut_idx, nut_title, nut_icon, nut_url, nut_apk_url,
					nut_package, nut_category, nut_comment, nut_down_cnt, nut_like_cnt,
					nut_regdate);
			// The spinner is hidden only after a reply has parsed and been appended.
			mProgressDialog.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a message with an OK button in the Holo light panel theme. The yesNo flag is not read.
	 */
	public void PopUp_AlertDialog(String msg,boolean yesNo){
		// The theme is passed to the builder, so the dialog uses the Holo light panel style.
		AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel);
		alert.setMessage(msg);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		alert.show();
	}
	/**
	 * Shows a message that cannot be dismissed with back or by tapping outside, so only the
	 * confirm button closes it; the title is the confirm text and the icon is the finish image.
	 */
	private void PopUp_AlertDialog(String msg){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		// setCancelable(false) is why the positive button is the only way out.
		ad.setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.main_cp_confirm), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				dialog.cancel();
			}
		});  

		AlertDialog alert = ad.create();
		alert.setTitle(getString(R.string.main_cp_confirm));
		alert.setIcon(R.drawable.finish);
		alert.show();			
	}
	/**
	 * Back finishes the activity. Every key, back included, returns false and so reports the event
	 * as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 뒤로가기 버튼 클릭
			finish();
			break;
		}
		// Returning false lets the framework go on handling the key, which matters for the
		// non-back keys that this switch ignores.
		return false;
	}
	/**
	 * Asks before leaving: the yes button finishes the activity and the no button only closes the
	 * dialog. The dialog cannot be cancelled any other way.
	 */
	private void AlertDialogExit(){		            
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.main_cp_exit_msg2))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.main_cp_exit_yes), new DialogInterface.OnClickListener() // 예 클릭
				{
			public void onClick(DialogInterface dialog, int id) {
				finish(); // 화면 종료		
			}
				})
				.setNegativeButton(getString(R.string.main_cp_exit_no), new DialogInterface.OnClickListener() // 아니오 클릭
				{
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel(); // Dialog 취소
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.main_cp_exit_msg1));
		alert.setIcon(R.drawable.finish);
		alert.show();
	}

	/**
	 * A static nested activity with its own copy of every field and method. Its requests send
	 * nut_cp=C and b_gubun=C_B, its rows use the mylist layout with a 160-unit indent, and its
	 * banner clicks neither log nor disable transitions.
	 */
	public static class NutCListActivityS extends Activity implements
	OnClickListener {
		/**
		 * As in the outer class, entry i of each nut_ list describes the same app, and nut_idx
		 * sets the row count.
		 */
		private ArrayList<String> nut_idx = new ArrayList<String>();
		private ArrayList<String> nut_title = new ArrayList<String>();
		private ArrayList<String> nut_icon = new ArrayList<String>();
		private ArrayList<String> nut_url = new ArrayList<String>();
		private ArrayList<String> nut_apk_url = new ArrayList<String>();
		private ArrayList<String> nut_package = new ArrayList<String>();
		private ArrayList<String> nut_category = new ArrayList<String>();
		private ArrayList<String> nut_comment = new ArrayList<String>();
		private ArrayList<String> nut_down_cnt = new ArrayList<String>();
		private ArrayList<String> nut_like_cnt = new ArrayList<String>();
		private ArrayList<String> nut_regdate = new ArrayList<String>();

		/**
		 * The grid's lists, filled by this class's RJson_list and replaced by case 1000 of its
		 * mhandler.
		 */
		private ArrayList<String> Recomm_nut_idx = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_title = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_icon = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_url = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_apk_url = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_package = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_category = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_comment = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_down_cnt = new ArrayList<String>();
		private ArrayList<String> Recomm_nut_like_cnt = new ArrayList<String>();

		/**
		 * Appended by Banner_list and read by index 0 to 2 in SetBannerImage.
		 */
		private ArrayList<String> b_idx = new ArrayList<String>();
		private ArrayList<String> b_info = new ArrayList<String>();
		private ArrayList<String> b_target = new ArrayList<String>();
		private ArrayList<String> b_url = new ArrayList<String>();

		private int return_code;
		private ListView listview1;
		private Typeface face;
		private Typeface face_bold;
		ProgressBar mProgressDialog;
		/**
		 * These statics belong to the nested class, so its paging state is separate from the outer
		 * activity's but shared between instances of this class.
		 */
		private static ArrayList<Integer> requestedPages; 
		private static boolean PageCheck,isResume; 
		private static int loadedItems,page; 
		private TextView chu_title_txt,notice_txt_1,notice_txt_2,notice_txt_3,txt_6_1,txt_6_2,txt_6_3,txt_6_4;
		private ViewFlipper   m_viewFlipper;
		private ImageView banner_info0,banner_info1,banner_info2;

		private static int nut_cate;
		private static String nut_count;

		private String ac_idx;

		private ImageAdapter adapter;
		private GridView gridview_chu;
		private static String days,hours,mins,seconds,months,AllTime;
		private static int year;  
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		/**
		 * Separate from the outer class's mode; only cases 100 and 200 of this mhandler change it.
		 */
		private static String page_gubun = "C";
		
		String strDisInfo_width = "";
		String strDisInfo_height ="";
		private int nut_page = 0;
		private int windowWidth = 0;
		private String nut_check = "";
		private String NewVisible = "N";
		@Override
		protected void onCreate(Bundle savedInstanceState) { 
			// Unlike the outer activity, no window feature is requested and no notice handler
			// runs.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.plists); 
			new ChangePx(this);	
			new DataMng(this);	
			ac_idx = DataMng.getAc_idx();

			// A new instance starts with no recorded pages.
			requestedPages = new ArrayList<Integer>();
			face = Typefaces.get(getApplicationContext(), "myfont");
			face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");		
			mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
			mProgressDialog.setVisibility(View.VISIBLE);
			mProgressDialog.bringToFront();
			// The spinner is set to determinate mode here, which the outer class does not do.
			mProgressDialog.setIndeterminate(false);
			SetTopUI();
			// The answer arrives in onPostExecute after onCreate returns, by which time the banner
			// views below are assigned.
			HttpBannerRequest();
			
			try {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				strDisInfo_width    = String.valueOf(dm.widthPixels);
				strDisInfo_height   = String.valueOf(dm.heightPixels);
			} catch (Exception ne) {
				Log.d("", "" + ne);
			}				
			// 이미지 로더 설정
			imageLoader = ImageLoader.getInstance();
			// The same shared-singleton configuration as in the outer class: screen-sized memory
			// limits, three threads and a 2 MB cache.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height))
			.threadPoolSize(3)    
			.threadPriority(4)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())        
			.build();
			imageLoader.init(config);
			// 옵션 설정 (로딩 전, 로딩 후 이미지, 캐싱 여부 등..)
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.stub_image)                     // 데이터 로딩 중 이미지
			.showImageForEmptyUri(R.drawable.finish)          // 이미지 URI 가 비어 있을 때 이미지
			.resetViewBeforeLoading()										 // 데이터 로딩 전에 뷰 리셋
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.delayBeforeLoading(50)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new FadeInBitmapDisplayer(1000))
			.build();

			// 각각 지정한 카테고리에 따라 리스트에 연결
			int m = Integer.parseInt(VariableGS.getNut_cate());
			// The message is queued and handled only after onCreate returns, by which point the
			// banner views below are assigned. The banners are bound when HttpBannerRequest
			// answers.
			mhandler.sendEmptyMessage(m);

			// The bottom bar has a height of 150 scaled units and no margins.
			LinearLayout bot_lin = (LinearLayout)findViewById(R.id.bot_lin);
			RelativeLayout.LayoutParams param_bot_lin = (RelativeLayout.LayoutParams)bot_lin.getLayoutParams();
			param_bot_lin.setMargins(0, ChangePx.Change_px(0), 0, ChangePx.Change_px(0));
			param_bot_lin.height = ChangePx.Change_px(150);
	
			// The flipper changes banner every 4000 ms and starts flipping at once.
			m_viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);								
			
			m_viewFlipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
			m_viewFlipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
			m_viewFlipper.setFlipInterval(4000);
			m_viewFlipper.startFlipping();	
	
			// These lookups must finish before the banner request answers; they do, because the
			// answer is delivered after onCreate returns.
			banner_info0 = (ImageView)findViewById(R.id.banner_image0);
			banner_info1 = (ImageView)findViewById(R.id.banner_image1);
			banner_info2 = (ImageView)findViewById(R.id.banner_image2);			
		}

		/**
		 * The same header as the outer class: 90 units high, with a white, pink-shadowed title of
		 * 30 scaled pixels.
		 */
		private void SetTopUI(){		
			FrameLayout topL_lay = (FrameLayout)findViewById(R.id.top_linear);		
			ViewGroup.LayoutParams topL_param = topL_lay.getLayoutParams();
			topL_param.height = ChangePx.Change_px(90);
			
			TextView top_title_txt = (TextView)findViewById(R.id.top_title_txt);	
			top_title_txt.setTypeface(face);         
			top_title_txt.setTextColor(Color.parseColor("#ffffff"));
			top_title_txt.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
			top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(30));
			top_title_txt.setText("검색결과");
		}
	
		/**
		 * The switch has no cases, so every click clears the recorded pages and sets page to 0.
		 * Unlike the outer class, the spinner is not shown.
		 */
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			}
			// isResume is set but not read in this class.
			isResume=true;
			requestedPages = new ArrayList<Integer>();
			requestedPages.clear();
			page=0;
		}

		/**
		 * Replacing, not clearing, means a request still in flight appends its rows to the new
		 * lists when it answers.
		 */
		private void SetArrayNew(){
			nut_idx = new ArrayList<String>();
			nut_title = new ArrayList<String>();
			nut_icon = new ArrayList<String>();
			nut_url = new ArrayList<String>();
			nut_apk_url = new ArrayList<String>();
			nut_package = new ArrayList<String>();
			nut_down_cnt = new ArrayList<String>();
			nut_like_cnt = new ArrayList<String>();	
			nut_category = new ArrayList<String>();
			nut_comment = new ArrayList<String>();	
			nut_regdate = new ArrayList<String>();	
		}

		/**
		 * Re-attaching the adapter makes the list rebuild its rows; right after SetArrayNew it
		 * shows nothing until a page arrives.
		 */
		private void SetListView() {
			listview1.setAdapter(null);  
			listview1.invalidateViews();
			listview1.setAdapter(adapter); //listview1에 어댑터를 셋팅한다.
			adapter.notifyDataSetChanged();
			listview1.setTextFilterEnabled(true);
			listview1.setCacheColorHint(Color.parseColor("#eaeaea"));
		}

		/**
		 * Binds banners 0 to 2, as far as they exist, like the outer method. The click handlers
		 * here do not log and do not turn off the transition animation.
		 */
		private void SetBannerImage() {		
			imageLoader = ImageLoader.getInstance();
			// 옵션 설정 (로딩 전, 로딩 후 이미지, 캐싱 여부 등..)
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.stub_image)                     // 데이터 로딩 중 이미지
			.showImageForEmptyUri(R.drawable.finish)          // 이미지 URI 가 비어 있을 때 이미지
			.resetViewBeforeLoading()										 // 데이터 로딩 전에 뷰 리셋
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.delayBeforeLoading(50)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new FadeInBitmapDisplayer(1000))
			.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(options)
			.build();
			imageLoader.init(config);

			// 이미지로더를 통해 data를 가져옴 
			// 상단 배너
			if(b_info.size() < 1) return;
			// The bitmap is set in the callback once loading completes; the height and scaling
			// below apply straight away.
			imageLoader.loadImage(b_info.get(0), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					banner_info0.setImageBitmap(loadedImage);
				}
			});		
			ViewGroup.LayoutParams param_top = banner_info0.getLayoutParams();
			param_top.height = ChangePx.Change_px(120);
			banner_info0.setScaleType(ScaleType.CENTER_CROP);
			banner_info0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The click is reported in the background and the navigation below does not
					// wait for it.
					new ClickAsyncTask().execute(b_idx.get(0));

					// INNER opens BannerView with b_idx, INTENT opens MarketRequest, and OUT or
					// any other value opens b_url with ACTION_VIEW.
					if(b_target.get(0).equals("INNER")){ //상단 배너가 앱 내부 페이지면
						Intent intent = new Intent(getApplicationContext(),BannerView.class);
						intent.putExtra("b_idx", b_idx.get(0));
						startActivity(intent);
					}else if(b_target.get(0).equals("OUT")){ //웹사이트면
						Uri uri = Uri.parse(b_url.get(0));
						Intent in = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(in);
					}else if(b_target.get(0).equals("INTENT")){
						Intent intent = new Intent(NutCListActivityS.this, MarketRequest.class);
						startActivity(intent);
					}else{ //그 외에는 웹사이트로
						Uri uri = Uri.parse(b_url.get(0));
						Intent in = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(in);
					}
				}
			});	
			//상단 배너
			if(b_info.size() < 2) return;
			// Bound only when at least two banners arrived.
			imageLoader.loadImage(b_info.get(1), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					banner_info1.setImageBitmap(loadedImage);
				}
			});		
			ViewGroup.LayoutParams param1_top = banner_info1.getLayoutParams();
			param1_top.height = ChangePx.Change_px(120);
			banner_info1.setScaleType(ScaleType.CENTER_CROP);
			banner_info1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {	
					
					new ClickAsyncTask().execute(b_idx.get(1));

					if(b_target.get(1).equals("INNER")){ //상단 배너가 앱 내부 페이지면
						Intent intent = new Intent(getApplicationContext(),BannerView.class);
						intent.putExtra("b_idx", b_idx.get(1));
						startActivity(intent);
					}else if(b_target.get(1).equals("OUT")){ //웹사이트면
						Uri uri = Uri.parse(b_url.get(1));
						Intent in = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(in);
					}else if(b_target.get(1).equals("INTENT")){
						Intent intent = new Intent(NutCListActivityS.this, MarketRequest.class);
						startActivity(intent);
					}else{ //그 외에는 웹사이트로
						Uri uri = Uri.parse(b_url.get(1));
						Intent in = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(in);
					}
				}
			});	
			//상단 배너
			if(b_info.size() < 3) return;
			// Bound only when three or more banners arrived; later entries are not shown.
			imageLoader.loadImage(b_info.get(2), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					banner_info2.setImageBitmap(loadedImage);
				}
			});		
			ViewGroup.LayoutParams param2_top = banner_info2.getLayoutParams();
			param2_top.height = ChangePx.Change_px(120);
			banner_info2.setScaleType(ScaleType.CENTER_CROP);
			banner_info2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {		
					
					new ClickAsyncTask().execute(b_idx.get(2));

					if(b_target.get(2).equals("INNER")){ //상단 배너가 앱 내부 페이지면
						Intent intent = new Intent(getApplicationContext(),BannerView.class);
						intent.putExtra("b_idx", b_idx.get(2));
						startActivity(intent);
					}else if(b_target.get(2).equals("OUT")){ //웹사이트면
						Uri uri = Uri.parse(b_url.get(2));
						Intent in = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(in);
					}else if(b_target.get(2).equals("INTENT")){
						Intent intent = new Intent(NutCListActivityS.this, MarketRequest.class);
						startActivity(intent);
					}else{ //그 외에는 웹사이트로
						Uri uri = Uri.parse(b_url.get(2));
						Intent in = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(in);
					}
				}
			});	
		}

		/**
		 * The same click reporter as the outer class: the spinner is shown, NutBannerClickPlus
		 * runs with "BANNER", and the spinner is hidden.
		 */
		public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog.setVisibility(View.VISIBLE);
			}

			@Override
			protected String doInBackground(String... params) {
				String b_idx = params[0];
				NutClickPlus.NutBannerClickPlus("BANNER",b_idx);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				mProgressDialog.setVisibility(View.GONE);
			}
		}	

		/**
		 * Integer division before rounding: 29 gives 2 and 9 gives 0.
		 */
		private int PageClac(int a){
			return Math.round(a / 10);
		}
				

		/**
		 * As in the outer class, 100, 200 and 1000 become category 0 in the static field before a
		 * page is requested in the current mode.
		 */
		private void AddList(int page){
			if(nut_cate == 100 || nut_cate == 200 || nut_cate == 1000) {
				nut_cate = 0;
			}		
			if(page_gubun.equals("C")){
				HttpPageRequestList(nut_cate, page);
			}else if(page_gubun.equals("D")){
				HttpPageRequestDownList(nut_cate, page);
			}
			// The request has only been started, so this notify shows the rows already there; the
			// new rows come with the request's own notify.
			adapter.notifyDataSetChanged();
			// This sleep blocks the calling thread for 200 ms; from onScroll, that is the UI
			// thread.
			try {
				Thread.sleep(200); 
			} catch (InterruptedException e) {
				e.printStackTrace();
				
			}
		}

		/**
		 * Binds rows from the nut_ lists like the outer adapter, but inflates R.layout.mylist and
		 * indents the text by 160 scaled units.
		 */
		public class ImageAdapter extends BaseAdapter {		

			public int getCount() {
				return nut_idx.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				ImageView imagePart = null;
				ImageView image_new_icon = null;
				TextView txt_nut_title = null;
				TextView txt_nut_comment = null;

				ImageView down_icon = null;
				TextView down_cnt = null;
				TextView down_txt = null;

				ImageView like_icon = null;
				TextView like_cnt = null;
				TextView like_txt = null;
				TextView blank_install = null;
				// The registration date decides the New icon; DateCha results of 0 or -1 show it,
				// and an exception leaves 0, which shows it.
				String regdate = nut_regdate.get(position);
				// 오늘 새로운 앱일 경우 New 아이콘 보여주기
				int TodayCheck = 0;
				try {
					TodayCheck = CommonM.DateCha(regdate);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				if (convertView == null) {
					// A new row is inflated only when the list has none to recycle.
					v = getLayoutInflater().inflate(R.layout.mylist,
							parent, false);
					image_new_icon = (ImageView) v
							.findViewById(R.id.image_new_icon);
					// Hiding first keeps a recycled row from showing the previous row's New icon.
					image_new_icon.setVisibility(View.INVISIBLE);
					if(TodayCheck == 0 || TodayCheck == -1){
						image_new_icon.bringToFront();
						image_new_icon.setBackgroundResource(R.drawable.icon_new);
						image_new_icon.setVisibility(View.VISIBLE);
					}
					imagePart = (ImageView) v.findViewById(R.id.imagepart);
					txt_nut_title = (TextView) v
							.findViewById(R.id.txt_nut_title);
					txt_nut_comment = (TextView) v
							.findViewById(R.id.txt_nut_comment);
					down_icon = (ImageView) v.findViewById(R.id.down_icon);
					down_cnt = (TextView) v.findViewById(R.id.down_cnt);
					down_txt = (TextView) v.findViewById(R.id.down_txt);					
					like_icon = (ImageView) v.findViewById(R.id.like_icon);
					like_cnt = (TextView) v.findViewById(R.id.like_cnt);
					like_txt = (TextView) v.findViewById(R.id.like_txt);	
					blank_install = (TextView) v.findViewById(R.id.blank_install);									
				} else {
					image_new_icon = (ImageView) convertView
							.findViewById(R.id.image_new_icon);
					image_new_icon.setVisibility(View.INVISIBLE);
					if(TodayCheck == 0 || TodayCheck == -1){
						image_new_icon.bringToFront();
						image_new_icon.setBackgroundResource(R.drawable.icon_new);
						image_new_icon.setVisibility(View.VISIBLE);
					}		
					imagePart = (ImageView) convertView
							.findViewById(R.id.imagepart);
					txt_nut_title = (TextView) convertView
							.findViewById(R.id.txt_nut_title);
					txt_nut_comment = (TextView) convertView
							.findViewById(R.id.txt_nut_comment);
					down_icon = (ImageView) convertView
							.findViewById(R.id.down_icon);
					down_cnt = (TextView) convertView
							.findViewById(R.id.down_cnt);
					down_txt = (TextView) convertView
							.findViewById(R.id.down_txt);	
					like_icon = (ImageView) convertView
							.findViewById(R.id.like_icon);
					like_cnt = (TextView) convertView
							.findViewById(R.id.like_cnt);
					like_txt = (TextView) convertView
							.findViewById(R.id.like_txt);
					blank_install = (TextView) convertView
							.findViewById(R.id.blank_install);		
				}

				LinearLayout.LayoutParams param_like_icon = (LinearLayout.LayoutParams)like_icon.getLayoutParams();
				param_like_icon.setMargins(0, ChangePx.Change_px(8), 0, 0);

				FrameLayout.LayoutParams param_image_new_icon = (FrameLayout.LayoutParams)image_new_icon.getLayoutParams();
				param_image_new_icon.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
				FrameLayout.LayoutParams param_imagePart = (FrameLayout.LayoutParams)imagePart.getLayoutParams();
				param_imagePart.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
				
				txt_nut_title.setText(nut_title.get(position));
				txt_nut_title.setTypeface(face_bold);
				txt_nut_title.setTextColor(Color.parseColor("#000000"));
				txt_nut_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(28));
				// 160 scaled units here against 150 in the outer adapter; the download icon's
				// margin below uses the same 160.
				txt_nut_title.setPadding(Change_px(160), Change_px(18), 0, Change_px(0));
				// 50자 넘으면 넘어가는 부분 "..." 을 붙여 처리함.
				String Cuttxt = nut_comment.get(position).replaceAll("____"," ");
				String setText_txt_title = Cuttxt;
				if (Cuttxt.length() > 50)
					setText_txt_title = Cuttxt.substring(0,50)+"...";
				else
					setText_txt_title = Cuttxt;
				// The comment is cut to 50 characters plus "..." before the HTML is parsed.
				txt_nut_comment.setText(Html.fromHtml(setText_txt_title));
				txt_nut_comment.setTypeface(face);
				txt_nut_comment.setTextColor(Color.parseColor("#000000"));
				txt_nut_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
				txt_nut_comment.setPadding(Change_px(160), Change_px(10), Change_px(30), 0);

				LinearLayout.LayoutParams param_down_icon = (LinearLayout.LayoutParams)down_icon.getLayoutParams();
				param_down_icon.setMargins(Change_px(160), Change_px(10), 0, Change_px(0));

				down_cnt.setText(nut_down_cnt.get(position));
				down_cnt.setTypeface(face);
				down_cnt.setTextColor(Color.parseColor("#000000"));
				down_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
				down_cnt.setPadding(Change_px(10), Change_px(10), Change_px(10), 0);

				down_txt.setText(getString(R.string.main_cp_down));
				down_txt.setTypeface(face);
				down_txt.setTextColor(Color.parseColor("#000000"));
				down_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
				down_txt.setPadding(Change_px(0), Change_px(10), Change_px(20), 0);

				like_cnt.setText(nut_like_cnt.get(position));
				like_cnt.setTypeface(face);
				like_cnt.setTextColor(Color.parseColor("#000000"));
				like_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
				like_cnt.setPadding(Change_px(10), Change_px(10), Change_px(10), 0);

				like_txt.setText(getString(R.string.main_cp_like));
				like_txt.setTypeface(face);
				like_txt.setTextColor(Color.parseColor("#000000"));
				like_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
				like_txt.setPadding(Change_px(0), Change_px(10), Change_px(10), 0);
			

				// Reset on every getView call, so only the last listener set is active; it looks
				// up the app by the clicked position.
				listview1.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, final int _position, long id) {
						mProgressDialog.setVisibility(View.VISIBLE);
						// 받은 nut_idx로 진짜 있는 앱인지 확인
						new AsyncTask<String, Integer, String>() {
							@Override
							protected String doInBackground(String... params) {
								// The blocking check runs on the worker thread; the result is read
								// from nut_check, not from the returned value.
								NutInfoCheck(params[0]);
								return nut_check;
							}

							@Override
							protected void onPostExecute(String result) {
								// nut_check comes from NutInfoCheck once it has answered and keeps
								// its previous value ("" at first) if that request fails. "N" shows
								// the notice and reloads category 0.
								if(nut_check.equals("N")) { // 없는 앱
									PopUp_AlertDialog(getString(R.string.main_cp_delete_msg));
									mhandler.sendEmptyMessage(0);
									// the tab texts are not bound in this screen
									if(txt_6_1 != null && txt_6_2 != null && txt_6_3 != null && txt_6_4 != null){
										txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
										txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
										txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
										txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));
										txt_6_1.setTextColor(Color.parseColor("#000000"));
										txt_6_2.setTextColor(Color.parseColor("#000000"));
										txt_6_3.setTextColor(Color.parseColor("#000000"));
										txt_6_4.setTextColor(Color.parseColor("#000000"));  
									}
								}else{ // 있는 앱
									// An existing app opens NutInfo with ten of the row's fields;
									// no transition override is set here.
									Intent intent = new Intent(getApplicationContext(), NutInfo.class);
									intent.putExtra("nut_idx", nut_idx.get(_position));
									intent.putExtra("nut_title", nut_title.get(_position));
									intent.putExtra("nut_icon", nut_icon.get(_position));
									intent.putExtra("nut_url", nut_url.get(_position));
									intent.putExtra("nut_apk_url", nut_apk_url.get(_position));
									intent.putExtra("nut_package", nut_package.get(_position));
									intent.putExtra("nut_category", nut_category.get(_position));
									intent.putExtra("nut_comment", nut_comment.get(_position));
									intent.putExtra("nut_down_cnt", nut_down_cnt.get(_position));
									intent.putExtra("nut_like_cnt", nut_like_cnt.get(_position));
									startActivity(intent);
								}
							}
						}.execute(nut_idx.get(_position));
					}
				});
				// Set again on every getView call; the last one set handles scrolling.
				listview1.setOnScrollListener(new OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// For example, with the first visible row at 11 and 9 on screen,
						// loadedItems is 20.
						loadedItems = firstVisibleItem + visibleItemCount; //현재페이지에서 화면상에 남은 item수 + 현재페이지의 첫번째 아이템
						if(firstVisibleItem >= totalItemCount - 10){ //끝에서 10개 이내까지 스크롤되면 다음 페이지를 불러옴
							mProgressDialog.setVisibility(View.VISIBLE);
							// With 20 rows, 11 >= 10 holds and page is 20 / 10 = 2. Page 1 is
							// fetched only if the scroll stops at a point where the count rounds
							// down to it.
							page=PageClac(loadedItems); 
							if(!requestedPages.contains(page)){
								requestedPages.add(page);
								if(page != 0){
								AddList(page);
								}
							}
							mProgressDialog.setVisibility(View.GONE);
						}
					}});
				// The icon loads asynchronously with the options built in onCreate or the latest
				// SetBannerImage call.
				imageLoader.displayImage(nut_icon.get(position), imagePart,options);
				return v;
			}
		}		
		/**
		 * The recommended grid, bound from the Recomm_ lists with the mygrid layout.
		 */
		public class Chu_ImageAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return Recomm_nut_idx.size();
			}

			public Object getItem(int position) {
				return null;
			}


			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ImageView imagePart = null;
				TextView textPart = null;

				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.mygrid,
							parent, false);
					imagePart = (ImageView) view.findViewById(R.id.imagepart);
					textPart = (TextView) view.findViewById(R.id.textpart);

				} else {
					imagePart = (ImageView) convertView
							.findViewById(R.id.imagepart);
					textPart = (TextView) convertView.findViewById(R.id.textpart);
				}

				textPart.setText(Recomm_nut_title.get(position));
				textPart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Change_px(24));
				textPart.setTypeface(face);
				textPart.setTextColor(Color.parseColor("#000000"));  
				textPart.setPadding(0, Change_px(5), 0, Change_px(20));

				// Grid taps open NutInfo directly, without the server check that list rows go
				// through.
				gridview_chu.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
						mProgressDialog.setVisibility(View.VISIBLE);					
						Intent intent = new Intent(getApplicationContext(), NutInfo.class);
						intent.putExtra("nut_idx", Recomm_nut_idx.get(_position));
						intent.putExtra("nut_title", Recomm_nut_title.get(_position));
						intent.putExtra("nut_icon", Recomm_nut_icon.get(_position));
						intent.putExtra("nut_url", Recomm_nut_url.get(_position));
						intent.putExtra("nut_apk_url", Recomm_nut_apk_url.get(_position));
						intent.putExtra("nut_package", Recomm_nut_package.get(_position));
						intent.putExtra("nut_category", Recomm_nut_category.get(_position));
						intent.putExtra("nut_comment", Recomm_nut_comment.get(_position));
						intent.putExtra("nut_down_cnt", Recomm_nut_down_cnt.get(_position));
						intent.putExtra("nut_like_cnt", Recomm_nut_like_cnt.get(_position));
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
				});					
				imageLoader.displayImage(Recomm_nut_icon.get(position), imagePart,options);
				// The loader's memory cache is cleared after each cell, so icons are fetched again
				// from disk or the network on the next display.
				imageLoader.clearMemoryCache(); 
				return view;
			}
		}

		// 각 카테고리를 클릭했을때 카테고리에 맞는 리스트가 나오게 하는 부분
		private Handler mhandler = new Handler(){
			// Messages come from onCreate with the stored category and from the deleted-app path
			// with 0.
			@Override
			public void handleMessage(Message msg) {
				// Stored first so AddList keeps paging the same category.
				nut_cate = msg.what;
				adapter = new ImageAdapter();
				adapter.notifyDataSetChanged();
				listview1 = (ListView)findViewById(R.id.listview1);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)listview1.getLayoutParams();
				param.setMargins(0, 0, 0, ChangePx.Change_px(120));
				param.width = ViewGroup.LayoutParams.MATCH_PARENT;
				listview1.setLayoutParams(param);
				// Codes 0 to 19 clear the rows, request page 0 in the current mode and attach the
				// new adapter; other codes not listed change nothing on screen except the banners.
				switch(msg.what){
				case 0:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(0, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(0, 0);
					}
					SetListView();
					break;
				case 1:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(1, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(1, 0);
					}
					SetListView();
					break;
				case 2:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(2, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(2, 0);
					}
					SetListView();
					break;
				case 3:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(3, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(3, 0);
					}
					SetListView();
					break;
				case 4:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(4, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(4, 0);
					}
					SetListView();
					break;
				case 5:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(5, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(5, 0);
					}
					SetListView();
					break;
				case 6:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(6, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(6, 0);
					}
					SetListView();
					break;
				case 7:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(7, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(7, 0);
					}
					SetListView();
					break;
				case 8:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(8, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(8, 0);
					}
					SetListView();
					break;
				case 9:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(9, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(9, 0);
					}
					SetListView();
					break;
				case 10:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(10, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(10, 0);
					}
					SetListView();
					break;
				case 11:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(11, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(11, 0);
					}
					SetListView();
					break;
				case 12:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(12, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(12, 0);
					}
					SetListView();
					break;
				case 13:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(13, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(13, 0);
					}
					SetListView();
					break;
				case 14:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(14, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(14, 0);
					}
					SetListView();
					break;
				case 15:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(15, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(15, 0);
					}
					SetListView();
					break;
				case 16:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(16, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(16, 0);
					}
					SetListView();
					break;
				case 17:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(17, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(17, 0);
					}
					SetListView();
					break;
				case 18:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(18, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(18, 0);
					}
					SetListView();
					break;
				case 19:
					SetArrayNew();
					if(page_gubun.equals("C")){
						HttpPageRequestList(19, 0);
					}else if(page_gubun.equals("D")){
						HttpPageRequestDownList(19, 0);
					}
					SetListView();
					break;
				// Code 1000 refills only the grid; the list keeps its adapter and rows.
				case 1000: // 추천 앱
					Recomm_nut_idx = new ArrayList<String>();
					Recomm_nut_title = new ArrayList<String>();
					Recomm_nut_icon = new ArrayList<String>();
					Recomm_nut_url = new ArrayList<String>();
					Recomm_nut_apk_url = new ArrayList<String>();
					Recomm_nut_package = new ArrayList<String>();
					Recomm_nut_down_cnt = new ArrayList<String>();
					Recomm_nut_like_cnt = new ArrayList<String>();	
					Recomm_nut_category = new ArrayList<String>();
					Recomm_nut_comment = new ArrayList<String>();	
					HttpRecommandRequestList();
					
					gridview_chu = (GridView)findViewById(R.id.gridview_chu);
					LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams)gridview_chu.getLayoutParams();
					param1.width = ViewGroup.LayoutParams.MATCH_PARENT;
					param1.height = Change_px(180);   
					gridview_chu.setLayoutParams(param1);
					gridview_chu.setAdapter(new Chu_ImageAdapter());  
					gridview_chu.setTextFilterEnabled(true);
					gridview_chu.setCacheColorHint(Color.parseColor("#eaeaea"));
					gridview_chu.setSelector(R.drawable.list_selector);
					mProgressDialog.setVisibility(View.GONE);
					break;
				// Code 200 switches this class to download order, and the mode stays until code
				// 100 runs.
				case 200: //다운로드 앱
					page_gubun = "D";
					SetArrayNew();
					HttpPageRequestDownList(0, 0);
					SetListView();
					break;
				// Code 100 returns to plain order for category 0.
				case 100:
					page_gubun = "C";
					SetArrayNew();
					HttpPageRequestList(0, 0);
					SetListView();
					break;
				}			
				// Runs after every message; until the banners arrive it only re-initialises the
				// loader and returns.
				SetBannerImage();
				// Hidden as soon as the requests are started; Json_list hides it again when rows
				// arrive.
				mProgressDialog.setVisibility(View.GONE);
			

			}};

			/**
			 * This is a blocking POST of nut_idx that stores "nut_check" from the reply.
			 * Failures leave the previous value.
			 */
			public void NutInfoCheck(String nut_idx) { // 정보가 맞는지 확인하는 부분
				// Network access has to stay off the UI thread, so this is called only from the
				// row-click task's doInBackground.
				URL url;
				try {
					url = new URL(url_host+"/Nut_InfoCheck.jsp?");
					HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();		        
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(1000);
					urlConnection.setDefaultUseCaches(false);
					urlConnection.setUseCaches(false);    
					urlConnection.setDoInput(true);    
					urlConnection.setDoOutput(true);    
					urlConnection.setRequestMethod("POST");    
					urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
					StringBuffer buffer = new StringBuffer();            
					// The body is the single field nut_idx with the value appended as given.
					buffer.append("nut_idx").append("=").append(nut_idx);
					OutputStreamWriter outStream = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);
					writer.write(buffer.toString());
					writer.flush(); 
					InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");                 
					BufferedReader reader = new BufferedReader(tmp);
					StringBuilder builder = new StringBuilder();
					String str;                 
					while ((str = reader.readLine()) != null) {                     
						builder.append(str);                 
					}
					writer.close();
					String jsonData = builder.toString();
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "C_Nut_InfoCheck : " + jsonData);
					}					
			
					try
					{
						JSONObject json_data = new JSONObject(jsonData);
						nut_check = json_data.getString("nut_check");
					}catch(JSONException e)
					{
						e.printStackTrace();
					}            
				} catch (MalformedURLException e) {            
					e.printStackTrace();
				} catch (IOException e) {            
					e.printStackTrace();        
				} catch (Exception e) {            
					e.printStackTrace();
				}
			}			
			/**
			 * This is a blocking POST of a category code that returns the static nut_count; a
			 * failure returns the previous value, or null if none has arrived.
			 */
			public String NutInfoCount(int type) {

				URL url; 
				try {
					url = new URL(url_host + "/Nut_CateCount_n1.jsp?");
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
					urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
					urlConnection.setDefaultUseCaches(false); // 캐시 optional
					urlConnection.setUseCaches(false); // 캐시 optional
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type",
							"application/x-www-form-urlencoded");
					// 100 and 200 are modes, so they are counted as category 0.
					if(type == 100 || type == 200) type = 0;
					StringBuffer buffer = new StringBuffer();
					// Example body for category 7: nut_cate=7&nut_cp=C.
					buffer.append("nut_cate").append("=").append(type).append("&")
					.append("nut_cp").append("=").append("C"); // CP인지 같이 받음. 여기서는 CP에서 보내는 패러미터임
					OutputStreamWriter outStream = new OutputStreamWriter(
							urlConnection.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);
					writer.write(buffer.toString());
					writer.flush();
					InputStreamReader tmp = new InputStreamReader(
							urlConnection.getInputStream(), "UTF-8");
					BufferedReader reader = new BufferedReader(tmp);
					StringBuilder builder = new StringBuilder();
					String str;
					while ((str = reader.readLine()) != null) {
						builder.append(str);
					}
					writer.close();
					String jsonData = builder.toString();
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "C_Nut_CateCount_n1 : " + jsonData);
					}					
					
					try {
						JSONObject json_data = new JSONObject(jsonData);
						nut_count = json_data.getString("nut_count");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}    		   
				// Returns the static field, whatever the request's outcome.
				return nut_count;
			}


			/**
			 * Fetches this screen's banners with b_gubun=C_B; unlike the outer class, the reply is
			 * not logged.
			 */
			private void HttpBannerRequest() {
				new AsyncTask<String, Integer, JSONObject>() {
					@Override
					protected JSONObject doInBackground(String... params) {

						try {
							URL url = new URL(url_host+"/Nut_GetCPBanner_n2.jsp?");
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
							urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
							urlConnection.setDefaultUseCaches(false); // 캐시 optional
							urlConnection.setUseCaches(false); // 캐시 optional
							urlConnection.setDoInput(true);
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
							StringBuffer buffer = new StringBuffer();
							// The language comes from DataMng, so the server can return banners
							// for the user's language.
							buffer.append("b_gubun").append("=").append("C_B").append("&")
							.append("b_lang").append("=").append(DataMng.getLanguage());
							OutputStreamWriter outStream = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
							PrintWriter writer = new PrintWriter(outStream);
							writer.write(buffer.toString());
							writer.flush();
							InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
							BufferedReader reader = new BufferedReader(tmp);
							StringBuilder builder = new StringBuilder();
							String str;

							while ((str = reader.readLine()) != null) {
								builder.append(str);
							}
							String jsonData = builder.toString();
							// A reply that is not JSON throws here, and the task returns null.
							return new JSONObject(jsonData);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					// A null json makes Banner_list stop inside its try, so SetBannerImage finds
					// no banners and returns.
					@Override
					protected void onPostExecute(JSONObject json) {
						Banner_list(json);
						SetBannerImage();
					}
				}.execute();
			}

			/**
			 * Appends each banner without clearing. Each entry's four fields are read before any
			 * list grows, so a bad entry stops the loop without leaving the lists out of step.
			 */
			private void Banner_list(JSONObject json) {
				try {
					return_code = json.getInt("return_code");
					JSONArray jArray = json.getJSONArray("banner_info");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						String idx = json_data.getString("b_idx");
						String info = json_data.getString("b_info");
						String target = json_data.getString("b_target");
						String url = json_data.getString("b_url");
						b_idx.add(idx);
						b_info.add(info);
						b_target.add(target);
						b_url.add(url);
					}
				} catch (Exception e) {
				}
			}

			// 추천앱 서버와 통신해서 받아옴.
			private void HttpRecommandRequestList() {
				// On any failure the exception is printed and null is returned, which RJson_list
				// turns into no change.
				new AsyncTask<String, Integer, JSONObject>() {
					@Override
					protected JSONObject doInBackground(String... params) {
						URL url;
						try {
							url = new URL(url_host+"/Nut_RecommandList_n1.jsp?");
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
							urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
							urlConnection.setDefaultUseCaches(false); // 캐시 optional
							urlConnection.setUseCaches(false); // 캐시 optional
							urlConnection.setDoInput(true);
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
							StringBuffer buffer = new StringBuffer();
							// Only nut_cp=C is sent, so the list does not depend on the category.
							buffer.append("nut_cp").append("=").append("C"); // CP인지 같이 받음. 여기서는 CP에서 보내는 패러미터임
							OutputStreamWriter outStream = new OutputStreamWriter(
									urlConnection.getOutputStream(), "UTF-8");
							PrintWriter writer = new PrintWriter(outStream);
							writer.write(buffer.toString());
							writer.flush();
							InputStreamReader tmp = new InputStreamReader(
									urlConnection.getInputStream(), "UTF-8");
							BufferedReader reader = new BufferedReader(tmp);
							StringBuilder builder = new StringBuilder();
							String str;                 
							while ((str = reader.readLine()) != null) {                     
								builder.append(str);				}
							String jsonData = builder.toString();
							if(DataMng.getLogView().equals("1")){
								Log.d("DDDDD", "C_Nut_RecommandList_n1 : " + jsonData);
							}					
			
							return new JSONObject(jsonData);
						} catch (MalformedURLException e) {            
							e.printStackTrace();
						} catch (IOException e) {            
							e.printStackTrace();        
						} catch (Exception e) {            
							e.printStackTrace();
						}
						return null;
					}

					// gridview_chu is set in case 1000 right after this task starts, and the
					// answer arrives later on the UI thread, so the grid exists when it is
					// notified.
					@Override
					protected void onPostExecute(JSONObject json) {
						RJson_list(json);
						((BaseAdapter) gridview_chu.getAdapter()).notifyDataSetChanged();
					}
				}.execute();
			}	
			/**
			 * A null json or a missing key throws, and the empty catch leaves the grid lists
			 * unchanged.
			 */
			private void RJson_list(JSONObject json) {
				try {
					return_code = json.getInt("return_code");
					JSONArray jArray = json.getJSONArray("NutInfo");
					// An item is read whole before any list grows, so the lists stay in step.
					CommonM.AddNutItems(jArray, Recomm_nut_idx, Recomm_nut_title, Recomm_nut_icon,
							Recomm_nut_url, Recomm_nut_apk_url, Recomm_nut_package,
							Recomm_nut_category, Recomm_nut_comment, Recomm_nut_down_cnt,
							Recomm_nut_like_cnt);
				} catch (Exception e) {
				}
			}
			// 다운순 Page
			private void HttpPageRequestDownList(final int nut_cate, final int page_num) {
				// Requests one page of a category in download order for this screen; the answer
				// goes through Json_list.
				new AsyncTask<String, Integer, JSONObject>() {
					@Override
					protected JSONObject doInBackground(String... params) {
						URL url;
						try {
							url = new URL(url_host+"/Nut_CatePageDownList.jsp?");
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
							urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
							urlConnection.setDefaultUseCaches(false); // 캐시 optional
							urlConnection.setUseCaches(false); // 캐시 optional
							urlConnection.setDoInput(true);
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
							StringBuffer buffer = new StringBuffer();
							// Example body for page 1 of category 4:
							// nut_cate=4&nut_cp=C&nut_page=1.
							buffer.append("nut_cate").append("=").append(nut_cate).append("&")
							.append("nut_cp").append("=").append("C").append("&") // CP인지 같이 받음. 여기서는 CP에서 보내는 패러미터임
							.append("nut_page").append("=").append(page_num);
							OutputStreamWriter outStream = new OutputStreamWriter(	urlConnection.getOutputStream(), "UTF-8");
							PrintWriter writer = new PrintWriter(outStream);
							writer.write(buffer.toString());
							writer.flush();
							InputStreamReader tmp = new InputStreamReader(	urlConnection.getInputStream(), "UTF-8");
							BufferedReader reader = new BufferedReader(tmp);
							StringBuilder builder = new StringBuilder();
							String str;                 
							while ((str = reader.readLine()) != null) { 
								builder.append(str);}
							writer.close();
							String jsonData = builder.toString();
							if(DataMng.getLogView().equals("1")){
								Log.d("DDDDD", "C_Nut_CatePageDownList : " + jsonData);
							}	
							return new JSONObject(jsonData);
						} catch (MalformedURLException e) {            
							e.printStackTrace();
						} catch (IOException e) {            
							e.printStackTrace();        
						} catch (Exception e) {            
							e.printStackTrace();
						}
						return null;
					}

					// Appends and notifies whichever adapter mhandler created last.
					@Override
					protected void onPostExecute(JSONObject json) {
						Json_list(json);
						adapter.notifyDataSetChanged();
					}
				}.execute();
			}
			private void HttpPageRequestList(final int nut_cate, final int page_num) {
				// The same request as HttpPageRequestDownList but to Nut_CatePageList_n2; on
				// success it also clears PageCheck.
				new AsyncTask<String, Integer, JSONObject>() {
					@Override
					protected JSONObject doInBackground(String... params) {
						try {
							URL url = new URL(url_host+"/Nut_CatePageList_n2.jsp?");
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setConnectTimeout(5000); // 최대접속시간 5초
							urlConnection.setReadTimeout(1000); // 최대 접속후 읽기 시간 1초
							urlConnection.setDefaultUseCaches(false); // 캐시 optional
							urlConnection.setUseCaches(false); // 캐시 optional
							urlConnection.setDoInput(true);
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							urlConnection.setRequestProperty("content-type","application/x-www-form-urlencoded");
							StringBuffer buffer = new StringBuffer();
							buffer.append("nut_cate").append("=").append(nut_cate).append("&")
							.append("nut_cp").append("=").append("C").append("&") // CP인지 같이 받음. 여기서는 CP에서 보내는 패러미터임
							.append("nut_page").append("=").append(page_num);
							OutputStreamWriter outStream = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");					
							PrintWriter writer = new PrintWriter(outStream);
							writer.write(buffer.toString());
							writer.flush();
							InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
							BufferedReader reader = new BufferedReader(tmp);
							StringBuilder builder = new StringBuilder();
							String str;                 
							while ((str = reader.readLine()) != null) {                     
								builder.append(str);
							}
							writer.close();
							String jsonData = builder.toString();
							if(DataMng.getLogView().equals("1")){
								Log.d("DDDDD", "C_Nut_CatePageList_n2 : " + jsonData);
							}					
							return new JSONObject(jsonData);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					// The rows are appended and the adapter notified on the UI thread, where the
					// list reads them.
					@Override
					protected void onPostExecute(JSONObject json) {
						Json_list(json);
						adapter.notifyDataSetChanged();
						// PageCheck is cleared after each plain-order page, whether or not rows
						// were added.
						PageCheck=false;
					}
				}.execute();
			}
			// 받아온 앱 정보를 배열에 집어넣음.
			private void Json_list(JSONObject json) {
				// A failed request passes null, which throws here; no rows are added and the
				// spinner stays as it was.
				try {
					return_code = json.getInt("return_code");
					JSONArray jArray = json.getJSONArray("NutInfo");
					// An item is read whole before any list grows, so the lists stay in step.
					CommonM.AddNutItems(jArray, nut_idx, nut_title, nut_icon, nut_url, nut_apk_url,
							nut_package, nut_category, nut_comment, nut_down_cnt, nut_like_cnt,
							nut_regdate);
					// The spinner is hidden only after a page has parsed and been appended.
					mProgressDialog.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}

			/**
			 * Shows a message with an OK button in the Holo light panel theme; yesNo is not read.
			 */
			public void PopUp_AlertDialog(String msg,boolean yesNo){
				AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel);
				alert.setMessage(msg);
				alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
				alert.show();
			}
			/**
			 * A dialog that can only be closed with its confirm button, titled with the confirm
			 * text and using the finish icon.
			 */
			private void PopUp_AlertDialog(String msg){
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.main_cp_confirm), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						dialog.cancel();
					}
				});  

				AlertDialog alert = ad.create();
				alert.setTitle(getString(R.string.main_cp_confirm));
				alert.setIcon(R.drawable.finish);
				alert.show();			
			}
			/**
			 * Back finishes this activity; every key returns false, so the framework treats it as
			 * not handled.
			 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: // 뒤로가기 버튼 클릭
					finish();
					break;
				}
				return false;
			}
			/**
			 * Asks before leaving: yes finishes the activity, no closes the dialog, and the dialog
			 * cannot be cancelled otherwise.
			 */
			private void AlertDialogExit(){		            
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.main_cp_exit_msg2))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.main_cp_exit_yes), new DialogInterface.OnClickListener() // 예 클릭
						{
					public void onClick(DialogInterface dialog, int id) {
						finish(); // 화면 종료		
					}
						})
						.setNegativeButton(getString(R.string.main_cp_exit_no), new DialogInterface.OnClickListener() // 아니오 클릭
						{
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel(); // Dialog 취소
							}
						});
				AlertDialog alert = builder.create();
				alert.setTitle(getString(R.string.main_cp_exit_msg1));
				alert.setIcon(R.drawable.finish);
				alert.show();
			}
	}
}
