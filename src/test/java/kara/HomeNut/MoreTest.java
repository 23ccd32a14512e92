/*
 * Drives the More screen that MainActivity's more button opens, and every screen its tiles open,
 * by tapping views and then reading the intents, toasts and view state that Robolectric records.
 * Each test starts from more(), which signs in a newly created agreed user, so profile and alarm
 * data stored for one test never appear in another. Some tests also post to the server at
 * CommonM.url_host through Jsoup, to check what a screen sent before the screen shows it again.
 * Host.rest is used after a tap to obtain the screen that the tap started. offline() rewrites a
 * static address that every request uses, so each caller must put the returned value back.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kara.HomeNut.More.Alarm;
import kara.HomeNut.More.BoardActivity;
import kara.HomeNut.More.BoardView;
import kara.HomeNut.More.ImageCropperProfile;
import kara.HomeNut.More.MarketRequest;
import kara.HomeNut.More.MyInfo;
import kara.HomeNut.More.MyProfile;
import kara.HomeNut.More.QuestView;
import kara.HomeNut.More.VersionInfo2;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;

/** The More screen as MainActivity's more button opens it, and the screens of its tiles, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/** A fresh user's MoreActivity, opened by the more button. */
	static MoreActivity more() {
		// System.nanoTime makes every address unique, so each call registers a separate user with
		// no stored profile, flags or apps.
		Host.agreedUser("g" + System.nanoTime() + "@test.example");
		// The screen that Intro leads to is cast to MainActivity, so the cast fails if the
		// start-up chain ends on any other screen.
		MainActivity main = (MainActivity) Host.rest(Host.start(Intro.class));
		Host.tap(main.findViewById(R.id.imageview_more));
		return (MoreActivity) Host.rest(main);
	}

	/** The screen that the tile opens. */
	static Activity open(MoreActivity more, int tile) {
		Host.tap(more.findViewById(tile));
		return Host.rest(more);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Points the app at a closed port, as when its server can't be reached; returns the address to restore. */
	static String offline() {
		// The old value is read before it is overwritten because url_host is a static field shared
		// by every request helper. Port 1 on loopback normally refuses connections, so each
		// request fails at once instead of waiting for a timeout.
		String host = CommonM.url_host;
		CommonM.url_host = "http://127.0.0.1:1";
		return host;
	}

	static JSONObject server(String page, String ac_idx) throws Exception {
		// Jsoup parses the reply as HTML, and text() strips that wrapping, which leaves only the
		// JSON body for the parser.
		return new JSONObject(Jsoup.connect(CommonM.url_host + page).data("ac_idx", ac_idx).post().text());
	}

	@Test
	public void moreShowsItsTilesAndTheFamilyAppsPageByPage() {
		MoreActivity more = more();
		List<String> texts = Host.texts(more);
		for (int s : new int[] {R.string.more_myprofile_txt, R.string.more_market_reg, R.string.more_alarm, R.string.more_notice,
				R.string.more_qna, R.string.more_faq, R.string.more_yak, R.string.more_version})
			assertTrue(texts.contains(more.getString(s)));
		GridView grid = (GridView) more.findViewById(R.id.gridview_more);
		// The first page holds 30 items. Selecting the last one, index 29, is what makes the grid
		// ask for the next page.
		assertEquals(30, grid.getCount());
		grid.setSelection(29);
		Host.settle();
		assertTrue(AllArrayList.nut_idx.size() > 30);
		// A set with the same size as the list proves that the scroll appended new apps and did
		// not load the first page a second time.
		assertEquals(AllArrayList.nut_idx.size(), new HashSet<>(AllArrayList.nut_idx).size());
		// A return reloads the first page alone; scrolling asks for the next ones again.
		new Instrumentation().callActivityOnResume(more);
		Host.settle();
		assertEquals(30, grid.getCount());
		grid.setSelection(29);
		Host.settle();
		assertTrue(grid.getCount() > 30);

		// The click passes a null view and relies only on the position, so the intent must carry
		// the values at index 1 of the shared AllArrayList lists.
		grid.performItemClick(null, 1, 1);
		Intent info = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(AllArrayList.nut_idx.get(1), info.getStringExtra("nut_idx"));
		assertEquals(AllArrayList.nut_title.get(1), info.getStringExtra("nut_title"));

		// These are parallel arrays: tile i must open screens[i] with the "gu" extra gu[i]. A null
		// entry means the extra is absent, because getStringExtra returns null for a key that was
		// never set. The notice and FAQ tiles open the same BoardActivity and differ only in gu.
		int[] tiles = {R.id.profile_btn, R.id.noti_btn, R.id.question_btn, R.id.ask_btn, R.id.alram_btn, R.id.version_btn, R.id.yak_btn, R.id.market_btn};
		Class<?>[] screens = {MyProfile.class, BoardActivity.class, BoardActivity.class, QuestView.class, Alarm.class, VersionInfo2.class, BoardView.class, MarketRequest.class};
		String[] gu = {null, "NOTICE", "FAQ", null, null, null, "YAK", null};
		for (int i = 0; i < tiles.length; i++) {
			Host.tap(more.findViewById(tiles[i]));
			Intent next = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(gu[i], next.getStringExtra("gu"));
		}

		// Back is expected to start MainActivity explicitly and finish More, not just return to
		// the previous screen.
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(more.isFinishing());
	}

	@Test
	public void profileKeepsTheCroppedPictureAndTheName() throws Exception {
		MoreActivity more = more();
		MyProfile profile = (MyProfile) open(more, R.id.profile_btn);
		EditText name = (EditText) profile.findViewById(R.id.write_txt_edit);
		ImageView picture = (ImageView) profile.findViewById(R.id.profile_img);
		assertEquals("", name.getText().toString());
		assertNull(picture.getDrawable());

		// Tapping the picture opens ImageCropperProfile, and that screen in turn starts an
		// ACTION_PICK request for an image.
		Host.tap(picture);
		ImageCropperProfile cropper = (ImageCropperProfile) Host.rest(profile);
		Intent pick = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The first result carries no data URI. The cropper must survive it, because the real
		// picture is delivered by the second result.
		shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// The PNG is written to the cache directory so that Uri.fromFile gives a file URI the
		// cropper can open. At 300x200 the image is not square.
		File photo = new File(Host.app().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Host.settle();
		Host.tap(cropper.findViewById(R.id.btn_next));
		assertTrue(cropper.isFinishing());
		// The profile only shows the cropped picture after callActivityOnRestart, so the profile
		// picks up the picture when it restarts, not when the cropper finishes.
		new Instrumentation().callActivityOnRestart(profile);
		assertNotNull(picture.getDrawable());

		name.setText("넛지기");
		Host.tap(profile.findViewById(R.id.profile_edit_btn));
		assertTrue(profile.isFinishing());
		// The local profile_<ac_idx>.jpg is deleted, so the reopened screen can only show a
		// picture if it gets one from somewhere other than that file.
		new File(CommonM.SD_PATH_HOMENUT + "profile_" + DataMng.getAc_idx() + ".jpg").delete();

		MyProfile again = (MyProfile) open(more, R.id.profile_btn);
		assertEquals("넛지기", text(again, R.id.write_txt_edit));
		assertNotNull(((ImageView) again.findViewById(R.id.profile_img)).getDrawable());
	}

	@Test
	public void aNameAloneIsSentAndKept() throws Exception {
		MoreActivity more = more();
		// Nothing is picked here, so the saved profile has a name and no picture. The reopened
		// screen must therefore leave the ImageView empty.
		MyProfile profile = (MyProfile) open(more, R.id.profile_btn);
		((EditText) profile.findViewById(R.id.write_txt_edit)).setText("이름만");
		Host.tap(profile.findViewById(R.id.profile_edit_btn));
		assertTrue(profile.isFinishing());

		MyProfile again = (MyProfile) open(more, R.id.profile_btn);
		assertEquals("이름만", text(again, R.id.write_txt_edit));
		assertNull(((ImageView) again.findViewById(R.id.profile_img)).getDrawable());
	}

	@Test
	public void aProfileThatCannotBeSentStaysOnScreen() {
		MyProfile profile = (MyProfile) open(more(), R.id.profile_btn);
		((EditText) profile.findViewById(R.id.write_txt_edit)).setText("이름만");
		// Only the send tap runs offline. The finally block puts the address back even if the tap
		// throws, so later tests are not left pointing at the closed port.
		String host = offline();
		try {
			Host.tap(profile.findViewById(R.id.profile_edit_btn));
		} finally {
			CommonM.url_host = host;
		}
		// A failed send must leave the screen open with the name still typed, and report the
		// failure only through the network error toast.
		assertEquals(profile.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());
	}

	@Test
	public void alarmShowsTheStoredFlagsAndSendsAllThree() throws Exception {
		MoreActivity more = more();
		Alarm alarm = (Alarm) open(more, R.id.alram_btn);
		int[] boxes = {R.id.alram_check, R.id.alarm_check2, R.id.alarm_check3};
		// A new user starts with all three boxes checked.
		for (int box : boxes) assertTrue(((CheckBox) alarm.findViewById(box)).isChecked());
		Host.tap(alarm.findViewById(R.id.alram_check));
		Host.tap(alarm.findViewById(R.id.alarm_check3));
		// The server is read after two box taps but before alram_chk_btn is pressed. This shows
		// that each tap already stores all three flags: push N, make Y, comment N, which mirrors
		// unchecked, checked, unchecked.
		JSONObject flags = server("/Nut_Alarm_Check.jsp", DataMng.getAc_idx());
		assertEquals("N", flags.getString("push_yn"));
		assertEquals("Y", flags.getString("make_yn"));
		assertEquals("N", flags.getString("comment_yn"));
		Host.tap(alarm.findViewById(R.id.alram_chk_btn));
		assertTrue(alarm.isFinishing());

		Alarm again = (Alarm) open(more, R.id.alram_btn);
		// The reopened screen must show the stored flags, not the all-checked default.
		boolean[] shown = {false, true, false};
		for (int i = 0; i < 3; i++) assertEquals(shown[i], ((CheckBox) again.findViewById(boxes[i])).isChecked());
	}

	@Test
	public void versionShowsBothAndNoUpdateWhenTheyMatch() {
		VersionInfo2 version = (VersionInfo2) open(more(), R.id.version_btn);
		// Both labels read 2.00, and because the two versions match, the update button stays
		// invisible.
		assertEquals(version.getString(R.string.more_version_txt1) + " : 2.00", text(version, R.id.update_ver_txt));
		assertEquals(version.getString(R.string.more_version_txt2) + " : 2.00", text(version, R.id.now_ver_txt));
		assertEquals(View.INVISIBLE, version.findViewById(R.id.update_btn).getVisibility());
	}

	@Test
	public void anotherInstalledVersionOffersTheStore() {
		MoreActivity more = more();
		// The installed versionName is changed through the shadow package manager before the
		// screen opens. At 1.90 it differs from 2.00, so the update button must appear, and
		// tapping it views the store page of this package.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "1.90";
		VersionInfo2 version = (VersionInfo2) open(more, R.id.version_btn);
		View update = version.findViewById(R.id.update_btn);
		assertEquals(View.VISIBLE, update.getVisibility());
		Host.tap(update);
		Intent store = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=kara.HomeNut", store.getDataString());
	}

	@Test
	public void myInfoShowsThePointsAndRefusesAPayoutBelow10000() {
		// more() is called only to get a signed-in user; MyInfo is then started directly rather
		// than through a tile.
		more();
		MyInfo info = Host.start(MyInfo.class);
		assertEquals("￦0", text(info, R.id.txt_title_point4));
		assertTrue(text(info, R.id.txt_info).contains("10,000"));
		ImageView image = (ImageView) info.findViewById(R.id.imageview_title1);
		// The title image arrives asynchronously, so pending work is settled up to 50 times and
		// the loop stops as soon as a drawable is set.
		for (int i = 0; i < 50 && image.getDrawable() == null; i++) Host.settle();
		assertNotNull(image.getDrawable());
		// With ￦0, which is below the 10,000 in the info text, the payout button only shows the
		// refusal toast and leaves the screen open.
		Host.tap(info.findViewById(R.id.new_q_write_btn));
		assertEquals(info.getString(R.string.more_money_point_no), ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
	}
}
