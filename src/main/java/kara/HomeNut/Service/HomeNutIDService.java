/*
 * When Firebase refreshes this install's messaging token, fetches the new token and only logs it.
 */
package kara.HomeNut.Service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class HomeNutIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
    	String regId = FirebaseInstanceId.getInstance().getToken();
    	Log.d("DDDDD", "regid : " + regId);
    }   
}
