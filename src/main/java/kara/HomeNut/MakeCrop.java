/*
 * Runs a form screen for registering an entry: an icon image and an optional intro image, a type
 * radio choice, a title, a category, a URL, a comment and a visibility choice. Each image is
 * picked in a separate cropper activity. When this activity restarts, it reads the stored file
 * path from DataMng, uploads the file by FTP in SendImageTaskAsync and previews it with
 * ImageLoader. Pressing send checks the fields in a fixed order, then a background task posts the
 * normalized URL to a check endpoint. Only a "Y" reply stops there; any other reply goes on to
 * AppRegisterAsyncTask, which sends the fields through MakeHttpRequest. The nut_ fields and rb_cp
 * are set on the main thread before each task starts, then read on its background thread.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FTPUtil;
import kara.HomeNut.Util.MakeHttpRequest;
import kara.HomeNut.Util.Toaster;
import kara.HomeNut.Util.Typefaces;

import org.json.JSONObject;

/**
 * Activity that handles clicks for the image views, the type radios, the hint text and the send
 * button, and also implements the spinner selection callbacks.
 */
public class MakeCrop extends Activity implements View.OnClickListener,android.widget.AdapterView.OnItemSelectedListener {	
	
	/**
	 * Chooses which image onRestart uploads: "1" for the icon, "2" for the intro image. onClick
	 * sets it before opening the matching cropper, and it keeps its last value across later
	 * restarts.
	 */
	private String ImageSection="1";
	
	String boundary =  "*****";
	String lineEnd = "\r\n";
	String twoHyphens = "--";
	String CRLF = "\r\n";
	//타입페이스
	Typeface face;
	Typeface face_bold;
	
	private DataOutputStream dataStream;
	//URL 중복 체크 결과
	private static String return_code="";			
	
	private String Radio_value;
	
	//글쓰기
	private RadioGroup radio_visible_group;
	private RadioButton visible_on, visible_off, browser_in, browser_out;
	private TextView check;
	private TextView check_browser;	
	
	//썸네일 이미지 선택
	private static final int PICK_FROM_CAMERA = 0;//카메라 촬영
	private static final int PICK_FROM_ALBUM = 1;//갤러리에서 가져오기
	private static final int CROP_FROM_CAMERA = 2;//이미지 자르기
	private static final int TAKE_CAMERA = 3;
	private ImageView crop_img,crop_img_intro;	
	private Bitmap mBitmap_icon,mBitmap_intro;	
	/**
	 * File Uri of the captured or picked photo. doTakePhotoAction sets it for the camera;
	 * onActivityResult replaces it with the picked item's Uri for the album.
	 */
	private Uri mImageCaptureUri;	
	
	//진행 표시
	private ProgressBar mProgressDialog;
	
	//라디오 버튼
	private RadioButton radioC, radioP, radioVideo, rb_cp, rb_visible, rb_browser;
	private RadioButton rb_intro;
	private RadioGroup cp_group,intro_group,radio_browser_group;	
	
	//스피너 변수
	private Spinner sp;
	private ArrayList arraylist;
	
	//사용자 정보 및 등록 정보
	private String ac_idx = ""; 
	private String nut_cp = "";
	/**
	 * Set to "Y" or "N" by the send handler and passed to both MakeHttpRequest send methods.
	 */
	private static String nut_on_off;
	private static String nut_browser;
	private String nut_title = "";
	private String nut_url = "";
	private String nut_comment = "";
	private String nut_user_mdn= "";
	private String nut_regid= "";
	private String nut_cate = "";
	private EditText title_edit, link_edit, comment_edit;	
	private TextView btn_send;
	
	private int wi = 0;
	
	//이미지 패스 파라매터
	private String icon_path;
	private String intro_path;
	/**
	 * Bare file names taken from the stored paths in onRestart and written back to DataMng with
	 * setIcon and setIntro.
	 */
	private String  f_icon_name="";
	private String  f_intro_name="";
	
