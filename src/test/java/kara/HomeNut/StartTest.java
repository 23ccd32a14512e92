/*
 * Tests the start flow from Intro through consent to MainActivity and its tabs. main() registers a
 * fresh consented user and follows Intro to MainActivity. agree() runs Intro to NutAgree, answers
 * the account chooser with the given email, grants whatever was asked and reports it back. page()
 * checks nut_agree.html is loaded and returns its bridge. refused() runs the three start screens
 * against a blocking dialog. email() uses nanoTime so each test gets a new user, which tests that
 * compare ac_idx values depend on.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import kara.HomeNut.Util.AgreeHttpRequest;
import kara.HomeNut.Util.AllArrayList;
import kara.HomeNut.Util.DataMng;

/** The app's start: Intro, consent (NutAgree), the deny and device checks, MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static String email() {
		return "s" + System.nanoTime() + "@test.example";
	}

	static MainActivity main() {
		Host.agreedUser(email());
		return (MainActivity) Host.rest(Host.start(Intro.class));
	}

	/** The consent page as NutAgree shows it, once the user has picked an account and allowed the permissions. */
	static NutAgree agree(String email) {
		// With no consent stored, Intro finishes and starts NutAgree.
		Intro intro = Host.start(Intro.class);
		assertTrue(intro.isFinishing());
		NutAgree agree = (NutAgree) Host.rest(intro);
		ShadowActivity.IntentForResult chooser;
		while ((chooser = shadowOf(agree).getNextStartedActivityForResult()).requestCode != 3000) ;
		// The reply mimics an account picker: authAccount carries the email and accountType is
		// com.google.
		shadowOf(agree).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", email).putExtra("accountType", "com.google"));
		String[] asked = shadowOf(agree).getLastRequestedPermission().requestedPermissions;
		// Whatever NutAgree asked for is granted on the app shadow first. Then code 1000 is
		// reported with a new int array, whose zeros each equal PERMISSION_GRANTED.
		shadowOf(Host.app()).grantPermissions(asked);
		agree.onRequestPermissionsResult(1000, asked, new int[asked.length]);
		return agree;
	}

	static Object page(NutAgree agree) {
		WebView wv = (WebView) agree.findViewById(R.id.wv);
		assertEquals("file:///android_asset/www/html/nut_agree.html", shadowOf(wv).getLastLoadedUrl());
		return shadowOf(wv).getJavascriptInterface("Android_Interface");
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void firstLaunchShowsConsentAndAgreeingOpensMain() throws Exception {
		String email = email();
		NutAgree agree = agree(email);
		NutAgree.WebAppInterface bridge = (NutAgree.WebAppInterface) page(agree);
		String html;
		try (InputStream in = agree.getAssets().open("www/html/nut_agree.html")) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The HTML asset must mention each bridge method by name, or the page could not call it.
		for (String call : new String[] {"GetYakTxt_new1()", "GetYakTxt_new2()", "GetYakAgree1()", "GetYakAgree2()", "NutAgreeOK()"})
			assertTrue(call, html.contains(call));
		assertTrue(bridge.GetYakTxt_new1().startsWith("Privacy policy"));
		assertTrue(bridge.GetYakTxt_new2().startsWith("Terms of service"));
		// NutAgreeOK stores "OK" and the picked email through DataMng and then opens MainActivity.
		bridge.NutAgreeOK();
		assertEquals("OK", DataMng.getUserAgree());
		assertEquals(email, DataMng.getUserEmail());
		assertTrue(Host.rest(agree) instanceof MainActivity);
	}

	@Test
	public void consentPageWarnsUntilBothAreTicked() {
		NutAgree.WebAppInterface bridge = (NutAgree.WebAppInterface) page(agree(email()));
		// With nothing ticked, each agree call only shows its toast. The stored agreement is still
		// "" after both.
		bridge.GetYakAgree1();
		assertEquals("개인정보 취급방침에 동의하여야 합니다.", ShadowToast.getTextOfLatestToast());
		bridge.GetYakAgree2();
		assertEquals("서비스 이용약관에 동의하여야 합니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("", DataMng.getUserAgree());
	}

	@Test
	public void permissionsGrantedOnAnEarlierRunReadAsGranted() {
		// Permissions granted before Intro runs are read by the set*Permission calls, so each get*
		// gives "Y" and together they form "YYY".
		shadowOf(Host.app()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		NutAgree.WebAppInterface bridge = (NutAgree.WebAppInterface) page((NutAgree) Host.rest(Host.start(Intro.class)));
		bridge.setMDNPermission();
		bridge.setAccountPermission();
		bridge.setExternalStoragePermission();
		assertEquals("YYY", bridge.getMDNPermission() + bridge.getAccountPermission() + bridge.getExternalStoragePermission());
	}

	@Test
	public void consentTextsFollowTheLanguageAndAreEmptyWhenUnknown() {
		assertTrue(AgreeHttpRequest.GetYakTxt_n1("KO").startsWith("개인정보 취급방침"));
		assertTrue(AgreeHttpRequest.GetYakTxt_n2("KO").startsWith("서비스 이용약관"));
		// An unknown language code gives "" for the text.
		assertEquals("", AgreeHttpRequest.GetYakTxt_n1("XX"));
	}

	@Test
	public void launchWithConsentOpensMyTabWithBannersAndNotices() {
		MainActivity main = main();
		// After start, the current tab is index 2, the NutMyListActivity tab.
		assertEquals(2, main.getTabHost().getCurrentTab());
		Activity my = Host.tab(main, 2);
		assertTrue(my instanceof NutMyListActivity);
		// The expected start data is three banners with banner_2.png first, banner_1.png as the
		// top banner, and three tv URLs. There are at least seven notices, and the first one's
		// title is shown on the screen.
		assertEquals(3, AllArrayList.b_info.size());
		assertEquals("http://app-host.example:8511/img/banner_2.png", AllArrayList.b_info.get(0));
		assertEquals("http://app-host.example:8511/img/banner_1.png", AllArrayList.top_b_info);
		assertEquals(3, AllArrayList.tv_b_url.size());
		assertTrue(Host.texts(my).contains(AllArrayList.n_title.get(0)));
		assertTrue(AllArrayList.n_title.size() >= 7);
	}

	@Test
	public void eachUserKeepsOneAcIdx() {
		String email = email();
		Host.agreedUser(email);
		Host.rest(Host.start(Intro.class));
		// ac_idx is all digits. Clearing it and starting again must bring back the same value for
		// the same email, while a new email gets a different one.
		String first = DataMng.getAc_idx();
		assertTrue(first.matches("\\d+"));
		DataMng.setAc_idx("");
		Host.rest(Host.start(Intro.class));
		assertEquals(first, DataMng.getAc_idx());
		Host.agreedUser(email());
		Host.rest(Host.start(Intro.class));
		assertNotEquals(first, DataMng.getAc_idx());
	}

	@Test
	public void noNetworkShowsDialogWhoseButtonCloses() {
		Host.agreedUser(email());
		// The mobile network is marked DISCONNECTED, so Intro shows network_error_msg and starts
		// nothing until the positive button finishes it.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		Intro intro = Host.start(Intro.class);
		AlertDialog d = dialog();
		assertEquals(Host.app().getString(R.string.network_error_msg), shadowOf(d).getMessage().toString());
		assertNull(Host.next());
		Host.tap(d.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(intro.isFinishing());
	}

	/** Each start (Intro, PushIntro, ShortCutMove) shows the dialog, opens nothing, and its button closes the start. */
	static void refused(String message) {
		// Every start screen goes through the same check, so each blocked case covers all three.
		for (Class<? extends Activity> cls : Arrays.asList(Intro.class, PushIntro.class, ShortCutMove.class)) {
			Activity start = Host.start(cls);
			AlertDialog d = dialog();
			assertTrue(cls.getName(), d.isShowing());
			assertTrue(shadowOf(d).getMessage().toString().startsWith(message));
			assertNull(Host.next());
			Host.tap(d.getButton(AlertDialog.BUTTON_POSITIVE));
			assertTrue(start.isFinishing());
		}
	}

	@Test
	public void deniedNumberIsBlocked() {
		Host.agreedUser(email());
		// This is the line number the test expects to be refused with the deny message.
		shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821099990000");
		refused("고객님은 차단대상이므로 접근이 불가능합니다.");
	}

	@Test
	public void noEmailIsNotSupported() {
		// An empty email makes the device count as unsupported.
		Host.agreedUser("");
		refused("해당 단말기는 서비스를 지원하지 않습니다.");
	}

	@Test
	public void headerButtonsAndTabsOpenTheirScreens() {
		MainActivity main = main();
		Host.tap(main.findViewById(R.id.imageview_find));
		assertEquals(NutSearch.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		Host.tap(main.findViewById(R.id.imageview_more));
		assertEquals(MoreActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		Class<?>[] screens = {NutPListActivity.class, NutCListActivity.class, NutMyListActivity.class, MakeCrop.class, NutVideoListActivity.class};
		// Tabs 0 to 4 must open the screens array in this order.
		for (int i = 0; i < screens.length; i++) assertEquals(screens[i], Host.tab(main, i).getClass());
	}

	@Test
	public void shortCutMoveAndPushIntroRunTheStart() {
		// ShortCutMove started with ACTION_MAIN and a plain PushIntro intent must both reach
		// MainActivity and load three banners, each with a fresh user.
		for (Intent start : Arrays.asList(new Intent(Intent.ACTION_MAIN).setClass(Host.app(), ShortCutMove.class), new Intent(Host.app(), PushIntro.class))) {
			Host.agreedUser(email());
			assertTrue(Host.rest(Host.start(start)) instanceof MainActivity);
			assertEquals(3, AllArrayList.b_info.size());
		}
	}
}
