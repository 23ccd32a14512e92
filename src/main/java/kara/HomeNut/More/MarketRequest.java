/*
 * Shows a market-registration notice screen whose texts come from the server. onCreate builds the
 * header, close button, action button, title and scrollable body in setTopUI, then starts
 * GetMarketMsgAsyncTask. In the background, GetMsg reads a title and HTML body from one endpoint,
 * and GetMsgTM fetches two short texts by index. onPostExecute then puts all four into the views
 * on the UI thread. Tapping the action button shows the body in a confirmation dialog, and
 * confirming opens MarketRequestOK.
 */
package kara.HomeNut.More;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MarketRequest extends Activity {
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static Activity _MarketRequest;
	private TextView top_q_text;
	private TextView q_text_title;
	private TextView q_text;
	private TextView new_q_write_btn;
	private String top_msg;
	private String mid_msg;
	/**
	 * Starts empty so that Html.fromHtml in AlertDialogMsg has a string if the button is tapped
	 * before the fetch finishes or after it fails.
	 */
	private String m_content = "";
	private String m_title;
	DisplayMetrics metrics;
	Typeface face;
	Typeface face_bold;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_reg);
		_MarketRequest = this;
		new DataMng(this);
		new ChangePx(this);
		
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		
		wm.getDefaultDisplay().getMetrics(metrics);
		// Only logs values. The metrics field filled just above is not read by ScreenClac.
		ScreenClac();
		
		setTopUI();
		// setTopUI must run first, because onPostExecute writes into the TextViews it looks up.
		new GetMarketMsgAsyncTask().execute();

	}
	
public class GetMarketMsgAsyncTask extends AsyncTask<String, Integer, String> {
		
		protected void onPreExecute() { super.onPreExecute(); }
		