	/**
	 * ImageLoader display settings, built in onCreate and used by onRestart for both previews.
	 */
	private DisplayImageOptions options;
	/**
	 * Runs when the user comes back from a cropper activity, or from any other stop. It takes
	 * whatever icon and intro paths DataMng holds now, stores their file names, uploads the
	 * section chosen last and redraws both previews. An empty path gives a File with an empty name
	 * that cannot be read.
	 */
	@Override
	protected void onRestart() {		
		super.onRestart();	
		
		//파일 패스 구하기
		icon_path=DataMng.getIconPath();	
		File f1=new File(icon_path);	
		f_icon_name=f1.getName();		
		DataMng.setIcon(f_icon_name);
		
		intro_path=DataMng.getIntroPath();
		File f2=new File(intro_path);
		f_intro_name=f2.getName();
		DataMng.setIntro(f_intro_name);
				
		boolean isReadIcon = f1.canRead();
		
		boolean isReadIntro = f2.canRead();
		
		if(DataMng.getLogView().equals("1"))
		{
		Log.d("DDDDD", "isReadIcon "+ isReadIcon);
		Log.d("DDDDD", "isReadIntro "+ isReadIntro);
				
		Log.d("DDDDD", "icon_path : "+ icon_path);
		Log.d("DDDDD", "f_icon_path : "+ f_icon_name);
		Log.d("DDDDD", "DataMng.getIcon() : "+ DataMng.getIcon());	
				
		Log.d("DDDDD", "intro_path : "+ intro_path);
		Log.d("DDDDD", "f_intro_path : "+ f_intro_name);
		Log.d("DDDDD", "DataMng.getIntro() : "+ DataMng.getIntro());	
		
		}
		
		
		
		// Uploads on every restart, for the section in ImageSection at this moment, not for
		// whichever image changed.
		new SendImageTaskAsync().execute(ImageSection);		
		
		try {
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage("file://"+icon_path, crop_img, options);
			loader.displayImage("file://"+intro_path, crop_img_intro, options);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//ActionBar 없용
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView. Here it is called even before
		// super.onCreate.
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.make_crop);			

		//폰트를 불러옵니다.
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");		
		
		// Both helpers are built with this activity before any of their static methods are called
		// in this class.
		DataMng mDataMng = new DataMng(MakeCrop.this);		
		ChangePx mChangePx = new ChangePx(MakeCrop.this);
					
		mProgressDialog = (ProgressBar)findViewById(R.id.progressBar);	
		mProgressDialog.setVisibility(View.INVISIBLE);
		
		// Thread priority works out to NORM_PRIORITY - 2, which is 3. Tasks run last-in-first-out,
		// so the newest display request is served first. Disk cache file names are MD5 hashes of
		// the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
		
		// With no memory or disk cache, each display reads the file again. A crop saved again
		// under the same path therefore shows its new content. Every load waits 1000 ms first.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_img)
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img).resetViewBeforeLoading(false)
				.delayBeforeLoading(1000).cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		
		
		//사용자 정보 구별하기
		GetUserData();		
		
		//폼 만들기 XML
		SetTopUI();
		
