/*
 * Shows a settings screen with three check boxes, for push, making and comment alarms, each backed
 * by a "Y" or "N" flag. onCreate loads the three flags from DataMng, turns empty ones into "Y",
 * reads the account index and then calls Set_Top, which sizes and styles the views and wires the
 * boxes. Every toggle stores its flag through DataMng, updates the matching field and starts an
 * AlarmSaveAsyncTask, which posts all three flags with ac_idx to the server and hides the progress
 * bar afterwards. The three flag fields are shared by the listeners and the background request.
 */
package kara.HomeNut.More;

import android.app.Activity;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class Alarm extends Activity {
	Typeface face;
	Typeface face_bold;
	/**
	 * Shown by each toggle while a save runs; hidden again by AlarmSaveAsyncTask.onPostExecute or
	 * by the bottom button.
	 */
	private ProgressBar mProgressDialog;
	DisplayMetrics metrics;
	CheckBox alram_chk;
	String encFacebookID;
	public static SharedPreferences pref;
	/**
	 * Account index sent with every save; GetUserInfo fills it in onCreate before Set_Top wires
	 * the boxes.
	 */
	public String ac_idx = "";
	/**
	 * After onCreate each flag holds "Y", "N" or whatever DataMng stored; HttpAlramCheckSave sends
	 * the values these fields hold at the moment it runs.
	 */
	public String push_yn = "";
	private String make_yn = "";

	private String comment_yn = "";

	String alram_chk_YN = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 타이틀바 없애기
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_alarm);
		// Both helpers are constructed with this activity ahead of the static getters and
		// Change_px calls on them that follow.
		new DataMng(Alarm.this);
		new ChangePx(Alarm.this);

		// The three getters return the stored flags, which the listeners below write back through
		// the matching setters.
		push_yn = DataMng.getPushAlarm();
		make_yn = DataMng.getMakeAlarm();
		comment_yn = DataMng.getCommentAlarm();
		Log.d("DDDDD", "push_yn : " + push_yn);
		Log.d("DDDDD", "make_yn : " + make_yn);
		Log.d("DDDDD", "comment_yn : " + comment_yn);

		// An empty stored flag counts as on: when DataMng returns "" for push_yn it becomes "Y",
		// so Set_Top later checks the push box.
		if (push_yn.equals("")) {
			push_yn = "Y";
		}
		if (make_yn.equals("")) {
			make_yn = "Y";
		}
		if (comment_yn.equals("")) {
			comment_yn = "Y";
		}

		// 폰트
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

		// 사용자 정보
		GetUserInfo();
		// 디스플레이 관련 초기 설정
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		// 프로그래스 바
		mProgressDialog = (ProgressBar) findViewById(R.id.alram_progressBar);
		// Starts hidden so it is only seen while a save is in flight.
		mProgressDialog.setVisibility(View.INVISIBLE);

		// 상단부
		Set_Top();
	}

	/**
	 * Has to run before Set_Top, because setting a box there can already start a save that sends
	 * ac_idx.
	 */
	private void GetUserInfo() {
		ac_idx = DataMng.getAc_idx();
	}

	// 상단부
	private void Set_Top() {
		// top linear
		LinearLayout top_linear = (LinearLayout) findViewById(R.id.alram_top_linear);
		// Every size on this screen goes through ChangePx.Change_px, and the result is used as
		// pixels; 90 here is the bar height before conversion.
		top_linear.getLayoutParams().height = ChangePx.Change_px(90);
		top_linear.setBackgroundResource(R.drawable.top_bg);
		top_linear.setOrientation(LinearLayout.HORIZONTAL);

		// 텍스트
		TextView top_name = (TextView) findViewById(R.id.top_alram_text);
		top_name.setTypeface(face_bold);
		top_name.setTextColor(Color.parseColor("#ffffff"));
		top_name.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		// COMPLEX_UNIT_PX takes the size as the raw pixel value ChangePx
		// returns, not sp.
		top_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		top_name.setGravity(Gravity.CENTER_HORIZONTAL);
		top_name.setText(getString(R.string.more_alarm));

		// 닫기 버튼
		ImageView close = (ImageView) findViewById(R.id.btn_close);
		// The cast requires the close button's parent to be a FrameLayout; any other parent type
		// throws ClassCastException here.
		FrameLayout.LayoutParams close_params = (FrameLayout.LayoutParams) close
				.getLayoutParams();
		close_params.setMargins(0, 0, ChangePx.Change_px(20), 0);
		close.getLayoutParams().width = ChangePx.Change_px(60);
		close.getLayoutParams().height = ChangePx.Change_px(60);
		close.setBackgroundResource(R.drawable.windows_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the screen only; saves already started by earlier toggles keep running in
				// their own tasks.
				Alarm.this.finish();
			}
		});

		LinearLayout z_chk = (LinearLayout) findViewById(R.id.alram_chk_zone);
		LinearLayout.LayoutParams chk_params = (LinearLayout.LayoutParams) z_chk
				.getLayoutParams();
		// Margins are changed on the existing params object and then set back so the layout picks
		// them up.
		chk_params.setMargins(0, ChangePx.Change_px(66), 0,
				ChangePx.Change_px(38));
		z_chk.setLayoutParams(chk_params);

		TextView chk_txt = (TextView) findViewById(R.id.alram_txt);
		chk_txt.setPadding(ChangePx.Change_px(10), 0, 0, 0);
		chk_txt.setTypeface(face);
		chk_txt.setTextColor(Color.parseColor("#ff2e81"));
		chk_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		chk_txt.setText(getString(R.string.more_alarm_txt_1_1));

		alram_chk = (CheckBox) findViewById(R.id.alram_check);
		LinearLayout.LayoutParams alram_txt_params = (LinearLayout.LayoutParams) alram_chk
				.getLayoutParams();
		alram_txt_params.setMargins(ChangePx.Change_px(0), 0, 0, 0);

		// Both branches run the same steps with "Y" or "N": show the progress bar, store the flag
		// through DataMng, mirror it in push_yn and start a new task. A fresh AsyncTask is created
		// each time because one instance can be executed only once.
		alram_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mProgressDialog.setVisibility(View.VISIBLE);
					DataMng.setPushAlarm("Y");
					push_yn = "Y";
					new AlarmSaveAsyncTask().execute();
				} else {
					mProgressDialog.setVisibility(View.VISIBLE);
					DataMng.setPushAlarm("N");
					push_yn = "N";
					new AlarmSaveAsyncTask().execute();
				}
			}
		});

		if (DataMng.getLogView().equals("1")) {
			Log.d("PPP", "alram_chk_YN : " + alram_chk_YN);
		}
		// The listener is attached first, so if setChecked changes the box's state it fires
		// onCheckedChanged and starts a save too. A value other than "Y" or "N" leaves the box as
		// the layout defines it.
		if (push_yn.equals("Y")) {
			alram_chk.setChecked(true);
		} else if (push_yn.equals("N")) {
			alram_chk.setChecked(false);
		}

		LinearLayout txt_zone_01 = (LinearLayout) findViewById(R.id.alram_txt_zone);
		txt_zone_01.getLayoutParams().height = ChangePx.Change_px(100);

		// top text 1
		TextView txt_01 = (TextView) findViewById(R.id.alram_txt_01);
		txt_01.setPadding(ChangePx.Change_px(10), 0, 0, 0);
		txt_01.setTypeface(face);
		txt_01.setTextColor(Color.parseColor("#ff2e81"));
		txt_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		txt_01.setText(getString(R.string.more_alarm_txt_1_2));

		LinearLayout txt_zone_02 = (LinearLayout) findViewById(R.id.alram_txt_zone_02);
		LinearLayout.LayoutParams txt_zone_02_params = (LinearLayout.LayoutParams) txt_zone_02
				.getLayoutParams();
		txt_zone_02_params.setMargins(ChangePx.Change_px(70), 0,
				ChangePx.Change_px(70), 0);
		// bottom text 2
		TextView txt_02 = (TextView) findViewById(R.id.alram_txt_02);
		txt_02.setPadding(ChangePx.Change_px(10), 0, 0, 0);
		txt_02.setTypeface(face);
		txt_02.setTextColor(Color.parseColor("#5c5c5c"));
		txt_02.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		txt_02.setText(getString(R.string.more_alarm_txt_1_3));

		// 메이킹 알림 체크박스
		LinearLayout z_chk2 = (LinearLayout) findViewById(R.id.alram_chk_zone2);
		LinearLayout.LayoutParams chk_params2 = (LinearLayout.LayoutParams) z_chk2
				.getLayoutParams();
		chk_params2.setMargins(ChangePx.Change_px(70),
				ChangePx.Change_px(50), ChangePx.Change_px(70), 0);

		CheckBox chk2 = (CheckBox) findViewById(R.id.alarm_check2);
		// Same pattern as the push box, writing make_yn through DataMng.setMakeAlarm; the save
		// still sends all three flags.
		chk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mProgressDialog.setVisibility(View.VISIBLE);
					DataMng.setMakeAlarm("Y");
					make_yn = "Y";
					new AlarmSaveAsyncTask().execute();
				} else {
					mProgressDialog.setVisibility(View.VISIBLE);
					DataMng.setMakeAlarm("N");
					make_yn = "N";
					new AlarmSaveAsyncTask().execute();
				}
			}
		});

		// As with the push box, a state change caused here reaches the listener registered just
		// above.
		if (make_yn.equals("Y")) {
			chk2.setChecked(true);
		} else if (make_yn.equals("N")) {
			chk2.setChecked(false);
		}

		// text 1
		TextView txt_2_1 = (TextView) findViewById(R.id.alarm_txt_2);
		txt_2_1.setPadding(ChangePx.Change_px(10),
				ChangePx.Change_px(0), 0, 0);
		txt_2_1.setTypeface(face);
		txt_2_1.setText(getString(R.string.more_alarm_txt_2_1));
		txt_2_1.setTextColor(Color.parseColor("#ff2e81"));

		// text 2
		TextView txt_2_2 = (TextView) findViewById(R.id.alarm_msg_2);
		txt_2_2.setTypeface(face);
		txt_2_2.setPadding(ChangePx.Change_px(0),
				ChangePx.Change_px(20), 0, 0);
		txt_2_2.setText(getString(R.string.more_alarm_txt_2_2));
		txt_2_2.setTextColor(Color.parseColor("#5c5c5c"));

		// 댓글 알림 체크박스
		LinearLayout z_chk3 = (LinearLayout) findViewById(R.id.alram_chk_zone3);
		LinearLayout.LayoutParams chk_params3 = (LinearLayout.LayoutParams) z_chk3
				.getLayoutParams();
		chk_params3.setMargins(ChangePx.Change_px(70),
				ChangePx.Change_px(50), ChangePx.Change_px(70), 0);

		CheckBox chk3 = (CheckBox) findViewById(R.id.alarm_check3);
		// Same pattern again for comment_yn through DataMng.setCommentAlarm.
		chk3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mProgressDialog.setVisibility(View.VISIBLE);
					DataMng.setCommentAlarm("Y");
					comment_yn = "Y";
					new AlarmSaveAsyncTask().execute();
				} else {
					mProgressDialog.setVisibility(View.VISIBLE);
					DataMng.setCommentAlarm("N");
					comment_yn = "N";
					new AlarmSaveAsyncTask().execute();
				}
			}
		});

		// Listener is already attached, so a change of state here also starts a save.
		if (comment_yn.equals("Y")) {
			chk3.setChecked(true);
		} else if (comment_yn.equals("N")) {
			chk3.setChecked(false);
		}

		// text 1
		TextView txt_3_1 = (TextView) findViewById(R.id.alarm_txt_3);
		txt_3_1.setPadding(ChangePx.Change_px(10),
				ChangePx.Change_px(0), 0, 0);
		txt_3_1.setTypeface(face);
		txt_3_1.setText(getString(R.string.more_alarm_txt_3_1));
		txt_3_1.setTextColor(Color.parseColor("#ff2e81"));

		// text 2
		TextView txt_3_2 = (TextView) findViewById(R.id.alarm_msg_3);
		txt_3_2.setPadding(ChangePx.Change_px(0),
				ChangePx.Change_px(20), 0, 0);
		txt_3_2.setTypeface(face);
		txt_3_2.setText(getString(R.string.more_alarm_txt_3_2));
		txt_3_2.setTextColor(Color.parseColor("#5c5c5c"));

		// 버튼
		TextView challenge_btn = (TextView) findViewById(R.id.alram_chk_btn);
		LinearLayout.LayoutParams ch_params = (LinearLayout.LayoutParams) challenge_btn
				.getLayoutParams();
		// Width, height and top margin are given before conversion, e.g. 200 by 100 for the
		// button.
		ch_params.topMargin = ChangePx.Change_px(100);
		ch_params.width = ChangePx.Change_px(200);
		ch_params.height = ChangePx.Change_px(100);
		challenge_btn.setLayoutParams(ch_params);
		challenge_btn.setTypeface(face_bold);
		challenge_btn.setTextColor(Color.parseColor("#ffffff"));
		challenge_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		challenge_btn.setText(getString(R.string.more_alarm_btn));
		// This state list replaces the plain white set a few lines above, so the text color
		// follows the button's pressed or selected state.
		challenge_btn.setTextColor(getResources().getColorStateList(
				R.color.text_select_white));
		challenge_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves without saving anything itself, since each toggle has already sent its
				// own save.
				mProgressDialog.setVisibility(View.GONE);
				Alarm.this.finish();
			}
		});
	}

	@SuppressWarnings("unused")
	private void HttpAlramCheck(String ac_idx) {
		try {
			URL url = new URL(CommonM.url_host + "/Nut_Alarm_Check.jsp?");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);

			// 기본값이 get 방식이므로 post로 변환
			con.setRequestMethod("POST");

			// type 설정(form tag 안에 들어있는 타입으로 설정)
			con.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			// 넘길 파라미터 결합
			StringBuffer sb = new StringBuffer();
			sb.append("ac_idx=");
			sb.append(ac_idx);

			// 전송
			OutputStreamWriter osw = new OutputStreamWriter(
					con.getOutputStream(), "UTF-8");
			PrintWriter writer = new PrintWriter(osw);
			writer.write(sb.toString());
			writer.flush();

			if (DataMng.getLogView().equals("1")) {
				Log.d("OOO", "sb.toString() : " + sb.toString());
			}

			// 결과값
			BufferedReader br = new BufferedReader(new InputStreamReader(
					con.getInputStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String aux = "";
			while ((aux = br.readLine()) != null) {
				builder.append(aux);
			}
			String msg = builder.toString();
			if (DataMng.getLogView().equals("1")) {
				Log.d("PPP", "json: " + msg);
			}

			writer.close();

			JSONObject all = new JSONObject(msg);
			alram_chk_YN = all.getString("nut_noti_yn");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Posts the flags off the UI thread and hides the progress bar when the reply is in. */
	private class AlarmSaveAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Runs the blocking request on a worker thread and returns null, as nothing uses the
		 * reply.
		 */
		@Override
		protected String doInBackground(String... params) {
			HttpAlramCheckSave();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, and also after a failed request, because
			// HttpAlramCheckSave catches every exception itself.
			mProgressDialog.setVisibility(View.GONE);
		}
	}

	/**
	 * POSTs a form body holding all three current flags, not just the one that changed; with
	 * ac_idx 12 and only make off it sends ac_idx=12&push_yn=Y&make_yn=N&comment_yn=Y. Any
	 * exception is printed and dropped, so the caller never learns the outcome.
	 */
	private void HttpAlramCheckSave() {
		try {
			URL url = new URL(CommonM.url_host + "/Nut_Alarm_n1.jsp?");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// setDefaultUseCaches changes the default for URLConnections opened later as well,
			// while setUseCaches affects only this connection.
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);
			con.setDoInput(true);
			// Output has to be enabled before getOutputStream is called to write the body.
			con.setDoOutput(true);

			// 기본값이 get 방식이므로 post로 변환
			con.setRequestMethod("POST");

			// type 설정(form tag 안에 들어있는 타입으로 설정)
			con.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			// 넘길 파라미터 결합
			StringBuffer sb = new StringBuffer();
			sb.append("ac_idx=");
			sb.append(ac_idx);
			sb.append("&push_yn=");
			sb.append(push_yn);
			sb.append("&make_yn=");
			sb.append(make_yn);
			sb.append("&comment_yn=");
			sb.append(comment_yn);
			if (DataMng.getLogView().equals("1")) {
				Log.d("OOO", "sb : " + sb.toString());
			}
			// 전송
			OutputStreamWriter osw = new OutputStreamWriter(
					con.getOutputStream(), "UTF-8");
			// flush pushes the buffered body out before the reply is requested; without it the
			// server could see an empty body.
			PrintWriter writer = new PrintWriter(osw);
			writer.write(sb.toString());
			writer.flush();

			// 결과값
			BufferedReader br = new BufferedReader(new InputStreamReader(
					con.getInputStream(), "UTF-8"));
			// Getting the input stream waits for the server's answer, so the task ends only after
			// the reply has fully arrived; its text is read and then discarded.
			StringBuilder builder = new StringBuilder();
			String aux = "";
			while ((aux = br.readLine()) != null) {
				builder.append(aux);
			}

			// Closing and disconnecting happen only after the whole reply has been read.
			writer.close();
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
