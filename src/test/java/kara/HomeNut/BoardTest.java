/*
 * Drives the More screens under Robolectric against the server at CommonM.url_host. Each test
 * opens a tile on a MoreActivity from MoreTest.more, follows each started screen with Host.rest,
 * and checks views, toasts, dialogs and the next intent. Page bodies are read by fetching the
 * WebView's last URL with Jsoup. Tests that need a failing network swap the host through
 * MoreTest.offline and restore it in a finally block, because url_host is a static that every
 * later test uses.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import FB.AES.AES;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kara.HomeNut.More.BoardActivity;
import kara.HomeNut.More.BoardView;
import kara.HomeNut.More.MarketRequest;
import kara.HomeNut.More.MarketRequestOK;
import kara.HomeNut.More.QNAView;
import kara.HomeNut.More.QuestView;
import kara.HomeNut.More.QuestViewInquire;
import kara.HomeNut.Pay.PayIntent;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;

/** Notices, FAQ and terms (BoardActivity, BoardView), Q&A (QuestView, QNAView, QuestViewInquire) and the market request, from MoreActivity's tiles. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	/** The text of the page that the screen's WebView loaded. */
	static String page(Activity a) throws Exception {
		// Robolectric's WebView records loaded URLs without fetching them, so the page is fetched
		// again here; this needs the server to be reachable.
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		return Jsoup.connect(url).get().text();
	}

	/** The screen opened by tapping the list's row. */
	static Activity row(Activity a, int list, int position) {
		ListView l = (ListView) a.findViewById(list);
		// The row's view, position and id are passed, with the id equal to the position.
		l.performItemClick(l.getChildAt(position), position, position);
		// The row click only sends an intent; Host.rest yields the screen it started, which the
		// caller casts.
		return Host.rest(a);
	}

	static void edit(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void yes() {
		// Clicks the positive button, then calls Host.settle, which callers rely on before they
		// check what the click caused.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
	}

	@Test
	public void noticeAndFaqListTheirEntriesAndARowOpensItsPage() throws Exception {
		MoreActivity more = MoreTest.more();
		BoardActivity board = (BoardActivity) MoreTest.open(more, R.id.noti_btn);
		assertEquals(more.getString(R.string.more_notice), MoreTest.text(board, R.id.top_notify_text));
		ListView list = (ListView) board.findViewById(R.id.notice_list);
		// The server holds two notices, so row index 1 opens the second one, whose page must carry
		// its own text.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Scheduled maintenance", CListTest.text(list.getChildAt(0), R.id.notice_title));
		assertEquals("2026-10-20", CListTest.text(list.getChildAt(0), R.id.notice_regdate));
		BoardView view = (BoardView) row(board, R.id.notice_list, 1);
		assertEquals("공지사항", MoreTest.text(view, R.id.noti_detail_top_basket_text));
		assertTrue(page(view).contains("Version 2.00 released"));

		// The FAQ reuses BoardActivity; only the header and the entries differ.
		BoardActivity faq = (BoardActivity) MoreTest.open(more, R.id.question_btn);
		assertEquals(more.getString(R.string.more_faq), MoreTest.text(faq, R.id.top_notify_text));
		assertTrue(page(row(faq, R.id.notice_list, 0)).contains("How do I make an app?"));
	}

	@Test
	public void termsTileOpensEntry80InKoreanElse197() throws Exception {
		MoreActivity more = MoreTest.more();
		// The language is not Korean yet, so the tile must open entry 197.
		BoardView en = (BoardView) MoreTest.open(more, R.id.yak_btn);
		assertEquals("이용약관", MoreTest.text(en, R.id.noti_detail_top_basket_text));
		assertTrue(shadowOf((WebView) en.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("?BBS_idx=197"));
		assertTrue(page(en).contains("Terms of use"));
		// setLanguage changes what the next tile opening loads; the Korean case is checked only by
		// its page text.
		DataMng.setLanguage("KO");
		assertTrue(page(MoreTest.open(more, R.id.yak_btn)).contains("제1조 (목적)"));
	}

	@Test
	public void noticeTitlesOfTheListTabsOpenTheirNotice() throws Exception {
		MainActivity main = CListTest.main();
		// Tab 2 is the My tab and tab 1 is the C tab; their notice titles are AllArrayList.n_title
		// entries 0 and 5.
		Activity my = Host.tab(main, 2);
		Host.tap(my.findViewById(R.id.notice_txt_1));
		BoardView view = (BoardView) Host.rest(my);
		assertEquals("TOP", view.getIntent().getStringExtra("gu"));
		assertEquals("[내용보기]", MoreTest.text(view, R.id.noti_detail_top_basket_text));
		assertTrue(page(view).contains(AllArrayList.n_title.get(0)));
		Activity c = Host.tab(main, 1);
		Host.tap(c.findViewById(R.id.chu_title_txt));
		assertTrue(page(Host.rest(c)).contains(AllArrayList.n_title.get(5)));
	}

	@Test
	public void qnaListsTheUsersQuestionsNewestFirstPagesOnScrollAndOpensOne() throws Exception {
		MoreActivity more = MoreTest.more();
		// Posts 21 questions straight to the server, with email, category and content
		// AES-encrypted and ac_idx in plain, so the list holds one more question than its first
		// page of 20.
		for (int i = 1; i <= 21; i++)
			Jsoup.connect(CommonM.url_host + "/Nut_QnaWriteOK_n1.jsp").data("nut_email", AES.encrypt(DataMng.getUserEmail()), "q_cate", AES.encrypt("기타"),
					"q_content", AES.encrypt("질문 " + i), "ac_idx", DataMng.getAc_idx()).post();
		QuestView q = (QuestView) MoreTest.open(more, R.id.ask_btn);
		ListView list = (ListView) q.findViewById(R.id.q_list);
		// The first page holds 20 questions, newest first, so question 21 heads it and question 1
		// waits for the next page.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("질문 21", CListTest.text(list.getChildAt(0), R.id.q_title));
		assertEquals(DataMng.getUserEmail(), CListTest.text(list.getChildAt(0), R.id.q_email));
		// Selecting the last row reaches the end of the list, which loads the next page; the
		// settle lets that page arrive.
		list.setSelection(19);
		Host.settle();
		assertEquals(21, list.getAdapter().getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// The row click only records an intent; the QNAView is built from it here so its lifecycle
		// can be driven through the controller.
		ActivityController<QNAView> c = Robolectric.buildActivity(QNAView.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
		Host.settle();
		assertEquals("[내용보기]", MoreTest.text(c.get(), R.id.noti_detail_top_basket_text));
		assertTrue(page(c.get()).contains("질문 21"));
		// After a full stop and restart the screen must still work, and its close button must
		// still finish it.
		c.pause().stop().restart().start().resume();
		Host.tap(c.get().findViewById(R.id.notice_detail_close_btn));
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void aSentQuestionIsStoredAndListedWhenTheListOpensAgain() throws Exception {
		MoreActivity more = MoreTest.more();
		QuestView q = (QuestView) MoreTest.open(more, R.id.ask_btn);
		// A fresh user starts with no questions.
		assertEquals(0, ((ListView) q.findViewById(R.id.q_list)).getAdapter().getCount());
		Host.tap(q.findViewById(R.id.new_q_write_btn));
		QuestViewInquire form = (QuestViewInquire) Host.rest(q);
		((Spinner) form.findViewById(R.id.cate_spin)).setSelection(2);
		edit(form, R.id.ask_edit, "앱이 멈춰요\n다시 켜도 같아요");
		Host.tap(form.findViewById(R.id.write_complete_btn));
		// Sending finishes the list screen at once, before the dialog is answered, so reopening
		// the tile builds a fresh list.
		assertTrue(q.isFinishing());
		assertEquals(form.getString(R.string.alert_quest_text), shadowOf(dialog()).getMessage().toString());
		yes();
		assertTrue(form.isFinishing());

		QuestView again = (QuestView) MoreTest.open(more, R.id.ask_btn);
		ListView list = (ListView) again.findViewById(R.id.q_list);
		assertEquals(1, list.getAdapter().getCount());
		// The content keeps its line break through the round trip, and the row shows the whole
		// text as its title.
		assertEquals("앱이 멈춰요\n다시 켜도 같아요", CListTest.text(list.getChildAt(0), R.id.q_title));
		String page = page(row(again, R.id.q_list, 0));
		// The page text is passed as the failure message so that a failure shows what the page
		// held.
		assertTrue(page, page.contains(form.getResources().getStringArray(R.array.selected)[2]) && page.contains("다시 켜도 같아요"));
	}

	@Test
	public void aQuestionThatCannotBeSentStaysInTheForm() {
		QuestView q = (QuestView) MoreTest.open(MoreTest.more(), R.id.ask_btn);
		Host.tap(q.findViewById(R.id.new_q_write_btn));
		QuestViewInquire form = (QuestViewInquire) Host.rest(q);
		edit(form, R.id.ask_edit, "앱이 멈춰요");
		// offline returns the working host so the finally block can restore it even if the tap
		// throws.
		String host = MoreTest.offline();
		try {
			Host.tap(form.findViewById(R.id.write_complete_btn));
		} finally {
			CommonM.url_host = host;
		}
		assertEquals(form.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());
		// Both the form and the list stay open, so the typed question is not lost.
		assertFalse(form.isFinishing() || q.isFinishing());
	}

	@Test
	public void marketScreensWithoutTheServerShowNoSuccessAndDoNotCrash() {
		MoreActivity more = MoreTest.more();
		MarketRequest m = (MarketRequest) MoreTest.open(more, R.id.market_btn);
		Host.tap(m.findViewById(R.id.new_q_write_btn));
		yes();
		MarketRequestOK ok = (MarketRequestOK) Host.rest(m);
		// The email keeps its prefilled value, and the other three fields get "x" so validation
		// passes and the send is attempted.
		for (int f : new int[] {R.id.mdn_edit, R.id.app_edit, R.id.ask_edit}) edit(ok, f, "x");
		String host = MoreTest.offline();
		try {
			Host.tap(ok.findViewById(R.id.write_complete_btn));
			assertEquals(ok.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());
			// A null Host.next() means no screen started, so no payment follows a failed send.
			assertTrue(Host.next() == null && !ok.isFinishing());
			// Opening the tile again while still offline must still show the confirmation dialog,
			// so the failed send left nothing blocked.
			MarketRequest again = (MarketRequest) MoreTest.open(more, R.id.market_btn);
			Host.tap(again.findViewById(R.id.new_q_write_btn));
			assertTrue(dialog().isShowing());
		} finally {
			CommonM.url_host = host;
		}
	}

	@Test
	public void marketRequestIsAskedSentAndLeadsToPayment() throws Exception {
		MarketRequest m = (MarketRequest) MoreTest.open(MoreTest.more(), R.id.market_btn);
		assertEquals("앱 장터 / 홍보 신청", MoreTest.text(m, R.id.top_q_text));
		assertEquals("홍보 신청하기", MoreTest.text(m, R.id.new_q_write_btn));
		assertEquals("앱 장터 등록 / 홍보 신청 안내", MoreTest.text(m, R.id.q_text_title));
		assertTrue(MoreTest.text(m, R.id.q_text).startsWith("만든 앱을 널리 알려 보세요."));
		Host.tap(m.findViewById(R.id.new_q_write_btn));
		// Declining the question starts no screen.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(Host.next());
		Host.tap(m.findViewById(R.id.new_q_write_btn));
		yes();
		MarketRequestOK ok = (MarketRequestOK) Host.rest(m);
		assertEquals("앱 장터 / 홍보 신청", MoreTest.text(ok, R.id.top_inqure_text));
		assertEquals(DataMng.getUserEmail(), MoreTest.text(ok, R.id.email_edit));
		assertTrue(((EditText) ok.findViewById(R.id.ask_edit)).getHint().toString().startsWith("홍보하고 싶은 내용을"));
		edit(ok, R.id.mdn_edit, "01012345678");
		edit(ok, R.id.app_edit, "꽃배달");
		edit(ok, R.id.ask_edit, "기사 홍보");
		Host.tap(ok.findViewById(R.id.write_complete_btn));
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("신청이 접수되었습니다."));
		yes();
		// Accepting the receipt dialog starts PayIntent with an empty nut_idx and a fixed title,
		// which PayIntent then shows as not paid.
		Intent pay = Host.next();
		assertEquals(PayIntent.class.getName(), pay.getComponent().getClassName());
		assertEquals("", pay.getStringExtra("nut_idx"));
		assertEquals("언론기사홍보", pay.getStringExtra("nut_title"));
		assertTrue(m.isFinishing() && ok.isFinishing());
	}

	@Test
	public void closeButtonsAndBackFinishEachScreen() {
		MoreActivity more = MoreTest.more();
		// Each pair is a tile and the close button of the screen it opens; the terms tile opens a
		// BoardView, whose close button has its own id.
		int[][] screens = {{R.id.noti_btn, R.id.btn_close}, {R.id.yak_btn, R.id.notice_detail_close_btn}, {R.id.ask_btn, R.id.btn_close},
				{R.id.market_btn, R.id.btn_close}};
		for (int[] s : screens) {
			Activity a = MoreTest.open(more, s[0]);
			Host.tap(a.findViewById(s[1]));
			assertTrue(a.getLocalClassName(), a.isFinishing());
		}
		Activity q = MoreTest.open(more, R.id.ask_btn);
		Host.tap(q.findViewById(R.id.new_q_write_btn));
		Activity form = Host.rest(q);
		Host.tap(form.findViewById(R.id.btn_close));
		// Closing a child form must leave the list or request screen beneath it open.
		assertTrue(form.isFinishing() && !q.isFinishing());
		MarketRequest m = (MarketRequest) MoreTest.open(more, R.id.market_btn);
		Host.tap(m.findViewById(R.id.new_q_write_btn));
		yes();
		Activity ok = Host.rest(m);
		Host.tap(ok.findViewById(R.id.btn_close));
		assertTrue(ok.isFinishing() && !m.isFinishing());
		for (Activity a : new Activity[] {q, m}) {
			// Both down and up are sent because the back key acts on a complete press.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void emptyQuestionIsRefusedWithItsToast() {
		QuestView q = (QuestView) MoreTest.open(MoreTest.more(), R.id.ask_btn);
		Host.tap(q.findViewById(R.id.new_q_write_btn));
		QuestViewInquire form = (QuestViewInquire) Host.rest(q);
		Host.tap(form.findViewById(R.id.write_complete_btn));
		// With nothing typed, the form shows this toast and sends nothing, and the list behind it
		// stays open.
		assertEquals(form.getString(R.string.more_qna_toast_1), ShadowToast.getTextOfLatestToast());
		assertFalse(q.isFinishing());
	}

	@Test
	public void marketFormRefusesEachEmptyFieldWithItsToast() {
		MarketRequest m = (MarketRequest) MoreTest.open(MoreTest.more(), R.id.market_btn);
		Host.tap(m.findViewById(R.id.new_q_write_btn));
		AlertDialog ask = dialog();
		yes();
		MarketRequestOK ok = (MarketRequestOK) Host.rest(m);
		int[] fields = {R.id.mdn_edit, R.id.app_edit, R.id.email_edit, R.id.ask_edit};
		String[] toasts = {"연락처를 입력하세요.", "어플명을 입력해 주세요.", "이메일을 입력해 주세요.", "기타사항을 입력해 주세요."};
		for (int i = 0; i < 4; i++) {
			// Each round blanks one field and fills the others, including the prefilled email, so
			// only field i can fail validation.
			for (int f : fields) edit(ok, f, f == fields[i] ? "" : "x");
			Host.tap(ok.findViewById(R.id.write_complete_btn));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// The refusal also moves focus to the empty field.
			assertTrue(ok.findViewById(fields[i]).isFocused());
		}
		assertFalse(ok.isFinishing());
		// The latest dialog is still the opening question, so no receipt dialog appeared in any
		// round.
		assertSame(ask, dialog());
	}
}
