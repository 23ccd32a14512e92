/*
 * Lets the user pick an image, crop it to a square and save the result as an icon file whose path
 * is recorded in DataMng. SetUI opens the image picker straight away, wires up the select, rotate,
 * crop and next buttons, and then configures the crop view. onActivityResult turns the picked Uri
 * into a file path with getPath, first downloading the image if that path is a web address, and
 * decodes it at reduced size into cropImageView. Crop copies the crop window into a preview
 * ImageView. Next runs the crop, then SaveImageView writes the preview to storage and finishes the
 * activity.
 */
package kara.HomeNut;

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

import kara.HomeNut.Util.ChangePx;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.UrlDownloader;

public class ImageCropper extends Activity{

	// static final constants
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	private static final int ON_TOUCH = 1;
	private static final int ROTATE_NINETY_DEGREES = -90;
	private static final int SELECT_PICTURE = 1;

	// instance variables
	public CropImageView cropImageView;
	Bitmap croppedImage;
	public Drawable selectedImageUri;
	private String selectedImagePath;
	private String Creator = null;
	private Button Button_crop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cropper);
		
		new DataMng(this);
		new ChangePx(this);
		
		Creator = Build.MANUFACTURER;
		SetUI();
	}

	private void SetUI(){
		Log.d("DDDDD", "ImageCropper");
		
		// One manufacturer value gets its own message shown with LENGTH_LONG; every other device
		// gets the general message with LENGTH_SHORT.
		if(Creator.equals("LGE")){
			Toast.makeText(this, getString(R.string.makeapp_crop_msg_lg), Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, getString(R.string.makeapp_crop_msg), Toast.LENGTH_SHORT).show();
		}
		
		// The picker opens before the views are wired up. Its result is delivered to
		// onActivityResult only after onCreate returns, by which point ImageSetting has assigned
		// cropImageView.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*"); 
		startActivityForResult(intent, SELECT_PICTURE);
		
		LinearLayout btn_linea = (LinearLayout)findViewById(R.id.btn_area_lin);
		
		//파일선택 버튼
		Button Button_select = (Button)findViewById(R.id.btn_fileselect);
		LinearLayout.LayoutParams select_params = (LinearLayout.LayoutParams)Button_select.getLayoutParams();
		select_params.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		Button_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*"); 
				startActivityForResult(intent, SELECT_PICTURE);
				if(Creator.equals("LGE")){
					Toast.makeText(ImageCropper.this, getString(R.string.makeapp_crop_msg_lg), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(ImageCropper.this, getString(R.string.makeapp_crop_msg), Toast.LENGTH_SHORT).show();
				}
			}
		});

		//회전버튼
		Button Button_rotate = (Button)findViewById(R.id.Button_rotate);
		LinearLayout.LayoutParams rotate_params = (LinearLayout.LayoutParams)Button_rotate.getLayoutParams();
		rotate_params.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		Button_rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press rotates by ROTATE_NINETY_DEGREES, which is -90, so four presses bring
				// the image back to where it started.
				cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
				Toast.makeText(ImageCropper.this,getString(R.string.makeapp_crop_crop), Toast.LENGTH_SHORT).show();
			}
		});

		// crop 버튼
		Button_crop = (Button)findViewById(R.id.Button_crop);
		LinearLayout.LayoutParams crop_params = (LinearLayout.LayoutParams)Button_crop.getLayoutParams();
		crop_params.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		Button_crop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// The cropped region is shown in a 400 by 400 preview with a top margin of 50,
					// with each value passed through ChangePx.Change_px. Any exception is only
					// logged, and the preview keeps its earlier image.
					croppedImage = cropImageView.getCroppedImage();
					ImageView ImageView = (ImageView)findViewById(R.id.croppedImageView);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ImageView.getLayoutParams();
					params.setMargins(0, ChangePx.Change_px(50), 0, 0);
					params.height = ChangePx.Change_px(400);
					params.width = ChangePx.Change_px(400);
					
					ImageView.setImageBitmap(croppedImage);
					ImageView.setPadding(ChangePx.Change_px(0), ChangePx.Change_px(0), ChangePx.Change_px(0), ChangePx.Change_px(0));
					Toast.makeText(ImageCropper.this, getString(R.string.makeapp_crop_save_1), Toast.LENGTH_SHORT).show();
				}catch(Exception ss){
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "111111111111111" + ss);
					}
				}

			}
		});

		// 다음 버튼
		Button btn_next = (Button)findViewById(R.id.btn_next);
		LinearLayout.LayoutParams next_params = (LinearLayout.LayoutParams)btn_next.getLayoutParams();
		next_params.setMargins(ChangePx.Change_px(10), ChangePx.Change_px(30), ChangePx.Change_px(10), ChangePx.Change_px(30));
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// performClick runs the crop handler synchronously, so the preview holds the
					// current crop before SaveImageView reads it.
					Button_crop.performClick();
					SaveImageView(v);
					Toast.makeText(ImageCropper.this, getString(R.string.makeapp_crop_save_2), Toast.LENGTH_SHORT).show();
				}catch(Exception ss){
					if(DataMng.getLogView().equals("1")){
						Log.d("DDDDD", "222222222222222" + ss);
					}
				}
			}
		});

		ImageSetting();

	}
	
	
	/**
	 * 이미지 설정
	 */
	private void ImageSetting(){
		
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setEnabled(true);
		// With a fixed aspect ratio, the 10:10 ratio keeps the crop window square at any size.
		cropImageView.setAspectRatio(10, 10);
	}
	/**
	 * 폰트 설정
	 * @param root
	 * @param font
	 */
	public void setFont(ViewGroup root,Typeface font)
	{
		// Walks the view tree recursively. The TextView check also covers EditText and Button,
		// since both are TextView subclasses; any nested ViewGroup is searched in turn.
		int childCount = root.getChildCount();
		for(int i=0;i<childCount;i++)
		{
			View child = root.getChildAt(i);
			if(child instanceof TextView||child instanceof EditText||child instanceof Button)
				((TextView)child).setTypeface(font);
			else if(child instanceof ViewGroup)
				setFont((ViewGroup)child,font);
		}
	}
	
	/**
	 * 이미지를 저장하는 메소드
	 * @param v
	 */
	public void SaveImageView(View v) {

		// 저장할 이미지를 bitmap으로 바꿈
		View contentView = findViewById(R.id.croppedImageView);
		// The saved bitmap is the preview view's rendered drawing cache, at its laid-out size and
		// with its padding, not the croppedImage bitmap itself.
		contentView.setDrawingCacheEnabled(true);
		Bitmap bitmap = contentView.getDrawingCache();

		// 파일 이름
		String imgName = CommonM.RandomKeyInit(10);
		// The file path is the storage directory followed by "icon_", a key from
		// CommonM.RandomKeyInit(10), "_", the ac_idx and ".png". For example, key "k" and ac_idx
		// "7" give "icon_k_7.png". The same expression appears on the next two lines, so all three
		// must change together for the stored path to keep matching the file.
		File imgFile  = new  File(CommonM.SD_PATH_HOMENUT + "icon_" + imgName + "_" +DataMng.getAc_idx() + ".png");
		DataMng.setIconPath(CommonM.SD_PATH_HOMENUT + "icon_" + imgName + "_" +DataMng.getAc_idx() + ".png");
		Log.d("DDDDD", "iconPath : " + CommonM.SD_PATH_HOMENUT + "icon_" + imgName + "_" +DataMng.getAc_idx() + ".png");
		
		// 파일을 생성하고 이미지를 저장한다.
		try{
			imgFile.createNewFile();
			FileOutputStream outStream = new FileOutputStream(imgFile);
			// Quality 100 is the highest setting for compress.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
			
			// The activity closes only after a successful write; on failure it shows a toast and
			// stays open.
			finish();
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.makeapp_crop_save_1), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 갤러리에서 이미지 선택한 뒤 작업이 끝난 후 수행.
     *
     * Called when an image is selected from the image gallery.
     * Retrieves the path to the selected image and loads it.
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A cancelled pick is ignored, and the crop view keeps whatever image it already had.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				Uri imageUri = data.getData();
				selectedImagePath = getPath(imageUri);

				// 이미지를 불러온다.
				if(selectedImagePath != null && (selectedImagePath.contains("https") || selectedImagePath.contains("http")) ){

					Log.d("DDDDD", "selectedImagePath : " + selectedImagePath );
					try {
						String imgName = CommonM.RandomKeyInit(10);
						UrlDownloader.SaveImage(selectedImagePath, CommonM.SD_PATH_HOMENUT + "icon_" + imgName + "_" + DataMng.getAc_idx() + ".jpg");

						selectedImagePath = CommonM.SD_PATH_HOMENUT + "icon_" + imgName + "_" + DataMng.getAc_idx() + ".jpg";
						
						if (DataMng.getLogView().equals("1")) {
							Log.d("DDDDD", "selectedImagePath : " + selectedImagePath );
						}
						

					} catch (Exception e) {
						e.printStackTrace();
					}


				}
				try{

					FileInputStream in = new FileInputStream(selectedImagePath);
					BufferedInputStream buf = new BufferedInputStream(in, 1024);


					// The buffer is sized from available() and filled with one read before
					// decoding.
					int size = buf.available();
					byte [] buffer = new byte[size];
					buf.read(buffer);


					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 4 decodes at a quarter of the width and height, so a
					// 4000x3000 photo becomes 1000x750, one sixteenth of the pixels.
					options.inSampleSize = 4;
					options.inPurgeable = true;
					Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0  ,  size , options);

					// The view is cleared first, before the new bitmap replaces the previous one.
					cropImageView.setImageBitmap(null);
					cropImageView.setImageBitmap(bm);
					cropImageView.setPadding(0, 0, 0, 0);
					in.close();
					buf.close();

				}catch(Exception e){

					Log.d("DDDDD", "ss : " + e);

				}

			}	
		}
	}

	/** Uri에 해당하는 파일 경로를 가져온다.
	 *  @param uri the selected image Uri from onActivityResult()
	 **/
	public String getPath(Uri uri) {
		// A null result here makes the FileInputStream in onActivityResult throw, and that
		// exception is caught and logged.
		if( uri == null ) {
			return null;
		}

		// this will only work for images selected from gallery
		String[] projection = { MediaStore.Images.Media.DATA };
		// Looks up the DATA column through the activity-managed cursor and reads it from the first
		// row. When the query returns no cursor, the Uri's own path is used instead.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if( cursor != null ){
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}

		return uri.getPath();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The back key finishes the activity, and every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); 
		} return false; 
	} 
}
