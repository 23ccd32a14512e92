/*
 * A screen for editing a title and a comment that arrive as intent extras and are posted to the
 * server. onCreate reads the extras, important_view_set loads fonts and display metrics, and
 * setTopUI lays out the views and fills both fields. The send button checks that both fields are
 * non-empty and starts EditAsyncTask, whose background step SendToNutEdit posts the encrypted
 * form. On success a dialog closes this screen and the screen held in NutInfo._NutInfo. The class
 * also holds a multipart picture upload, in which SendToAppProfile, writeFormField and
 * writeFileField share the dataStream field, plus bitmap decoding for picker results.
 */
package kara.HomeNut;

import FB.AES.AES;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.LogView;
import kara.HomeNut.Util.Typefaces;

public class NutEdit extends Activity implements OnClickListener{
	Typeface face, face_bold;
	DisplayMetrics metrics;
	
	private Bitmap mBitmap_profile;
	
	private ProgressBar mProgressDialog;
	
	private EditText write_txt_title, write_txt_comment;
	private String nut_idx, nut_title, nut_comment;
	private String encoding = "UTF-8";
	
	private String profile_path, profile_write_text;
	private ImageView profile_img;
	
	/**
	 * Request codes that onActivityResult switches on; they must match the codes the picker or
	 * camera intents were started with.
	 */
	private final static int PICK_FROM_CAMERA	= 0; 
	private final static int PICK_FROM_ALBUM	= 1; 
	private final static int TAKE_CAMERA			= 3;
	private final static int CROP_FROM_CAMERA	= 2;
	private Uri mImageCaptureUri;
	private ContentResolver mContentResolver;
	private int wi = 0;
	
	/**
	 * Parts of the multipart body: each part opens with twoHyphens + boundary + CRLF, and the body
	 * ends with twoHyphens + boundary + twoHyphens + CRLF. The same boundary must also appear in
	 * the Content-Type header.
	 */
	String boundary = "*****"; 
	String lineEnd = "\r\n"; 
	String twoHyphens = "--"; 
	String CRLF = "\r\n";   
	/**
	 * Shared by SendToAppProfile and the two write helpers, which write into it. It is only
	 * non-null between the connect and the close inside SendToAppProfile.
	 */
	private DataOutputStream dataStream;
	private String ac_idx = "";
	 private String TAG = "TRANS"; 

