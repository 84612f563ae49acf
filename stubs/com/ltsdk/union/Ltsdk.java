// Stand-in for the game SDK's single instance (sign-in and payments are not rebuilt). Once
// started it holds an id of its own, which destroy() drops.
package com.ltsdk.union;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

public class Ltsdk {
	private static final Ltsdk instance = new Ltsdk();
	private String uuid;

	public static Ltsdk getInstance() {
		return instance;
	}

	void start(Activity activity, String callbackObject) {
		uuid = UUID.randomUUID().toString();
		Log.d("Ltsdk", "started for " + activity.getClass().getName() + ", callbacks to " + callbackObject);
	}

	// Null before the SDK is started and after it is destroyed.
	public String getUuid() {
		return uuid;
	}

	public void destroy() {
		uuid = null;
		Log.d("Ltsdk", "destroyed");
	}
}
