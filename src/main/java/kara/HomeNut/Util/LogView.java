/*
 * Holds process-wide static state: a shared list of activities and a string flag that starts as
 * "0".
 */
package kara.HomeNut.Util;

import android.app.Activity;

import java.util.ArrayList;

public class LogView {
	static public ArrayList<Activity> actList 		= new ArrayList<Activity>();
	static public String LogView 			= "0";
	
}
