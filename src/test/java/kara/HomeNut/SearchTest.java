/*
 * Drives search through shared helpers. search() opens MainActivity via CListTest.main, registers
 * any named apps through CListTest.newApp, taps the find icon and returns the NutSearch that
 * starts. page() fetches that page's script bridge, and searchWord() sets a word, runs it and
 * returns the NutSListActivity the closing search page opens. The tests check the asset loaded per
 * language, the result grid and its NutInfo extras, the no-result dialog, the reload after an app
 * is deleted, and section C categories with their banners. Apps a test adds must exist before find
 * is tapped, so they are registered first.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;
import kara.HomeNut.Util.VariableGS;

/** Search from MainActivity's find button: the search page (NutSearch), word results (NutSListActivity), C categories (NutCListActivityS). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static NutSearch search(String... newApps) {
		MainActivity main = CListTest.main();
		for (String title : newApps) CListTest.newApp(title);
		Host.tap(main.findViewById(R.id.imageview_find));
		return (NutSearch) Host.rest(main);
	}

	/** The page's Android_Interface, called as the page's script calls it. */
	static NutSearch.WebAppInterface page(NutSearch s) {
		// The search page's WebView has id R.id.wv, unlike the id used on other screens.
		return (NutSearch.WebAppInterface) shadowOf((WebView) s.findViewById(R.id.wv)).getJavascriptInterface("Android_Interface");
	}

	/**
	 * setSearchWord must come before SearchWrodExec. The finishing check shows the search page
	 * closes itself when it hands off to the list.
	 */
	static NutSListActivity searchWord(String word, String... newApps) {
		NutSearch s = search(newApps);
		page(s).setSearchWord(word);
		page(s).SearchWrodExec();
		assertTrue(s.isFinishing());
		return (NutSListActivity) Host.rest(s);
	}

	static String title(Activity a) {
		// Reads R.id.top_title_txt, the header that both result screens fill.
		return ((TextView) a.findViewById(R.id.top_title_txt)).getText().toString();
	}

	@Test
	public void findOpensTheSearchPageOfTheStoredLanguage() throws Exception {
		NutSearch s = search();
		WebView wv = (WebView) s.findViewById(R.id.wv);
		// The file name comes from DataMng.getLanguage(), so "KO" gives nut_search_KO.html.
		assertEquals("file:///android_asset/www/html/nut_search_" + DataMng.getLanguage() + ".html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(shadowOf(wv).getWebViewClient() instanceof NutSearch.webViewClient);
		// Both the KO and EN assets must contain every bridge call as "Android_Interface." plus
		// the name, so renaming a bridge method breaks both pages.
		for (String lang : new String[] {"KO", "EN"}) {
			try (InputStream in = s.getAssets().open("www/html/nut_search_" + lang + ".html")) {
				String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				for (String call : new String[] {"setSearchWord(", "SearchWrodExec()", "setSection(", "NutCateOK("})
					assertTrue(lang + " " + call, html.contains("Android_Interface." + call));
			}
		}
	}

	@Test
	public void wordSearchShowsMatchesAndACellOpensNutInfo() {
		NutSListActivity l = searchWord("맛집");
		// The word is also kept in VariableGS, and the title wraps it as "[맛집] 검색결과".
		assertEquals("맛집", VariableGS.getSearchWord());
		assertEquals("[맛집] 검색결과", title(l));
		AbsListView grid = (AbsListView) l.findViewById(R.id.gridview1);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("맛집지도", ((TextView) grid.getChildAt(0).findViewById(R.id.textpart)).getText().toString());
		// The click is followed by Host.settle before the started intent is read. The intent
		// carries nut_idx and nut_like_cnt as strings, here "6" and "31".
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.settle();
		Intent info = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(NutInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("6", info.getStringExtra("nut_idx"));
		assertEquals("31", info.getStringExtra("nut_like_cnt"));
	}

	@Test
	public void wordWithoutMatchGivesTheNoResultDialog() {
		// The nanoTime suffix gives a word nothing stored can match, so the list stays empty and
		// the alert_search_no dialog shows.
		NutSListActivity l = searchWord("없는말" + System.nanoTime());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(l.getString(R.string.alert_search_no), shadowOf(dialog).getMessage().toString());
		assertEquals(0, ((AbsListView) l.findViewById(R.id.gridview1)).getAdapter().getCount());
	}

	@Test
	public void goneAppReloadsTheSearchNotTheWholeCList() throws Exception {
		// The unique prefix means only the two apps added here, word+"가" and word+"나", can match.
		String word = "검색삭제" + System.nanoTime();
		NutSListActivity l = searchWord(word, word + "가", word + "나");
		AbsListView grid = (AbsListView) l.findViewById(R.id.gridview1);
		assertEquals(2, grid.getAdapter().getCount());
		// This first click only learns which app sits in cell 0. That app is then deleted on the
		// server with a Jsoup post to Nut_AppDel.jsp.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.settle();
		Intent gone = shadowOf(Host.app()).getNextStartedActivity();
		Jsoup.connect(CommonM.url_host + "/Nut_AppDel.jsp").data("nut_idx", gone.getStringExtra("nut_idx")).post();
		// Clicking the stale cell shows the deletion message and reloads the same search. The word
		// title stays and one cell is left, rather than the whole category list.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.settle();
		assertEquals("게시물이 삭제되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("[" + word + "] 검색결과", title(l));
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.settle();
		Intent kept = shadowOf(Host.app()).getNextStartedActivity();
		// The cell left is the other new app: its title starts with the word, its idx differs from
		// the deleted one, and it has no likes yet ("0").
		assertTrue(kept.getStringExtra("nut_title").startsWith(word));
		assertNotEquals(gone.getStringExtra("nut_idx"), kept.getStringExtra("nut_idx"));
		assertEquals("0", kept.getStringExtra("nut_like_cnt"));
	}

	@Test
	public void categoryInSectionCOpensTheCListOfThatCategoryWithItsBanners() {
		NutSearch s = search();
		// Section "C" is set before NutCateOK("5") so the value is taken as a category. The result
		// opens NutCListActivityS with the plain "검색결과" title.
		page(s).setSection("C");
		page(s).NutCateOK("5");
		NutCListActivityS cs = (NutCListActivityS) Host.rest(s);
		assertEquals("검색결과", title(cs));
		AbsListView list = (AbsListView) cs.findViewById(R.id.listview1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("우리병원", ((TextView) list.getChildAt(0).findViewById(R.id.txt_nut_title)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Host.settle();
		assertEquals("7", shadowOf(Host.app()).getNextStartedActivity().getStringExtra("nut_idx"));
		// banner_image0 opens BannerView with b_idx "31", while banner_image1 starts an intent
		// with its link as the data instead.
		Host.tap(cs.findViewById(R.id.banner_image0));
		Intent banner = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(BannerView.class.getName(), banner.getComponent().getClassName());
		assertEquals("31", banner.getStringExtra("b_idx"));
		Host.tap(cs.findViewById(R.id.banner_image1));
		assertEquals("http://event.example/c", shadowOf(Host.app()).getNextStartedActivity().getDataString());
	}
}
