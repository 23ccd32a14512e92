/*
 * Shows a form for a request with four fields (contact number, app name, email and notes) and
 * sends it to the server, then shows a confirmation dialog that moves on to the PayIntent screen.
 * onCreate builds the UI, caches the user data and starts GetMarketMsgAsyncTask, which fetches
 * three server texts on a background thread: the notes hint, the dialog message and the title. The
 * fields market_txt, market_txt_ok and top_msg are written on that thread and read later on the UI
 * thread. When the button is tapped, onClick checks the fields and copies them into the r_ fields;
 * SendOrderListTask then calls SendToMarket in the background, which reads those fields together
 * with ac_idx.
 */
package kara.HomeNut.More;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import kara.HomeNut.Pay.PayIntent;
import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FinishActivity;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MarketRequestOK  extends Activity implements View.OnClickListener{
	
	/**
	 * Holds the most recently created instance so that code outside this class can reach it; each
	 * onCreate overwrites it.
	 */
	public static Activity _MarketRequestOK;
	
	
	Typeface face;
	Typeface face_bold;
	DisplayMetrics metrics;
	private int heightPixel;
	
	Spinner cate_spin;
	ArrayAdapter<CharSequence> adspin;
	
	private TextView top_inqure_text;
    private EditText mdn_edit;
    private EditText app_edit;
    private EditText email_edit;
    private EditText ask_edit;
	private String r_mdn;
	private String r_app;
	private String r_email;
	private String r_ask;
	
	Toast t;
	
	
	
	String FACEBOOK_NAME, FacebookID;
	public static SharedPreferences pref;
	/**
	 * Sent unencrypted as the first form value; it stays "" until GetUserInfo sets it from
	 * DataMng.
	 */
	private String ac_idx = "";
	private String nut_email;
	private String nut_mdn;
	private String nut_regid;
	private String nut_version;
	private String nut_model;
	
	ProgressBar mProgressDialog;
	
	/**
	 * Starts as "" so Html.fromHtml in GetMarketMsgAsyncTask gets an empty string, not null, when
	 * RequestMarketTxt fails.
	 */
	private String market_txt = "";

	/**
	 * Dialog body text; like market_txt it stays "" when RequestMarketMsg fails, so the dialog
	 * then shows an empty message.
	 */
	private String market_txt_ok = "";
	/**
	 * Title text from GetMsgTM; it stays null when that call fails.
	 */
	private String top_msg;

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this line
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_market_ok);
		
		// Set before anything else runs, so the static reference is valid for the whole life of
		// this screen.
		_MarketRequestOK = MarketRequestOK.this;
		
		// Created before any static DataMng or ChangePx call below reads from them.
		new DataMng(this);
		
		new ChangePx(this);
		
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		
		metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getMetrics(metrics);
        
        getIntent();
        
        mProgressDialog = (ProgressBar) findViewById(R.id.ask_regist_progressBar);
        
        // Stays hidden until SendOrderListTask.onPreExecute shows it.
        mProgressDialog.setVisibility(View.INVISIBLE);
        
        
        t = Toast.makeText(MarketRequestOK.this, getString(R.string.more_market_in_toast_1), Toast.LENGTH_SHORT);
        	
        
        // market_txt (the hint) and market_txt_ok (the send task's dialog) are fetched by
        // GetMarketMsgAsyncTask, which runs before any send task.
        GetUserInfo();
        // The setup methods must run before the task below starts, because its onPostExecute
        // writes to top_inqure_text and ask_edit, which they assign.
        setTopUI();
        setInputUI();
        setCompleteWriteBtn();
        
        // Started once per onCreate. If the user sends before the task finishes, the dialog may
        // show market_txt_ok while it is still empty.
        new GetMarketMsgAsyncTask().execute();
        
        
        
		
	}


	private void setTopUI()
	{
		// Sizes are given in layout units and go through ChangePx.Change_px before they are
		// applied as pixel values.
		int top_inqure_height=90;
		int top_inqure_v_height=60;
		int top_text_size =28;
		
		FrameLayout top_inqure_linear=(FrameLayout) findViewById(R.id.inqure_top_linear);
		top_inqure_linear.getLayoutParams().height=ChangePx.Change_px(top_inqure_height);
		
		top_inqure_text = (TextView) findViewById(R.id.top_inqure_text);
		top_inqure_text.setTypeface(face_bold);
		top_inqure_text.setTextColor(Color.parseColor("#ffffff"));
		top_inqure_text.setShadowLayer(1.0f,0.0f,1.0f,Color.parseColor("#ffb8d4"));
		// COMPLEX_UNIT_PX makes the converted value count as raw pixels instead of being scaled
		// again as sp.
		top_inqure_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(top_text_size));
		top_inqure_text.setGravity(Gravity.CENTER);
		// Placeholder title; GetMarketMsgAsyncTask.onPostExecute replaces it with top_msg.
		top_inqure_text.setText(getString(R.string.more_reg_title));
		
		
		ImageView top_inqure_close=(ImageView) findViewById(R.id.btn_close);
		FrameLayout.LayoutParams top_inqure_cls_param=(FrameLayout.LayoutParams) top_inqure_close.getLayoutParams();
		top_inqure_cls_param.setMargins(0, 0, ChangePx.Change_px(20), 0);
		top_inqure_close.getLayoutParams().width=ChangePx.Change_px(top_inqure_v_height);
		top_inqure_close.getLayoutParams().height=ChangePx.Change_px(top_inqure_v_height);
		top_inqure_close.setBackgroundResource(R.drawable.windows_close);
		top_inqure_close.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Closes the screen without sending anything.
				finish();				
			}
		});
		
		
	}
	
	/**
	 * Lays out four rows, each a label and an edit box in one FrameLayout. Labels start at
	 * txt_left and edits at edit_left, so each edit sits to the right of its label. Only the
	 * contact and email edits get starting text.
	 */
	private void setInputUI(){
		
		
		int frame_margin = 10;
		int top_margin = 30;
		int txt_left = 40;
		int edit_text_width = 400;
		int edit_height =80;
		int txt_size = 24;
		int edit_left = 155;
		
	
		
		FrameLayout ask_mdn_frame=(FrameLayout) findViewById(R.id.mdn_frame);
		LinearLayout.LayoutParams frame_mdn_param=(LinearLayout.LayoutParams) ask_mdn_frame.getLayoutParams();
		frame_mdn_param.setMargins(0, ChangePx.Change_px(top_margin), 0,0);
		ask_mdn_frame.setLayoutParams(frame_mdn_param);
		
		
		TextView mdn_text=(TextView) findViewById(R.id.mdn_txt);
		FrameLayout.LayoutParams ask_mdn_param=(FrameLayout.LayoutParams) mdn_text.getLayoutParams();
		ask_mdn_param.setMargins(ChangePx.Change_px(txt_left), 0,0, 0);
		ask_mdn_param.height=ChangePx.Change_px(edit_height);
		mdn_text.setLayoutParams(ask_mdn_param);
		mdn_text.setTypeface(face);
		mdn_text.setTextColor(Color.parseColor("#5c5c5c"));
		mdn_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		mdn_text.setText(getString(R.string.more_market_in_txt_1));
		
		
		
		
		mdn_edit=(EditText) findViewById(R.id.mdn_edit);
		mdn_edit.getLayoutParams().width=ChangePx.Change_px(edit_text_width);
		FrameLayout.LayoutParams mdn_param=(FrameLayout.LayoutParams) mdn_edit.getLayoutParams();
		mdn_param.setMargins(ChangePx.Change_px(edit_left), 0,0,0);
		mdn_param.height=ChangePx.Change_px(edit_height);
		mdn_edit.setLayoutParams(mdn_param);
		mdn_edit.setTypeface(face);
		mdn_edit.setTextColor(Color.parseColor("#5c5c5c"));
		mdn_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		// Pre-filled with the device phone number; SendToMarket also sends DataMng.getUserMdn as a
		// separate value.
		mdn_edit.setText(CommonM.getPhoneNumber(this));
		mdn_edit.setBackgroundResource(R.drawable.et_round);
		
		
		
		FrameLayout ask_app_frame=(FrameLayout) findViewById(R.id.app_frame);
		LinearLayout.LayoutParams frame_app_param=(LinearLayout.LayoutParams) ask_app_frame.getLayoutParams();
		frame_app_param.setMargins(0, ChangePx.Change_px(frame_margin), 0,0);
		
		TextView app_text=(TextView) findViewById(R.id.app_txt);
		FrameLayout.LayoutParams app_param=(FrameLayout.LayoutParams) app_text.getLayoutParams();
		app_param.setMargins(ChangePx.Change_px(txt_left), 0,0, 0);
		app_param.height=ChangePx.Change_px(edit_height);
		app_text.setLayoutParams(app_param);
		app_text.setTypeface(face);
		app_text.setTextColor(Color.parseColor("#5c5c5c"));
		app_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		app_text.setText(getString(R.string.more_market_in_txt_2));
		
		
		app_edit=(EditText) findViewById(R.id.app_edit);
		app_edit.getLayoutParams().width=ChangePx.Change_px(edit_text_width);
		FrameLayout.LayoutParams app_edit_param=(FrameLayout.LayoutParams) app_edit.getLayoutParams();
		app_edit_param.setMargins(ChangePx.Change_px(edit_left), 0,0, 0);
		app_edit_param.height=ChangePx.Change_px(edit_height);
		app_edit.setTypeface(face);
		app_edit.setTextColor(Color.parseColor("#5c5c5c"));
		app_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		app_edit.setHint(getString(R.string.more_market_in_hint_1));	
		app_edit.setBackgroundResource(R.drawable.et_round);
		
		FrameLayout ask_email_frame=(FrameLayout) findViewById(R.id.email_frame);
		LinearLayout.LayoutParams frame_email_param=(LinearLayout.LayoutParams) ask_email_frame.getLayoutParams();
		frame_email_param.setMargins(0, ChangePx.Change_px(frame_margin), 0,0);
		
		TextView ask_email_text=(TextView) findViewById(R.id.email_txt);
		FrameLayout.LayoutParams ask_email_param=(FrameLayout.LayoutParams) ask_email_text.getLayoutParams();
		ask_email_param.setMargins(ChangePx.Change_px(txt_left), 0,0, 0);
		ask_email_text.setLayoutParams(ask_email_param);
		ask_email_text.setTypeface(face);
		ask_email_text.setTextColor(Color.parseColor("#5c5c5c"));
		ask_email_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		ask_email_text.setText(getString(R.string.more_market_in_txt_3));
		
		
		email_edit=(EditText) findViewById(R.id.email_edit);
		email_edit.getLayoutParams().width=ChangePx.Change_px(edit_text_width);		
		FrameLayout.LayoutParams email_param=(FrameLayout.LayoutParams) email_edit.getLayoutParams();
		email_param.setMargins(ChangePx.Change_px(edit_left), 0,0,0);
		email_param.height=ChangePx.Change_px(edit_height);
		email_edit.setTypeface(face);
		email_edit.setTextColor(Color.parseColor("#5c5c5c"));
		email_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		email_edit.setBackgroundResource(R.drawable.et_round);
		// Pre-filled with the stored account email; the user may change it before sending.
		email_edit.setText(DataMng.getUserEmail());
		
		
		
		FrameLayout ask_text_frame=(FrameLayout) findViewById(R.id.asktext_frame);
		LinearLayout.LayoutParams ask_text_linear=(LinearLayout.LayoutParams) ask_text_frame.getLayoutParams();
		ask_text_linear.setMargins(0, ChangePx.Change_px(frame_margin), 0,0);
		ask_text_frame.setLayoutParams(ask_text_linear);
		
		
		TextView ask_txt=(TextView) findViewById(R.id.ask_txt);
		FrameLayout.LayoutParams ask_param=(FrameLayout.LayoutParams) ask_txt.getLayoutParams();
		ask_param.setMargins(ChangePx.Change_px(txt_left), 0,0, 0);
		ask_txt.setLayoutParams(ask_param);
		ask_txt.setTypeface(face);
		ask_txt.setTextColor(Color.parseColor("#5c5c5c"));
		ask_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		ask_txt.setText(getString(R.string.more_market_in_txt_4));		
		
		
        ask_edit=(EditText) findViewById(R.id.ask_edit);
        ask_edit.getLayoutParams().width=ChangePx.Change_px(edit_text_width);
        FrameLayout.LayoutParams ask_edit_param=(FrameLayout.LayoutParams) ask_edit.getLayoutParams();
        ask_edit_param.setMargins(ChangePx.Change_px(edit_left), 0,0,0);
        ask_edit.setLayoutParams(ask_edit_param);	
		ask_edit.setTypeface(face);
		ask_edit.setTextColor(Color.parseColor("#5c5c5c"));
		ask_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(txt_size));
		// Temporary hint; GetMarketMsgAsyncTask.onPostExecute replaces it with the fetched
		// market_txt.
		ask_edit.setHint(getString(R.string.more_market_in_hint_2));	
		ask_edit.setBackgroundResource(R.drawable.et_round);

		
	}
	
	/**
	 * Sizes and styles the send button and makes this activity its click listener, so taps go to
	 * onClick.
	 */
	private void setCompleteWriteBtn()
	{
        int complete_btn_top_margin = 40; 
        int complete_btn_width = 565;
        int complete_btn_height = 70;
        
        int complete_btn_text_size = 30;
        
		TextView btn_complete_ask = (TextView)findViewById(R.id.write_complete_btn);
		LinearLayout.LayoutParams complete_param0=(LinearLayout.LayoutParams) btn_complete_ask.getLayoutParams();
		complete_param0.setMargins(0, ChangePx.Change_px(complete_btn_top_margin), 0,0);
		btn_complete_ask.setLayoutParams(complete_param0);
		btn_complete_ask.getLayoutParams().width=ChangePx.Change_px(complete_btn_width);
		
		btn_complete_ask.getLayoutParams().height=ChangePx.Change_px(complete_btn_height);
		
		btn_complete_ask.setBackgroundColor(Color.parseColor("#ff2e81"));
		btn_complete_ask.setTextColor(Color.parseColor("#ffffff"));
		btn_complete_ask.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChangePx.Change_px(complete_btn_text_size));
		btn_complete_ask.setTypeface(face_bold);
		btn_complete_ask.setText(getString(R.string.more_market_ok));
		// Replaces the plain white set above with a color state list, so the text color follows
		// the button's pressed state.
		btn_complete_ask.setTextColor(getResources().getColorStateList(R.color.text_select_white));
		
		
		btn_complete_ask.setOnClickListener(this);
		
	}
	
	/**
	 * Caches account and device values. Of these fields only ac_idx is read again, by
	 * SendToMarket; the others serve the debug log, and SendToMarket reads the same data straight
	 * from DataMng.
	 */
	private void GetUserInfo() 
    {
		ac_idx = DataMng.getAc_idx();
		nut_email = DataMng.getUserEmail();
		nut_mdn = CommonM.getPhoneNumber(this);
		nut_regid = DataMng.getReg_id();
		nut_version = DataMng.getUserVersion();
		nut_model = DataMng.getUserModel();	
		
		
	 // Logging runs only when DataMng.getLogView() returns exactly "1".
	 if (DataMng.getLogView().equals("1"))
        { 
         Log.d("OOO", "ac_idx : " + ac_idx);
         Log.d("OOO", "nut_user_email : " + nut_email);
         Log.d("OOO", "nut_user_mdn : " + nut_mdn);	
         Log.d("OOO", "nut_user_version : " + nut_version);	
         Log.d("OOO", "nut_user_model : " + nut_model);	          
        }
		
    }
	
	

	@Override
	public void onClick(View v) {
		// Acts only on the send button; the close button has its own listener.
		if(v.getId() == R.id.write_complete_btn)
		{		
			
			  
			// Fields are checked in screen order. The first empty one shows a toast and takes
			// focus, and nothing is sent. The test is an exact match with "", so a field holding
			// only spaces passes.
			if(mdn_edit.getText().toString().equals(""))
			{
				 Toast.makeText(MarketRequestOK.this, "연락처를 입력하세요.", Toast.LENGTH_SHORT).show();
				 mdn_edit.requestFocus();
				
			}
			else if(app_edit.getText().toString().equals(""))
			{
				 Toast.makeText(MarketRequestOK.this, "어플명을 입력해 주세요.", Toast.LENGTH_SHORT).show();
				 app_edit.requestFocus();
				
			}
			else if(email_edit.getText().toString().equals(""))
			{
				 Toast.makeText(MarketRequestOK.this, "이메일을 입력해 주세요.", Toast.LENGTH_SHORT).show();
				 email_edit.requestFocus();
				
			}
			else if(ask_edit.getText().toString().equals(""))
			{				
				 Toast.makeText(MarketRequestOK.this, "기타사항을 입력해 주세요.", Toast.LENGTH_SHORT).show();
				 ask_edit.requestFocus();
				
			}
			else
			{	
				
								
				// The r_ fields are read later on the background thread by SendToMarket, so they
				// must be set before the task starts.
				r_mdn = mdn_edit.getText().toString();
				r_app = app_edit.getText().toString();
				r_email = email_edit.getText().toString();
				
				
				r_ask = ask_edit.getText().toString();
				// Line breaks become HTML breaks before encryption. For example, "a\nb" is sent as
				// the encrypted form of "a<br/>b".
				r_ask = r_ask.replaceAll("\n", "<br/>");
								
				
			
				// Each tap that passes all checks starts a new SendOrderListTask.
				new SendOrderListTask().execute();			
					
				
			}
			
		}	
		
	}	
	
	/**
	 * Sends the request as a form body in which each value except ac_idx and r_gubun is passed
	 * through AES.encrypt. Runs on the background thread of SendOrderListTask. Returns the reply,
	 * or null when the request failed.
	 */
	public String SendToMarket()
	{
		try {
			StringBuffer sb = new StringBuffer();
			// Posts to the request page on the host taken from CommonM.url_host.
			URL url = new URL(CommonM.url_host + "/Nut_AMRequest.jsp?");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			// The body is built by hand as key=value pairs joined with "&".
			sb.append("ac_idx=").append(ac_idx);	
			
			sb.append("&nut_user_email=").append(AES.encrypt(DataMng.getUserEmail()));
			sb.append("&nut_user_mdn=").append(AES.encrypt(DataMng.getUserMdn()));
			sb.append("&nut_version=").append(AES.encrypt(DataMng.getUserVersion()));
			sb.append("&nut_model=").append(AES.encrypt(DataMng.getUserModel()));						
			sb.append("&r_mdn=").append(AES.encrypt(r_mdn));
			sb.append("&r_app=").append(AES.encrypt(r_app));
			sb.append("&r_email=").append(AES.encrypt(r_email));
			sb.append("&r_ask=").append(AES.encrypt(r_ask));
			
			
			
			// The fixed value "M" is sent without encryption.
			sb.append("&r_gubun=").append("M");
				
			
			// Opening the output stream sends the request; the body is written as UTF-8.
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));

			pw.write(sb.toString());
			pw.flush();
			
			if(DataMng.getLogView().equals("1"))
			{
			
			// Logs the full body, encrypted values included, only when the log flag is "1".
			Log.d("DDDDD", "sb.toString() : " + sb.toString());				

			}
			
			// 응답 데이터 처리
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String aux = "";

			// The response is read in full; its text is not used, only that it arrived.
			while ((aux = br.readLine()) != null) {
				builder.append(aux);
				
			}


			// The writer is closed only after the whole reply has been read.
			pw.close();

			// An empty reply still returns "", not null, so SendOrderListTask treats it as success
			// and shows the dialog.
			return builder.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any exception, such as no network, a bad URL, or an HTTP error status that
		// makes getInputStream throw; the task then shows the network error toast.
		return null;
	}
	

	/**
	 * POSTs an empty body and expects JSON with a "market_txt" key. On any failure market_txt
	 * stays empty.
	 */
	public void RequestMarketTxt()
	{
		try {
			// Left empty, so the POST body has no parameters.
			StringBuffer sb = new StringBuffer();
			URL url = new URL(CommonM.url_host + "/Nut_MarketTxt_n1.jsp?");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));

			pw.write(sb.toString());
			pw.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String aux = "";

			while ((aux = br.readLine()) != null) {
				builder.append(aux);
				
			}

			pw.close();
			

			// The reply must be one JSON object. A reply that is not JSON, or has no "market_txt"
			// key, throws, the exception is caught, and market_txt keeps its old value.
			JSONObject json_data = new JSONObject(builder.toString());
			// Written on the background thread; AsyncTask runs onPostExecute only after
			// doInBackground returns, so the UI thread reads the finished value.
			market_txt = json_data.getString("market_txt");	
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses the same "market_txt" key as RequestMarketTxt but from another page. The result goes
	 * into market_txt_ok, the dialog text; it stays empty on failure.
	 */
	public void RequestMarketMsg()
	{
		try {
			StringBuffer sb = new StringBuffer();
			// Same request shape as RequestMarketTxt, aimed at the page that supplies the
			// confirmation text.
			URL url = new URL(CommonM.url_host + "/Nut_MarketMsgOK.jsp?");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));

			pw.write(sb.toString());
			pw.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String aux = "";

			while ((aux = br.readLine()) != null) {
				builder.append(aux);
				
			}

			pw.close();
			

			JSONObject json_data = new JSONObject(builder.toString());
			// If this throws, market_txt_ok keeps its old value, which is "" unless an earlier
			// call set it.
			market_txt_ok = json_data.getString("market_txt");	
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows the progress bar, sends the request, then shows the confirmation dialog on the UI
	 * thread, or a toast when the request failed.
	 */
	public class SendOrderListTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before doInBackground, so the bar is visible for the whole
			// request.
			mProgressDialog.setVisibility(View.VISIBLE);
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Passes SendToMarket's reply through as-is: null means failure, and any string, even
			// "", means success.
			return SendToMarket();
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			try {
				// Runs on the UI thread, so the screen waits one second with the bar still shown
				// before the result is handled.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// 네트워크 작업 이후 화면에 보여줄 작업들
			

			mProgressDialog.setVisibility(View.GONE);
			// On failure only a toast is shown; the form and its text stay on screen, so the user
			// can tap send again.
			if (result == null) {
				Toast.makeText(MarketRequestOK.this, getString(R.string.network_error_msg), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The server text is read as HTML, so tags such as <br/> show as formatting in the
			// dialog.
			Spanned sp = Html.fromHtml(market_txt_ok);
			
			PopUp_AlertDialog(sp);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
	

	/**
	 * Builds a dialog that cannot be cancelled, so its single positive button is the only way out.
	 * That button opens PayIntent with an empty nut_idx and a fixed nut_title, then calls
	 * FinishActivity to close the request screens.
	 */
	private void PopUp_AlertDialog(Spanned tempt)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tempt)
				.setCancelable(false)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, final int id) {
						  	   
						   
						   Intent become_begin = new Intent(MarketRequestOK.this.getApplicationContext(), PayIntent.class);
							become_begin.putExtra("nut_idx", "");
							become_begin.putExtra("nut_title", "언론기사홍보");
							startActivity(become_begin);
							System.gc();

							// Called right after startActivity with zero animations, so the switch
							// to PayIntent shows no transition.
							overridePendingTransition(0, 0);
							
							FinishActivity.MarketRequestFinish();
							FinishActivity.MarketRequestOKFinish();
						   
						  
					   }
				});
		
		
		
		AlertDialog alert = builder.create();
		
		// Uses top_msg from GetMsgTM; when that fetch failed the value is null and the dialog
		// shows no title text.
		alert.setTitle(top_msg);
		alert.setIcon(R.drawable.finish);
		
		alert.show();
	}
	
	/**
	 * Loads the hint, the dialog text and the title text in the background and, when done, puts
	 * the title on the title bar and the hint in the last field.
	 */
	public class GetMarketMsgAsyncTask extends AsyncTask<String, Integer, String> {
		
		
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			
		}
		
		
		@Override
		protected String doInBackground(String... datas) {
			
			// The three fetches run one after another on a single background thread. Each catches
			// its own exceptions, so a failure in one still lets the others run.
			RequestMarketTxt();
			RequestMarketMsg();
			// Passes the fixed id "295" as b_idx; the result becomes both the title bar text and
			// the dialog title.
			top_msg = GetMsgTM("295");
			
			// Results go back through the shared fields, not the return value, so onPostExecute
			// ignores its argument.
			return null;
		}
		 

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
			// Runs on the UI thread; if GetMsgTM returned null, the title bar shows no text.
			top_inqure_text.setText(top_msg);
			// This replaces the resource hint that setInputUI set; it is empty when the fetch failed.
			ask_edit.setHint(Html.fromHtml(market_txt));
			
			
			
		}
	}	
	
	/**
	 * Sends a GET request through Jsoup with b_idx set to the given id and reads the page's text
	 * content as a JSON object. It returns its "market_txt" value, or null on any network or parse
	 * failure.
	 */
	private String GetMsgTM(String messageseq_id) 
    {
		Document doc;
		String result = null;
		try {
		doc = Jsoup.connect(CommonM.url_host + "/Nut_MarketTxt_TM.jsp").data("b_idx", messageseq_id).get();    
	    result = new JSONObject(doc.text()).getString("market_txt"); 
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;	
		
    }
	
	
	
	
	
	
}
