/*
 * Shows a scrollable list of items for one category and opens a detail screen for the row that is
 * tapped. onCreate sets up fonts, the progress bar and the image loader, then SetTopUI posts the
 * category number to mhandler. The handler makes a new ImageAdapter, fetches page 0 in the
 * background, refills the parallel lists through Json_list and attaches the adapter. Scrolling
 * near the end asks AddList for further pages, which are appended to the same lists. A tap first
 * checks the item with NutInfoCheck, then either shows a dialog and reloads the category or starts
 * NutInfo with that row's values.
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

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

public class NutVideoListActivityS extends Activity implements View.OnClickListener{

	/**
	 * Built in onCreate; it is also the loader's default options, and each displayImage call in
	 * getView passes it.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	private ViewFlipper m_viewFlipper;
	private TextView txt_6_1,txt_6_2,txt_6_3,txt_6_4;

	private ListView listview1;

	/**
	 * getView hides blank_install only when this equals "MYINSTALL" or "PAST".
	 */
	private static String listType = "INSTALL";

	/**
	 * These thirteen lists are parallel: Json_list appends one entry to each per parsed row, in
	 * the same order, so index i in every list describes the same row. getCount uses nut_idx's
	 * size, and getView and the click handler read all lists at the same position.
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
	private ArrayList<String> nut_point = new ArrayList<String>();
	private ArrayList<String> nut_gubun = new ArrayList<String>();
	private ArrayList<String> nut_regdate = new ArrayList<String>();
	/**
	 * Screen size in pixels as strings, filled in onCreate; both stay "" if reading the metrics
	 * throws.
	 */
	String strDisInfo_width = "", strDisInfo_height ="";

	private ProgressBar mProgressDialog;

	private Typeface face;
	private Typeface face_bold;
	private TextView chu_title_txt;

	/**
	 * Page numbers already requested for the current category; the ints are boxed, so contains
	 * compares by value. The handler clears it whenever a category is loaded.
	 */
	private ArrayList loadedPages = new ArrayList();

	private String ac_idx;

	/**
	 * Holds the last "return_code" read by Json_list.
	 */
	private int return_code, windowIndex = 0;

	/**
	 * Written by NutInfoCheck; the value "N" makes the click handler show the removal dialog
	 * instead of opening the row.
	 */
	private String nut_check  = "";


	/**
	 * Current category, set from msg.what in the handler. AddList copies it when a page request
	 * starts.
	 */
	private static int nut_cate;
	private  int int_top_banner = 350;
	/**
	 * Shared with the scroll listener: page is the last page number computed by PageClac, and
	 * loadedItems is the count of rows up to the bottom of the visible window.
	 */
	private static int page;
	private static int loadedItems;
	private static boolean PageCheck;

	/**
	 * Replaced by a new ImageAdapter every time the handler loads a category.
	 */
	private ImageAdapter adapter;

	/**
	 * Hides the progress bar whenever the activity comes back to the front, for example after
	 * returning from NutInfo, which the click handler starts while the bar is visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mProgressDialog.setVisibility(View.INVISIBLE);	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds the content, so this runs
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.tv_lists);

		// Both are constructed before the DataMng and ChangePx static calls below; the instances
		// are not kept.
		new DataMng(this);
		new ChangePx(this);

		ac_idx  = DataMng.getAc_idx();

		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar); 
		mProgressDialog.setVisibility(View.VISIBLE);


		// SetTopUI only queues a message; the handler runs after onCreate returns, so the image
		// loader configured below is already initialized when the first rows are drawn.
		SetTopUI();

		try{

			// A failure here is only logged and leaves both size strings empty.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			strDisInfo_width = String.valueOf(dm.widthPixels);
			strDisInfo_height = String.valueOf(dm.heightPixels);

		}catch(Exception e){
			Log.d("","" + e);
		}


		imageLoader = ImageLoader.getInstance();

		// Shows a stub image while loading and the finish drawable for an empty URI, decodes at a
		// power-of-2 sample size, waits 50 ms before loading, caches in memory and on disc, and
		// fades each image in over 1000 ms.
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

		// Initializes the shared ImageLoader instance with the options above as its defaults.
		imageLoader.init(config);
	}

	/**
	 * Sizes the header to Change_px(90), styles the title text, then starts the first load by
	 * sending the category from VariableGS as the message code.
	 */
	private void SetTopUI() {

		FrameLayout top_linear = (FrameLayout)findViewById(R.id.top_linear);		
		top_linear.getLayoutParams().height = ChangePx.Change_px(90);

		TextView top_title_txt = (TextView)findViewById(R.id.top_title_txt);	
		top_title_txt.setTypeface(face);
		top_title_txt.setTextColor(Color.parseColor("#ffffff"));
		top_title_txt.setShadowLayer(1, 0, 1,Color.parseColor("#ffb8d4"));
		top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(30));
		top_title_txt.setText("검색결과");


		String temp_cate = VariableGS.getNut_cate();
		if(DataMng.getLogView().equals("1"))Log.d("DDDDD", "nut_cate00000000000000000 : " + temp_cate);

		// The category must be an integer string; otherwise parseInt throws NumberFormatException,
		// which is not caught here.
		int cate = Integer.parseInt(temp_cate);

		mhandler.sendEmptyMessage(cate);

	}

	/**
	 * The switch has only a default branch, so every click does the same thing: the progress bar
	 * is shown and brought to the front, and page is reset to 0. No request is started here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		mProgressDialog.setVisibility(View.VISIBLE);
		page =0;
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);

	}
	/**
	 * Slides the next flipper child in from the right; MyTouchListener calls it on a right-to-left
	 * swipe.
	 */
	private void MoveNextView(){

		m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
		m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));

		m_viewFlipper.showNext();

	}

	/**
	 * Slides the previous child in from the left; MyTouchListener calls it on a left-to-right
	 * swipe.
	 */
	private void MovewPreviousView(){

		m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
		m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

		m_viewFlipper.showPrevious();
	}

	/**
	 * Replaces every list with a new empty one rather than clearing it in place. The handler calls
	 * this just before parsing page 0 of a category.
	 */
	private void SetArrayList0() {

		nut_idx = new ArrayList<String>();
		nut_title = new ArrayList<String>();
		nut_icon = new ArrayList<String>();
		nut_url = new ArrayList<String>();
		nut_apk_url = new ArrayList<String>();
		nut_package = new ArrayList<String>();
		nut_category = new ArrayList<String>();
		nut_comment =  new ArrayList<String>();
		nut_down_cnt = new ArrayList<String>();
		nut_like_cnt =  new ArrayList<String>();
		nut_point =  new ArrayList<String>();
		nut_gubun = new ArrayList<String>();
		nut_regdate = new ArrayList<String>();
	}

	/**
	 * Detaching and then reattaching the adapter makes the list rebuild its rows from the new
	 * data.
	 */
	private void SetListView() {

		listview1.setAdapter(null);
		listview1.invalidateViews();

		listview1.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listview1.setTextFilterEnabled(true);
		listview1.setCacheColorHint(Color.TRANSPARENT);

	}

	/**
	 * Holds no data of its own; each call reads the activity's current lists by position.
	 */
	public class ImageAdapter extends BaseAdapter {
		public ImageAdapter(){
		}
		@Override
		public int getCount() {

			Log.d("AAAAA", "nut_idx.size() : " + nut_idx.size());

			// The row count comes from nut_idx alone; getView then reads the other twelve lists at
			// the same index.
			return nut_idx.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns null for every position; callers take row data from the lists instead.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;

			// DateCha's result decides the "new" badge. If it throws, regdate stays 0, which also
			// shows the badge.
			String temp_regdate = nut_regdate.get(position);
			int regdate = 0;

			try {
				regdate = CommonM.DateCha(temp_regdate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			ImageView 		image;
			TextView 		txt_nut_title;			
			TextView 		txt_nut_comment;
			ImageView 		down_icon;
			TextView 		down_cnt;
			TextView 		down_txt;
			ImageView 		like_icon;
			TextView 		like_cnt;
			TextView 		like_txt;
			TextView 		blank_install;
			ImageView 		image_new_icon;

			// A row is inflated only when there is no recycled view. Both branches look up the
			// same children, and the badge is set INVISIBLE first so that a recycled row does not
			// keep the badge from its earlier position.
			if (convertView == null) {
				row = getLayoutInflater().inflate(R.layout.tv_listview_row, parent, false);
				image_new_icon = (ImageView) row.findViewById(R.id.image_new_icon);
				image_new_icon.setVisibility(View.INVISIBLE);
				// The badge is shown only when regdate is 0 or -1.
				if(regdate == 0 ||  regdate == -1){
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}

				image = (ImageView) row.findViewById(R.id.imagepart);
				txt_nut_title = (TextView) row.findViewById(R.id.txt_nut_title);
				txt_nut_comment = (TextView) row.findViewById(R.id.txt_nut_comment);
				down_icon = (ImageView) row.findViewById(R.id.down_icon);
				down_cnt = (TextView) row.findViewById(R.id.down_cnt);
				down_txt = (TextView) row.findViewById(R.id.down_txt);
				like_icon = (ImageView) row.findViewById(R.id.like_icon);
				like_cnt = (TextView) row.findViewById(R.id.like_cnt);
				like_txt = (TextView) row.findViewById(R.id.like_txt);
				blank_install = (TextView) row.findViewById(R.id.blank_install);



			}else{

				image_new_icon = (ImageView) convertView.findViewById(R.id.image_new_icon);
				image_new_icon.setVisibility(View.INVISIBLE);
				if(regdate == 0 ||  regdate == -1){
					image_new_icon.bringToFront();
					image_new_icon.setBackgroundResource(R.drawable.icon_new);
					image_new_icon.setVisibility(View.VISIBLE);
				}

				image = (ImageView) convertView.findViewById(R.id.imagepart);
				txt_nut_title = (TextView) convertView.findViewById(R.id.txt_nut_title);
				txt_nut_comment = (TextView) convertView.findViewById(R.id.txt_nut_comment);
				down_icon = (ImageView) convertView.findViewById(R.id.down_icon);
				down_cnt = (TextView) convertView.findViewById(R.id.down_cnt);
				down_txt = (TextView) convertView.findViewById(R.id.down_txt);
				like_icon = (ImageView) convertView.findViewById(R.id.like_icon);
				like_cnt = (TextView) convertView.findViewById(R.id.like_cnt);
				like_txt = (TextView) convertView.findViewById(R.id.like_txt);
				blank_install = (TextView) convertView.findViewById(R.id.blank_install);

			}

			// Margins, padding and text sizes are set on every call, so recycled rows get the same
			// layout as new ones.
			LinearLayout.LayoutParams  params_like_icon = (LinearLayout.LayoutParams) like_icon.getLayoutParams();  
			params_like_icon.setMargins(0,ChangePx.Change_px(8),0,0);

			if(listType.equals("MYINSTALL") || listType.equals("PAST")){
				blank_install.setVisibility(View.INVISIBLE);
			}


			FrameLayout.LayoutParams params_image_new_icon  = (FrameLayout.LayoutParams) image_new_icon.getLayoutParams();  
			params_image_new_icon.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));

			FrameLayout.LayoutParams params_image  = (FrameLayout.LayoutParams) image.getLayoutParams();  
			params_image.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));

			txt_nut_title.setText(nut_title.get(position));
			txt_nut_title.setTypeface(face_bold);
			txt_nut_title.setTextColor(Color.BLACK);
			txt_nut_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(28));
			txt_nut_title.setPadding(ChangePx.Change_px(160),ChangePx.Change_px(18),0,0);

			// "____" sequences become spaces. Then text longer than 50 characters is cut: a
			// 60-character comment keeps its first 50 characters plus "...". The cut is made on
			// the raw text, before Html.fromHtml parses it.
			String contents = nut_comment.get(position).replaceAll("____"," ");


			if(contents.length() > 50){
				contents = contents.substring(0,50) + "...";
			}

			txt_nut_comment.setText(Html.fromHtml(contents));
			txt_nut_comment.setTypeface(face);
			txt_nut_comment.setTextColor(Color.BLACK);
			txt_nut_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
			txt_nut_comment.setPadding(ChangePx.Change_px(160),ChangePx.Change_px(10),ChangePx.Change_px(30),0);

			LinearLayout.LayoutParams  params_down_icon = (LinearLayout.LayoutParams) down_icon.getLayoutParams();  
			params_down_icon.setMargins(ChangePx.Change_px(160),ChangePx.Change_px(10),0,ChangePx.Change_px(0));

			down_cnt.setText(nut_down_cnt.get(position));
			down_cnt.setTypeface(face);
			down_cnt.setTextColor(Color.BLACK);
			down_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
			down_cnt.setPadding(ChangePx.Change_px(10),ChangePx.Change_px(10),ChangePx.Change_px(10),0);

			down_txt.setText(getString(R.string.ad_down));
			down_txt.setTypeface(face);
			down_txt.setTextColor(Color.BLACK);
			down_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
			down_txt.setPadding(ChangePx.Change_px(0),ChangePx.Change_px(10),ChangePx.Change_px(20),0);

			like_cnt.setText(nut_like_cnt.get(position));
			like_cnt.setTypeface(face);
			like_cnt.setTextColor(Color.BLACK);
			like_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
			like_cnt.setPadding(ChangePx.Change_px(10),ChangePx.Change_px(10),ChangePx.Change_px(10),0);

			like_txt.setText(getString(R.string.ad_like));
			like_txt.setTypeface(face);
			like_txt.setTextColor(Color.BLACK);
			like_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(24));
			like_txt.setPadding(ChangePx.Change_px(0),ChangePx.Change_px(10),ChangePx.Change_px(10),0);

			Log.d("AAAAA", "11111111111111");


			// The item and scroll listeners are set again on every getView call, each time
			// replacing the previous one. Inside onItemClick, position is that method's own
			// parameter, which hides the outer final position.
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					mProgressDialog.setVisibility(View.VISIBLE);
					// NutInfoCheck sets nut_check, in the background. If that request fails,
					// nut_check keeps whatever value it had from before.
					new AsyncTask<String, Integer, String>() {
						@Override
						protected String doInBackground(String... params) {
							NutInfoCheck(params[0]);
							return null;
						}
						@Override
						protected void onPostExecute(String result) {
							// Any value other than "N", including a value left from an earlier
							// check, opens the detail screen.
							if(nut_check.equals("N")){
								PopUp_AlertDialog("게시물이 삭제되었습니다.");

								// Reloads the list of the current category through the handler.
								mhandler.sendEmptyMessage(nut_cate);

							}else{

								// Passes eleven of the row's values; nut_point and nut_regdate are
								// not sent.
								Intent intent = new Intent(getApplicationContext(), NutInfo.class);
								intent.putExtra("nut_idx", nut_idx.get(position));
								intent.putExtra("nut_title", nut_title.get(position));
								intent.putExtra("nut_icon", nut_icon.get(position));
								intent.putExtra("nut_url", nut_url.get(position));
								intent.putExtra("nut_apk_url", nut_apk_url.get(position));
								intent.putExtra("nut_package", nut_package.get(position));
								intent.putExtra("nut_category", nut_category.get(position));
								intent.putExtra("nut_comment", nut_comment.get(position));
								intent.putExtra("nut_down_cnt", nut_down_cnt.get(position));
								intent.putExtra("nut_like_cnt", nut_like_cnt.get(position));
								intent.putExtra("nut_gubun", nut_gubun.get(position));

								startActivity(intent);
								// Passing 0 for both animations turns off the transition
								// animation.
								overridePendingTransition(0,0);

							}
						}
					}.execute(nut_idx.get(position));
				}
			});

			listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					// Example: with 30 rows loaded, firstVisibleItem 22 and visibleItemCount 8,
					// the test 22 >= 30-10 passes. loadedItems is 30, PageClac returns 1, and page
					// "1" is requested. With 15 rows, 5 and 10 give 15, page 0, and nothing is
					// requested.
					loadedItems=firstVisibleItem+visibleItemCount;
					if(firstVisibleItem>=totalItemCount-10){
						page=PageClac(loadedItems);
						// A page is recorded before its request finishes, so a failed page is not
						// asked for again until the handler clears the list for a new category.
						// Page 0 is recorded but never requested here, because the handler loads
						// it.
						if(!loadedPages.contains(page)){
							loadedPages.add(page);
							if (page!=0) {
								AddList(""+page);
							}
						}
					}
				}
			});


			// The icon loads asynchronously into the row's ImageView, using the options built in
			// onCreate.
			imageLoader.displayImage(nut_icon.get(position), image, options);
			return row;

		}
	}


	/**
	 * a/30 is integer division done before the widening to double, so Math.round gets a whole
	 * number: 59 gives 1 and 60 gives 2. The method also resets PageCheck to false.
	 */
	private int PageClac(int a) {
		double p = a/30;
		PageCheck = false;
		return (int)Math.round(p);
	}


	/**
	 * The request and then a 200 ms sleep run in the background; the rows are parsed and the
	 * adapter is notified after, on the main thread, so new rows are counted.
	 */
	private void AddList(String value) {

		// The category is copied now, so the request uses the category that was current when the
		// user scrolled.
		final int cate = nut_cate;
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject json = HttpRequestInstallPoint(params[0], cate);
				
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return json;
			}
			@Override
			protected void onPostExecute(JSONObject json) {
				// When the request failed, json is null. Json_list then throws on its first read
				// and catches the exception itself, so no rows are added.
				Json_list(json);
				adapter.notifyDataSetChanged();
			}
		}.execute(value);

	}


	/**
	 * Posts nut_page and nut_cate as a form body. The connect timeout is 5 s and the read timeout
	 * 1 s. The response lines are joined without newlines and parsed as one JSON object, which is
	 * returned for Json_list; null if the request failed.
	 */
	private JSONObject HttpRequestInstallPoint(String value, int cate) {

		try{

			// The trailing "?" carries no parameters; nut_page and nut_cate travel in the POST
			// body.
			String urlss = CommonM.url_host + "/Nut_TVList_n1.jsp?";

			if(DataMng.getLogView().equals("1")) Log.d("DDDDD", "urlss : " + urlss);

			if(DataMng.getLogView().equals("1")) Log.d("DDDDD", "value : " + value);

			URL url = new URL(urlss);

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout( 5000 );

			conn.setReadTimeout(1000);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();
			// The page and category values are written without URL encoding; here they are only
			// digits.
			sb.append("nut_page="); sb.append(value);
			sb.append("&nut_cate="); sb.append(cate);


			PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));  
			writer.write(sb.toString()); 

			if(DataMng.getLogView().equals("1")) Log.d("AAAAA", "sb.toString() : " + urlss + sb.toString());


			writer.flush();

			// Reading the input stream sends the written body and waits for the response, subject
			// to the timeouts above.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			StringBuilder builder = new StringBuilder();        
			String aux = "";

			while ((aux = reader.readLine()) != null) {
				builder.append(aux);
			}

			String text = builder.toString();

			if(DataMng.getLogView().equals("1")) Log.d("AAAAA", "jsonddddddddddddddddd: " + text);


			// Json_list appends the rows to the current lists, not replacing them. Any failure is
			// only printed, leaving the lists as they were.
			return new JSONObject(text);

		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}

	}

	/**
	 * Reads "return_code" and the "NutInfo" array and appends each element to the end of the
	 * lists. If a key is missing, the loop stops at that row and the rows added before it stay.
	 */
	private void Json_list(JSONObject json) {
		try {

			return_code = json.getInt("return_code");
			if(DataMng.getLogView().equals("1")) Log.d("PPP", "return_code: " + return_code);
			JSONArray json_list = json.getJSONArray("NutInfo");

			for(int i=0; i<json_list.length(); i++){
				JSONObject jsonobject2 = json_list.getJSONObject(i);
				// nut_idx, the two counts, nut_point, nut_gubun and nut_regdate are stored as
				// received. The title, icon, url, apk_url, package, category and comment fields
				// are first passed through AES.decrypt.
				nut_idx.add(String.valueOf(jsonobject2.getString("nut_idx")));
				nut_title.add(AES.decrypt(String.valueOf(jsonobject2.getString("nut_title"))));
				nut_icon.add(AES.decrypt(String.valueOf(jsonobject2.getString("nut_icon"))));
				nut_url.add(AES.decrypt(String.valueOf(jsonobject2.getString("nut_url"))));
				nut_apk_url.add(AES.decrypt(String.valueOf(jsonobject2.getString("nut_apk_url"))));
				nut_package.add(AES.decrypt(String.valueOf(jsonobject2.getString("nut_package"))));
				nut_category.add(AES.decrypt(String.valueOf(jsonobject2.getString("nut_cate"))));
				nut_comment.add(AES.decrypt(String.valueOf(jsonobject2.getString("nut_comment"))));
				nut_down_cnt.add(String.valueOf(jsonobject2.getString("nut_down_cnt")));
				nut_like_cnt.add(String.valueOf(jsonobject2.getString("nut_like_cnt")));
				nut_point.add(String.valueOf(jsonobject2.getString("nut_point")));
				nut_gubun.add(String.valueOf(jsonobject2.getString("nut_gubun")));
				nut_regdate.add(jsonobject2.getString("nut_regdate"));

			}

		} catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Shows a Holo light panel dialog whose single OK button closes it.
	 */
	public void PopUp_AlertDialog(String message, boolean isOK){
		AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel);
		alert.setMessage(message);
		alert.setPositiveButton(R.string.ok, 
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();

			}
		});
		alert.show();
	}

	/**
	 * A dialog with a title and an icon that cannot be cancelled; the "확인" button is the only way
	 * to close it. The click handler uses it when an item has been removed.
	 */
	private void PopUp_AlertDialog(String message) {

		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
		alert_confirm.setMessage(message).setCancelable(false).setPositiveButton("확인", 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		AlertDialog alert = alert_confirm.create();
		alert.setTitle("확인");
		alert.setIcon(R.drawable.finish);
		alert.show();
	}


	/**
	 * Shows the progress bar, reports a "BANNER" click for the first entry of
	 * AllArrayList.tv_b_idx in the background, then hides the bar. An empty tv_b_idx makes get(0)
	 * throw on the background thread.
	 */
	public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog.setVisibility(View.VISIBLE);

		}
		@Override
		protected String doInBackground(String... params) {

			NutClickPlus.NutBannerClickPlus("BANNER", AllArrayList.tv_b_idx.get(0));

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mProgressDialog.setVisibility(View.GONE);



		}
	}

	/**
	 * Runs on the click task's background thread. It sends nut_idx=idx as the request body, joins
	 * the response lines and stores the "nut_check" string in the field. A JSON error and a
	 * network error are each only printed.
	 */
	public void NutInfoCheck(String idx){

		try{

			String urlss = CommonM.url_host + "/Nut_InfoCheck.jsp?";

			URL url = new URL(urlss);

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setConnectTimeout( 5000 );

			conn.setReadTimeout(1000);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();
			sb.append("nut_idx=");
			sb.append(idx);


			PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));  
			writer.write(sb.toString()); 

			//여기서 부터는 서버에서 넘겨준 데이터를 수신하는 부분

			writer.flush();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			StringBuilder builder = new StringBuilder();        
			String aux = "";

			while ((aux = reader.readLine()) != null) {
				builder.append(aux);
			}

			writer.close();		// 출력 스트림을 닫는다.

			String json = builder.toString();

			if(DataMng.getLogView().equals("1")) Log.d("CCC", "커뮤니티 json: " + json);

			try {
				JSONObject jObject = new JSONObject(json);

				nut_check  = jObject.getString("nut_check");


			} catch (JSONException e) {
				e.printStackTrace();
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * 백키를 누르면 액티비티를 종료한다
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode ,KeyEvent event){
		// Back finishes the activity. The method returns false for every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}

	/**
	 * X position of the last ACTION_DOWN; the listener compares the ACTION_UP position with it.
	 */
	private  int m_nPreTouchPosX = 0;
	/**
	 * Turns a horizontal swipe into a flipper move. For example, a press at x=300 released at
	 * x=120 calls MoveNextView, a release at x=400 calls MovewPreviousView, and a release at the
	 * same x does nothing. The listener returns true, so it consumes every event it receives.
	 */
	View.OnTouchListener MyTouchListener =new  View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {			

			if(event.getAction()==MotionEvent.ACTION_DOWN){
				m_nPreTouchPosX = (int)event.getX();
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				int temp = (int)event.getX();
				if(temp< m_nPreTouchPosX){
					//next
					MoveNextView();
				}else if(temp> m_nPreTouchPosX){
					//back
					MovewPreviousView();
				}
				m_nPreTouchPosX = temp;
			}

			return true;
		}
	};

	/**
	 * Created in a field initializer on the main thread, so messages are handled on the main
	 * looper; msg.what carries the category number to load.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			nut_cate = msg.what;
			Log.d("AAAAA" , "nut_cate : " + nut_cate);

			// Clearing this lets the scroll listener request each page again for the new category.
			loadedPages.clear();

			adapter = new ImageAdapter();
			adapter.notifyDataSetChanged();

			// The ListView reference is looked up here, not in onCreate, so it is first set when
			// the first category message is handled; getView relies on it being set.
			listview1 = (ListView) findViewById(R.id.listview1);
			FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams) listview1.getLayoutParams();  
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;

			// Page "0" is fetched in the background. When it arrives, the lists are replaced before
			// it is parsed, so rows from the previous category are not mixed in. The adapter reads
			// the fields at call time, so it sees the new lists.
			new AsyncTask<Integer, Integer, JSONObject>() {
				@Override
				protected JSONObject doInBackground(Integer... params) {
					return HttpRequestInstallPoint("0", params[0]);
				}
				@Override
				protected void onPostExecute(JSONObject json) {
					SetArrayList0();
					Json_list(json);
					SetListView();
					// The bar is hidden only after the rows are parsed and the adapter is
					// attached, whether or not the request succeeded.
					mProgressDialog.setVisibility(View.INVISIBLE);
					mProgressDialog.setVisibility(View.GONE);
				}
			}.execute(nut_cate);
		}
	};


}
