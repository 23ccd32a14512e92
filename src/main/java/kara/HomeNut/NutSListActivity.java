/*
 * Shows the results of a text search as a grid of icons and titles, for the term passed in the
 * "s_name" extra. onCreate sets up the shared ImageLoader and the top bar, creates eleven static
 * parallel lists, and posts the AES-encrypted term to the search page on a worker thread. Each
 * response is parsed by Json_list into those lists, which ImageAdapter reads by position, and the
 * grid is then told to refresh. Tapping a cell first asks the server whether that item still
 * exists, then either reloads the search through mhandler message 0 or opens NutInfo with the
 * cell's fields. Reaching the bottom of the grid turns the visible item count into a page number
 * and may request that page of the category held in nut_cate.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutSListActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, and read by every request callback through getAdapter(), so the callbacks reach
	 * whichever adapter is attached when they finish, not the one current when they started.
	 */
	private static GridView gridview1;
	/**
	 * Set only by mhandler. onCreate attaches its own ImageAdapter without storing it here, so
	 * code that needs the attached adapter must ask gridview1.
	 */
	private ImageAdapter adapter;
	Typeface face, face_bold;
	/**
	 * A ProgressBar shown while loading and hidden by onCreate, mhandler, Json_list and the scroll
	 * listener.
	 */
	ProgressBar mProgressDialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private int return_code;

	private String s_name;

	/**
	 * Screen width and height in pixels as decimal text. onCreate fills them from DisplayMetrics
	 * and parses them back with Integer.valueOf for the image loader's memory-cache size limits.
	 */
	String strDisInfo_width = "", strDisInfo_height = "";
	/**
	 * Static and starting at 0. mhandler overwrites it with each message's what value before its
	 * switch, so even an unknown value changes which category AddList pages through.
	 */
	private static int nut_cate;
	private int nut_page = 0;
	/**
	 * The last page number PageClac produced in the scroll listener. It is static and kept only
	 * for that listener.
	 */
	private static int page;
	/**
	 * Raw list of boxed page numbers the scroll listener has already computed, zero included.
	 * contains() compares boxed Integers by value, so a page is requested at most once while this
	 * list lives.
	 */
	private ArrayList loadedPages = new ArrayList();

	/**
	 * True while the last onScroll saw the final item on screen. onScroll sets it; PageClac and
	 * the page request's callback clear it.
	 */
	private static boolean PageCheck;
	/**
	 * firstVisibleItem plus visibleItemCount from the latest onScroll, e.g. 20 + 6 = 26. It is the
	 * input PageClac turns into a page number.
	 */
	private static int loadedItems;
	/**
	 * These eleven lists are static, so they outlive the activity and are shared by every instance
	 * of it. onCreate and mhandler replace them with new objects rather than clearing them.
	 */
	private static ArrayList<String> nut_idx = null;
	private static ArrayList<String> nut_title = null;
	private static ArrayList<String> nut_icon = null;
	private static ArrayList<String> nut_package = null;
	private static ArrayList<String> nut_url = null;
	private static ArrayList<String> nut_comment = null;
	private static ArrayList<String> nut_category = null;
	private static ArrayList<String> nut_apk_url = null;
	private static ArrayList<String> nut_like_cnt = null;
	private static ArrayList<String> nut_down_cnt = null;
	private static ArrayList<String> nut_regdate = null;

	private int wi = 0;
	private String ac_idx;

	/**
	 * Builds the screen and starts the first search. The adapter is attached before onCreate
	 * returns, and the request's onPostExecute can only run on the main thread after that, so
	 * getAdapter() in the callback finds it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android accepts window features only before content is added, so this must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slist);
		// Both objects are built with this activity before their static methods are used below.
		// The instances themselves are not kept.
		new ChangePx(this);
		new DataMng(this);
		ac_idx = DataMng.getAc_idx();

		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// Used for the title and the search. A missing extra leaves it null, and string
		// concatenation then shows it as "null".
		s_name = intent.getStringExtra("s_name");

		try {
			DisplayMetrics disp = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(disp);

			// These strings feed memoryCacheExtraOptions below. The loader keeps three threads one
			// step under normal priority and a frequency-limited memory cache of 2 * 1024 * 1024 =
			// 2,097,152 bytes.
			strDisInfo_width = String.valueOf(disp.widthPixels);
			strDisInfo_height = String.valueOf(disp.heightPixels);

		} catch (Exception e) {
			// Failure is only logged, and the two strings keep their initial values.
			Log.d("", "" + e);
		}

		// ImageLoader 객체 얻음
		imageLoader = ImageLoader.getInstance();
		// ImageLoader 설정값 얻음
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(
						Integer.valueOf(strDisInfo_width),
						Integer.valueOf(strDisInfo_height))
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		// ImageLodaer에 설정값 적용
		imageLoader.init(config);
		// Display 이미지 옵션값 설정
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.stub_image)
				.showImageForEmptyUri(R.drawable.finish)
				.resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(50)
				.cacheInMemory().cacheOnDisc()
				.displayer(new FadeInBitmapDisplayer(200)).build();

		// SetTopUI reads face and s_name, so it must run after both are assigned above.
		SetTopUI();

		// The lists must exist before HttpRequestSearchList, which appends to them, and before the
		// adapter is attached, which reads nut_idx.size().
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
		nut_regdate = new ArrayList<String>();

		// The search runs on a worker thread. The adapter set below is told when the results are in
		// the lists.
		HttpRequestSearchList(s_name);

		gridview1 = (GridView) findViewById(R.id.gridview1);

		// Edits the grid's existing FrameLayout params in place, giving a margin of Change_px(20)
		// on every side.
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) gridview1
				.getLayoutParams();
		param.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(20),
				ChangePx.Change_px(20), ChangePx.Change_px(20));

		gridview1.invalidateViews();
		// A fresh adapter reading the static lists. It is not stored in the adapter field, so the
		// search callback reaches it through gridview1.getAdapter().
		gridview1.setAdapter(new ImageAdapter());

		gridview1.setTextFilterEnabled(true);

		// Alpha 0, a fully transparent cache hint behind the grid's items.
		gridview1.setCacheColorHint(0x00000000);
		gridview1.setSelector(R.drawable.list_selector);
		 
		// Hidden here as soon as setup ends, while the search may still be running; Json_list
		// hides it again once rows arrive.
		mProgressDialog.setVisibility(View.GONE);

	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. msg.what 0
	 * repeats the search, and 1 to 14 load that category from Nut_CCateList. Any
	 * other value only stores nut_cate and hides the progress bar. The stored nut_cate is the
	 * category AddList pages through.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			// Stored before the switch, so AddList pages in this category from now on; 0 means the
			// search and disables paging.
			nut_cate = msg.what;
			// A new adapter for every message, kept in the field and attached in the matching case
			// below.
			adapter = new ImageAdapter();
			// Each case replaces the lists and starts the request on a worker thread. The adapter is
			// reattached to the empty lists and told when the request has added the rows.
			switch (msg.what) {
			// Repeats the search for the same s_name. The item click sends this message after the
			// server reports a post as removed.
			case 0:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestSearchList(s_name);
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			// Cases 1 to 14 send their own number as decimal text, e.g. what 7 posts nut_cate=7 to
			// Nut_CCateList. The new lists must be in place before the request's callback appends
			// to them.
			case 1:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("1");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 2:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("2");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 3:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("3");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(adapter);
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 4:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("4");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 5:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("5");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 6:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("6");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 7:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("7");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.setAdapter(adapter);
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 8:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("8");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 9:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("9");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 10:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("10");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 11:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("11");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 12:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("12");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 13:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("13");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			case 14:
				nut_idx = new ArrayList<String>();
				nut_title = new ArrayList<String>();
				nut_icon = new ArrayList<String>();
				nut_url = new ArrayList<String>();
				nut_apk_url = new ArrayList<String>();
				nut_package = new ArrayList<String>();
				nut_down_cnt = new ArrayList<String>();
				nut_category = new ArrayList<String>();
				nut_comment = new ArrayList<String>();
				nut_like_cnt = new ArrayList<String>();
				nut_regdate = new ArrayList<String>();
				HttpRequestList("14");
				gridview1 = (GridView) findViewById(R.id.gridview1);
				gridview1.setAdapter(null);
				gridview1.invalidateViews();
				gridview1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridview1.setTextFilterEnabled(true);
				gridview1.setCacheColorHint(0x00000000);
				break;
			default:
				break;
			}
			// Hidden right after the request starts, not when it finishes. Json_list hides it
			// again on a successful response.
			mProgressDialog.setVisibility(View.GONE);
		}
	};

	/**
	 * Sizes and styles the top bar from scaled pixel values and wires the close button. It must
	 * run after setContentView, since it looks up views by id.
	 */
	private void SetTopUI() {
		FrameLayout top_linear = (FrameLayout) findViewById(R.id.top_linear);
		// The height is written straight into the existing layout params. This works without
		// requestLayout because it runs in onCreate, before the first layout pass.
		top_linear.getLayoutParams().height = ChangePx.Change_px(90);

		TextView top_title_txt = (TextView) findViewById(R.id.top_title_txt);
		top_title_txt.setTypeface(face);
		top_title_txt.setTextColor(Color.parseColor("#ffffff"));
		// Shadow of radius 1 offset one pixel down (dx 0, dy 1), drawn in the given light color
		// under white text.
		top_title_txt.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ChangePx.Change_px(30));

		// The search term in brackets followed by a fixed label; a null s_name shows as "[null]".
		top_title_txt.setText("[" + s_name + "] 검색결과");

		ImageView btn_close = (ImageView) findViewById(R.id.btn_close);
		FrameLayout.LayoutParams param5 = (FrameLayout.LayoutParams) btn_close
				.getLayoutParams();
		// Right margin only, so the button sits Change_px(20) in from the bar's right edge.
		param5.setMargins(0, 0, ChangePx.Change_px(20), 0);
		btn_close.getLayoutParams().width = ChangePx.Change_px(60);
		btn_close.getLayoutParams().height = ChangePx.Change_px(60);
		btn_close.setBackgroundResource(R.drawable.windows_close);

		// Closing here ends the activity in the same way the back key does in onKeyDown.
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NutSListActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The id is read and discarded, so every view routed to this listener shows the progress
		// bar and nothing more.
		v.getId();
		mProgressDialog.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a prompt with a text field. setCancelable(false) means only the two buttons close it.
	 */
	public void SearchApp() {
		// get prompts.xml view
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.g_search_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set prompts.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("검색",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Fewer than two characters shows the alert_searchword_no message:
								// "a" is refused, "ab" passes.
								if (userInput.getText().toString().length() < 2) {
									PopUp_AlertDialog(getString(R.string.alert_searchword_no));
								} else {
									// An accepted entry only empties the lists. The typed text is
									// not sent anywhere from here.
									ArrayClear();
								}
							}
						})
				.setNegativeButton("취소",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Maps a visible item count to a page of 150 items, offset by 25. items 125 gives (125 + 25) /
	 * 150 = 1, items 274 gives 299 / 150 = 1, items 275 gives 300 / 150 = 2, and anything under
	 * 125 gives page 0.
	 */
	private int PageClac(int items) {
		items = items + 25;
		int i = items / (6 * 25);
		// Cleared here so further idle events do nothing until onScroll sees the bottom again.
		PageCheck = false;
		// The int division has already truncated. Math.round widens i to float and returns the
		// same whole number for any count this grid holds.
		return Math.round(i);
	}

	/**
	 * Empties the lists in place, keeping the same objects that the adapter and any pending
	 * callback read.
	 */
	public void ArrayClear() {
		try {
			nut_idx.clear();
			nut_title.clear();
			nut_icon.clear();
			nut_url.clear();
			nut_apk_url.clear();
			nut_package.clear();
			nut_down_cnt.clear();
			nut_category.clear();
			nut_comment.clear();
		} catch (Exception e) {
			// An exception, such as a NullPointerException if no list has been created yet, is
			// printed and stops the remaining clears.
			e.printStackTrace();
		}
	}

	/**
	 * Pages within nut_cate, the category last stored by mhandler. nut_cate is static and starts
	 * at 0, which is the search: its results come whole, so they get no further page.
	 */
	private void AddList(int page) {
		if (nut_cate != 0) HttpPageRequestList(nut_cate, page);
	}

	/**
	 * The last answer from NutInfoCheck. It is written on a worker thread, read on the main
	 * thread, and keeps its previous value, or "" at first, when a check fails.
	 */
	private String nut_check = "";

	/**
	 * Blocking network call, so it runs inside the click handler's AsyncTask and never on the main
	 * thread. It sets nut_check and returns nothing.
	 */
	public void NutInfoCheck(String nut_idx) {
		HttpURLConnection urlConnection = null;
		URL url = null;
		BufferedReader br = null;
		PrintWriter pw = null;
		String result = "";
		// Every endpoint here ends in "?", but the parameters travel in the POST body, not the
		// query string.
		String url_info = CommonM.url_host + "/Nut_InfoCheck.jsp?";
		try {
			url = new URL(url_info);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Milliseconds: up to 5 seconds to connect, then each read may wait only 1 second
			// before an IOException ends the check.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(1000);
			urlConnection.setDefaultUseCaches(false);
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			// The id goes into the body as given, e.g. "nut_idx=123".
			buffer.append("nut_idx").append("=").append(nut_idx);

			pw = new PrintWriter(new OutputStreamWriter(
					urlConnection.getOutputStream(), "UTF-8"));
			pw.write(buffer.toString());
			pw.flush();

			br = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "UTF-8"));

			StringBuilder sb = new StringBuilder();
			String line = null;

			// Lines are joined with no separator, so the body must be one JSON object whichever
			// way the server wraps it.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			// The writer is closed only after the response has been read.
			pw.close();
			result = sb.toString();

			try {
				JSONObject object = new JSONObject(result);
				// A missing "nut_check" key throws JSONException here, so nut_check keeps its
				// previous value.
				nut_check = object.getString("nut_check");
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
	 * Posts an empty form body to Nut_CList and feeds the parsed reply to Json_list, like the
	 * category version below.
	 */
	private void HttpRequestList() {
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				HttpURLConnection urlConnection = null;
				URL url = null;
				BufferedReader br = null;
				PrintWriter pw = null;
				String url_info = CommonM.url_host + "/Nut_CList.jsp?";
				try {
					url = new URL(url_info);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(1000);
					urlConnection.setDefaultUseCaches(false);
					urlConnection.setUseCaches(false);
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type",
							"application/x-www-form-urlencoded");

					// Nothing is appended, so the POST body is empty.
					StringBuffer buffer = new StringBuffer();

					pw = new PrintWriter(new OutputStreamWriter(
							urlConnection.getOutputStream(), "UTF-8"));
					pw.write(buffer.toString());
					pw.flush();

					br = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream(), "UTF-8"));

					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String result = sb.toString();
					// Any body that is not one JSON object throws here, and the generic catch
					// turns it into the null return below.
					return new JSONObject(result);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// null for every failure. Json_list then throws and swallows its own exception, so
				// no rows are added.
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				// The refresh runs even when nothing was added, through whatever adapter the grid
				// holds at this moment.
				Json_list(json);
				((BaseAdapter) gridview1.getAdapter()).notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Fetches the full first list of one category; cate is the decimal text mhandler passes, "1"
	 * to "14".
	 */
	private void HttpRequestList(final String cate) {
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				HttpURLConnection urlConnection = null;
				URL url = null;
				BufferedReader br = null;
				PrintWriter pw = null;
				String url_info = CommonM.url_host + "/Nut_CCateList.jsp?";

				try {
					url = new URL(url_info);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(1000);
					urlConnection.setDefaultUseCaches(false);
					urlConnection.setUseCaches(false);
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type",
							"application/x-www-form-urlencoded");
					StringBuffer buffer = new StringBuffer();
					// e.g. cate "3" gives the body "nut_cate=3".
					buffer.append("nut_cate").append("=").append(cate);

					pw = new PrintWriter(new OutputStreamWriter(
							urlConnection.getOutputStream(), "UTF-8"));
					pw.write(buffer.toString());
					pw.flush();

					br = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream(), "UTF-8"));

					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String result = sb.toString();
					return new JSONObject(result);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				Json_list(json);
				((BaseAdapter) gridview1.getAdapter()).notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Fetches one more page of a category and appends it to the current lists, so the grid grows
	 * instead of being replaced.
	 */
	private void HttpPageRequestList(final int cate, final int page) {
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				HttpURLConnection urlConnection = null;
				URL url = null;
				BufferedReader br = null;
				PrintWriter pw = null;

				String url_info = CommonM.url_host + "/Nut_CatePageList.jsp?";
				try {
					url = new URL(url_info);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(1000);
					urlConnection.setDefaultUseCaches(false);
					urlConnection.setUseCaches(false);
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type",
							"application/x-www-form-urlencoded");
					StringBuffer buffer = new StringBuffer();
					// cate 3 and page 2 give "nut_cate=3&nut_cp=C&nut_page=2". The "C" is a fixed
					// value sent with every page request.
					buffer.append("nut_cate").append("=").append(cate).append("&")
							.append("nut_cp").append("=").append("C").append("&")
							.append("nut_page").append("=").append(page);

					pw = new PrintWriter(new OutputStreamWriter(
							urlConnection.getOutputStream(), "UTF-8"));
					pw.write(buffer.toString());
					pw.flush();

					br = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream(), "UTF-8"));

					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String result = sb.toString();
					return new JSONObject(result);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				Json_list(json);
				((BaseAdapter) gridview1.getAdapter()).notifyDataSetChanged();
				// Cleared once the request has answered, success or failure, so the list must
				// reach the bottom again before the next page request.
				PageCheck = false;
			}
		}.execute();
	}

	/**
	 * Sends the search term to Nut_SearchList and fills the lists from the reply.
	 */
	private void HttpRequestSearchList(final String sText) {
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				HttpURLConnection urlConnection = null;
				URL url = null;
				BufferedReader br = null;
				PrintWriter pw = null;
				String url_info = CommonM.url_host + "/Nut_SearchList.jsp?";

				try {
					url = new URL(url_info);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(1000);
					urlConnection.setDefaultUseCaches(false);
					urlConnection.setUseCaches(false);
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setRequestProperty("content-type",
							"application/x-www-form-urlencoded");

					String en_search = "";
					// The term is sent as AES.encrypt's output rather than as typed.
					en_search = AES.encrypt(sText);

					StringBuffer buffer = new StringBuffer();
					buffer.append("s_text").append("=").append(en_search);

					pw = new PrintWriter(new OutputStreamWriter(
							urlConnection.getOutputStream(), "UTF-8"));
					pw.write(buffer.toString());
					pw.flush();

					br = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream(), "UTF-8"));

					StringBuilder sb = new StringBuilder();
					String line = null;

					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String result = sb.toString();
					return new JSONObject(result);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				try {
					// A null response throws here, is printed, and adds nothing, but the refresh
					// below still runs.
					return_code = json.getInt("return_code");
					// 1 means the search found nothing: only the alert_search_no message is shown,
					// and the lists stay empty.
					if (return_code == 1) {
						PopUp_AlertDialog(getString(R.string.alert_search_no));

					} else {
						Json_list(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				((BaseAdapter) gridview1.getAdapter()).notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Appends one entry per NutInfo element to each parallel list. The adapter reads every list at
	 * the same position, so each list must grow by exactly one per element. Text fields go through
	 * AES.decrypt; nut_idx, the two counts and nut_regdate are stored as received. Any exception,
	 * such as a missing key or a failed decrypt, ends the loop without logging, before the item's
	 * entries are added. Entries added before it stay, and the progress bar is hidden only on
	 * success.
	 */
	private void Json_list(JSONObject json) {

		try {
			// Read again here, so a reply without return_code is dropped before any row is added.
			this.return_code = json.getInt("return_code");
			JSONArray json_array = json.getJSONArray("NutInfo");
			// An item is read whole before any list grows, so the lists stay in step.
			CommonM.AddNutItems(json_array, nut_idx, nut_title, nut_icon, nut_url, nut_apk_url,
					nut_package, nut_category, nut_comment, nut_down_cnt, nut_like_cnt, nut_regdate);
			mProgressDialog.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, the same as the close button.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}

		// false for every key, back included, so this method never reports a key as handled.
		return false;
	}

	/**
	 * Binds each grid cell to one position of the static lists. It reads the static fields on
	 * every call, so it always sees the lists mhandler last installed.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The count comes from nut_idx alone, so every other list must hold at least as many
			// entries or getView fails at the last positions.
			return nut_idx.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is kept; the click handler reads the lists directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View listitem = convertView;
			int date_chk = 0;
			String str_checkDate = "";
			// Read before the view is created, so a shorter nut_regdate throws out of getView
			// itself.
			str_checkDate = nut_regdate.get(position);
			try {
				// If DateCha throws, date_chk stays 0 and the cell still shows the new icon.
				date_chk = CommonM.DateCha(str_checkDate); // 일수
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Both branches bind the same fields; they differ only in whether a layout is inflated
			// or a recycled cell is reused.
			if (listitem == null) {
				// create a new view of my layout and inflate it in the row
				listitem = getLayoutInflater()
						.inflate(R.layout.mygrid, parent, false);

				ImageView image_new_icon = (ImageView) listitem
						.findViewById(R.id.image_new_icon);

				// Hidden first, so only the date test below can show it.
				image_new_icon.setVisibility(View.INVISIBLE);

				// 0 or -1 days shows the icon; e.g. a DateCha result of 3 leaves it hidden.
				if (date_chk == 0 || date_chk == -1) {
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}

				ImageView image = (ImageView) listitem
						.findViewById(R.id.imagepart);
				TextView txt = (TextView) listitem
						.findViewById(R.id.textpart);

				txt.setText(nut_title.get(position));
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ChangePx.Change_px(24));
				txt.setTypeface(face);
				txt.setTextColor(Color.BLACK);
				txt.setPadding(0, ChangePx.Change_px(5), 0, ChangePx.Change_px(20));
				
				// Every getView call installs a new listener on the whole grid, replacing the one
				// before. All of them behave alike, and the clicked position comes from the click,
				// not from the position this call bound.
				gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView,
							final int itemPosition, long itemId) {
						// NutInfoCheck runs on a worker thread and sets nut_check. Only "N" counts as
						// a removed post, which shows a message and reloads through message 0. Any
						// other value opens NutInfo, including the previous value or the initial
						// empty string when the request fails.
						mProgressDialog.setVisibility(View.VISIBLE);
						// The clicked id is read on the main thread and passed in as params[0], so
						// the worker thread touches only the network and nut_check.
						new AsyncTask<String, Integer, String>() {
							@Override
							protected String doInBackground(String... params) {
								NutInfoCheck(params[0]);
								return nut_check;
							}

							@Override
							protected void onPostExecute(String result) {
								if (nut_check.equals("N")) {
									PopUp_AlertDialog("게시물이 삭제되었습니다.");

									mhandler.sendEmptyMessage(0);
								} else {
									Intent intent = new Intent(getApplicationContext(),
											NutInfo.class);
									// Fields are read by itemPosition once the check returns, so
									// they come from the lists current at that moment.
									intent.putExtra("nut_idx", nut_idx.get(itemPosition));
									intent.putExtra("nut_title", nut_title.get(itemPosition));
									intent.putExtra("nut_icon", nut_icon.get(itemPosition));
									intent.putExtra("nut_url", nut_url.get(itemPosition));
									intent.putExtra("nut_apk_url", nut_apk_url.get(itemPosition));
									intent.putExtra("nut_package", nut_package.get(itemPosition));
									intent.putExtra("nut_category", nut_category.get(itemPosition));
									intent.putExtra("nut_comment", nut_comment.get(itemPosition));
									intent.putExtra("nut_down_cnt", nut_down_cnt.get(itemPosition));
									intent.putExtra("nut_like_cnt", nut_like_cnt.get(itemPosition));
							
									startActivity(intent);
								}
							}
						}.execute(nut_idx.get(itemPosition));
					}
				});
				// Installed on every getView, replacing the previous scroll listener; each one
				// works from the shared static state.
				gridview1.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Acts only when scrolling has stopped and the last onScroll saw the final
						// item on screen.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& PageCheck == true) {

							mProgressDialog.setVisibility(View.VISIBLE);

							// e.g. loadedItems 130 gives (130 + 25) / 150 = 1, so page 1 is
							// requested if it is new.
							page = PageClac(loadedItems);
							// Checked before the add below, which records the page whether or not
							// it is new.
							boolean alreadyLoaded = loadedPages.contains(page);
							loadedPages.add(page);
							if (alreadyLoaded == false) {
								// Page 0 is never requested: 26 visible items give 51 / 150 = 0.
								if (page != 0) {
									AddList(page);
								}
							}
							// Hidden at once, because AddList only starts a background request and
							// returns.
							mProgressDialog.setVisibility(View.GONE);
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// The totalItemCount > 0 test keeps an empty grid (0 + 0 >= 0) from
						// counting as the bottom.
						if (totalItemCount > 0
								&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {
							PageCheck = true;
						} else {
							PageCheck = false;
						}
						// Updated on every scroll, so the idle handler always uses the latest
						// visible count.
						loadedItems = firstVisibleItem + visibleItemCount;
					}
				});

				// Loads the icon URL through the options from onCreate: the stub image while
				// loading, and the finish drawable for an empty URI.
				imageLoader.displayImage(nut_icon.get(position), image,
						options);

			} else {
				// re-use the old view, but with a different image
				ImageView image_new_icon = (ImageView) listitem
						.findViewById(R.id.image_new_icon);

				// A recycled cell may still show the icon from an earlier position, so it is
				// hidden before the date test.
				image_new_icon.setVisibility(View.INVISIBLE);

				if (date_chk == 0 || date_chk == -1) {
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}

				ImageView img = (ImageView) listitem
						.findViewById(R.id.imagepart);
				TextView txt = (TextView) listitem
						.findViewById(R.id.textpart);

				txt.setText(nut_title.get(position));
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ChangePx.Change_px(24));
				txt.setTypeface(face);
				txt.setTextColor(Color.BLACK);
				txt.setPadding(0, ChangePx.Change_px(5), 0, ChangePx.Change_px(20));

				// Same listener as in the new-view branch: check the clicked item, then reload
				// through message 0 or open NutInfo with that row's fields.
				gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView,
							final int itemPosition, long itemId) {
						mProgressDialog.setVisibility(View.VISIBLE);
						new AsyncTask<String, Integer, String>() {
							@Override
							protected String doInBackground(String... params) {
								NutInfoCheck(params[0]);
								return nut_check;
							}

							@Override
							protected void onPostExecute(String result) {
								if (nut_check.equals("N")) {
									PopUp_AlertDialog("게시물이 삭제되었습니다.");

									mhandler.sendEmptyMessage(0);
								} else {
									Intent intent = new Intent(getApplicationContext(),
											NutInfo.class);
									intent.putExtra("nut_idx", nut_idx.get(itemPosition));
									intent.putExtra("nut_title", nut_title.get(itemPosition));
									intent.putExtra("nut_icon", nut_icon.get(itemPosition));
									intent.putExtra("nut_url", nut_url.get(itemPosition));
									intent.putExtra("nut_apk_url", nut_apk_url.get(itemPosition));
									intent.putExtra("nut_package", nut_package.get(itemPosition));
									intent.putExtra("nut_category", nut_category.get(itemPosition));
									intent.putExtra("nut_comment", nut_comment.get(itemPosition));
									intent.putExtra("nut_down_cnt", nut_down_cnt.get(itemPosition));
									intent.putExtra("nut_like_cnt", nut_like_cnt.get(itemPosition));
							
									startActivity(intent);
								}
							}
						}.execute(nut_idx.get(itemPosition));
					}
				});

				// Same paging listener as in the new-view branch, replacing whichever one getView
				// installed last.
				gridview1.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& PageCheck == true) {

							mProgressDialog.setVisibility(View.VISIBLE);

							page = PageClac(loadedItems);
							boolean alreadyLoaded = loadedPages.contains(page);
							loadedPages.add(page);
							if (alreadyLoaded == false) {
								if (page != 0) {
									AddList(page);
								}
							}
							mProgressDialog.setVisibility(View.GONE);
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						if (totalItemCount > 0
								&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {
							PageCheck = true;
						} else {
							PageCheck = false;
						}
						loadedItems = firstVisibleItem + visibleItemCount;
					}
				});

				// The loader is given the new view and replaces the recycled image with this
				// position's icon.
				imageLoader.displayImage(nut_icon.get(position), img,
						options);
			}

			return listitem;
		}

	}

	/**
	 * Public variant with the Holo light panel theme. btn_next_chk is not read.
	 */
	public void PopUp_AlertDialog(String str, boolean btn_next_chk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				android.R.style.Theme_Holo_Light_Panel);

		builder.setMessage(str);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No listener is attached to either call, so together they only close the
						// dialog.
						dialog.dismiss();
						dialog.cancel();
					}

				});
		builder.show();
	}

	/**
	 * Blocking alert used by the search and item-check paths. setCancelable(false) means only its
	 * single button closes it.
	 */
	private void PopUp_AlertDialog(String str) {
		// dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage(str)
				.setCancelable(false)
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// Title and icon are set on the built dialog just before it is shown.
		alertDialog.setTitle("확인");
		alertDialog.setIcon(R.drawable.finish);
		alertDialog.show();
	}

}
