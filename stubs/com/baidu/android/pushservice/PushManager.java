// Stand-in for the push service's client (the service can't be had here). It logs the API key
// that reached it, so that a run shows what the app handed on.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork loginType=" + loginType + " apiKey=" + apiKey);
	}
}
