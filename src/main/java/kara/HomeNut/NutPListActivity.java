/*
 * Shows a scrolling list of items that PHttpRequest loads page by page into the static lists of
 * PArrayList. Around the list are a header of tabs that switches between two list sources, a grid
 * of recommended items, a banner ad and an exit prompt on Back. onCreate sets up views, ads and
 * the shared ImageLoader, then posts messages 0 and 1000 to mhandler; these run after onCreate
 * returns. mhandler does all loading: a category or sort message empties the lists, requests page
 * 0 and attaches a new ImageAdapter, and 1000 refills the recommendation lists and their grid.
 * Near the end of the list, the scroll listener set in ImageAdapter.getView turns the visible row
 * count into a page number, AddList appends that page, and requestedPages keeps each page to one
 * request; page_gubun, nut_cate and requestedPages are static, so they outlive one instance of the
 * screen.
 */
package kara.HomeNut;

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
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import kara.HomeNut.More.BoardView;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.PArrayList;
import kara.HomeNut.Util.PHttpRequest;
import kara.HomeNut.Util.Typefaces;

public class NutPListActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Process-wide ImageLoader singleton, configured in onCreate and used by both adapters to fill
	 * row and grid icons.
	 */
	private ImageLoader imageLoader;
	/**
	 * Display settings shared by the list rows and the grid cells, built once in onCreate.
	 */
	private DisplayImageOptions options;
	/**
	 * Replaced by mhandler on every list message; AddList and message 1000 notify whichever
	 * instance is current at that moment.
	 */
	private ImageAdapter adapter;
	private ListView listview1;
	private GridView gridview_chu;
	private AdView adView;
	
	TextView notice_txt_1;
	TextView notice_txt_2;
	TextView notice_txt_3;	
	Typeface face;
	Typeface face_bold;
	
	private static boolean isResume;
	/**
	 * Sum of the first visible position and the visible row count from the latest onScroll call;
	 * PageClac turns it into a page number.
	 */
	private static int loadedItems;
	private static int page = 0;
	/**
	 * Page numbers already requested since the last clear; onScroll checks it so a page is fetched
	 * once. mhandler calls clear on it, so it must be non-null before the first message is
	 * handled.
	 */
	private static ArrayList<Integer> requestedPages;	
	/**
	 * Last msg.what handled by mhandler: 0 to 19 for a category, 100 or 200 for a sort tab, 1000
	 * for recommendations. AddList reads it as the category to page through.
	 */
	private static int nut_cate;
	private static String nut_count;
	
	/**
	 * Selects the list source: "C" uses HttpPageRequestList and "D" uses HttpPageRequestDownList.
	 * Messages 100 and 200 set it; category messages and AddList only read it, so with any other
	 * value they request nothing.
	 */
	private static String page_gubun = "C";

	private ViewFlipper m_viewFlipper;	
	private ImageView banner_info0;
	private ImageView banner_info1;
	private ImageView banner_info2;
	
	TextView txt_6_1;
	TextView txt_6_2;
	TextView txt_6_3;
	TextView txt_6_4;
	
	private int year;
	private String months;	
	private String days;
	private String hours;
	private String mins;
	private String seconds;	
	private String AllTime;
	private String ac_idx; 
	
	/**
	 * One progress bar shared by the handlers, listeners and async tasks, shown while work runs
	 * and hidden when it ends.
	 */
	ProgressBar mProgressDialog;   
	    
    /**
     * Screen size as text, filled in onCreate and parsed back for the image cache limits. If
     * reading the metrics fails they stay empty, and Integer.valueOf on an empty string throws
     * NumberFormatException.
     */
    String strDisInfo_width = "";
    String strDisInfo_height = "";    

	private int nut_page = 0;
	TextView chu_title_txt;
	private int wi = 0;	
	/**
	 * Holds the NutInfoCheck result for the last tapped row; "N" sends the user back to the full
	 * list instead of the detail screen.
	 */
	private String nut_check = null;	
	
	private String NewVisible = "N";

	/**
	 * Fills the title above the recommendation grid from the fifth entry of AllArrayList.n_title,
	 * showing nothing when that entry is "ERROR". It is posted during onCreate, so it runs only
	 * after onCreate returns, when mProgressDialog and chu_title_txt are already assigned.
	 */
	private Handler Noticehandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg){
    		// This call is outside the try, so it needs mProgressDialog to be set; the mhandler
    		// messages queued after this one hide the bar again.
    		mProgressDialog.setVisibility(View.VISIBLE);
    		
    		try{    	
    			
    			String s = AllArrayList.n_title.get(4);
         		if(s.equals("ERROR")){
         			s = "";
         		}
         		
         		chu_title_txt.setText(s);  	    		
    			
    		}catch(Exception E){
    			E.printStackTrace();
    		}
    	}
	};
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Hides the bar shown by a tap on a row or grid cell before the detail screen opened.
    	mProgressDialog.setVisibility(View.INVISIBLE);    	   
    	// The pages already in the list count as requested, so a return does not append them
    	// again. The static page is not reset here.
    	requestedPages = new ArrayList<Integer>();
    	// Marks one page per ten loaded rows. Example: with 25 rows, p takes 0, 1 and 2 (0, 10 and
    	// 20 are below 25) and stops at 3, because 30 is not below 25.
    	for(int p = 0; p * 10 < PArrayList.nut_idx.size(); p++) requestedPages.add(p);
    }
    
      
    @Override
    protected void onCreate(Bundle savedInstanceState) {	
    	    	
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plist_1);
      
        
      //애드몹
        MobileAds.initialize(this, CommonM.AD_KEY);
        // Loads a banner ad into the ad_view of the layout. The SDK is initialized with the key
        // from CommonM before the request is sent.
        adView = (AdView)this.findViewById(R.id.ad_view);
        AdRequest request = new AdRequest.Builder()
        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        .build();
        adView.loadAd(request);
    	//애드몹
        
        new ChangePx(this);
         
        new DataMng(this);           
        ac_idx = DataMng.getAc_idx();
         
		// Queued only, not run here; it runs after onCreate returns and before the two mhandler
		// messages posted at the end, because it is queued first.
		Noticehandler.sendEmptyMessage(0);	
		
		
        // The static list starts as null in a new process, and mhandler calls clear on it, so it
        // must exist before the queued messages run.
        requestedPages = new ArrayList<Integer>();
		
        // Loaded before SetTopUI and before any adapter runs, because both pass these typefaces to
        // setTypeface.
        face = Typefaces.get(getApplicationContext(),"myfont");
        face_bold = Typefaces.get_bold(getApplicationContext(),"myfont");
 
        mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
        // Brought to the front so it draws above the list and grid while the first load runs.
        mProgressDialog.setVisibility(View.VISIBLE);     	
        mProgressDialog.bringToFront();      

        // Must follow the typeface loading above, since it applies face_bold to every header view.
        SetTopUI();
       
       //배너요청
       new PBannerRequestTaskAsync().execute();
	     
       try
       {
           DisplayMetrics metrics = new DisplayMetrics(); 
           // The pixel size of the display bounds the decoded image size in the memory cache
           // configured below.
           getWindowManager().getDefaultDisplay().getMetrics(metrics);
           strDisInfo_width = String.valueOf(metrics.widthPixels);
           strDisInfo_height = String.valueOf(metrics.heightPixels);
        }
        catch(Exception e)
        {
           Log.d("",""+e); 
        }       	     		
   
        // Every instance of this screen reinitializes the same singleton with the configuration
        // below.
        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
        
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height))
			.threadPoolSize(3)
			.threadPriority(Thread.NORM_PRIORITY - 1)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
			.build();
        
        imageLoader.init(config);
        
        // Shows stub_image while loading and the finish drawable for an empty URI. Images are
        // downsampled by powers of two and decoded at four bytes per pixel, loaded after a 50 ms
        // delay, cached in memory and on disk, and faded in over 1000 ms.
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
        
	    // mhandler, the list listeners and AddList all make network requests on the main thread.
	    // This permissive thread policy keeps the platform from rejecting those calls, and it is
	    // set before the queued messages run.
	    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());	      
	    
        // Message 0 loads page 0 of the full list from the source named by page_gubun and creates
        // the first adapter.
        mhandler.sendEmptyMessage(0);  
        // Must come after message 0: the 1000 branch does not create an adapter, but it still
        // calls notifyDataSetChanged on the current one.
        mhandler.sendEmptyMessage(1000);
      
	}
    

	/**
	 * Gives the four header tabs the same size, padding, grey background and bold face. Only
	 * txt_6_3 and txt_6_4 get click listeners; txt_6_1 later shows the category label and count
	 * set by mhandler, and txt_6_2 stays blank.
	 */
	private void SetTopUI(){
        //더보기(최근상품 / 최고다운로드 버튼)
        txt_6_1 = (TextView) findViewById(R.id.txt_6_1);
        txt_6_2 = (TextView) findViewById(R.id.txt_6_2);
        txt_6_3 = (TextView) findViewById(R.id.txt_6_3);
        txt_6_4 = (TextView) findViewById(R.id.txt_6_4);
        
        txt_6_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
        txt_6_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
        txt_6_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
        txt_6_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
        
        txt_6_1.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
        txt_6_2.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
        txt_6_3.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
        txt_6_4.setPadding(0, ChangePx.Change_px(10), 0, ChangePx.Change_px(10));        
        
        txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
        txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
        txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));  
        txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));
      
        txt_6_1.setTextColor(Color.parseColor("#F13D92"));
        txt_6_2.setTextColor(Color.parseColor("#000000"));
        txt_6_3.setTextColor(Color.parseColor("#000000"));
        txt_6_4.setTextColor(Color.parseColor("#000000"));
       
        txt_6_1.setTypeface(face_bold);
        txt_6_2.setTypeface(face_bold);
        txt_6_3.setTypeface(face_bold);
        txt_6_4.setTypeface(face_bold);
        
        txt_6_3.setOnClickListener(this);
        txt_6_4.setOnClickListener(this);
        
        txt_6_2.setText("");
        txt_6_3.setText(getString(R.string.main_cp_latest));
        txt_6_4.setText(getString(R.string.main_cp_hit));
      	
        System.gc();
     
        //요즘 뜨고 있는 너트
    	try {
    		
        // The try covers the recommendation title too, so a missing layout view or list entry
        // cannot stop onCreate.
        chu_title_txt = (TextView) findViewById(R.id.chu_title_txt);
        chu_title_txt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
        chu_title_txt.setTextColor(Color.parseColor("#1675C6"));
        chu_title_txt.setTypeface(face_bold);

        // If n_title has fewer than five entries, get throws and the catch skips the rest of this
        // block, so the title gets no click listener.
        String s = AllArrayList.n_title.get(4);
 		
 		chu_title_txt.setText(s);  
 		
        chu_title_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is read when the title is clicked, so it uses whatever
				// AllArrayList.n_idx holds then.
				Intent intent = new Intent(getApplicationContext(), BoardView.class);
				intent.putExtra("idx", AllArrayList.n_idx.get(4));
				intent.putExtra("gu", "TOP");
				overridePendingTransition(0, 0);
				startActivity(intent);
								
			}
		});
        
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	
		
	}

	/**
	 * Only txt_6_3 and txt_6_4 are registered for this listener. It resets the paging state and
	 * the tab colours first and then highlights the chosen tab, while the reload runs later
	 * through a posted message.
	 */
	@Override
	public void onClick(View v) {
		int Vid = v.getId();              
        
        isResume = true;
        requestedPages = new ArrayList<Integer>();
        requestedPages.clear();
        // Restarting at page 0 while requestedPages is empty lets the scroll listener fetch pages
        // 1 and up again for the new sort.
        page = 0;
		
        mProgressDialog.bringToFront();     	
		mProgressDialog.setVisibility(View.VISIBLE);
		
        txt_6_1.setTextColor(Color.parseColor("#F13D92"));
		txt_6_2.setTextColor(Color.parseColor("#000000"));
    	txt_6_3.setTextColor(Color.parseColor("#000000"));
    	txt_6_4.setTextColor(Color.parseColor("#000000"));
    	
    	txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
    	txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
    	txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
    	txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));
        
        //최근상품
        if(Vid == R.id.txt_6_3)
        {           
        	// Message 100 switches page_gubun to "C" and reloads page 0 of category 0; only the
        	// tab colours change here.
        	mhandler.sendEmptyMessage(100);           
            txt_6_1.setTextColor(Color.parseColor("#F13D92"));
    		txt_6_2.setTextColor(Color.parseColor("#000000"));      	
        	txt_6_3.setTextColor(Color.parseColor("#FFFFFF"));        	
        	txt_6_4.setTextColor(Color.parseColor("#000000"));
        	
           	txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
           	txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
           	txt_6_3.setBackgroundColor(Color.parseColor("#009FE0"));
           	txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));       	        	      
        }
        //최고다운로드
        else if(Vid == R.id.txt_6_4)
        {             	
        	// Message 200 switches page_gubun to "D" and reloads page 0 of category 0.
        	mhandler.sendEmptyMessage(200);            
            txt_6_1.setTextColor(Color.parseColor("#F13D92"));
    		txt_6_2.setTextColor(Color.parseColor("#000000"));
        	txt_6_3.setTextColor(Color.parseColor("#000000")); 
        	txt_6_4.setTextColor(Color.parseColor("#FFFFFF"));
        	
           	txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
           	txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
           	txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
           	txt_6_4.setBackgroundColor(Color.parseColor("#009FE0"));   
           	
        }
		
	}
	
	
	/**
	 * Runs on the main thread, so each PHttpRequest call blocks until it returns. msg.what chooses
	 * the work: 0 to 19 reload that category from the current source, 100 and 200 switch the
	 * source, and 1000 reloads the recommendation grid.
	 */
	private Handler mhandler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
            // Stored before the branches so AddList pages through the same category later; 100,
            // 200 and 1000 are mapped to 0 there.
            nut_cate = msg.what;
            
      		// For each known value, txt_6_1 shows the category text plus the count that
      		// NutInfoCount returns for that value. For example, message 3 shows the shopping
      		// string followed by NutInfoCount(3). Message 1000 matches no branch, so the label
      		// keeps its earlier text.
      		if (nut_cate == 0)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_all)+" "+ PHttpRequest.NutInfoCount(nut_cate)); 
      		}
      		else if (nut_cate == 1)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_sns)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 2)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_game)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 3)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_shopping)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 4)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_hotel)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 5)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_medical)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 6)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_homepage)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		} 
      		else if (nut_cate == 7)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_blog)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 8)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_edu)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 9)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_star)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 10)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_sport)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 11)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_eating_out)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 12)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_news)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 13)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_finance)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 14)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_job)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 15)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_meeting)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 16)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_public)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 17)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_moim)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 18)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_baby)+" "+ PHttpRequest.NutInfoCount(nut_cate));
      		}
      		else if (nut_cate == 19)
      		{
              	txt_6_1.setText(getString(R.string.main_cp_toon)+" "+ PHttpRequest.NutInfoCount(nut_cate));
            }
      		else if (nut_cate == 100)
      		{
      			txt_6_1.setText(getString(R.string.main_cp_all)+" "+ PHttpRequest.NutInfoCount(nut_cate)); 
      		}
      		else if (nut_cate == 200)
      		{
          		txt_6_1.setText(getString(R.string.main_cp_all)+" "+ PHttpRequest.NutInfoCount(nut_cate));
            }
      		
      		txt_6_1.setTextColor(Color.parseColor("#F13D92"));
      		// Any page change resets the record of requested pages, so paging starts over after
      		// every message, including 1000.
      		requestedPages.clear();
            // The list messages make a new adapter for SetListView to attach; 1000 keeps the
            // attached one, which AddList notifies.
            if(msg.what != 1000) adapter = new ImageAdapter();
            adapter.notifyDataSetChanged();            
                   
            // The list keeps a scaled bottom margin of 100 px, full width, and the layout params
            // are applied again on every message.
            listview1 = (ListView) findViewById(R.id.listview1);
      		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)listview1.getLayoutParams();
      		lp1.setMargins(0,0,0,ChangePx.Change_px(100)); 
      		lp1.width = LinearLayout.LayoutParams.FILL_PARENT;
      		listview1.setLayoutParams(lp1);
            
            // 카테고리별 목록
            switch(msg.what)
    		{
	    		case 0:
	    			// The reset comes before the request and before SetListView, so the adapter
	    			// attached next reads what this request leaves in PArrayList.
	    			PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(0,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(0,0);
	    			}    			
	    			SetListView();
	    			break;
	            case 1:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(1,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(1,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 2:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(2,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(2,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 3:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(3,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(3,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 4:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(4,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(4,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 5:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(5,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(5,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 6:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(6,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(6,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 7:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(7,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(7,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 8:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(8,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(8,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 9:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(9,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(9,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 10:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(10,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(10,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 11:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(11,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(11,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 12:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(12,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(12,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 13:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(13,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(13,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 14:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(14,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(14,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 15:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(15,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(15,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 16:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(16,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(16,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 17:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(17,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(17,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 18:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(18,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(18,0);
	    			}	    			
	    			SetListView();
	    			break;
	            case 19:
	            	PArrayList.SetArrayNew();
	    			if(page_gubun.equals("C"))
	    			{
	    				PHttpRequest.HttpPageRequestList(19,0);
	    			}
	    			else if(page_gubun.equals("D"))
	    			{
	    				PHttpRequest.HttpPageRequestDownList(19,0);
	    			}	    			
	    			SetListView();	    			
	    			break;
	    		
	    		// 최신상품
	    		case 100:    		
	    			// Setting the source before the request means later scroll pages and category
	    			// messages use the same source.
	    			page_gubun = "C";
			    	PArrayList.SetArrayNew();
	    			PHttpRequest.HttpPageRequestList(0, 0);
	    			SetListView();
	    			break;
	    		
	    		// 최다다운로드
	    		case 200:    
	    			// Like case 100, but it selects the download-count source, "D", for this and
	    			// later requests.
	    			page_gubun = "D";
			    	PArrayList.SetArrayNew();
	    			PHttpRequest.HttpPageRequestDownList(0, 0);
	    			SetListView();
	    			break;
	    			
	    		// 추천 너트
	    		case 1000:
	    			
	    			// All ten lists are replaced with empty ones before the request.
	    			// Chu_ImageAdapter takes its count from Recomm_nut_idx and reads the others at
	    			// the same position, so they must stay the same length.
	    			PArrayList.Recomm_nut_idx = new ArrayList<String>();
	    			PArrayList.Recomm_nut_title = new ArrayList<String>();
	    			PArrayList.Recomm_nut_icon = new ArrayList<String>();
	    			PArrayList.Recomm_nut_url = new ArrayList<String>();
	    			PArrayList.Recomm_nut_apk_url = new ArrayList<String>();
	    			PArrayList.Recomm_nut_package = new ArrayList<String>();
	    			PArrayList.Recomm_nut_down_cnt = new ArrayList<String>();
	    			PArrayList.Recomm_nut_like_cnt = new ArrayList<String>();
	    			PArrayList.Recomm_nut_category = new ArrayList<String>();
	    			PArrayList.Recomm_nut_comment = new ArrayList<String>();
	    			    			
	    			PHttpRequest.HttpRecommandRequestList();
	    			gridview_chu = (GridView) findViewById(R.id.gridview_chu);
    		        
	    			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)gridview_chu.getLayoutParams();
	    			lp2.width = LinearLayout.LayoutParams.FILL_PARENT;   
	    			// The grid gets a fixed height of 180 scaled pixels.
	    			lp2.height = ChangePx.Change_px(180); 
	    			gridview_chu.setLayoutParams(lp2);	    			
    	    			
    		        // A new adapter for each 1000 message, reading the lists the request just
    		        // filled.
    		        gridview_chu.setAdapter(new Chu_ImageAdapter());    		        
    		        gridview_chu.setTextFilterEnabled(true);
    		        gridview_chu.setCacheColorHint(Color.parseColor("#eaeaea"));
    		        gridview_chu.setSelector(R.drawable.list_selector);
	    			
	    			mProgressDialog.setVisibility(View.GONE);
	    			break;
    		}
    		
            SetBannerImage(); 
            // Runs after every branch, so the bar is hidden even when no case matched.
            mProgressDialog.setVisibility(View.GONE); 
              
    	}
    };
	
    /**
     * Detaching before reattaching makes the list drop its current rows and ask the adapter for
     * every view again. mhandler must have set listview1 and adapter before this runs.
     */
    private void SetListView(){       
    	listview1.setAdapter (null);
    	listview1.invalidateViews();
    	listview1.setAdapter (adapter);
    	adapter.notifyDataSetChanged();
    	
       	listview1.setTextFilterEnabled(true);
    	listview1.setCacheColorHint(Color.parseColor("#eaeaea"));
    }
    
    
    /**
     * Both operands are ints, so the division truncates before Math.round sees it. For example, 25
     * gives 2, 29 gives 2 and 9 gives 0.
     */
    private int PageClac(int items ){
    	return Math.round(items / 10);
    }
    
    /**
     * Fetches one more page of the current category from the source in page_gubun. Right after
     * startup, messages 0 and then 1000 leave nut_cate at 1000, so scrolling pages category 0, and
     * nut_cate stays 0 afterwards.
     */
    private void AddList(int page) {
    	if(nut_cate==100 || nut_cate==200 || nut_cate==1000){
    		nut_cate = 0;
    	}
    	if(page_gubun.equals("C"))
    	{    	
    		PHttpRequest.HttpPageRequestList(nut_cate, page);
    	}
    	else if(page_gubun.equals("D"))
    	{
    		PHttpRequest.HttpPageRequestDownList(nut_cate, page);
    	}
    	
		// Tells the current adapter to redraw with whatever the request added to PArrayList.
		adapter.notifyDataSetChanged();    		 
		
	    try {
			// Called from onScroll on the UI thread, so the request and this 200 ms pause both
			// hold that thread.
			Thread.sleep(200);
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
    }
  
	public void  PopUp_AlertDialog(String message,boolean flag)
	{
		// Opens a light panel-style dialog with one OK button that closes it; flag has no effect
		// on the result.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Panel);
		
		alt_bld.setMessage(message);
		alt_bld.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() 
 		{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						dialog.cancel();
					}
				});
		alt_bld.show();
	}
	//팝업창 오픈
		private void PopUp_AlertDialog(String message)
		{
		  	// Cannot be cancelled, so only the confirm button closes it. The row listener uses it
		  	// when NutInfoCheck reports a removed item.
		  	AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		  	
			builder1.setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.main_cp_confirm), 
			new DialogInterface.OnClickListener()
			{
				 public void onClick(DialogInterface dialog, int id) 
				 {
		               	dialog.dismiss();
		               	dialog.cancel();
                  }
			});

			AlertDialog dialog = builder1.create();

			dialog.setTitle(getString(R.string.main_cp_confirm));
			dialog.setIcon(R.drawable.finish);
			dialog.show();

		}
	
		/**
		 * Back opens the exit prompt instead of calling super, and the method returns false for
		 * every key.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{	
			//메인화면에서  Back 버튼 클릭할 경우 종료 확인창 표시
			switch(keyCode)
	        {
	            case KeyEvent.KEYCODE_BACK:
	            {       	
	            		AlertDialogExit();	            	
	            	break;
	            }
	        }
			return false;
		}
		
		/**
		 * Cannot be dismissed by tapping outside: yes finishes this activity and no only closes
		 * the dialog.
		 */
		private void AlertDialogExit() {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.main_cp_exit_msg2))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.main_cp_exit_yes),
										new DialogInterface.OnClickListener() 
										{
												public void onClick(DialogInterface dialog, int id) 
												{
													  finish();
												}
										}
					).setNegativeButton(getString(R.string.main_cp_exit_no),
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int id)
												{
													dialog.cancel();
												}
											});

			AlertDialog dialog = builder.create();

			dialog.setTitle(getString(R.string.main_cp_exit_msg1));
			dialog.setIcon(R.drawable.finish);
			dialog.show();
		}	
	
	
	 private void SetBannerImage() {		
	}
		
		/**
		 * Rows come from the parallel lists in PArrayList at the same position, and the count is
		 * the size of nut_idx, so every list must have at least that many entries. getItem returns
		 * null, so the listeners read PArrayList directly.
		 */
		public class ImageAdapter extends BaseAdapter {  

			 @Override
		        public int getCount() {
					return PArrayList.nut_idx.size();
		        }
		         
		        @Override
				public Object getItem(int position) {
					return null;
				}

		        @Override
				public long getItemId(int position) {
					return position;
				}
	      	
	        @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ListViewHolder mViewHolder; 
				
				// A date that DateCha cannot handle leaves dateDiff at 0, which still shows the
				// New icon.
				String dayMonth = PArrayList.nut_regdate.get(position);
				int dateDiff = 0;
				try {
					dateDiff = CommonM.DateCha(dayMonth);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// A row is inflated once and its views are kept in a ListViewHolder tag; recycled
				// rows reuse that holder.
				if (convertView == null) {
					
					convertView = getLayoutInflater().inflate(
							R.layout.inflate_mylist,
							parent,
							false);

					mViewHolder = new ListViewHolder();
					
					//New 아이콘
					mViewHolder.imageIcon = (ImageView)  convertView.findViewById(R.id.image_new_icon);
					
					mViewHolder.imageView = (ImageView)  convertView.findViewById(R.id.imagepart);
					
					mViewHolder.txt_nut_title = (TextView) convertView.findViewById(R.id.txt_nut_title);					
					
					mViewHolder.txt_nut_comment = (TextView) convertView.findViewById(R.id.txt_nut_comment);

					mViewHolder.down_icon = (ImageView) convertView.findViewById(R.id.down_icon);  
					mViewHolder.down_cnt = (TextView) convertView.findViewById(R.id.down_cnt);					
					mViewHolder.down_txt = (TextView) convertView.findViewById(R.id.down_txt);  
					mViewHolder.like_icon = (ImageView) convertView.findViewById(R.id.like_icon);					
					mViewHolder.like_cnt = (TextView) convertView.findViewById(R.id.like_cnt);					
					mViewHolder.like_txt = (TextView) convertView.findViewById(R.id.like_txt);
					
					mViewHolder.blank_install = (TextView) convertView.findViewById(R.id.blank_install);
															
					convertView.setTag(mViewHolder);

				} else {
					
					mViewHolder = (ListViewHolder) convertView.getTag();
				}	
				// Hidden first because a recycled row may still show the icon from the item it
				// held before.
				mViewHolder.imageIcon.setVisibility(View.INVISIBLE);
				// Only a difference of 0 or -1 from DateCha shows the New icon.
				if(dateDiff == 0 || dateDiff == -1)
				{
					mViewHolder.imageIcon.bringToFront();
					mViewHolder.imageIcon.setBackgroundResource(R.drawable.icon_new);
					mViewHolder.imageIcon.setVisibility(View.VISIBLE);	
				}				
				
				//좋아요 아이콘
		      	LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)mViewHolder.like_icon.getLayoutParams();	        	
		      	lp1.height = ChangePx.Change_px(35);	        		
		      	lp1.width = ChangePx.Change_px(35);	 
		      	lp1.setMargins(0, ChangePx.Change_px(8), 0, 0);
		      	
		      	//New 아이콘 여백
				((FrameLayout.LayoutParams)mViewHolder.imageIcon.getLayoutParams())
						.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
				 
				 //이미지 여백
				((FrameLayout.LayoutParams)mViewHolder.imageView.getLayoutParams())
						.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), 0, ChangePx.Change_px(10));
				// 설명
				mViewHolder.txt_nut_title.setText(PArrayList.nut_title.get(position));
				mViewHolder.txt_nut_title.setTypeface(face_bold);
				mViewHolder.txt_nut_title.setTextColor(Color.parseColor("#000000"));
				mViewHolder.txt_nut_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28)); 
				mViewHolder.txt_nut_title.setPadding(ChangePx.Change_px(160), ChangePx.Change_px(18), 0, ChangePx.Change_px(0));
				
						
				// Runs of four underscores become spaces. Text longer than 50 characters is cut to
				// its first 50 with "..." added; for example, a 60-character comment shows 50
				// characters and then "...". The result is parsed as HTML.
				String n_comm = PArrayList.nut_comment.get(position).replaceAll("____", " ");
				String comment = "";
				
				if (n_comm.length() > 50){
					comment = n_comm.substring(0, 50) + "...";
				}else{
					comment = n_comm;
				}
				
				mViewHolder.txt_nut_comment.setText(Html.fromHtml(comment));
				mViewHolder.txt_nut_comment.setTypeface(face);
				
				mViewHolder.txt_nut_comment.setTextColor(Color.parseColor("#000000"));
				mViewHolder.txt_nut_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24)); 
				mViewHolder.txt_nut_comment.setPadding(ChangePx.Change_px(160), ChangePx.Change_px(10), ChangePx.Change_px(30), 0); 
				// 다운로드
			    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mViewHolder.down_icon.getLayoutParams();
				        	
				lp.height = ChangePx.Change_px(35);	        		
				lp.width = ChangePx.Change_px(35);	        		
				lp.setMargins(ChangePx.Change_px(160), ChangePx.Change_px(10), 0, ChangePx.Change_px(0));
						
				mViewHolder.down_cnt.setText(PArrayList.nut_down_cnt.get(position));
				mViewHolder.down_cnt.setTypeface(face);
				
				mViewHolder.down_cnt.setTextColor(Color.parseColor("#000000"));
				mViewHolder.down_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24)); 	
				mViewHolder.down_cnt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10), 0); 
				
				mViewHolder.down_txt.setText(getString(R.string.main_cp_down));
				mViewHolder.down_txt.setTypeface(face);
				
				mViewHolder.down_txt.setTextColor(Color.parseColor("#000000"));
				mViewHolder.down_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24)); 
				mViewHolder.down_txt.setPadding(ChangePx.Change_px(0), ChangePx.Change_px(10), ChangePx.Change_px(20), 0); 
	        		
	        		// 좋아요			        		
				mViewHolder.like_cnt.setText(PArrayList.nut_like_cnt.get(position));
				mViewHolder.like_cnt.setTypeface(face);
				
				mViewHolder.like_cnt.setTextColor(Color.parseColor("#000000"));
				mViewHolder.like_cnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24)); 	
				mViewHolder.like_cnt.setPadding(ChangePx.Change_px(10), ChangePx.Change_px(10), ChangePx.Change_px(10), 0); 
				
				mViewHolder.like_txt.setText(getString(R.string.main_cp_like));
				mViewHolder.like_txt.setTypeface(face);
				
				mViewHolder.like_txt.setTextColor(Color.parseColor("#000000"));
				mViewHolder.like_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24)); 
				mViewHolder.like_txt.setPadding(ChangePx.Change_px(0), ChangePx.Change_px(10), ChangePx.Change_px(10), 0); 
							
				// Set again on every getView call; each call replaces the previous listener with
				// an identical one.
				listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> parentView,
											final View itemView,
											final int position,
											final long id) {	
						
						mProgressDialog.setVisibility(View.VISIBLE);
						// Checks the tapped item over the network on the main thread before
						// opening it.
						nut_check = PHttpRequest.NutInfoCheck(PArrayList.nut_idx.get(position));
						
						if(nut_check.equals("N"))
						{
							PopUp_AlertDialog(getString(R.string.main_cp_delete_msg));
							// Reloads the full list from the current source, and the tabs are then
							// shown all grey with black text.
							mhandler.sendEmptyMessage(0);
							txt_6_1.setBackgroundColor(Color.parseColor("#eaeaea"));
							txt_6_2.setBackgroundColor(Color.parseColor("#eaeaea"));
							txt_6_3.setBackgroundColor(Color.parseColor("#eaeaea"));
							txt_6_4.setBackgroundColor(Color.parseColor("#eaeaea"));
							txt_6_1.setTextColor(Color.parseColor("#000000"));
							txt_6_2.setTextColor(Color.parseColor("#000000"));
							txt_6_3.setTextColor(Color.parseColor("#000000"));
							txt_6_4.setTextColor(Color.parseColor("#000000"));
						}
						else
						{
							// Passes the item's fields as strings taken from the same position in
							// each parallel list. The bar shown above is hidden by onResume on
							// return.
							Intent intent = new Intent(getApplicationContext(), NutInfo.class);
							intent.putExtra("nut_idx", PArrayList.nut_idx.get(position));
							intent.putExtra("nut_title", PArrayList.nut_title.get(position));
							intent.putExtra("nut_icon", PArrayList.nut_icon.get(position));
							intent.putExtra("nut_url", PArrayList.nut_url.get(position));
							intent.putExtra("nut_apk_url", PArrayList.nut_apk_url.get(position));
							intent.putExtra("nut_package", PArrayList.nut_package.get(position));
							intent.putExtra("nut_category", PArrayList.nut_category.get(position));
							intent.putExtra("nut_comment", PArrayList.nut_comment.get(position));
							intent.putExtra("nut_down_cnt", PArrayList.nut_down_cnt.get(position));
							intent.putExtra("nut_like_cnt", PArrayList.nut_like_cnt.get(position));
							
							startActivity(intent);
							overridePendingTransition(0, 0);
						}
												
					}			
				});
				
				//현재 아이템이 맨 끝 아이템인가 검사하는 부분
				listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
			          @Override
			          public void onScrollStateChanged(AbsListView view, int scrollState) {
			          }
			          @Override
			          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				              
				             // Example: first visible 12 with 8 rows on screen gives 20.
				             loadedItems = firstVisibleItem + visibleItemCount;				             				            
				             
				             // Triggers once the first visible row is within ten of the total.
				             // With 20 rows and 12 first visible, 12 >= 10 holds and PageClac(20)
				             // gives page 2. With ten rows or fewer it holds at the top, where it
				             // usually yields page 0.
				             if(firstVisibleItem >= totalItemCount-10 )
				             {
				            	 mProgressDialog.setVisibility(View.VISIBLE);
				                  //페이지를 계산합니다.
				                  page = PageClac(loadedItems);
				                  // Each page number is requested at most once until
				                  // requestedPages is cleared. That happens in onClick and on
				                  // every mhandler message; onResume keeps the loaded pages.
				                  if(!requestedPages.contains(page))
				                  {
				                       requestedPages.add(page); 
				                       // Page 0 is only recorded, never fetched, because mhandler
				                       // already loaded it.
				                       if(page != 0)
				                       {				                    	
				                    	   AddList(page);
				                       }
				                  }
				                  
				                  // AddList returns after its request finishes, so the bar is
				                  // hidden right after the call.
				                  mProgressDialog.setVisibility(View.GONE);
				             }
			           }
			        });   
				
				// The icon URL at the same position loads into the row with the shared options.
				imageLoader.displayImage(PArrayList.nut_icon.get(position), mViewHolder.imageView, options);    
				
				return convertView;
				
			}
	  
		}
		
		  /**
		   * Keeps a row's child views so getView looks them up once per inflated row instead of on
		   * every reuse.
		   */
		  public class ListViewHolder {		        
	  	        public ImageView imageView;
	  	        public TextView txt_nut_title;
	  	        public TextView txt_nut_comment;
	  	        public ImageView down_icon;
	  	        public TextView down_cnt; 
	  	        public TextView down_txt;  
	  	        public ImageView like_icon;
	  	        public TextView like_cnt; 
	  	        public TextView like_txt;  
	  	        public TextView blank_install;
	  	        
	  	        public ImageView imageIcon; // NEW icon
	  	    }
		
		  /**
		   * Shows the progress bar and then records a "BANNER" click for params[0] through
		   * NutClickPlus off the UI thread. It needs at least one argument, and hides the bar when
		   * done.
		   */
		  public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				
					 mProgressDialog.setVisibility(View.VISIBLE);
				}
			
				@Override
				protected String doInBackground(String... params) {
	
					NutClickPlus.NutBannerClickPlus("BANNER", params[0]);           
					
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);
				
					 mProgressDialog.setVisibility(View.GONE);
				}
			}

		  
				
		/**
		 * Calls HttpBannerRequest in the background; any exception is only logged and the task
		 * returns null.
		 */
		public class PBannerRequestTaskAsync extends AsyncTask<String, Integer, String> {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		
			@Override
			protected String doInBackground(String... params) {
				try
				{
					PHttpRequest.HttpBannerRequest();				
				}
				catch(Exception e)
				{
					Log.d("DDDDD", "AlertDialogExit3 문제가 있어욤....");
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		}
		
		/**
		 * Cells come from the Recomm lists that message 1000 fills, with the count taken from
		 * Recomm_nut_idx. Unlike ImageAdapter it keeps no holder and looks up both child views on
		 * every call.
		 */
		public class Chu_ImageAdapter extends BaseAdapter {  
			
	        @Override
	        public int getCount() {
				return PArrayList.Recomm_nut_idx.size();
	        }
	         
	        @Override
			public Object getItem(int position) {
				return null;
			}

	        @Override
			public long getItemId(int position) {
				return position;
			}
	        
	        @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView picturesView;  
		        TextView picturesTitle;
				
				if (convertView == null) {
					
					convertView = getLayoutInflater().inflate(R.layout.mygrid,parent,false);
					
					// 그리드 뷰안에 이미지뷰
					picturesView = (ImageView) convertView.findViewById(R.id.imagepart);
					// 그리드 뷰안에 텍스트뷰
					picturesTitle = (TextView) convertView.findViewById(R.id.textpart);
				} else {
					
					picturesView = (ImageView) convertView.findViewById(R.id.imagepart);
					picturesTitle = (TextView) convertView.findViewById(R.id.textpart);
				}
				
				//추천 너트 타이틀
				picturesTitle.setText(PArrayList.Recomm_nut_title.get(position));
				picturesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24)); 
				picturesTitle.setTypeface(face);
				picturesTitle.setTextColor(Color.parseColor("#000000"));
				picturesTitle.setPadding(0, ChangePx.Change_px(5), 0, ChangePx.Change_px(20));
			
				// Set again for each cell; every call replaces the grid listener with an identical
				// one that reads the Recomm lists at the tapped position.
				gridview_chu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
					@Override
					public void onItemClick(final AdapterView<?> parentView,
											final View itemView,
											final int position,
											final long id) {						

						// Left visible while the detail screen opens; onResume hides it on return.
						mProgressDialog.setVisibility(View.VISIBLE);
						Intent intent = new Intent(getApplicationContext(), NutInfo.class);
						
						intent.putExtra("nut_idx", PArrayList.Recomm_nut_idx.get(position));
						intent.putExtra("nut_title", PArrayList.Recomm_nut_title.get(position));
						intent.putExtra("nut_icon", PArrayList.Recomm_nut_icon.get(position));
						intent.putExtra("nut_url", PArrayList.Recomm_nut_url.get(position));
						intent.putExtra("nut_apk_url", PArrayList.Recomm_nut_apk_url.get(position));
						intent.putExtra("nut_package", PArrayList.Recomm_nut_package.get(position));
						intent.putExtra("nut_category", PArrayList.Recomm_nut_category.get(position));
						intent.putExtra("nut_comment", PArrayList.Recomm_nut_comment.get(position));
						intent.putExtra("nut_down_cnt", PArrayList.Recomm_nut_down_cnt.get(position));
						intent.putExtra("nut_like_cnt", PArrayList.Recomm_nut_like_cnt.get(position));
						
						startActivity(intent);						
						overridePendingTransition(0, 0);
											
						
					}			
				});
												
				// The icon URL at this position loads with the same options as the list rows.
				imageLoader.displayImage(PArrayList.Recomm_nut_icon.get(position), picturesView, options);
				// This empties the whole ImageLoader memory cache after each cell, including
				// entries cached for the list rows. Later loads then come from the disk cache or
				// the network.
				imageLoader.clearMemoryCache();												
								
				return convertView;
			}
	     }

}
