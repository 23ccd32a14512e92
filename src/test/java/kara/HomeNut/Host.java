/*
 * Drives the app's activities under Robolectric as the platform would. start installs a
 * main-thread StrictMode network policy and a proxy selector that enforces it for app code, builds
 * the activity through its controller, and settles the main looper and the AsyncTask pool. rest
 * follows the intents the app queues inside its own package, and tab embeds a TabActivity's
 * children by hand. texts and screenshot read back what a window shows. State lives in the
 * Robolectric application and in the weak TABS map keyed by TabActivity.
 */
package kara.HomeNut;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import dalvik.system.BlockGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import kara.HomeNut.Util.DataMng;

/**
 * The host's part for tests and the launcher: starts activities as Android would, lets the app's
 * background work and the network finish, and follows the activities that the app starts.
 */
public final class Host {
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private Host() {
	}

	/**
	 * Every helper reaches the application through this, so all of them share the one Robolectric
	 * made for the running test.
	 */
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Gives the app's requests Android's check of network use on the main thread, which a JVM
	 * lacks: every connection asks the proxy selector first, and this one asks the thread's
	 * StrictMode policy, as Android's sockets do, when the platform has called the app's code (a
	 * test's own request, or its direct call of the app's request code, runs as a worker would).
	 */
	static void checkNetworkOnMainThread() {
		// The previous selector is kept so the real proxy choice stays its own; the wrapper only
		// adds the check.
		ProxySelector platform = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Walking outward from the innermost frame, this turns true once a frame of the
				// app's own code outside Host has been seen.
				boolean app = false;
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					String name = frame.getClassName();
					// The pattern also matches nested and lambda classes of a test, such as
					// InfoTest$1. Reaching a test frame before any platform frame above app code
					// means the test called in directly, for example InfoTest.newApp calling
					// MakeHttpRequest, so no check is made.
					if (name.matches("kara\\.HomeNut\\.\\w+Test\\b.*")) break;
					if (app && name.startsWith("android.")) {
						// Reached when a platform frame sits above app code, as when
						// View.performClick runs an app listener. Under the policy that start
						// sets, this throws on the main thread; on a thread whose policy does not
						// detect network it has no effect.
						BlockGuard.getThreadPolicy().onNetwork();
						break;
					}
					// Host's own frames never count as app code, so a request reached only through
					// Host and platform frames is not checked.
					app |= name.startsWith("kara.HomeNut.") && !name.startsWith(Host.class.getName());
				}
				// The proxies returned are always the platform selector's.
				return platform.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				// Failures are passed on unchanged to the previous selector.
				platform.connectFailed(uri, address, e);
			}
		});
	}

	/** A user who has agreed before, chosen this e-mail and granted the phone permission. */
	public static void agreedUser(String email) {
		// Granted on the application's shadow, so the app's checks of these permissions succeed
		// without any prompt.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
		new DataMng(app());
		DataMng.setUserAgree("OK");
		DataMng.setMDNPermission("OK");
		DataMng.setUserEmail(email);
	}

	/** Runs the main looper until it and the AsyncTasks' threads have been quiet for a while. */
	public static void settle() {
		// The AsyncTask pool is cast to ThreadPoolExecutor to read its active count and queue.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// A 30 second cap keeps an app that is never quiet from hanging the test; settle then
		// returns without failing.
		long end = System.currentTimeMillis() + 30000;
		// Four quiet rounds in a row are needed, and any busy round resets the count to zero.
		// Example: busy, idle, idle, busy, then four idle rounds makes nine passes, about 450 ms.
		for (int quiet = 0; quiet < 4 && System.currentTimeMillis() < end; ) {
			// Runs every message posted to the main looper so far, including the onPostExecute
			// results that background tasks posted.
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
			try {
				// Gives the pool's threads time to pick up and finish work between checks.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Creates, starts, resumes and shows the activity that the intent names, then settles. A
	 * TabActivity's current tab is opened too, as its LocalActivityManager would.
	 */
	public static <T extends Activity> T start(Intent intent) {
		// The wrapper is installed only once. A default whose class comes from Host's class loader
		// is the one from an earlier start, so no second layer is stacked.
		if (ProxySelector.getDefault().getClass().getClassLoader() != Host.class.getClassLoader()) checkNetworkOnMainThread();
		// The policy that Android gives an app's main thread when it starts the app's process, as
		// it does to restore this screen alone; the app's code may lift it.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeathOnNetwork().build());
		// setup runs create, start, postCreate, resume and visible in that order.
		T activity = Host.<T>controller(intent).setup().get();
		settle();
		// Index -1 leaves the current tab selected and only opens its activity.
		if (activity instanceof TabActivity) tab((TabActivity) activity, -1);
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> controller(Intent intent) {
		try {
			// The intent must name a component. Its class is loaded by name and the same intent is
			// handed to the activity, so getIntent returns it.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(app(), cls));
	}

	/** The next activity that the app asked for, not yet started; null when none. */
	public static Intent next() {
		// Peeks without removing, so a later getNextStartedActivity or rest still sees the intent.
		return shadowOf(app()).peekNextStartedActivity();
	}

	/** Starts in turn each activity of the app that the app asks for; the last one, or from when none. */
	public static Activity rest(Activity from) {
		Activity current = from;
		// The loop stops at the first intent that is absent, names no component, or targets
		// another package, such as an implicit view or pick. That intent stays queued for the test
		// to inspect.
		for (Intent next; (next = next()) != null && next.getComponent() != null
				&& next.getComponent().getPackageName().equals(app().getPackageName()); ) {
			// The peeked intent is consumed first, so the next pass sees whatever the newly
			// started activity queued.
			shadowOf(app()).getNextStartedActivity();
			// start settles, so intents queued during the new activity's create and resume are
			// visible to the next pass.
			current = start(next);
		}
		return current;
	}

	/** Taps the view and lets what it starts finish. */
	public static void tap(View view) {
		view.performClick();
		settle();
	}

	/**
	 * For each TabActivity, the controllers of its tab activities already started, keyed by tab
	 * tag. The weak keys let a dropped TabActivity be collected together with its children.
	 */
	private static final Map<TabActivity, Map<String, ActivityController<Activity>>> TABS = new WeakHashMap<>();

	/**
	 * Selects a tab (index -1: the current one) and returns the activity it shows. Robolectric's
	 * TabHost embeds no activities, so this does the LocalActivityManager's part: it starts the
	 * tab's activity once, as a child of the TabActivity, shows its views in the tab content, and
	 * pauses the tab it leaves and resumes the one it shows again.
	 */
	public static Activity tab(TabActivity main, int index) {
		TabHost host = main.getTabHost();
		if (index >= 0) host.setCurrentTab(index);
		Map<String, ActivityController<Activity>> started = TABS.computeIfAbsent(main, k -> new HashMap<>());
		ViewGroup content = main.findViewById(android.R.id.tabcontent);
		// controller is the current tab's started child, or null on the first visit to that tab.
		ActivityController<Activity> shown = null, controller = started.get(host.getCurrentTabTag());
		for (ActivityController<Activity> c : started.values())
			if (content.getChildCount() > 0 && c.get().getWindow().getDecorView() == content.getChildAt(0)) shown = c;
		if (controller == null) {
			// The tab's content intent is read from the shadow tab spec.
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(host)).getCurrentTabSpec());
			controller = controller(spec.getContentAsIntent()).create();
			// The parent is set both by reflection and on the shadow, so getParent returns the
			// TabActivity; MakeTest relies on this to reach MainActivity.
			ReflectionHelpers.setField(controller.get(), "mParent", main);
			shadowOf(controller.get()).setParent(main);
			// The old child is paused before the new one resumes, so only one tab is resumed at a
			// time.
			if (shown != null) shown.pause();
			// Continues the lifecycle begun by create. visible is not called; the decor view is
			// attached to the tab content below instead.
			controller.start().postCreate(null).resume();
			started.put(host.getCurrentTabTag(), controller);
		} else if (shown != controller) {
			if (shown != null) shown.pause();
			controller.resume();
		}
		// Only one child's window is ever in the tab content; this detaches the window of the tab
		// being left.
		content.removeAllViews();
		content.addView(controller.get().getWindow().getDecorView());
		settle();
		return controller.get();
	}

	/** The texts that the activity's window shows. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Views that are invisible or gone are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// Empty texts are left out. The order is depth-first in child order, so the first entry is
		// the first visible text in the layout.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
	public static void screenshot(Activity activity, String file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A window that was never laid out has zero size, so 720 by 1280 is used; otherwise the
		// window keeps its own size.
		int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
		// Measuring and laying out at exactly that size gives draw bounds even for a window never
		// attached to a display.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