	/**
	 * SendToAppProfile returns only noPicture, http201, http400, http500 and unknown. The other
	 * constants are never produced by the code here.
	 */
	enum ReturnCode {noPicture, unknown, http201, http400, http401, http403, http404, http500};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nut_edit);

		   Intent intent = getIntent();
		   
		   // A missing extra leaves the field null, so the top title reads "[null] " followed by
		   // the edit label.
		   nut_idx = intent.getStringExtra("nut_idx");
		   nut_title = intent.getStringExtra("nut_title");
		   nut_comment = intent.getStringExtra("nut_comment");
		   
		   
		   Log.d("DDDDD", "nut_idx : "+nut_idx);
		   Log.d("DDDDD", "nut_title : "+nut_title);
		   Log.d("DDDDD", "nut_comment : "+nut_comment);
	
		// Runs after the extras are read, because setTopUI copies nut_title and nut_comment into
		// the views.
		important_view_set();
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Unlike the send button's listener in setTopUI, this path starts the task without the
		// empty-field checks.
		if (v.getId()==R.id.profile_edit_btn) {
		      EditAsyncTask Edit_task = new EditAsyncTask();
			   Edit_task.execute();
		}
	}
	
	private void important_view_set() {
		// The typefaces must be loaded before setTopUI, which applies face and face_bold to every
		// text view.
		face = Typefaces.get(getApplicationContext(), "myfont");
		face_bold = Typefaces.get_bold(getApplicationContext(), "myfont");
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		mProgressDialog = (ProgressBar) findViewById(R.id.t_photoview_progressBar);
		mProgressDialog.bringToFront();
		// Kept invisible until EditAsyncTask.onPreExecute shows it; bringToFront keeps it drawn
		// above the form.
		mProgressDialog.setVisibility(View.INVISIBLE);
		
		setTopUI();
		new DataMng(this);
			new ChangePx(this);
			// ac_idx is read only after DataMng has been constructed with this activity; it
			// becomes the first field of the multipart upload.
			ac_idx = DataMng.getAc_idx();
	}
	

	
	
	public void setTopUI() {
		FrameLayout top_linear = (FrameLayout)findViewById(R.id.top_linear);
		// Every size and margin in this method goes through ChangePx.Change_px, so the layout
		// scales with the screen rather than using raw pixels.
		top_linear.getLayoutParams().height = ChangePx.Change_px(90);
		
		TextView top_title_txt = (TextView)findViewById(R.id.invite_top_title);
		top_title_txt.setTextColor(Color.parseColor("#ffffff"));
		top_title_txt.setShadowLayer(1, 0, 1, Color.parseColor("#ffb8d4"));
		top_title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(28));	
		top_title_txt.setGravity(Gravity.CENTER);			
		top_title_txt.setTypeface(face_bold);
		top_title_txt.setText("["+nut_title+"] "+getString(R.string.nutinfoedit_edit));
		
		ImageView btn_close = (ImageView)findViewById(R.id.btn_close);
		FrameLayout.LayoutParams btn_layout = (FrameLayout.LayoutParams)btn_close.getLayoutParams();
		btn_layout.setMargins(0, 0, ChangePx.Change_px(20), 0);
		btn_close.getLayoutParams().width = ChangePx.Change_px(60);
		btn_close.getLayoutParams().height = ChangePx.Change_px(60);
		btn_close.setBackgroundResource(R.drawable.windows_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing discards any edits without sending them.
				finish();
				System.gc();
			}	
		});

		TextView invite_txt = (TextView)findViewById(R.id.invite_text);
		LinearLayout.LayoutParams ly = (LinearLayout.LayoutParams)invite_txt.getLayoutParams();
		ly.setMargins(ChangePx.Change_px(30), ChangePx.Change_px(10), 0, 0);
		invite_txt.setLayoutParams(ly);
		invite_txt.setTextColor(Color.parseColor("#385aa1"));
		invite_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));	
		invite_txt.setTypeface(face);
		invite_txt.setGravity(Gravity.LEFT);	
		invite_txt.setText(getString(R.string.nutinfoedit_msg1));
		
		write_txt_title= (EditText)findViewById(R.id.write_txt_title);
		LinearLayout.LayoutParams write_txt_ly = (LinearLayout.LayoutParams)write_txt_title.getLayoutParams();
		write_txt_ly.setMargins(ChangePx.Change_px(30), ChangePx.Change_px(10), 0, 0);
		write_txt_ly.width = ChangePx.Change_px(500);
		write_txt_ly.height = ChangePx.Change_px(80);
		write_txt_title.setTextColor(Color.parseColor("#385aa1"));
		write_txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		write_txt_title.setTypeface(face);
		write_txt_title.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// The fields start with the values passed in, so an unchanged send posts the same title
		// and comment back.
		write_txt_title.setText(nut_title);
		write_txt_title.setBackgroundResource(R.drawable.et_round);
		write_txt_title.setSingleLine();
		// setSingleLine keeps the title on one line, so Enter cannot add the newlines that the
		// comment field allows.
		write_txt_title.setMaxEms(8);
		
		
		TextView invite_txt_00 = (TextView)findViewById(R.id.invite_text_00);
		LinearLayout.LayoutParams ly00 = (LinearLayout.LayoutParams)invite_txt_00.getLayoutParams();
		ly00.setMargins(ChangePx.Change_px(30), ChangePx.Change_px(10), 0, 0);
		invite_txt_00.setLayoutParams(ly00);
		invite_txt_00.setTextColor(Color.parseColor("#385aa1"));
		invite_txt_00.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));	
		invite_txt_00.setTypeface(face);
		invite_txt_00.setGravity(Gravity.LEFT);	
		invite_txt_00.setText(getString(R.string.nutinfoedit_msg2));
		
		
		write_txt_comment = (EditText)findViewById(R.id.write_txt_comment);
		LinearLayout.LayoutParams write_txt_ly_00 = (LinearLayout.LayoutParams)write_txt_comment.getLayoutParams();
		write_txt_ly_00.setMargins(ChangePx.Change_px(30), ChangePx.Change_px(10), 0, 0);
		write_txt_ly_00.width = ChangePx.Change_px(500);
		write_txt_ly_00.height = ChangePx.Change_px(300);
		write_txt_comment.setTextColor(Color.parseColor("#385aa1"));
		write_txt_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(30));
		write_txt_comment.setTypeface(face);
		write_txt_comment.setGravity(Gravity.LEFT);
		write_txt_comment.setText(nut_comment);
		write_txt_comment.setBackgroundResource(R.drawable.et_round);
		
		
		TextView go_send = (TextView)findViewById(R.id.profile_edit_btn);
		LinearLayout.LayoutParams ly01 = (LinearLayout.LayoutParams)go_send.getLayoutParams();
		ly01.setMargins(ChangePx.Change_px(0), ChangePx.Change_px(20), 0, 0);
		go_send.setLayoutParams(ly01);
		go_send.setTextColor(Color.parseColor("#ffffff"));
		go_send.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChangePx.Change_px(40));	
		go_send.setTypeface(face_bold);
		go_send.setText(getString(R.string.nutinfoedit_btn));
		
		go_send.setTextColor(getResources().getColorStateList(R.color.text_select_blue));
		go_send.setBackgroundResource(R.drawable.btn_send);
		go_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String mNut_title = write_txt_title.getText().toString();
				String mNut_comment = write_txt_comment.getText().toString();
				Log.d("DDDDD", "nut_title : "+mNut_title);
				Log.d("DDDDD", "nut_comment : "+mNut_comment);
				
				// The title is checked first, so when both fields are empty only the title message
				// appears. A non-empty comment is checked only after the title passes.
				if (mNut_title!=null && !mNut_title.equals("")) {
					if (mNut_comment!=null && !mNut_comment.equals("")) {
						   EditAsyncTask Edit_task = new EditAsyncTask();
							   Edit_task.execute();
					}else{
						PopUp_AlertDialog(getString(R.string.nutinfoedit_content));
					}
				}else{
					PopUp_AlertDialog(getString(R.string.nutinfoedit_title));
				}
			}
		});
	}
	
	/**
	 * Shows a modal message whose single button only dismisses it. It is used for validation
	 * messages and for a failed send.
	 */
	private void PopUp_AlertDialog(final String msg){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
		.setPositiveButton(getString(R.string.nutinfoedit_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.nutinfoedit_confirm));
		alert.setIcon(R.drawable.push_icon);
		alert.show();
	}
	
	
	private void PopUp_AlertDialogFinish(final String msg){
		// Captured before the dialog is built, so the click handler finishes whichever NutInfo
		// screen was registered when the dialog opened.
		final Activity _NutInfo  = NutInfo  ._NutInfo;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
		.setPositiveButton(getString(R.string.nutinfoedit_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				dialog.cancel();
				
				if (_NutInfo!=null && !_NutInfo.equals("")) 
					_NutInfo.finish();
				
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.setTitle(getString(R.string.nutinfoedit_confirm));
		alert.setIcon(R.drawable.push_icon);
		alert.show();
	}
	
	/**
	 * Posts the form with the nut_idx_e, nut_title and nut_comment fields, each passed through
	 * AES.encrypt. It returns true once the whole response body has been read, whatever it
	 * contains. Any exception returns false, including the IOException that HttpURLConnection
	 * raises from getInputStream for an error status.
	 */
	private boolean SendToNutEdit() {
		StringBuffer sb = new StringBuffer();
		try {  
			
			URL url = new URL(CommonM.url_host +"/Nut_Edit_n3.jsp?");
			
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDefaultUseCaches(false);
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded");		

			// A local, so that the field keeps the plain index for a second try.
			String nut_idx = AES.encrypt(this.nut_idx);
			
			String nut_title=AES.encrypt(write_txt_title.getText().toString());
			
			// Newlines are swapped for four underscores before encryption, so the text "a\nb" is
			// sent as the encryption of "a____b". The receiving side has to reverse this swap.
			String nut_comment=AES.encrypt(write_txt_comment.getText().toString().replaceAll("\n", "____"));
		

			sb.append("nut_idx_e"+"=");
			sb.append(nut_idx);
			sb.append("&nut_title"+"=");
			sb.append(nut_title);
			sb.append("&nut_comment"+"=");
			sb.append(nut_comment);
			
		
			// The body is written as UTF-8 to match the encoding used to read the reply.
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
			pw.write(sb.toString());
			Log.d("DDDDD", "sb.toString() : "+sb.toString());
			pw.flush();

			// Reading the input stream is what actually sends the request and waits for the reply.
			// The lines are collected but not otherwise used.
			BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder sb_cookie = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null)
				sb_cookie.append(line);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	} 

	/**
	 * Uploads the picture at profile_path as a multipart POST. The parts are written in this
	 * order: ac_idx, then the file as nut_user_pic, then the encrypted profile_write_text as
	 * nut_user_name, then the closing boundary. A missing file returns noPicture without opening a
	 * connection.
	 */
	public ReturnCode SendToAppProfile(int nut_idx) { 

		File uploadFile = new File(profile_path); 
		if (uploadFile.exists()) { 
			try {  
				FileInputStream fileInputStream = new FileInputStream(uploadFile);
	
			
				
				URL connectURL = new URL(CommonM.url_host +"/Nut_ProfileOK.jsp");
				
				HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection(); 
				// Allow Inputs & Outputs 
				conn.setDefaultUseCaches(false); 
				conn.setDoInput(true); 
				conn.setDoOutput(true); 
				conn.setUseCaches(false); 
				// Enable POST method 
				conn.setRequestMethod("POST"); 

				conn.setRequestProperty("Pragma", "no-cache");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Expires", "-1");
				conn.setRequestProperty("Connection", "Keep-Alive"); 
				// The boundary here has to be the same string that the write helpers put between
				// the parts.
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary); 

				conn.connect();  
				dataStream = new DataOutputStream(conn.getOutputStream()); 

	            writeFormField("ac_idx", ac_idx);
				
				writeFileField("nut_user_pic", profile_path, "image/jpg", fileInputStream); 

				writeFormField("nut_user_name", AES.encrypt(profile_write_text));

				// The final delimiter carries two trailing hyphens; without it the server cannot
				// find the end of the last part.
				dataStream.writeBytes(twoHyphens + boundary + twoHyphens + CRLF); 

				fileInputStream.close(); 
				dataStream.flush(); 
				dataStream.close(); 
				dataStream = null; 

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder sb_cookie = new StringBuilder();
				String line;
				while ((line = rd.readLine()) != null)
					sb_cookie.append(line);

				// Reached only after the reply has been read in full. An error status throws from
				// getInputStream and lands in the IOException branch below, giving http500.
				return ReturnCode.http201;

			} catch (MalformedURLException e) { 
				Log.e(TAG, "error: " + e.getMessage(), e); 
				return ReturnCode.http400; 
			} catch (IOException e) {
				if (LogView.LogView.equals("1")) { Log.e("", "error: " + e.getMessage(), e); }
				return ReturnCode.http500;
			} catch (Exception e) { 
				if (LogView.LogView.equals("1")) { Log.e(TAG, "error: " + e.getMessage(), e); }
				return ReturnCode.unknown; 
			}  
		} else { 
			return (ReturnCode.noPicture); 
		} 

	} 

	
	/**
	 * Writes one text part into dataStream. With the boundary "*****", the field "ac_idx" and the
	 * value "7", the part is "--*****", a line with Content-Disposition and name="ac_idx", an
	 * empty line, then "7", each line ending in CRLF. Write errors are logged and not rethrown, so
	 * the caller goes on writing the next part.
	 */
	private void writeFormField(String fieldName, String value) { 
		try { 
			dataStream.writeBytes(twoHyphens + boundary + CRLF);  
			dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + CRLF); 
			dataStream.writeBytes(CRLF); 
			dataStream.writeBytes(value); 
			dataStream.writeBytes(CRLF); 

		} catch (Exception e) { 
			Log.e(TAG, "AndroidUploader.writeFormField: " + e.getMessage()); 
		} 
	} 

	/**
	 * Writes one file part with its filename and content type, then copies the stream in chunks.
	 * Each chunk is sized by fis.available(), capped at 10485760 bytes. An empty file gives a
	 * zero-length buffer and a first read of 0, so only the headers and the trailing CRLF are
	 * written.
	 */
	private void writeFileField(String fieldName, String fieldValue, String type, FileInputStream fis) { 
		try { 
			dataStream.writeBytes(twoHyphens + boundary + CRLF);  
			dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName  
					+ "\";filename=\"" + fieldValue + "\"" + CRLF); 

			dataStream.writeBytes("Content-Type: " + type + CRLF); 
			dataStream.writeBytes(CRLF); 


			int bytes = 0; 
			int bytesAvailable = fis.available(); 
			int maxBufferSize = 10485760; 
			int bufferSize = Math.min(bytesAvailable, maxBufferSize); 
			byte[] buffer = new byte[bufferSize]; 

			bytes = fis.read(buffer, 0, bufferSize); 
			while (bytes > 0) { 
				dataStream.write(buffer, 0, bufferSize); 
				dataStream.flush();
				bytesAvailable = fis.available(); 
				bufferSize = Math.min(bytesAvailable, maxBufferSize); 
				bytes = fis.read(buffer, 0, bufferSize); 
			} 
			dataStream.writeBytes(CRLF); 
		} catch (Exception e) { 
			if (LogView.LogView.equals("1")) { Log.e(TAG, "AndroidUploader.writeFormField: got: " + e.getMessage()); }  
		} catch (OutOfMemoryError e) { 
			if (LogView.LogView.equals("1")) { Log.e("PPP", "Out of memory error caught..."); }
			e.printStackTrace();
			System.gc();
			try { 
				dataStream.writeBytes(twoHyphens + boundary + CRLF);  
				dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName  
						+ "\";filename=\"" + fieldValue + "\"" + CRLF); 

				dataStream.writeBytes("Content-Type: " + type + CRLF); 
				dataStream.writeBytes(CRLF); 


				int bytes = 0; 
				int bytesAvailable = fis.available(); 
				int maxBufferSize = 10485760; 
				int bufferSize = Math.min(bytesAvailable, maxBufferSize); 
				byte[] buffer = new byte[bufferSize]; 

				bytes = fis.read(buffer, 0, bufferSize); 
				while (bytes > 0) { 
					dataStream.write(buffer, 0, bufferSize); 
					dataStream.flush();
					bytesAvailable = fis.available(); 
					bufferSize = Math.min(bytesAvailable, maxBufferSize); 
					bytes = fis.read(buffer, 0, bufferSize); 
				} 
				dataStream.writeBytes(CRLF); 
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
		}
	} 
	
	
	

	private Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}
	
	/**
	 * Decodes the file at path in two passes: the first reads only the bounds, the second decodes
	 * using a power-of-two sample size. It returns null when the file cannot be opened or read.
	 */
	private Bitmap getBitmap(String path) {

		Uri uri = getImageUri(path);
		InputStream in = null;
		try {
			in = mContentResolver.openInputStream(uri);

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inPurgeable = true;
			
			BitmapFactory.decodeStream(in, null, o);
			// The stream is closed and reopened because the bounds pass has already consumed it.
			in.close();

			int scale = 1;
			// Worked example: a 3000-pixel longest side gives log(1024/3000)/log(0.5) ≈ 1.55. That
			// rounds to 2, so scale = 4 and the image decodes at about 750 pixels. Images of 1024
			// pixels or less keep scale 1.
			if (o.outHeight > 1024 || o.outWidth > 1024) {
				scale = (int) Math.pow(2, (int) Math
						.round(Math.log(1024 / (double) Math.max(o.outHeight,
								o.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = mContentResolver.openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			
			return b;
		} catch (FileNotFoundException e) {
			if (LogView.LogView.equals("1")) { Log.e("PPP", "file " + path + " not found"); }
		} catch (IOException e) {
			if (LogView.LogView.equals("1")) { Log.e("PPP", "file " + path + " not found"); }
		}
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks return here, so the cases below never see a result other than
		// RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PICK_FROM_ALBUM:
			// The album hands back its own Uri, which replaces mImageCaptureUri before the shared
			// decode in the camera case.
			mImageCaptureUri = data.getData();
			// falls through to decode the picked image

		case PICK_FROM_CAMERA: {
			Log.d("PPP", "mImageCaptureUri: "+mImageCaptureUri);
			try {  
				AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(mImageCaptureUri, "r");
		          BitmapFactory.Options options = new BitmapFactory.Options();
		          // A sample size of 4 decodes at a quarter of the width and height, which is one
		          // sixteenth of the pixels.
		          options.inSampleSize = 4; 
		          Bitmap bm = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);

		          ByteArrayOutputStream stream = new ByteArrayOutputStream();
		          
		          // PNG is lossless, so the quality value of 100 has no effect on the output
		          // bytes.
		          bm.compress(CompressFormat.PNG, 100, stream);  
		          

		          byte[] imageInByte = stream.toByteArray();
		          
				} catch (FileNotFoundException e) {
			          e.printStackTrace();
				}
		          
			break;
		} case CROP_FROM_CAMERA: {

			final Bundle extras = data.getExtras();

			if (extras != null) {
				
				final Bitmap photo = extras.getParcelable("data");
				
			}

			// Removes the file at mImageCaptureUri's path once the crop result has arrived.
			File f = new File(mImageCaptureUri.getPath());

			if (f.exists()) 
				f.delete();
			break;
		}
		case TAKE_CAMERA: {
			Uri TempUri = data.getData();
	        if (LogView.LogView.equals("1"))Log.d("PPP", "bm:  "+mImageCaptureUri);
			break;
		}
		}
	}

	/**
	 * Shows the progress bar, runs the form POST off the main thread, then hides the bar and shows
	 * the closing confirmation, or the network error message when the POST failed.
	 */
	public class EditAsyncTask extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... urls) {
			// The boolean result is turned into "Y" or "N" for onPostExecute, which shows the
			// closing dialog only for "Y".
			return SendToNutEdit() ? "Y" : "N";
		}

		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			// A closed screen has no window left for a dialog.
			if (isFinishing()) return;
			if (str.equals("Y")) {
				PopUp_AlertDialogFinish(getString(R.string.nutinfoedit_confirm_msg));
			} else {
				PopUp_AlertDialog(getString(R.string.network_error_msg));
			}
			// The bar is hidden only after a dialog has been shown. The early return for a
			// finishing screen leaves it as it was.
			mProgressDialog.setVisibility(View.GONE);
		}
	}
	
}
