/*
 * Lets the user pick a gallery image, crop it to a square and save the result as the account's
 * profile JPEG. onCreate runs SetUI, which opens the picker at once, wires the buttons and ends
 * with ImageSetting configuring the crop view. The picker's answer comes back through
 * onActivityResult, which turns the URI into a path with getPath, downloads the image first if
 * that path is remote, and decodes it into cropImageView. The crop button copies the crop window
 * into the preview ImageView. The next button crops and then runs SaveImageView, which writes the
 * preview to the file and closes the activity.
 */
package kara.HomeNut.More;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kara.HomeNut.R;
import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.UrlDownloader;

public class ImageCropperProfile extends Activity{
    private int wi = 0;
	private DataMng dm;
	private String ac_idx = "";
	private static final int SELECT_PICTURE = 1;
	private static final int ON_TOUCH = 1;
	private String selectedImagePath;
	public CropImageView cropImageView;
	private Button Button_crop;
	Bitmap croppedImage;
	public Drawable selectedImageUri;
    private String Creator = null;
	private static final int ROTATE_NINETY_DEGREES = -90;
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cropper);
		new ChangePx(ImageCropperProfile.this);
		dm = new DataMng(this);
		// The account index read here becomes part of the profile file name, both when downloading
		// and when saving.
		ac_idx = DataMng.getAc_idx();
		// The manufacturer decides the hint shown whenever the picker opens: "LGE" devices get a
		// different message, shown for longer.
		Creator = android.os.Build.MANUFACTURER;
		if(DataMng.getLogView().equals("1")){
			Log.d("AAAAA", "ac_idx : " + ac_idx);
		}
		SetUI();
	}

	private void SetUI() {
		if(Creator.equals("LGE")){
			Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_msg_lg), Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_msg), Toast.LENGTH_SHORT).show();
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		// The picker opens as soon as the screen is built. Its result only arrives after onCreate
		// returns, so ImageSetting has assigned cropImageView by the time onActivityResult uses
		// it.
		startActivityForResult(intent, SELECT_PICTURE);

		LinearLayout btnLin = (LinearLayout) findViewById(R.id.btn_area_lin);
		
		Button btn_fileselect = (Button) findViewById(R.id.btn_fileselect);
		((LinearLayout.LayoutParams) btn_fileselect.getLayoutParams()).setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		
		
		// Lets the user reopen the picker. A new result replaces the image in the crop view
		// through onActivityResult.
		btn_fileselect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		           Intent intent = new Intent();
		           intent.setType("image/*");
		           intent.setAction(Intent.ACTION_PICK);
		           startActivityForResult(intent, SELECT_PICTURE);
		           if(Creator.equals("LGE")){
						Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_msg_lg), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_msg), Toast.LENGTH_SHORT).show();
					}
			}
		});		   
		
		Button Button_rotate = (Button) findViewById(R.id.Button_rotate);
		((LinearLayout.LayoutParams) Button_rotate.getLayoutParams()).setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		Button_rotate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each tap turns the image a further 90 degrees, negative meaning
				// counter-clockwise, so four taps bring it back to the start.
				cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
				Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_save_1), Toast.LENGTH_SHORT).show();

			}
		});
		
		Button_crop = (Button) findViewById(R.id.Button_crop);
		((LinearLayout.LayoutParams) Button_crop.getLayoutParams()).setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		
		Button_crop.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Takes only the area inside the current crop window. It is shown in a 400 by 400
				// preview, scaled through ChangePx, with padding removed.
				croppedImage = cropImageView.getCroppedImage();
				ImageView croppedImageView = (ImageView) findViewById(R.id.croppedImageView);
				
				((LinearLayout.LayoutParams) croppedImageView.getLayoutParams()).setMargins(0,ChangePx.Change_px(50),0,0);
				((LinearLayout.LayoutParams) croppedImageView.getLayoutParams()).height = ChangePx.Change_px(400);
				((LinearLayout.LayoutParams) croppedImageView.getLayoutParams()).width = ChangePx.Change_px(400);
				
				croppedImageView.setImageBitmap(croppedImage);
				croppedImageView.setPadding(0, 0, 0, 0);
				Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_save_2), Toast.LENGTH_SHORT).show();
				
			}
		});
		
		Button btn_next = (Button) findViewById(R.id.btn_next);
		((LinearLayout.LayoutParams) btn_next.getLayoutParams()).setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));	
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performClick runs the crop listener synchronously, so the preview holds the
				// latest crop before SaveImageView reads it.
				Button_crop.performClick();
				SaveImageView(v);
				Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_save_2), Toast.LENGTH_SHORT).show();

			}
		});
		ImageSetting();
	}
	
	private void ImageSetting() {
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// With a fixed ratio of 10 to 10, the crop window stays square while the user drags it.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setEnabled(true);
		
		cropImageView.setAspectRatio(10, 10);
	}
	
	
	/**
	 * Walks the view tree depth first. EditText and Button are TextView subclasses, so the first
	 * branch catches all three, and any other ViewGroup is searched recursively.
	 */
	public void setFont(ViewGroup group, Typeface font) {
		int count = group.getChildCount();
		View v;
		for(int i = 0; i < count; i++) {
			v = group.getChildAt(i);
			if(v instanceof TextView || v instanceof EditText || v instanceof Button) {
				((TextView)v).setTypeface(font);
			} 
			else if(v instanceof ViewGroup)
				setFont((ViewGroup)v, font);
		}
	}

	/**
	 * Saves what the preview ImageView draws, through its drawing cache, rather than the
	 * croppedImage bitmap. The file therefore has the preview's size, for example 400 by 400
	 * scaled pixels after a crop.
	 */
	public void SaveImageView(View v){
		ImageView view = (ImageView)findViewById(R.id.croppedImageView);
		
        view.setDrawingCacheEnabled(true);
        Bitmap cache_bitmap = view.getDrawingCache();
        File file = null;
        FileOutputStream fos = null;
        
        // This is the same path that onActivityResult downloads remote images into, so saving
        // overwrites any download.
        file = new File(CommonM.SD_PATH_HOMENUT + "profile_" + ac_idx + ".jpg");
    	try {
    		// createNewFile only creates a missing file. An existing one is truncated by the
    		// FileOutputStream, so a previous profile image is replaced.
    		file.createNewFile();
            fos = new FileOutputStream(file);

			// Quality 100 is the highest JPEG setting the encoder accepts.
			cache_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        
	        fos.close();
	        // The activity closes only after a successful write. On any failure the toast below
	        // appears and the screen stays open for another try.
	        finish();
	        
		} catch (Exception e) {
			Toast.makeText(ImageCropperProfile.this, getString(R.string.makeapp_crop_save_1), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the crop view unchanged.
		if (resultCode == Activity.RESULT_OK) { 
			
	        if (requestCode == SELECT_PICTURE) {
	        	//grab selected image uri from intent then grab file path from uri
	        	selectedImagePath = getPath(data.getData());
	            // Any path containing "http" counts as remote. The image is downloaded into the
	            // profile file first, and that local path is then decoded. A null path (no uri, or
	            // an empty data column) decodes nothing below.
	            if(selectedImagePath != null && (selectedImagePath.contains("https") || selectedImagePath.contains("http"))){
	            	Log.d("DDD", "selectedImagePath : " + selectedImagePath);
	            	try {
	            		Toast.makeText(ImageCropperProfile.this, getString(R.string.plz), Toast.LENGTH_SHORT).show();
						// A download failure is only printed, and the path still points at the
						// profile file, so the decode below reads whatever that file holds.
						UrlDownloader.SaveImage(selectedImagePath, CommonM.SD_PATH_HOMENUT + "profile_" + ac_idx + ".jpg");
		            	selectedImagePath = CommonM.SD_PATH_HOMENUT + "profile_" + ac_idx + ".jpg";
		            	Log.d("DDDDD", "selectedImagePath : " + selectedImagePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            }
				try {
					FileInputStream fis = new FileInputStream(selectedImagePath);
					BufferedInputStream bis = new BufferedInputStream(fis, 1024);
					
					// The buffer is sized from available() and filled by one read call before
					// decoding.
					int bufSize = bis.available();
					byte[] buf = new byte[bufSize];
					bis.read(buf); // 버퍼에 읽어온다.
					BitmapFactory.Options bo = new BitmapFactory.Options();
					bo.inPurgeable = true; 
					// Subsampling shrinks each decoded dimension, which keeps large photos from
					// using full-resolution memory in the crop view.
					bo.inSampleSize = 3;
					Bitmap bm = BitmapFactory.decodeByteArray(buf, 0 ,bufSize ,bo);
					// 비트맵 생성
					cropImageView.setImageBitmap(null);
					cropImageView.setImageBitmap(bm);
					cropImageView.setPadding(0, 0, 0, 0);
	
					// Any exception here, such as a null or unreadable path, is swallowed
					// silently, and the crop view keeps its previous state.
					fis.close();
					bis.close();
				} catch (Exception e) {    
                }
	        } 
		}
    }

	/**
	 * Asks the media provider for the file-system path of the picked URI and returns the DATA
	 * column of the first row. It returns null for a null URI, and falls back to the URI's own
	 * path when the query yields no cursor.
	 */
	public String getPath(Uri uri) {
	    if( uri == null ) {
	        return null;
	    }
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery( uri, projection, null, null, null);
	    if( cursor != null ){
	        int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
	        cursor.moveToFirst();
	        return cursor.getString( column_index );
	    }
	    return uri.getPath();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without saving. Every key then returns false, so default handling
        // still runs.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();        
        }
        return false;
    }    
}
