/*
 * Builds the app's main screen: a top bar with a logo, a title, and search and more buttons, above
 * a tab bar of five tabs that each host their own activity. onCreate runs the setup in a fixed
 * order. It requests the window feature, inflates the layout, constructs the ChangePx and DataMng
 * helpers, shows the progress bar, loads the fonts and recreates the HomeNut folder. It then
 * builds the top bar and the tabs, and hides the progress bar. The static mProgressDialog is
 * shared with the static createTabView, so tab views can only be built after onCreate assigns it.
 * Clicks on the top-bar icons go through onClick to MoreActivity or NutSearch.
 */
package kara.HomeNut;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FileUtil;
import kara.HomeNut.Util.Typefaces;

/**
 * The activity is its own click listener for the top-bar icons, and it is also registered as a tab
 * content factory type.
 */
public class MainActivity extends TabActivity implements TabHost.TabContentFactory, View.OnClickListener {
	private String ac_idx;
	private TabHost tabHost;
	private FileUtil fu;

	public static SharedPreferences pref;
	
	/**
	 * Assigned in onCreate, so it points to the most recently created instance and keeps pointing
	 * to it after that instance is destroyed.
	 */
	public static MainActivity _MainActivity;
	//checking ProgressDialog
	private static ProgressBar mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is added, so it comes ahead of
		// setContentView; calling it afterwards makes Android throw an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		_MainActivity = this;
		// 텍스트 사이즈변경
		new ChangePx(MainActivity.this);
		// Neither helper instance is stored. Both are created before the first ChangePx.Change_px
		// call in SetTopUI and SetTab.
		new DataMng(MainActivity.this);

		// The bar is visible only while the rest of onCreate runs on the UI thread. createTabView
		// turns it visible again for each tab, and the last line of onCreate hides it.
		mProgressDialog = (ProgressBar) findViewById(R.id.progressBar);
		mProgressDialog.setVisibility(View.VISIBLE);
		
		// These fonts must be loaded before SetTopUI and SetTab, because both read face_bold.
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		
		//holeNut 폴더
		try {
			// If the folder already exists, it is passed to FileUtil.DeleteFile and mkdir is
			// called again, so each launch tries to start from a fresh folder.
			File f = new File(CommonM.SD_PATH_HOMENUT);
			if (!f.exists()) {// 해당경로의 폴더가 없으면 생성해주는 부분
				// mkdir returns false instead of throwing when it cannot create the folder, for
				// example when the parent path is missing; the result is not checked.
				f.mkdir();
			} else {// 해당 경로가 이미 존재할 경우 삭제 후 다시 생성
				fu = new FileUtil();
				fu.DeleteFile(CommonM.SD_PATH_HOMENUT);
				f.mkdir(); // 폴더생성
			}
		} catch (Exception e) {
			// Any exception here is only printed, so the UI setup below still runs.
			e.printStackTrace();
		}
		
