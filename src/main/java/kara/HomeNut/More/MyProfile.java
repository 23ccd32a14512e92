/*
 * Shows and edits the signed-in account's profile name and picture. onCreate builds the screen in
 * setTopUI. A background task then fetches the profile through MoreHttpRequest.getProfile, passes
 * both fields through AES.decrypt, saves the picture to a local file named after ac_idx and
 * decodes it with getBitmap. The edit button copies the typed name into profile_write_text and
 * runs ProfileAsyncTask, whose SendToAppProfile posts a multipart form through writeFormField and
 * writeFileField, which share the dataStream field. Tapping the picture opens ImageCropperProfile,
 * and onRestart reloads the local file when this activity comes back.
 */
package kara.HomeNut.More;

import FB.AES.AES;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.LogView;
import kara.HomeNut.Util.Typefaces;
import kara.HomeNut.Util.UrlDownloader;

public class MyProfile extends Activity implements OnClickListener{
	private ProgressBar mProgressDialog;
	/**
	 * SendToAppProfile produces only noPicture, unknown, http201, http400 and http500;
	 * ProfileAsyncTask treats http201 and noPicture as success and any other code as a network
	 * error.
	 */
	enum ReturnCode {noPicture,unknown,http201,http400,http401,http403,http404,http500}
	/**
	 * Request codes that onActivityResult switches on; PICK_FROM_ALBUM falls through into the
	 * PICK_FROM_CAMERA handling.
	 */
	private static final int PICK_FROM_CAMERA = 0;
	private static final int PICK_FROM_ALBUM = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int TAKE_CAMERA = 3;
	private DataMng datam;
	private Typeface face;
	private Typeface face_bold;
	private Bitmap mBitmap_profile;
	private ImageView profile_img;
	private Uri mImageCaptureUri;
	private ContentResolver mContentResolver;
	private String profile_path;
	private String profile_name;
	private String profile_write_text;

	/**
	 * Multipart pieces: each part starts with "--*****" plus CRLF and the body ends with
	 * "--*****--", while the Content-Type header names the boundary without the leading hyphens.
	 */
	private String encoding = "UTF-8";
	
	private int wi = 0;
	String boundary = "*****";
	String lineEnd = "\r\n"; 
	String twoHyphens = "--"; 
	String CRLF = "\r\n";
	/**
	 * Opened by SendToAppProfile and written by writeFormField and writeFileField, so the helpers
	 * may only run between its opening and the point where it is set back to null.
	 */
	private DataOutputStream dataStream;
	private String TAG = "TRANS";
	
	/**
	 * Read from DataMng.getAc_idx; it keys the local picture file name and is the first form field
	 * sent.
	 */
	private String ac_idx = "";
	private EditText write_txt_edit;
	
	DisplayMetrics metrics;
	
