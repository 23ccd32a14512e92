/*
 * Tests the first tab, which lists P apps and a row of recommended apps, and the P category
 * results reached through NutSearch. The app keeps the first tab's loaded rows in the static
 * PArrayList lists, and the tests compare those lists with the rows on screen. A fixed 360x720dp
 * screen and touch mode make the rows laid out as children predictable. dragToEnd scrolls one row
 * height at a time, as a finger would, so paging, the new badge and recycled rows are exercised in
 * the same way as on a device. Deleted apps are removed on the server before their row is tapped,
 * to reach the deleted dialog and the reload that follows it.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.InfoHttpRequest;
import kara.HomeNut.Util.MakeHttpRequest;
import kara.HomeNut.Util.PArrayList;
import kara.HomeNut.Util.PHttpRequest;

/** The first tab (NutPListActivity) as MainActivity shows it, and a P category's results (NutPListActivityS) from NutSearch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PListTest {

	/** The main screen of a new user, in touch mode as a finger leaves it. */
	static MainActivity main() {
		// Touch mode is set before any screen is created, so the screens start as they would under
		// a finger rather than a keypad.
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		Host.agreedUser("p" + System.nanoTime() + "@test.example");
		return (MainActivity) Host.rest(Host.start(Intro.class));
	}

	static NutPListActivity ptab() {
		return (NutPListActivity) Host.tab(main(), 0);
	}

	/** The tab, once the main screen is up and a new app registered. */
	static NutPListActivity ptabWith(String title) {
		MainActivity main = main();
		newApp(title);
		return (NutPListActivity) Host.tab(main, 0);
	}

	/** A new public P app of category game, as MakeCrop registers it; its title. */
	static String newApp(String title) {
		// The section and category strings are read from the app's own resources, so they match
		// exactly what the app itself sends.
		MakeHttpRequest.SendToAppStepNoIntro(Host.app().getString(R.string.makeapp_r_p), title, "http://new.example/" + title,
				"new", Host.app().getString(R.string.main_cp_game), "Y");
		return title;
	}

	/** The results of category 2 (game) of section P, as the search page's script opens them. */
	static NutPListActivityS category(MainActivity main) {
		Host.tap(main.findViewById(R.id.imageview_find));
		NutSearch s = (NutSearch) Host.rest(main);
		// The search page's bridge is called directly: setSection must come before NutCateOK,
		// which opens the results screen.
		NutSearch.WebAppInterface page = (NutSearch.WebAppInterface) shadowOf((WebView) s.findViewById(R.id.wv)).getJavascriptInterface("Android_Interface");
		page.setSection("P");
		page.NutCateOK("2");
		return (NutPListActivityS) Host.rest(s);
	}

	static AbsListView list(android.app.Activity a) {
		return (AbsListView) a.findViewById(R.id.listview1);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int count(NutPListActivity p) {
		// substring(3) skips the two-character label and its space, so "전체 42" gives 42.
		return Integer.parseInt(text(p.getWindow().getDecorView(), R.id.txt_6_1).substring(3));
	}

	static Intent started() {
		// Returns null when nothing has been started since the last read, which is what the
		// deleted-app tests rely on.
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	@Test
	public void tabShowsAllPAppsNewestFirstWithCountNoticeAndRecommendations() {
		NutPListActivity p = ptab();
		View root = p.getWindow().getDecorView();
		assertTrue(text(root, R.id.txt_6_1).matches("전체 \\d+"));
		// The total is above 10 while the adapter holds 10 rows, so only the first page of 10 has
		// loaded. The regdate strings must not increase from one row to the next.
		assertTrue(count(p) > 10);
		assertEquals(10, list(p).getAdapter().getCount());
		for (int i = 1; i < 10; i++) assertTrue(PArrayList.nut_regdate.get(i - 1).compareTo(PArrayList.nut_regdate.get(i)) >= 0);
		View row = list(p).getChildAt(0);
		assertEquals(PArrayList.nut_title.get(0), text(row, R.id.txt_nut_title));
		assertEquals(PArrayList.nut_comment.get(0), text(row, R.id.txt_nut_comment));
		assertEquals(PArrayList.nut_down_cnt.get(0), text(row, R.id.down_cnt));
		assertEquals(PArrayList.nut_like_cnt.get(0), text(row, R.id.like_cnt));
		// This tab shows notice index 4 above the recommended grid.
		assertEquals(AllArrayList.n_title.get(4), text(root, R.id.chu_title_txt));
		AbsListView grid = (AbsListView) p.findViewById(R.id.gridview_chu);
		assertTrue(grid.getAdapter().getCount() > 0);
		assertEquals(PArrayList.Recomm_nut_title.get(0), text(grid.getChildAt(0), R.id.textpart));
	}

	@Test
	public void hitAndLatestResort() {
		NutPListActivity p = ptab();
		// txt_6_4 sorts by download count, highest first, and txt_6_3 returns to newest first. Row
		// 0 on screen must follow each change.
		Host.tap(p.findViewById(R.id.txt_6_4));
		for (int i = 1; i < PArrayList.nut_idx.size(); i++)
			assertTrue(Integer.parseInt(PArrayList.nut_down_cnt.get(i - 1)) >= Integer.parseInt(PArrayList.nut_down_cnt.get(i)));
		assertEquals(PArrayList.nut_down_cnt.get(0), text(list(p).getChildAt(0), R.id.down_cnt));
		Host.tap(p.findViewById(R.id.txt_6_3));
		for (int i = 1; i < PArrayList.nut_idx.size(); i++)
			assertTrue(PArrayList.nut_regdate.get(i - 1).compareTo(PArrayList.nut_regdate.get(i)) >= 0);
		assertEquals(PArrayList.nut_title.get(0), text(list(p).getChildAt(0), R.id.txt_nut_title));
	}

	/** Drags the list up a row at a time, as a finger does, to its end, checking each step; the list must learn of each row its adapter gains at once. */
	static int dragToEnd(AbsListView list, Callable<?> check) throws Exception {
		// Stops when the list cannot scroll further down, and after at most 100 steps. The counts
		// are compared right after each scroll and before settling, so an adapter that grows
		// without notifying the list fails at once.
		for (int i = 0; i < 100 && list.canScrollList(1); i++) {
			list.scrollListBy(list.getChildAt(0).getHeight());
			assertEquals(list.getAdapter().getCount(), list.getCount());
			Host.settle();
			check.call();
		}
		return list.getCount();
	}

	@Test
	public void newBadgeFollowsTheAppIntoRecycledRows() throws Exception {
		AbsListView list = list(ptabWith("새개인앱" + System.nanoTime()));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_new_icon).getVisibility());
		dragToEnd(list, () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				// Child i shows data index firstVisible + i. The badge must be visible exactly
				// when DateCha gives 0 or -1, including in rows recycled during the drag.
				int days = CommonM.DateCha(PArrayList.nut_regdate.get(list.getFirstVisiblePosition() + i));
				assertEquals(days == 0 || days == -1 ? View.VISIBLE : View.INVISIBLE, list.getChildAt(i).findViewById(R.id.image_new_icon).getVisibility());
			}
			return null;
		});
	}

	@Test
	public void rowAndRecommendedCellOpenNutInfo() {
		NutPListActivity p = ptab();
		list(p).performItemClick(list(p).getChildAt(1), 1, 1);
		Intent info = started();
		assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(PArrayList.nut_idx.get(1), info.getStringExtra("nut_idx"));
		assertEquals(PArrayList.nut_apk_url.get(1), info.getStringExtra("nut_apk_url"));
		AbsListView grid = (AbsListView) p.findViewById(R.id.gridview_chu);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		info = started();
		assertEquals(PArrayList.Recomm_nut_idx.get(0), info.getStringExtra("nut_idx"));
		assertEquals(PArrayList.Recomm_nut_title.get(0), info.getStringExtra("nut_title"));
	}

	@Test
	public void noticeTitleOpensBoardView() {
		NutPListActivity p = ptab();
		Host.tap(p.findViewById(R.id.chu_title_txt));
		Intent board = started();
		assertEquals(kara.HomeNut.More.BoardView.class.getName(), board.getComponent().getClassName());
		assertEquals(AllArrayList.n_idx.get(4), board.getStringExtra("idx"));
		assertEquals("TOP", board.getStringExtra("gu"));
	}

	@Test
	public void goneAppGivesTheDeletedDialogAndAReload() {
		String title = "사라질개인앱" + System.nanoTime();
		NutPListActivity p = ptabWith(title);
		// The index of the newly registered app in the loaded list is also its row position,
		// because the click below uses it as both.
		int pos = PArrayList.nut_title.indexOf(title);
		InfoHttpRequest.HttpDeleteApp(PArrayList.nut_idx.get(pos));
		list(p).performItemClick(list(p).getChildAt(pos), pos, pos);
		Host.settle();
		assertEquals(p.getString(R.string.main_cp_delete_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(started());
		// The reload after the dialog drops the deleted app, and row 0 on screen is rebound to the
		// new first entry.
		assertFalse(PArrayList.nut_title.contains(title));
		assertEquals(PArrayList.nut_title.get(0), text(list(p).getChildAt(0), R.id.txt_nut_title));
	}

	@Test
	public void theListEndsWithEachPublicAppOnceAndAPagePastTheEndAddsNothing() throws Exception {
		NutPListActivity p = ptab();
		int n = dragToEnd(list(p), () -> null);
		assertEquals(count(p), n);
		// The drag ends with as many rows as the count label shows, and with no app listed twice.
		assertEquals(n, new HashSet<>(PArrayList.nut_idx).size());
		assertFalse(PArrayList.nut_idx.contains("212"));
		// Requesting one page beyond what the drag loaded must add nothing, so the size stays n.
		PHttpRequest.HttpPageRequestList(0, n / 10 + 1);
		assertEquals(n, PArrayList.nut_idx.size());
	}

	@Test
	public void aReturnToTheTabAppendsNoLoadedPageAgain() throws Exception {
		MainActivity main = main();
		AbsListView list = list((NutPListActivity) Host.tab(main, 0));
		int n = dragToEnd(list, () -> null);
		// Leaving the tab and coming back, then scrolling up one row, must not append any page a
		// second time; the size stays n.
		Host.tab(main, 1);
		Host.tab(main, 0);
		list.scrollListBy(-list.getChildAt(0).getHeight());
		Host.settle();
		assertEquals(n, PArrayList.nut_idx.size());
	}

	@Test
	public void backAsksAndYesClosesTheApp() {
		NutPListActivity p = ptab();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		p.dispatchKeyEvent(back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(p.getString(R.string.main_cp_exit_msg2), shadowOf(dialog).getMessage().toString());
		// No closes the dialog and keeps the tab; on a second back press, yes finishes it.
		Host.tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing() || p.isFinishing());
		p.dispatchKeyEvent(back);
		Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(p.isFinishing());
	}

	@Test
	public void categoryResultsWithFlippingBannersAndRowsOpeningNutInfo() {
		NutPListActivityS s = category(main());
		assertEquals("검색결과", text(s.getWindow().getDecorView(), R.id.top_title_txt));
		AbsListView list = list(s);
		// The first page of results is capped at 10 rows. NutInfoCount returns the category total
		// as a string.
		assertEquals(Math.min(10, Integer.parseInt(PHttpRequest.NutInfoCount(2))), list.getAdapter().getCount());
		ViewFlipper flipper = (ViewFlipper) s.findViewById(R.id.viewFlipper);
		assertTrue(flipper.isFlipping());
		assertTrue(flipper.getInAnimation() != null && flipper.getOutAnimation() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The same child view is passed each time, but the intent must depend on the position
			// alone.
			list.performItemClick(list.getChildAt(0), i, i);
			Host.settle();
			Intent info = started();
			assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
			assertEquals("2", info.getStringExtra("nut_category"));
		}
	}

	static int clicks(String b_idx) throws Exception {
		// Reads the JSON "result" field of the reply. Because this request is counted too, a tap
		// between two calls raises the value by 2.
		String reply = Jsoup.connect(CommonM.url_host + "/Nut_Click.jsp").data("nut_gubun", "BANNER").data("b_idx", b_idx).post().body().text();
		return Integer.parseInt(new JSONObject(reply).getString("result"));
	}

	@Test
	public void bannerTapCountsTheClickAndOpensItsTarget() throws Exception {
		NutPListActivityS s = category(main());
		int before = clicks("21");
		// The three banners cover three targets: BannerView with the b_idx extra, a view of a web
		// URL, and MarketRequest.
		Host.tap(s.findViewById(R.id.banner_image0));
		assertEquals(before + 2, clicks("21"));
		Intent inner = started();
		assertEquals(BannerView.class.getName(), inner.getComponent().getClassName());
		assertEquals("21", inner.getStringExtra("b_idx"));
		Host.tap(s.findViewById(R.id.banner_image1));
		Intent out = started();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://event.example/p", out.getDataString());
		Host.tap(s.findViewById(R.id.banner_image2));
		assertEquals(kara.HomeNut.More.MarketRequest.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void goneAppInCategoryResultsShowsTheDeletedDialog() {
		MainActivity main = main();
		String title = newApp("사라질게임" + System.nanoTime());
		NutPListActivityS s = category(main);
		// The results are read from the results activity's own fields, not from PArrayList,
		// because that is where this screen keeps them.
		List<String> titles = ReflectionHelpers.getField(s, "nut_title");
		int pos = titles.indexOf(title);
		InfoHttpRequest.HttpDeleteApp(ReflectionHelpers.<List<String>>getField(s, "nut_idx").get(pos));
		list(s).performItemClick(list(s).getChildAt(pos), pos, pos);
		Host.settle();
		assertEquals(s.getString(R.string.main_cp_delete_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(started());
		// After the deleted dialog, no screen starts and the results screen stays open.
		assertFalse(s.isFinishing());
	}
}
