// Stand-in for the game SDK's entry point for the engine: it starts the SDK for an activity.
// The two flags are taken as given; the stand-in has no use for them.
package com.ltsdk.union;

import android.app.Activity;

public class LtsdkUnity {
	public static void init(Activity activity, boolean flag1, boolean flag2, String callbackObject) {
		Ltsdk.getInstance().start(activity, callbackObject);
	}
}
