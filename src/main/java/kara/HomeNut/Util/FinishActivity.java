/*
 * Closes running activities through the static instance fields that MainActivity, MarketRequest
 * and MarketRequestOK expose. Each helper does nothing when the field is null.
 */
package kara.HomeNut.Util;

import android.app.Activity;

import kara.HomeNut.MainActivity;
import kara.HomeNut.More.MarketRequest;
import kara.HomeNut.More.MarketRequestOK;

public class FinishActivity extends Activity{

	public static void MainActivityFinish(){
		MainActivity ma = MainActivity._MainActivity;
		
		if (ma != null && !ma.equals("")) {
			ma.finish();
		}
	}

	public static void MarketRequestFinish() {
		MarketRequest mr = (MarketRequest) MarketRequest._MarketRequest;
		
		if (mr != null && !mr.equals("")) {
			mr.finish();
		}
	}
	public static void MarketRequestOKFinish() {
		MarketRequestOK mrok = (MarketRequestOK) MarketRequestOK._MarketRequestOK;
		
		if (mrok != null && !mrok.equals("")) {
			mrok.finish();
		}
	}
	
}
