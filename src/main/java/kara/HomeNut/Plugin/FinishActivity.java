/*
 * An Activity subclass that adds no behavior of its own.
 */
package kara.HomeNut.Plugin;

import android.app.Activity;

public class FinishActivity extends Activity {
}
