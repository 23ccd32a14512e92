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

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.MakeHttpRequest;

/** The second tab (NutCListActivity) as MainActivity shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CListTest {

	static MainActivity main() {
		Host.agreedUser("c" + System.nanoTime() + "@test.example");
		return (MainActivity) Host.rest(Host.start(Intro.class));
	}

	/** The second tab, after the user registered public C apps of these titles as MakeCrop does. */
	static NutCListActivity ctab(String... newApps) {
		MainActivity main = main();
		for (String title : newApps) newApp(title);
		return (NutCListActivity) Host.tab(main, 1);
	}

	static void newApp(String title) {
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
		assertTrue(Integer.parseInt(label.substring(3)) > 10);
		assertEquals(10, list(c).getAdapter().getCount());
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
		Host.tap(c.findViewById(R.id.txt_6_4));
		for (int i = 1; i < CArrayList.nut_idx.size(); i++)
			assertTrue(Integer.parseInt(CArrayList.nut_down_cnt.get(i - 1)) >= Integer.parseInt(CArrayList.nut_down_cnt.get(i)));
		assertEquals(CArrayList.nut_down_cnt.get(0), text(list(c).getChildAt(0), R.id.down_cnt));
		Host.tap(c.findViewById(R.id.txt_6_3));
		for (int i = 1; i < CArrayList.nut_idx.size(); i++)
			assertTrue(CArrayList.nut_regdate.get(i - 1).compareTo(CArrayList.nut_regdate.get(i)) >= 0);
		assertEquals(CArrayList.nut_title.get(0), text(list(c).getChildAt(0), R.id.txt_nut_title));
	}

	@Test
	public void scrollingLoadsAndShowsTheNextPage() {
		NutCListActivity c = ctab();
		AbsListView list = list(c);
		list.setSelection(9);
		Host.settle();
		assertTrue(list.getAdapter().getCount() > 10);
		list.setSelection(list.getAdapter().getCount() - 1);
		Host.settle();
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals(CArrayList.nut_title.get(list.getAdapter().getCount() - 1), text(last, R.id.txt_nut_title));
	}

	@Test
	public void newBadgeFollowsTheItemIntoRecycledRows() throws Exception {
		NutCListActivity c = ctab("새기업앱" + System.nanoTime());
		AbsListView list = list(c);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_new_icon).getVisibility());
		list.setSelection(9);
		Host.settle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			int days = CommonM.DateCha(CArrayList.nut_regdate.get(list.getFirstVisiblePosition() + i));
			boolean fresh = days == 0 || days == -1;
			assertEquals(fresh ? View.VISIBLE : View.INVISIBLE, list.getChildAt(i).findViewById(R.id.image_new_icon).getVisibility());
		}
	}

	@Test
	public void rowAndRecommendedCellOpenNutInfo() {
		NutCListActivity c = ctab();
		AbsListView list = list(c);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent info = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(CArrayList.nut_idx.get(1), info.getStringExtra("nut_idx"));
		assertEquals(CArrayList.nut_like_cnt.get(1), info.getStringExtra("nut_like_cnt"));
		AbsListView grid = (AbsListView) c.findViewById(R.id.gridview_chu);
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
		assertEquals(AllArrayList.n_idx.get(5), board.getStringExtra("idx"));
		assertEquals("TOP", board.getStringExtra("gu"));
	}

	@Test
	public void goneAppGivesTheDeletedDialogAndAReload() throws Exception {
		String title = "사라질앱" + System.nanoTime();
		NutCListActivity c = ctab(title);
		int pos = CArrayList.nut_title.indexOf(title);
		Jsoup.connect(CommonM.url_host + "/Nut_AppDel.jsp").data("nut_idx", CArrayList.nut_idx.get(pos)).post();
		AbsListView list = list(c);
		list.performItemClick(list.getChildAt(pos), pos, pos);
		Host.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.main_cp_delete_msg), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertFalse(CArrayList.nut_title.contains(title));
		assertEquals(CArrayList.nut_title.get(0), text(list.getChildAt(0), R.id.txt_nut_title));
	}
}
