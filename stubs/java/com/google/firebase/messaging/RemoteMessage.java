// Stand-in for Firebase's push message, a service that is not rebuilt here: a push made from its
// data map, with no sender.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = data;
	}

	public String getFrom() {
		// Always null in this stub, unlike Firebase, where it gives the sender ID or the topic the
		// message was sent to.
		return null;
	}

	public Map<String, String> getData() {
		return data;
	}
}
