/*
 * Shows the signed-in user's point balance, a server-supplied image and an HTML message on a
 * full-screen page. onCreate sets up fonts, screen metrics and the shared image loader, then
 * starts a background task. That task calls getPointValue, which POSTs the account index and
 * language, parses the JSON reply and stores it in fields. Back on the UI thread, setTopUI sizes
 * and styles each view from those fields. The image loader must be set up before setTopUI runs,
 * because setTopUI loads the image through it.
 */
package kara.HomeNut.More;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.NumberFormat;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.LogView;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONObject;

public class MyInfo extends Activity
{

Typeface face_bold;
Typeface face;
DisplayMetrics metrics;
public static Activity _MoreActivity;
public static Activity _MyInfo;
private ImageLoader imageLoader;
private DisplayImageOptions options;

/**
 * Parsed from the reply but only written to the debug log.
 */
private int nut_point_hap = 0;
/**
 * The balance shown on screen. The payout button compares it against 10000.
 */
private int nut_point = 0;
/**
 * Image URL from the reply. It stays null if the request fails before this key is parsed.
 */
private String nut_point_img = null;
private String nut_content = "";

/**
 * Screen size kept as decimal strings. ImageLoaderSetting parses them back into ints for the
 * memory-cache size limits.
 */
private String strDisInfo_width = null;
private String strDisInfo_height = null;

private String ac_idx = null;
private String nut_lang = null;

/**
 * Uses the default locale's grouping, so in a comma-grouping locale 1234567 is shown as 1,234,567.
 */
private NumberFormat nf = NumberFormat.getNumberInstance();

@Override
protected void onCreate(Bundle savedInstanceState)
{
	// Android requires window features to be requested before setContentView, so this call has to
	// come first.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.more_myinfo);

	// Adds this activity to the shared LogView list and the static field below, so other code can
	// reach this instance.
	LogView.actList.add(this);
	_MyInfo = MyInfo.this;

	// These helpers are constructed with this activity before any DataMng getter or
	// ChangePx.Change_px call in this class.
	new DataMng(this);
	new ChangePx(this);
	
	face = Typefaces.get(this.getApplicationContext(), "myfont"); 
	face_bold = Typefaces.get_bold(this.getApplicationContext(), "myfont");
	
	metrics = new DisplayMetrics();
	WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);

	// Both values are read once here, on the UI thread, and later sent as the POST form fields.
	ac_idx = DataMng.getAc_idx();

	nut_lang = DataMng.getLanguage();
	
	// This sets the imageLoader field. setTopUI dereferences it, so this call must run before the
	// task below is started.
	ImageLoaderSetting();
	
	// The request runs in the background and must finish before setTopUI, which reads nut_point,
	// nut_point_img and nut_content. If the request fails, these keep their defaults: 0, null and "".
	new AsyncTask<String, Integer, String>() {
		@Override
		protected String doInBackground(String... params) {
			getPointValue(nut_lang);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			setTopUI();
		}
	}.execute();
}

/**
 * Runs only from onPostExecute, on the UI thread, once the fields hold either parsed values or
 * their defaults. Every pixel size goes through ChangePx.Change_px, so the literal numbers are
 * layout units for that helper, not raw pixels.
 */
