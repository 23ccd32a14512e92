/*
 * Shows a rotating banner strip, two sort tabs and a list of entries loaded page by page from a
 * server. SetTopUI builds the header and queues message 100 to mhandler; the handler loads page 0
 * for that sort code in the background, replaces the thirteen parallel lists, fills them through
 * Json_list and attaches the adapter. Scrolling near the end calls AddList, which appends later
 * pages to the same lists. The tabs send 100 or 200, and that code becomes nut_cate for every
 * later request. Tapping a row first asks the server whether the entry still exists, then opens
 * NutInfo or reloads the list.
 */
package kara.HomeNut;

import FB.AES.AES;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kara.HomeNut.More.BoardView;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the two sort tabs, registered with this, land in onClick.
 */
public class NutVideoListActivity extends Activity implements OnClickListener{
	
	
	/**
	 * getView compares GU and hides blank_install only when it holds MYINSTALL or PAST.
	 */
	private static String GU = "INSTALL";
	/**
	 * Static, so the value is shared by every instance in the process. Set from the scroll
	 * position by PageClac and reset to 0 when a tab is tapped.
	 */
	private static int page;
	/**
	 * Sort code taken from the last handler message: 100 for the main_cp_latest tab and 200 for
	 * the main_cp_hit tab. It is sent as nut_cate with every list request.
	 */
	private static int nut_cate;
	/**
	 * Rows up to the last visible one, recomputed on every scroll callback and turned into a page
	 * number by PageClac.
	 */
	private static int loadedItems;
	private static boolean PageCheck;
	
	private static final String TAG = "AAAAA";
	
	private String ac_idx;
	/**
	 * Overwritten by each parsed list reply. Only logged here.
	 */
	private int return_code;
	
	// 이미지로더
	private ImageLoader imageLoader;
	/**
	 * Built once in SetTopUI. Used as the loader default and again for every row icon.
	 */
	private DisplayImageOptions options;
	
	// Array 
	private ArrayList<String> nut_idx = new ArrayList<String>();
	/**
	 * nut_idx and the twelve lists below are parallel: index i of each holds one field of row i.
	 * Json_list appends to all of them in one step, and getCount reads nut_idx's size, so every
	 * other list must be at least as long for getView to succeed.
	 */
	private ArrayList<String> nut_title = new ArrayList<String>();
	private ArrayList<String> nut_icon = new ArrayList<String>();
	private ArrayList<String> nut_url = new ArrayList<String>();
	private ArrayList<String> nut_apk_url = new ArrayList<String>();
	private ArrayList<String> nut_package = new ArrayList<String>();
	private ArrayList<String> nut_category = new ArrayList<String>();
	private ArrayList<String> nut_comment = new ArrayList<String>();
	private ArrayList<String> nut_down_cnt = new ArrayList<String>();
	private ArrayList<String> nut_like_cnt = new ArrayList<String>();
	private ArrayList<String> nut_point = new ArrayList<String>();
	private ArrayList<String> nut_gubun = new ArrayList<String>();
	private ArrayList<String> nut_regdate = new ArrayList<String>();
	
	
	//UI
    ProgressBar mProgressDialog;
    /**
     * Replaced on every handler message. It reads the list fields when called, so it also sees
     * lists that SetArrayList0 has replaced.
     */
    private ImageAdapter adapter;
    /**
     * Looked up in the handler, so it is null until the first message has been handled. getView
     * and SetListView depend on that lookup.
     */
    private ListView listview1;
    /**
     * txt_6_1 shows the total count, txt_6_3 and txt_6_4 are the clickable sort tabs, and txt_6_2
     * is only styled.
     */
    private TextView txt_6_1,txt_6_2,txt_6_3,txt_6_4;
    private TextView chu_title_txt;
    
    // 베너
    private ViewFlipper m_viewFlipper;
    
    // font
	Typeface face;
	Typeface face_bold;
	
	/**
	 * Screen size in pixels as text, filled in onCreate. Left as "" if reading the metrics fails.
	 */
	String strDisInfo_width="";
	String strDisInfo_height="";
	
	
	// 이미 불러온 페이지 번호
	private ArrayList loadedPages= new ArrayList();
	private int wi=0;
	
	/**
	 * Last count parsed by NutInfoCount. It is kept across calls and returned even when a later
	 * request fails.
	 */
	private String nut_count="";
	/**
	 * Written by NutInfoCheck on a background thread and read in onPostExecute. Only "N" is
	 * treated as deleted, and a failed check leaves the previous value in place.
	 */
	private String nut_check="";
	
	// 베너 사이즈
	private int int_top_banner=350;
	
