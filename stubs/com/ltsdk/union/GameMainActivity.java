// Stand-in for the game SDK's base activity (the SDK can't be had here). It runs the two hooks
// that the game's activity overrides once it is created: the permission request, then the
// game's own start.
package com.ltsdk.union;

import android.app.Activity;
import android.os.Bundle;

public class GameMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPermissions();
		Initialize();
	}

	protected void requestPermissions() {
	}

	protected void Initialize() {
	}
}
