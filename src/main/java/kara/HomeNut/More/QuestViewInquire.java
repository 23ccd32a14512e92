/*
 * Collects a support question from the user and posts it to the server. onCreate loads the user's
 * identity values from DataMng, then builds and sizes the header, the phone, category and question
 * inputs, and the submit button, with every size passed through ChangePx. Pressing submit with a
 * non-empty question copies the spinner choice and the text into fields, and SendOrderListTask
 * posts them off the UI thread through SendTo_Question. A non-null reply finishes the QuestView
 * screen and shows a dialog whose button closes this one; a null reply shows a network-error toast
 * and leaves the form as it was.
 */
package kara.HomeNut.More;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

public class QuestViewInquire extends Activity  implements View.OnClickListener {
	/**
	 * Loaded by GetUserInfo and sent to the server as it is, without passing through AES.encrypt.
	 */
	private String ac_idx = "";
	/**
	 * The nut_ values are filled once by GetUserInfo in onCreate; q_cate and q_content are set by
	 * onClick just before the task starts, and the worker thread reads them in SendTo_Question.
	 */
	private String nut_email, nut_mdn, nut_version, nut_model, q_cate, q_content, nut_regid;
	private int heightPixel;
	DisplayMetrics metrics;
	
	Typeface face, face_bold;
	EditText ask_edit;	ArrayAdapter<CharSequence> adspin;	Spinner cate_spin;
	
	String FACEBOOK_NAME, FacebookID;

	/**
	 * A ProgressBar, not a dialog. It stays hidden until onPreExecute shows it, and onPostExecute
	 * hides it again on both success and failure.
	 */
	ProgressBar mProgressDialog;
	
