/*
 * Tests the push path. push() puts title, content, target and param into a data map and hands it
 * to a newly created HomeNutMsgService as a RemoteMessage. It then reads back the notifications
 * posted through the NotificationManager shadow. The tests check the channel, the texts and which
 * activity a tap opens for each target: MAKE and QNA go through PushIntro, NOTI opens
 * HomeNutPushInfo, and other or null targets post nothing. The last test checks that a token
 * refresh logs the token under tag DDDDD.
 */
package kara.HomeNut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import kara.HomeNut.Service.HomeNutIDService;
import kara.HomeNut.Util.CommonM;
import kara.HomeNut.Util.DataMng;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Returns every notification posted so far in the test, not only the one for this push. A new
	 * service instance is built and created on each call.
	 */
	private static List<Notification> push(String target) {
		Map<String, String> data = new HashMap<>();
		data.put("title", "홈넛 소식");
		data.put("content", "새 앱이 등록되었습니다");
		data.put("target", target);
		data.put("param", "1");
		Robolectric.buildService(HomeNutMsgService.class).create().get().onMessageReceived(new RemoteMessage(data));
		return shadowOf(Host.app().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/**
	 * Takes the intent saved inside the notification's contentIntent and gives its component's
	 * class name, which is the activity a tap would launch.
	 */
	private static String tapTarget(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void makeAndQnaPushesNotifyAndStartTheAppThroughPushIntro() {
		Host.agreedUser("push@mail.example");
		Notification n = push("MAKE").get(0);
		assertEquals("HOMENUT", n.getChannelId());
		assertEquals("홈넛 소식", shadowOf(n).getContentTitle());
		assertEquals("새 앱이 등록되었습니다", shadowOf(n).getContentText());
		assertEquals(PushIntro.class.getName(), tapTarget(n));
		// Besides the tap intent, the test expects Host.next() to report PushIntro and Host.rest
		// to land on MainActivity from there.
		assertEquals(PushIntro.class.getName(), Host.next().getComponent().getClassName());
		assertEquals(MainActivity.class, Host.rest(null).getClass());

		assertEquals(PushIntro.class.getName(), tapTarget(push("QNA").get(0)));
		assertEquals(PushIntro.class.getName(), Host.next().getComponent().getClassName());
	}

	@Test
	public void notiPushOpensThePushPageWhoseCallsGetTheUser() throws Exception {
		Host.agreedUser("noti@mail.example");
		// ac_idx and the MDN are stored before the push so the page bridge has values to hand back
		// in the asserts below.
		DataMng.setAc_idx("7");
		DataMng.setUserMdn("01012345678");
		assertEquals(HomeNutPushInfo.class.getName(), tapTarget(push("NOTI").get(0)));
		Activity info = Host.rest(null);
		assertEquals(HomeNutPushInfo.class, info.getClass());

		WebView web = info.findViewById(R.id.webview);
		assertEquals(CommonM.url_host + "/mo_kmx_more2.jsp", shadowOf(web).getLastLoadedUrl());
		// The bridge is fetched under "Android_Interface", the name the page's script uses, and
		// its getters are called directly as that script would.
		HomeNutPushInfo.WebAppInterface page =
				(HomeNutPushInfo.WebAppInterface) shadowOf(web).getJavascriptInterface("Android_Interface");
		assertEquals("7", page.getAcIdx());
		assertEquals("noti@mail.example", page.getUserEmail());
		assertEquals("01012345678", page.getUserMDN());

		// A URL off the app host is claimed (true) and sent to the browser as ACTION_VIEW. One
		// more started activity is then taken off the queue so the final assertNull sees only what
		// the in-host case starts.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/a"));
		Intent browser = Host.next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/a", browser.getDataString());
		shadowOf(Host.app()).getNextStartedActivity();
		// A URL under url_host is loaded in the same WebView, so nothing new is started.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CommonM.url_host + "/Nut_BoardView.jsp");
		assertEquals(CommonM.url_host + "/Nut_BoardView.jsp", shadowOf(web).getLastLoadedUrl());
		assertNull(Host.next());
	}

	@Test
	public void otherOrMissingTargetsShowNothing() {
		Host.agreedUser("other@mail.example");
		// "ETC" and a null target both leave the notification list empty and start no activity.
		assertTrue(push("ETC").isEmpty());
		assertTrue(push(null).isEmpty());
		assertNull(Host.next());
	}

	@Test
	public void newTokenIsReadAndLogged() {
		Robolectric.buildService(HomeNutIDService.class).create().get().onTokenRefresh();
		// The stub FirebaseInstanceId gives one token per process, so reading it here gives the
		// same string the service logged.
		String token = FirebaseInstanceId.getInstance().getToken();
		boolean logged = false;
		// Scans every DDDDD entry. The |= keeps logged true once any message equals "regid : " +
		// token.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DDDDD")) logged |= item.msg.equals("regid : " + token);
		assertTrue(logged);
	}
}
