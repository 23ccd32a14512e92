/*
 * Builds a screen of four notice rows, a top banner, three lower banners, a flipping view and a
 * paging grid, all filled from static lists in AllArrayList. onCreate builds the views through
 * SetTopUI and sets up the image loader. onResume then clears the lists and fetches the first page
 * in an AsyncTask, handing it to mhandler, which refills the lists and attaches a new
 * ImageAdapter. Scrolling near the end of the grid computes a page number and fetches each page
 * once through AddList. Clicks on banners log a count through ClickAsyncTask and open BannerView,
 * ADVView, MarketRequest or a URL; rows open BoardView and grid cells open NutInfo, so every list
 * read by position must stay in step.
 */
package kara.HomeNut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import kara.HomeNut.More.BoardView;
import kara.HomeNut.More.MarketRequest;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.MyHttpRequest;
import kara.HomeNut.Util.NutClickPlus;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONArray;

/**
 * Acts as the click listener for the four notice rows only; the banners and the grid cells get
 * their own anonymous listeners.
 */
public class NutMyListActivity extends Activity implements View.OnClickListener {

    /**
     * Loaded in onCreate before SetTopUI runs, which applies face to the notice rows; getView
     * applies it to every grid cell as well.
     */
    Typeface face, face_bold;
    private ImageLoader imageLoader;
    /**
     * Display options for grid icons, built in SetTopUI and then built again with the same
     * settings in onCreate once SetTopUI returns.
     */
    private DisplayImageOptions options;

    private int heightPixel;
    private GridView gridview1;

    private TextView notice_txt_1, notice_txt_2, notice_txt_3, notice_txt_4;

    DisplayMetrics metrics;

    private ViewFlipper m_viewFlipper;

    ProgressBar mProgressDialog;

    /**
     * Screen width and height in pixels as decimal strings, filled in onCreate and parsed back
     * with Integer.valueOf for the image loader's memory cache limits.
     */
    String strDisInfo_width = "";
    String strDisInfo_height = "";

    private int wi = 0;

    /* =============================================================================================================
     * ==================================== GridView 에 사용되는 Static 변수 ======================================== */
    private static int page;
    /**
     * These are static, so their values outlive this activity instance and are shared with any
     * other instance; page and loadedItems are rewritten on every scroll event that passes the
     * threshold.
     */
    private static int loadedItems;
    private static boolean PageCheck;

    /**
     * Page numbers already seen by the scroll listener, boxed as Integer, so contains compares
     * them by value; a number is added even when its page is not fetched.
     */
    private ArrayList loadedPages = new ArrayList();

    private String url_host = null;

    private final String AD_KEY = "ca-app-pub-0000000000000000~0000000000";



    @Override
    protected void onResume() {
        super.onResume();

        mProgressDialog.setVisibility(View.VISIBLE);
        // Clears the shared lists that the adapter and every click handler read. This relies on
        // gridview1 and its adapter being set by SetTopUI in onCreate, which runs before the first
        // onResume.
        AllArrayList.MyArrayListClear();
        // The grid shows them empty until the refresh comes, rather than reading past their end.
        ((BaseAdapter) gridview1.getAdapter()).notifyDataSetChanged();
        // permitAll lifts the thread policy so main-thread disk and network access is not
        // rejected. The list request itself runs in the background.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The page comes in the background, then goes to mhandler as a message, so the refresh
        // runs after onResume returns. The progress bar hidden below is therefore hidden before
        // the refresh starts.
        new AsyncTask<Void, Integer, JSONArray>() {
            @Override
            protected JSONArray doInBackground(Void... params) {
                // Runs off the main thread; the JSONArray returned is handed on unchanged to
                // onPostExecute.
                return MyHttpRequest.HttpRequestList();
            }

            @Override
            protected void onPostExecute(JSONArray items) {
                // what 0 selects the refresh branch in mhandler, and obj carries the fetched items
                // for MyHttpRequest.AddList.
                mhandler.obtainMessage(0, items).sendToTarget();
            }
        }.execute();

        // Cleared so the scroll listener may request pages again for the reloaded list; this runs
        // before the refresh, since onPostExecute only comes later on the main thread.
        loadedPages.clear();

        mProgressDialog.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list);

