// Stand-in for Firebase's token-refresh service, a service that is not rebuilt here: the host calls
// onTokenRefresh() when a new push token is issued.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