		//이미지 파일 폴더에서 삭제
		IconDelete();		
			
      
	}
	
	/**
	 * Copies the account index and registration id from DataMng into fields. Logging happens only
	 * when DataMng's log flag is "1".
	 */
	private void GetUserData()
	{
		ac_idx		= DataMng.getAc_idx();		
		nut_regid	= DataMng.getReg_id();
		
		if(DataMng.getLogView().equals("1"))
		{
		Log.d("DDDDD", "ac_idx : "+ ac_idx);		
		Log.d("DDDDD", "nut_regid : "+ nut_regid);
		}
		
	}
	/**
	 * Deletes the icon and intro files that DataMng points at, then sets both stored paths to "".
	 * It runs in onCreate and after a successful registration. File.delete returns false for a
	 * missing file instead of throwing, so an empty path is harmless. The cleared icon path fails
	 * the canRead check on the next send until a new icon is cropped.
	 */
	private void IconDelete()
	{		
		icon_path=DataMng.getIconPath();
		if(DataMng.getLogView().equals("1"))
		Log.d("DDDDD", "icon_path : "+ icon_path);
		File delete_file=new File(icon_path);				
		try {
		delete_file.delete();
		} catch (Exception e) {
		Log.d("DDDDD", "삭제할 내용 없음");
		e.printStackTrace();
		}
		DataMng.setIconPath("");	
		
		intro_path=DataMng.getIntroPath();
		if(DataMng.getLogView().equals("1"))
		Log.d("DDDDD", "intro_path : "+ intro_path);
		File delete_file1=new File(intro_path);				
		try {
		delete_file1.delete();
		} catch (Exception e) {
		Log.d("DDDDD", "삭제할 내용 없음");
		e.printStackTrace();
		}	
		DataMng.setIntroPath("");
		
	}
   

	/**
	 * Ignores any result other than RESULT_OK, so a cancelled camera or picker changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		
		Bitmap bm = null;
		
		if(resultCode != RESULT_OK){
			return;
		}
		
		switch(requestCode){
		case TAKE_CAMERA:
			data.getData();
			if(DataMng.getLogView().equals("1"))
			Log.d("PPP", "bm:  "+ mImageCaptureUri);
			break;
			
		// The cropped bitmap comes back in the "data" extra. Afterwards the temporary capture file
		// at mImageCaptureUri is deleted.
		case CROP_FROM_CAMERA://카메라에서 크랍한 걸 가져옴		
			final Bundle extras = data.getExtras();			
			if(extras != null) {
				 bm = extras.getParcelable("data");
			}
			
			File f = new File(mImageCaptureUri.getPath());
			if(f.exists()){
				f.delete();
			}			
			break;
			
		// Album and camera share this path. For the camera, mImageCaptureUri is already set by
		// doTakePhotoAction; for the album, it comes from the returned Intent.
		case PICK_FROM_ALBUM:
		case PICK_FROM_CAMERA:
			
			//카메라나 앨범에서 오는 사진들을 Uri형태로 가져옴.			
			
			if(requestCode == PICK_FROM_ALBUM){
				mImageCaptureUri = data.getData();
			}
			Log.d("PPP", "mImageCaptureUri: "+ mImageCaptureUri);
			
			try {
				AssetFileDescriptor afd2 = getContentResolver().openAssetFileDescriptor( mImageCaptureUri, "r" );
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Samples every fourth pixel on each side, so a 4000x3000 photo decodes as
				// 1000x750, one sixteenth of the pixels.
				options.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
				        afd2.getFileDescriptor(), null, options);
				

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);				
				byte[] fileInArray = baos.toByteArray();	
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
            
			
			
			break;
		}
	}	

	/**
	 * Points the camera at a new file named tmp_ plus the current milliseconds plus .jpg, in the
	 * external storage root. The result comes back under PICK_FROM_CAMERA, so it goes through the
	 * album/camera branch above.
	 */
	private void doTakePhotoAction(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		String url = "tmp_"+String.valueOf(System.currentTimeMillis())+".jpg";
		
		//사진 촬영후 이미지가 저장될 위치 설정
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", true);		
		
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}
	
	/**
	 * Builds the 19 category labels in display order. The label itself, not an index, is later
	 * sent as the category.
	 */
	private void SetArray() {
		arraylist = new ArrayList();   
		arraylist.add(getString(R.string.main_cp_sns));   
		arraylist.add(getString(R.string.main_cp_game));   
		arraylist.add(getString(R.string.main_cp_shopping));   
		arraylist.add(getString(R.string.main_cp_hotel));   
		arraylist.add(getString(R.string.main_cp_medical));   
		arraylist.add(getString(R.string.main_cp_homepage));
		arraylist.add(getString(R.string.main_cp_blog));
		arraylist.add(getString(R.string.main_cp_edu));
		arraylist.add(getString(R.string.main_cp_star));
		arraylist.add(getString(R.string.main_cp_sport));
		arraylist.add(getString(R.string.main_cp_eating_out));
		arraylist.add(getString(R.string.main_cp_news));
		arraylist.add(getString(R.string.main_cp_finance));
		arraylist.add(getString(R.string.main_cp_job));
		arraylist.add(getString(R.string.main_cp_meeting));
		arraylist.add(getString(R.string.main_cp_public));
		arraylist.add(getString(R.string.main_cp_moim));
		arraylist.add(getString(R.string.main_cp_baby));
		arraylist.add(getString(R.string.main_cp_toon));
	 }
	
	/**
	 * Binds and styles every form view. All sizes and margins go through ChangePx.Change_px.
	 * mContentResolver is set here, so getBitmap works only after this method has run.
	 */
	private void SetTopUI() {
		mContentResolver = getContentResolver();
		
		// Must come before the spinner adapter below, which wraps arraylist.
		SetArray();	//카테고리 목록 만들기	
		
		//TextView1
		TextView txt_icon = (TextView) findViewById(R.id.txt_icon);		
		LinearLayout.LayoutParams param_txt_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		param_txt_icon.setMargins(ChangePx.Change_px(20),ChangePx.Change_px(10),0,0);	
		txt_icon.setLayoutParams(param_txt_icon);			
		txt_icon.setText(getString(R.string.makeapp_icon));		
		txt_icon.setTextColor(Color.BLACK);	
		txt_icon.setTypeface(face_bold);
		// The size unit is pixels, so text sizes come straight from ChangePx's converted values.
		// The same holds for every setTextSize(TypedValue.COMPLEX_UNIT_PX, ...) below.
		txt_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
		
		//IMAGE
		crop_img = (ImageView)findViewById(R.id.crop_img);
		LinearLayout.LayoutParams param_crop_img = new LinearLayout.LayoutParams(ChangePx.Change_px(180), ChangePx.Change_px(180));		
		param_crop_img.setMargins( 0,ChangePx.Change_px(10),0,ChangePx.Change_px(10));
		crop_img.setLayoutParams(param_crop_img);
		crop_img.setScaleType(ImageView.ScaleType.FIT_XY);	
		crop_img.setBackgroundResource(R.drawable.no_img);
		
		// Clicks on either image go to onClick, which opens the matching cropper.
		crop_img.setOnClickListener(this);		
		crop_img_intro = (ImageView)findViewById(R.id.crop_img_intro);
		crop_img_intro.setOnClickListener(this);
		
		//rb_cp
		TextView rb_cp = (TextView)findViewById(R.id.txt_gu);
		LinearLayout.LayoutParams param_rb_cp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		param_rb_cp.setMargins(ChangePx.Change_px(20), 0, 0, 0);
		rb_cp.setLayoutParams(param_rb_cp);			
		rb_cp.setText(getString(R.string.makeapp_cp));
		rb_cp.setTextColor(Color.BLACK);
		rb_cp.setTextAppearance(this, R.style.AppTheme);
		rb_cp.setTypeface(face_bold);	
		rb_cp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));		
		
		//라디오 버튼 		
		cp_group = (RadioGroup)findViewById(R.id.radioCP);
		LinearLayout.LayoutParams param_cp_group = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		param_cp_group.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(0), ChangePx.Change_px(0), 0);
		cp_group.setLayoutParams(param_cp_group);
		
		radioC = (RadioButton)findViewById(R.id.radioC);	
		radioC.setTypeface(face);	
		radioC.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		radioC.setText(getString(R.string.makeapp_r_c));
		radioC.setOnClickListener(this);
		
		radioP = (RadioButton)findViewById(R.id.radioP);
		radioP.setTypeface(face);	
		radioP.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		radioP.setText(getString(R.string.makeapp_r_p));
		radioP.setOnClickListener(this);
		
		radioVideo = (RadioButton)findViewById(R.id.radioVideo);
		radioVideo.setTypeface(face);	
		radioVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		radioVideo.setText(getString(R.string.makeapp_r_video));
		radioVideo.setOnClickListener(this);		
		
		//TextView
		TextView txt_title = (TextView) findViewById(R.id.txt_title);		
		LinearLayout.LayoutParams param_txt_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		param_txt_title.setMargins(ChangePx.Change_px(20),ChangePx.Change_px(10),0,ChangePx.Change_px(5));
		txt_title.setLayoutParams(param_txt_title);			
		txt_title.setText(getString(R.string.makeapp_title));		
		txt_title.setTextColor(Color.BLACK);	
		txt_title.setTypeface(face_bold);
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
		
		//제목 EditText 
		title_edit = (EditText) findViewById(R.id.title_edittext);
        LinearLayout.LayoutParams param_title_edit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
        param_title_edit.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(0), ChangePx.Change_px(20), 0);
        title_edit.setLayoutParams(param_title_edit);
        title_edit.setHint(getString(R.string.makeapp_title_hint));      
		title_edit.setOnClickListener(this);
		title_edit.setTypeface(face);
		title_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		
		//TextView_info
		TextView txt_title_comment = (TextView) findViewById(R.id.txt_title_comment);	
		txt_title_comment.setText(getString(R.string.makeapp_title_msg));		
		txt_title_comment.setTextColor(Color.parseColor("#ff0000"));	
		txt_title_comment.setTypeface(face_bold);
		txt_title_comment.setPadding(0, 0, 0, ChangePx.Change_px(20));
		txt_title_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
			
		//txt_cate
		TextView txt_cate = (TextView) findViewById(R.id.txt_cate);		
		LinearLayout.LayoutParams param_txt_cate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		param_txt_cate.setMargins(ChangePx.Change_px(20),ChangePx.Change_px(0),ChangePx.Change_px(0),0);
		txt_cate.setLayoutParams(param_txt_cate);			
		txt_cate.setText(getString(R.string.makeapp_cate));		
		txt_cate.setTextColor(Color.BLACK);	
		txt_cate.setTypeface(face_bold);
		txt_cate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
		
		//스피너
		sp = (Spinner) findViewById(R.id.spinner_cate);
        LinearLayout.LayoutParams param_sp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
        param_sp.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), ChangePx.Change_px(20), 0);
        sp.setLayoutParams(param_sp);
         
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arraylist);
        sp.setPrompt(getString(R.string.makeapp_cate_msg));
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);      
        sp.setAdapter(adapter);	
		
		//txt_url
		TextView txt_url = (TextView) findViewById(R.id.txt_url);		
		LinearLayout.LayoutParams param_txt_url = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		param_txt_url.setMargins(ChangePx.Change_px(20),ChangePx.Change_px(5),ChangePx.Change_px(20),0);
		txt_url.setLayoutParams(param_txt_url);			
		txt_url.setText(getString(R.string.makeapp_url));		
		txt_url.setTextColor(Color.BLACK);	
		txt_url.setTypeface(face_bold);
		txt_url.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
				
		//URL EditText
		link_edit = (EditText) findViewById(R.id.link_edittext);
        LinearLayout.LayoutParams param_link_edit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
        param_link_edit.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(10), ChangePx.Change_px(20), 0);
        link_edit.setLayoutParams(param_link_edit);
        link_edit.setHint(getString(R.string.makeapp_url_hint));      
		link_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		link_edit.setTypeface(face);
		
		//txt_comment
		TextView txt_comment = (TextView) findViewById(R.id.txt_comment);		
		LinearLayout.LayoutParams param_txt_comment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		param_txt_comment.setMargins(ChangePx.Change_px(20),ChangePx.Change_px(0),ChangePx.Change_px(20),0);
		txt_comment.setLayoutParams(param_txt_comment);			
		txt_comment.setText(getString(R.string.makeapp_comment));		
		txt_comment.setTextColor(Color.BLACK);	
		txt_comment.setTypeface(face_bold);
		txt_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
				
		//comment EditText
		comment_edit = (EditText) findViewById(R.id.comment_edittext);
        LinearLayout.LayoutParams param_comment_edit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
        param_comment_edit.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(0), ChangePx.Change_px(20), 0);
        comment_edit.setLayoutParams(param_comment_edit);
        comment_edit.setHint(getString(R.string.makeapp_comment_hint));    
        comment_edit.setTypeface(face);
        comment_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
        
        
		//온오프
		TextView txt_visible = (TextView) findViewById(R.id.txt_visible);	
		// Changes the margins of the layout params already in use instead of creating new ones, so
		// the width and height from the XML layout are kept.
		LinearLayout.LayoutParams param_txt_visible = (LinearLayout.LayoutParams)txt_visible.getLayoutParams();
		param_txt_visible.setMargins(ChangePx.Change_px(20), ChangePx.Change_px(20), ChangePx.Change_px(20), 0);
		txt_visible.setLayoutParams(param_txt_visible);			
		txt_visible.setText(getString(R.string.makeapp_cp_open));		
		txt_visible.setTextColor(Color.BLACK);	
		txt_visible.setTypeface(face_bold);
		txt_visible.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
		
		//라디오버튼
		radio_visible_group = (RadioGroup)findViewById(R.id.radio_visible);
		LinearLayout.LayoutParams param_radio_visible_group = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		param_radio_visible_group.setMargins(ChangePx.Change_px(20), 0, 0, 0);
		radio_visible_group.setLayoutParams(param_radio_visible_group);		
		
		visible_on= (RadioButton)findViewById(R.id.visible_on);	
		visible_on.setTypeface(face);	
		visible_on.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		visible_on.setText(getString(R.string.makeapp_cp_open_set));
		// These two listeners use the check field, which is assigned further down. That is fine
		// because they run only on a click, after SetTopUI has finished.
		visible_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {			
				check.setText(getString(R.string.makeapp_cp_open_msg1));
			}
		});
		
		visible_off = (RadioButton)findViewById(R.id.visible_off);
		visible_off.setTypeface(face);	
		visible_off.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		visible_off.setText(getString(R.string.makeapp_cp_open_not));
		visible_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				check.setText(getString(R.string.makeapp_cp_open_msg2));
				
			}
		});	
		
		check = (TextView) findViewById(R.id.check);	
		LinearLayout.LayoutParams param_check = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		param_check.setMargins(ChangePx.Change_px(30), 0, ChangePx.Change_px(20), 0);
		check.setLayoutParams(param_check);			
		check.setTextColor(Color.BLUE);		
		// Starts with the first message, which matches the visible_on choice.
		check.setText(getString(R.string.makeapp_cp_open_msg1));
		check.setOnClickListener(this);
		check.setTypeface(face_bold);
		check.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	//고정
		
		//전송 버튼
		LinearLayout send_btn = (LinearLayout)findViewById(R.id.send_btn);
		LinearLayout.LayoutParams param_send_btn = new LinearLayout.LayoutParams(ChangePx.Change_px(400), ChangePx.Change_px(100));	
		param_send_btn.setMargins(0,ChangePx.Change_px(30),0,ChangePx.Change_px(20));
		send_btn.setLayoutParams(param_send_btn);
		
		//전송 버튼 텍스트		
		btn_send = (TextView) findViewById(R.id.btn_send);		
		btn_send.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(40));
		btn_send.setTextColor(Color.parseColor("#009fe0"));
		btn_send.setText(getString(R.string.makeapp_btn_send));	
		btn_send.setTypeface(face_bold);
		// This color state list replaces the fixed color set two lines above, so the text color
		// follows the pressed state.
		btn_send.setTextColor(getResources().getColorStateList(R.color.text_select_blue)); //글자색 표시		
		btn_send.setOnClickListener(this);	
		
		
	}		
		
	
	//갤러리에서 이미지 불러오기
	private void doTakeAlbumAction()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, PICK_FROM_ALBUM);
	}
	
	/**
	 * Every click first looks up the checked type radio and stores it in rb_cp.
	 * AppRegisterAsyncTask later reads that button's text as the type value.
	 */
	@Override
	public void onClick(View v) {
		//선택된 구분 라디오 버튼
		rb_cp = (RadioButton)findViewById(cp_group.getCheckedRadioButtonId());
		Log.d("DDDDD", "selectedId22222222222 : "+ rb_cp.getText().toString());
		switch (v.getId()) {
		case R.id.radioC:
		case R.id.radioP:
		case R.id.radioVideo:
			// Choosing a type only hides the progress bar. The choice itself is read again from
			// cp_group on the next click.
			mProgressDialog.setVisibility(View.GONE);
			break;
			
		case R.id.crop_img:				
			
			// Set before the cropper starts, so the onRestart that follows its return uploads the
			// icon.
			ImageSection="1";
			
			Intent IconIntent =new Intent(getApplicationContext(),ImageCropper.class);
			startActivity(IconIntent);	
			mProgressDialog.setVisibility(View.GONE);
			break;
			
		case R.id.crop_img_intro:
			ImageSection="2";
			startActivity(new Intent(getApplicationContext(),ImageCropperIntro.class));
			mProgressDialog.setVisibility(View.GONE);
			break;
		
		case R.id.btn_send:
			
			mProgressDialog.setVisibility(View.VISIBLE);
						
			// nut_on_off is "Y" only when the checked button's text equals the literal label
			// exactly. This depends on the text set from makeapp_cp_open_set; any other label
			// gives "N".
			rb_visible=(RadioButton)findViewById(radio_visible_group.getCheckedRadioButtonId());	//오픈
			if(rb_visible.getText().equals("공개"))
			nut_on_off = "Y";
			else
			nut_on_off = "N";
			
			nut_browser="O";
			nut_title = title_edit.getText().toString();
			nut_url = link_edit.getText().toString();
			nut_comment = comment_edit.getText().toString();
			// Line breaks are encoded as four underscores before sending. For example, "a\nb"
			// becomes "a____b".
			nut_comment = nut_comment.replace("\n", "____");
			// The adapter holds only the Strings from SetArray, so this cast matches what the
			// spinner returns.
			nut_cate = (String)sp.getSelectedItem();	//카테고리
			
			if(DataMng.getLogView().equals("1"))
			Log.d("AAAAA", "nut_cate : "+ nut_cate);
			
			boolean bool_icon; 
			File icon = new File(icon_path);
            bool_icon = icon.canRead(); 
            
			if(DataMng.getLogView().equals("1"))
			Log.d("BBBBB", "icon_path : "+ icon_path);
			
			if(DataMng.getLogView().equals("1"))
			Log.d("BBBBB", "bool_icon : "+ bool_icon);
			
			// Checks run in this order: readable icon file, category not equal to the
			// makeapp_alert_msg3 text, non-empty title, title of at least two characters,
			// non-empty URL, non-empty comment. The first failure shows its message, moves focus
			// to the field where one applies and hides the progress bar.
			if(!bool_icon){		
				PopUp_AlertDialog(getString(R.string.makeapp_alert_msg1));
				mProgressDialog.setVisibility(View.GONE);
			}						
			else if(nut_cate.equals(getString(R.string.makeapp_alert_msg3)))
			{
				PopUp_AlertDialog(getString(R.string.makeapp_alert_msg3_1));
				sp.requestFocus();		
				mProgressDialog.setVisibility(View.GONE);
			}
			else if (nut_title.equals("")) {
				PopUp_AlertDialog(getString(R.string.makeapp_alert_msg4));
				title_edit.requestFocus();
				mProgressDialog.setVisibility(View.GONE);
			} 
			else if(nut_title.length() < 2)
			{
				PopUp_AlertDialog(getString(R.string.makeapp_alert_msg5));				
				title_edit.requestFocus();		
				mProgressDialog.setVisibility(View.GONE);
			}
			else if (nut_url.equals("")) {
				PopUp_AlertDialog(getString(R.string.makeapp_alert_msg6));
				link_edit.requestFocus();
				mProgressDialog.setVisibility(View.GONE);
			}			
			else if (nut_comment.equals("")) {
				PopUp_AlertDialog(getString(R.string.makeapp_alert_msg7));
				comment_edit.requestFocus();
				mProgressDialog.setVisibility(View.GONE);
			}      
			
			else {
				//AppRegisterAsyncTask
				btn_send.setVisibility(View.INVISIBLE);
				
				 // The URL check does network I/O, so it runs in doInBackground. Android does not
				 // allow network access on the main thread.
				 new AsyncTask<Void, Void, Void>() {
					 @Override
					 protected Void doInBackground(Void... params) {
				 return_code = CheckUserUrl3();
				
				 try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
						 return null;
					 }

					 @Override
					 protected void onPostExecute(Void result) {
				 
				 if(DataMng.getLogView().equals("1"))
				 {
				 Log.d("OO", "return_code : "+ return_code);
				 Log.d("OO", "return_code : "+ return_code);
				 Log.d("OO", "return_code : "+ return_code);
				 Log.d("OO", "return_code : "+ return_code);
				 Log.d("OO", "return_code : "+ return_code);
				 }
				 // Only "Y" stops the send and moves focus to the URL field. Any other value,
				 // including the "" that CheckUserUrl3 returns on an exception, goes on to
				 // registration.
				 if(return_code.equals("Y"))
				 {
					 PopUp_AlertDialog(getString(R.string.makeapp_alert_msg8));
						btn_send.setVisibility(View.VISIBLE);
						link_edit.requestFocus();
						mProgressDialog.setVisibility(View.GONE);
				 }
				 else
				 {
				
					 Log.d("BBBBB", "1111111111111111111111");
				
					 new AppRegisterAsyncTask().execute();	
				 }
					 }
				 }.execute();
			}
			break;
			
		}		
	}
	//팝업창
	public void PopUp_AlertDialog(String str, boolean b) {

		AlertDialog.Builder builder = new AlertDialog.Builder(MakeCrop.this,
				android.R.style.Theme_Holo_Light_Panel);
		
		builder.setMessage(str);

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
		
						dialog.dismiss();
						dialog.cancel();
					}
				});
		
		
		builder.show();
	}// 팝업창
	
	/**
	 * The validation and error dialog: it cannot be cancelled, uses the send label as its title
	 * and button text, and its button only closes it.
	 */
	private void PopUp_AlertDialog(String str) 
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(MakeCrop.this);
		builder.setMessage(str)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.makeapp_btn_send),
						new DialogInterface.OnClickListener() 
				{
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.makeapp_btn_send));
		alert.setIcon(R.drawable.finish);
		alert.show();
	}

	// 팝업창
	public void PopUp_AlertDialogFinish(String str, boolean b) {

		AlertDialog.Builder builder = new AlertDialog.Builder(MakeCrop.this,
				android.R.style.Theme_Holo_Light_Panel);
		
		builder.setMessage(str);

		builder.setPositiveButton(R.string.ok,	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						if(DataMng.getLogView().equals("1"))
						{
						Log.d("AAAA", "dialog : "+ dialog);
						Log.d("AAAA", "which : "+ which);
						Log.d("AAAA", "눌렀다...............: ");
						}
						MoveIntent();			
					}
				});
		
		
		builder.show();
	}// 팝업창
	
	/**
	 * The success dialog: it cannot be cancelled, and its single button closes the dialog and then
	 * switches the parent tab.
	 */
	private void AlertDialogFinish(String msg) 
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(MakeCrop.this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.makeapp_btn_send),
						new DialogInterface.OnClickListener() 
				{
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();
								MoveIntent();
							}
						});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.makeapp_btn_send));
		alert.setIcon(R.drawable.finish);
		alert.show();
	}

	// 서버에서 값을 가져오는 부분(서버의 메세지)
	private String getResponse(HttpURLConnection conn) {
		String ret = "";
		try {
			DataInputStream dis = new DataInputStream(conn.getInputStream());

			byte[] data = new byte[1024];
			int len = dis.read(data, 0, data.length);
			dis.close();
			int resCode = conn.getResponseCode();

			if (len > 0) {
				ret = new String(data, 0, len);

			}
		} catch (Exception ex) {
			Log.e(TAG, "AndroidUploader: " + ex);
		}
		return ret;
	}

    //로그를 사용하기위한 태그     
    private String TAG = "TRANS";    
        
    /**
     * Wraps a local path as a file Uri for mContentResolver.
     */
    private Uri getImageUri(String path) 
    {
    	  return Uri.fromFile(new File(path));
    }
    
    private ContentResolver mContentResolver;
    /**
     * Decodes in two passes. The first reads only the bounds; the second decodes with a
     * power-of-two inSampleSize that brings the longer side near 1024. For a 3000x2000 image:
     * 1024/3000 is about 0.341, log(0.341)/log(0.5) is about 1.55, which rounds to 2, so the scale
     * is 4 and the decode is about 750x500. Returns null if the file cannot be opened or read.
     */
    private Bitmap getBitmap(String path) {
  	  
  	  Uri uri = getImageUri(path);
  	  
  	  InputStream in = null;
  	  try {
  	    in = mContentResolver.openInputStream(uri);

  	    //Decode image size
  	    BitmapFactory.Options o = new BitmapFactory.Options();
  	    o.inJustDecodeBounds = true;
  	    o.inPurgeable = true;
  	    BitmapFactory.decodeStream(in, null, o);
  	    // The first stream is used up by the bounds pass, so it is closed and a new one is opened
  	    // for the real decode.
  	    in.close();   
  	    
  	    int scale = 1;
  	    // Images up to 1024 on both sides keep scale 1. At 2048, the ratio 0.5 gives an exponent
  	    // of 1, so the scale is 2.
  	    if (o.outHeight > 1024 || o.outWidth > 1024) {
  	      scale = (int)Math.pow(2, (int) Math.round(Math.log(1024 / 
  	         (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
  	    }
  	    
  	    //Decode with inSampleSize
  	    BitmapFactory.Options o2 = new BitmapFactory.Options();
  	    o2.inSampleSize = scale;
  	    in = mContentResolver.openInputStream(uri);
  	    Bitmap b = BitmapFactory.decodeStream(in, null, o2);
  	    in.close();
  	    return b;
  	    
  	  } catch (FileNotFoundException e) {
  		  
  		  if(DataMng.getLogView().equals("1"))
  		  Log.e("PPP", "file " + path + " not found");
  		  
  		  return null;
  	  } catch (IOException e) {
  		  if(DataMng.getLogView().equals("1"))
  		  Log.e("PPP", "file " + path + " not found");
  		  
  		  return null;
  	  }
  }
    
    /**
     * Sends the validated form and handles the reply on the main thread. The progress bar shows
     * while it runs.
     */
    public class AppRegisterAsyncTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... str)
		{
			// rb_cp and the nut_ fields are read here on the background thread. They are set in
			// onClick, and nut_url again by CheckUserUrl3, before execute().
			String nut_cp_text = (String) rb_cp.getText();		
			
			boolean sent;
			// An empty intro path, as left by IconDelete when no intro was cropped, selects the
			// send method without an intro.
			if(DataMng.getIntroPath().equals(""))
			{
				sent = MakeHttpRequest.SendToAppStepNoIntro(nut_cp_text,nut_title,nut_url,nut_comment,nut_cate,nut_on_off);
			}
			else
			{
				sent = MakeHttpRequest.SendToAppStepIntro(nut_cp_text,nut_title,nut_url,nut_comment,nut_cate,nut_on_off);
			}			
			
			// Turns the boolean into the "Y"/"N" string that onPostExecute checks.
			return sent ? "Y" : "N";
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);			
			mProgressDialog.setVisibility(View.GONE);
			// A failed registration keeps the form and the images for another try.
			if(result.equals("N"))
			{
				PopUp_AlertDialog(getString(R.string.network_error_msg));
				btn_send.setVisibility(View.VISIBLE);
				return;
			}
			// After a success, the text fields are cleared and focus returns to the title, ready
			// for a new entry.
			title_edit.setText("");
			link_edit.setText("");
			comment_edit.setText("");
			title_edit.requestFocus();
			btn_send.setVisibility(View.VISIBLE);
			if(wi == 500)
			{
				//리턴값500일경우
				AlertDialogWriteFinish();//팝업
			}
			else
			{
				//그 외의 경우				
				AlertDialogFinish(getString(R.string.alert_ok_msg));//팝업
			}
			//키보드 닫힘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any window token in this activity will do; the comment field's token is used to
			// close the soft keyboard.
			imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 0);
			
			//이미지 삭제
			
			IconDelete();
			
		}
	}
    
	//이미지 전송
    public class SendImageTaskAsync extends AsyncTask<String, Integer, String>
	{		
		Context context;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();		
			
		
		}

		@Override
		protected String doInBackground(String... str)
		{			
			//ftp에 이미지 업로드
			try {
					
				
				if(ImageSection.equals("1"))
				{					
					Log.d("DDDDD", "DataMng.getIconPath() : "+ DataMng.getIconPath());
					Log.d("DDDDD", "ImageSection : "+ ImageSection);			
					// FTPUtil.FileUP gets the section string along with the path. A false result
					// shows a short toast asking the user to try again.
					boolean FTPUPIcon = FTPUtil.FileUP(DataMng.getIconPath(), ImageSection);
					if(FTPUPIcon)
					{
						Handler mHandler = new Handler(Looper.getMainLooper()); 
						mHandler.postDelayed(new Runnable() {				 
							@Override 
							public void run() {							
							} 
						}, 0); 
					}
					else if(!FTPUPIcon)
					{
						Toaster.popShortToast("이미지 업로드 실패\n다시 시도해 주세요.");
						
					}
				}
				else if(ImageSection.equals("2"))
				{					
					boolean FTPUPIntro = FTPUtil.FileUP(DataMng.getIntroPath(), ImageSection);
					if(FTPUPIntro)
					{
						Handler mHandler = new Handler(Looper.getMainLooper()); 
						mHandler.postDelayed(new Runnable() {				 
							@Override 
							public void run() {							
							} 
						}, 0); 
					}
					else if(!FTPUPIntro)
					{
						Toaster.popShortToast("이미지 업로드 실패\n다시 시도해 주세요.");
						
					}
				}
				
				
			} catch (Exception e) {
				Log.d("DDDDD", "ss000000000000 : "+ e);
				e.printStackTrace();
			}						
				return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);		
		}
	}   
    
	
	enum ReturnCode {
	    noPicture, unknown, http201, http400, http401, http403, http404, http500
	   }
	
	/**
	 * Runs on the check task's background thread. It makes sure nut_url starts with a scheme,
	 * posts it to the check endpoint and returns the JSON "result" value. On any exception it
	 * returns "". It rewrites nut_url in place, so the registration later sends the normalized
	 * URL.
	 */
	private String CheckUserUrl3()	{
	
		String result="";
		try{
			
			URL url;
			
			// The unchanged copy is used for the contains tests while nut_url itself is being
			// rewritten.
			String old_url = new String(nut_url);
			
			if(old_url.contains("https://"))
			{
				nut_url= nut_url.replaceAll("https://", "");
				nut_url = "https://"+nut_url;
			}
			else if(old_url.contains("http://"))
			{
				nut_url= nut_url.replaceAll("http://", "");
				nut_url = "http://"+nut_url;
			}
			else 
			{
				nut_url = "http://"+nut_url;
			}
			
			url = new URL(CommonM.url_host+"/Nut_CheckURL.jsp?");//Nut_CheckURL.jsp

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// 캐시 설정
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);

			// 헤더 설정
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// The body is sent as a single form field.
			con.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			
			// The posted nut_url value is the result of AES.encrypt on the normalized URL, not the
			// plain text.
			String key_url = AES.encrypt(nut_url);

			StringBuffer sb = new StringBuffer();
			sb.append("nut_url=").append(key_url);

			PrintWriter pw = new PrintWriter(
					new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
			pw.write(sb.toString());
			pw.flush();
			
			if(DataMng.getLogView().equals("1"))
			Log.d("FFFFF", "sb.toString() : "+ sb.toString());

			// 서버에서 보낸 JSON 응답 메세지를 읽어들임
			BufferedReader br = new BufferedReader(new InputStreamReader(	con.getInputStream(), "UTF-8"));
			
			StringBuilder builder = new StringBuilder();
			// Reads the body line by line and joins the lines with no separator, so line breaks in
			// the reply are dropped before the JSON is parsed.
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				builder.append(line);
			}

			// 수신된 JSON 메세지를 파싱
			String json = builder.toString();
			
			JSONObject root = new JSONObject(json);
			// getString throws if "result" is missing. The catch below then makes the method
			// return "".
			result = root.getString("result");			

			pw.close();
			return result;

		} catch (Exception e) 
		{
			e.printStackTrace();
		} // catch
		return result;
	} // CheckUrl	
    
	   //뒤로가기 키를 누르면 종료 확인창
	   @Override
	   public boolean onKeyDown(int keyCode, KeyEvent event)
	   {
	    // The back key opens the exit confirmation; its positive button finishes the activity and
	    // its negative button closes the dialog.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	     AlertDialogExit();
	    }
	    return false;
	   }
	   

	/**
	 * Another success dialog, using the alert_ok_msg resource directly. Its button switches the
	 * parent tab without first dismissing the dialog.
	 */
	private void AlertDialogWriteFinish() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MakeCrop.this);
		builder.setMessage(R.string.alert_ok_msg)
			.setCancelable(false)
			.setPositiveButton(getString(R.string.makeapp_btn_send), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) 
				{
					MoveIntent();
				}
			});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.makeapp_btn_send));
		alert.setIcon(R.drawable.finish);
		alert.show();
	}
	
	/**
	 * Assumes this activity runs inside MainActivity's tab host as a child activity. It switches
	 * to the tab at index 2; any other parent makes the cast fail.
	 */
	private void MoveIntent()
	{		
		 ((MainActivity)getParent()).getMyTabHost().setCurrentTab(2);
	}
	
	   private void AlertDialogExit()
	   {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.main_cp_exit_msg2))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.main_cp_exit_yes), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id) 
				{
				//액티비티 종료			
					finish();					
				}
			})
			.setNegativeButton(getString(R.string.main_cp_exit_no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();				
				}
			});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.main_cp_exit_msg1));
		alert.setIcon(R.drawable.finish);
		alert.show();
	}

	/**
	 * Nothing is stored on selection; the send handler reads the category from getSelectedItem
	 * when it is pressed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
		
	}
}