		/**
		 * Runs off the UI thread because all three fetches are blocking network calls. The fields
		 * they set are read only in onPostExecute, after this method returns.
		 */
		protected String doInBackground(String... arg0) {
			GetMsg();
			// Index 295 gives the header text, which is also the dialog title. Index 296 gives the
			// action button's label.
			top_msg = GetMsgTM("295");
			mid_msg = GetMsgTM("296");
			if(DataMng.getLogView().equals("1")){
				Log.d("DDDDD", "top_msg : " + top_msg);
				Log.d("DDDDD", "mid_msg : " + mid_msg);
			}
			return null;
		}
		
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			q_text_title.setText(m_title);
			// The body is rendered as HTML, so markup in BBS_content becomes styled text.
			q_text.setText(Html.fromHtml(m_content));
			top_q_text.setText(top_msg);
			new_q_write_btn.setText(mid_msg);
		}
	}
	
	private void setTopUI() {
		FrameLayout top_linear = (FrameLayout) findViewById(R.id.q_top_linear);
		top_linear.getLayoutParams().height = ChangePx.Change_px(90);
		
		top_q_text = (TextView) findViewById(R.id.top_q_text);
		top_q_text.setTypeface(face_bold);
		top_q_text.setTextColor(Color.parseColor("#ffffff"));
		top_q_text.setShadowLayer(1.0f, 0.0f, 1.0f, Color.parseColor("#ffb8d4"));
		// COMPLEX_UNIT_PX takes the size in raw pixels that ChangePx has
		// already scaled.
		top_q_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		top_q_text.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		ImageView btn_close = (ImageView) findViewById(R.id.btn_close);
		((FrameLayout.LayoutParams)btn_close.getLayoutParams()).setMargins(0, 0, ChangePx.Change_px(20), 0);
		((btn_close.getLayoutParams())).width = ChangePx.Change_px(60);
		((btn_close.getLayoutParams())).height = ChangePx.Change_px(60);
		
		btn_close.setBackgroundResource(R.drawable.windows_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});
		
		new_q_write_btn = (TextView) findViewById(R.id.new_q_write_btn);

		((LinearLayout.LayoutParams) new_q_write_btn.getLayoutParams()).setMargins(0, ChangePx.Change_px(50), 0, 0);
		// Setting the same params object again makes the view apply the changed margin.
		new_q_write_btn.setLayoutParams(new_q_write_btn.getLayoutParams());
		new_q_write_btn.getLayoutParams().width = ChangePx.Change_px(565);
		new_q_write_btn.getLayoutParams().height = ChangePx.Change_px(70);
		
		new_q_write_btn.setBackgroundColor(Color.parseColor("#ff2e81"));
		new_q_write_btn.setTextColor(Color.parseColor("#ffffff"));
		new_q_write_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		new_q_write_btn.setTypeface(face_bold);
		new_q_write_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				AlertDialogMsg();
			}
		});
		
		q_text_title = (TextView) findViewById(R.id.q_text_title);
		
		((LinearLayout.LayoutParams) q_text_title.getLayoutParams()).setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), 0, 0);;
		q_text_title.setLayoutParams(q_text_title.getLayoutParams());
		q_text_title.setTextColor(Color.parseColor("#ff0000"));
		q_text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		q_text_title.setTypeface(face);

		ScrollView scroll = (ScrollView) findViewById(R.id.q_text_scroll);
		((LinearLayout.LayoutParams) scroll.getLayoutParams()).setMargins(ChangePx.Change_px(15), ChangePx.Change_px(30), ChangePx.Change_px(10), 0);
		
		q_text = (TextView) findViewById(R.id.q_text);
		q_text.setTextColor(Color.parseColor("#676767"));
		q_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		q_text.setTypeface(face);
	}
	
	/**
	 * Confirmation dialog that cannot be dismissed by touching outside it. "Yes" opens
	 * MarketRequestOK with no transition animation and leaves this screen underneath. "No" just
	 * closes the dialog.
	 */
	private void AlertDialogMsg() {
		Spanned msg_reg = null;
		msg_reg = Html.fromHtml(m_content);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 여기서 부터는 알림창의 속성 설정
		builder.setMessage(msg_reg)
		       .setCancelable(false) // 다른 부분 터치 불가능 
		   		.setPositiveButton(getString(R.string.more_market_reg_yes), new DialogInterface.OnClickListener() { // 버튼1 (예)
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					Intent intent = new Intent(getApplicationContext(), MarketRequestOK.class);
					startActivity(intent);
					overridePendingTransition(0,0);
				}
		   }).setNegativeButton(getString(R.string.more_market_reg_no), new DialogInterface.OnClickListener() { // 버튼2 (아니오)
		   			@Override
		   			public void onClick(DialogInterface dialog, int which) {
		   				dialog.cancel();
		   			}
		   });
		AlertDialog alert = builder.create();// 알림창 객체 생성 
		alert.setTitle(top_msg);
		alert.setIcon(R.drawable.finish);
		alert.show();
	}
	
	private void GetMsg() {
		try{
			// Sends an empty form body by POST, reads the UTF-8 reply and parses it as JSON. Any
			// failure, whether network, parsing or a missing key, is only printed and leaves
			// m_title and m_content as they were.
			URL url = new URL(CommonM.url_host + "/Nut_MarketMsg.jsp");
    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			StringBuffer buffer = new StringBuffer();
			buffer.append("");
			
			OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			PrintWriter pw = new PrintWriter(writer);
			pw.write(buffer.toString());
			pw.flush();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String str;
			// readLine drops line breaks, so a reply spread over several lines is joined before
			// JSON parsing.
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}
			
			str = builder.toString();
			
			JSONObject json = new JSONObject(str);
			m_title = json.getString("BBS_title");
			m_content = json.getString("BBS_content");
			if(DataMng.getLogView().equals("1")){
				Log.d("OOO", "m_title : " + m_title); 
				Log.d("OOO", "m_content : " + m_content);
			}
			
		}catch (Exception e){ e.printStackTrace(); }
	}
	
	private String GetMsgTM(String b_idx){
		String tm_msg = null;
		try {				
			// Jsoup sends b_idx as a query parameter, and text() reduces the reply to its visible
			// text, which is expected to be a JSON object with market_txt.
			String tm= Jsoup.connect(CommonM.url_host + "/Nut_MarketTxt_TM.jsp").data("b_idx", b_idx).get().text();
			JSONObject json = new JSONObject(tm);
			tm_msg = json.getString("market_txt");
		} catch(Exception e){ e.printStackTrace(); }
		// Null on any failure, so the view that receives it shows no text.
		return tm_msg;
	}

	private void ScreenClac() {
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Divides pixel counts by dots per inch to get inches. For example, 1920 pixels at 480 dpi
        // gives 4.0.
        float heightDpi = dm.heightPixels / dm.xdpi;
        float widthDpi = dm.widthPixels / dm.ydpi;

        Log.d("OOOOO", "height : " + heightDpi);
        Log.d("OOOOO", "width : " + widthDpi);

	}
	
}
