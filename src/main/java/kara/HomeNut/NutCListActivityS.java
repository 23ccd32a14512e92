/*
 * Shows a server-backed list of items that loads page by page, a grid of recommended items, and up
 * to three clickable banners in a flipper. onCreate loads fonts, configures the image loader,
 * starts the banner request and posts the category code read from VariableGS to mhandler. The
 * message code decides what loads: 100 and 200 pick one of two list endpoints (stored as "C" or
 * "D" in page_gubun) and load category 0, codes 0 to 19 reload that category from the chosen
 * endpoint, and 1000 loads the recommendation grid. Each request runs in an AsyncTask whose
 * onPostExecute appends the parsed JSON to parallel string lists and notifies the matching
 * adapter. Scrolling near the end of the list turns the visible rows into a page number and,
 * through the static requestedPages list, requests each page once. Tapping a row first asks the
 * server whether the item still exists, then opens NutInfo; tapping a banner records a click and
 * opens a screen or link chosen by the banner's target.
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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.Typefaces;
import kara.HomeNut.Util.VariableGS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order matters: onCreate must bind mProgressDialog, the list view and the banner views before
 * mhandler's first message runs. onResume then rebuilds requestedPages from the rows already
 * loaded.
 */
public class NutCListActivityS extends Activity implements View.OnClickListener{

	// Setting base font
	private Typeface face;
	/**
	 * face is used for body text and face_bold for row titles; onCreate loads both before SetTopUI
	 * reads face.
	 */
	private Typeface face_bold;
	//layout
	ProgressBar mProgressDialog;
	private TextView txt_6_1,txt_6_2,txt_6_3,txt_6_4,notice_txt_1,notice_txt_2,notice_txt_3;
	
	//listview List style
	private ListView listview1;
	/**
	 * A new instance is made on every handler message. SetListView attaches the current one, and
	 * request callbacks notify whichever instance the field holds when their answer arrives.
	 */
	private ImageAdapter adapter;
	/**
	 * Static, so the last count stored by NutInfoCount outlives the instance, and it is what that
	 * method returns when a later request fails.
	 */
	private static String nut_count;
	
	/**
	 * These are parallel lists with one entry per list row: index i of every list describes the
	 * same item. The adapter and the click handler read all of them by one position. The adapter
	 * reads the fields at each call, so after SetArrayNew replaces the lists it sees the new ones.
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
	/**
	 * The registration date exists only for the main list; getView passes it to CommonM.DateCha to
	 * choose the new-item icon. It must grow in step with the other lists, because getView indexes
	 * it by the same position.
	 */
	private ArrayList<String> nut_regdate = new ArrayList<String>();
	//recommanthum	
	private TextView chu_title_txt;
	private GridView gridview_chu;
	/**
	 * Parallel lists for the recommendation grid. RJson_list fills them, handler case 1000
	 * replaces them together, and Chu_ImageAdapter and its click handler index all of them by grid
	 * position.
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
	 * The static fields below are shared by every instance of this activity and outlive it, so a
	 * new instance starts with the page, endpoint choice and category left by the last one.
	 */
	private static boolean isResume = false;
	private static boolean PageCheck = false;
	/**
	 * Page numbers already requested by scrolling. onCreate, onResume and onClick each rebuild it.
	 */
	private static ArrayList<Integer> requestedPages;
	/**
	 * One past the last visible row, updated on every scroll event and turned into a page number
	 * by PageClac.
	 */
	private static int loadedItems = 0;
	private static int page;
	/**
	 * Chooses the list endpoint: "C" calls HttpPageRequestList and "D" calls
	 * HttpPageRequestDownList. With any other value, category messages and AddList send no
	 * request.
	 */
	private static String page_gubun = "C";
	private static int year;
	private static String  months;
	private static String  days;
	private static String  hours;
	private static String  mins;
	private static String  seconds;
	private static String  AllTime;
	/**
	 * The last message code seen by mhandler. AddList reuses it as the category for further pages,
	 * mapping 100, 200 and 1000 to 0.
	 */
	private static int nut_cate;
	
	private ImageLoader imageLoader;
	/**
	 * Set in onCreate and set again by SetBannerImage. The row and grid adapters read the current
	 * options at each getView.
	 */
	private DisplayImageOptions options;
	/**
	 * Parallel banner lists filled by Banner_list. b_info holds the image URI, b_target chooses
	 * what a tap opens, b_url is the address for link targets, and b_idx is the id sent with the
	 * click count and to BannerView. The lists are only appended to.
	 */
	private ArrayList<String> b_idx = new ArrayList<String>();
	private ArrayList<String> b_info = new ArrayList<String>();
	private ArrayList<String> b_target = new ArrayList<String>();
	private ArrayList<String> b_url = new ArrayList<String>();
	private ViewFlipper m_viewFlipper;
	private ImageView banner_info0,banner_info1,banner_info2;
	/**
	 * The screen size kept as text. onCreate sets it and parses it back to int for the image
	 * loader's memory-cache size limits.
	 */
	String strDisInfo_width = "";
	String strDisInfo_height = "";
	/**
	 * Each JSON parser overwrites this with the response's return_code field.
	 */
	private int return_code;
	
	private int nut_page = 0;
	private int windowWidth = 0;
	/**
	 * The answer of the last NutInfoCheck call. It is written on the worker thread and read in the
	 * row-click task's onPostExecute.
	 */
	private String nut_check = "";
	/**
	 * Read from DataMng in onCreate, after DataMng has been constructed with this activity.
	 */
	private String ac_idx;
	private String NewVisible = "N";
	
