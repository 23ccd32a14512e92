/*
 * Uses the package manager's launch intent rather than a fixed class, so it follows whatever the
 * manifest names. It relies on Host to start the activity, follow the app's own intents, and draw
 * the result.
 */
package kara.HomeNut;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users open it (`mvn test -Dtest=Launcher`, with the stand-in server running):
 * the manifest's MAIN/LAUNCHER activity, then each activity that the app starts, until it rests on a
 * screen. Prints that screen's class and visible texts, and draws it into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void launch() throws Exception {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Activity screen = Host.rest(Host.start(launch));
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : Host.texts(screen)) System.out.println("  " + text);
		// The relative path resolves against the test's working directory.
		Host.screenshot(screen, "target/screen.png");
	}
}
