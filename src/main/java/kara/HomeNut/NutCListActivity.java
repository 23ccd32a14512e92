/*
 * Shows the main list screen: a paged ListView of items held in CArrayList's parallel lists, a
 * grid of recommended items, a row of sort tabs and a notice title taken from AllArrayList.
 * Whole-list reloads go through mhandler, whose message code is both the category (0 to 19) and a
 * command: 100 and 200 switch to the latest or popular sort at category 0, and 1000 reloads the
 * recommendation grid. onCreate queues message 0 then 1000, the sort tabs send 100 or 200, and
 * scrolling near the end of the list calls AddList for further pages of the same category and
 * sort. The static fields page_gubun, nut_cate, requestedPages and page carry this paging state
 * between the handler, the scroll listener and onResume, and a click on a row or grid cell opens
 * NutInfo with that item's fields as extras.
 */
package kara.HomeNut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import kara.HomeNut.More.BoardView;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CArrayList;
import kara.HomeNut.Util.CHttpRequest;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.Typefaces;

/**
 * Acts as the click listener for the two sort tabs, txt_6_3 and txt_6_4, which SetTopUI registers;
 * the notice title, list rows and grid cells use their own anonymous listeners.
 */
public class NutCListActivity extends Activity implements View.OnClickListener {

	// nuttizen main 페이지 목록 데이터 불러오는 페이지.
	ProgressBar mProgressDialog;
	private static String months, days, hours, mins, seconds,AllTime;
	private static int year;
	/**
	 * Display options built once in onCreate and passed to every displayImage call in both
	 * adapters.
	 */
	private DisplayImageOptions options;
	/**
	 * Current list adapter. List messages replace it and SetListView attaches the new one; message
	 * 1000 and AddList only notify whichever instance is current.
	 */
	private ImageAdapter adapter;
	/**
	 * Sort mode for list requests: "C" sends HttpPageRequestList, "D" sends
	 * HttpPageRequestDownList. Only messages 100 and 200 change it, and being static it keeps its
	 * value when a new instance of this activity is created in the same process.
	 */
	private static String page_gubun = "C";
	/**
	 * Looked up again by every handler message before its switch, so SetListView always has a view
	 * to attach to.
	 */
	private ListView listview1;
	// 페이지 넘어가면서 각각 카테고리 리스트 불러오기 카테고리=nut_cate
	private static int nut_cate = 0;
	private int nut_page = 0;// 페이지수..
	/**
	 * Recommendation grid, looked up by message 1000; Chu_ImageAdapter installs its cell click
	 * listener on it.
	 */
	private GridView gridview_chu;
	private ViewFlipper m_viewFlipper;
	private ImageView banner_info0, banner_info1, banner_info2;
	private TextView chu_title_txt;
	private TextView txt_6_1, txt_6_2, txt_6_3, txt_6_4;
	private TextView notice_txt_1, notice_txt_2, notice_txt_3;
	/**
	 * Regular and bold fonts, loaded in onCreate before SetTopUI runs, since SetTopUI applies
	 * face_bold to the header labels and the notice title.
	 */
	private Typeface face, face_bold;
	/**
	 * Screen width and height in pixels, kept as strings and parsed back with Integer.valueOf when
	 * the image loader is configured, so they must hold digits by then.
	 */
	String strDisInfo_width = "", strDisInfo_height = "";
	/**
	 * Page numbers already requested for the current list. Static, reset on tab click and each
	 * handler message, and set to the loaded pages on resume.
	 */
	private static ArrayList<Integer> requestedPages;
	/**
	 * Page number last computed in onScroll from loadedItems; tab clicks put it back to 0.
	 */
	private static int page;
	/**
	 * Position one past the last visible row, rewritten on every onScroll call and turned into a
	 * page number by PageClac.
	 */
	private static int loadedItems;
	private static boolean PageCheck;
	private String ac_idx;
	private int wi = 0;
	// 항목 확인 결과, "N"이면 삭제된 항목
	private String nut_check = null;
	private AdView adView;
	/**
	 * ImageLoader singleton, configured in onCreate and shared by both adapters.
	 */
	private ImageLoader imageLoader;

	private static String nut_count;

	private static boolean isResume;


	private String NewVisible = "N";

