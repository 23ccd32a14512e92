/*
 * Tests the Make tab, MakeCrop, from picking an image to registering an app. make signs in a fresh
 * user and opens tab index 3. pick answers the gallery intent that a tap queued by delivering a
 * result to the cropper. cropAndSave crops, saves, and restarts MakeCrop as the tab host would.
 * The form is then filled and sent, and the result is checked on screen and on the server through
 * mine, which decrypts titles with AES. The helpers share DataMng's static fields, such as the
 * icon and intro paths and ac_idx, and the latest dialog and toast kept by Robolectric's shadows.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import FB.AES.AES;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;

/** The Make tab (MakeCrop, tab 4 of MainActivity), its croppers and the ADV pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MakeTest {

	/** A fresh user's Make tab. */
	static MakeCrop make() {
		// A new user per test keeps each test's registered apps and URLs apart.
		Host.agreedUser("f" + System.nanoTime() + "@test.example");
		return (MakeCrop) Host.tab((MainActivity) Host.rest(Host.start(Intro.class)), 3);
	}

	/** Taps the image, answers the gallery with a 400x200 photo as Android would, and returns the cropper. */
	static Activity pick(MakeCrop make, int image) throws Exception {
		File photo = new File(Host.app().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// The photo is wider than it is tall; the icon test relies on this to see rotation
			// swap the sides.
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return pick(make, image, Uri.fromFile(photo));
	}

	/** Taps the image, answers the gallery with that picture, and returns the cropper. */
	static Activity pick(MakeCrop make, int image, Uri photo) {
		Host.tap(make.findViewById(image));
		// rest starts the cropper and then stops at its ACTION_PICK intent, which names no
		// component. That intent is then taken off the queue here.
		Activity cropper = Host.rest(make);
		Intent pick = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result is delivered to the cropper's onActivityResult as the answer to that pick
		// intent, carrying the photo's URI.
		shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Host.settle();
		return cropper;
	}

	/** A gallery app whose pictures have no file path, as cloud photos have none. */
	public static class CloudPhotos extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row in which every requested column is null, so a path column that is
			// asked for exists but is empty.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[projection.length]);
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Crops, saves and comes back to the Make tab as the tab host restarts it; the cropped bitmap. */
	static Bitmap cropAndSave(MakeCrop make, Activity cropper) {
		Host.tap(cropper.findViewById(R.id.Button_crop));
		// Read right after cropping, before next finishes the cropper.
		Bitmap cropped = ((BitmapDrawable) ((ImageView) cropper.findViewById(R.id.croppedImageView)).getDrawable()).getBitmap();
		Host.tap(cropper.findViewById(R.id.btn_next));
		assertTrue(cropper.isFinishing());
		// Only onRestart is called; settle then runs what the app posted in it.
		new Instrumentation().callActivityOnRestart(make);
		Host.settle();
		return cropped;
	}

	/** Waits for the image loader to show, in place of no_img, the picture saved at that path. */
	static void shows(ImageView view, String path) throws Exception {
		// The saved file must exist and be non-empty before waiting for it to show.
		assertTrue(new File(path).length() > 0);
		// The placeholder's bitmap, compared by pixels using sameAs.
		Bitmap none = ((BitmapDrawable) view.getContext().getDrawable(R.drawable.no_img)).getBitmap();
		// Makes up to 100 rounds of a 50 ms sleep and a settle, leaving once the view shows a
		// bitmap that differs from the placeholder.
		for (int i = 0; i < 100 && (!(view.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(none)); i++) {
			Thread.sleep(50);
			Host.settle();
		}
		assertFalse(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(none));
	}

	static void fill(MakeCrop make, String title, String url, String comment) {
		((EditText) make.findViewById(R.id.title_edittext)).setText(title);
		((EditText) make.findViewById(R.id.link_edittext)).setText(url);
		((EditText) make.findViewById(R.id.comment_edittext)).setText(comment);
	}

	/** The alert that the send button gives, closed by its button; its message. */
	static String send(MakeCrop make) {
		// Remembered, so a dialog from an earlier send is not mistaken for this one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Host.tap(make.findViewById(R.id.btn_send));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != before && dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		// Pressing the button runs its action, such as the tab switch that follows a successful
		// registration.
		Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		return message;
	}

	/** The user's app of that title on the server's My list (fields encrypted), or null. */
	static JSONObject mine(String title) throws Exception {
		// Asks the server directly for page 0 of the user's list; only that page is searched.
		JSONArray list = new JSONObject(Jsoup.connect(CommonM.url_host + "/Nut_MyList_n1.jsp").data("ac_idx", DataMng.getAc_idx())
				.data("nut_page", "0").post().text()).getJSONArray("NutInfo");
		for (int i = 0; i < list.length(); i++)
			if (AES.decrypt(list.getJSONObject(i).getString("nut_title")).equals(title)) return list.getJSONObject(i);
		return null;
	}

	static String newUrl() {
		// A unique URL per call, so a registration is not refused because its URL was used before.
		return "www.f" + System.nanoTime() + ".example";
	}

	@Test
	public void theIconIsPickedRotatedCroppedSquareAndShown() throws Exception {
		MakeCrop make = make();
		ImageCropper cropper = (ImageCropper) pick(make, R.id.crop_img);
		// Reads the picture shown by the cropper library's view through that library's own id.
		ImageView image = (ImageView) cropper.cropImageView.findViewById(com.edmodo.cropper.R.id.ImageView_image);
		Drawable picked = image.getDrawable();
		assertTrue(picked.getIntrinsicWidth() > picked.getIntrinsicHeight());
		Host.tap(cropper.findViewById(R.id.Button_rotate));
		// After one rotation the picture is taller than it is wide.
		assertTrue(image.getDrawable().getIntrinsicWidth() < image.getDrawable().getIntrinsicHeight());
		Bitmap cropped = cropAndSave(make, cropper);
		assertEquals(cropped.getWidth(), cropped.getHeight());
		// The crop is square and no larger than the photo's shorter side, 200.
		assertTrue(cropped.getWidth() <= picked.getIntrinsicHeight());
		assertTrue(DataMng.getIconPath().startsWith(CommonM.SD_PATH_HOMENUT + "icon_"));
		// getIcon holds the file name of the saved icon's path.
		assertEquals(new File(DataMng.getIconPath()).getName(), DataMng.getIcon());
		shows((ImageView) make.findViewById(R.id.crop_img), DataMng.getIconPath());
	}

	@Test
	public void theIntroIsCropped80To100ShownAndRegisteredWithAPrivateVideoApp() throws Exception {
		MakeCrop make = make();
		// An icon is saved first, as every complete form has one.
		cropAndSave(make, pick(make, R.id.crop_img));
		Activity intro = pick(make, R.id.crop_img_intro);
		assertTrue(intro instanceof ImageCropperIntro);
		Bitmap cropped = cropAndSave(make, intro);
		// Width over height must be within 0.05 of 0.8.
		assertEquals(0.8, cropped.getWidth() / (double) cropped.getHeight(), 0.05);
		// Ten word characters come between intro_ and the user's ac_idx.
		assertTrue(DataMng.getIntro().matches("intro_\\w{10}_" + DataMng.getAc_idx() + "\\.png"));
		shows((ImageView) make.findViewById(R.id.crop_img_intro), DataMng.getIntroPath());

		make.findViewById(R.id.radioVideo).performClick();
		make.findViewById(R.id.visible_off).performClick();
		fill(make, "인트로앱", newUrl(), "소개");
		// The video kind is chosen with visibility off before sending.
		assertEquals(make.getString(R.string.alert_ok_msg), send(make));
		JSONObject app = mine("인트로앱");
		assertEquals("TV", app.getString("nut_gubun"));
		// The app is registered as TV, yet its encrypted title must not appear in the video list.
		assertTrue(Jsoup.connect(CommonM.url_host + "/Nut_VideoList.jsp").data("nut_cate", "0").data("nut_page", "0").post().text()
				.indexOf(app.getString("nut_title")) < 0);
	}

	@Test
	public void aCompleteFormRegistersTheAppAndTheDialogOpensTheMyTabThatListsIt() throws Exception {
		MakeCrop make = make();
		// getParent returns MainActivity because Host.tab set the parent.
		MainActivity main = (MainActivity) make.getParent();
		cropAndSave(make, pick(make, R.id.crop_img));
		make.findViewById(R.id.radioP).performClick();
		((Spinner) make.findViewById(R.id.spinner_cate)).setSelection(1);
		String url = newUrl();
		fill(make, "내가만든앱", url, "첫 줄\n둘째 줄");
		assertEquals(make.getString(R.string.alert_ok_msg), send(make));
		// The success dialog's button moves MainActivity to tab 2, the My tab.
		assertEquals(2, main.getTabHost().getCurrentTab());
		// A successful send clears the saved icon path.
		assertEquals("", DataMng.getIconPath());
		for (int label : new int[] {R.id.txt_url, R.id.txt_comment, R.id.txt_visible})
			assertTrue(make.findViewById(label).getLayoutParams() != make.findViewById(R.id.txt_title).getLayoutParams());

		// Index -1 opens the tab that is already current, the My tab.
		NutMyListActivity my = (NutMyListActivity) Host.tab(main, -1);
		assertTrue(AllArrayList.nut_title.contains("내가만든앱"));
		JSONObject app = mine("내가만든앱");
		assertEquals("P", app.getString("nut_gubun"));
		assertEquals("http://" + url, AES.decrypt(app.getString("nut_url")));
		assertEquals("첫 줄____둘째 줄", AES.decrypt(app.getString("nut_comment")));
		// The icon is stored as its file name under the host's /img/ path.
		assertEquals(CommonM.url_host + "/img/" + DataMng.getIcon(), AES.decrypt(app.getString("nut_icon")));
		assertTrue(Jsoup.connect(CommonM.url_host + "/Nut_CatePageList_n2.jsp").data("nut_cp", "P").data("nut_cate", "2")
				.data("nut_page", "0").post().text().contains(app.getString("nut_title")));
	}

	@Test
	public void eachMissingFieldAndARegisteredUrlGiveTheirAlert() throws Exception {
		MakeCrop make = make();
		fill(make, "앱이름", newUrl(), "설명");
		// Without an icon this alert comes first, before any text field is checked.
		assertEquals(make.getString(R.string.makeapp_alert_msg1), send(make));
		cropAndSave(make, pick(make, R.id.crop_img));
		String url = newUrl();
		// Each row changes one field of a valid form and names the alert it must give; the last
		// uses a URL that is already registered.
		Object[][] cases = {{"", url, "설명", R.string.makeapp_alert_msg4}, {"앱", url, "설명", R.string.makeapp_alert_msg5},
				{"앱이름", "", "설명", R.string.makeapp_alert_msg6}, {"앱이름", url, "", R.string.makeapp_alert_msg7},
				{"앱이름", "friendtalk.example/", "설명", R.string.makeapp_alert_msg8}};
		for (Object[] c : cases) {
			fill(make, (String) c[0], (String) c[1], (String) c[2]);
			assertEquals(make.getString((Integer) c[3]), send(make));
			// The send button stays visible after each refusal, so the form can be corrected and
			// sent again.
			assertEquals(View.VISIBLE, make.findViewById(R.id.btn_send).getVisibility());
		}
		// None of the refused forms was registered.
		assertEquals(null, mine("앱이름"));
	}

	@Test
	public void aCloudPictureWithoutAFilePathLeavesEachCropperOpen() {
		MakeCrop make = make();
		// Registers the provider under that authority, so the content URI below resolves to it.
		Robolectric.setupContentProvider(CloudPhotos.class, "cloud.example");
		for (int image : new int[] {R.id.crop_img, R.id.crop_img_intro})
			assertFalse(pick(make, image, Uri.parse("content://cloud.example/photos/1")).isFinishing());
	}

	@Test
	public void aRegistrationThatCannotBeSentSaysSoAndKeepsTheForm() throws Exception {
		MakeCrop make = make();
		cropAndSave(make, pick(make, R.id.crop_img));
		String url = newUrl(), message;
		make.findViewById(R.id.visible_off).performClick();
		fill(make, "보내지못한앱", url, "설명");
		String host = CommonM.url_host;
		CommonM.url_host = "http://127.0.0.1:1"; // no network
		try {
			message = send(make);
		} finally {
			CommonM.url_host = host;
		}
		assertEquals(make.getString(R.string.network_error_msg), message);
		// The failed send leaves the typed link in the form.
		assertEquals(url, ((EditText) make.findViewById(R.id.link_edittext)).getText().toString());
		// The same form succeeds once the real host is back.
		assertEquals(make.getString(R.string.alert_ok_msg), send(make));
		assertEquals("http://" + url, AES.decrypt(mine("보내지못한앱").getString("nut_url")));
	}

	@Test
	public void theMyTabsIntentBannerOpensTheAdvPageWhoseCallsWork() throws Exception {
		MainActivity main = (MainActivity) make().getParent();
		// The My tab is index 2 of MainActivity.
		NutMyListActivity my = (NutMyListActivity) Host.tab(main, 2);
		Host.tap(my.findViewById(R.id.banner_image2));
		// The banner tap queues ADVView, which rest starts.
		ADVView adv = (ADVView) Host.rest(my);
		WebView web = (WebView) adv.findViewById(R.id.webview);
		assertEquals(CommonM.url_host + "/mo_kmx.jsp", shadowOf(web).getLastLoadedUrl());
		String page = Jsoup.connect(shadowOf(web).getLastLoadedUrl()).get().html();
		ADVView.WebAppInterface js = (ADVView.WebAppInterface) shadowOf(web).getJavascriptInterface("Android_Interface");
		for (String call : new String[] {"ViewNoti", "ViewConsult", "OpenUrl", "getInputToast", "WindowClose", "getAcIdx", "getUserEmail"})
			assertTrue(call, page.contains("A." + call + "("));

		js.ViewNoti();
		// ViewNoti queues a new ADVView; rest starts it, and its web view loads the second page.
		assertEquals(CommonM.url_host + "/mo_kmx_more2.jsp", shadowOf((WebView) Host.rest(adv).findViewById(R.id.webview)).getLastLoadedUrl());
		js.ViewConsult();
		assertEquals(CommonM.url_host + "/mo_kmx_more1.jsp", shadowOf((WebView) Host.rest(adv).findViewById(R.id.webview)).getLastLoadedUrl());
		js.OpenUrl("home", "http://www.example.com/");
		Host.settle();
		assertEquals(Uri.parse("http://www.example.com/"), shadowOf(Host.app()).getNextStartedActivity().getData());
		js.getInputToast();
		assertEquals("이름을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals(DataMng.getUserEmail(), AES.decrypt(js.getUserEmail()));

		// A URL on the app's host loads inside the web view and starts nothing, while another URL
		// goes out as ACTION_VIEW.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CommonM.url_host + "/mo_kmx_more2.jsp");
		assertEquals(CommonM.url_host + "/mo_kmx_more2.jsp", shadowOf(web).getLastLoadedUrl());
		assertEquals(null, Host.next());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/");
		assertEquals(Intent.ACTION_VIEW, Host.next().getAction());
		assertEquals(Uri.parse("http://www.example.com/"), shadowOf(Host.app()).getNextStartedActivity().getData());

		js.ViewToastNClose();
		assertEquals("담당자가 검토 후 연락드리겠습니다.", ShadowToast.getTextOfLatestToast());
		// The method both shows the toast and finishes the page.
		assertTrue(adv.isFinishing());
	}

	@Test
	public void backOnTheMakeTabAsksBeforeClosingTheApp() {
		MakeCrop make = make();
		// Negative is pressed first and keeps the app open; positive then closes it.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			// Each back press shows the exit question again.
			make.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(make.getString(R.string.main_cp_exit_msg2), shadowOf(dialog).getMessage().toString());
			assertFalse(make.isFinishing());
			Host.tap(dialog.getButton(button));
		}
		// A tab's finish() closes MainActivity through finishFromChild, which Robolectric leaves out.
		assertTrue(make.isFinishing());
	}
}
