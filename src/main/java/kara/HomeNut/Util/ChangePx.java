/*
 * Scales a size given for a screen of density 2.0 to the current screen, using a Context that the
 * constructor stores statically. An instance must be constructed before Change_px is called, since
 * Change_px reads m_ctx for every system service lookup.
 */
package kara.HomeNut.Util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class ChangePx {
	/**
	 * Static, so each new ChangePx replaces the Context that every later call uses.
	 */
	public static Context m_ctx; //context 얻어오기

	public ChangePx(Context ctx) {
		m_ctx = ctx;
	} //컨스트럭트

	public static int Change_px(int int_value) { //px의값을 얻어오기

		int result = 0;

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) m_ctx .getSystemService(m_ctx.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		
		float tmp = (float)160 / (float)densityDpi;
		// Dividing by densityDpi/160 here and multiplying by the display density inside
		// applyDimension roughly cancel, leaving int_value truncated to whole pixels.
		result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, int_value * tmp, m_ctx.getResources().getDisplayMetrics());
		
		//해상도 구하기.
		DisplayMetrics metrics = new DisplayMetrics(); 
		((WindowManager)m_ctx.getSystemService(m_ctx.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics); 
		
		// Example at 480 dpi (density 3.0): 30 becomes 30 * 160 / 480 = 10 dp, then 30 px after
		// applyDimension, then 30 * 1.5 = 45.
		result = (int)(result * ((metrics.density/2.0f)));
		
		if(metrics.heightPixels < metrics.heightPixels){
			result = (result * metrics.heightPixels)/metrics.heightPixels;
		}
		
		return result;
	}
}