		// SetTab must finish before the bar is hidden, because createTabView shows it again for
		// every tab it builds.
		SetTopUI();
		SetTab();
		mProgressDialog.setVisibility(View.GONE);
	}
	/**
	 * All sizes and margins pass through ChangePx.Change_px. The logo, search and more icons
	 * register this activity as their click listener.
	 */
	private void SetTopUI(){
		// 메뉴 top 아이콘 init
		ImageView icon = (ImageView)findViewById(R.id.btn_logo);
		// The cast requires the icon's parent in main_activity to be a FrameLayout; with any other
		// parent it throws ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
		layoutParams.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(0), ChangePx.Change_px(0), 0);
		layoutParams.width = ChangePx.Change_px(70);
		layoutParams.height = ChangePx.Change_px(60);
		icon.setOnClickListener(this);
		
		// 메뉴 top 타이틀 init
		TextView top_text = (TextView)findViewById(R.id.top_text);
		FrameLayout.LayoutParams top_text_params = (FrameLayout.LayoutParams) top_text.getLayoutParams();
		top_text_params.setMargins(ChangePx.Change_px(5), ChangePx.Change_px(3), 0, 0);
		top_text.setLayoutParams(top_text_params);
		top_text.setText("HOMENUT");
		top_text.setTypeface(face_bold);
		top_text.setTextColor(Color.parseColor("#009fe0"));
		// The unit is PX because Change_px already returns a pixel value, so Android must not
		// scale it again as sp.
		top_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(38));
		// The left padding clears the logo: a 10 margin plus a 70 width gives 80 in Change_px
		// units.
		top_text.setPadding(ChangePx.Change_px(80), 0, 0, 0);
		
		// 검색 top 아이콘 init
		ImageView iv_find = (ImageView) findViewById(R.id.imageview_find);
		FrameLayout.LayoutParams layoutParams_find = (FrameLayout.LayoutParams) iv_find.getLayoutParams();
		// The more icon sits 30 from the right edge and is 50 wide, ending at 80. A 110 right
		// margin therefore leaves a 30 gap between the search icon and the more icon.
		layoutParams_find.setMargins(0, ChangePx.Change_px(0), ChangePx.Change_px(110), 0);
		layoutParams_find.width = ChangePx.Change_px(50);
		layoutParams_find.height = ChangePx.Change_px(50);
		iv_find.setBackgroundResource(R.drawable.btn_find);
		iv_find.setOnClickListener(this);
		
		// 메뉴더보기 top 아이콘 init
		ImageView iv = (ImageView) findViewById(R.id.imageview_more);
		FrameLayout.LayoutParams layoutParams_more = (FrameLayout.LayoutParams) iv.getLayoutParams();
		layoutParams_more.setMargins(0, ChangePx.Change_px(0), ChangePx.Change_px(30), 0);
		layoutParams_more.width = ChangePx.Change_px(50);
		layoutParams_more.height = ChangePx.Change_px(50);
		iv.setBackgroundResource(R.drawable.btn_more);
		iv.setOnClickListener(this);
		
	}
	Typeface face;
	Typeface face_bold;
	/**
	 * Adds the five tabs tab1 to tab5. Each tab launches its own activity through an Intent and
	 * gets an indicator view from createTabView.
	 */
	private void SetTab(){
		tabHost = getTabHost(); 
		TabWidget widget = getTabWidget(); 
		
		LinearLayout.LayoutParams layout_Item = (LinearLayout.LayoutParams) widget.getLayoutParams(); 
		// The TabWidget's layout params are changed in place to set the tab bar height; the cast
		// requires a LinearLayout parent.
		layout_Item.height = ChangePx.Change_px(150);
		
		
		Intent intent;
		TabHost.TabSpec spec;
		
		//첫번째 탭
		intent = new Intent().setClass(getApplicationContext(), NutPListActivity.class);
		/***
		 * tabTextSize, 폰트, setIndicator(텍스트), tag 
		 */
		spec = tabHost.newTabSpec("tab1")
				.setIndicator(  createTabView(this,  getString(R.string.nutmain_menu1), ChangePx.Change_px(22), face_bold, "tab1" ))
				.setContent(intent);
		// The order of the addTab calls fixes the tab indices 0 to 4 that setCurrentTab uses.
		tabHost.addTab(spec);
		
		//두번째 탭
		intent = new Intent().setClass(getApplicationContext(), NutCListActivity.class);
		/***
		 * tabTextSize, 폰트, setIndicator(텍스트), tag 
		 */
		spec = tabHost.newTabSpec("tab2")
				.setIndicator(  createTabView(this,  getString(R.string.nutmain_menu2), ChangePx.Change_px(22), face_bold, "tab2" ))
				.setContent(intent);
		tabHost.addTab(spec);
		
		//세번째 탭(기본적으로 이화면으로 전환)
		intent = new Intent().setClass(getApplicationContext(), NutMyListActivity.class);
		/***
		 * tabTextSize, 폰트, setIndicator(텍스트), tag 
		 */
		spec = tabHost.newTabSpec("tab3")
				.setIndicator(  createTabView(this,  getString(R.string.nutmain_menu3), ChangePx.Change_px(22), face_bold, "tab3" ))
				.setContent(intent);
		tabHost.addTab(spec);
		
		//네번째 탭
		intent = new Intent().setClass(getApplicationContext(), MakeCrop.class); 
		/***
		 * tabTextSize, 폰트, setIndicator(텍스트), tag 
		 */
		spec = tabHost.newTabSpec("tab4")
				.setIndicator(  createTabView(this,  getString(R.string.nutmain_menu4), ChangePx.Change_px(22), face_bold, "tab4" ))
				.setContent(intent);
		tabHost.addTab(spec);
		
		//다섯번째 탭
		intent = new Intent().setClass(getApplicationContext(), NutVideoListActivity.class);
		/***
		 * tabTextSize, 폰트, setIndicator(텍스트), tag 
		 */
		spec = tabHost.newTabSpec("tab5")
				.setIndicator(  createTabView(this,  getString(R.string.nutmain_menu5), ChangePx.Change_px(22), face_bold, "tab5" ))
				.setContent(intent);
		tabHost.addTab(spec);
		
		// Index 2 is the third tab added (tab3, NutMyListActivity), so this tab opens first.
		// Reordering the addTab calls changes which screen that is.
		tabHost.setCurrentTab(2);
	}
	
	
    /**
     * Returns null until SetTab has run inside onCreate.
     */
    public TabHost getMyTabHost() { 
        return this.tabHost; 
        } 

    /**
     * 커스텀 탭 레이아웃
     * @param context : 레이아웃을 inflate 할 Context
     * @param tabLabel  : 탭이름 ( 커스텀 탭에 표시할 텍스트 )
     * @param tabTextSize : 탭의 텍스트 사이즈
     * @param font : 탭의 글자표시용 폰트 Typeface
     * @param name : 사용할 커스텀 탭 레이아웃을 고르는 탭 태그 (tab1 ~ tab5)
     * @return 생성된 탭 View, 해당하는 태그가 없으면 null
     */
    private static View createTabView(final Context context, final String tabLabel, final int tabTextSize, final Typeface font, String name ) {
    	// Reads the static progress bar, so calling this before onCreate assigns it throws a
    	// NullPointerException.
    	mProgressDialog.setVisibility(View.VISIBLE);
        View view = null; 
        // The tag picks one of five layouts, tab_layout_1 to tab_layout_5. Any other tag matches
        // no branch and returns null. Apart from the layout, the branches differ only in the icon
        // margins for tab5.
        if (name.equals("tab1")) {
        	view = LayoutInflater.from(context).inflate( R.layout.tab_layout_1, null ); 
    		ImageView imageview  = (ImageView) view.findViewById(R.id.icon);
    		LinearLayout.LayoutParams layout  = (LinearLayout.LayoutParams) imageview.getLayoutParams();
    		layout.width  = ChangePx.Change_px(70);
    		layout.height = ChangePx.Change_px(80);
    		// The -15 top margin is in raw pixels and is not scaled by Change_px, unlike the width
    		// and height. A negative top margin moves the icon upward.
    		layout.setMargins(0, -15, 0, 0);
    		imageview.setLayoutParams(layout);
    		
    		TextView text = (TextView) view.findViewById(R.id.tabLabel);
    		text.setTypeface(font);
    		// tabTextSize arrives already in pixels, for example Change_px(22) from SetTab, so PX
    		// is used to avoid scaling it twice.
    		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
    		text.setText(tabLabel);
        } 
        else if (name.equals("tab2")) {
            view = LayoutInflater.from(context).inflate( R.layout.tab_layout_2, null ); 
            ImageView imageview  = (ImageView) view.findViewById(R.id.icon);
    		LinearLayout.LayoutParams layout  = (LinearLayout.LayoutParams) imageview.getLayoutParams();
    		layout.width  = ChangePx.Change_px(70);
    		layout.height = ChangePx.Change_px(80);
    		layout.setMargins(0, -15, 0, 0);
    		imageview.setLayoutParams(layout);
    		
            TextView text = (TextView) view.findViewById(R.id.tabLabel);
            text.setTypeface(font);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
    		text.setText(tabLabel);
        } 
        else if ((name.equals("tab3"))) {
        	view = LayoutInflater.from(context).inflate( R.layout.tab_layout_3, null ); 
        	ImageView imageview  = (ImageView) view.findViewById(R.id.icon);
    		LinearLayout.LayoutParams layout  = (LinearLayout.LayoutParams) imageview.getLayoutParams();
    		layout.width  = ChangePx.Change_px(70);
    		layout.height = ChangePx.Change_px(80);
    		layout.setMargins(0, -15, 0, 0);
    		imageview.setLayoutParams(layout);
    		
    		TextView text = (TextView) view.findViewById(R.id.tabLabel);
    		text.setTypeface(font);
    		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
    		text.setText(tabLabel);
        } 
        else if ((name.equals("tab4"))) {
        	view = LayoutInflater.from(context).inflate( R.layout.tab_layout_4, null ); 
        	ImageView imageview  = (ImageView) view.findViewById(R.id.icon);
    		LinearLayout.LayoutParams layout  = (LinearLayout.LayoutParams) imageview.getLayoutParams();
    		layout.width  = ChangePx.Change_px(70);
    		layout.height = ChangePx.Change_px(80);
    		layout.setMargins(0, -15, 0, 0);;
    		imageview.setLayoutParams(layout);
    		
        	TextView text = (TextView) view.findViewById(R.id.tabLabel);
            text.setTypeface(font);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
    		text.setText(tabLabel);
    		
        } 
        else if ((name.equals("tab5"))) {
        	view = LayoutInflater.from(context).inflate( R.layout.tab_layout_5, null ); 
        	ImageView imageview  = (ImageView) view.findViewById(R.id.icon);
    		LinearLayout.LayoutParams layout  = (LinearLayout.LayoutParams) imageview.getLayoutParams();
    		layout.width  = ChangePx.Change_px(70);
    		layout.height = ChangePx.Change_px(80);
    		// Only tab5 gives its icon a 10px bottom margin.
    		layout.setMargins(0, -15, 0, 10);;
    		imageview.setLayoutParams(layout);
    		
        	TextView text = (TextView) view.findViewById(R.id.tabLabel);
            text.setTypeface(font);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
    		text.setText(tabLabel);
        } 
        return view; 
    }

	@Override
	public View createTabContent(String tag) {
		// Returns a new placeholder TextView for the given tag. Only tab1 and tab2 get label text;
		// every other tag gets an empty view.
		TextView tv = new TextView(this); 
        if (tag.equals("tab1")) 
        { 
            tv.setText( "탭컨텐츠 Indicator tab1 명 : " + tag);
        } 
        else if (tag.equals("tab2")) 
        { 
            tv.setText( "탭컨텐츠 Indicator tab2 명 : " + tag);
        } 
        return tv;
	}
    
	private void SearchC() {

		Intent Search = new Intent(getApplicationContext(), NutSearch.class);
		startActivity(Search);
        // Passing zero for both animations makes the NutSearch screen appear with no transition.
        overridePendingTransition(0,0);

	}

	@Override
	public void onClick(View view) {
		// The switch is by view id. btn_logo has no case, so clicks on the logo do nothing.
		switch (view.getId()) {
			
		case R.id.imageview_more:
			Intent MoreActivity = new Intent(getApplicationContext(), MoreActivity.class);
			startActivity(MoreActivity);
			// Turns off the transition animation, the same as in SearchC.
			overridePendingTransition(0, 0);
			break;

		case R.id.imageview_find:
				SearchC();
			break;
		}
	}


	/**
	 * AlertDialog 팝업
	 * 
	 * @param message
	 *            : 팝업의 메시지 부분에 띄워줄 텍스트
	 * @param Is
	 *            : 사용되지 않음
	 */

	public void PopUp_AlertDialog(String message, boolean Is) {

		// The dialog uses the Holo light panel theme. The Is flag is never read.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel);

		// 팝업 메시지 설정
		builder.setMessage(message);

		// The OK button only closes the dialog; no other action follows.
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 확인
				dialog.dismiss();
				dialog.cancel();
			}

		});
		
		// show() both creates and displays the dialog, so it must be called on the UI thread while
		// the activity is still alive.
		builder.show();
	}

	/**
	 * This is a plain protected method, not the onResume lifecycle callback, so Android never
	 * calls it; it runs only when called directly, and then it only writes a debug log line.
	 */
	protected void resume() {
		Log.d("AAAAA", "resume : ");
	}
}
