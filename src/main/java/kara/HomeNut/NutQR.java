/*
 * Shows one item's QR image in a full-screen activity and lets the user save that image as a PNG;
 * the item's index, title, QR image URL and package arrive as intent extras. onCreate reads the
 * extras, sizes the top bar and image with ChangePx.Change_px, and sets up the shared ImageLoader
 * to fetch the QR bitmap. It then starts a task that only toggles the progress bar. The remaining
 * helpers each POST a form to an endpoint under CommonM.url_host and read the whole reply,
 * sometimes parsing it as JSON; they are blocking network calls, so they are run from
 * AsyncTask.doInBackground. They share state through the nut_* fields and the static ac_idx, which
 * onCreate must fill before any task runs.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FileUtil;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.RecycleUtils;
import kara.HomeNut.Util.Typefaces;
import kara.HomeNut.Util.UrlDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click and scroll listener methods required by the two interfaces are present further down but
 * have empty bodies; the screen's buttons use their own anonymous listeners instead.
 */
public class NutQR extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Points at the most recently created instance; onCreate assigns it before anything reads it,
	 * and the download toast and the DataMng and ChangePx constructors use it as their Context.
	 */
	public static Activity _NutQR;

	Typeface face, face_bold;

	ViewPager photoviewPager;
	DisplayMetrics metrics;


	private TextView txt_nut_download;
	
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private boolean pendingPublishReauthorization = false;

	/**
	 * A ProgressBar despite the name; onCreate and each task's onPreExecute make it visible, and
	 * tasks hide it again in onPostExecute.
	 */
	ProgressBar mProgressDialog;

	/**
	 * Only touched in onDestroy, where it is cancelled if it was ever set.
	 */
	ProgressDialog pdia;
	private final static List<String> PERMISSIONS = Arrays
			.asList("publish_actions");

	private UrlDownloader uid;
	private FileUtil fu;
	private DataMng datam;
	Handler mHandler = new Handler();
	/**
	 * nut_idx, nut_title, nut_qr_url and nut_package come from the launching intent; nut_regdate
	 * is overwritten by HttpAppDelCheck and nut_down_cnt by NutDownUpCount.
	 */
	private String nut_url, nut_idx, nut_title, nut_package, nut_regdate, nut_qr_url,
			nut_down_cnt, nut_apk_url;

	private DisplayImageOptions options;
	ImageLoader imageLoader;
	ImageView like_icon;
	TextView like_cnt_text, share_cnt_text;


	/**
	 * Static, so every instance shares it; onCreate reloads it from DataMng.getAc_idx() and the
	 * POST helpers send it as the ac_idx form field.
	 */
	private static String ac_idx = "";

	boolean DATA_CHANGE = false;
	String IMG_URL = "";
	private String like_chk_YN = "N";

	// 유저 정보
	private ArrayList<String> regdate;
	/**
	 * c_idx through delete are parallel lists rebuilt by JsonParseComu, where index i in each list
	 * comes from entry i of the print_data array.
	 */
	private ArrayList<String> c_idx;
	private ArrayList<String> name;
	private ArrayList<String> thum_url;
	private ArrayList<String> like_cnt;
	private ArrayList<String> share_cnt;
	private ArrayList<String> comment;
	private ArrayList<String> delete;

	/**
	 * The sub_* lists are created by SetArrayNew during onCreate and emptied by SetArrayClear;
	 * clearing them before they are created would throw a NullPointerException.
	 */
	private ArrayList<String> sub_nut_idx;
	private ArrayList<String> sub_ac_idx;
	private ArrayList<String> sub_user_email;
	private ArrayList<String> sub_user_pic;
	private ArrayList<String> sub_nut_regdate;
	private ArrayList<String> sub_nut_comment;

	public static SharedPreferences pref;

	/**
	 * Tears down in a fixed order: image caches, then any open dialog, then the view tree, and
	 * only then the framework's own onDestroy.
	 */
	@Override
	protected void onDestroy() {

		if (imageLoader != null) {
			// ImageLoader.getInstance() returns one process-wide loader, so this clears the cached
			// images for every screen that uses it, not only the QR image.
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
		}
		if (pdia != null) {
			pdia.cancel();
		}

		// Runs while the window and its decor view still exist, which is why it comes before
		// super.onDestroy().
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}

	/**
	 * Called when the activity is first created.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nut_qr);
		_NutQR = this;

		// Both objects are discarded; what matters is that they are constructed with this activity
		// before the static DataMng and ChangePx calls below.
		new DataMng(_NutQR);
		new ChangePx(_NutQR);

		// Creates the sub_* lists now so that SetArrayClear never sees null fields.
		SetArrayNew();

		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		// 디바이스 정보추출
		metrics = new DisplayMetrics();
		// Fills metrics with the default display's size and density.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		// Stays visible until PhotoDataPhotoAsyncTask's onPostExecute hides it.
		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.VISIBLE);

		// getStringExtra returns null for a missing key; a null nut_title then shows as [null] in
		// the top bar.
		Intent intent = getIntent();
		nut_idx = intent.getStringExtra("nut_idx");
		nut_title = intent.getStringExtra("nut_title");
		nut_qr_url = intent.getStringExtra("nut_qr_url");
		nut_package = intent.getStringExtra("nut_package");

		ac_idx = DataMng.getAc_idx();
		
		
		// Both UI builders read fields set just above: SetTopUI uses nut_title and ImageViewTopUI
		// uses nut_qr_url, so this order must stay.
		SetTopUI();

		ImageViewTopUI();

		// The task does no background work, so the progress bar is shown only until its
		// onPostExecute runs on the main thread.
		new PhotoDataPhotoAsyncTask().execute();
	}

	/**
	 * Sizes the top bar and close button from design units passed through ChangePx.Change_px and
	 * writes the title text.
	 */
	private void SetTopUI() {

		FrameLayout top_linear = (FrameLayout) findViewById(R.id.top_linear);
		top_linear.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		// Bar height comes from 90 design units; the width stretches to fill the parent.
		top_linear.getLayoutParams().height = ChangePx.Change_px(90);

		TextView top_title_txt = (TextView) findViewById(R.id.top_title_txt);
		top_title_txt.setTypeface(face_bold);
		top_title_txt.setTextColor(Color.parseColor("#ffffff"));
		top_title_txt.setShadowLayer(1, 0, 1,
				Color.parseColor("#ffb8d4"));
		top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ChangePx.Change_px(30));
		// For a title of Foo this gives "[Foo] " followed by the nutinfo_qr string.
		top_title_txt
				.setText("[" + nut_title + "] " + getString(R.string.nutinfo_qr));

		ImageView btn_close = (ImageView) findViewById(R.id.btn_close);
		FrameLayout.LayoutParams params_btn_close = (FrameLayout.LayoutParams) btn_close
				.getLayoutParams();
		params_btn_close.setMargins(0, 0, ChangePx.Change_px(20), 0);

		btn_close.getLayoutParams().width = ChangePx.Change_px(60);
		btn_close.getLayoutParams().height = ChangePx.Change_px(60);
		btn_close.setBackgroundResource(R.drawable.windows_close);
		// Closing only finishes the activity; no result is set for the caller.
		btn_close.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
			}

		});

	}

	/**
	 * Lays out the QR image and the download button, then starts an asynchronous fetch of the QR
	 * bitmap.
	 */
	private void ImageViewTopUI() {

		// 마진셋팅

		final ImageView iv_qr = (ImageView) findViewById(R.id.img_qr);
		// Margins in left, top, right, bottom order are 40, 90, 40 and 10 design units.
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iv_qr
				.getLayoutParams();

		// left, top, right, bottom 순서
		params2.setMargins(ChangePx.Change_px(40),
				ChangePx.Change_px(90), ChangePx.Change_px(40),
				ChangePx.Change_px(10));
		params2.width = LayoutParams.MATCH_PARENT;
		// The image is as wide as its parent and fixed at 750 design units tall, whatever the
		// bitmap's own aspect ratio.
		params2.height =  ChangePx.Change_px(750);
		
		imageLoader = ImageLoader.getInstance();
		// Stub image while loading, the finish drawable for an empty URI, power-of-two
		// down-sampling, ARGB_8888, a 50 ms start delay, memory and disc caching, and a 1000 ms
		// fade-in.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.stub_image)
				.showImageForEmptyUri(R.drawable.finish).resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(50)
				.cacheInMemory().cacheOnDisc()
				.displayer(new FadeInBitmapDisplayer(1000)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.build();
		// The config makes the options above the loader's defaults for every load that passes no
		// options of its own.
		imageLoader.init(config);
		// loadImage is not bound to a view, so iv_qr receives the bitmap only through this
		// listener; on failure or cancellation nothing is set and the view stays as it was.
		imageLoader.loadImage(nut_qr_url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				iv_qr.setImageBitmap(loadedImage);
			}
		});
		
		TextView txt_download = (TextView) findViewById(R.id.txt_download);
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) txt_download
				.getLayoutParams();
		// Download button is 130 by 60 design units.
		params3.width = ChangePx.Change_px(130);
		params3.height = ChangePx.Change_px(60);
		txt_download.setBackgroundResource(R.drawable.btn_image);
		txt_download.setTextColor(Color.parseColor("#009fe0"));
		txt_download.setTypeface(face_bold);
		txt_download.setText(getString(R.string.nutinfo_download));
		txt_download.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.d("DDDDD", "다운로드..........");
				
				// Each tap starts a new task, so repeated taps save the same image again to the
				// same path.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
				try {
					// The file name is the package plus .png; for a package of a.b the image is
					// written to CommonM.SD_PATH_DOWNLOAD followed by a.b.png.
					UrlDownloader.SaveImage(nut_qr_url, CommonM.SD_PATH_DOWNLOAD + nut_package + ".png");
				} catch (IOException e) {
					// An IOException is only printed, and onPostExecute still shows the same toast
					// whether or not the save succeeded.
					e.printStackTrace();
				}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
					// Uses the static _NutQR as Context, which is the latest created instance of
					// this activity.
					Toast.makeText(_NutQR, "다운로드 폴더에서 확인할 수 있습니다.", Toast.LENGTH_SHORT).show();
					}
				}.execute();
				
			}
		});
	}

	/**
	 * POSTs the URL-encoded nut_idx to Nut_AppDel.jsp and reads the reply to the end; the body is
	 * discarded and every failure is only printed.
	 */
	private void HttpDeleteApp() {

		try {

			URL u = new URL(CommonM.url_host
					+ "/Nut_AppDel.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			// A null nut_idx makes URLEncoder.encode throw; the last catch below swallows it and
			// no request is sent.
			StringBuffer sb = new StringBuffer();
			sb.append("nut_idx=").append(URLEncoder.encode(nut_idx, "UTF-8"));

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));
			out.write(sb.toString());
			out.flush();

			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			// Reading the reply to the end makes the request complete even though the body is not
			// used.
			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks Nut_AppSingoCheck.jsp whether this user has already reported the item and returns its
	 * nut_singo_check value, or an empty string when any step fails.
	 */
	private String HttpSingoAppCheck() {
		String app_singo_check = "";

		try {

			URL u = new URL(CommonM.url_host
					+ "/Nut_AppSingoCheck.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			String email = DataMng.getUserEmail();

			// An empty email is swapped for a fixed placeholder word, so the server never receives
			// an empty value from AES.encrypt.
			if (email.equals("")) {
				email = "없음";
			}

			String EncEmail1 = AES.encrypt(email);

			StringBuffer sb;

			sb = new StringBuffer();

			// nut_idx and the AES.encrypt output are appended as they are, without URLEncoder,
			// unlike HttpDeleteApp.
			sb.append("nut_idx=").append(nut_idx);
			sb.append("&nut_user_email=").append(EncEmail1);

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));
			out.write(sb.toString());
			out.flush();

			Log.d("OOO", "sb.toString() 11111111 : " + sb.toString());

			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

			String json = stb.toString();

			if (DataMng.getLogView().equals("1")) {
				Log.d("PPP", "커뮤니티 보기 json: " + json.toString());
			}

			// A reply that is not JSON, or one without nut_singo_check, throws here and the method
			// returns an empty string.
			JSONObject jsonObject = new JSONObject(json);

			app_singo_check = jsonObject.getString("nut_singo_check");

			// Toast.makeText needs a Looper thread; on a plain worker thread it throws, the catch
			// swallows it, and the already assigned Y is still returned.
			if (app_singo_check.equals("Y")) {

				Toast.makeText(getApplicationContext(), "이미 신고하였습니다.",
						Toast.LENGTH_SHORT).show();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return app_singo_check;
	}

	/**
	 * Queries Nut_AppDelCheck_n1.jsp with nut_idx and ac_idx, returns nut_del_check, and as a side
	 * effect stores the reply's nut_regdate in the field.
	 */
	private String HttpAppDelCheck() {
		String app_del_check = "";
		try {

			URL u = new URL(CommonM.url_host
					+ "/Nut_AppDelCheck_n1.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			String email = DataMng.getUserEmail();

			AES.encrypt(email);
			StringBuffer sb;
			// This local ac_idx, freshly read from DataMng, hides the static field of the same
			// name for the rest of the method.
			String ac_idx = DataMng.getAc_idx();

			sb = new StringBuffer();

			sb.append("nut_idx=").append(nut_idx);
			sb.append("&ac_idx=").append(ac_idx);

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));
			out.write(sb.toString());
			out.flush();

			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

			String json = stb.toString();

			if (DataMng.getLogView().equals("1")) {
				Log.d("OOO", "sb.toString() 2222333222 : " + sb.toString());
				Log.d("AAA", "커뮤니티 보기 json2222222222222: " + json.toString());
				// Logs the nut_regdate from before this call, since the field is only overwritten
				// after parsing below.
				Log.d("DDDDD", "nut_regdate : " + nut_regdate);
			}

			JSONObject jsonObject = new JSONObject(json);

			app_del_check = jsonObject.getString("nut_del_check");
			// Runs only if nut_del_check was found; when that key is missing, getString throws
			// first and nut_regdate keeps its old value.
			nut_regdate = jsonObject.getString("nut_regdate");

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return app_del_check;
	}

	/**
	 * POSTs nut_idx and AES.encrypt of the stored email to Nut_AppSingo.jsp; unlike
	 * HttpSingoAppCheck, an empty email is sent through AES.encrypt unchanged.
	 */
	private void HttpSingoApp() {

		try {

			URL u = new URL(CommonM.url_host
					+ "/Nut_AppSingo.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();

			String email = DataMng.getUserEmail();

			String EncEmail1 = AES.encrypt(email);

			sb.append("nut_idx=").append(nut_idx);
			sb.append("&nut_user_email=").append(EncEmail1);

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));
			out.write(sb.toString());
			out.flush();

			if (DataMng.getLogView().equals("1")) {
				Log.d("OOO", "sb.toString() : " + sb.toString());
			}
			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			// The reply is read to the end and dropped; AppSingoAsyncTask shows its toast whatever
			// happened here.
			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * POSTs the URL-encoded nut_idx to Nut_CommComment.jsp and parses the reply as JSON; the
	 * parsed object is not stored, so a bad body is only printed.
	 */
	private void HttpCommunityData() {

		try {
			URL u = new URL(
					CommonM.url_host
							+ "/Nut_CommComment.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();
			sb.append("nut_idx=").append(
					URLEncoder.encode(nut_idx, "UTF-8"));

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));
			out.write(sb.toString());
			out.flush();

			if (DataMng.getLogView().equals("1")) {
				Log.d("PPP", "커뮤니티 보기: " + sb.toString());
			}

			// JSON 으로 넘어온 부분의 파싱환경 구축
			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

			String json = stb.toString();

			if (DataMng.getLogView().equals("1")) {
				Log.d("PPP", "커뮤니티 보기 json: " + json.toString());
			}
			JSONObject jsonObject = new JSONObject(json);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * POSTs the given sub_nut_idx, appended without encoding, to Nut_CommentDel.jsp; the reply is
	 * parsed only far enough to throw on non-JSON text.
	 */
	private void HttpCommDelete(String delete_sub_nut_idx) {

		try {
			URL u = new URL(CommonM.url_host
					+ "/Nut_CommentDel.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();
			sb.append("sub_nut_idx=").append(delete_sub_nut_idx);

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));
			out.write(sb.toString());
			out.flush();

			if (DataMng.getLogView().equals("1")) {
				Log.d("OOO", "코맨트 삭제: " + sb.toString());
			}

			// JSON 으로 넘어온 부분의 파싱환경 구축
			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

			String json = stb.toString();

			if (DataMng.getLogView().equals("1")) {
				Log.d("PPP", "커뮤니티 보기 json: " + json.toString());
			}

			JSONObject jsonObject = new JSONObject(json);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces all eight lists with new ones, then fills them from the print_data array one entry
	 * at a time, passing each field through strTrim.
	 */
	private void JsonParseComu(JSONObject jsonObject) {

		c_idx = new ArrayList<String>();
		name = new ArrayList<String>();
		thum_url = new ArrayList<String>();
		comment = new ArrayList<String>();
		like_cnt = new ArrayList<String>();
		share_cnt = new ArrayList<String>();
		delete = new ArrayList<String>();
		regdate = new ArrayList<String>();

		try {

			// A missing print_data key throws here and leaves all eight lists empty.
			JSONArray json_array = jsonObject.getJSONArray("print_data");

			for (int i = 0; i < json_array.length(); i++) {
				JSONObject now_obj = json_array.getJSONObject(i);

				// If entry 3 lacks c_share, the lists from c_idx through like_cnt reach size 4
				// while share_cnt, regdate and delete stay at 3, because the exception stops the
				// loop mid-entry.
				c_idx.add(strTrim(String.valueOf(now_obj.getString("c_idx"))));
				// Only fb_user_name goes through AES.decrypt before trimming.
				name.add(strTrim(AES.decrypt(String.valueOf(now_obj
						.getString("fb_user_name")))));
				thum_url.add(strTrim(String
						.valueOf(now_obj.getString("c_url"))));
				comment.add(strTrim(String.valueOf(now_obj
						.getString("c_comment"))));
				like_cnt.add(strTrim(String.valueOf(now_obj
						.getString("c_like"))));
				share_cnt.add(strTrim(String.valueOf(now_obj
						.getString("c_share"))));
				regdate.add(strTrim(String.valueOf(now_obj
						.getString("c_regdate"))));
				delete.add(strTrim(String.valueOf(now_obj
						.getString("c_delete"))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 문자열 Trim 처리
	private String strTrim(String val) {

		// Every value from JsonParseComu passes through here; a null val would throw, but
		// getString never returns null.
		String result_name = val.replaceAll(" ", " ");
		return result_name;

	}

	/* Android Back Keys */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the activity directly on key down; false is returned for every key and
		// super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	public void PopUp_AlertDialog(String val, boolean type) {

		// Uses the Holo light panel theme and offers a single OK button.
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel);

		aBuilder.setMessage(val);

		aBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The OK handler both dismisses and cancels the dialog, so any cancel
						// listener would also fire.
						dialog.dismiss();
						dialog.cancel();

					}
				});
		aBuilder.show();

	}
	
	
	public void onClick(View v) {
		
	}
	
	
	private void AlertDialogInstall() {
		
		// Asks for confirmation before installing; setCancelable(false) means Back cannot close
		// the dialog, so the user has to choose.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// 다이얼로그 메시지 설정
		alertDialogBuilder.setMessage("[" + nut_title + "] " + getString(R.string.nutinfo_install_msg1)).setCancelable(false).setPositiveButton(
				R.string.nutinfo_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// The progress bar is made visible and the activity finishes right away;
						// the download task keeps running after finish(), because an AsyncTask is
						// not tied to the activity lifecycle.
						mProgressDialog.setVisibility(View.VISIBLE);
						new UserInfoTaskAsync().execute();
						finish();

					}
				}).setNegativeButton(R.string.nutinfo_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(R.string.nutinfo_install_msg);
		alertDialog.setIcon(R.drawable.finish);

		alertDialog.show();
	}

	// Scrolling events
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	// Scrolling events
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * Posts ac_idx and nut_idx to Nut_PointAdd.jsp; it is the only helper here with timeouts, so a
	 * connection slower than 5 s or a reply gap over 1 s throws a SocketTimeoutException that the
	 * catch only prints.
	 */
	private void HttpPointAdd() {

		try {

			URL u = new URL(CommonM.url_host
					+ "/Nut_PointAdd.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();
			
			httpCon.setConnectTimeout(5000);
			httpCon.setReadTimeout(1000);
			
			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();

			sb.append("ac_idx=").append(ac_idx);
			sb.append("&nut_idx=").append(nut_idx);

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));

			out.write(sb.toString());
			
			out.flush();
			
			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

			Log.d("DDDDD", "sb.toStirng11111111111 : " + sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts nut_idx, ac_idx and AES.encrypt of the package to Nut_DownOK_n1.jsp, stores the
	 * returned nut_down_cnt, and writes it into the download label.
	 */
	private void NutDownUpCount() {

		try {

			URL u = new URL(CommonM.url_host
					+ "/Nut_DownOK_n1.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			// Unlike the other helpers, only the default cache setting is switched off here.
			httpCon.setDefaultUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();

			sb.append("nut_idx=").append(nut_idx);
			sb.append("&ac_idx=").append(ac_idx);

			/* 앱 유니크 패키지 */
			sb.append("&nut_package=").append(AES.encrypt(nut_package));

			// UTF8 is an accepted alias for UTF-8 in Java charset names.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF8"));
			out.write(sb.toString());
			out.flush();

			if (DataMng.getLogView().equals("1")) {
				Log.d("ZZZ", sb.toString());
			}

			/* Response */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF8"));
			String inLine;
			StringBuilder stb = new StringBuilder();

			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			String json = stb.toString();
			if (DataMng.getLogView().equals("1")) {
				Log.d("ZZZ", "json22 : " + json);
			}

			// Only a JSONException is printed here; anything else falls to the outer catch, whose
			// empty body leaves no trace.
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				String down_check = jsonObject.getString("nut_down_check");
				nut_down_cnt = jsonObject.getString("nut_down_cnt");

				
				// For nut_down_cnt 12 the label reads the nutinfo_download string, a space, 12,
				// then the nutinfo_count string with no space before it.
				txt_nut_download.setText(getString(R.string.nutinfo_download) + " " + nut_down_cnt + getString(R.string.nutinfo_count));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
		}

	}
	
	/**********************************************************************************
	 * HTTP Connect Need AsyncTask
	 ***********************************************************************************/

	private void SendAccessPage() {

		// 유저 정보 보내기

		try {

			// Logs an access to Nut_HomeAccessLog_n1.jsp with device number, model, nut_url and
			// email, each through AES.encrypt, plus ac_idx as it is; the reply is read and
			// discarded.
			URL u = new URL(CommonM.url_host
					+ "/Nut_HomeAccessLog_n1.jsp?");

			HttpURLConnection httpCon = (HttpURLConnection) u.openConnection();

			httpCon.setDefaultUseCaches(false);
			httpCon.setUseCaches(false);
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();

			sb.append("nut_user_mdn=").append(AES.encrypt(DataMng.getUserMdn()));
			sb.append("&nut_model=").append(AES.encrypt(DataMng.getUserModel()));
			sb.append("&nut_url=").append(AES.encrypt(nut_url));

			String inLine;
			StringBuilder stb;
			BufferedReader reader;
			String email = DataMng.getUserEmail();

			sb.append("&nut_user_email=").append(
					AES.encrypt(email));

			sb.append("&ac_idx=").append(ac_idx);

			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					httpCon.getOutputStream(), "UTF-8"));
			out.write(sb.toString());
			out.flush();

			/* Response */
			reader = new BufferedReader(new InputStreamReader(
					httpCon.getInputStream(), "UTF-8"));
			stb = new StringBuilder();

			while ((inLine = reader.readLine()) != null) {
				stb.append(inLine);
			}

			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	
	
	/* Async Task */
	private class PhotoDataPhotoAsyncTask extends
			AsyncTask<String, Integer, String> {
		/**
		 * The task exists only to show and then hide the progress bar around an empty background
		 * step.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);

		}

		protected String doInBackground(String... strings) {

			return null;
		}

		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			mProgressDialog.setVisibility(View.GONE);

		}
	};
	
	/* Click CntPlus Task */
	public class ClickAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Shows the progress bar, records a click for nut_idx through NutClickPlus under the
		 * NUTINFO label in the background, then hides the bar.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}
		
		protected String doInBackground(String... params) {
			NutClickPlus.NutBannerClickPlus("NUTINFO", nut_idx);
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			mProgressDialog.setVisibility(View.GONE);
			
		}
	}; 
	
	/* Async Task 다운로드 카운트 및 접속 기록 */
	private class UserPreViewTaskAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Creates a new UrlDownloader in the shared uid field, then reports the download count and
		 * the access log from the background thread.
		 */
		protected Void doInBackground(Void... Integers) {
			try {
				
				uid = new UrlDownloader();
				
				File clearData = new File(CommonM.SD_PATH_HOMENUT);

				if (!clearData.exists()) {
					try {
						// createNewFile makes an empty regular file, not a directory, and only
						// when nothing exists at that path yet.
						clearData.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Each call catches its own failures, so SendAccessPage still runs when
				// NutDownUpCount fails.
				NutDownUpCount();
				SendAccessPage();
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}
	}
	
	/* Async Task 어플설치 다운로드 */
	private class UserInfoTaskAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Downloads the APK to CommonM.SD_PATH_HOMENUT plus the package plus .apk, opens it with
		 * the package installer through an ACTION_VIEW intent, then reports the download.
		 */
		protected Void doInBackground(Void... Integers) {
			try {
				
				File clearData = new File(CommonM.SD_PATH_HOMENUT);
				
				if (!clearData.exists()) {
					try {
						clearData.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				try {
					// For a package of a.b the file is CommonM.SD_PATH_HOMENUT followed by
					// a.b.apk, and the intent below points at that same path.
					UrlDownloader.SaveApk(nut_apk_url, CommonM.SD_PATH_HOMENUT + nut_package + ".apk");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					
					intent.setDataAndType(
							Uri.fromFile(new File(CommonM.SD_PATH_HOMENUT + nut_package + ".apk")),
							"application/vnd.android.package-archive");
					
					// FLAG_ACTIVITY_NEW_TASK lets the installer start even though the launching
					// activity may already have finished.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(0, 0);
					// Runs only when SaveApk and startActivity returned without throwing; an
					// IOException skips the count.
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

	
	/* Async Task App Report */
		private class AppSingoAsyncTask extends AsyncTask<String, Integer, String> {
			/**
			 * Shows the progress bar while HttpSingoApp runs, then hides it and shows the
			 * nutinfo_singo_msg2 toast; HttpSingoApp catches all its own errors, so the toast
			 * appears even when the report failed.
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog.setVisibility(View.VISIBLE);

			}

			protected String doInBackground(String... strings) {
				HttpSingoApp();

				return null;
			}

			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				mProgressDialog.setVisibility(View.GONE);

				Toast.makeText(getApplicationContext(), R.string.nutinfo_singo_msg2,
						Toast.LENGTH_SHORT).show();

			}
		};

		
		/* Async Task App Delete */
		private class AppDelAsyncTask extends AsyncTask<String, Integer, String> {
			/**
			 * Shows the progress bar and runs HttpDeleteApp in the background; onPostExecute does
			 * nothing beyond the framework call.
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog.setVisibility(View.VISIBLE);

			}

			protected String doInBackground(String... strings) {
				HttpDeleteApp();

				return null;
			}

			protected void onPostExecute(String result) {

				super.onPostExecute(result);

			}
		};
		
	/**
	 * Confirms a report of the item; Yes starts AppSingoAsyncTask and No cancels, and the dialog
	 * cannot be closed with Back.
	 */
	private void AlertDialogSingo() { 
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// 다이얼로그 메시지 설정
		alertDialogBuilder.setMessage("[" + nut_title + "] " + getString(R.string.nutinfo_singo_msg1)).setCancelable(false).setPositiveButton(
				R.string.nutinfo_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						new AppSingoAsyncTask().execute();
					}
				}).setNegativeButton(R.string.nutinfo_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(R.string.nutinfo_singo_msg);
		alertDialog.setIcon(R.drawable.finish);

		alertDialog.show();
	}

	/**
	 * Confirms deletion; Yes opens MainActivity with request code 1, starts the delete request,
	 * then finishes this activity with no transition animation.
	 */
	private void AlertDialogDelete() {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// 다이얼로그 메시지 설정
		alertDialogBuilder.setMessage("[" + nut_title + "]" + getString(R.string.nutinfo_delete_msg1)).setCancelable(false).setPositiveButton(
				R.string.nutinfo_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.d("OOO", "삭제확인");
						Intent intent = new Intent(NutQR.this, MainActivity.class);

						// Since finish() follows, no result for request code 1 ever comes back to
						// this instance.
						startActivityForResult(intent, 1);

						// The delete task keeps running after finish(), since it is not tied to
						// the activity lifecycle.
						new AppDelAsyncTask().execute();
						finish();
						overridePendingTransition(0, 0);

					}
				}).setNegativeButton(R.string.nutinfo_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(getString(R.string.nutinfo_delete_msg));
		alertDialog.setIcon(R.drawable.finish);

		alertDialog.show();
	}

	
	
	/* Activity Result */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every result straight to the framework; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	// ArrayList Clear
	private void SetArrayClear() {
		
		// Needs SetArrayNew to have run first; each list is emptied in place, so any holder of a
		// reference sees it empty.
		sub_nut_idx.clear();
		sub_ac_idx.clear();
		sub_user_email.clear();
		sub_user_pic.clear(); 
		sub_nut_comment.clear();
		sub_nut_regdate.clear();
	}

	private void SetArrayNew() {

		// Assigns new empty lists, dropping any earlier ones, without touching lists already
		// handed out.
		sub_nut_idx = new ArrayList<String>();
		sub_ac_idx = new ArrayList<String>();
		sub_user_email = new ArrayList<String>();
		sub_user_pic = new ArrayList<String>();
		sub_nut_comment = new ArrayList<String>();
		sub_nut_regdate = new ArrayList<String>();

	}

	
	
}
