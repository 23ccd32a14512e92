/*
 * Checks the My tab (tab 2), the video tab (tab 4) and the video results of a category picked on
 * NutSearch, on a fixed 360x760dp screen so that the rows laid out as children are predictable.
 * Test data comes from register(), which sends an app through the same MakeHttpRequest call the
 * Make tab uses; this puts each test's new apps first when the list is sorted newest first. Paging
 * is triggered by selecting a list's last row and settling pending work. Banner taps are checked
 * through the click counter at Nut_Click.jsp, and reading that counter also counts as a click.
 * Deleted apps are removed on the server with InfoHttpRequest before their row is tapped.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.InfoHttpRequest;
import kara.HomeNut.Util.MakeHttpRequest;

/** The My tab, the video tab and the video list of a searched category, against the stand-in server, on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MyVideoTest {

	static MainActivity main() {
		// A unique address gives every test a new user whose My tab starts empty.
		Host.agreedUser("e" + System.nanoTime() + "@test.example");
		return (MainActivity) Host.rest(Host.start(Intro.class));
	}

	/** Registers an app as the signed-in user, as the Make tab sends it; its title. */
	static String register(String cp, String cate, boolean open) {
		String title = "앱" + System.nanoTime();
		// SendToAppStepNoIntro takes no icon argument, so the icon is set in DataMng before the
		// call.
		DataMng.setIcon("icon_1.png");
		// The nanoTime suffix keeps every app URL distinct. The open flag becomes "Y" or "N".
		MakeHttpRequest.SendToAppStepNoIntro(cp, title, "http://a" + System.nanoTime() + ".example/", "설명", cate, open ? "Y" : "N");
		return title;
	}

	/** The click count of a banner after one more click (the stand-in counts each). */
	static int clicks(String b_idx) throws Exception {
		// Every non-digit is stripped from the reply, so a reply of {"result":"7"} gives 7.
		// Because this request is itself counted, a tap made between two calls raises the value by
		// 2.
		return Integer.parseInt(Jsoup.connect(CommonM.url_host + "/Nut_Click.jsp").data("nut_gubun", "BANNER").data("b_idx", b_idx)
				.post().text().replaceAll("\\D", ""));
	}

	/** The next screen that the app asked for, once what the last tap started has finished. */
	static Intent opened() {
		// The start is read only after settling, because the tap may queue work that starts the
		// screen later.
		Host.settle();
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void scrollToEnd(AbsListView list) {
		// Selecting the last position is what makes these lists request their next page.
		list.setSelection(list.getCount() - 1);
		Host.settle();
	}

	static View row(ListView list, int position, View recycled) {
		// Calls the adapter directly, either with no view or with a view that is being recycled,
		// so a test can check that binding resets per-row state such as the new badge.
		return list.getAdapter().getView(position, recycled, list);
	}

	/** Back on the My tab from the Make tab. */
	static NutMyListActivity myTabAgain(MainActivity main) {
		// Switching to tab 3 and back to tab 2 makes the My tab go through its return path, which
		// reloads the list. The caller checks that the same activity instance comes back.
		Host.tab(main, 3);
		return (NutMyListActivity) Host.tab(main, 2);
	}

	@Test
	public void myTabShowsOwnAppsNoticesBannersAndPages() {
		MainActivity main = main();
		NutMyListActivity my = (NutMyListActivity) Host.tab(main, 2);
		AbsListView grid = (AbsListView) my.findViewById(R.id.gridview1);
		assertEquals(0, grid.getCount());
		int[] notices = {R.id.notice_txt_1, R.id.notice_txt_2, R.id.notice_txt_3, R.id.notice_txt_4};
		for (int i = 0; i < 4; i++) assertEquals(AllArrayList.n_title.get(i), ((TextView) my.findViewById(notices[i])).getText());
		ViewFlipper flipper = (ViewFlipper) my.findViewById(R.id.viewFlipper);
		assertTrue(flipper.isFlipping());
		assertNotNull(flipper.getInAnimation());
		assertNotNull(flipper.getOutAnimation());

		String title = "";
		// Registers 31 apps, one more than a page of 30, so that the second page holds exactly
		// one. title keeps the newest app, which must appear on the first page.
		for (int i = 0; i < 31; i++) title = register("개인", "SNS", false);
		assertSame(my, myTabAgain(main));
		assertEquals(30, grid.getCount());
		assertTrue(Host.texts(my).contains(title));
		boolean[] notified = {false};
		// The observer is registered before the scroll, to prove that the adapter announces the
		// appended page. The count must go from 30 to 31.
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notified[0] = true;
			}
		});
		scrollToEnd(grid);
		assertTrue(notified[0]);
		assertEquals(31, grid.getCount());
	}

	@Test
	public void myTabOpensAppNoticeAndBannersByTarget() throws Exception {
		MainActivity main = main();
		String title = register("개인", "게임", true);
		NutMyListActivity my = myTabAgain(main);
		AbsListView grid = (AbsListView) my.findViewById(R.id.gridview1);
		// The user's only app sits at position 0.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent info = opened();
		assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(title, info.getStringExtra("nut_title"));

		Host.tap(my.findViewById(R.id.notice_txt_1));
		Intent board = opened();
		assertEquals(kara.HomeNut.More.BoardView.class.getName(), board.getComponent().getClassName());
		assertEquals(AllArrayList.n_idx.get(0), board.getStringExtra("idx"));

		// These are parallel arrays: index 0 is the top banner and indexes 1 to 3 are the three
		// banners in the list.
		String[] idx = {AllArrayList.top_b_idx, AllArrayList.b_idx.get(0), AllArrayList.b_idx.get(1), AllArrayList.b_idx.get(2)};
		String[] target = {AllArrayList.top_b_target, AllArrayList.b_target.get(0), AllArrayList.b_target.get(1), AllArrayList.b_target.get(2)};
		String[] url = {AllArrayList.top_b_url, AllArrayList.b_url.get(0), AllArrayList.b_url.get(1), AllArrayList.b_url.get(2)};
		int[] view = {R.id.banner_image_t, R.id.banner_image0, R.id.banner_image1, R.id.banner_image2};
		for (int i = 0; i < 4; i++) {
			int before = clicks(idx[i]);
			Host.tap(my.findViewById(view[i]));
			// The increase is 2: one for the tap and one for this clicks() call.
			assertEquals(before + 2, clicks(idx[i]));
			Intent in = opened();
			// The target decides what opens. INNER opens BannerView, whose WebView loads a URL
			// ending in b_idx that returns a non-empty page. OUT views the banner's URL. Any other
			// target opens MarketRequest for the top banner and ADVView for the others.
			if (target[i].equals("INNER")) {
				assertEquals(BannerView.class.getName(), in.getComponent().getClassName());
				WebView page = (WebView) Host.start(in).findViewById(R.id.webview);
				String loaded = shadowOf(page).getLastLoadedUrl();
				assertTrue(loaded.endsWith("b_idx=" + idx[i]));
				assertFalse(Jsoup.connect(loaded).get().text().isEmpty());
			} else if (target[i].equals("OUT")) {
				assertEquals(url[i], in.getDataString());
			} else {
				assertEquals((i == 0 ? kara.HomeNut.More.MarketRequest.class : ADVView.class).getName(), in.getComponent().getClassName());
			}
		}
	}

	@Test
	public void videoTabShowsListPagesAndOpensAppsAndBanners() throws Exception {
		MainActivity main = main();
		// Eleven apps is more than one page of 10, so scrolling to the end must add rows.
		for (int i = 0; i < 11; i++) register("동영상", "뉴스", true);
		NutVideoListActivity tv = (NutVideoListActivity) Host.tab(main, 4);
		assertTrue(((TextView) tv.findViewById(R.id.txt_6_1)).getText().toString().matches("전체 \\d+"));
		assertEquals(AllArrayList.n_title.get(6), ((TextView) tv.findViewById(R.id.chu_title_txt)).getText());
		assertTrue(((ViewFlipper) tv.findViewById(R.id.viewFlipper)).isFlipping());
		ListView list = (ListView) tv.findViewById(R.id.listview1);
		assertEquals(10, list.getCount());
		scrollToEnd(list);
		assertTrue(list.getCount() > 10);

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent info = opened();
		assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
		// A freshly bound row supplies the expected title, so the check compares against what the
		// adapter shows at position 0.
		assertEquals(text(row(list, 0, null), R.id.txt_nut_title), info.getStringExtra("nut_title"));

		int before = clicks(AllArrayList.tv_b_idx.get(0));
		Host.tap(tv.findViewById(R.id.banner_image0));
		assertEquals(before + 2, clicks(AllArrayList.tv_b_idx.get(0)));
		assertEquals(AllArrayList.tv_b_url.get(0), opened().getDataString());
	}

	@Test
	public void videoSortsAndDecidesTheNewBadgeForEachRow() {
		MainActivity main = main();
		String title = register("동영상", "연예", true);
		NutVideoListActivity tv = (NutVideoListActivity) Host.tab(main, 4);
		ListView list = (ListView) tv.findViewById(R.id.listview1);
		View fresh = row(list, 0, null);
		assertEquals(title, text(fresh, R.id.txt_nut_title));
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.image_new_icon).getVisibility());

		// txt_6_4 orders the rows by like count, highest first. The older app now at the top must
		// lose the new badge, even when bound into the recycled view of the newly registered row.
		Host.tap(tv.findViewById(R.id.txt_6_4));
		for (int i = 1; i < list.getCount(); i++)
			assertTrue(Integer.parseInt(text(row(list, i - 1, null), R.id.like_cnt)) >= Integer.parseInt(text(row(list, i, null), R.id.like_cnt)));
		View old = row(list, 0, null);
		assertEquals(View.INVISIBLE, old.findViewById(R.id.image_new_icon).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 0, fresh).findViewById(R.id.image_new_icon).getVisibility());

		// Back in newest-first order, the registered app returns to the top, and binding it into
		// the badge-less recycled view must turn the badge on again.
		Host.tap(tv.findViewById(R.id.txt_6_3));
		assertEquals(title, text(row(list, 0, null), R.id.txt_nut_title));
		assertEquals(View.VISIBLE, row(list, 0, old).findViewById(R.id.image_new_icon).getVisibility());
	}

	@Test
	public void goneVideoAppShowsDialogAndReloadsTheSortInFront() throws Exception {
		MainActivity main = main();
		String title = register("동영상", "금융", true);
		NutVideoListActivity tv = (NutVideoListActivity) Host.tab(main, 4);
		ListView list = (ListView) tv.findViewById(R.id.listview1);
		list.performItemClick(null, 0, 0);
		String idx = opened().getStringExtra("nut_idx");
		// One like is posted, so the app has a known like count before the list is sorted by
		// likes.
		Jsoup.connect(CommonM.url_host + "/Nut_Like.jsp").data("nut_idx", idx).data("ac_idx", DataMng.getAc_idx()).post();
		Host.tap(tv.findViewById(R.id.txt_6_4));
		String top = text(row(list, 0, null), R.id.txt_nut_title);
		int at = 0;
		while (!title.equals(text(row(list, at, null), R.id.txt_nut_title))) at++;
		InfoHttpRequest.HttpDeleteApp(idx);
		list.performItemClick(null, at, at);
		Host.settle();
		assertEquals("게시물이 삭제되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(opened());
		// After the deleted dialog, the list reloads in the order that was selected: the first row
		// is unchanged and the like sort label stays white.
		assertEquals(top, text(row(list, 0, null), R.id.txt_nut_title));
		assertEquals(Color.WHITE, ((TextView) tv.findViewById(R.id.txt_6_4)).getCurrentTextColor());
	}

	static NutVideoListActivityS search(MainActivity main, String cate) throws Exception {
		Host.tap(main.findViewById(R.id.imageview_find));
		NutSearch search = (NutSearch) Host.rest(main);
		// The search page's JavaScript bridge, registered as Android_Interface, is taken from the
		// WebView shadow and called as the page's script would call it. The section is set before
		// the category is confirmed.
		NutSearch.WebAppInterface bridge = (NutSearch.WebAppInterface) shadowOf((WebView) search.findViewById(R.id.wv)).getJavascriptInterface("Android_Interface");
		bridge.setSection("Video");
		bridge.NutCateOK(cate);
		return (NutVideoListActivityS) Host.rest(search);
	}

	@Test
	public void searchedVideoCategoryListsItsAppsPagesAndOpensThem() throws Exception {
		MainActivity main = main();
		// Registers 31 apps in one category and one in another. The results must page past 30, and
		// every row must open NutInfo with nut_category "18", so no row from the other category
		// appears.
		for (int i = 0; i < 31; i++) register("동영상", "육아", true);
		register("동영상", "모임", true);
		NutVideoListActivityS list = search(main, "18");
		ListView rows = (ListView) list.findViewById(R.id.listview1);
		assertEquals(30, rows.getCount());
		scrollToEnd(rows);
		assertTrue(rows.getCount() > 30);
		for (int i = 0; i < rows.getCount(); i++) {
			rows.performItemClick(null, i, i);
			Intent info = opened();
			assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
			assertEquals("18", info.getStringExtra("nut_category"));
		}
	}

	@Test
	public void goneAppInSearchedCategoryReloadsThatCategory() throws Exception {
		MainActivity main = main();
		register("동영상", "모임", true);
		// The app registered last is the newest, so it is expected at row 0 of the results.
		String gone = register("동영상", "모임", true);
		NutVideoListActivityS list = search(main, "17");
		ListView rows = (ListView) list.findViewById(R.id.listview1);
		int count = rows.getCount();
		rows.performItemClick(null, 0, 0);
		Intent info = opened();
		assertEquals(gone, info.getStringExtra("nut_title"));
		InfoHttpRequest.HttpDeleteApp(info.getStringExtra("nut_idx"));
		rows.performItemClick(null, 0, 0);
		Host.settle();
		assertEquals("게시물이 삭제되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(opened());
		// The deleted dialog reloads the same category, which now lists one app fewer.
		assertEquals(count - 1, rows.getCount());
	}

	@Test
	public void backOnMyAndVideoTabsAsksAndYesCloses() {
		MainActivity main = main();
		for (int tab : new int[] {2, 4}) {
			Activity shown = Host.tab(main, tab);
			shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(shown.getString(R.string.main_cp_exit_msg2), shadowOf(exit).getMessage().toString());
			// Tab 2 answers no and must stay open; tab 4 answers yes and must finish. Both tabs
			// must ask with the same message.
			exit.getButton(tab == 2 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
			Host.settle();
			assertEquals(tab == 4, shown.isFinishing());
		}
	}
}