private void setTopUI()
{
	
	FrameLayout q_top_linear =(FrameLayout)findViewById(R.id.q_top_linear);
	q_top_linear.getLayoutParams().height = ChangePx.Change_px(90);

	TextView top_q_text = (TextView)findViewById(R.id.top_q_text);
	top_q_text.setTypeface(face_bold);
	top_q_text.setTextColor(Color.parseColor("#ffffff"));
	top_q_text.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
	top_q_text.setGravity(Gravity.CENTER);
	top_q_text.setText(getString(R.string.more_money));
	top_q_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
	
	// The close button only finishes this activity. No result is returned to the caller.
	final ImageView btn_close = (ImageView)findViewById(R.id.btn_close);
	FrameLayout.LayoutParams btn_close_params = (FrameLayout.LayoutParams)btn_close.getLayoutParams();
	btn_close_params.setMargins(0, 0, ChangePx.Change_px(20), 0);
	btn_close.getLayoutParams().width = ChangePx.Change_px(60);
	btn_close.getLayoutParams().height = ChangePx.Change_px(60);
	btn_close.setBackgroundResource(R.drawable.windows_close);
	btn_close.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			finish();
		}
	});
	
	final ImageView imageview_title1 = (ImageView)findViewById(R.id.imageview_title1);
	LinearLayout.LayoutParams imageview_title = (LinearLayout.LayoutParams)imageview_title1.getLayoutParams();
	imageview_title.setMargins(0, ChangePx.Change_px(30), 0, 0);
	imageview_title.width = LinearLayout.LayoutParams.FILL_PARENT;
	imageview_title.height = ChangePx.Change_px(500);
	imageview_title1.setScaleType(ScaleType.FIT_CENTER);
	
	// The image is fetched asynchronously. The bitmap is applied only when loading completes, so
	// on failure the view keeps whatever it already showed.
	imageLoader.loadImage(nut_point_img, new SimpleImageLoadingListener() 
	{
	  @Override
	  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	  {
		  imageview_title1.setImageBitmap(loadedImage);
	  }
	});


	// This TextView is looked up by the id txt_title4, and the next one by txt_title_point4.
	TextView txt_title3 = (TextView)findViewById(R.id.txt_title4);
	LinearLayout.LayoutParams txt_title3_margin = (LinearLayout.LayoutParams)txt_title3.getLayoutParams();
	txt_title3_margin.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, 0);
	txt_title3.setLayoutParams(txt_title3_margin);
	txt_title3.setTextColor(Color.parseColor("#676767"));
	txt_title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
	txt_title3.setTypeface(face_bold);
	txt_title3.setText(getString(R.string.more_money_current));

	TextView txt_title_point3 = (TextView)findViewById(R.id.txt_title_point4);
	LinearLayout.LayoutParams txt_title_point3_margin = (LinearLayout.LayoutParams)txt_title_point3.getLayoutParams();
	txt_title_point3_margin.setMargins(ChangePx.Change_px(100), ChangePx.Change_px(10), 0, 0);
	txt_title_point3.setLayoutParams(txt_title_point3_margin);
	txt_title_point3.setTextColor(Color.parseColor("#cc9900"));
	txt_title_point3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
	txt_title_point3.setTypeface(face_bold);
	// With nut_point = 25000 in a comma-grouping locale, this shows "￦25,000". With the default of
	// 0 it shows "￦0".
	txt_title_point3.setText("￦" + nf.format(nut_point));
	
	
	TextView txt_info = (TextView)findViewById(R.id.txt_info);
	LinearLayout.LayoutParams txt_info_margin = (LinearLayout.LayoutParams)txt_info.getLayoutParams();
	txt_info_margin.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(15), 0, ChangePx.Change_px(20));
	txt_info.setLayoutParams(txt_info_margin);
	txt_info.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
	txt_info.setTypeface(face);
	txt_info.setTextColor(Color.parseColor("#0099ff"));
	txt_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
	// The message is rendered as HTML markup. An empty string from a failed request gives an empty
	// text.
	txt_info.setText(Html.fromHtml(nut_content));

	
	final TextView new_q_write_btn = (TextView)findViewById(R.id.new_q_write_btn);
	LinearLayout.LayoutParams new_q_write_btn_margin = (LinearLayout.LayoutParams)new_q_write_btn.getLayoutParams();
	new_q_write_btn_margin.setMargins(0, ChangePx.Change_px(50), 0, 0);
	new_q_write_btn.setLayoutParams(new_q_write_btn_margin);
	new_q_write_btn.getLayoutParams().width = ChangePx.Change_px(565);
	new_q_write_btn.getLayoutParams().height = ChangePx.Change_px(70);
	new_q_write_btn.setBackgroundColor(Color.parseColor("#ff2e81"));
	new_q_write_btn.setTextColor(Color.parseColor("#ffffff"));
	new_q_write_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
	new_q_write_btn.setTypeface(face_bold);
	new_q_write_btn.setText(getString(R.string.more_money_request));
	// This color state list replaces the plain white set a few lines above, so the text color can
	// change with the button's state.
	new_q_write_btn.setTextColor(getResources().getColorStateList(R.color.text_select_white));
	new_q_write_btn.setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			// Too few points to request a payout
			if(nut_point < 10000)
			{
				Toast.makeText(MyInfo.this, getString(R.string.more_money_point_no), Toast.LENGTH_SHORT).show();
			}
		}
	});


}


/**
 * Runs on the background thread. It writes only the four result fields, which setTopUI reads after
 * onPostExecute.
 */
