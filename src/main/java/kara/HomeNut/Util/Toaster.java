/*
 * Shows toasts from any thread by posting the Toast call to a Handler on the main looper. A
 * context passed to the constructor is stored in a static field and used by every later static
 * call. If no context has been set, makeToast falls back to ChangePx.m_ctx's application context.
 */
package kara.HomeNut.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toaster {
    private static Context context;

    /**
     * Writes the shared static field, so the most recently created instance decides which context
     * all toasts use.
     */
    public Toaster(Context context){
        this.context = context;
    }

    public static void popLongToast(String message) {
        makeToast(message, Toast.LENGTH_LONG);
    }

    public static void popShortToast(String message) {
        makeToast(message, Toast.LENGTH_SHORT);
    }

    private static void makeToast(final String message, final int length) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the posted Runnable runs, not when it is queued.
                Toast.makeText(context != null ? context : ChangePx.m_ctx.getApplicationContext(), message, length).show();
            }
        });
    }

    public static void showToastInUiThread(final Context ctx, final String msg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