        // INIT ADMOB
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Both are constructed with this activity before SetTopUI, which calls ChangePx.Change_px
        // throughout; the instances themselves are not kept.
        new DataMng(this);
        new ChangePx(this);

        // Fills metrics from the default display; heightPixel keeps the height in pixels.
        metrics = new DisplayMetrics();
        // getting heightPixel of layout
        ( (WindowManager) getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay().getMetrics(metrics);
        heightPixel = metrics.heightPixels;

        face = Typefaces.get(getApplicationContext(), "myfont");
        face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");

        // PROGREESS DIALOG CREATE
        mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
        // Shown while SetTopUI builds the views; SetTopUI hides it again once the grid is set up.
        mProgressDialog.setVisibility(View.VISIBLE);

        // Sets up the notice rows, the banners and the grid, and must run before onResume, which
        // reads gridview1's adapter.
        SetTopUI();

		/* 이미지뷰 사용 */
        try {
            // The screen size goes through strings here and is parsed back below for
            // memoryCacheExtraOptions.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            strDisInfo_width = String.valueOf(dm.widthPixels);
            strDisInfo_height = String.valueOf(dm.heightPixels);
        } catch (Exception e) {
            Log.d("", ""+e);
        }

        // Same singleton that SetTopUI has already passed to init with config2 by the time this
        // runs.
        imageLoader = ImageLoader.getInstance();

        // Limits decoded bitmaps in memory to the screen's width and height, loads with three
        // threads at one below normal priority, keeps one size per image in memory, bounds the
        // memory cache at 2 * 1024 * 1024 = 2,097,152 bytes with frequency-based eviction, and
        // names disc cache files by the URI's hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .memoryCacheExtraOptions(Integer.valueOf(strDisInfo_width), Integer.valueOf(strDisInfo_height)) // device screen dimensions
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        imageLoader.init(config);

        // Stub image while loading, the finish drawable for an empty URI, power-of-two
        // subsampling, ARGB_8888 bitmaps, a 50 ms wait before each load, caching in memory and on
        // disc, and a 1000 ms fade-in.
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


        // ViewFlipper 사용 관련
        m_viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        // Each flip slides the next child in from the right and the current one out to the left;
        // with a 4000 ms interval and startFlipping, it advances every four seconds without input.
        this.m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
        this.m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));

        // ViewFlipper Animation 간격 설정
        m_viewFlipper.setFlipInterval(4000);
        // ViewFlipper Animation 시작
        m_viewFlipper.startFlipping();

    }

    private void SetTopUI() {
        // All four rows get the same setup: scaled margins, a text size of 30 converted by
        // ChangePx, the regular face, a single line, and this activity as click listener.
        final LinearLayout.LayoutParams pLayoutParam1 = (LinearLayout.LayoutParams)(notice_txt_1 = (TextView)findViewById(R.id.notice_txt_1)).getLayoutParams();
        pLayoutParam1.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(10), 0, 0);

        notice_txt_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        notice_txt_1.setTextColor(Color.BLACK);
        notice_txt_1.setTypeface(face);
        notice_txt_1.setSingleLine();
        notice_txt_1.setOnClickListener(this);
        // The colour state list set after the plain black is the colour the row keeps.
        notice_txt_1.setTextColor(getResources().getColorStateList(R.color.text_select_black));
        // n_title may hold fewer than four titles; a missing one throws inside the try, is
        // printed, and the row keeps its layout text.
        try {
            String txt = AllArrayList.n_title.get(0);
            notice_txt_1.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final LinearLayout.LayoutParams pLayoutParam2 = (LinearLayout.LayoutParams)(notice_txt_2 = (TextView)findViewById(R.id.notice_txt_2)).getLayoutParams();
        pLayoutParam2.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(10), 0, ChangePx.Change_px(0));

        notice_txt_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        notice_txt_2.setTextColor(Color.BLACK);
        notice_txt_2.setTypeface(face);
        notice_txt_2.setSingleLine();
        notice_txt_2.setOnClickListener(this);
        notice_txt_2.setTextColor(getResources().getColorStateList(R.color.text_select_black));
        try {
            String txt = AllArrayList.n_title.get(1);
            notice_txt_2.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final LinearLayout.LayoutParams pLayoutParam3 = (LinearLayout.LayoutParams)(notice_txt_3 = (TextView)findViewById(R.id.notice_txt_3)).getLayoutParams();
        pLayoutParam3.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(10), 0, ChangePx.Change_px(0));

        notice_txt_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        notice_txt_3.setTextColor(Color.BLACK);
        notice_txt_3.setTypeface(face);
        notice_txt_3.setSingleLine();
        notice_txt_3.setOnClickListener(this);
        notice_txt_3.setTextColor(getResources().getColorStateList(R.color.text_select_black));
        try {
            String txt = AllArrayList.n_title.get(2);
            notice_txt_3.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final LinearLayout.LayoutParams pLayoutParam4 = (LinearLayout.LayoutParams)(notice_txt_4 = (TextView)findViewById(R.id.notice_txt_4)).getLayoutParams();
        // Only the last row gets a bottom margin, of 2 before ChangePx conversion.
        pLayoutParam4.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(10), 0, ChangePx.Change_px(2));

        notice_txt_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
        notice_txt_4.setTextColor(Color.BLACK);
        notice_txt_4.setTypeface(face);
        notice_txt_4.setSingleLine();
        notice_txt_4.setOnClickListener(this);
        notice_txt_4.setTextColor(getResources().getColorStateList(R.color.text_select_black));
        try {
            String txt = AllArrayList.n_title.get(3);
            notice_txt_4.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }


        /*
         * =============================================================================================================
         * =========================================== TOP 배너 설정 ===========================================
         */
        final ImageView banner_image_t = (ImageView) findViewById(R.id.banner_image_t);

        // The top banner spans the full width and is 300 tall before conversion; FIT_CENTER keeps
        // the whole image visible inside that box.
        LinearLayout.LayoutParams bt_params = (LinearLayout.LayoutParams)banner_image_t.getLayoutParams();

        bt_params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        bt_params.height = ChangePx.Change_px(300);
        banner_image_t.setLayoutParams(bt_params);

        banner_image_t.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageLoader = ImageLoader.getInstance(); // Get singleton instance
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

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config2 = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();

        // This is the first init call on the singleton, since SetTopUI runs before the one in
        // onCreate; config2 carries only the display options.
        imageLoader.init(config2);

        // Load image, decode it to Bitmap and return Bitmap to callback
        imageLoader.loadImage(AllArrayList.top_b_info, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // loadImage hands the bitmap to this listener instead of binding it to a view, so
                // only a completed load changes the banner; on failure it keeps what it showed.
                banner_image_t.setImageBitmap(loadedImage);
            }
        });

        // TopButton ClickListener
        banner_image_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click count is sent in the background by ClickAsyncTask with kind BANNER and
                // top_b_idx, while MoveIntent opens the target at once without waiting for it.
                mProgressDialog.setVisibility(View.VISIBLE);
                String keys[] = new String[2];
                keys[0] = "BANNER";
                keys[1] = AllArrayList.top_b_idx;

                new NutMyListActivity.ClickAsyncTask().execute(keys);

                MoveIntent();
            }
        });

        /*
         * =============================================================================================================
         * =========================================== NUT 리스트 설정 ===========================================
         */
        gridview1 = (GridView) findViewById(R.id.gridview1);

        /* 그리드 뷰 세팅 */
        gridview1.setAdapter(new ImageAdapter());
        // Grid setup here mirrors the setup mhandler repeats when it attaches a fresh adapter.
        gridview1.setTextFilterEnabled(true);
        gridview1.setCacheColorHint(Color.TRANSPARENT);
        gridview1.setSelector(R.drawable.list_selector);

        final LinearLayout.LayoutParams p_grid1_Param1 = (LinearLayout.LayoutParams)gridview1.getLayoutParams();
        // Margins of 15 on both sides and 120 at the bottom, all before ChangePx conversion; the
        // height wraps the content.
        p_grid1_Param1.setMargins(ChangePx.Change_px(15), ChangePx.Change_px(0), ChangePx.Change_px(15), ChangePx.Change_px(120));
        p_grid1_Param1.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Hides the progress bar shown in onCreate before SetTopUI.
        mProgressDialog.setVisibility(View.GONE);

        /*
         * =============================================================================================================
         * =========================================== 배너 설정 ===========================================
         */
        final ImageView banner_image0 = (ImageView) findViewById(R.id.banner_image0);
        final ImageView banner_image1 = (ImageView) findViewById(R.id.banner_image1);
        final ImageView banner_image2 = (ImageView) findViewById(R.id.banner_image2);

        // Each lower banner is 120 tall before conversion and center-cropped. The b_info gets for
        // indices 0 to 2 run outside any try, so b_info must hold at least three entries when
        // onCreate runs.
        ViewGroup.LayoutParams b_params0 = banner_image0.getLayoutParams();
        b_params0.height = ChangePx.Change_px(120);
        banner_image0.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageLoader.loadImage(AllArrayList.b_info.get(0), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                banner_image0.setImageBitmap(loadedImage);
            }
        });

        // Banner ClickListener
        banner_image0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keys[] = new String[2];
                keys[0] = "BANNER";
                // b_idx.get(0) is read before the try below, so a missing entry throws out of the
                // click handler.
                keys[1] = AllArrayList.b_idx.get(0);

                new NutMyListActivity.ClickAsyncTask().execute(keys);
                mProgressDialog.setVisibility(View.VISIBLE);

                try {
                    // INNER opens BannerView with this banner's index, OUT and any unknown value
                    // open b_url through ACTION_VIEW, and INTENT opens ADVView. Any exception
                    // inside, such as a missing list entry or no app for the URL, is printed and
                    // no screen opens.
                    if (AllArrayList.b_target.get(0).equals("INNER") == true) {
                        Intent intent = new Intent(getApplicationContext(), BannerView.class);
                        intent.putExtra("b_idx", AllArrayList.b_idx.get(0));
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else if (AllArrayList.b_target.get(0).equals("OUT") == true) {
                        String strURL = AllArrayList.b_url.get(0);
                        Log.d("DDDDD", "strURL : " + strURL);
                        Uri t_uri = Uri.parse(strURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, t_uri);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else if (AllArrayList.b_target.get(0).equals("INTENT") == true) {
                        // 함수 수행
                        Intent intent = new Intent(getApplicationContext(), ADVView.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        String strURL = AllArrayList.b_url.get(0);
                        Uri t_uri = Uri.parse(strURL);
                        Log.d("DDDDD", "strURL : " + strURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, t_uri);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Same sizing and loading as banner 0, reading index 1 of each banner list.
        ViewGroup.LayoutParams b_params1 = banner_image1.getLayoutParams();
        b_params1.height = ChangePx.Change_px(120);
        banner_image1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageLoader.loadImage(AllArrayList.b_info.get(1), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                banner_image1.setImageBitmap(loadedImage);
            }
        });

        // Banner ClickListener
        banner_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keys[] = new String[2];
                keys[0] = "BANNER";
                keys[1] = AllArrayList.b_idx.get(1);

                new NutMyListActivity.ClickAsyncTask().execute(keys);

                mProgressDialog.setVisibility(View.VISIBLE);

                try {
                    // Same dispatch on b_target as banner 0, using index 1 of b_target, b_idx and
                    // b_url.
                    if (AllArrayList.b_target.get(1).equals("INNER") == true) {
                        Intent intent = new Intent(getApplicationContext(), BannerView.class);
                        intent.putExtra("b_idx", AllArrayList.b_idx.get(1));
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else if (AllArrayList.b_target.get(1).equals("OUT") == true) {
                        String strURL = AllArrayList.b_url.get(1);
                        Log.d("DDDDD", "strURL : " + strURL);
                        Uri t_uri = Uri.parse(strURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, t_uri);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else if (AllArrayList.b_target.get(1).equals("INTENT") == true) {
                        // 함수 수행
                        Intent intent = new Intent(getApplicationContext(), ADVView.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        String strURL = AllArrayList.b_url.get(1);
                        Log.d("DDDDD", "strURL : " + strURL);
                        Uri t_uri = Uri.parse(strURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, t_uri);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Same sizing and loading as banner 0, reading index 2.
        ViewGroup.LayoutParams b_params2 = banner_image2.getLayoutParams();
        b_params2.height = ChangePx.Change_px(120);
        banner_image2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageLoader.loadImage(AllArrayList.b_info.get(2), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                banner_image2.setImageBitmap(loadedImage);
            }
        });

        // Banner ClickListener
        banner_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two lower banners, this one shows the progress bar before
                // starting ClickAsyncTask.
                mProgressDialog.setVisibility(View.VISIBLE);

                String keys[] = new String[2];
                keys[0] = "BANNER";
                keys[1] = AllArrayList.b_idx.get(2);

                new NutMyListActivity.ClickAsyncTask().execute(keys);

                try {
                    // Same dispatch on b_target as banner 0, using index 2 of each list.
                    if (AllArrayList.b_target.get(2).equals("INNER") == true) {
                        Intent intent = new Intent(getApplicationContext(), BannerView.class);
                        intent.putExtra("b_idx", AllArrayList.b_idx.get(2));
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else if (AllArrayList.b_target.get(2).equals("OUT") == true) {
                        String strURL = AllArrayList.b_url.get(2);
                        Log.d("DDDDD", "strURL : " + strURL);
                        Uri t_uri = Uri.parse(strURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, t_uri);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else if (AllArrayList.b_target.get(2).equals("INTENT") == true) {
                        // 함수 수행
                        Intent intent = new Intent(getApplicationContext(), ADVView.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        String strURL = AllArrayList.b_url.get(2);
                        Log.d("DDDDD", "strURL : " + strURL);
                        Uri t_uri = Uri.parse(strURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, t_uri);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the four notice row ids are expected here, since only those rows register this
        // listener.
        int str_int = v.getId();

        // Shown before any lookup; the catch below hides it again when no screen opens.
        mProgressDialog.setVisibility(View.VISIBLE);

        Intent intent = new Intent(getApplicationContext(), BoardView.class);
        // Only the four notice rows register this activity as listener. Each passes its n_idx
        // entry and "TOP" to BoardView. n_idx may hold fewer than four entries, like n_title in
        // SetTopUI; a row without one opens nothing.
        try {
            if (str_int == R.id.notice_txt_1) {
                intent.putExtra("idx", AllArrayList.n_idx.get(0));
                intent.putExtra("gu", "TOP");
            } else if (str_int == R.id.notice_txt_2) {
                intent.putExtra("idx", AllArrayList.n_idx.get(1));
                intent.putExtra("gu", "TOP");
            } else if (str_int == R.id.notice_txt_3) {
                intent.putExtra("idx", AllArrayList.n_idx.get(2));
                intent.putExtra("gu", "TOP");
            } else if (str_int == R.id.notice_txt_4) {
                intent.putExtra("idx", AllArrayList.n_idx.get(3));
                intent.putExtra("gu", "TOP");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialog.setVisibility(View.GONE);
            return;
        }

        overridePendingTransition(0, 0);

        startActivity(intent);
    }

    /**
     * Any message, whatever its what, rewrites the first three notice rows from n_title, blanking
     * a title equal to ERROR; the bar shown first is hidden again before any title is read.
     */
    private Handler Noticehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.setVisibility(View.VISIBLE);

            int what = msg.what;

            mProgressDialog.setVisibility(View.GONE);

            String t = null;

            // These gets are outside any try, so n_title must hold at least three entries when a
            // message arrives.
            t = AllArrayList.n_title.get(0);
            if (t.equals("ERROR")) t = "";
            notice_txt_1.setText(t);

            t = AllArrayList.n_title.get(1);
            if (t.equals("ERROR")) t = "";
            notice_txt_2.setText(t);

            t = AllArrayList.n_title.get(2);
            if (t.equals("ERROR")) t = "";
            notice_txt_3.setText(t);
        }
    };

    private void MoveIntent() {
        // INNER opens BannerView with top_b_idx, OUT opens top_b_url through ACTION_VIEW and
        // INTENT opens MarketRequest; any other value opens nothing. top_b_target must be
        // non-null, since equals is called on it.
        if (AllArrayList.top_b_target.equals("INNER") == true) {
            Intent intent = new Intent(getApplicationContext(), BannerView.class);
            intent.putExtra("b_idx", AllArrayList.top_b_idx);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }else if (AllArrayList.top_b_target.equals("OUT") == true) {
            Uri t_uri = Uri.parse(AllArrayList.top_b_url);
            Log.d("DDDDD", "AllArrayList.top_b_url : " + AllArrayList.top_b_url);
            Intent t_intent = new Intent(Intent.ACTION_VIEW, t_uri);
            startActivity(t_intent);
            overridePendingTransition(0, 0);
        }else if (AllArrayList.top_b_target.equals("INTENT") == true) {

            // 함수 수행
            Intent tintent = new Intent(getApplicationContext(), MarketRequest.class);
            startActivity(tintent);
            overridePendingTransition(0, 0);
        }
    }

    /* =============================================================================================================
	 * ========================================== NUT 리스트 생성  =========================================
	 */
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // nut_idx's size sets the cell count, so every other nut_ list that getView and the
            // click handler read by position must be at least as long.
            return AllArrayList.nut_idx.size();
        }

        @Override
        public Object getItem(int position) {
            // Cells read their data from the AllArrayList lists by position, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            TextView textView;

            // Fresh and recycled cells are found by the same ids; in both paths the new-item icon
            // is hidden and imageView ends up as the picture view.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mygrid, parent, false);

                imageView = (ImageView) convertView.findViewById(R.id.image_new_icon);
                imageView.setVisibility(View.INVISIBLE);

                imageView = (ImageView) convertView.findViewById(R.id.imagepart);
                textView = (TextView) convertView.findViewById(R.id.textpart);

            } else {
                imageView = (ImageView) convertView.findViewById(R.id.image_new_icon);
                imageView.setVisibility(View.INVISIBLE);

                imageView = (ImageView) convertView.findViewById(R.id.imagepart);
                textView = (TextView) convertView.findViewById(R.id.textpart);
            }

            // Text size 24 is converted by ChangePx; the padding adds 5 above and 20 below the
            // title.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(24));
            textView.setTypeface(face);
            textView.setTextColor(Color.BLACK);
            textView.setText(AllArrayList.nut_title.get(position));
            textView.setPadding(0, ChangePx.Change_px(5), 0, ChangePx.Change_px(20));

            // Both grid listeners are set again on every getView call, each replacing the one
            // before; the click listener reads the lists when tapped, so it follows any reload.
            gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    mProgressDialog.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(getApplicationContext(), NutInfo.class);

                    int i = 0;
                    i = position;

                    // Ten values at the tapped position are passed to NutInfo; nut_regdate is the
                    // one list mhandler clears that is not passed.
                    intent.putExtra("nut_idx",AllArrayList.nut_idx.get(i));
                    intent.putExtra("nut_title",AllArrayList.nut_title.get(i));
                    intent.putExtra("nut_icon",AllArrayList.nut_icon.get(i));
                    intent.putExtra("nut_url",AllArrayList.nut_url.get(i));
                    intent.putExtra("nut_apk_url",AllArrayList.nut_apk_url.get(i));
                    intent.putExtra("nut_package",AllArrayList.nut_package.get(i));
                    intent.putExtra("nut_category",AllArrayList.nut_category.get(i));
                    intent.putExtra("nut_comment",AllArrayList.nut_comment.get(i));
                    intent.putExtra("nut_down_cnt",AllArrayList.nut_down_cnt.get(i));
                    intent.putExtra("nut_like_cnt",AllArrayList.nut_like_cnt.get(i));

                    // GOTO Activity Click Nut information
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });


            gridview1.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // With 12 cells visible from position 20 in a 30-item list, loadedItems is 32
                    // and 20 >= 30 - 25 holds, so page becomes 1 and page 1 is fetched once. While
                    // loadedItems stays under 30, page is 0.
                    loadedItems = firstVisibleItem + visibleItemCount;
                    if (firstVisibleItem >= totalItemCount - 25) {
                        mProgressDialog.setVisibility(View.VISIBLE);

                        page = PageClac(loadedItems);

                        // each page is requested only once
                        boolean canLoad = !loadedPages.contains(page);
                        loadedPages.add(page);

                        // Page 0 is never requested here; the first list comes from the request in
                        // onResume.
                        if (canLoad && page != 0) {
                            AddList(page);
                        }

                        // AddList only starts a task, so the progress bar is hidden before the
                        // page arrives.
                        mProgressDialog.setVisibility(View.GONE);
                    }
                }
            });
            // Binds the icon URL to the cell's view with the shared options;
            // resetViewBeforeLoading clears a recycled view first, so it never shows an earlier
            // cell's icon while loading.
            imageLoader.displayImage(AllArrayList.nut_icon.get(position), imageView, options);
            imageLoader.clearMemoryCache();

            return convertView;
        }
    }

    private int PageClac(int loadedItem) {
        // loadedItem / 30 is integer division before the result becomes a double, so 59 gives 1
        // and 60 gives 2; the rounding then leaves that whole number unchanged.
        double item = loadedItem / 30;
        PageCheck = false;
        return Math.round((float) item);
    }

    private void AddList(int page) {
        new AsyncTask<Integer, Integer, JSONArray>() {
            @Override
            protected JSONArray doInBackground(Integer... params) {
                // Fetches the given page number off the main thread.
                return MyHttpRequest.HttpPageRequestList(params[0]);
            }

            @Override
            protected void onPostExecute(JSONArray items) {
                // On the main thread, the page's items go to MyHttpRequest.AddList and the adapter
                // is notified, so getCount reads nut_idx again.
                MyHttpRequest.AddList(items);
                ((BaseAdapter) gridview1.getAdapter()).notifyDataSetChanged();
            }
        }.execute(page);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is the only key handled; it opens the exit confirmation, and leaving happens
        // through that dialog's positive button, which calls finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AlertDialogExit();
                break;
        }

        return false;
    }

    /* 종료   Function */
    private void AlertDialogExit() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

        // setCancelable(false) stops the back key from dismissing the dialog, so one of the two
        // buttons must be pressed.
        alert_confirm.setMessage(getString(R.string.main_cp_exit_msg2)).setCancelable(false)
                .setPositiveButton(getString(R.string.main_cp_exit_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.main_cp_exit_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes only the dialog; the activity stays.
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = alert_confirm.create();
        alert.setTitle(getString(R.string.main_cp_exit_msg1));
        alert.setIcon(R.drawable.finish);
        alert.show();
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views directly.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled, and onResume's request sends exactly that, with the
            // page's items.
            if (msg.what == 0) {
                // /// ArrayList<String> 초기화 ///////////////
                AllArrayList.nut_idx.clear();
                AllArrayList.nut_title.clear();
                AllArrayList.nut_icon.clear();
                AllArrayList.nut_url.clear();
                AllArrayList.nut_apk_url.clear();
                AllArrayList.nut_package.clear();
                AllArrayList.nut_category.clear();
                AllArrayList.nut_comment.clear();
                AllArrayList.nut_down_cnt.clear();
                AllArrayList.nut_like_cnt.clear();
                AllArrayList.nut_regdate.clear();

                // All eleven lists are emptied just before, so what AddList puts in them is all
                // they hold.
                MyHttpRequest.AddList((JSONArray) msg.obj);

                // ////////////// ArrayList 가 초기화 된 후 바로 사용해야하므로...... 이곳에서 리스트를 출력한다. ///////
                gridview1 = (GridView) findViewById(R.id.gridview1);
                gridview1.setAdapter(new ImageAdapter());
                gridview1.setTextFilterEnabled(true);
                gridview1.setCacheColorHint(Color.TRANSPARENT);

                mProgressDialog.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sends a click count in the background: params[0] is the kind, BANNER in every call here, and
     * params[1] the banner index; both must be given. The progress bar is shown before the call
     * starts and hidden after it returns.
     */
    public class ClickAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            NutClickPlus.NutBannerClickPlus(params[0], params[1]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.setVisibility(View.GONE);
        }
    }

}
