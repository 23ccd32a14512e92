// Stand-in for the AdMob ad request, an ad service that is not rebuilt here.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * Ignores the id; AdMob records it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