	/**
	 * Hides the progress bar each time the activity comes to the front, for example after
	 * returning from NutInfo, whose list and grid click handlers show the bar just before starting
	 * it.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		mProgressDialog.setVisibility(View.INVISIBLE);
		// The pages already in the list count as requested, so a return does not append them again.
		requestedPages = new ArrayList<Integer>();
		// One page per started block of ten loaded items: with 25 items p takes 0, 1 and 2 and
		// stops at 3 because 30 is not below 25; with an empty list nothing is added.
		for (int p = 0; p * 10 < CArrayList.nut_idx.size(); p++) requestedPages.add(p);
	}

	/**
	 * Builds the screen in a fixed order: layout, ads, helper setup, fonts, progress bar, header
	 * labels, banner task, image loader, then the two queued handler messages. The handler reads
	 * the labels, fonts and image loader, so those must be ready first; the queued messages run on
	 * the main looper only after onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 레이아웃 xml파일 지정
		setContentView(R.layout.clist_1);

		// Initializes the Mobile Ads SDK with the key held in CommonM before the banner view
		// requests an ad.
		MobileAds.initialize(this, CommonM.AD_KEY);
		adView = (AdView) this.findViewById(R.id.ad_view);
		// The request names one test device; that device is served test ads while other devices
		// get normal ones.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")  // An example device
		.build();
		adView.loadAd(adRequest);

		// Neither instance is kept; what follows only uses static members of ChangePx and DataMng,
		// so these constructions run before the first Change_px call and before getAc_idx.
		new ChangePx(this);
		new DataMng(this);
		ac_idx = DataMng.getAc_idx();

		requestedPages = new ArrayList<Integer>();

		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		// Shown and raised above the other views while the screen is set up; the handler hides it
		// once it has processed a message.
		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.setVisibility(View.VISIBLE);
		mProgressDialog.bringToFront();
		mProgressDialog
		.setIndeterminate(false);

		// 상단 페이지 적용
		SetTopUI();

		// 배너이미지 다운로드 받음
		new CBannerRequestTaskAsync().execute();



		// If reading the display metrics throws, the exception is only logged and both strings
		// keep their initial values.
		try {
			DisplayMetrics dm2 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm2);
			strDisInfo_width = String.valueOf(dm2.widthPixels);
			strDisInfo_height = String.valueOf(dm2.heightPixels);
		}catch (Exception e) {
			Log.d("", ""+e);
		}

		// The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes using a usage-frequency
		// limited cache, decoding runs on three threads just below normal priority, only one size
		// per image is kept in memory, and disk cache file names come from URL hash codes.
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height))
		.threadPoolSize(3)
		.threadPriority(Thread.NORM_PRIORITY - 1)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.build();
		imageLoader.init(config);

		// Shows stub_image while loading and the finish drawable when the URI is empty, clears the
		// view before each load, downsamples by powers of two, waits 50 ms before loading, caches
		// in memory and on disk, and fades the image in over 1000 ms.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub_image)
		.showImageForEmptyUri(R.drawable.finish)
		.resetViewBeforeLoading()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(50)
		.cacheInMemory()
		.cacheOnDisc()	.displayer(new FadeInBitmapDisplayer(1000))
		.build();

		// permitAll turns off StrictMode checks for this thread, so work done later on the main
		// thread by the handler and the listeners raises no StrictMode violations.
		android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// 전체 목록 및 추천 목록 표시
		mhandler.sendEmptyMessage(0);

		// Queued behind message 0, so the list adapter already exists when the 1000 branch
		// notifies it, and the grid is built after the list.
		mhandler.sendEmptyMessage(1000);

	}

	/**
	 * Styles the four header labels and fills the notice title. txt_6_1 starts in pink and later
	 * shows the category label and count set by the handler, txt_6_2 stays empty, and only txt_6_3
	 * (latest) and txt_6_4 (popular) get this activity as their click listener.
	 */
	private void SetTopUI() {

		txt_6_1 = (TextView) findViewById(R.id.txt_6_1);
		txt_6_2 = (TextView) findViewById(R.id.txt_6_2);
		txt_6_3 = (TextView) findViewById(R.id.txt_6_3);
		txt_6_4 = (TextView) findViewById(R.id.txt_6_4);

		// Sizes are given in raw pixels (COMPLEX_UNIT_PX), so all scaling to the screen comes from
		// ChangePx.Change_px.
		txt_6_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
		txt_6_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
		txt_6_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
		txt_6_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));


		txt_6_1.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
		txt_6_2.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
		txt_6_3.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
		txt_6_4.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));

		txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
		txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
		txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
		txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));

		txt_6_1.setTextColor(Color.parseColor("#F13D92"));
		txt_6_2.setTextColor(Color.parseColor("#000000"));
		txt_6_3.setTextColor(Color.parseColor("#000000"));
		txt_6_4.setTextColor(Color.parseColor("#000000"));

		txt_6_1.setTypeface(face_bold);
		txt_6_2.setTypeface(face_bold);
		txt_6_3.setTypeface(face_bold);
		txt_6_4.setTypeface(face_bold);

		txt_6_3.setOnClickListener(this);
		txt_6_4.setOnClickListener(this);

		txt_6_2.setText("");
		txt_6_3.setText(getString(R.string.main_cp_latest));
		txt_6_4.setText(getString(R.string.main_cp_hit));

		System.gc();
		// 메뉴판 데이터 고정 가져오기
		final int nut_idx = 5;
		// The notice shown is always entry 5 of AllArrayList; n_title and n_idx are read at that
		// same index, so the two lists must stay parallel.
		chu_title_txt = (TextView) findViewById(R.id.chu_title_txt);
		chu_title_txt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
		chu_title_txt.setTextColor(Color.parseColor("#1675C6"));
		chu_title_txt.setTypeface(face_bold);
		// Intro leaves fewer notices when its notice request fails: the title then stays empty and
		// not clickable, as in the P tab.
		if (AllArrayList.n_title.size() <= nut_idx) return;
		chu_title_txt.setText(AllArrayList.n_title.get(nut_idx));


		// Opens BoardView for the notice, passing its n_idx value as "idx" and the fixed marker
		// "TOP" as "gu"; n_idx is read when the title is clicked, not when the listener is set.
		chu_title_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent boardview = new Intent(getApplicationContext(), BoardView.class);
				boardview.putExtra("idx", AllArrayList.n_idx.get(nut_idx));
				boardview.putExtra("gu", "TOP");
				overridePendingTransition(0, 0);
				startActivity(boardview);
			}
		});


	}

	/**
	 * Sends 100 for latest or 200 for popular; the tapped tab is drawn white on #009FE0 blue, the
	 * other sort tab black on grey, and txt_6_1 keeps its pink text. Any other view id only shows
	 * the progress bar and resets paging.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// requestedPages and page are static and reset here, so the chosen sort starts paging from page 0.
		isResume = true;
		requestedPages = new ArrayList<Integer>();
		requestedPages.clear();
		page = 0;
		// Shown before the message is queued; the handler hides it after the new list has been
		// requested.
		mProgressDialog.setVisibility(View.VISIBLE);
		if ((id == R.id.txt_6_3)) {
			mhandler.sendEmptyMessage(100);
			txt_6_1.setTextColor(Color.parseColor("#F13D92"));
			txt_6_2.setTextColor(Color.parseColor("#000000"));
			txt_6_3.setTextColor(Color.parseColor("#FFFFFF"));
			txt_6_4.setTextColor(Color.parseColor("#000000"));
			txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
			txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
			txt_6_3.setBackgroundColor(Color.parseColor("#009FE0"));
			txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));

		} else if ((id == R.id.txt_6_4)) {
			mhandler.sendEmptyMessage(200);
			txt_6_1.setTextColor(Color.parseColor("#F13D92"));
			txt_6_2.setTextColor(Color.parseColor("#000000"));
			txt_6_3.setTextColor(Color.parseColor("#000000"));
			txt_6_4.setTextColor(Color.parseColor("#FFFFFF"));
			txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
			txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
			txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
			txt_6_4.setBackgroundColor(Color.parseColor("#009FE0"));

		}

	}

	/*
	 * 핸들러 선언
	 */

	private Handler mhandler = new Handler() {
		// Runs on the main thread for every message. msg.what becomes nut_cate, so after startup
		// (messages 0 then 1000) nut_cate is 1000, which AddList maps back to category 0. For 0 to
		// 19 the header shows that category's label, for 100 and 200 the all label, each followed
		// by a space and NutInfoCount of the same code; 1000 matches no branch and leaves the
		// header text as it was.
		public void handleMessage(Message msg) {

			nut_cate = msg.what;
			if (nut_cate == 0) {
				txt_6_1.setText(getString(R.string.main_cp_all) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 1) {
				txt_6_1.setText(getString(R.string.main_cp_sns) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 2) {
				txt_6_1.setText(getString(R.string.main_cp_game) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 3) {
				txt_6_1.setText(getString(R.string.main_cp_shopping) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 4) {
				txt_6_1.setText(getString(R.string.main_cp_hotel) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 5) {
				txt_6_1.setText(getString(R.string.main_cp_medical) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 6) {
				txt_6_1.setText(getString(R.string.main_cp_homepage) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 7) {
				txt_6_1.setText(getString(R.string.main_cp_blog) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 8) {
				txt_6_1.setText(getString(R.string.main_cp_edu) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 9) {
				txt_6_1.setText(getString(R.string.main_cp_star) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 10) {
				txt_6_1.setText(getString(R.string.main_cp_sport) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 11) {
				txt_6_1.setText(getString(R.string.main_cp_eating_out) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 12) {
				txt_6_1.setText(getString(R.string.main_cp_news) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 13) {
				txt_6_1.setText(getString(R.string.main_cp_finance) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 14) {
				txt_6_1.setText(getString(R.string.main_cp_job) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 15) {
				txt_6_1.setText(getString(R.string.main_cp_meeting) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 16) {
				txt_6_1.setText(getString(R.string.main_cp_public) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 17) {
				txt_6_1.setText(getString(R.string.main_cp_moim) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 18) {
				txt_6_1.setText(getString(R.string.main_cp_baby) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 19) {
				txt_6_1.setText(getString(R.string.main_cp_toon) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 100) {
				txt_6_1.setText(getString(R.string.main_cp_all) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			} else if (nut_cate == 200) {
				txt_6_1.setText(getString(R.string.main_cp_all) + " "
						+ CHttpRequest.NutInfoCount(nut_cate));
			}
			// Restored to pink after every message, including one queued by a row click that had
			// just set it to black.
			txt_6_1.setTextColor(Color.parseColor("#F13D92"));
			requestedPages.clear();
			
			// The list messages make a new adapter for SetListView to attach; 1000 keeps the
			// attached one, which AddList notifies.
			if (msg.what != 1000) adapter = new ImageAdapter();
			// For 1000 this is the adapter made by an earlier list message, which the order of
			// messages queued in onCreate ensures exists.
			adapter.notifyDataSetChanged();

			// The bottom margin of 100 scaled pixels and the full width are reapplied on every
			// message.
			listview1 = (ListView) findViewById(R.id.listview1);
			LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) listview1
					.getLayoutParams();
			params7.setMargins(0, 0, 0, ChangePx.Change_px(100));
			params7.width = LinearLayout.LayoutParams.MATCH_PARENT;
			listview1.setLayoutParams(params7);

			switch (msg.what) {
			// Cases 0 to 19 share one pattern: empty the CArrayList lists with SetArrayNew,
			// request page 0 of category msg.what in the current sort, then attach the fresh
			// adapter. With page_gubun at "C", message 7 calls HttpPageRequestList(7, 0).
			case 0:
				CArrayList.SetArrayNew();
				// page_gubun is private and only ever set to "C" or "D" in this class, so one of
				// the two requests always runs.
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(0, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(0, 0);
				}

				SetListView();

				break;
			case 1:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(1, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(1, 0);
				}
				SetListView();

				break;
			case 2:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(2, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(2, 0);
				}

				SetListView();

				break;
			case 3:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(3, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(3, 0);
				}
				SetListView();

				break;
			case 4:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(4, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(4, 0);
				}

				SetListView();

				break;
			case 5:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(5, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(5, 0);
				}
				SetListView();

				break;
			case 6:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(6, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(6, 0);
				}

				SetListView();

				break;
			case 7:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(7, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(7, 0);
				}
				SetListView();

				break;
			case 8:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(8, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(8, 0);
				}

				SetListView();

				break;
			case 9:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(9, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(9, 0);
				}

				SetListView();

				break;
			case 10:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(10, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(10, 0);
				}
				SetListView();

				break;
			case 11:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(11, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(11, 0);
				}

				SetListView();

				break;
			case 12:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(12, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(12, 0);
				}

				SetListView();

				break;
			case 13:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(13, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(13, 0);
				}

				SetListView();

				break;
			case 14:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(14, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(14, 0);
				}
				SetListView();

				break;
			case 15:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(15, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(15, 0);
				}

				SetListView();

				break;
			case 16:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(16, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(16, 0);
				}
				SetListView();

				break;
			case 17:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(17, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(17, 0);
				}

				SetListView();

				break;
			case 18:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(18, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(18, 0);
				}
				SetListView();

				break;
			case 19:
				CArrayList.SetArrayNew();
				if (page_gubun.equals("C")) {
					CHttpRequest.HttpPageRequestList(19, 0);
				} else if (page_gubun.equals("D")) {
					CHttpRequest.HttpPageRequestDownList(19, 0);
				}
				SetListView();

				break;
				// 최신순 버튼
			case 100:
				// Latest sort always restarts at category 0, whichever category was shown before.
				page_gubun = "C";
				CArrayList.SetArrayNew();
				CHttpRequest.HttpPageRequestList(0, 0);
				SetListView();

				break;
				// 인기순 버튼
			case 200:
				// Popular sort likewise restarts at category 0, and AddList keeps using the "D"
				// request for later pages.
				page_gubun = "D";
				CArrayList.SetArrayNew();
				CHttpRequest.HttpPageRequestDownList(0, 0);
				SetListView();

				break;
				// 추천 목록
			case 1000:

				// All ten recommendation lists are replaced with empty ones before the request;
				// Chu_ImageAdapter counts cells from Recomm_nut_idx and its click handler reads
				// the other nine at the same position.
				CArrayList.Recomm_nut_idx = new ArrayList<String>();
				CArrayList.Recomm_nut_title = new ArrayList<String>();
				CArrayList.Recomm_nut_icon = new ArrayList<String>();
				CArrayList.Recomm_nut_url = new ArrayList<String>();
				CArrayList.Recomm_nut_apk_url = new ArrayList<String>();
				CArrayList.Recomm_nut_package = new ArrayList<String>();
				CArrayList.Recomm_nut_down_cnt = new ArrayList<String>();
				CArrayList.Recomm_nut_like_cnt = new ArrayList<String>();
				CArrayList.Recomm_nut_category = new ArrayList<String>();
				CArrayList.Recomm_nut_comment = new ArrayList<String>();


				// 추천 목록 요청
				CHttpRequest.HttpRecommandRequestList();


				// Grid height is fixed at 180 scaled pixels, and a new Chu_ImageAdapter is
				// attached on each 1000 message.
				gridview_chu = (GridView) findViewById(R.id.gridview_chu);
				LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) gridview_chu
						.getLayoutParams();
				params5.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params5.height = ChangePx.Change_px(180);
				gridview_chu.setLayoutParams(params5);
				gridview_chu.setAdapter(new Chu_ImageAdapter());
				gridview_chu.setTextFilterEnabled(true);
				gridview_chu.setCacheColorHint(Color.parseColor("#eaeaea"));
				gridview_chu.setSelector(R.drawable.list_selector);

				mProgressDialog.setVisibility(View.GONE);

				break;

			default:
				break;
			}

			SetBannerImage();

			// Every message ends with the progress bar gone, including the list messages that have
			// just requested data.
			mProgressDialog.setVisibility(View.GONE);

		}
	};

	/**
	 * Detaching the adapter first makes the ListView drop its current rows, so reattaching
	 * rebuilds every visible row from CArrayList. listview1 must already be looked up, which the
	 * handler does before calling this.
	 */
	private void SetListView() {

		listview1.setAdapter(null);
		listview1.invalidateViews();
		listview1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview1.setTextFilterEnabled(true);
		listview1.setCacheColorHint(Color.parseColor("#eaeaea"));

	}



	private void SetBannerImage() {
	}


	/**
	 * Integer division runs before Math.round, so the result is the floor of items / 10: 9 gives
	 * 0, 10 gives 1, 25 gives 2.
	 */
	private int PageClac(int items) {
		return Math.round(items / 10);
	}

	/**
	 * Requests one more page of the current category in the current sort and notifies the attached
	 * adapter so the new rows appear. It is called from onScroll on the main thread, which then
	 * pauses for 200 ms.
	 */
	private void AddList(int page) {

		// 100, 200 and 1000 are commands, not categories; all three load category 0, so later
		// pages are fetched for category 0 too.
		if ((nut_cate == 100) || (nut_cate == 200) || (nut_cate == 1000)) {
			nut_cate = 0;
		}
		if (page_gubun.equals("C")) {
			CHttpRequest.HttpPageRequestList(nut_cate, page);
		} else if (page_gubun.equals("D")) {
			CHttpRequest.HttpPageRequestDownList(nut_cate, page);
		}

		// adapter must already exist, which holds once any list message has run.
		adapter.notifyDataSetChanged();

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds one list row per entry of CArrayList.nut_idx, reading the title, comment, count, date
	 * and icon lists at the same position, so each of them must be at least as long as nut_idx.
	 * getItem gives null and the row id is the position.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return CArrayList.nut_idx.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewHolder holder = null;
			String create = CArrayList.nut_regdate.get(position);
			int dateDiff;
			try {
				dateDiff = CommonM.DateCha(create);
			} catch (Exception e1) {
				e1.printStackTrace();
				dateDiff = 0;

			}
			// Only fresh rows are inflated and their child views cached in a ListViewHolder tag;
			// recycled rows get the holder back from that tag.
			if (convertView == null) {

				convertView = getLayoutInflater().inflate(
						R.layout.inflate_mylist, parent,
						false);

				holder = new ListViewHolder();
				holder.imageIcon = (ImageView) convertView
						.findViewById(R.id.image_new_icon);

				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imagepart);

				holder.txt_nut_title = (TextView) convertView
						.findViewById(R.id.txt_nut_title);
				holder.txt_nut_comment = (TextView) convertView
						.findViewById(R.id.txt_nut_comment);
				holder.down_icon = (ImageView) convertView
						.findViewById(R.id.down_icon);
				holder.down_cnt = (TextView) convertView
						.findViewById(R.id.down_cnt);
				holder.down_txt = (TextView) convertView
						.findViewById(R.id.down_txt);
				holder.like_icon = (ImageView) convertView
						.findViewById(R.id.like_icon);
				holder.like_cnt = (TextView) convertView
						.findViewById(R.id.like_cnt);
				holder.like_txt = (TextView) convertView
						.findViewById(R.id.like_txt);
				holder.blank_install = (TextView) convertView
						.findViewById(R.id.blank_install);

				convertView.setTag(holder);

			} else {
				holder = (ListViewHolder) convertView.getTag();

			}
			// Reset on every bind, because a recycled row may still show the new icon of the item
			// it held before.
			holder.imageIcon.setVisibility(View.INVISIBLE);

			// DateCha failures are treated as 0, so unparsable dates also get the new icon.
			if (dateDiff == 0) {

				// A difference of 0 or -1 gets the new icon; any other value leaves it hidden.
				holder.imageIcon.bringToFront();
				holder.imageIcon.setBackgroundResource(R.drawable.icon_new);
				holder.imageIcon.setVisibility(View.VISIBLE);

			} else if (dateDiff == -1) {
				holder.imageIcon.bringToFront();
				holder.imageIcon.setBackgroundResource(R.drawable.icon_new);
				holder.imageIcon.setVisibility(View.VISIBLE);
			}

			LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) holder.like_icon
					.getLayoutParams();
			params7.height = ChangePx.Change_px(35);
			params7.width = ChangePx.Change_px(35);
			params7.setMargins(0, ChangePx.Change_px(8), 0, 0);

			FrameLayout.LayoutParams params_image_new_icon = (FrameLayout.LayoutParams) holder.imageIcon
					.getLayoutParams();
			params_image_new_icon.setMargins(ChangePx.Change_px(20),
					ChangePx.Change_px(10), 0, ChangePx.Change_px(10));

			FrameLayout.LayoutParams params_image = (FrameLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			params_image.setMargins(ChangePx.Change_px(20),
					ChangePx.Change_px(10), 0, ChangePx.Change_px(10));

			holder.txt_nut_title.setText(CArrayList.nut_title
					.get(position));
			holder.txt_nut_title.setTypeface(face_bold);
			holder.txt_nut_title.setTextColor(Color
					.parseColor("#000000"));
			holder.txt_nut_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ChangePx.Change_px(28));
			holder.txt_nut_title
			.setPadding(ChangePx.Change_px(160), ChangePx
					.Change_px(18), 0, ChangePx
					.Change_px(0));

			// Runs of four underscores become spaces, then the text is cut to 50 characters plus
			// "...": a 60 character comment shows as 53. The cut counts raw characters, markup
			// included, since Html.fromHtml is applied afterwards.
			String strc = CArrayList.nut_comment.get(position);
			strc = strc.replaceAll("____", " ");
			if (strc.length() > 50) {
				strc = strc.substring(0, 50) + "...";
			}

			holder.txt_nut_comment.setText(Html.fromHtml(strc));
			holder.txt_nut_comment.setTypeface(face);
			holder.txt_nut_comment.setTextColor(Color
					.parseColor("#000000"));
			holder.txt_nut_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ChangePx.Change_px(24));
			holder.txt_nut_comment
			.setPadding(ChangePx.Change_px(160), ChangePx
					.Change_px(10), ChangePx
					.Change_px(30), 0);

			LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) holder.down_icon
					.getLayoutParams();
			params4.height = ChangePx.Change_px(35);
			params4.width = ChangePx.Change_px(35);
			params4.setMargins(ChangePx.Change_px(160),
					ChangePx.Change_px(10), 0, ChangePx.Change_px(0));

			holder.down_cnt.setText(CArrayList.nut_down_cnt
					.get(position));
			holder.down_cnt.setTypeface(face);
			holder.down_cnt.setTextColor(Color
					.parseColor("#000000"));
			holder.down_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ChangePx.Change_px(24));
			holder.down_cnt
			.setPadding(ChangePx.Change_px(10), ChangePx
					.Change_px(10), ChangePx
					.Change_px(10), 0);

			holder.down_txt.setText(getString(R.string.main_cp_down));
			holder.down_txt.setTypeface(face);
			holder.down_txt.setTextColor(Color
					.parseColor("#000000"));
			holder.down_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ChangePx.Change_px(24));
			holder.down_txt
			.setPadding(ChangePx.Change_px(0), ChangePx
					.Change_px(10), ChangePx
					.Change_px(20), 0);

			holder.like_cnt.setText(CArrayList.nut_like_cnt
					.get(position));
			holder.like_cnt.setTypeface(face);
			holder.like_cnt.setTextColor(Color
					.parseColor("#000000"));
			holder.like_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ChangePx.Change_px(24));
			holder.like_cnt
			.setPadding(ChangePx.Change_px(10), ChangePx
					.Change_px(10), ChangePx
					.Change_px(10), 0);

			holder.like_txt.setText(getString(R.string.main_cp_like));
			holder.like_txt.setTypeface(face);
			holder.like_txt.setTextColor(Color
					.parseColor("#000000"));
			holder.like_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ChangePx.Change_px(24));
			holder.like_txt
			.setPadding(ChangePx.Change_px(0), ChangePx
					.Change_px(10), ChangePx
					.Change_px(10), 0);

			// Installed again on every getView call; each call sets an equal listener, and the
			// listener's own position parameter, not the enclosing one, chooses the item.
			listview1
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					mProgressDialog.setVisibility(View.VISIBLE);
					// 항목이 삭제되었는지 확인
					nut_check = CHttpRequest
					.NutInfoCheck(CArrayList.nut_idx
							.get(position));
					// For "N" the user sees a notice, the list reloads as category 0 in the
					// current sort, and every header label turns black on grey; the handler later
					// puts txt_6_1 back to pink when it runs the queued message.
					if (nut_check.equals("N")) {
						PopUp_AlertDialog(getString(R.string.main_cp_delete_msg));
						mhandler.sendEmptyMessage(0);
						txt_6_1.setBackgroundColor(Color
								.parseColor("#eaeaea"));
						txt_6_2.setBackgroundColor(Color
								.parseColor("#eaeaea"));
						txt_6_3.setBackgroundColor(Color
								.parseColor("#eaeaea"));
						txt_6_4.setBackgroundColor(Color
								.parseColor("#eaeaea"));
						txt_6_1.setTextColor(Color.parseColor("#000000"));
						txt_6_2.setTextColor(Color.parseColor("#000000"));
						txt_6_3.setTextColor(Color.parseColor("#000000"));
						txt_6_4.setTextColor(Color.parseColor("#000000"));
					}
					else {
						// 리스트뷰에서 해당클릭한 nuttizen_idx를 가져옴
						Intent intent = new Intent(getApplicationContext(),
								NutInfo.class);
						// 넘거줄 항목

						intent.putExtra("nut_idx",
								CArrayList.nut_idx.get(position));
						// Ten CArrayList lists are read at the clicked position and passed under
						// matching keys; the comment goes out in full, not in the 50 character
						// form shown in the row.
						intent.putExtra("nut_title",
								CArrayList.nut_title.get(position));
						intent.putExtra("nut_icon",
								CArrayList.nut_icon.get(position));
						intent.putExtra("nut_url",
								CArrayList.nut_url.get(position));
						intent.putExtra("nut_apk_url",
								CArrayList.nut_apk_url
								.get(position));
						intent.putExtra("nut_package",
								CArrayList.nut_package
								.get(position));
						intent.putExtra("nut_category",
								CArrayList.nut_category
								.get(position));
						intent.putExtra("nut_comment",
								CArrayList.nut_comment
								.get(position));
						intent.putExtra("nut_down_cnt",
								CArrayList.nut_down_cnt
								.get(position));
						intent.putExtra("nut_like_cnt",
								CArrayList.nut_like_cnt
								.get(position));

						startActivity(intent);
					}
				}

			});

			// Also reinstalled on each getView, so no scroll paging happens until the first row
			// has been bound.
			listview1
			.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view,
						int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					loadedItems = firstVisibleItem + visibleItemCount;

					// Fires once the first visible row is within 10 of the end. With 20 rows it
					// starts at first row 10; with fewer than 10 rows it holds from the start,
					// since totalItemCount - 10 is negative. Example: 10 rows loaded, first row 4
					// and 6 visible give loadedItems 10 and page 1, so AddList(1) runs once.
					if (firstVisibleItem >= totalItemCount - 10) {
						mProgressDialog.setVisibility(View.VISIBLE);
						// 페이징 처리, 0 페이지는 이미 불러온 상태
						page = PageClac(loadedItems);
						// requestedPages records every page already requested since the last reset, so each
						// page is fetched at most once however often onScroll fires. Page 0 is
						// recorded but never fetched here, because the handler already loaded it.
						if (!requestedPages.contains(page)) {
							requestedPages.add(page);
							if (page != 0) {
								AddList(page);
							}
						}
						// Hidden again in the same call, after AddList has returned.
						mProgressDialog.setVisibility(View.GONE);
					}
				}
			});

			// 디스플레이 이미지로딩
			imageLoader
			.displayImage(CArrayList.nut_icon.get(position),
					holder.imageView, options);

			

			return convertView;
		}

	}

	/**
	 * Binds one recommendation cell per entry of Recomm_nut_idx with its title and icon. It keeps
	 * no holder and looks up both child views on every call.
	 */
	public class Chu_ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return CArrayList.Recomm_nut_idx.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			TextView t;
			if (convertView == null) {

				convertView = getLayoutInflater()
				.inflate(R.layout.mygrid, parent, false);

				imageView = (ImageView) convertView
						.findViewById(R.id.imagepart);
				t = (TextView) convertView.findViewById(R.id.textpart);

			} else {
				imageView = (ImageView) convertView
						.findViewById(R.id.imagepart);
				t = (TextView) convertView.findViewById(R.id.textpart);
			}
			t.setText(CArrayList.Recomm_nut_title.get(position));
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx
					.Change_px(24));
			t.setTypeface(face);
			t.setTextColor(Color.parseColor("#000000"));
			t.setPadding(0, ChangePx.Change_px(5), 0, ChangePx
					.Change_px(20));

			// As in the list, the grid's item listener is reset on every cell bind; it opens
			// NutInfo with the ten Recomm lists read at the clicked position.
			gridview_chu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					mProgressDialog.setVisibility(View.VISIBLE);
					Intent intent = new Intent(getApplicationContext(),NutInfo.class);
					intent.putExtra("nut_idx",CArrayList.Recomm_nut_idx.get(position));
					intent.putExtra("nut_title",CArrayList.Recomm_nut_title.get(position));
					intent.putExtra("nut_icon",CArrayList.Recomm_nut_icon.get(position));
					intent.putExtra("nut_url",CArrayList.Recomm_nut_url.get(position));
					intent.putExtra("nut_apk_url",CArrayList.Recomm_nut_apk_url.get(position));
					intent.putExtra("nut_package",CArrayList.Recomm_nut_package.get(position));
					intent.putExtra("nut_category",CArrayList.Recomm_nut_category.get(position));
					intent.putExtra("nut_comment",CArrayList.Recomm_nut_comment.get(position));
					intent.putExtra("nut_down_cnt",CArrayList.Recomm_nut_down_cnt.get(position));
					intent.putExtra("nut_like_cnt",CArrayList.Recomm_nut_like_cnt.get(position));
					startActivity(intent);
					// Called after startActivity, so the switch to NutInfo runs without an
					// animation.
					overridePendingTransition(0, 0);

				}
			});


			imageLoader.displayImage(CArrayList.Recomm_nut_icon.get(position),
					imageView,options);
			// Empties the ImageLoader memory cache after each cell is queued for display; the list
			// adapter uses the same singleton, so its cached icons are dropped as well.
			imageLoader.clearMemoryCache();

			return convertView;

		}
	}

	/**
	 * Shows a message with a single OK button in the Holo light panel style; the button closes the
	 * dialog.
	 */
	public void PopUp_AlertDialog(String str, boolean flag) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Panel);
		builder.setMessage(str);

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();

			}
		});
		builder.show();
	}

	/**
	 * Called from the row click when NutInfoCheck answers "N". The dialog cannot be cancelled with
	 * back or an outside tap, so only the confirm button closes it.
	 */
	private void PopUp_AlertDialog(String str) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str).setCancelable(false)
		.setPositiveButton(
				getString(R.string.main_cp_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.main_cp_confirm));
		alert.setIcon(R.drawable.finish);
		alert.show();
	}

	// 뒤로가기 키를 누르면 종료 확인 대화상자 표시
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back press opens the exit dialog. super.onKeyDown is not called, and false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialogExit();
		}
		return false;
	}

	/**
	 * Non-cancelable, so the user must choose: the yes button finishes this activity and the no
	 * button just closes the dialog.
	 */
	private void AlertDialogExit() {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(NutCListActivity.this);
		builder2.setMessage(getString(R.string.main_cp_exit_msg2))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.main_cp_exit_yes),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						finish();
					}
				})
				.setNegativeButton(getString(R.string.main_cp_exit_no),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
		AlertDialog alert2 = builder2.create();
		alert2.setTitle(getString(R.string.main_cp_exit_msg1));
		alert2.setIcon(R.drawable.finish);
		alert2.show();

	}

	/**
	 * Child views of one list row, stored as the row's tag so recycled rows skip the findViewById
	 * calls.
	 */
	public class ListViewHolder {
		public TextView txt_nut_title, txt_nut_comment, down_cnt, down_txt,
		like_cnt, like_txt;
		public TextView blank_install;
		public ImageView imageView, imageIcon, down_icon, like_icon;
	}

	/**
	 * Runs CHttpRequest.HttpBannerRequest off the main thread; any exception is logged and
	 * dropped, and the task hands no result to onPostExecute.
	 */
	public class CBannerRequestTaskAsync extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				CHttpRequest.HttpBannerRequest();

			} catch (Exception err) {

				Log.d("DDDDD", "AlertDialogExit3 문제가 있어욤....");

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Shows the progress bar, calls NutClickPlus.NutBannerClickPlus with "BANNER" and the first
	 * execute argument on a background thread, then hides the bar on the main thread. execute
	 * needs at least one string, or arg0[0] throws.
	 */
	public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... arg0) {

			NutClickPlus.NutBannerClickPlus("BANNER", arg0[0]);

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.setVisibility(View.GONE);

		}

	}

}