	// 터치 이벤트
	private int m_nPreTouchPosX = 0;


	
	@Override
	protected void onResume() {
		super.onResume();
        // Item and banner clicks show the progress bar before starting another activity; hiding it
        // here clears it when the user comes back.
        mProgressDialog.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// 타이틀 없에기
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, because a window feature
		// can't be requested once content has been added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_list);
		
		DataMng dm = new DataMng(this);
		ChangePx ch = new ChangePx(this);
		
		ac_idx = dm.getAc_idx();
		
		// font
		face = Typefaces.get(getApplicationContext(),"myfont");
        // The fonts must be loaded before SetTopUI, which applies face_bold to the title and the
        // tabs.
        face_bold = Typefaces.get_bold(getApplicationContext(),"myfont");
        
        // progress
        mProgressDialog = (ProgressBar)findViewById(R.id.t_photoview_progressBar);
        // Stays visible until the handler's first page load finishes and hides it.
        mProgressDialog.setVisibility(View.VISIBLE);
        
        // TOP  UI 
        SetTopUI(); 
        
	    // If reading the metrics throws, the exception is only logged and both size strings stay
	    // "".
	    try {
	    	DisplayMetrics dm0 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm0);
			strDisInfo_width =  String.valueOf(dm0.widthPixels);
			strDisInfo_height = String.valueOf(dm0.heightPixels);
	    }catch(Exception e) {
	    	Log.d("","" +e);
	    	
	    }

		
	}
	private void SetTopUI() {
		
		// sendEmptyMessage queues the message, so handleMessage runs after onCreate returns and
		// setContentView has finished. Code 100 selects the latest sort and also starts the first
		// page load.
		NutVideoListActivity.this.mhandler.sendEmptyMessage(100);
		
		try {
			// Index 6 of the shared title and idx lists belongs to this screen. If the list is
			// shorter, get throws, the catch skips the rest of this block, and the title gets no
			// text and no click handler.
			String title = AllArrayList.n_title.get(6);
			chu_title_txt = (TextView)findViewById(R.id.chu_title_txt);
			chu_title_txt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10),0,ChangePx.Change_px(10));
			chu_title_txt.setTextColor(Color.parseColor("#1675C6"));
			chu_title_txt.setTypeface(face_bold);
			chu_title_txt.setText(title);
			chu_title_txt.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(), BoardView.class);
					in.putExtra("idx", AllArrayList.n_idx.get(6));
					in.putExtra("gu", "TOP");
					overridePendingTransition(0, 0);
					startActivity(in);
				}
				
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// 베너 
		m_viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
        // The banner advances every 4000 ms with a right-to-left slide. Swipes handled by
        // MyTouchListener can also move it manually.
        m_viewFlipper.setInAnimation(this, R.anim.appear_from_right);
        m_viewFlipper.setOutAnimation(this, R.anim.disappear_to_left);
        m_viewFlipper.setFlipInterval(4000);
        m_viewFlipper.setAutoStart(true);
        
        // flipping start
        m_viewFlipper.startFlipping();
		m_viewFlipper.setOnTouchListener(MyTouchListener);
		
		// 베너 이미지
		imageLoader = ImageLoader.getInstance();
		 // Rows and banners show stub_image while loading and the finish drawable for an empty
		 // URI. Bitmaps are sampled down by powers of two, cached in memory and on disc, and faded
		 // in over 1000 ms.
		 options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.stub_image)
			.showImageForEmptyUri(R.drawable.finish)
			.resetViewBeforeLoading()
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
		
		 // The loader is initialised here, before the loadImage calls below and before any
		 // displayImage call in getView.
		 imageLoader.init(config);
		
		 final ImageView banner_image0 = (ImageView)findViewById(R.id.banner_image0);
		 final ImageView banner_image1 = (ImageView)findViewById(R.id.banner_image1);
		 final ImageView banner_image2 = (ImageView)findViewById(R.id.banner_image2);
        
		try {
			// The three banners use indices 0, 1 and 2 of tv_b_info, tv_b_idx and tv_b_url. If any
			// list is shorter, get throws, and the catch leaves the remaining banners without
			// height, image or click handler.
			banner_image0.getLayoutParams().height =ChangePx.Change_px(int_top_banner);
			banner_image0.setScaleType(ScaleType.CENTER_CROP);
			// loadImage hands the bitmap to the listener rather than to a view, so the callback
			// sets it on the ImageView itself.
			imageLoader.loadImage(AllArrayList.tv_b_info.get(0),new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					banner_image0.setImageBitmap(loadedImage);
				}
			});
			
			// 베너 클릭
			banner_image0.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The click is counted in the background by ClickAsyncTask, using only the
					// second argument, while the URL opens at once with ACTION_VIEW. The count
					// request does not wait for the launch.
					new ClickAsyncTask().execute("BANNER", AllArrayList.tv_b_idx.get(0));
					mProgressDialog.setVisibility(View.VISIBLE);
					Uri uri = Uri.parse(AllArrayList.tv_b_url.get(0));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}
			});
			
			// Same setup as the first banner, using index 1.
			banner_image1.getLayoutParams().height =ChangePx.Change_px(int_top_banner);
			banner_image1.setScaleType(ScaleType.CENTER_CROP);
			imageLoader.loadImage(AllArrayList.tv_b_info.get(1),new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					banner_image1.setImageBitmap(loadedImage);
				}
			});
			
			// 베너 클릭
			banner_image1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					new ClickAsyncTask().execute("BANNER", AllArrayList.tv_b_idx.get(1));
					mProgressDialog.setVisibility(View.VISIBLE);
					Uri uri = Uri.parse(AllArrayList.tv_b_url.get(1));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}
			});
			
			// Same setup as the first banner, using index 2.
			banner_image2.getLayoutParams().height =ChangePx.Change_px(int_top_banner);
			banner_image2.setScaleType(ScaleType.CENTER_CROP);
			imageLoader.loadImage(AllArrayList.tv_b_info.get(2),new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					banner_image2.setImageBitmap(loadedImage);
				}
			});
			
			// 베너 클릭
			banner_image2.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					mProgressDialog.setVisibility(View.VISIBLE);
					new ClickAsyncTask().execute("BANNER", AllArrayList.tv_b_idx.get(2));
					Uri uri = Uri.parse(AllArrayList.tv_b_url.get(2));
					Intent in = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(in);
					overridePendingTransition(0, 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Looked up after the banner block, so a banner failure never leaves these null.
		txt_6_1 = (TextView)findViewById(R.id.txt_6_1);
		txt_6_2 = (TextView)findViewById(R.id.txt_6_2);
		txt_6_3 = (TextView)findViewById(R.id.txt_6_3);
		txt_6_4 = (TextView)findViewById(R.id.txt_6_4);
		
		// font size
		txt_6_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
		txt_6_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
		txt_6_3.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
		txt_6_4.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
		
		// font padding
		txt_6_1.setPadding(0, ChangePx.Change_px(10),0, ChangePx.Change_px(10));
		txt_6_2.setPadding(0, ChangePx.Change_px(10),0, ChangePx.Change_px(10));
		txt_6_3.setPadding(0, ChangePx.Change_px(10),0, ChangePx.Change_px(10));
		txt_6_4.setPadding(0, ChangePx.Change_px(10),0, ChangePx.Change_px(10));
		
		txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
		txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
		txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
		txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));
		
		// nut_cate is static, so this is 0 on first launch or the last tab's code if the activity
		// is created again in the same process; NutInfoCount sends 0 in both cases. The count is
		// asked in the background and shown when it arrives; this parameter hides the field of
		// the same name.
		new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... params) {
				return NutInfoCount(params[0]);
			}
			@Override
			protected void onPostExecute(String nut_count) {
				// Runs on the main thread, so the TextView can be updated here. Shows the count
				// after the main_cp_all label.
				txt_6_1.setText(getString(R.string.main_cp_all)+" "+ nut_count);
			}
		}.execute(nut_cate);
		
				
    	// Starting colours: txt_6_1 pink and the rest black. No tab gets the blue highlight until
    	// one is tapped.
    	txt_6_1.setTextColor(Color.parseColor("#F13D92"));
    	txt_6_2.setTextColor(Color.BLACK);
    	txt_6_3.setTextColor(Color.BLACK);
    	txt_6_4.setTextColor(Color.BLACK);
    	txt_6_1.setTypeface(face_bold);
    	txt_6_2.setTypeface(face_bold);
    	txt_6_3.setTypeface(face_bold);
    	txt_6_4.setTypeface(face_bold);
    	
    	// Only these two tabs are clickable; taps on txt_6_1 or txt_6_2 never reach onClick.
    	txt_6_3.setOnClickListener(this);
		txt_6_4.setOnClickListener(this);
		
		txt_6_3.setText(getString(R.string.main_cp_latest));
		txt_6_4.setText(getString(R.string.main_cp_hit));
	}
	@Override
	public void onClick(View v) {
		// Resets page, turns every tab back to the unselected colours, then highlights the tapped
		// tab and sends its sort code. Any other id just resets the colours.
		int d = v.getId();
		mProgressDialog.setVisibility(View.VISIBLE);
		
		
		page = 0; 
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);
		
		txt_6_1.setTextColor(Color.parseColor("#F13D92"));
    	txt_6_2.setTextColor(Color.BLACK);
    	txt_6_3.setTextColor(Color.BLACK);
    	txt_6_4.setTextColor(Color.BLACK);
    	
    	txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
    	txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
    	txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
    	txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));
    	
		if(d == R.id.txt_6_3) {
			// The handler stores 100 as nut_cate and reloads page 0 for that sort.
			mhandler.sendEmptyMessage(100);
			
			txt_6_1.setTextColor(Color.parseColor("#F13D92"));
	    	txt_6_2.setTextColor(Color.BLACK);
	    	txt_6_3.setTextColor(Color.WHITE);
	    	txt_6_4.setTextColor(Color.BLACK);
	    	
	    	txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
	    	txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
	    	txt_6_3.setBackgroundColor(Color.parseColor("#009FE0"));
	    	txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));
		}else if(d == R.id.txt_6_4) {
			// Same as the other tab, with sort code 200.
			mhandler.sendEmptyMessage(200);
			
			txt_6_1.setTextColor(Color.parseColor("#F13D92"));
	    	txt_6_2.setTextColor(Color.BLACK);
	    	txt_6_3.setTextColor(Color.BLACK);
	    	txt_6_4.setTextColor(Color.WHITE);
	    	
	    	txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
	    	txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
	    	txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
	    	txt_6_4.setBackgroundColor(Color.parseColor("#009FE0"));
		}
	}
	//////////////// 왼쪽,오른쪽 슬라이딩 배너 ///////////////////////////////////////////////////////
	OnTouchListener MyTouchListener = new OnTouchListener() {
		
		// Remembers X on ACTION_DOWN and compares it on ACTION_UP. A leftward swipe goes to the
		// next banner, a rightward one to the previous, and equal X does nothing. For example,
		// down at 300 and up at 120 calls MoveNextView. Returning true claims ACTION_DOWN, which
		// is needed for ACTION_UP to reach this listener.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				m_nPreTouchPosX = (int)event.getX();
			}
			if(event.getAction() == MotionEvent.ACTION_UP) {
				int nTouchPosX = (int)event.getX();
				if(nTouchPosX < m_nPreTouchPosX) MoveNextView();
				else if(nTouchPosX > m_nPreTouchPosX) MovewPreviousView();
				m_nPreTouchPosX = nTouchPosX;
			}
			return true;
		}
	};
	private void MoveNextView() {
		// The animations are set again each time because MovewPreviousView swaps them. They stay
		// set afterwards, so the next automatic flip uses whichever direction was set last.
		m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
		m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
		m_viewFlipper.showNext();
	}
	private void MovewPreviousView() {
		// Mirror of MoveNextView: the new banner enters from the left and the old one leaves to
		// the right.
		m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
		m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
		m_viewFlipper.showPrevious();
	}
	
	// Array 초기화
	private void SetArrayList0() {
		// New lists are created rather than cleared. The adapter reads the fields on each call, so
		// it picks up the new lists without being rebuilt.
		nut_idx = new ArrayList<String>();
		nut_title = new ArrayList<String>();
		nut_icon = new ArrayList<String>();
		nut_url = new ArrayList<String>();
		nut_apk_url = new ArrayList<String>();
		nut_package = new ArrayList<String>();
		nut_category = new ArrayList<String>();
		nut_comment = new ArrayList<String>();
		nut_down_cnt = new ArrayList<String>();
		nut_like_cnt = new ArrayList<String>();
		nut_point = new ArrayList<String>();
		nut_gubun = new ArrayList<String>();
		nut_regdate = new ArrayList<String>();
		
	}
	
	// 리스트 뷰 
	private void SetListView() {
		// Detaching and then reattaching the adapter makes the ListView rebuild its rows from the
		// current lists instead of reusing views bound to the old data.
		listview1.setAdapter(null);
		listview1.invalidateViews();
		listview1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview1.setTextFilterEnabled(true);
		listview1.setCacheColorHint(Color.TRANSPARENT);
	}
	
	// 반환되는 page 숫자
	private int PageClac (int c) {
		// Ten rows per page, using integer division, so the rounding below has nothing left to
		// round. For example, 27 rows gives page 2 and 9 rows gives page 0.
		int cTemp = c / 10;
		double cal = 0; 
		cal = cTemp;
		
		// PageCheck is cleared on every call.
		PageCheck = false;
		
		return (int) Math.round(cal);
	}
	
	// 페이지별 리스트
	private void AddList(String value) {
		
		// The page is fetched in the background and parsed into the lists on the main thread, so
		// the notify below sees the new rows. value is the page number as text.
		final int cate = nut_cate;
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				// cate was copied when AddList was called, so this request keeps the sort that was
				// active then even if a tab is tapped afterwards.
				JSONObject jObj = HttpRequestInstallPoint(params[0],cate);
				try {
					// Delays the result by 200 ms after the request returns. An interrupt only
					// cuts the delay short.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return jObj;
			}
			@Override
			protected void onPostExecute(JSONObject jObj) {
				// Appends to the existing lists. A null reply fails inside Json_list's try, and
				// nothing is added.
				Json_list(jObj);
				adapter.notifyDataSetChanged();
			}
		}.execute(value);
		
	}
	
	private Handler mhandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// msg.what is the sort code: 100 or 200 from the tabs, or the current nut_cate when a
			// deleted entry forces a reload.
			nut_cate=msg.what;
			
				// Lets the scroll listener fetch pages 1 and up again for the new sort.
				loadedPages.clear();
				
				// The new adapter is attached only in SetListView once page 0 arrives; until then
				// the old adapter and rows stay on screen.
				adapter = new ImageAdapter();
				adapter.notifyDataSetChanged();
				// The ListView is found here the first time, and later calls look it up again.
				listview1 = (ListView)findViewById(R.id.listview1);
				FrameLayout.LayoutParams layoutParamsadimg0 = (FrameLayout.LayoutParams) listview1.getLayoutParams();
				layoutParamsadimg0.width = ViewGroup.LayoutParams.MATCH_PARENT;
				
				nut_cate=msg.what;
				Log.d(TAG,"nut_cate : " + nut_cate);
				// Page 0 is fetched in the background; the lists are replaced and filled on the main
				// thread when it arrives.
				new AsyncTask<Integer, Integer, JSONObject>() {
					@Override
					protected JSONObject doInBackground(Integer... params) {
						return HttpRequestInstallPoint("0",params[0]);
					}
					@Override
					protected void onPostExecute(JSONObject jObj) {
						// Runs only when the reply arrives, so the old rows stay visible until
						// then. If the request failed, jObj is null, the lists stay empty and an
						// empty list is shown.
						SetArrayList0();
						Json_list(jObj);
						SetListView();
						
						// Ends as GONE. onResume later sets it to INVISIBLE.
						mProgressDialog.setVisibility(View.INVISIBLE);
				        mProgressDialog.setVisibility(View.GONE);
					}
				}.execute(nut_cate);
			
		};
	};
		
	// 리스트 가져오기: the reply, for Json_list on the main thread; null if the request failed.
	private JSONObject HttpRequestInstallPoint(String value, int cate) {
		try {
			// 통신 URL 및 포트 설정
			String urls = CommonM.url_host+"/Nut_VideoList.jsp?";
			// Request details are logged only when DataMng.getLogView() returns "1".
			if(DataMng.getLogView().equals("1")){
				Log.d("DDDDD","urlss : " + urls);
				Log.d("DDDDD","value : " + value);
			}
			
			// URL 객체 생성
			URL url = new URL(urls);
	
			// 접속
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 환경 변수
			connection.setConnectTimeout(5000);
			// Waits 5 s to connect but only 1 s for each read. A timeout is caught below and
			// yields null.
			connection.setReadTimeout(1000);
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
	
			StringBuffer sb = new StringBuffer();
			// The parameters go in a form-encoded body, not in the URL. For example, page 2 with
			// sort 100 sends "nut_page=2&nut_cate=100".
			sb.append("nut_page=").append(value);
			sb.append("&nut_cate=").append(cate);
	
			// 전송할 데이터
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			pw.write(sb.toString());
			if(DataMng.getLogView().equals("1")){
				Log.d(TAG, "sb.toString() : "+ urls + sb.toString());
			}
			
			
			// Flushing pushes the body out before the reply is read.
			pw.flush();
	
			// 결과값 받기
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String json = "";
			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators; the whole reply is expected to be one JSON
				// object.
				sBuilder.append(line);
			}
			json = sBuilder.toString();
			if(DataMng.getLogView().equals("1")){
				Log.d(TAG, "jsonddddddddddddddddd: " + json);
			}
	
			JSONObject jObj = new JSONObject(json);
			return jObj;
	
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null: connection, timeout, encoding or JSON parsing.
			return null;
		}
	}
		
	
	// json 으로 값 담기
	private void Json_list(JSONObject jObj) {
		try {
			
				// return_code is read before NutInfo. If it is missing, the catch skips the whole
				// array.
				return_code = jObj.getInt("return_code");
				if(DataMng.getLogView().equals("1")){
					Log.d("PPP", "return_code: "+return_code);
				}
				
				
				
				// Each element's idx, counts, point, gubun and regdate are stored as sent. The
				// other fields go through AES.decrypt first. Parsing stops at the first element or
				// field that throws.
				JSONArray infoList = jObj.getJSONArray("NutInfo");
				for (int i = 0; i < infoList.length(); i++) {
					JSONObject iList = infoList.getJSONObject(i);

					nut_idx.add(String.valueOf(iList.getString("nut_idx")));
					nut_title.add(AES.decrypt(String.valueOf(iList.getString("nut_title"))));
					nut_icon.add(AES.decrypt(String.valueOf(iList.getString("nut_icon"))));
					nut_url.add(AES.decrypt(String.valueOf(iList.getString("nut_url"))));
					nut_apk_url.add(AES.decrypt(String.valueOf(iList.getString("nut_apk_url"))));
					nut_package.add(AES.decrypt(String.valueOf(iList.getString("nut_package"))));
					nut_category.add(AES.decrypt(String.valueOf(iList.getString("nut_cate"))));
					nut_comment.add(AES.decrypt(String.valueOf(iList.getString("nut_comment"))));
					nut_down_cnt.add(String.valueOf(iList.getString("nut_down_cnt")));
					nut_like_cnt.add(String.valueOf(iList.getString("nut_like_cnt")));
					nut_point.add(String.valueOf(iList.getString("nut_point")));
					nut_gubun.add(String.valueOf(iList.getString("nut_gubun")));
					nut_regdate.add(iList.getString("nut_regdate"));
					
				}
				
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Binds rows from the parallel lists by position. Each bind also re-registers the list's click
	 * and scroll listeners.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from nut_idx alone.
			return nut_idx.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null. Row data is read straight from the lists by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder = null;
		
			// comDay is computed by CommonM.DateCha from the row's regdate text. If DateCha
			// throws, comDay stays 0, so the row still gets the new icon below.
			String nut_date = nut_regdate.get(position);
			int comDay= 0;
			try {
				comDay = CommonM.DateCha(nut_date);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
			// Inflates a row only when none is being recycled, and caches its child views in a
			// ListViewHolder stored as the tag.
			if(convertView == null) {
			
				convertView = getLayoutInflater().inflate(R.layout.tv_listview_row, parent,false);
				holder = new ListViewHolder();

				holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_new_icon);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imagepart);
				
				
				
				
				holder.txt_nut_title = (TextView)convertView.findViewById(R.id.txt_nut_title);
				holder.txt_nut_comment = (TextView)convertView.findViewById(R.id.txt_nut_comment);
				
				holder.down_icon = (ImageView) convertView.findViewById(R.id.down_icon);
				holder.down_cnt = (TextView)convertView.findViewById(R.id.down_cnt);
				holder.down_txt = (TextView)convertView.findViewById(R.id.down_txt);
				
				holder.like_icon = (ImageView) convertView.findViewById(R.id.like_icon);
				holder.like_cnt = (TextView)convertView.findViewById(R.id.like_cnt);
				holder.like_txt = (TextView)convertView.findViewById(R.id.like_txt);
				
				// 설치하기 공백
				holder.blank_install = (TextView)convertView.findViewById(R.id.blank_install);
				
				convertView.setTag(holder);
			}else {
				holder = (ListViewHolder) convertView.getTag();
			}
			// A recycled row may still show the icon from its previous data, so the icon is hidden
			// first and then shown again only if it applies.
			holder.imageIcon.setVisibility(View.INVISIBLE);
			
			// The new icon shows only when comDay is 0 or -1.
			if(comDay == 0 || comDay== -1) {
				holder.imageIcon.bringToFront();
				holder.imageIcon.setBackgroundResource(R.drawable.icon_new);
				holder.imageIcon.setVisibility(View.VISIBLE);
			}
			
			// like
			LinearLayout.LayoutParams layoutParamsImv = (LinearLayout.LayoutParams) holder.like_icon.getLayoutParams();
			layoutParamsImv.height = ChangePx.Change_px(35);
			layoutParamsImv.width = ChangePx.Change_px(35);
			layoutParamsImv.setMargins(0, ChangePx.Change_px(8), 0, 0);
			
			// blank_install is only ever hidden here, never made visible again.
			if(GU.equals("MYINSTALL") || GU.equals("PAST")) {
				holder.blank_install.setVisibility(View.INVISIBLE);
			}
			
			//image_new_icon
			FrameLayout.LayoutParams layoutParamsImvcon = (FrameLayout.LayoutParams) holder.imageIcon.getLayoutParams();
			layoutParamsImvcon.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
			
			// imagepart
			FrameLayout.LayoutParams layoutParamsImv0 = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
			layoutParamsImv0.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
			
			// nut_title
			holder.txt_nut_title.setText(nut_title.get(position));
			holder.txt_nut_title.setTypeface(face_bold);
			holder.txt_nut_title.setTextColor(Color.BLACK);
			holder.txt_nut_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
			holder.txt_nut_title.setPadding(ChangePx.Change_px(160), ChangePx.Change_px(18), 0,0);
			
			// nut_comment
			String nut_comment1 = nut_comment.get(position).replaceAll("____", " ");
			
			if(nut_comment1.length() > 50){
				nut_comment1 = nut_comment1.substring(0, 50)+"...";
			}
			
			holder.txt_nut_comment.setText(Html.fromHtml(nut_comment1));
			holder.txt_nut_comment.setTypeface(face);
			holder.txt_nut_comment.setTextColor(Color.BLACK);
			holder.txt_nut_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			holder.txt_nut_comment.setPadding(ChangePx.Change_px(160), ChangePx.Change_px(10), ChangePx.Change_px(30),0);
			
			// download
			LinearLayout.LayoutParams layoutParamsImg1 = (LinearLayout.LayoutParams) holder.down_icon.getLayoutParams();
			layoutParamsImg1.height = ChangePx.Change_px(35);
			layoutParamsImg1.width = ChangePx.Change_px(35);
			layoutParamsImg1.setMargins(ChangePx.Change_px(160), ChangePx.Change_px(10), 0, ChangePx.Change_px(0));
			
			holder.down_cnt.setText(nut_down_cnt.get(position));
			holder.down_cnt.setTypeface(face);
			holder.down_cnt.setTextColor(Color.BLACK);
			holder.down_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			holder.down_cnt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10),0);
			
			holder.down_txt.setText(getString(R.string.ad_down));
			holder.down_txt.setTypeface(face);
			holder.down_txt.setTextColor(Color.BLACK);
			holder.down_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			holder.down_txt.setPadding(ChangePx.Change_px(0), ChangePx.Change_px(10), ChangePx.Change_px(20),0);
			
			holder.like_cnt.setText(nut_like_cnt.get(position));
			holder.like_cnt.setTypeface(face);
			holder.like_cnt.setTextColor(Color.BLACK);
			holder.like_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			holder.like_cnt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10),0);
			
			
			holder.like_txt.setText(getString(R.string.ad_like));
			holder.like_txt.setTypeface(face);
			holder.like_txt.setTextColor(Color.BLACK);
			holder.like_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
			holder.like_txt.setPadding(ChangePx.Change_px(0), ChangePx.Change_px(10), ChangePx.Change_px(10),0);
			
			
			// 리스트뷰 클릭 event
			listview1.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					mProgressDialog.setVisibility(View.VISIBLE);
					// The check runs in the background and completes before the branch below;
					// nut_check starts as "", so only an explicit "N" counts as deleted.
					new AsyncTask<String, Integer, String>() {
						@Override
						protected String doInBackground(String... params) {
							// Only the nut_check field is set here; the task's result is not used.
							NutInfoCheck(params[0]);
							return null;
						}
						@Override
						protected void onPostExecute(String result) {
							if(nut_check.equals("N")){
								PopUp_AlertDialog("게시물이 삭제되었습니다.");
								  // Reloads the list of the sort in front so the deleted entry drops out.
								  NutVideoListActivity.this.mhandler.sendEmptyMessage(nut_cate);
							}else{
								// The extras carry every list value except point and regdate.
								Intent in = new Intent(getApplicationContext(), NutInfo.class);
								in.putExtra("nut_idx", nut_idx.get(position));
								in.putExtra("nut_title", nut_title.get(position));
								in.putExtra("nut_icon", nut_icon.get(position));
								in.putExtra("nut_url", nut_url.get(position));
								in.putExtra("nut_apk_url", nut_apk_url.get(position));
								in.putExtra("nut_package", nut_package.get(position));
								in.putExtra("nut_category", nut_category.get(position));
								in.putExtra("nut_comment", nut_comment.get(position));
								in.putExtra("nut_down_cnt", nut_down_cnt.get(position));
								in.putExtra("nut_like_cnt", nut_like_cnt.get(position));
								in.putExtra("nut_gubun", nut_gubun.get(position));
								startActivity(in);
								overridePendingTransition(0, 0);
							}
						}
					}.execute(nut_idx.get(position));
				}
			});
			
			
			// 스크롤 시 다음 페이지 로딩
			listview1.setOnScrollListener(new OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}
				// Fires once the first visible row is within 14 of the end. For example, with 20
				// rows, first 6 and 5 visible: 6 >= 6, loadedItems is 11 and page is 1, so page
				// "1" is fetched once. With fewer than 15 rows the test always passes.
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					loadedItems = firstVisibleItem + visibleItemCount;
					
					if(firstVisibleItem >= totalItemCount-14) {
						page = PageClac(loadedItems);
						// 리스트의 값이 여러번 로딩되는것을 방지하기 위한 값
						if(!loadedPages.contains(page)) {
							loadedPages.add(page);
							
							// Page 0 is skipped because the handler already loads it when the sort
							// is set.
							if(page != 0 ) {
								AddList(""+page);
							}
						}
					}
				}
			});
			
			
			// The row icon is loaded from the decrypted icon URL with the same options as the
			// banners.
			imageLoader.displayImage(nut_icon.get(position), holder.imageView,options);
	
			return convertView;
		}
	}
	
	/**
	 * Child views of one row, found once at inflation and reused through the row's tag.
	 */
	public class ListViewHolder {
		public ImageView imageIcon;
		public ImageView imageView;
		public ImageView down_icon;
		public TextView txt_nut_title;
		public TextView txt_nut_comment;
		public TextView down_cnt;
		public TextView down_txt;
		public ImageView like_icon;
		public TextView like_cnt;
		public TextView like_txt;
		public TextView blank_install;
	}
	
	public void PopUp_AlertDialog(final String str,boolean View){
	    // Uses the Holo light panel theme and the ok string resource. The boolean argument is not
	    // read.
	    AlertDialog.Builder alert = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Panel);
	 
	    alert.setMessage(str);
	    alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	        	dialog.cancel();
	        	return;
	        }
	    });
	    
	    AlertDialog alertDialog = alert.create();

	    alertDialog.show();
	}
	
	private void PopUp_AlertDialog(final String str){
		    // Cannot be dismissed by back or by an outside touch; only the button closes it. This
		    // is the overload shown when an entry has been deleted.
		    AlertDialog.Builder ab = new AlertDialog.Builder(this);

		    ab.setMessage(str)
		            .setCancelable(false)
		            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	dialog.dismiss();
		                	dialog.cancel();
		                	return;
		                }
		            });

		    AlertDialog alert = ab.create();
		    alert.setTitle("확인");
		    alert.setIcon(R.drawable.finish);
		    alert.show();
	}
	
	// 콘텐츠가 삭제되엇는지 확인
	public void NutInfoCheck(String value)  {
		String json ="";

		try {
			// 통신 URL 및 포트 설정
			String urls = CommonM.url_host+"/Nut_InfoCheck.jsp?";
			// URL 객체 생성
			URL url = new URL(urls);

			// 접속
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 환경 변수
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(1000);
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("content-type","application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();
			sb.append("nut_idx=").append(value);


			// 전송할 데이터
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			pw.write(sb.toString());
			pw.flush();

			// 결과값 받기
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line);
			}
			// The writer is closed only after the whole reply has been read.
			pw.close();
			json = sBuilder.toString();
			if(DataMng.getLogView().equals("1")){
				Log.d("CCC","커뮤니티 json: " + json);
			}
			
			try {
				JSONObject jObj = new JSONObject(json);
				// A reply without nut_check, or one that isn't JSON, leaves the previous value in
				// place.
				nut_check = jObj.getString("nut_check");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}
	
	// 베너 카운트 클릭
	public class ClickAsyncTask extends AsyncTask<String, Integer, String>
	{
		/**
		 * Shows the progress bar on the main thread before the count request runs.
		 */
		protected void onPreExecute() 
		{   
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			
			// params[1] is the banner idx. params[0] is not read, and the literal "BANNER" is
			// passed instead.
			NutClickPlus.NutBannerClickPlus("BANNER",params[1]);
			return null;
		}
		 
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
			// Hidden on the main thread once the count request has returned.
			mProgressDialog.setVisibility(View.GONE);
		}
	}
	
	
	// 카운트
	public String NutInfoCount(int value)  {
		// Posts nut_cate and nut_cp=TV to Nut_CateCount_n1.jsp and keeps the reply's nut_count in
		// the field. It is called from doInBackground in SetTopUI.
		String json ="";

		try {
			// 통신 URL 및 포트 설정
			String urls = CommonM.url_host+"/Nut_CateCount_n1.jsp?";
			// URL 객체 생성
			URL url = new URL(urls);

			// 접속
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 환경 변수
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(1000);
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("content-type","application/x-www-form-urlencoded");
			
			// Both sort codes map to 0, so the count is the same whichever tab is selected. For
			// example, 200 sends "nut_cate=0&nut_cp=TV".
			if(value == 100 || value == 200){
				value = 0;
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("nut_cate=").append(value);
			sb.append("&nut_cp=").append("TV");


			// 전송할 데이터
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			pw.write(sb.toString());
			pw.flush();

			// 결과값 받기
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line);
			}
			pw.close();
			json = sBuilder.toString();
			if(DataMng.getLogView().equals("1")){
				Log.d("DDDDD","C_Nut_CateCount_n1 : " + json);
			}
			
			try {
				JSONObject jObj = new JSONObject(json);
				nut_count = jObj.getString("nut_count");
				
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the field, so a failed request yields the previous count, or "" if none was
		// ever read.
		return nut_count;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog instead of closing the screen. Every key returns false, and
		// super is never called.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			AlertDialogExit();
			return false;
		}
		return false;
	}
	
	// 종료
			private void AlertDialogExit() {
				// The exit dialog can't be dismissed by back. Yes finishes the activity; no only
				// closes the dialog.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						NutVideoListActivity.this);
						alertDialogBuilder
						.setMessage(getString(R.string.main_cp_exit_msg2))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.main_cp_exit_yes),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int id) {
										NutVideoListActivity.this.finish();
									}
								})
						.setNegativeButton(getString(R.string.main_cp_exit_no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.setTitle(getString(R.string.main_cp_exit_msg1));
				alertDialog.setIcon(R.drawable.finish);
				alertDialog.show();

			}
}