private void getPointValue(String nut_lang)
{
	StringBuilder jsonHtml = new StringBuilder();
	try {
		// The body is sent as a form-encoded POST. The trailing "?" is part of the path string,
		// and no query parameters follow it.
		URL phpUrl = new URL(CommonM.url_host + "/Nut_PointView_n1.jsp?");                
		HttpURLConnection conn = (HttpURLConnection)phpUrl.openConnection();
		conn.setDefaultUseCaches(false);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		
		conn.setRequestMethod("POST");
		conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		StringBuffer buffer = new StringBuffer();
		// The values are joined as is. For example, ac_idx 7 and language "ko" produce the body
		// ac_idx=7&nut_lang=ko.
		buffer.append("ac_idx=" + ac_idx)
		.append("&nut_lang=" + nut_lang) ;
		
		OutputStreamWriter outStream = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
		PrintWriter writer = new PrintWriter(outStream);
		writer.write(buffer.toString());
		// Flushing sends the body. getInputStream below then waits for the server's reply.
		writer.flush();
		
		InputStreamReader tmp = new InputStreamReader(conn.getInputStream(), "UTF-8");
		

		BufferedReader reader = new BufferedReader(tmp);
		String str;

		// readLine drops line breaks, so a JSON reply spread over several lines is joined into one
		// string before parsing.
		while ((   str = reader.readLine())    !=   null  ) {  
			jsonHtml.append(str);  
		 }
		String receiveMsg = jsonHtml.toString();
		
		// A reply that is not JSON, or that lacks a key, throws and lands in the last catch.
		// Fields are assigned in order, so any that were set before the failing key keep their new
		// values.
		JSONObject json = new JSONObject(receiveMsg);
		
		// getInt already returns an int. Turning it into a string and parsing it back yields the
		// same number.
		nut_point_hap = Integer.parseInt(json.getInt("nut_point_hap") + "");
		nut_point = Integer.parseInt(json.getInt("nut_point") + "");
		nut_point_img = json.getString("nut_point_img");
		nut_content = json.getString("nut_content");

		// Logging depends on a stored flag equal to "1". This comparison runs only after all four
		// fields have parsed.
		if(DataMng.getLogView().equals("1"))
		{
		Log.d("AAAAA","nut_point_hap : " + nut_point_hap);	
		Log.d("AAAAA","nut_point : " + nut_point);	
		}
		
	}catch (MalformedURLException e) {

		e.printStackTrace();
	
	} catch (IOException e) {
	
		e.printStackTrace();
	
	} catch(Exception e){
	
		e.printStackTrace();
	}
}


/**
 * Builds the process-wide ImageLoader configuration and the display options. It must run on the UI
 * thread before any image is loaded.
 */
private void ImageLoaderSetting()
{

	try {
		// Reads the display size in pixels. The max width and height below are taken from it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		strDisInfo_width = String.valueOf(dm.widthPixels);
		strDisInfo_height = String.valueOf(dm.heightPixels);
	} 
	catch(Exception e)
	{ 
		Log.d("","" + e ); 
	}
	
	imageLoader = ImageLoader.getInstance();

	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
	.memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height)) // max width, max height，即保存的每个缓存文件的最大长宽
	.threadPoolSize(3) //线程池内加载的数量
	.threadPriority(Thread.NORM_PRIORITY - 1) 
	.denyCacheImageMultipleSizesInMemory()
	.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache implementation/你可以通过自己的内存缓存实现
	.discCacheFileNameGenerator(new HashCodeFileNameGenerator())//将保存的时候的URI名称用哈希码命名
	 .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	.build();//开始构建
	// The configuration takes effect on the shared singleton, the same instance stored in
	// imageLoader above.
	ImageLoader.getInstance().init(config);

	// While loading, the stub image is shown. A null or failed URI shows the finish drawable, and
	// loaded images fade in over 1000 ms.
	options = new DisplayImageOptions.Builder()   
	.showStubImage(R.drawable.stub_image) // 设置图片下载期间显示的图片
	.showImageForEmptyUri(R.drawable.finish) // 设置图片Uri为空或是错误的时候显示的图片
	.resetViewBeforeLoading()
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
	.delayBeforeLoading(50)
	.cacheInMemory() // 设置下载的图片是否缓存在内存中 
	.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中 
	.displayer(new FadeInBitmapDisplayer(1000)) // 可以在下载的时候加个渐显的动画，是否图片加载好后渐入的动画时间
	.build();//开始构建
}

}