    public static SharedPreferences pref;
    /**
     * Built once in onCreate and shown by onClick whenever the question text is empty.
     */
    Toast t;
    
	    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_questview_inquire);
        // Neither object is kept. Both are constructed before the static DataMng and ChangePx
        // calls that follow, so keep them ahead of that code.
        new DataMng(QuestViewInquire.this);
        new ChangePx(QuestViewInquire.this);
		
		face= Typefaces.get(getApplicationContext(), "myfont");
		face_bold= Typefaces.get_bold(getApplicationContext(), "myfont");
		
		metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
        getIntent();
                
        mProgressDialog = (ProgressBar)findViewById(R.id.ask_regist_progressBar);
        // Hidden until a send starts.
        mProgressDialog.setVisibility(View.INVISIBLE);
        
        t = Toast.makeText(QuestViewInquire.this, getString(R.string.more_qna_toast_1), Toast.LENGTH_SHORT);
		
		// The typefaces loaded above are used by every setup method, and GetUserInfo fills the
		// fields that a later send reads, so this order must hold.
		GetUserInfo(); 
		setTopUI(); 
		setInputUI();
		setCompleteWriteBtn();
	}

	private void setCompleteWriteBtn() {
		TextView tv = (TextView) findViewById(R.id.write_complete_btn);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
		params.setMargins(0, ChangePx.Change_px(40), 0, 0);
		tv.setLayoutParams(params);
		tv.getLayoutParams().width = ChangePx.Change_px(565);
		tv.getLayoutParams().height = ChangePx.Change_px(70);
		tv.setBackgroundColor(Color.parseColor("#ff2e81"));
		tv.setTextColor(Color.parseColor("#ffffff"));
		tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		tv.setTypeface(face_bold);
		tv.setText(getString(R.string.more_qna_ok));
		// This replaces the plain white set a few lines above with a colour state list, so the
		// text colour can change while the button is pressed.
		tv.setTextColor(getResources().getColorStateList(R.color.text_select_white));
		tv.setOnClickListener(this);
	}

	/**
	 * Lays out three label-and-input rows. Each label sits 40 scaled px from the left and each
	 * input 155, so the inputs line up in one column.
	 */
	private void setInputUI() {
		FrameLayout frame_frame01 = (FrameLayout) findViewById(R.id.mdn_frame);
		LinearLayout.LayoutParams params_frame1 = (LinearLayout.LayoutParams) frame_frame01.getLayoutParams();
		params_frame1.setMargins(0, ChangePx.Change_px(30), 0, 0);
		frame_frame01.setLayoutParams(params_frame1);

		TextView tv_cate = (TextView) findViewById(R.id.cate_mdn_txt);
		FrameLayout.LayoutParams params_txt1 = (FrameLayout.LayoutParams) tv_cate.getLayoutParams();
		params_txt1.setMargins(ChangePx.Change_px(40), 0, 0, 0);
		tv_cate.setLayoutParams(params_txt1);
		tv_cate.setTypeface(face);
		tv_cate.setTextColor(Color.parseColor("#5c5c5c"));
		tv_cate.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(27));
		tv_cate.setText(getString(R.string.more_qna_in_txt_1));
		
	    EditText et_mdn = (EditText) findViewById(R.id.mdn_edit);
		et_mdn.getLayoutParams().width = ChangePx.Change_px(385);
		FrameLayout.LayoutParams params_edit1 = (FrameLayout.LayoutParams) et_mdn.getLayoutParams();
		params_edit1.setMargins(ChangePx.Change_px(155), 0, 0, 0);
		params_edit1.height = ChangePx.Change_px(80);
		et_mdn.setLayoutParams(params_edit1);
		et_mdn.setTypeface(face);
		et_mdn.setTextColor(Color.parseColor("#5c5c5c"));
		et_mdn.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(27));
		// Prefilled from CommonM. The number that is sent comes from DataMng in GetUserInfo, not
		// from this field's text.
		et_mdn.setText(CommonM.getPhoneNumber(QuestViewInquire.this));
		et_mdn.setBackgroundResource(R.drawable.et_round);
		
		FrameLayout frame_frame02 = (FrameLayout) findViewById(R.id.cate_frame);
		LinearLayout.LayoutParams params_frame2 = (LinearLayout.LayoutParams) frame_frame02.getLayoutParams();
		params_frame2.setMargins(0, ChangePx.Change_px(50), 0, 0);
		frame_frame02.setLayoutParams(params_frame2);

		TextView tv_cate02 = (TextView) findViewById(R.id.cate_txt);
		FrameLayout.LayoutParams params_txt2 = (FrameLayout.LayoutParams) tv_cate02.getLayoutParams();
		params_txt2.setMargins(ChangePx.Change_px(40), 0, 0, 0);
		tv_cate02.setLayoutParams(params_txt2);
		tv_cate02.setTypeface(face);
		tv_cate02.setTextColor(Color.parseColor("#5c5c5c"));
		tv_cate02.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(27));
		tv_cate02.setText(getString(R.string.more_qna_in_txt_2));
		
		cate_spin = (Spinner) findViewById(R.id.cate_spin);
		cate_spin.getLayoutParams().width = ChangePx.Change_px(470);
		cate_spin.getLayoutParams().height = ChangePx.Change_px(55);
		FrameLayout.LayoutParams params_spin1 = (FrameLayout.LayoutParams) cate_spin.getLayoutParams();
		params_spin1.setMargins(ChangePx.Change_px(155), 0, 0, 0);
		cate_spin.setLayoutParams(params_spin1);
		cate_spin.setPrompt(getString(R.string.more_qna_combo));    
	    // The entries come from R.array.selected, and the chosen entry's text becomes q_cate when
	    // the question is sent.
	    adspin = ArrayAdapter.createFromResource(this, R.array.selected, android.R.layout.simple_spinner_item);
	    adspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    cate_spin.setAdapter(adspin);

		FrameLayout frame_frame03 = (FrameLayout) findViewById(R.id.asktext_frame);
		LinearLayout.LayoutParams params_frame3 = (LinearLayout.LayoutParams) frame_frame03.getLayoutParams();
		params_frame3.setMargins(0, ChangePx.Change_px(30), 0, 0);
		frame_frame03.setLayoutParams(params_frame3);

	    TextView tv_ask = (TextView) findViewById(R.id.ask_txt);
		FrameLayout.LayoutParams params_txt3 = (FrameLayout.LayoutParams) tv_ask.getLayoutParams();
		params_txt3.setMargins(ChangePx.Change_px(40), 0, 0, 0);
		tv_ask.setLayoutParams(params_txt3);
		tv_ask.setTypeface(face);
		tv_ask.setTextColor(Color.parseColor("#5c5c5c"));
		tv_ask.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(27));
		tv_ask.setText(getString(R.string.more_qna_in_txt_3));
		
		// Kept in a field because onClick reads its text on submit.
		ask_edit = (EditText) findViewById(R.id.ask_edit);
		ask_edit.getLayoutParams().width = ChangePx.Change_px(470);
		ask_edit.getLayoutParams().height = ChangePx.Change_px(340);
		FrameLayout.LayoutParams params_edit2 = (FrameLayout.LayoutParams) ask_edit.getLayoutParams();
		params_edit2.setMargins(ChangePx.Change_px(155), 0, 0, 0);
		ask_edit.setLayoutParams(params_edit2);
		ask_edit.setTypeface(face);
		ask_edit.setTextColor(Color.parseColor("#5c5c5c"));
		ask_edit.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(27));
		ask_edit.setHint(getString(R.string.more_qna_in_txt_4));
		ask_edit.setBackgroundResource(R.drawable.et_round);

	}

	private void GetUserInfo(){
		ac_idx = DataMng.getAc_idx();
		nut_email = DataMng.getUserEmail();
		nut_mdn = DataMng.getUserMdn();
		nut_regid = DataMng.getReg_id();
		nut_version = DataMng.getUserVersion();
		nut_model = DataMng.getUserModel();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
	 * thread. SendTo_Question swallows its own exceptions and returns null on failure; then
	 * onPostExecute shows a toast and keeps the form instead of the completion dialog.
	 */
	public class SendOrderListTask extends AsyncTask< String, String, String > {
		@Override
		protected void onPreExecute() {
			mProgressDialog.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return SendTo_Question();
		}
		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			// Only null counts as failure. Any other reply, including an empty string, is taken as
			// success, because the content is never checked.
			if (str == null) {
				mProgressDialog.setVisibility(View.GONE);
				Toast.makeText(QuestViewInquire.this, getString(R.string.network_error_msg), Toast.LENGTH_SHORT).show();
				return;
			}
			((QuestView) QuestView.questView).finish();
			try{Thread.sleep(1000);} catch (InterruptedException e){e.printStackTrace();}
			mProgressDialog.setVisibility(View.GONE);
			// The dialog's button finishes this activity.
			PopUp_AlertDialog(getString(R.string.alert_quest_text));
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.write_complete_btn :
				
				// Only an exactly empty string is blocked. Text made only of spaces or newlines is
				// sent.
				if(ask_edit.getText().toString().equals("")){
					t.show();
				}else {
					q_cate = cate_spin.getSelectedItem().toString();
					q_content = ask_edit.getText().toString();
					
					// A new task is made each time, because an AsyncTask instance can be executed
					// only once.
					new SendOrderListTask().execute();
				}
				break;
		}
	}

	/**
	 * Blocking network call, so it may run only off the UI thread, as it does from
	 * SendOrderListTask. The response is read to the end and returned; null means it failed.
	 */
	public String SendTo_Question() {
		try {
			// The URL ends in "?" but has no query. All parameters travel in the POST body.
			URL url = new URL(CommonM.url_host + "/Nut_QnaWriteOK_n1.jsp?");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			// Must be true, or getOutputStream below cannot be used to write the body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			
			
			// Turns newlines into HTML breaks before encryption, so "a\nb" is sent as "a<br/>b".
			// It overwrites q_content itself.
			q_content = q_content.replaceAll("\n", "<br/>");
			StringBuffer sb = new StringBuffer();
			// Each value except nut_regid and ac_idx goes through AES.encrypt, and the name=value
			// pairs are joined with "&".
			sb.append("nut_email=").append(AES.encrypt(nut_email)); 
			sb.append("&nut_mdn=").append(AES.encrypt(nut_mdn));	
			sb.append("&nut_regid=").append(nut_regid);
			sb.append("&nut_version=").append(AES.encrypt(nut_version));
			sb.append("&nut_model=").append(AES.encrypt(nut_model));			
			sb.append("&q_cate=").append(AES.encrypt(q_cate));
			sb.append("&q_content=").append(AES.encrypt(q_content));
			sb.append("&ac_idx=").append(ac_idx);
			
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8")); 
			pw.write(sb.toString());
			pw.flush();
		      // Writes the whole request body to logcat only when DataMng's log flag is "1".
		      if(DataMng.getLogView().equals("1")) {  Log.d("OOO","sb.toString() : "+sb.toString()); }

			// getInputStream sends the request and waits for the reply. With HttpURLConnection an
			// HTTP error status makes it throw, which lands in the catch below and returns null.
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line = null;
			StringBuilder builder = new StringBuilder();
			while ((line = br.readLine()) != null) {
			// readLine strips line breaks, so a reply of several lines comes back joined with no
			// separator.
			builder.append(line);
			}
			pw.close();
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return null;
	}
	
	/**
	 * Not cancelable, so the back key cannot dismiss it. The only way out is the button, which
	 * finishes the activity.
	 */
	private void PopUp_AlertDialog(String strM) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	 builder.setMessage(strM)
    		       .setCancelable(false)
    		       .setPositiveButton(getString(R.string.more_qna_ok), new DialogInterface.OnClickListener() {
    		           public void onClick(final DialogInterface dialog, final int id) {
    		        	   dialog.dismiss(); dialog.cancel(); finish();
    		           }
    		       });
    	 final AlertDialog alert = builder.create();
         // The title uses the same string resource as the button label.
         alert.setTitle(getString(R.string.more_qna_ok));
         alert.setIcon(R.drawable.finish);
    	 alert.show();
    	 
	}

	private void setTopUI() {
        FrameLayout fl_topLinear = (FrameLayout)findViewById(R.id.inqure_top_linear);
        fl_topLinear.getLayoutParams().height = ChangePx.Change_px(90);
		
        TextView tv = (TextView)findViewById(R.id.top_inqure_text);
        tv.setTypeface(face_bold);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4")); //그림자 효과
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
        tv.setGravity(Gravity.CENTER);
        tv.setText(getString(R.string.more_qna));
        
        ImageView btn1 = (ImageView)findViewById(R.id.btn_close); 
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) btn1.getLayoutParams();
        params2.setMargins(0, 0, ChangePx.Change_px(20), 0); 
        btn1.getLayoutParams().width = ChangePx.Change_px(60);
        btn1.getLayoutParams().height = ChangePx.Change_px(60);
        btn1.setBackgroundResource(R.drawable.windows_close);
        // Closes the screen without sending anything.
        btn1.setOnClickListener(new View.OnClickListener() {  
    		public void onClick(View v) {
    			finish();
			}
		});
	}
	
}