	/**
	 * Coming back to this activity, for example from ImageCropperProfile, resets profile_path to
	 * the local file and redecodes it, replacing the remote value the fetch task stored there.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		 ac_idx = DataMng.getAc_idx();
		 profile_path = CommonM.SD_PATH_HOMENUT+"profile_"+ac_idx+".jpg";
		 mBitmap_profile = getBitmap(profile_path);
		 profile_img.setImageBitmap(mBitmap_profile);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_my_profile);

		face = Typefaces.get(getApplicationContext(), "myfont");	
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");	
		
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		// Kept above the other views and hidden until ProfileAsyncTask.onPreExecute shows it.
		mProgressDialog.bringToFront();
		mProgressDialog.setVisibility(View.INVISIBLE);
		
		// setTopUI must run before the fetch task, because its onPostExecute writes to
		// write_txt_edit and profile_img, which setTopUI assigns.
		setTopUI();
		ChangePx px = new ChangePx(this);
		datam = new DataMng(this);
		ac_idx = DataMng.getAc_idx();
		// getBitmap reads through mContentResolver, so it has to be set before the task below is
		// started.
		mContentResolver = getContentResolver();
		Log.d("AAAAA", "mContentResolver : " + mContentResolver);
		// The profile is fetched and its picture downloaded and decoded in the background; the
		// name and picture are shown on the UI thread.
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					String val = MoreHttpRequest.getProfile(ac_idx);
					Log.d("DDDDD", "val6666666666666666666666 : " +ac_idx);
					// The response is expected as two '|'-separated tokens, picture location first
					// and name second; with fewer tokens nextToken throws, the catch logs it and
					// the task returns null.
					StringTokenizer page = new StringTokenizer(val,"|");
					profile_path = page.nextToken();
					profile_name = page.nextToken();
			
					profile_path = AES.decrypt(profile_path);
					profile_name = AES.decrypt(profile_name);

			
					// With ac_idx "17" the picture is saved as "profile_17.jpg" under
					// CommonM.SD_PATH_HOMENUT, the same path onRestart reads back.
					String saveFilePath = CommonM.SD_PATH_HOMENUT+"profile_"+ac_idx+".jpg";
					UrlDownloader.SaveImage(profile_path, saveFilePath);
			
					File f = new File(saveFilePath);
					boolean bool = f.canRead();
			
			
					// Decoded here so the decode stays off the UI thread; the bitmap is only
					// handed to profile_img in onPostExecute.
					mBitmap_profile = getBitmap(saveFilePath);
			
					if(DataMng.getLogView().equals("1"))
					{
					}
					return saveFilePath;
				}catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String saveFilePath) {
				// Runs whether or not the fetch succeeded, so the field shows whatever
				// profile_name holds at this point.
				write_txt_edit.setText(profile_name);
				// Null when the block above stopped before the picture was downloaded.
				if (saveFilePath != null) profile_img.setImageBitmap(mBitmap_profile);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.profile_edit_btn)
		{
			ProfileAsyncTask imageSaveTask = new ProfileAsyncTask();
			imageSaveTask.execute();
		}
		
	}

	/**
	 * Runs one save on a background thread, showing the progress bar first and finishing the
	 * activity afterwards unless the request failed. profile_write_text must be non-null before it
	 * runs; the edit button listener sets it just before execute.
	 */
	public class ProfileAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
	            mProgressDialog.setVisibility(View.VISIBLE);
        }
		@Override
		protected String doInBackground(String... params) {
			File f;
			// Starts as true, so if File construction throws, as with a null profile_path, bool
			// stays true; SendToAppProfile repeats its own existence check anyway.
			boolean bool = true;
			ReturnCode code = ReturnCode.noPicture;
			try {
				f = new File(profile_path);
				bool = f.canRead();
				Log.d("AAAAA", "bool : " + bool);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Three of the four name/picture combinations call SendToAppProfile; only an empty
			// name with an unreadable path sends nothing and leaves code at noPicture.
			if(!profile_write_text.equals("") && bool)
			{	
				if(LogView.LogView.equals("1"))
				{
					Log.d("DDDDD", "1");
				}
				code = SendToAppProfile();
			}else if(!profile_write_text.equals("") && !bool)
			{
				if(LogView.LogView.equals("1"))
				{
					Log.d("DDDDD", "2");
				}
				code = SendToAppProfile();
			}else if(profile_write_text.equals("") && bool)
			{
				if(LogView.LogView.equals("1"))
				{
					Log.d("DDDDD", "3");
				}
				code = SendToAppProfile();
			}else if(profile_write_text.equals("") && !bool)
			{
				if(LogView.LogView.equals("1"))
				{
					Log.d("DDDDD", "4");
				}
				
			}
			// Only a request that was sent and failed is passed on.
			return code == ReturnCode.http201 || code == ReturnCode.noPicture ? null : code.name();
		}

        @Override
        protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed request keeps the screen open with a toast; otherwise the activity closes.
			if (result != null) {
				mProgressDialog.setVisibility(View.INVISIBLE);
				Toast.makeText(MyProfile.this, getString(R.string.network_error_msg), Toast.LENGTH_SHORT).show();
				return;
			}
			// Reached for http201 and for noPicture, so a save with nothing to send also closes
			// the screen.
			MyProfile.this.finish();
        }
	}
	
	/**
	 * Sizes every view of the layout through ChangePx.Change_px, using its result as pixels (text
	 * sizes are set with COMPLEX_UNIT_PX), and wires the close button, the picture and the edit
	 * button.
	 */
	public void setTopUI(){
		FrameLayout top_linearTop = (FrameLayout) findViewById(R.id.top_linear);
		top_linearTop.getLayoutParams().height = ChangePx.Change_px(90);
		
		//MY프로필
		TextView invite_title = (TextView) findViewById(R.id.invite_top_title);
		invite_title.setTextColor(Color.parseColor("#ffffff"));
		invite_title.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		invite_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));
		invite_title.setGravity(Gravity.CENTER);
		invite_title.setTypeface(face);
		invite_title.setText("MY프로필");
		
		//닫기
		ImageView btn_close = (ImageView) findViewById(R.id.btn_close);
		LayoutParams btn_close_L = (LayoutParams) btn_close
				.getLayoutParams();
		btn_close_L.setMargins(0, 0, ChangePx.Change_px(20), 0);
		btn_close.getLayoutParams().width = ChangePx.Change_px(60);
		btn_close.getLayoutParams().height = ChangePx.Change_px(60);
		btn_close.setBackgroundResource(R.drawable.windows_close);
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyProfile.this.finish();
				// Only a request for collection; the activity has already been asked to finish.
				System.gc();
			}
		});		
		
		//프로필 사진 변경
		TextView invite_text = (TextView) findViewById(R.id.invite_text);
		RelativeLayout.LayoutParams invite_text_L = (RelativeLayout.LayoutParams) invite_text.getLayoutParams();
		invite_text_L.leftMargin = ChangePx.Change_px(20);
		invite_text_L.topMargin = ChangePx.Change_px(150);
		invite_text.setLayoutParams(invite_text_L);
		invite_text.setTextColor(Color.parseColor("#385aa1"));
		invite_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		invite_text.setTypeface(face);
		invite_text.setGravity(Gravity.LEFT);
		invite_text.setText("ㅇ 프로필 사진 변경(댓글을 남길시 표시됩니다)");
		
		
		//프로필 사진
		profile_img = (ImageView) findViewById(R.id.profile_img);
		RelativeLayout.LayoutParams profile_img_L = (RelativeLayout.LayoutParams) profile_img.getLayoutParams();
		profile_img_L.topMargin = ChangePx.Change_px(230);
		profile_img_L.width = ChangePx.Change_px(200);
		profile_img_L.height = ChangePx.Change_px(200);
		profile_img.setLayoutParams(profile_img_L);
		profile_img.setBackgroundResource(R.drawable.no_img_intro);
		profile_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only starts the cropper; any new picture is picked up by onRestart, which
				// reloads the local file when this activity is shown again.
				Intent I = new Intent(MyProfile.this, ImageCropperProfile.class);
				MyProfile.this.startActivity(I);

			}
		});		
			
		//프로필 이름 변경
		TextView invite_text_00 = (TextView) findViewById(R.id.invite_text_00);
		RelativeLayout.LayoutParams invite_text_00_L = (RelativeLayout.LayoutParams) invite_text_00.getLayoutParams();
		invite_text_00_L.leftMargin = ChangePx.Change_px(20);
		invite_text_00_L.topMargin = ChangePx.Change_px(500);
		invite_text_00.setLayoutParams(invite_text_00_L);
		invite_text_00.setTextColor(Color.parseColor("#385aa1"));
		invite_text_00.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		invite_text_00.setTypeface(face);
		invite_text_00.setGravity(Gravity.LEFT);
		invite_text_00.setText("ㅇ 프로필 이름 변경(댓글을 남길시 표시됩니다)");
		
		//이름 입력창
		write_txt_edit = (EditText) findViewById(R.id.write_txt_edit);
		RelativeLayout.LayoutParams write_txt_edit_L = (RelativeLayout.LayoutParams) write_txt_edit.getLayoutParams();
		write_txt_edit_L.topMargin = ChangePx.Change_px(550);
		write_txt_edit.setLayoutParams(write_txt_edit_L);
		write_txt_edit.setTextColor(Color.parseColor("#385aa1"));
		write_txt_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		write_txt_edit.setTypeface(face);
		write_txt_edit.setGravity(Gravity.LEFT);		
		
		
		TextView profile_edit_btn = (TextView) findViewById(R.id.profile_edit_btn);
		RelativeLayout.LayoutParams profile_edit_btn_L = (RelativeLayout.LayoutParams) profile_edit_btn.getLayoutParams();
		profile_edit_btn_L.width = ChangePx.Change_px(565);
		profile_edit_btn_L.height = ChangePx.Change_px(70);
		profile_edit_btn_L.bottomMargin = ChangePx.Change_px(120);
		profile_edit_btn.setLayoutParams(profile_edit_btn_L);
		profile_edit_btn.setTextColor(Color.parseColor("#ffffff"));
		profile_edit_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		profile_edit_btn.setTypeface(face_bold);
		profile_edit_btn.setText("수정완료");
		profile_edit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Captured on the UI thread so the background task reads a plain String instead of
				// touching the EditText.
				profile_write_text = write_txt_edit.getText().toString();
				if(LogView.LogView.equals("1"))
				{
					Log.d("AAAAA", "profile_write_text : " + profile_write_text);
					Log.d("AAAAA", "profile_write_text : " + profile_write_text);
					Log.d("AAAAA", "profile_write_text : " + profile_write_text);
				}
				ProfileAsyncTask imageSaveTask = new ProfileAsyncTask();
				imageSaveTask.execute();
			}
		});		

	}
	
	/**
	 * Returns noPicture without any network call when neither a file at profile_path nor a
	 * non-empty name exists. Otherwise it posts ac_idx, the picture if the file exists and the
	 * name, then reads the whole reply. http201 means the reply was read, without checking its
	 * content; a malformed URL gives http400, any IOException http500 and any other exception
	 * unknown.
	 */
	public ReturnCode SendToAppProfile() {
	    // Rechecks with exists() rather than trusting the caller's canRead result, and tolerates a
	    // null path.
	    boolean bool = profile_path != null && new File(profile_path).exists();

		try {
			if (bool || !profile_write_text.equals("")) {
				// Opened only when the file exists, and closed only under the same condition
				// further down.
				FileInputStream fileInputStream = bool ? new FileInputStream(profile_path) : null;

				URL url = new URL(CommonM.url_host+"/Nut_ProfileOK.jsp");

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDefaultUseCaches(false);
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Pragma", "no-cache");
				con.setRequestProperty("Cache-Control", "no-cache");
				con.setRequestProperty("Expires","-1");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Content-Type","multipart/form-data;boundary="+ this.boundary);

				// Field order matters to the form body: ac_idx first, then the optional picture
				// part, then the name part, then the closing boundary.
				con.connect();

				dataStream = new DataOutputStream(con.getOutputStream());
				this.writeFormField("ac_idx", ac_idx);
				if (bool) this.writeFileField("nut_user_pic", profile_path,"image/jpg",fileInputStream);
               	// The name is passed through AES.encrypt before sending, the counterpart of the
               	// AES.decrypt applied to the fetched fields in onCreate.
               	this.writeFormField("nut_user_name", AES.encrypt(profile_write_text));// 프로필 이름

				// send multipart form data necesssary after file data...
				dataStream.writeBytes(this.twoHyphens + this.boundary+ this.twoHyphens + this.CRLF);
				// close streams
				if (bool) fileInputStream.close();
				// Flushing and closing the request stream before reading the reply ends the
				// upload; dataStream is then nulled so no helper writes to a finished request.
				dataStream.flush();
				dataStream.close();
				dataStream = null;

				// getInputStream waits for the reply; a status of 400 or more makes it throw an
				// IOException, which ends as http500.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(con.getInputStream(), "UTF-8"));
				StringBuilder builder2 = new StringBuilder();
				for (String line = null; (line = reader.readLine()) != null;) {
					builder2.append(line);
				}
				
				return ReturnCode.http201;
			}else
			{
				 
				 // No request is sent when there is neither a file at profile_path nor a name.
				 return ReturnCode.noPicture;
			}
		} catch (MalformedURLException ex) {
			Log.e(TAG, "error: " + ex.getMessage(), ex);
			return ReturnCode.http400;
		} catch (IOException ioe) {
			if(LogView.LogView.equals("1"))
			{
				Log.e("", "error: " + ioe.getMessage(), ioe);
			}
			return ReturnCode.http500;
			
		} catch (Exception e) {
			if(LogView.LogView.equals("1"))
			{
				Log.e(TAG, "error: " + e.getMessage(), e);
			}
			return ReturnCode.unknown;

		}

	}

	/**
	 * writeFormField method writes data to http stream that is submitted as a
	 * normal HTML form elements.
	 * 
	 * @param name
	 *            String name of the form field
	 * @param value
	 *            String data value to be submitted in form
	 */
	private void writeFormField(String name, String value) {
		// Writes one text part as boundary line, Content-Disposition header, blank line, value,
		// CRLF; an exception is only logged, so the rest of the body is still written.
		try {
			dataStream.writeBytes(this.twoHyphens + this.boundary + this.CRLF);
			dataStream.writeBytes("Content-Disposition: form-data; name=\""
					+ name + "\"" + this.CRLF);
			

			dataStream.writeBytes(this.CRLF);
			dataStream.writeBytes(value);
			dataStream.writeBytes(this.CRLF);
		} catch (Exception ex) {
			Log.e(this.TAG, "AndroidUploader.writeFormField: "+ ex.getMessage());
		}
	}

	/**
	 * write a file to http stream
	 * 
	 * @param name
	 *            form field name
	 * @param filename
	 *            file name to send
	 * @param contentType
	 *            MIME type of file
	 * @param og
	 *            source stream
	 */
	private void writeFileField(String name, String filename,
			String contentType, FileInputStream og) {
		// Adds filename and Content-Type headers to the part, then copies the stream into
		// dataStream in chunks.
		try {
			dataStream.writeBytes(this.twoHyphens + this.boundary + this.CRLF);
			dataStream.writeBytes("Content-Disposition: form-data; name=\""
					+ name + "\";filename=\"" + filename + "\"" + this.CRLF);
			dataStream.writeBytes("Content-Type: " + contentType + this.CRLF);
			dataStream.writeBytes(this.CRLF);

			// 10 * 1024 * 1024 = 10485760 bytes, the largest chunk allocated at once.
			final int maxbuffersize = 10 *1024*1024;
			// For a file stream, available() gives the remaining byte count, so a 300000-byte file
			// is read as one 300000-byte chunk; the array is sized once, and later chunks are
			// never larger because fewer bytes remain.
			int bufferSize = Math.min(og.available(), maxbuffersize);
			byte byte_arr [] = new byte[bufferSize];
			
			int byte_read = og.read(byte_arr,0,bufferSize);
			
			// The loop ends when available() reaches 0: read is then asked for 0 bytes and returns
			// 0.
			while(byte_read>0){
				dataStream.write(byte_arr,0,bufferSize);
				dataStream.flush();
				bufferSize = Math.min(og.available(), maxbuffersize);
				byte_read = og.read(byte_arr, 0, bufferSize);
			}
			
			dataStream.writeBytes(this.CRLF);

		} catch (Exception ex) {
			if(LogView.LogView.equals("1"))
			{
				Log.e(this.TAG, "AndroidUploader.writeFormField: got: "+ ex.getMessage());
			}
		}catch (OutOfMemoryError e) {
			if(LogView.LogView.equals("1"))
			{
				Log.e("PPP", "Out of memory error caught...");
			}
			e.printStackTrace();
			// On OutOfMemoryError the part headers are written again and the same chunked copy is
			// retried after asking for garbage collection.
			System.gc();
			try {
				dataStream.writeBytes(this.twoHyphens + this.boundary + this.CRLF);
				dataStream.writeBytes("Content-Disposition: form-data; name=\""+ name + "\";filename=\"" + filename + "\"" + this.CRLF);
				dataStream.writeBytes("Content-Type: " + contentType+ this.CRLF);
				dataStream.writeBytes(this.CRLF);

				final int maxbuffersize = 10 *1024*1024;
			    int bufferSize = Math.min(og.available(), maxbuffersize);
			    byte byte_arr [] = new byte[bufferSize];
			    int byte_read = og.read(byte_arr,0,bufferSize);
			    
			    while(byte_read>0){
			    	dataStream.write(byte_arr,0,bufferSize);
			    	dataStream.flush();
			    	bufferSize = Math.min(og.available(), maxbuffersize);
			    	byte_read = og.read(byte_arr, 0, bufferSize);
			    }
				dataStream.writeBytes(this.CRLF);
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	private Uri getImageUri(String path)
	{
		File file = new File(path);
		return Uri.fromFile(file);
	}
	
	/**
	 * Decodes the file in two passes: the first reads only the dimensions, the second decodes
	 * pixels with a power-of-two inSampleSize. It returns null when the file is missing or cannot
	 * be read, and callers pass that straight to setImageBitmap.
	 */
	private Bitmap getBitmap(String path)
	{
		
		Uri uri = getImageUri(path);
		InputStream in;
		try
		{
			in = mContentResolver.openInputStream(uri);
		    

            
			// Decode image size
		    BitmapFactory.Options o = new BitmapFactory.Options();
		    // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
		    // allocated.
		    o.inJustDecodeBounds = true;
		    o.inPurgeable = true;
		    
		    BitmapFactory.decodeStream(in, null, o);
		    // The first pass consumes the stream, so it is closed and opened again for the real
		    // decode.
		    in.close();
		    
		    
		    // Downsample by a power of two so the longer side is about 1024 px
		    int scale = 1;
		    // Images no larger than 1024 on either side keep scale 1.
		    if (o.outHeight > 1024 || o.outWidth > 1024) {
		    	// For 4000x3000: 1024/4000 = 0.256, log(0.256)/log(0.5) ≈ 1.97, which rounds to 2,
		    	// giving scale 4 and a 1000x750 bitmap; for a 2000-pixel side the exponent rounds
		    	// to 1, so scale 2 gives 1000.
		    	scale = (int)Math.pow(2, (int) Math.round(Math.log(1024 / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
		    }
		    
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inSampleSize = scale;
		    in = mContentResolver.openInputStream(uri);
		    Bitmap b = BitmapFactory.decodeStream(in, null, o2);
		    in.close();
		    
		    return b;
		}
		
		catch (FileNotFoundException e)
		{
			if(LogView.LogView.equals("1"))
			{
				Log.e("PPP", "file " + path + " not found");
			}
			return null;
		}
		catch (IOException e)
		{
			if(LogView.LogView.equals("1"))
			{
				Log.e("PPP", "file " + path + " not found");
			}
			return null;
		}


	}
	/**
	 * Any result other than RESULT_OK is ignored before data is read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode != RESULT_OK) return;

		switch (requestCode)
		{
			case TAKE_CAMERA:
			{
				Uri imageURI = data.getData();
				if(LogView.LogView.equals("1"))
				{
					Log.d("PPP", "bm:  " + mImageCaptureUri);
				}
				break;
			}
			
			case CROP_FROM_CAMERA:
			{
				final Bundle extras = data.getExtras();
				Bitmap photo = null;
				if(extras != null)
				{
					photo = extras.getParcelable("data");
				}
				
				// After the cropped bitmap is read from the extras, the file behind
				// mImageCaptureUri is deleted.
				File f = new File(mImageCaptureUri.getPath());
				if(f.exists())
				{
					f.delete();
				}

				
				break;
			}
			// No break here: the album case stores the chosen Uri and then runs the same decode as
			// PICK_FROM_CAMERA.
			case PICK_FROM_ALBUM:
				mImageCaptureUri = data.getData();
			case PICK_FROM_CAMERA:
			{

				Log.d("PPP", "mImageCaptureUri: " + mImageCaptureUri);
				
				try
				{
					ContentResolver cr = getContentResolver();
			        AssetFileDescriptor fd = cr.openAssetFileDescriptor(mImageCaptureUri, "r");
			        Options op = new Options();
			        // Reads one pixel in four along each side, so 3264x2448 decodes to 816x612.
			        op.inSampleSize = 4;
			        Bitmap b = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, op);
			        ByteArrayOutputStream stream = new ByteArrayOutputStream();
			        // The decoded bitmap is recompressed as PNG into an in-memory byte array.
			        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
			        byte[] img_chunk = stream.toByteArray();

			        
			        
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				

				break;
			}	
		}
		return;
	}
}
