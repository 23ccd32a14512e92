/*
 * Reports whether the Wi-Fi or the mobile data network is both available and connected, asking the
 * system connectivity service about one network type per check. A missing service or any exception
 * during the lookup gives false rather than an error.
 */
package kara.HomeNut.Plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckWifi3G {
	public static boolean IsWifiAvailable(Context ctx) {  
		
	    ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (connManager == null) return false;  
	    try {  
	        // getNetworkInfo can give null when the device lacks this network type; the catch
	        // below turns that into false.
	        NetworkInfo network = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	        return network.isAvailable() && network.isConnected();  
	    } catch (Exception e) {  
	        return false;  
	    }  
	}
	
	public static boolean Is3GAvailable(Context ctx) {  
		
	    ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (connManager == null) return false;  
	    try {  
	        NetworkInfo network = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
	        return network.isAvailable() && network.isConnected();  
	    } catch (Exception e) {  
	        return false;  
	    }  
}
}