	// list loading handler
	private Handler mhandler = new Handler(){
		// The handler is created as a field of the activity, so it is bound to the main thread and
		// handleMessage may touch views. Each message replaces the list adapter, restores the
		// list's layout, loads the data chosen by msg.what, then rebuilds the banners and hides
		// the progress bar.
		@Override
		public void handleMessage(Message msg) {
			// Kept for AddList, which requests further pages of this same category.
			nut_cate = msg.what;
			// The new adapter reads the list fields. In the list cases SetArrayNew replaces them,
			// so the list is empty until the request answers and notifies this adapter.
			adapter = new ImageAdapter(); 
			adapter.notifyDataSetChanged();
			listview1 = (ListView)findViewById(R.id.listview1);
			LinearLayout.LayoutParams lparams_list = (LinearLayout.LayoutParams)listview1.getLayoutParams();
			lparams_list.setMargins(0, 0, 0, ChangePx.Change_px(120));
			lparams_list.width = LinearLayout.LayoutParams.MATCH_PARENT;
			listview1.setLayoutParams(lparams_list);
			// Example: code 100 sets page_gubun to "C" and requests category 0, page 0. A later
			// code 7 keeps "C" and requests category 7, page 0 from the same endpoint.
			switch(msg.what){
			case 100:
				page_gubun = "C";
				SetArrayNew();
				// The request runs on a worker thread. SetListView attaches the adapter to the
				// empty lists, and the rows are added when the request answers.
				HttpPageRequestList(0,0);
				SetListView();				
			break;
			case 200:
				page_gubun = "D";
				SetArrayNew();
				HttpPageRequestDownList(0,0);
				SetListView();
				break;
			// Only the grid reloads here. The main-list arrays are kept, and the adapter made
			// above is not attached, because SetListView is not called in this case.
			case 1000:
					// Fresh lists are created before the request because RJson_list only appends.
					// The grid adapter set below reads these fields, so the grid is empty until
					// the answer arrives and notifies it.
					Recomm_nut_idx = new ArrayList<String>();
					Recomm_nut_title = new ArrayList<String>();
					Recomm_nut_icon = new ArrayList<String>();
					Recomm_nut_url = new ArrayList<String>();
					Recomm_nut_apk_url = new ArrayList<String>();
					Recomm_nut_package = new ArrayList<String>();
					Recomm_nut_down_cnt  = new ArrayList<String>();
					Recomm_nut_like_cnt  = new ArrayList<String>();
					Recomm_nut_category = new ArrayList<String>();
					Recomm_nut_comment = new ArrayList<String>();
					// The grid adapter is set after this call starts the task. This works because
					// onPostExecute cannot run until handleMessage returns on the same main
					// thread.
					HttpRecommandRequestList();	
					gridview_chu = (GridView)findViewById(R.id.gridview_chu);
					LinearLayout.LayoutParams lparams_chu = (LinearLayout.LayoutParams)gridview_chu.getLayoutParams();
					lparams_chu.width = LinearLayout.LayoutParams.MATCH_PARENT;
					lparams_chu.height = ChangePx.Change_px(180);
					gridview_chu.setLayoutParams(lparams_chu);
					gridview_chu.setAdapter(new Chu_ImageAdapter());	
					gridview_chu.setTextFilterEnabled(true);
					gridview_chu.setCacheColorHint(Color.parseColor("#eaeaea"));
					gridview_chu.setSelector(R.drawable.list_selector);
					// The bar is hidden at once, without waiting for the recommendation request.
					mProgressDialog.setVisibility(View.GONE);
				break;
			// Codes 0 to 19 reload that category from page 0 with the endpoint already chosen.
			// Codes not matched here or above load nothing but still rebuild the banners below.
			case 0: case 1: case 2: case 3: case 4:
			case 5: case 6: case 7: case 8: case 9:
			case 10: case 11: case 12: case 13: case 14:
			case 15: case 16: case 17: case 18: case 19:
				SetArrayNew();
				if(page_gubun.equals("C")){
					HttpPageRequestList(msg.what, 0);					
				}else if(page_gubun.equals("D")){
					HttpPageRequestDownList(msg.what, 0);
				}
				SetListView();				
				break;
			default:
				break;
			
			};
			// Runs after every message, so the banner images and click handlers are rebuilt each
			// time, for the banners that the request from onCreate has brought.
			SetBannerImage();
			mProgressDialog.setVisibility(View.GONE);
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// This hides the bar left visible by a row tap that opened NutInfo, once the user returns.
		mProgressDialog.setVisibility(View.INVISIBLE);
		// The pages already in the list count as requested, so a return does not append them again.
		requestedPages = new ArrayList<Integer>();
		// Example: 25 rows gives p = 0, 1 and 2, because 30 is not below 25. Page 3 is left for
		// scrolling to request.
		for(int p = 0; p * 10 < nut_idx.size(); p++) requestedPages.add(p);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plists);
		// ChangePx and DataMng are constructed with this activity before their static methods are
		// called below.
		new ChangePx(this);
		new DataMng(this);
		ac_idx = DataMng.getAc_idx();
		// This is reset here as well because the field is static and may still hold pages from an
		// earlier instance.
		requestedPages = new ArrayList<Integer>();
		
		//Setting base font
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		//Setting progressbar
		mProgressDialog = (ProgressBar)findViewById(R.id.t_photoview_progressBar);
		// The bar stays visible until mhandler's first message or a request callback hides it.
		mProgressDialog.setVisibility(View.VISIBLE);
		mProgressDialog.bringToFront();
		mProgressDialog.setIndeterminate(false);
		
		//Setting base UI
		SetTopUI();


		//Get Server Data
		HttpBannerRequest();
		
		//Img info setting
		try{
			// The screen size is read before the loader configuration because
			// memoryCacheExtraOptions needs it as int.
			DisplayMetrics display_info = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(display_info);	
			strDisInfo_width = String.valueOf(display_info.widthPixels);
			strDisInfo_height = String.valueOf(display_info.heightPixels);
		}catch(Exception ss){
			Log.d("","" + ss);
		}	
		
		//imageloader
		imageLoader = ImageLoader.getInstance();
		// Loader setup: three download threads just below normal priority, a frequency-limited
		// memory cache of 2 * 1024 * 1024 = 2,097,152 bytes, hashed file names on disc, and one
		// cached size per image in memory.
		ImageLoaderConfiguration builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height))
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY- 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		imageLoader.init(builder);
		// Rows and grid cells share these options: a stub while loading, push_icon for an empty
		// URI, power-of-two down-sampling, a 50 ms delay before loading, memory and disc caching,
		// and a 1000 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.stub_image)
				.showImageForEmptyUri(R.drawable.push_icon)
				.resetViewBeforeLoading()
        		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        		.bitmapConfig(Bitmap.Config.ARGB_8888)
        		.delayBeforeLoading(50)
        		.cacheInMemory()
        		.cacheOnDisc()
        		.displayer(new FadeInBitmapDisplayer(1000))
        		.build();
		
		//HttpListRequest
		String return_nut_cate = VariableGS.getNut_cate();
		// Integer.parseInt throws NumberFormatException if VariableGS holds null or non-numeric
		// text, and onCreate stops at this point.
		int return_cate = Integer.parseInt(return_nut_cate);
		Log.d("DDDDD", "nut_cate000000000000000000 : " + return_nut_cate);
		Log.d("DDDDD", "nut_cates00000000000000000 : " + return_cate);
		// sendEmptyMessage only queues the message, so the handler runs after onCreate returns,
		// with the flipper and banner views bound below. The banners are bound when their request
		// above answers.
		mhandler.sendEmptyMessage(return_cate);
		// The params object is changed in place during onCreate, before the first layout pass, so
		// the new height and margins apply when bottom_lin is first measured.
		LinearLayout bottom_lin  = (LinearLayout)findViewById(R.id.bot_lin);
		RelativeLayout.LayoutParams lparams_bot = (RelativeLayout.LayoutParams)bottom_lin.getLayoutParams();
		lparams_bot.setMargins(0,  ChangePx.Change_px(0), 0, ChangePx.Change_px(0));
		lparams_bot.height = ChangePx.Change_px(150);
		//Banner viewflooper
		m_viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
		m_viewFlipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
		m_viewFlipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
		// The flipper moves to its next child every 4000 ms until stopped.
		m_viewFlipper.setFlipInterval(4000);
		m_viewFlipper.startFlipping();
		// These views are bound here because SetBannerImage, run from mhandler and from the banner
		// request, sets their images, heights and click handlers.
		banner_info0 = (ImageView)findViewById(R.id.banner_image0);
		banner_info1 = (ImageView)findViewById(R.id.banner_image1);
		banner_info2 = (ImageView)findViewById(R.id.banner_image2);
	}
	/**
	 * Sizes the top bar and styles its title with face, so onCreate must load the fonts before
	 * calling it.
	 */
	private void SetTopUI(){
		FrameLayout top_linear = (FrameLayout)findViewById(R.id.top_linear);
		top_linear.getLayoutParams().height = ChangePx.Change_px(90);
		TextView top_title_txt = (TextView)findViewById(R.id.top_title_txt);
		top_title_txt.setTypeface(face);
		top_title_txt.setTextColor(Color.parseColor("#ffffff"));
		top_title_txt.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		top_title_txt.setText("\uac80\uc0c9\uacb0\uacfc");
	}
	@Override
	public void onClick(View v) {
		// No view id has a case, so every click only resets paging. requestedPages is emptied and
		// page is set to 0, so scrolling can request every page again.
		switch(v.getId()){
		
		}
		isResume = true;
		requestedPages = new ArrayList<Integer>();
		requestedPages.clear();
		page = 0;
	}
	/**
	 * Replaces every main-list array with a new empty one, and the adapter then reports zero rows.
	 * A request already running appends into whichever lists the fields hold when its answer
	 * arrives.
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
	 * Detaching and reattaching the adapter makes the ListView drop its recycled rows and rebuild
	 * from the adapter's current count.
	 */
	private void SetListView(){
		listview1.setAdapter(null);
		listview1.invalidateViews();
		listview1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview1.setTextFilterEnabled(true);
		listview1.setCacheColorHint(Color.parseColor("#eaeaea"));
	}
	//ImageAdapter Listview List style
	public class ImageAdapter extends BaseAdapter{
		/**
		 * The row count follows nut_idx. Every other main list must be at least as long, because
		 * getView indexes all of them with the same position.
		 */
		@Override
		public int getCount() {
			return nut_idx.size();
		}
		@Override
		public Object getItem(int position) {
			// Rows are read by position from the parallel lists, not through getItem.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ImageView  image_new_icon;
			ImageView image;
			TextView title;
			TextView comment;
			ImageView down_icon;
			TextView down_cnt;
			TextView down_txt;
			ImageView like_icon;
			TextView like_cnt;
			TextView like_txt;
			TextView blank_install;		
			
			String regdate = nut_regdate.get(position);
			// If DateCha throws, dateDiff stays 0 and the row is still marked new.
			int dateDiff = 0;
			try {
				// DateCha gets the row's registration date. A result of 0 or -1 shows the new icon
				// below.
				dateDiff = CommonM.DateCha(regdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both branches look up the same child views; only an inflated row is created first.
			// The new icon is hidden before the date check each time, so a recycled row from a new
			// item does not keep it.
			if(v==null){
				v = getLayoutInflater().inflate(R.layout.mylist, parent, false );
				
				image_new_icon = (ImageView)v.findViewById(R.id.image_new_icon); 
				image_new_icon.setVisibility(View.INVISIBLE);
				if(dateDiff ==0 || dateDiff ==-1){
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}
				
				image = (ImageView)v.findViewById(R.id.imagepart);
				
				title = (TextView)v.findViewById(R.id.txt_nut_title);
				
				comment = (TextView)v.findViewById(R.id.txt_nut_comment);
				
				down_icon = (ImageView)v.findViewById(R.id.down_icon);
				
				down_cnt = (TextView)v.findViewById(R.id.down_cnt);
				
				down_txt = (TextView)v.findViewById(R.id.down_txt);
							
				like_icon = (ImageView)v.findViewById(R.id.like_icon);				
				like_cnt = (TextView)v.findViewById(R.id.like_cnt);
				like_txt = (TextView)v.findViewById(R.id.like_txt);
				blank_install = (TextView)v.findViewById(R.id.blank_install);
			}else{
				image_new_icon = (ImageView)v.findViewById(R.id.image_new_icon); 
				image_new_icon.setVisibility(View.INVISIBLE);
				if(dateDiff ==0 || dateDiff ==-1){
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}
				
				image = (ImageView)v.findViewById(R.id.imagepart);
				
				title = (TextView)v.findViewById(R.id.txt_nut_title);
				
				comment = (TextView)v.findViewById(R.id.txt_nut_comment);
				
				down_icon = (ImageView)v.findViewById(R.id.down_icon);
				
				down_cnt = (TextView)v.findViewById(R.id.down_cnt);
				
				down_txt = (TextView)v.findViewById(R.id.down_txt);
							
				like_icon = (ImageView)v.findViewById(R.id.like_icon);				
				like_cnt = (TextView)v.findViewById(R.id.like_cnt);
				like_txt = (TextView)v.findViewById(R.id.like_txt);
				blank_install = (TextView)v.findViewById(R.id.blank_install);		
			}
			LinearLayout.LayoutParams lparams_l_i = (LinearLayout.LayoutParams)like_icon.getLayoutParams();
			lparams_l_i.setMargins(0, ChangePx.Change_px(8), 0, 0);
			
			FrameLayout.LayoutParams fparams_img_new = (FrameLayout.LayoutParams)image_new_icon.getLayoutParams();
			fparams_img_new.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
			FrameLayout.LayoutParams fparams_img = (FrameLayout.LayoutParams)image.getLayoutParams();
			fparams_img.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
			
			
			title.setText(nut_title.get(position));
			title.setTypeface(face_bold);
			title.setTextColor(Color.parseColor("#000000"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
			title.setPadding(ChangePx.Change_px(160), ChangePx.Change_px(18), 0, ChangePx.Change_px(0));
			// Example: a 60-character comment, after each "____" becomes a space, keeps its first
			// 50 characters plus "...". The 50 characters include any markup, because the cut
			// comes before Html.fromHtml.
			String nut_comment1 = nut_comment.get(position);
			String nut_comment2 = nut_comment1.replaceAll("____", " ");
			if(nut_comment2.length() > 50){
				nut_comment2 = nut_comment2.substring(0, 50)+"...";
			}
			comment.setText(Html.fromHtml(nut_comment2));
			comment.setTypeface(face);
			comment.setTextColor(Color.parseColor("#000000"));
			comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));			
			comment.setPadding(ChangePx.Change_px(160), ChangePx.Change_px(10), ChangePx.Change_px(30), 0);
			
			LinearLayout.LayoutParams lparams_down_icon = (LinearLayout.LayoutParams)down_icon.getLayoutParams();
			lparams_down_icon.setMargins(ChangePx.Change_px(160), ChangePx.Change_px(10), 0, ChangePx.Change_px(0));
			down_cnt.setText(nut_down_cnt.get(position));
			down_cnt.setTypeface(face);
			down_cnt.setTextColor(Color.parseColor("#000000"));
			down_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			down_cnt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10), 0);
			
			down_txt.setText(getString(R.string.main_cp_down));
			down_txt.setTypeface(face);
			down_txt.setTextColor(Color.parseColor("#000000"));
			down_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			down_txt.setPadding(ChangePx.Change_px(0), ChangePx.Change_px(10), ChangePx.Change_px(20), 0);
			
			like_cnt.setText(nut_like_cnt.get(position));
			like_cnt.setTypeface(face);
			like_cnt.setTextColor(Color.parseColor("#000000"));
			like_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			like_cnt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10), 0);
			
			like_txt.setText(getString(R.string.main_cp_like));
			like_txt.setTypeface(face);
			like_txt.setTextColor(Color.parseColor("#000000"));
			like_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));			
			like_txt.setPadding(ChangePx.Change_px(0), ChangePx.Change_px(10), ChangePx.Change_px(10), 0);
			
			//list onclick
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				Intent intent;
				@Override
				public void onItemClick(AdapterView<?> arg0,
						View view, final int list_position, long arg3) {
					
					// The bar stays visible while NutInfo opens; onResume hides it on return, or
					// the message 0 path hides it through the handler.
					mProgressDialog.setVisibility(View.VISIBLE);
					// The check runs on a worker thread and leaves its answer in nut_check. If the
					// request fails, the value from the last check ("" at first) is used.
					new AsyncTask<String, Integer, String>() {
						@Override
						protected String doInBackground(String... params) {
							NutInfoCheck(params[0]);
							return nut_check;
						}

						@Override
						protected void onPostExecute(String result) {
							if(nut_check.equals("N")){
								String nut_delete_msg = getString(R.string.main_cp_delete_msg);
								PopUp_AlertDialog(nut_delete_msg);
								// Message 0 reloads category 0 from page 0 with the current
								// endpoint, so the list is rebuilt from the server's answer.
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
							}else{
								// The row's ten fields are passed as named extras, read by
								// list_position when the check answers.
								intent = new Intent(getApplicationContext(), NutInfo.class);
								intent.putExtra("nut_idx", nut_idx.get(list_position));
								intent.putExtra("nut_title", nut_title.get(list_position));
								intent.putExtra("nut_icon", nut_icon.get(list_position));
								intent.putExtra("nut_url", nut_url.get(list_position));
								intent.putExtra("nut_apk_url", nut_apk_url.get(list_position));
								intent.putExtra("nut_package", nut_package.get(list_position));
								intent.putExtra("nut_category", nut_category.get(list_position));
								intent.putExtra("nut_comment", nut_comment.get(list_position));
								intent.putExtra("nut_down_cnt", nut_down_cnt.get(list_position));
								intent.putExtra("nut_like_cnt", nut_like_cnt.get(list_position));
								startActivity(intent);
							}
						}
					}.execute(nut_idx.get(list_position));
				}
			});
			//list load more
			listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Example: firstVisibleItem 12 with 8 rows visible gives loadedItems 20. With
					// 20 rows loaded, 12 >= 10 passes, and PageClac gives page 2, which AddList
					// requests once.
					loadedItems = firstVisibleItem + visibleItemCount;
					if(firstVisibleItem>=totalItemCount-10){
						mProgressDialog.setVisibility(View.VISIBLE);
						page = PageClac(loadedItems);
						// requestedPages limits scrolling to one server request per page number.
						// It is cleared in onClick; onResume keeps the pages already loaded.
						if(!requestedPages.contains(page)){
							requestedPages.add(page);
							// Page 0 is only marked here and never fetched, because each handler
							// message already requests page 0. With an empty list, 0 >= -10 holds,
							// so page 0 gets marked at once.
							if(page!=0){
								AddList(page);
							}
						}
						// The bar is hidden as soon as AddList returns, while its request may
						// still be running.
						mProgressDialog.setVisibility(View.GONE);	
					}
				}

			});
			imageLoader.displayImage(nut_icon.get(position), image, options);
			return v;
		}
	}
	/**
	 * pos / 10 is integer division, so the value is already floored before Math.round gets it. 19
	 * gives 1 and 20 gives 2.
	 */
	private int PageClac(int pos){
		int page = 0;
		page = Math.round(pos/10);
		return page;
	}
	private void AddList(int page_pos){
		// Codes 100, 200 and 1000 are not categories, so they become category 0. This also changes
		// nut_cate itself, so later pages keep using 0.
		if(nut_cate == 100 || nut_cate == 200 || nut_cate == 1000){
			nut_cate = 0;
		}
		if(page_gubun.equals("C")){
			HttpPageRequestList(nut_cate, page_pos);			
		}else if(page_gubun.equals("D")){
			HttpPageRequestDownList(nut_cate, page_pos);			
		}
		// The request above runs on a worker thread and notifies the adapter when it adds the
		// rows. The sleep holds the calling thread, here the one delivering scroll events, for
		// 200 ms per requested page.
		adapter.notifyDataSetChanged();	
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }	
	//ImageAdapter GridView thum style
	public class Chu_ImageAdapter extends BaseAdapter{

		/**
		 * The cell count follows Recomm_nut_idx, which RJson_list fills, so the grid shows nothing
		 * until the recommendation request answers.
		 */
		@Override
		public int getCount() {
			return Recomm_nut_idx.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid_v = convertView; 
			ImageView grid_img;
			TextView grid_txt;
			
			// Both branches look up the same two views; only a new cell is inflated first.
			if(grid_v==null){
				grid_v = getLayoutInflater().inflate(R.layout.mygrid, parent, false );
				
				grid_img = (ImageView)grid_v.findViewById(R.id.imagepart);
				grid_txt = (TextView)grid_v.findViewById(R.id.textpart);
			}else{
				grid_img = (ImageView)grid_v.findViewById(R.id.imagepart);		
				grid_txt = (TextView)grid_v.findViewById(R.id.textpart);
			}
			
			grid_txt.setText(Recomm_nut_title.get(position));
			grid_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			grid_txt.setTypeface(face);
			grid_txt.setTextColor(Color.parseColor("#000000"));
			grid_txt.setPadding(0, ChangePx.Change_px(5), 0, ChangePx.Change_px(20));
		
			//chu gridview onclick
			gridview_chu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				Intent intent;
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					mProgressDialog.setVisibility(View.VISIBLE);
					intent = new Intent(getApplicationContext(), NutInfo.class);
					intent.putExtra("nut_idx", Recomm_nut_idx.get(position));
					intent.putExtra("nut_title", Recomm_nut_title.get(position));
					intent.putExtra("nut_icon", Recomm_nut_icon.get(position));
					intent.putExtra("nut_url", Recomm_nut_url.get(position));
					intent.putExtra("nut_apk_url", Recomm_nut_apk_url.get(position));
					intent.putExtra("nut_package", Recomm_nut_package.get(position));
					intent.putExtra("nut_category", Recomm_nut_category.get(position));
					intent.putExtra("nut_comment", Recomm_nut_comment.get(position));
					intent.putExtra("nut_down_cnt", Recomm_nut_down_cnt.get(position));
					intent.putExtra("nut_like_cnt", Recomm_nut_like_cnt.get(position));
	            	startActivity(intent);
	        		// Passing 0 for both animations opens NutInfo without a transition.
	        		overridePendingTransition(0, 0);
				}
			});
			imageLoader.displayImage(Recomm_nut_icon.get(position), grid_img, options);	
			// ImageLoader.getInstance returns one shared loader, so this clears its whole memory
			// cache, including list-row and banner images, each time a grid cell is drawn.
			imageLoader.clearMemoryCache();
			return grid_v;
		}
		
	}
	/**
	 * Binds the first three banners of b_idx, b_info, b_target and b_url, as many as there are. The
	 * loader is initialised again here, with display options built the same way as in onCreate.
	 */
	private void SetBannerImage(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub_image)
		.showImageForEmptyUri(R.drawable.push_icon)
		.resetViewBeforeLoading()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(50)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new FadeInBitmapDisplayer(1000))
		.build();
		ImageLoaderConfiguration builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(options)
		.build();
		imageLoader.init(builder);
		
		// When there are no banners, including after a failed banner request, nothing is bound.
		// With one or two banners, the returns below stop at that count.
		if(b_info.size() < 1) return;
		imageLoader.loadImage(b_info.get(0), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
				// The bitmap is set from the callback, so the view gets its image only after
				// loading completes.
				banner_info0.setImageBitmap(loadedImage);
			}	
		});
		banner_info0.getLayoutParams().height =ChangePx.Change_px(120);
		banner_info0.setScaleType(ImageView.ScaleType.CENTER_CROP);
		banner_info0.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {		
			
			// The click is counted in the background while the chosen screen opens at once.
			new ClickAsyncTask().execute(b_idx.get(0));		
			// Routing by target: "INNER" opens BannerView with the banner id, "OUT" views b_url,
			// "INTENT" opens MarketRequest, and any other value also views b_url.
			if(b_target.get(0).equals("INNER")){
				
				Intent intent = new Intent(getApplicationContext(), BannerView.class);
				intent.putExtra("b_idx", b_idx.get(0));
				startActivity(intent);
				
			}else if(b_target.get(0).equals("OUT")){
				Uri target_url = Uri.parse(b_url.get(0));
				Intent intent = new Intent(Intent.ACTION_VIEW, target_url);
				startActivity(intent);
				
			}else if(b_target.get(0).equals("INTENT")){
                Intent intent = new Intent(NutCListActivityS.this, MarketRequest.class);
                startActivity(intent);
            }else{
				Uri target_url = Uri.parse(b_url.get(0));
				Intent intent = new Intent(Intent.ACTION_VIEW, target_url);
				startActivity(intent);
			}
		}
		});				
		
		// The second banner is bound only when a second banner exists.
		if(b_info.size() < 2) return;
		imageLoader.loadImage(b_info.get(1), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
				banner_info1.setImageBitmap(loadedImage);
			}
		});			
		banner_info1.getLayoutParams().height =ChangePx.Change_px(120);
		banner_info1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		banner_info1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {		
			// Same routing as the first banner, using index 1 of each banner list.
			new ClickAsyncTask().execute(b_idx.get(1));		
			if(b_target.get(1).equals("INNER")){
				Intent intent = new Intent(getApplicationContext(), BannerView.class);
				intent.putExtra("b_idx", b_idx.get(1));
				startActivity(intent);
				
			}else if(b_target.get(1).equals("OUT")){
				Uri target_url = Uri.parse(b_url.get(1));
				Intent intent = new Intent(Intent.ACTION_VIEW, target_url);
				startActivity(intent);
			}else if(b_target.get(1).equals("INTENT")){
                Intent intent = new Intent(NutCListActivityS.this, MarketRequest.class);
                startActivity(intent);
            }else{
				Uri target_url = Uri.parse(b_url.get(1));
				Intent intent = new Intent(Intent.ACTION_VIEW, target_url);
				startActivity(intent);
			}
		}
		});	
		
		// The third banner is bound only when a third banner exists; any later banners are not
		// shown.
		if(b_info.size() < 3) return;
		imageLoader.loadImage(b_info.get(2), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
				banner_info2.setImageBitmap(loadedImage);
			}
		});			
		banner_info2.getLayoutParams().height =ChangePx.Change_px(120);
		banner_info2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		banner_info2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {		
			// Same routing as the first banner, using index 2 of each banner list.
			new ClickAsyncTask().execute(b_idx.get(2));		
			if(b_target.get(2).equals("INNER")){
				Intent intent = new Intent(getApplicationContext(), BannerView.class);
				intent.putExtra("b_idx", b_idx.get(2));
				startActivity(intent);
			
			}else if(b_target.get(2).equals("OUT")){
				Uri target_url = Uri.parse(b_url.get(2));
				Intent intent = new Intent(Intent.ACTION_VIEW, target_url);
				startActivity(intent);
			}else if(b_target.get(2).equals("INTENT")){
			    Intent intent = new Intent(NutCListActivityS.this, MarketRequest.class);
			    startActivity(intent);
			}else{
				Uri target_url = Uri.parse(b_url.get(2));
				Intent intent = new Intent(Intent.ACTION_VIEW, target_url);
				startActivity(intent);
			}
		}
		});	
	}
	
	/**
	 * Runs a blocking POST, so it must be called off the main thread, as the row-click task does.
	 * Only a parsed "nut_check" field changes nut_check. Any failure is printed and leaves the
	 * earlier value. The connect timeout is 5000 ms and the read timeout 1000 ms.
	 */
	public void NutInfoCheck(String nut_idx) {
		try {
			URL url = new URL(CommonM.url_host + "/Nut_InfoCheck.jsp?");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(1000);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();

			buffer.append("nut_idx").append("=").append(nut_idx);
						
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8"));
			pw.write(buffer.toString());
			pw.flush();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			pw.close();

			String strJson = builder.toString();
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "C_Nut_InfoCheck : " + strJson);
			}
			try {
				JSONObject jo = new JSONObject(strJson);
				nut_check = jo
						.getString("nut_check");
				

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
	}
	
	/**
	 * Uses the same blocking POST pattern. Codes 100 and 200 are sent as category 0, and nut_cp is
	 * always "C". The count goes into the static nut_count and is returned, so a failed request
	 * returns the previous count, or null before any success.
	 */
	public String NutInfoCount(int nut_cate) {
		try {
			URL url = new URL(CommonM.url_host + "/Nut_CateCount_n1.jsp?");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(1000);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			if(nut_cate == 100 || nut_cate == 200){
				nut_cate = 0;
			}
			buffer.append("nut_cate").append("=").append(nut_cate)
					.append("&").append("nut_cp").append("=").append("C");
			
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8"));
			pw.write(buffer.toString());
			pw.flush();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			pw.close();

			String strJson = builder.toString();
			if (DataMng.getLogView().equals("1")) {
				Log.d("DDDDD", "C_Nut_CateCount_n1 : " + strJson);
			}
			try {
				JSONObject jo = new JSONObject(strJson);

				nut_count = jo.getString("nut_count");
				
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
		return nut_count;
	}
	
	//Banner request
	private void HttpBannerRequest(){
		// The POST runs in doInBackground, and any failure returns null. onPostExecute runs on the
		// main thread. There, Banner_list hits an exception on null that its catch ignores, no
		// banner is added, and SetBannerImage returns at its first size check.
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				URL url;
				try{
					url = new URL(CommonM.url_host+"/Nut_GetCPBanner_n2.jsp?");
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(1000); 
					conn.setDefaultUseCaches(false);
					conn.setUseCaches(false);
					conn.setDoInput(true); 
					conn.setDoOutput(true); 
					conn.setRequestMethod("POST"); 
					conn.setRequestProperty("content-type", "application/x-www-form-urlencoded"); 

					StringBuffer buffer = new StringBuffer();
					// The body sends b_gubun fixed to "C_B" and the language from DataMng.
					buffer.append("b_gubun").append("=").append("C_B").append("&"); 
					buffer.append("b_lang").append("=").append(DataMng.getLanguage());
			
					PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
					pw.write(buffer.toString());
					pw.flush();
			
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
					StringBuilder builder = new StringBuilder();
					String line; 
			
					while((line = reader.readLine()) != null) {
						builder.append(line);
					}
					String strJson = builder.toString();
					return new JSONObject(strJson);
				}catch(Exception e){
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject jo) {
				Banner_list(jo);
				SetBannerImage();
			}
		}.execute();
	}
	
	// Banner ListLine
	private void Banner_list(JSONObject jo) {
		try{
			// A null jo or a missing return_code or banner_info field throws before the loop and
			// leaves the banner lists as they were.
			return_code = jo.getInt("return_code");
			JSONArray ja = jo.getJSONArray("banner_info");
			
			// A parse failure midway leaves the banners read so far in the lists, and the error is
			// ignored. A banner's fields are all read before any list grows, so the lists stay in
			// step.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject order = ja.getJSONObject(i);
				String idx = order.getString("b_idx");
				String info = order.getString("b_info");
				String target = order.getString("b_target");
				String url = order.getString("b_url");
				b_idx.add(idx);
				b_info.add(info);
				b_target.add(target);
				b_url.add(url);
			}
		}catch (Exception e){ 
			
    	}
	}
	
	//Recommended list request
		private void HttpRecommandRequestList(){
			// Posts nut_cp=C on a worker thread. onPostExecute fills the Recomm lists through
			// RJson_list and notifies whatever adapter the grid holds at that moment.
			new AsyncTask<String, Integer, JSONObject>() {
				@Override
				protected JSONObject doInBackground(String... params) {
					URL url;
					try{
						url = new URL(CommonM.url_host+"/Nut_RecommandList_n1.jsp?");
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(1000); 
						conn.setDefaultUseCaches(false);
						conn.setUseCaches(false);
						conn.setDoInput(true); 
						conn.setDoOutput(true); 
						conn.setRequestMethod("POST"); 
						conn.setRequestProperty("content-type", "application/x-www-form-urlencoded"); 
						StringBuffer buffer = new StringBuffer();
						buffer.append("nut_cp").append("=").append("C");
						PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
						pw.write(buffer.toString());
						pw.flush();
				
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
						StringBuilder builder = new StringBuilder();
						String line; 
				
						while((line = reader.readLine()) != null) {
							builder.append(line);
						}
						String strJson = builder.toString();
						if(DataMng.getLogView().equals("1")){
							Log.d("DDDDD", "C_Nut_RecommandList_n1 : "+strJson);
						}
						return new JSONObject(strJson);
					}catch(Exception e){
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(JSONObject jo) {
					RJson_list(jo);
					((BaseAdapter) gridview_chu.getAdapter()).notifyDataSetChanged();
				}
			}.execute();
		}
		
		// HttpListLine
		private void RJson_list(JSONObject jo) {
			try{
				// A null jo from a failed request, or a missing field, throws here. The catch
				// ignores it, and the Recomm lists keep their earlier contents.
				return_code = jo.getInt("return_code");
				JSONArray ja = jo.getJSONArray("NutInfo");
				
				// An item is read whole before any list grows, so the lists stay in step.
				CommonM.AddNutItems(ja, Recomm_nut_idx, Recomm_nut_title, Recomm_nut_icon,
						Recomm_nut_url, Recomm_nut_apk_url, Recomm_nut_package, Recomm_nut_category,
						Recomm_nut_comment, Recomm_nut_down_cnt, Recomm_nut_like_cnt);
			}catch (Exception e){ 
				
	    	}
		}
		
		//Category page request sorted by downloads
		private void HttpPageRequestDownList(final int cate, final int page){
			// Same POST as HttpPageRequestList, but to the download-sorted endpoint and without
			// resetting PageCheck. Example body for cate 7, page 2:
			// nut_cate=7&nut_cp=C&nut_page=2.
			new AsyncTask<String, Integer, JSONObject>() {
				@Override
				protected JSONObject doInBackground(String... params) {
					URL url;
					try{
						url = new URL(CommonM.url_host+"/Nut_CatePageDownList.jsp?");
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(1000); 
						conn.setDefaultUseCaches(false);
						conn.setUseCaches(false);
						conn.setDoInput(true); 
						conn.setDoOutput(true); 
						conn.setRequestMethod("POST"); 
						conn.setRequestProperty("content-type", "application/x-www-form-urlencoded"); 

						StringBuffer buffer = new StringBuffer();
						buffer.append("nut_cate").append("=").append(cate).append("&"); 
						buffer.append("nut_cp").append("=").append("C").append("&");
						buffer.append("nut_page").append("=").append(page);
				
						PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
						pw.write(buffer.toString());
						pw.flush();
				
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
						StringBuilder builder = new StringBuilder();
						String line; 
				
						while((line = reader.readLine()) != null) {
							builder.append(line);
						}
						pw.close();
						String strJson = builder.toString();
						if(DataMng.getLogView().equals("1")){
							Log.d("DDDDD", "C_Nut_CatePageDownList : "+strJson);
						}
						return new JSONObject(strJson);
					}catch(Exception e){
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(JSONObject jo) {
					Json_list(jo);
					// adapter is read when the answer arrives, so the notified adapter is the one
					// from the latest handler message. It reads the same list fields that
					// Json_list just filled.
					adapter.notifyDataSetChanged();
				}
			}.execute();
		}
		
		//Category page request
		private void HttpPageRequestList(final int cate, final int page){
			// Json_list appends each answer to the main lists, so pages build up in the order
			// their answers arrive, which is not always the order they were requested.
			new AsyncTask<String, Integer, JSONObject>() {
				@Override
				protected JSONObject doInBackground(String... params) {
					URL url;
					try{
						url = new URL(CommonM.url_host+"/Nut_CatePageList_n2.jsp?");
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(1000); 
						conn.setDefaultUseCaches(false);
						conn.setUseCaches(false);
						conn.setDoInput(true); 
						conn.setDoOutput(true); 
						conn.setRequestMethod("POST"); 
						conn.setRequestProperty("content-type", "application/x-www-form-urlencoded"); 

						StringBuffer buffer = new StringBuffer();
						buffer.append("nut_cate").append("=").append(cate).append("&"); 
						buffer.append("nut_cp").append("=").append("C").append("&");
						buffer.append("nut_page").append("=").append(page);
				
						PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
						pw.write(buffer.toString());
						pw.flush();
				
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
						StringBuilder builder = new StringBuilder();
						String line; 
				
						while((line = reader.readLine()) != null) {
							builder.append(line);
						}
						pw.close();
						String strJson = builder.toString();
						if(DataMng.getLogView().equals("1")){
							Log.d("DDDDD", "C_Nut_CatePageList_n2 : "+strJson);
						}
						return new JSONObject(strJson);
					}catch(Exception e){
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(JSONObject jo) {
					Json_list(jo);
					adapter.notifyDataSetChanged();
					// PageCheck is cleared after every answer, whether or not Json_list parsed it.
					PageCheck = false;
				}
			}.execute();
		}
		
		// HttpListLine
		private void Json_list(JSONObject jo) {
			try{
				// A null jo from a failed request, or a missing field, throws here. The catch
				// ignores it, and the progress bar keeps its current state.
				return_code = jo.getInt("return_code");
				JSONArray ja = jo.getJSONArray("NutInfo");
				
				// An item is read whole before any list grows, so the lists stay in step.
				CommonM.AddNutItems(ja, nut_idx, nut_title, nut_icon, nut_url, nut_apk_url,
						nut_package, nut_category, nut_comment, nut_down_cnt, nut_like_cnt, nut_regdate);
				// The bar is hidden only on success, after the rows have been added.
				mProgressDialog.setVisibility(View.GONE);
			}catch (Exception e){ 
				
	    	}
		}
	
	/**
	 * Counts a banner click through NutClickPlus off the main thread, passing "BANNER" and the
	 * banner id. The progress bar shows from onPreExecute until onPostExecute.
	 */
	public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... ss) {
			NutClickPlus.NutBannerClickPlus("BANNER", ss[0]);
			return null;

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.setVisibility(View.GONE);
		}
	}
	
	public void PopUp_AlertDialog(String msg, boolean tru_fls){
		// Shows msg with one OK button that closes the dialog, using the Holo light panel theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(NutCListActivityS.this, android.R.style.Theme_Holo_Light_Panel);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		builder.show();
	}
	private void PopUp_AlertDialog(String msg1){
		// The row-click path uses this one. It cannot be cancelled with back or an outside touch,
		// only closed by its confirm button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg1)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.main_cp_confirm), new DialogInterface.OnClickListener() {
	           public void onClick(final DialogInterface dialog, final int id) {
	        	   dialog.dismiss();
					dialog.cancel();
	           }
	       });   
		
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.main_cp_confirm));
		alert.setIcon(R.drawable.push_icon);
		alert.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly. Every key returns false without calling
		// super.onKeyDown, so the activity's default key handling is skipped.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	private void AlertDialogExit(){
		// Asks before closing: the positive button finishes the activity, and the negative button
		// only closes the dialog. Back cannot dismiss it because it is not cancelable.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.main_cp_exit_msg2))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.main_cp_exit_yes), new DialogInterface.OnClickListener() {
	           public void onClick(final DialogInterface dialog, final int id) {
	        	
	        	   finish();
	        	
	           }
	       })
		.setNegativeButton(getString(R.string.main_cp_exit_no), new DialogInterface.OnClickListener() {
	           public void onClick(final DialogInterface dialog, final int id) {
	                dialog.cancel();
	           }
	       });
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.main_cp_exit_msg1));
		alert.setIcon(R.drawable.push_icon);
		alert.show();
	}
}
