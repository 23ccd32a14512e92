/*
 * Shows the installed app version next to the latest version reported by the server, and offers a
 * store link when the two differ. onCreate runs getUpdateVersionInfo on a worker thread. That call
 * POSTs an empty body and stores the reply's "version_info" JSON field in UpdateAppVersion.
 * onPostExecute then builds the whole screen with setTopUI, so the labels and button are set up
 * only after the fetch has finished or failed. ChkAppVersion reads the installed versionName from
 * PackageManager, and an exact string match between the two versions hides the update button.
 */
package kara.HomeNut.More;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONObject;

public class VersionInfo2 extends Activity {
	private DisplayMetrics metrics;
	private Typeface face, face_bold;
	/**
	 * Written on the worker thread and read in setTopUI on the UI thread after onPostExecute. It
	 * stays null if the fetch fails.
	 */
	private String UpdateAppVersion;
	private TextView update_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_info);
        new DataMng(VersionInfo2.this);
        new ChangePx(VersionInfo2.this);
        
		face= Typefaces.get(getApplicationContext(), "myfont");
		face_bold= Typefaces.get_bold(getApplicationContext(), "myfont");
		
		metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
				
		/************************** 버전체크 ******************************/	
        new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				// The only parameter, nut_section, travels in the query string.
				getUpdateVersionInfo(CommonM.url_host +"/Nut_Version_n1.jsp?nut_section=GOOGLE");
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				setTopUI();
			}
		}.execute();
	}
	
	private void setTopUI() {
        FrameLayout fl_topLinear = (FrameLayout)findViewById(R.id.top_linear);
        fl_topLinear.getLayoutParams().height = ChangePx.Change_px(90);
		
        TextView tv = (TextView)findViewById(R.id.top_title_txt);
        tv.setTypeface(face_bold);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        tv.setText(getString(R.string.more_version));

        ImageView btn1 = (ImageView)findViewById(R.id.btn_close); 
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) btn1.getLayoutParams();
        params1.setMargins(0, 0, ChangePx.Change_px(20), 0); 
        btn1.getLayoutParams().width = ChangePx.Change_px(60);
        btn1.getLayoutParams().height = ChangePx.Change_px(60);
        btn1.setBackgroundResource(R.drawable.windows_close);
        btn1.setOnClickListener(new View.OnClickListener() {  
    		public void onClick(View v) {
    			finish();
			}
		});
        
        TextView tv_ver_title00 = (TextView)findViewById(R.id.ver_title00);
        LinearLayout.LayoutParams params_txt0 = (LinearLayout.LayoutParams) tv_ver_title00.getLayoutParams();
        params_txt0.setMargins(0, ChangePx.Change_px(125), 0, 0);
        tv_ver_title00.setLayoutParams(params_txt0);
        tv_ver_title00.setTypeface(face);
        tv_ver_title00.setTextColor(Color.parseColor("#c6c6c6"));
        tv_ver_title00.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(97));

        TextView ver_title01 = (TextView)findViewById(R.id.ver_title01);
        LinearLayout.LayoutParams params_txt1 = (LinearLayout.LayoutParams) ver_title01.getLayoutParams();
        params_txt1.setMargins(0, ChangePx.Change_px(25), 0, 0);
        ver_title01.setLayoutParams(params_txt1);
        ver_title01.setTypeface(face);
        ver_title01.setTextColor(Color.parseColor("#385aa1"));
        ver_title01.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));

        TextView update_ver_txt = (TextView)findViewById(R.id.update_ver_txt);
        update_ver_txt.getLayoutParams().width = ChangePx.Change_px(565);
        update_ver_txt.getLayoutParams().height = ChangePx.Change_px(70);
        LinearLayout.LayoutParams params_txt2 = (LinearLayout.LayoutParams) update_ver_txt.getLayoutParams();
        params_txt2.setMargins(0, ChangePx.Change_px(135), 0, 0);
        update_ver_txt.setBackgroundColor(Color.parseColor("#ff2e81"));
        update_ver_txt.setLayoutParams(params_txt2);
        update_ver_txt.setTypeface(face_bold);
        update_ver_txt.setTextColor(Color.parseColor("#ffffff"));
        update_ver_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        // If the fetch failed, string concatenation puts the text "null" after the label.
        update_ver_txt.setText(getString(R.string.more_version_txt1) +" : "+ UpdateAppVersion);

        TextView now_ver_txt = (TextView)findViewById(R.id.now_ver_txt);
        now_ver_txt.getLayoutParams().width = ChangePx.Change_px(565);
        now_ver_txt.getLayoutParams().height = ChangePx.Change_px(70);
        LinearLayout.LayoutParams params_txt3 = (LinearLayout.LayoutParams) now_ver_txt.getLayoutParams();
        params_txt3.setMargins(0, ChangePx.Change_px(30), 0, 0);
        now_ver_txt.setBackgroundColor(Color.parseColor("#ff2e81"));
        now_ver_txt.setLayoutParams(params_txt3);
        now_ver_txt.setTypeface(face_bold);
        now_ver_txt.setTextColor(Color.parseColor("#ffffff"));
        now_ver_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        now_ver_txt.setText(getString(R.string.more_version_txt2) +" : "+ ChkAppVersion());
        
        update_btn = (TextView)findViewById(R.id.update_btn);
        update_btn.getLayoutParams().width = ChangePx.Change_px(565);
        update_btn.getLayoutParams().height = ChangePx.Change_px(70);
        LinearLayout.LayoutParams params_txt4 = (LinearLayout.LayoutParams) update_btn.getLayoutParams();
        params_txt4.setMargins(0, ChangePx.Change_px(30), 0, 0);
        update_btn.setBackgroundColor(Color.parseColor("#ff2e81"));
        update_btn.setLayoutParams(params_txt4);
        update_btn.setTypeface(face_bold);
        update_btn.setTextColor(Color.parseColor("#ffffff"));
        update_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        update_btn.setText(getString(R.string.more_google));
        update_btn.setTextColor(getResources().getColorStateList(R.color.text_select_white));

        // This is an exact string comparison, so "1.0" and "1.00" count as different and show the
        // button. A null UpdateAppVersion also fails the test, so the button is shown.
        if(ChkAppVersion().equals(UpdateAppVersion)){
        	update_btn.setVisibility(View.INVISIBLE);
    	}else{
    		update_btn.setVisibility(View.VISIBLE);
            update_btn.setOnClickListener(new View.OnClickListener() {  
        		public void onClick(View v) {
        			// Opens the store page for the package kara.HomeNut through ACTION_VIEW. The
        			// listener is attached only when the versions differ.
        			Uri uri = Uri.parse("market://details?id=kara.HomeNut");
        			Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        			startActivity(mIntent);		
    			}
    		});    		
    	}
		       
	}

	/**
	 * Returns the installed versionName, or null if PackageManager cannot find this package.
	 */
	private String ChkAppVersion() {
    	
    	String version=null;
    	PackageManager pManager = this.getPackageManager(); 
    	try {
    		PackageInfo pInfo = pManager.getPackageInfo(this.getPackageName(), 0); 
    		version = pInfo.versionName; 
    		
    	} catch (PackageManager.NameNotFoundException e) { } 

    	return version;
    }

    /**
     * Returns nothing and works only through its side effect on UpdateAppVersion. It blocks on the
     * network, so it runs in doInBackground.
     */
    private void getUpdateVersionInfo(String url) {
        
        try{ 

        	URL action_url = new URL(url); 
            HttpURLConnection conn = (HttpURLConnection) action_url.openConnection(); 
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            // Nothing is appended, so an empty body is written. The request depends only on the
            // URL's query.
            StringBuffer sb = new StringBuffer();
                                             
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8")); 
            pw.write(sb.toString());
            pw.flush();
                                        
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
            	builder.append(line);
            }
            
            String jsonData = builder.toString();
            // A reply that is not JSON, or lacks "version_info", throws here. The catch below
            // handles it and leaves UpdateAppVersion unchanged.
            JSONObject json = new JSONObject(jsonData);
            UpdateAppVersion = json.getString("version_info");
            if(DataMng.getLogView().equals("1")) {   Log.d("OOO","업데이트 버전: "+UpdateAppVersion); }
            
          } catch(MalformedURLException e){ e.printStackTrace();
          } catch (IOException e) { e.printStackTrace();
          } catch (Exception e) { e.printStackTrace(); }	
        	
    }

    /**
     * Parses both strings as doubles and returns true only when the store value is larger. For
     * example, shop "1.5" against build "1.4" gives true, and equal values give false. "1.10"
     * parses to 1.1, so it counts as lower than "1.2". Text such as "1.2.3" makes Double.valueOf
     * throw NumberFormatException.
     */
    private boolean ChkAppUpdate(String Build_Version, String Shop_Version){
    	
    	double build_v = Double.valueOf(Build_Version); //현재 버전
    	double shop_v  = Double.valueOf(Shop_Version);  //스토어 버전
    	
    	if(shop_v>build_v){
    		return true; //업데이트 필요
    	}else{
    		return false; //업데이드 필요없음.
    	}
    }
}
