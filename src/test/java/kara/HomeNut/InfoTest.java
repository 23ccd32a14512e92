/*
 * Tests the app detail screen NutInfo end to end against the server at CommonM.url_host, along
 * with NutEdit, NutQR and PayIntent, which it opens. Each test signs in a fresh user through Host,
 * follows Intro to MainActivity, and opens a tab with Host.tab. Clicking a row or cell then lets
 * Host.rest start NutInfo with that row's extras. Assertions compare the screen with those extras
 * and with later server answers, and read dialogs and toasts through ShadowAlertDialog and
 * ShadowToast. Apps the user must own are created with newApp, and nanoTime values keep runs from
 * colliding on shared server data.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import FB.AES.AES;
import kara.HomeNut.Pay.PayIntent;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.FileUtil;
import kara.HomeNut.Util.MakeHttpRequest;

/** The detail screen (NutInfo) as the C tab opens it, and NutEdit, NutQR and PayIntent, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	/**
	 * Unique per test instance, so each test's user starts with no likes, reports or apps on the
	 * server.
	 */
	final String email = "d" + System.nanoTime() + "@test.example";

	MainActivity main() {
		Host.agreedUser(email);
		// rest follows Intro's chain of intents; the cast fails if that chain ends anywhere but
		// MainActivity.
		return (MainActivity) Host.rest(Host.start(Intro.class));
	}

	/** A new public C app of this test's user, as MakeCrop registers it; its title. */
	static String newApp() {
		// nanoTime keeps the title unique, so indexOf in the lists finds this app and not one from
		// an earlier run.
		String title = "상세앱" + System.nanoTime();
		// The call comes from the test, not a platform callback, so Host's main-thread network
		// check does not apply. The ____ in the description stands for a line break; the edit test
		// expects it back as a newline.
		MakeHttpRequest.SendToAppStepNoIntro(Host.app().getString(R.string.makeapp_r_c), title, "http://detail.example/",
				"설명____둘째 줄", Host.app().getString(R.string.main_cp_hotel), Host.app().getString(R.string.makeapp_cp_open_set));
		return title;
	}

	static NutCListActivity ctab(MainActivity main) {
		// Index 1 of MainActivity's tabs holds the C list.
		return (NutCListActivity) Host.tab(main, 1);
	}

	/** NutInfo as the C tab's row of that title (null: the first row) opens it. */
	static NutInfo open(NutCListActivity c, String title) {
		ListView list = (ListView) c.findViewById(R.id.listview1);
		// The position is the title's index in CArrayList.nut_title, the list the adapter shows.
		// getChildAt counts visible rows, so the row must be on screen.
		int pos = title == null ? 0 : CArrayList.nut_title.indexOf(title);
		list.performItemClick(list.getChildAt(pos), pos, pos);
		// The click only queues NutInfo's intent; rest starts it.
		return (NutInfo) Host.rest(c);
	}

	/** NutInfo as the My tab's cell of that title opens it, for the owner. */
	NutInfo openMine(String title) {
		NutMyListActivity my = (NutMyListActivity) Host.tab(main(), 2);
		GridView grid = (GridView) my.findViewById(R.id.gridview1);
		// The grid's positions follow AllArrayList.nut_title.
		int pos = AllArrayList.nut_title.indexOf(title);
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		return (NutInfo) Host.rest(my);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void await(BooleanSupplier done) {
		// Makes up to 50 settles, each at least about 200 ms, and returns silently if the
		// condition never holds; the caller's assertion then reports the failure.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Host.settle();
	}

	static AlertDialog dialog() {
		// This is the latest dialog shown so far, which may come from an earlier step.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	static ListView comments(NutInfo info) {
		return (ListView) info.findViewById(R.id.comment_list);
	}

	@Test
	public void showsTheAppAndItsNewestCommentsTenAPage() throws Exception {
		NutCListActivity c = ctab(main());
		// Twelve comments are posted straight to the server for the first app, encrypted as the
		// app sends them, so there is more than one page of ten.
		for (int i = 1; i <= 12; i++)
			Jsoup.connect(CommonM.url_host + "/Nut_CommentOK_n1.jsp").data("nut_idx", CArrayList.nut_idx.get(0)).data("ac_idx", DataMng.getAc_idx())
					.data("nut_comment", AES.encrypt("댓글" + i)).post();
		ListView apps = (ListView) c.findViewById(R.id.listview1);
		apps.performItemClick(apps.getChildAt(0), 0, 0);
		// The activity current before the click. The queued task below waits until
		// NutInfo._NutInfo refers to a new instance.
		Activity shown = NutInfo._NutInfo;
		// the comments arrive after the first layout, as on a device whose network is slower than that
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			// SERIAL_EXECUTOR runs one task at a time, so any AsyncTask started with execute waits
			// behind this loop. The loop ends once a new NutInfo's comment list has a height, or
			// after 500 parks of 10 ms, about five seconds.
			for (int i = 0; i < 500 && (NutInfo._NutInfo == shown || NutInfo._NutInfo.findViewById(R.id.comment_list).getHeight() == 0); i++)
				LockSupport.parkNanos(10000000);
		});
		NutInfo info = (NutInfo) Host.rest(c);
		Intent from = info.getIntent();
		String title = from.getStringExtra("nut_title");
		ImageView icon = (ImageView) info.findViewById(R.id.icon_img);
		// The icon loads in the background, so it is awaited before the assertion.
		await(() -> icon.getDrawable() != null);
		assertNotNull(icon.getDrawable());
		assertEquals("[" + title + "] 앱 정보", text(info, R.id.top_title_txt));
		assertEquals("[" + title + "]", text(info, R.id.txt_nut_title));
		assertEquals("다운로드 " + from.getStringExtra("nut_down_cnt") + "회", text(info, R.id.txt_nut_download));
		assertEquals(from.getStringExtra("nut_like_cnt"), text(info, R.id.like_cnt));
		// The stored ____ markers must appear as line breaks.
		assertEquals(from.getStringExtra("nut_comment").replace("____", "\n"), text(info, R.id.txt_nut_comment2));
		ListView list = comments(info);
		// The first page holds ten comments, newest first, so row 0 is the last one posted.
		assertEquals(10, list.getCount());
		assertEquals("댓글12", text(list.getChildAt(0), R.id.item_sub_c_comment_txt));
		assertEquals(email, text(list.getChildAt(0), R.id.item_name_txt));
		// Selecting the tenth row makes the list fetch the next page, which the count then shows.
		list.setSelection(9);
		Host.settle();
		assertTrue(list.getCount() > 10);
		list.setSelection(11);
		Host.settle();
		// Row 11 is the oldest comment. getChildAt counts from the first visible row, so the index
		// is shifted; for example, a first visible position of 4 gives child 7.
		assertEquals("댓글1", text(list.getChildAt(11 - list.getFirstVisiblePosition()), R.id.item_sub_c_comment_txt));
	}

	@Test
	public void commentIsWrittenShownAndDeletedByItsAuthor() {
		NutInfo info = open(ctab(main()), null);
		EditText write = (EditText) info.findViewById(R.id.write_txt_edit);
		// An empty submission shows a toast and starts nothing.
		Host.tap(info.findViewById(R.id.write_btn));
		assertEquals(info.getString(R.string.nutinfo_comment_msg2), ShadowToast.getTextOfLatestToast());
		assertNull(Host.next());
		String words = "좋은 앱" + System.nanoTime();
		write.setText(words);
		Host.tap(info.findViewById(R.id.write_btn));
		// A successful write finishes this NutInfo and queues a fresh one, which rest starts.
		assertTrue(info.isFinishing());
		NutInfo again = (NutInfo) Host.rest(info);
		View row = comments(again).getChildAt(0);
		assertEquals(words, text(row, R.id.item_sub_c_comment_txt));
		row.performClick();
		// Clicking the author's own row opens a list dialog, whose first item removes the comment.
		shadowOf(dialog()).clickOnItem(0);
		Host.settle();
		NutInfo after = (NutInfo) Host.rest(again);
		assertTrue(again.isFinishing());
		// texts reads only visible views, so the comment must be gone from the screen.
		assertFalse(Host.texts(after).contains(words));
	}

	@Test
	public void likeRaisesTheCountOnce() {
		NutInfo info = open(ctab(main()), null);
		int before = Integer.parseInt(text(info, R.id.like_cnt));
		Host.tap(info.findViewById(R.id.like_txt));
		assertEquals(String.valueOf(before + 1), text(info, R.id.like_cnt));
		// A second like from the same user shows the toast and leaves the count unchanged.
		Host.tap(info.findViewById(R.id.like_txt));
		assertEquals(info.getString(R.string.nutinfo_recommand_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), text(info, R.id.like_cnt));
	}

	@Test
	public void reportAsksStoresAndIsNotTakenTwice() {
		NutInfo info = open(ctab(main()), null);
		Host.tap(info.findViewById(R.id.singo_txt));
		AlertDialog ask = dialog();
		assertEquals("[" + info.getIntent().getStringExtra("nut_title") + "] " + info.getString(R.string.nutinfo_singo_msg1), message(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(info.getString(R.string.nutinfo_singo_msg2), ShadowToast.getTextOfLatestToast());
		Host.tap(info.findViewById(R.id.singo_txt));
		assertEquals("이미 신고하였습니다.", ShadowToast.getTextOfLatestToast());
		// No new dialog was shown for the second report, so the latest is still the first.
		assertSame(ask, dialog());
	}

	@Test
	public void likesAndReportsCountOncePerUser() {
		NutInfo first = open(ctab(main()), null);
		String title = first.getIntent().getStringExtra("nut_title");
		int before = Integer.parseInt(text(first, R.id.like_cnt));
		Host.tap(first.findViewById(R.id.like_txt));
		Host.tap(first.findViewById(R.id.singo_txt));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Switches to a second user within the same test, then reaches MainActivity again through
		// Intro.
		Host.agreedUser("other" + email);
		NutInfo other = open(ctab((MainActivity) Host.rest(Host.start(Intro.class))), title);
		Host.tap(other.findViewById(R.id.like_txt));
		// Both users' likes count, one each, on top of the count before.
		assertEquals(String.valueOf(before + 2), text(other, R.id.like_cnt));
		AlertDialog mine = dialog();
		Host.tap(other.findViewById(R.id.singo_txt));
		// The second user gets a report dialog of their own.
		assertNotSame(mine, dialog());
	}

	@Test
	public void previewOpensTheUrlAndCountsADownload() {
		NutInfo info = open(ctab(main()), null);
		int before = Integer.parseInt(info.getIntent().getStringExtra("nut_down_cnt"));
		// The app's folder is deleted first, so the directory check shows that the preview created
		// it.
		new FileUtil().DeleteFile(CommonM.SD_PATH_HOMENUT);
		Host.tap(info.findViewById(R.id.preview_txt));
		Intent view = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(info.getIntent().getStringExtra("nut_url"), view.getDataString());
		assertTrue(new File(CommonM.SD_PATH_HOMENUT).isDirectory());
		// Reopening through a fresh MainActivity reads the download count from the server again.
		assertEquals("다운로드 " + (before + 1) + "회", text(open(ctab(main()), info.getIntent().getStringExtra("nut_title")), R.id.txt_nut_download));
	}

	@Test
	public void installMakesAndPinsAShortcutToTheUrl() {
		NutInfo info = open(ctab(main()), null);
		String title = info.getIntent().getStringExtra("nut_title");
		Host.tap(info.findViewById(R.id.txt_nut_install));
		ShortcutManager shortcuts = info.getSystemService(ShortcutManager.class);
		List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
		assertEquals(1, pinned.size());
		assertEquals(title, pinned.get(0).getShortLabel().toString());
		assertEquals(info.getIntent().getStringExtra("nut_url"), pinned.get(0).getIntent().getDataString());
		// FLAG_NO_CREATE returns null unless a matching broadcast PendingIntent already exists, so
		// this finds the pin callback without making one.
		PendingIntent callback = PendingIntent.getBroadcast(info, 0, new Intent(), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		assertNotNull(callback);
		assertTrue(shadowOf(callback).isImmutable());
		assertEquals("바로가기가 바탕화면에 생성되었습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownerEditsTitleAndDescriptionAndTheListsShowThem() {
		// main runs first, so the user exists and MainActivity has started before newApp registers
		// the app.
		main();
		String title = newApp();
		NutInfo info = openMine(title);
		Host.tap(info.findViewById(R.id.txt_nut_edit));
		NutEdit edit = (NutEdit) Host.rest(info);
		EditText name = (EditText) edit.findViewById(R.id.write_txt_title), about = (EditText) edit.findViewById(R.id.write_txt_comment);
		assertEquals(title, name.getText().toString());
		assertEquals("설명\n둘째 줄", about.getText().toString());
		// Validation checks the title before the description, so each empty field gives its own
		// alert in turn.
		name.setText("");
		Host.tap(edit.findViewById(R.id.profile_edit_btn));
		assertEquals(edit.getString(R.string.nutinfoedit_title), message(dialog()));
		name.setText(title + "수정");
		about.setText("");
		Host.tap(edit.findViewById(R.id.profile_edit_btn));
		assertEquals(edit.getString(R.string.nutinfoedit_content), message(dialog()));
		about.setText("새 설명\n끝");
		Host.tap(edit.findViewById(R.id.profile_edit_btn));
		AlertDialog done = dialog();
		assertEquals(edit.getString(R.string.nutinfoedit_confirm_msg), message(done));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Confirming finishes both the editor and the detail screen it came from.
		assertTrue(edit.isFinishing() && info.isFinishing());
		// openMine passes through main again, so the My list is rebuilt from the server.
		NutInfo shown = openMine(title + "수정");
		assertEquals("새 설명\n끝", text(shown, R.id.txt_nut_comment2));
	}

	@Test
	public void anEditThatCannotBeSentSaysSoAndCanBeSentAgain() {
		main();
		String title = newApp();
		Host.tap(openMine(title).findViewById(R.id.txt_nut_edit));
		// NutInfo._NutInfo is the instance openMine returned; the tap on it queued NutEdit.
		NutEdit edit = (NutEdit) Host.rest(NutInfo._NutInfo);
		String host = CommonM.url_host;
		CommonM.url_host = "http://127.0.0.1:1"; // no network
		try {
			// The fields still hold the loaded title and description, so only the sending fails.
			Host.tap(edit.findViewById(R.id.profile_edit_btn));
		} finally {
			CommonM.url_host = host;
		}
		assertEquals(edit.getString(R.string.network_error_msg), message(dialog()));
		// The editor stays open, so the same form can be sent again once the host is restored.
		assertFalse(edit.isFinishing());
		Host.tap(edit.findViewById(R.id.profile_edit_btn));
		assertEquals(edit.getString(R.string.nutinfoedit_confirm_msg), message(dialog()));
	}

	@Test
	public void ownerDeletesTheAppAndItLeavesTheLists() {
		main();
		String title = newApp();
		NutInfo info = openMine(title);
		Host.tap(info.findViewById(R.id.txt_nut_delete));
		AlertDialog ask = dialog();
		assertEquals("[" + title + "]" + info.getString(R.string.nutinfo_delete_msg1), message(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Confirming deletes the app and finishes NutInfo, and rest lands on MainActivity, whose
		// list no longer has the title.
		assertTrue(info.isFinishing());
		Activity next = Host.rest(info);
		assertTrue(next instanceof MainActivity);
		assertFalse(AllArrayList.nut_title.contains(title));
	}

	@Test
	public void ownerPaysInAPayIntentThatStaysUnpaid() {
		main();
		String title = newApp();
		NutInfo info = openMine(title);
		Host.tap(info.findViewById(R.id.txt_nut_pay));
		// The intent is peeked, not consumed, so rest can still start it.
		Intent pay = Host.next();
		assertEquals(info.getIntent().getStringExtra("nut_url"), pay.getStringExtra("nut_url"));
		Activity screen = Host.rest(info);
		assertTrue(screen instanceof PayIntent);
		// (?s) lets .* cross the line breaks in the first visible text.
		assertTrue(Host.texts(screen).get(0).matches("(?s)\\[" + title + "].*결제되지 않았습니다.*"));
	}

	@Test
	public void onlyTheOwnerSeesEditDeleteAndPay() {
		NutInfo other = open(ctab(main()), null);
		assertEquals(View.INVISIBLE, other.findViewById(R.id.txt_nut_edit).getVisibility());
		assertEquals(View.INVISIBLE, other.findViewById(R.id.txt_nut_pay).getVisibility());
		// When the user's ac_idx is in this set, delete is expected to be visible even on an app
		// the user does not own.
		boolean admin = Arrays.asList("18", "15", "5366", "115351").contains(DataMng.getAc_idx());
		assertEquals(admin ? View.VISIBLE : View.INVISIBLE, other.findViewById(R.id.txt_nut_delete).getVisibility());
		// newApp runs after main, so the new app belongs to this test's user.
		NutInfo own = openMine(newApp());
		for (int id : new int[] {R.id.txt_nut_edit, R.id.txt_nut_delete, R.id.txt_nut_pay})
			assertEquals(View.VISIBLE, own.findViewById(id).getVisibility());
	}

	@Test
	public void qrShowsTheImageAndSavesItToDownload() throws Exception {
		NutInfo info = open(ctab(main()), null);
		Intent from = info.getIntent();
		String apk = from.getStringExtra("nut_apk_url"), pkg = from.getStringExtra("nut_package");
		NutQR qr = Host.start(new Intent(Host.app(), NutQR.class).putExtra("nut_idx", from.getStringExtra("nut_idx"))
				.putExtra("nut_title", from.getStringExtra("nut_title")).putExtra("nut_package", pkg)
				.putExtra("nut_qr_url", apk.substring(0, apk.lastIndexOf('.')) + "_QR.png"));
		ImageView image = (ImageView) qr.findViewById(R.id.img_qr);
		await(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());
		// The download folder is created first, so the save has somewhere to write.
		new File(CommonM.SD_PATH_DOWNLOAD).mkdirs();
		Host.tap(qr.findViewById(R.id.txt_download));
		// The saved file is named after the app's package.
		Bitmap png = BitmapFactory.decodeFile(CommonM.SD_PATH_DOWNLOAD + pkg + ".png");
		int[] pixels = new int[png.getWidth() * png.getHeight()];
		png.getPixels(pixels, 0, png.getWidth(), 0, 0, png.getWidth(), png.getHeight());
		BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)));
		// Decoding the saved PNG with ZXing shows that it encodes the APK URL.
		assertEquals(apk, new QRCodeReader().decode(code).getText());
	}

	@Test
	public void closeAndBackReturnToTheList() {
		NutCListActivity c = ctab(main());
		NutInfo info = open(c, null);
		Host.tap(info.findViewById(R.id.btn_close));
		assertTrue(info.isFinishing());
		// The same C tab instance opens the detail screen a second time.
		NutInfo again = open(c, null);
		// The back key alone must finish the screen.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
