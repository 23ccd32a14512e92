/*
 * Tests the second tab (NutCListActivity) inside a MainActivity reached through Intro for a new
 * user, comparing CArrayList's parallel lists with the rows and cells on screen. Apps that a test
 * needs are registered through MakeHttpRequest before the tab opens. Scrolling is done in small
 * settled steps so that page loads can finish between checks.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.function.Consumer;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.MakeHttpRequest;

/** The second tab (NutCListActivity) as MainActivity shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CListTest {

	static MainActivity main() {
		// Touch mode is set before any screen starts, so views behave as they do under a finger.
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		// A unique email on every call makes each test a new user, agreed through Host.agreedUser
		// before Intro runs.
		Host.agreedUser("c" + System.nanoTime() + "@test.example");
		return (MainActivity) Host.rest(Host.start(Intro.class));
	}

	/** The second tab, after the user registered public C apps of these titles as MakeCrop does. */
	static NutCListActivity ctab(String... newApps) {
		MainActivity main = main();
		// The apps are registered before the tab opens so that its first load already holds them,
		// newest first.
		for (String title : newApps) newApp(title);
		return (NutCListActivity) Host.tab(main, 1);
	}

	/** Its icon is one that the server has, as if the FTP upload had reached it. */
	static void newApp(String title) {
		DataMng.setIcon("icon_5.png");
		MakeHttpRequest.SendToAppStepNoIntro(Host.app().getString(R.string.makeapp_r_c), title, "http://new.example/",
				"new", Host.app().getString(R.string.main_cp_hotel), "Y");
	}

	static AbsListView list(NutCListActivity c) {
		return (AbsListView) c.findViewById(R.id.listview1);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsNewestCAppsWithCountNoticeAndRecommendations() {
		NutCListActivity c = ctab();
		String label = text(c.getWindow().getDecorView(), R.id.txt_6_1);
		assertTrue(label, label.matches("전체 \\d+"));
		// substring(3) drops "전체 " (two syllables and a space); for example, "전체 42" gives 42. The
		// total must exceed the first page of 10 rows.
		assertTrue(Integer.parseInt(label.substring(3)) > 10);
		assertEquals(10, list(c).getAdapter().getCount());
		// Regdate strings share one format, so string order matches date order; each date must be
		// no later than the one before it.
		for (int i = 1; i < 10; i++) assertTrue(CArrayList.nut_regdate.get(i - 1).compareTo(CArrayList.nut_regdate.get(i)) >= 0);
		assertEquals(CArrayList.nut_title.get(0), text(list(c).getChildAt(0), R.id.txt_nut_title));
		assertEquals(AllArrayList.n_title.get(5), text(c.getWindow().getDecorView(), R.id.chu_title_txt));
		AbsListView grid = (AbsListView) c.findViewById(R.id.gridview_chu);
		assertTrue(grid.getAdapter().getCount() > 0);
		assertEquals(CArrayList.Recomm_nut_title.get(0), text(grid.getChildAt(0), R.id.textpart));
	}

	@Test
	public void hitAndLatestResort() {
		NutCListActivity c = ctab();
		// txt_6_4 sorts the loaded rows by downloads. Counts are compared as numbers because, as
		// text, "9" would sort after "10".
		Host.tap(c.findViewById(R.id.txt_6_4));
		for (int i = 1; i < CArrayList.nut_idx.size(); i++)
			assertTrue(Integer.parseInt(CArrayList.nut_down_cnt.get(i - 1)) >= Integer.parseInt(CArrayList.nut_down_cnt.get(i)));
		assertEquals(CArrayList.nut_down_cnt.get(0), text(list(c).getChildAt(0), R.id.down_cnt));
		// txt_6_3 returns the list to newest first.
		Host.tap(c.findViewById(R.id.txt_6_3));
		for (int i = 1; i < CArrayList.nut_idx.size(); i++)
			assertTrue(CArrayList.nut_regdate.get(i - 1).compareTo(CArrayList.nut_regdate.get(i)) >= 0);
		assertEquals(CArrayList.nut_title.get(0), text(list(c).getChildAt(0), R.id.txt_nut_title));
	}

	/** Drags the list up, as a finger does, until its end; check sees each step. */
	static void scrollToEnd(AbsListView list, Consumer<AbsListView> check) {
		// The cap of 100 steps stops a list that never reports its end; each 60-pixel step is
		// settled so a page load can finish before check runs.
		for (int i = 0; i < 100 && list.canScrollList(1); i++) {
			list.scrollListBy(60);
			Host.settle();
			check.accept(list);
		}
	}

	@Test
	public void scrollingLoadsAndShowsTheNextPage() {
		AbsListView list = list(ctab());
		scrollToEnd(list, l -> { });
		assertTrue(CArrayList.nut_idx.size() > 10);
		// The last loaded row is also the last visible row, which shows that loaded pages reach
		// the adapter.
		assertEquals(CArrayList.nut_idx.size() - 1, list.getLastVisiblePosition());
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals(CArrayList.nut_title.get(CArrayList.nut_idx.size() - 1), text(last, R.id.txt_nut_title));
	}

	@Test
	public void aReturnToTheTabAppendsNoLoadedPageAgain() {
		MainActivity main = main();
		AbsListView list = list((NutCListActivity) Host.tab(main, 1));
		scrollToEnd(list, l -> { });
		int n = CArrayList.nut_idx.size();
		// Leaving the tab and returning, then a small scroll, gives the tab a chance to load
		// again; the count must not grow.
		Host.tab(main, 0);
		Host.tab(main, 1);
		list.scrollListBy(-60);
		Host.settle();
		assertEquals(n, CArrayList.nut_idx.size());
	}

	@Test
	public void newBadgeFollowsTheItemIntoRecycledRows() {
		AbsListView list = list(ctab("새기업앱" + System.nanoTime()));
		// The app registered just now heads the list and shows its badge.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_new_icon).getVisibility());
		scrollToEnd(list, l -> {
			for (int i = 0; i < l.getChildCount(); i++) {
				// On-screen row i is item firstVisible + i, and the first 10 characters of its
				// regdate are its day.
				String day = CArrayList.nut_regdate.get(l.getFirstVisiblePosition() + i).substring(0, 10);
				// An item from yesterday or today must show the badge, and one from two days back
				// must keep it INVISIBLE, so a recycled row must not carry a badge over.
				boolean fresh = !LocalDate.parse(day).isBefore(LocalDate.now().minusDays(1));
				assertEquals(day, fresh ? View.VISIBLE : View.INVISIBLE, l.getChildAt(i).findViewById(R.id.image_new_icon).getVisibility());
			}
		});
	}

	@Test
	public void rowAndRecommendedCellOpenNutInfo() {
		NutCListActivity c = ctab();
		AbsListView list = list(c);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent info = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(CArrayList.nut_idx.get(0), info.getStringExtra("nut_idx"));
		// The extras come from the same CArrayList index as the clicked row.
		assertEquals(CArrayList.nut_like_cnt.get(0), info.getStringExtra("nut_like_cnt"));
		AbsListView grid = (AbsListView) c.findViewById(R.id.gridview_chu);
		// A recommended cell takes its extras from the Recomm_ lists at the cell's index.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		info = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(CArrayList.Recomm_nut_idx.get(0), info.getStringExtra("nut_idx"));
		assertEquals(CArrayList.Recomm_nut_title.get(0), info.getStringExtra("nut_title"));
	}

	@Test
	public void noticeTitleOpensBoardView() {
		NutCListActivity c = ctab();
		Host.tap(c.findViewById(R.id.chu_title_txt));
		Intent board = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(kara.HomeNut.More.BoardView.class.getName(), board.getComponent().getClassName());
		// The C tab's notice is AllArrayList entry 5, opened with gu "TOP".
		assertEquals(AllArrayList.n_idx.get(5), board.getStringExtra("idx"));
		assertEquals("TOP", board.getStringExtra("gu"));
	}

	@Test
	public void goneAppGivesTheDeletedDialogAndAReload() throws Exception {
		String title = "사라질앱" + System.nanoTime();
		NutCListActivity c = ctab(title);
		int pos = CArrayList.nut_title.indexOf(title);
		// The app is deleted on the server directly, so the client lists still hold it when its
		// row is tapped.
		Jsoup.connect(CommonM.url_host + "/Nut_AppDel.jsp").data("nut_idx", CArrayList.nut_idx.get(pos)).post();
		AbsListView list = list(c);
		// getChildAt(pos) matches list position pos only while the first visible row is 0; the new
		// app is among the newest rows, so this holds.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		Host.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.main_cp_delete_msg), shadowOf(dialog).getMessage().toString());
		// No NutInfo screen starts for an app that is gone.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		// The tab reloads without the deleted app, so row 0 again matches the lists.
		assertFalse(CArrayList.nut_title.contains(title));
		assertEquals(CArrayList.nut_title.get(0), text(list.getChildAt(0), R.id.txt_nut_title));
	}
}
