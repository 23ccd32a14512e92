/*
 * Lets the user pick a gallery image, crop it to a fixed 4:5 window and save the result as an
 * intro image whose path is recorded through DataMng. onCreate builds the UI, and SetUI opens the
 * picker at once. onActivityResult turns the returned Uri into a file path, downloading the image
 * first when the path is a web address, and loads a downsampled bitmap into the CropImageView. The
 * crop button copies the crop into the result ImageView and the croppedImage field. The save
 * button runs a crop first, then writes that view's drawing cache to storage and finishes the
 * activity.
 */
package kara.HomeNut;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.UrlDownloader;

public class ImageCropperIntro extends Activity{
	
	/**
	 * Request code for the picker intent; onActivityResult only handles results that carry it.
	 */
	private final static int SELECT_PICTURE	= 1;
	private final static int ON_TOUCH = 1;
	private final static String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private final static String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private final static int ROTATE_NINETY_DEGREES = -90;
	public Drawable selectedImageUri; 
	/**
	 * Static, so it is shared across instances; after a web download it is rewritten to the local
	 * copy's path.
	 */
	private static String selectedImagePath;
	public CropImageView cropImageView;
	private String Creator = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cropper);
		
		// Created before SetUI runs, because SetUI and the listeners call static ChangePx and
		// DataMng methods.
		new DataMng(this);
		new ChangePx(this);
		
		Creator = Build.MANUFACTURER;
		
		SetUI();
	} 

	private void SetUI() {
		// Build.MANUFACTURER is compared exactly, so only the value "LGE" gets the long-duration
		// message.
		if(Creator.equals("LGE")){
			Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_msg_lg), Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_msg), Toast.LENGTH_SHORT).show();
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
	    // The picker opens as soon as the layout is built, before the user touches any button.
	    startActivityForResult(intent, SELECT_PICTURE);    
		
		
		// Looked up but not used in the rest of this method.
		LinearLayout btn_area_lin = (LinearLayout) findViewById(R.id.btn_area_lin);
		
		//버튼클릭하여 이미지 SelectACtivity 열때
		Button btn_file = (Button) findViewById(R.id.btn_fileselect);
		LinearLayout.LayoutParams btn_file_param = (LayoutParams) btn_file.getLayoutParams();
		// Each button gets the same 10/30/10/30 margins, converted through ChangePx.Change_px.
		btn_file_param.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		btn_file.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick( final View v ) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
			    startActivityForResult(intent, SELECT_PICTURE);		

				if(Creator.equals("LGE")){
					Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_msg_lg), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_msg), Toast.LENGTH_SHORT).show();
				}
			}
			
		});

		
		
		//이미선 회전버튼
		Button btn_rotate = (Button) findViewById(R.id.Button_rotate);
		LinearLayout.LayoutParams btn_rotate_param = (LayoutParams) btn_rotate.getLayoutParams();
		btn_rotate_param.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		btn_rotate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each click turns the image a further quarter turn, as the constant passes -90 to
				// rotateImage.
				cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
				
				Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_save_1), Toast.LENGTH_SHORT).show();
			}
		});
		
		//이미지 crop버튼
		Button_crop = (Button) findViewById(R.id.Button_crop);
		LinearLayout.LayoutParams btn_crop_param = (LayoutParams) Button_crop.getLayoutParams();
		btn_crop_param.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		Button_crop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {

				// The bitmap is kept in a field as well as shown, so it outlives this click.
				croppedImage = cropImageView.getCroppedImage();
				ImageView resultImageView = (ImageView) findViewById(R.id.croppedImageView);
				
				LinearLayout.LayoutParams resultlp = (LayoutParams) resultImageView.getLayoutParams();
				resultlp.setMargins(0, ChangePx.Change_px(50), 0, 0);
				// Fixed 350x500 result size, the same 7:10 shape as the 80:100 crop window, run
				// through Change_px.
				resultlp.width = ChangePx.Change_px(350);
				resultlp.height = ChangePx.Change_px(500);
				resultImageView.setImageBitmap(croppedImage);
				resultImageView.setPadding(0, 0, 0, 0);
				Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_save_2), Toast.LENGTH_SHORT).show();
			}

		});
		
		//자르고 나서 결과 이미지를 저장하는 버튼
		Button btn_save = (Button) findViewById(R.id.btn_next);
		LinearLayout.LayoutParams btn_save_param = (LayoutParams) btn_save.getLayoutParams();
		btn_save_param.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		btn_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cropping first puts the current crop into the result view, so its drawing cache
				// holds what the user sees.
				Button_crop.performClick();
				SaveImageView(v);
				
				Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_save_2), Toast.LENGTH_SHORT).show();				
			}
		});
		
		ImageSetting();
	}
	
	/**
	 * A field rather than a local so the save listener can call performClick on it.
	 */
	private Button Button_crop;
	Bitmap croppedImage;

	
	private void ImageSetting() {
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		// With a fixed ratio the crop frame stays at 80:100 (4:5) however the user drags it.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setEnabled(false);
		cropImageView.setAspectRatio(80,100);
	}
	
	//이거는 전체 폰트적용
	public void setFont(ViewGroup tRoot, Typeface tf) {
		  final int tCount = tRoot.getChildCount();
		  View tChild;
		  for (int i=0; i<tCount; i++) {

			  tChild = tRoot.getChildAt(i);
		    // EditText and Button both extend TextView, so the first test alone already matches
		    // them all.
		    if(tChild instanceof TextView || tChild instanceof EditText || tChild instanceof Button)
		      ((TextView)tChild).setTypeface(tf);
		    else if(tChild instanceof ViewGroup)
		      // Recursive call
		      setFont((ViewGroup)tChild, tf);
		  }
	}
	
	
	/**
	 * Saves whatever the result ImageView currently shows by reading its drawing cache.
	 */
	public void SaveImageView(View v) {
		ImageView resultImage = (ImageView) findViewById(R.id.croppedImageView);
		
		resultImage.setDrawingCacheEnabled(true);
 
		// A 10-character random key keeps file names apart for the same account index.
		String tmp = CommonM.RandomKeyInit(10);
        Bitmap bitmap = resultImage.getDrawingCache();
		 
		File file = new File(CommonM.SD_PATH_HOMENUT +
		"intro_" + tmp + "_" + DataMng.getAc_idx() + ".png");
		// The path is stored before the write, so it is already set even if the write then fails.
		DataMng.setIntroPath(CommonM.SD_PATH_HOMENUT + "intro_" + tmp + "_"+ DataMng.getAc_idx() +".png");
		 
		try{
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			 
			// Compressed as JPEG at quality 100 into the stream opened above.
			bitmap.compress(CompressFormat.JPEG, 100, fos);
			fos.close();
			// The activity closes only after a successful write; on an exception it stays open and
			// shows a toast.
			finish();
		}catch (Exception e){
			Toast.makeText(ImageCropperIntro.this, getString(R.string.makeapp_crop_save_1), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}               
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
        	if (requestCode == SELECT_PICTURE) {
	            // This local Uri hides the Drawable field of the same name.
	            Uri selectedImageUri = data.getData();
	            selectedImagePath = getPath(selectedImageUri);
	            

	            
	            // A path containing "http" also matches "https", so any web address takes the
	            // download branch.
	            if (selectedImagePath != null && (selectedImagePath.contains("https") || selectedImagePath.contains("http"))){
	            	Log.d("DDD", "selectedImagePath : " + selectedImagePath);
	            	try {
	            		String tmp = CommonM.RandomKeyInit(11);
						// The downloaded copy uses an 11-character key and a .jpg suffix under the
						// same folder as saved intros.
						UrlDownloader.SaveImage(selectedImagePath, CommonM.SD_PATH_HOMENUT + "intro_" + tmp + "_" + DataMng.getAc_idx() + ".jpg");
						//주소로 받은 그림을 file로 저장하고.
						selectedImagePath = CommonM.SD_PATH_HOMENUT + "intro_" + tmp + "_" + DataMng.getAc_idx() + ".jpg";	
						//다시 selectedImagePath를 재설정 해줌.
						Log.d("DDDDD", "selectedImagePath : " + selectedImagePath);
					} catch (Exception e) {
						// If the download throws, the path stays the web address, the file open
						// below fails, and the empty catch leaves the crop view unchanged.
						e.printStackTrace();
					}

	            }
	            
	    		try {
	    			FileInputStream fis = new FileInputStream(selectedImagePath);
	    			BufferedInputStream bis = new BufferedInputStream(fis,1024);
	    			// The whole file is read into one buffer so bounds and pixels can both be
	    			// decoded from the same bytes without reopening the stream.
	    			int file_size = bis.available();
	    			byte[] buffer = new byte[file_size];
	    			
	    			bis.read(buffer);
	    			BitmapFactory.Options options = new BitmapFactory.Options();
	    			// A photo longer than 1024 px decodes at a power-of-two fraction, under 2048 px.
	    			options.inJustDecodeBounds = true;
	    			BitmapFactory.decodeByteArray(buffer, 0, file_size, options);
	    			// Example: a 3000x2000 photo gives 3000/1024 + 1 = 3, while an 800x600 one
	    			// gives 0 + 1 = 1 and decodes at full size.
	    			options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 1024 + 1;
	    			options.inJustDecodeBounds = false;
	    			Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, file_size,options);
	    			cropImageView.setImageBitmap(null);
	    			cropImageView.setImageBitmap(bitmap);
	    			cropImageView.setPadding(0, 0, 0, 0);

	    			fis.close();
	    			bis.close();
	    		} catch (Exception e) {
	    		}
        	}
        }

    }

	
    public String getPath(Uri uri) {
        if (uri == null)
            return null;

        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);

        if(cursor != null){

            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; a single image Uri is expected to give one row.
            cursor.moveToFirst();

            return cursor.getString(column_index);
        }

        // When the query returns no cursor, the Uri's own path is used, for example for file Uris.
        return uri.getPath();
    }
	
	
    
	//백버튼눌렀을때
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		// Every key returns false, so no key event is reported as consumed.
		return false;
	}
}
