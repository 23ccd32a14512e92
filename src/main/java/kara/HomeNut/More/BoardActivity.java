/*
 * Shows a list of board posts for the board kind passed in the "gu" intent extra. onCreate reads
 * that kind, styles the header, then starts a background POST whose JSON reply goes back to the UI
 * thread. The reply fills three parallel lists, and a ListView adapter draws each row from them.
 * Tapping a row opens BoardView with the post's idx, the board kind and ac_idx. If the request or
 * parsing fails, or the server marks the reply as an error, no list is set.
 */
package kara.HomeNut.More;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardActivity extends Activity {
	
	//--------------------------------------------------------------------------------
	// 변수 선언 부분 - 시작
	//--------------------------------------------------------------------------------

	public static SharedPreferences pref;
	
	DisplayMetrics metrics;
	
	Typeface face;
	Typeface face_bold;
	
	//임시 배열
	ArrayList<String> idx_arr = null;
	/**
	 * title_arr and regdate_arr run parallel to idx_arr: index i of all three comes from the same
	 * BBS_data entry. They are rebuilt on each Json_UseInfolist call, and the adapter reads them
	 * by row position.
	 */
	ArrayList<String> title_arr = null;
	ArrayList<String> regdate_arr = null;
	/**
	 * Board kind from the "gu" extra. It is sent as BBS_gubun, picks the header title, and is
	 * forwarded to BoardView.
	 */
	String GU_STR = "";
	/**
	 * Only forwarded to BoardView as the "ac_idx" extra. This class sets it to nothing but its
	 * empty default.
	 */
	public String ac_idx = "";
	
	//--------------------------------------------------------------------------------
	// 변수 선언 부분 - 끝
	//--------------------------------------------------------------------------------
	
	// #onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Android requires window features to be requested before setContentView, so this call
    	// must stay ahead of it.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_activity);
        
        face = Typefaces.get(getApplicationContext(), "myfont");
        face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
        
        //로그
		DataMng dataMng = new DataMng(this);
		//픽셀변환클래스
		new ChangePx(this);
        
        //인텐트 값 읽어오기 & 설정
		Intent i = getIntent();
		// getStringExtra gives null when the extra is absent. getTopTitleString and the request
		// body both use this value, so callers must always supply "gu".
		GU_STR = i.getStringExtra("gu");
		if(dataMng.getLogView().equals("1")) Log.d("OOO", GU_STR);
		
        //해상도
        metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		
        //상단 설정
		Set_Top();
		// The request runs in the background from onCreate. If it fails, the exception is printed
		// and the screen keeps only its header.
		new AsyncTask<String, Integer, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				// Runs on a worker thread, because Android rejects network I/O on the main thread.
				// The result may be null.
				return HttpUseInfo(CommonM.url_host + "/Nut_BoardList_n1.jsp");
			}

			@Override
			protected void onPostExecute(JSONObject root) {
				// Runs on the UI thread, so the ListView can be built here. A null root is caught
				// inside Json_UseInfolist.
				Json_UseInfolist(root);
			}
		}.execute();
    }

    //--------------------------------------------------------------------------------
 	// 상단 설정
 	//--------------------------------------------------------------------------------

 	private void Set_Top(){
    	
 		//알림탑 lay
		LinearLayout notify_top_linear = (LinearLayout) findViewById(R.id.notify_top_linear);
		notify_top_linear.getLayoutParams().height = ChangePx.Change_px(90);
		notify_top_linear.setOrientation(LinearLayout.HORIZONTAL);
		
		//알림탑 text
		TextView notify_top_notify_text = (TextView) findViewById(R.id.top_notify_text);
		notify_top_notify_text.setTextColor(Color.parseColor("#ffffff"));
		notify_top_notify_text.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		notify_top_notify_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		notify_top_notify_text.setText(getTopTitleString(GU_STR));
    	notify_top_notify_text.setGravity(Gravity.CENTER);
    	notify_top_notify_text.setTypeface(face_bold);
    	
    	//알림창 닫기 버튼
		ImageView notify_top_close_btn = (ImageView) findViewById(R.id.btn_close);
		// The cast assumes the close button's parent in board_activity is a FrameLayout. Any other
		// parent type throws ClassCastException here.
		FrameLayout.LayoutParams mlp1 = (FrameLayout.LayoutParams) notify_top_close_btn.getLayoutParams();
		mlp1.setMargins(0, 0, ChangePx.Change_px(20), 0);
		notify_top_close_btn.getLayoutParams().width = ChangePx.Change_px(60);
		notify_top_close_btn.getLayoutParams().height = ChangePx.Change_px(60);
		notify_top_close_btn.setBackgroundResource(R.drawable.windows_close);
		
		notify_top_close_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes only this screen and returns to whatever started it.
				finish();
			}
		});
    }
    
    //--------------------------------------------------------------------------
    // GU값으로 타이틀 텍스트 채우기
    //--------------------------------------------------------------------------
    private String getTopTitleString(String strGu){
    	String rstR = "";
    	
    	if(strGu.equals("NOTICE")){
    		rstR = getString(R.string.more_notice);
    	}else if(strGu.equals("EVENT")){
    		rstR = getString(R.string.more_event);
    	}else if(strGu.equals("FAQ")){
    		rstR = getString(R.string.more_faq);
    	}else{
    		// Any board kind other than the three known ones falls back to this fixed label.
    		rstR = "티커";
    	}
    	
    	return rstR;
    }
    
	/*******************************************************************
	 * JSON: the reply, or null when the request failed
	 *******************************************************************/
	private JSONObject HttpUseInfo(String URLstr){
		try {
			
			String json = "";
			
			StringBuffer sb = new StringBuffer();
			
			HttpURLConnection con = null;
			URL url = new URL(URLstr);
	        
			con = (HttpURLConnection)url.openConnection();
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);
			con.setDoInput(true); // 외부에서 데이터 받기
			// setDoOutput(true) is what lets a request body be written, and the form content-type
			// set below tells the server to parse it as key=value pairs.
			con.setDoOutput(true); // 외부로 데이터 내보내기
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			
			// The board kind is URL-encoded but the language value is appended raw. A language
			// code containing & or = would split the form fields.
			sb.append("BBS_gubun=" + URLEncoder.encode(GU_STR,"UTF-8"));
			sb.append("&BBS_lang=" + DataMng.getLanguage());
			
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
			if(DataMng.getLogView().equals("1")) Log.d("OOO", "sb: " + sb.toString());

			pw.write(sb.toString());

			// The flush sends the buffered body before the response is read. Without it the server
			// could receive an empty POST.
			pw.flush();
			
			// getInputStream throws for an error HTTP status. That exception lands in the catch
			// below, which returns null.
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
	        
	        StringBuilder stringBuilder = new StringBuilder();

	        // readLine drops line breaks, so a reply split over several lines is joined with no
	        // separator. That is harmless for JSON.
	        while((json = br.readLine()) != null) {
	            stringBuilder.append(json);
	        }
	        
	        json = stringBuilder.toString();
	        
	        //로그
	      	if(DataMng.getLogView().equals("1")) Log.d("OOO", "json: " + json);
	      	
			// A body that is not a JSON object throws JSONException, and the method then returns
			// null.
			JSONObject root = new JSONObject(json);
			return root;
			
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
		return null;
	}
	
	/**
	 * Builds the list from the reply's BBS_data array. Each entry must have BBS_idx, BBS_title and
	 * BBS_regdate, or getString throws. Every exception, including a null root, is swallowed and
	 * leaves the screen without a list.
	 */
	private void Json_UseInfolist(JSONObject root){
		
		idx_arr = new ArrayList<String>();
		title_arr = new ArrayList<String>();
		regdate_arr = new ArrayList<String>();
		
		try{
			JSONArray array = root.getJSONArray("BBS_data");
			
			for(int i=0; i<array.length(); i++){
				JSONObject arrayJSON = array.getJSONObject(i);
				idx_arr.add(String.valueOf(arrayJSON.getString("BBS_idx")));
				title_arr.add(String.valueOf(arrayJSON.getString("BBS_title")));
				regdate_arr.add(String.valueOf(arrayJSON.getString("BBS_regdate")));
			}
			
			// The server signals failure with "ERROR" as the first entry's BBS_idx. An empty
			// BBS_data makes get(0) throw, which the catch also swallows, so no list appears in
			// either case.
			if(!idx_arr.get(0).equals("ERROR")){
				//공지사항 / 이벤트 리스트 설정
				
				//레이아웃
				MyAdapter madapter = new MyAdapter(this, R.layout.notice_listview_row, idx_arr);
				
				//구분선
				Drawable dr = new ColorDrawable(Color.parseColor("#666666"));
				
				ListView notice_list = (ListView) findViewById(R.id.notice_list);
				notice_list.setAdapter(madapter);
				
				// A transparent cache hint keeps older list views from painting a solid background
				// while scrolling.
				notice_list.setCacheColorHint(Color.TRANSPARENT);
				notice_list.setDivider(dr);
				notice_list.setDividerHeight(ChangePx.Change_px(1));
			    notice_list.setSelector(R.drawable.list_selector);
			    
			    //리스트 클릭 리스너
				notice_list.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						//상세플래그
						Intent i = new Intent(getApplicationContext(), BoardView.class);
						// The adapter's item ids are plain positions, so position indexes straight
						// into idx_arr.
						i.putExtra("idx", idx_arr.get(position));
						i.putExtra("gu", GU_STR);
						i.putExtra("ac_idx", ac_idx);
						startActivity(i);
						// Passing 0 for both animations opens the detail screen with no
						// transition.
						overridePendingTransition(0, 0);
					}
				});
			}
			
		}catch(Exception e){
			
		}
	}
	
	//--------------------------------------------------------------------------
	//리스트뷰 어댑터 인플레이션
	//--------------------------------------------------------------------------
	class MyAdapter extends BaseAdapter{
	    Context ctx;
	    int itemLayout;
	    ArrayList<String> list;
	    int pos;
	 
	    MyAdapter(Context context, int itemLayout, ArrayList<String> list){
	        this.ctx = context;
	        this.itemLayout = itemLayout;
	        this.list = list;
	    }
	 
	    @Override
	    public int getCount() {
	    	return list.size();
	    }
	 
	    @Override
	    public String getItem(int position) {
	    	return list.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	 
	 
	    /**
	     * Uses the view-holder pattern. Inflating, sizing, fonts and colors run only when a row
	     * view is first created. Recycled views reuse the cached holder and get only their texts
	     * replaced.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	        ItemHolder iHolder = null;
	         
	        if(convertView == null){
	            LayoutInflater inflater
	                = (LayoutInflater)ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	 
	            // attachToRoot is false because ListView adds the returned row itself. Passing
	            // parent still lets the row's layout params resolve.
	            convertView = inflater.inflate(itemLayout, parent, false);    
	         
	            iHolder = new ItemHolder();
	            //notice_text_area
	            iHolder.notice_text_area = (LinearLayout) convertView.findViewById(R.id.notice_text_area);
	            LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	            iHolder.notice_text_area.setLayoutParams(mParams1);
	            
	            //notice_title
	            iHolder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
	            iHolder.notice_title.setPadding(ChangePx.Change_px(50), ChangePx.Change_px(30), 0, ChangePx.Change_px(10));
	            iHolder.notice_title.setTypeface(face_bold);
	            iHolder.notice_title.setTextColor(Color.parseColor("#5c5c5c"));
	            iHolder.notice_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(26));
	            //notice_regdate
	            iHolder.notice_regdate = (TextView) convertView.findViewById(R.id.notice_regdate);
	            iHolder.notice_regdate.setPadding(ChangePx.Change_px(50), ChangePx.Change_px(10), 0, ChangePx.Change_px(30));
	            iHolder.notice_regdate.setTypeface(face_bold);
	            iHolder.notice_regdate.setTextColor(Color.parseColor("#9f9f9f"));
	            iHolder.notice_regdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(26));
	            
	            // Storing the holder as the tag is what lets the else branch skip findViewById on
	            // reuse.
	            convertView.setTag(iHolder);
	        }else{
	            iHolder = (ItemHolder)convertView.getTag();
	        }
	         
	        // Reads the outer activity's lists, not this adapter's list. Row i shows title_arr[i]
	        // and regdate_arr[i].
	        iHolder.notice_title.setText(title_arr.get(position));
	        iHolder.notice_regdate.setText(regdate_arr.get(position));
	 
	        return convertView;
	    }
	}

	/**
	 * Holds a row's views so getView looks them up once per inflated row.
	 */
	public class ItemHolder{
	   public LinearLayout notice_text_area = null;
	   public TextView notice_title = null;
	   public TextView notice_regdate = null;
	}
}
