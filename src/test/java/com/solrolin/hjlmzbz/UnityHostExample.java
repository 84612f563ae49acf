/*
 * Launches NativeHandleActivity with storage mounted and Wi-Fi active, then prints the result of
 * each static entry point on Kits, DeviceInfo, ToolsUtils and the activity. Where two classes
 * report the same fact, both are printed side by side. Toast, settings and install calls are read
 * back through Robolectric's shadows instead of a screen. The controller is torn down at the end.
 */
package com.solrolin.hjlmzbz;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.solrolin.utils.DeviceInfo;
import com.solrolin.utils.DeviceInfoTest;
import com.solrolin.utils.Kits;
import com.solrolin.utils.ToolsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric launches the activity as a device would, then this class calls each
 * public static once, as the game's scripts do, and prints what it gives.
 * Run: mvn -q test -Dtest=UnityHostExample [-Dhost=ADDRESS]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private static void print(String label, Object value) {
		System.out.println(label + ": " + value);
	}

	@Test
	public void run() {
		// The state is set before launch so the SD state reads mounted and writable comes out
		// true.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Both network readers then see a connected network named WIFI.
		DeviceInfoTest.network(ConnectivityManager.TYPE_WIFI, "WIFI");
		ActivityController<NativeHandleActivity> controller = Robolectric.buildActivity(NativeHandleActivity.class).setup();
		NativeHandleActivity activity = controller.get();

		print("device info", Kits.getDeviceInfo());
		print("dll path", NativeHandleActivity.getDllLibPath());
		print("persistent path", Kits.getPersistentDataPath());
		print("sd state", Kits.getSDState());
		print("sd path", Kits.getSDPath());
		print("writable", ToolsUtils.isExternalStorageWriteable());
		// DeviceInfo divides MemTotal kB by 1024 and ToolsUtils by 1000. So 8000000 kB prints as
		// 7812 here and as 8000 on the next line.
		print("memory (DeviceInfo, MB)", DeviceInfo.getTotalMemory());
		print("memory (ToolsUtils)", ToolsUtils.getTotalMemory());
		print("screen (DeviceInfo)", DeviceInfo.getScreenSize(activity));
		print("screen (ToolsUtils)", ToolsUtils.getScreenSize());
		print("network (DeviceInfo)", DeviceInfo.getNetWorkType(activity));
		print("network (ToolsUtils)", ToolsUtils.getNetStauts());
		print("uuid", DeviceInfo.getUUid(activity));
		print("country", DeviceInfo.getCountry(activity));
		print("language", DeviceInfo.getLanguage());
		print("operator", DeviceInfo.getSimOperator(activity));
		print("device id", DeviceInfo.getDeviceId(activity));
		print("model", DeviceInfo.getDeviceMode());
		print("os version", DeviceInfo.getOSVersion());
		print("apk path", Kits.getApkSrc());
		print("INTERNET granted", ToolsUtils.checkPermission(activity, "android.permission.INTERNET"));
		print("asset baidpush.cfg", ToolsUtils.loadAssetsText(activity, "baidpush.cfg"));
		print("StringFormat", ToolsUtils.StringFormat("%.2f MB", 1536 / 1024f));
		// The host comes from -Dhost and defaults to loopback. Two packets are sent by the host's
		// real ping command.
		print("ping", ToolsUtils.StartPing(System.getProperty("host", "127.0.0.1"), 2));
		Kits.showToast("Hello from the game");
		// The toast is posted to the main looper, so it must be idled before the shadow can see
		// the text.
		ShadowLooper.idleMainLooper();
		print("toast", ShadowToast.getTextOfLatestToast());
		Kits.openSetting();
		// getNextStartedActivity removes the intent it returns, so the next call sees only the
		// install intent.
		print("settings intent", shadowOf(activity).getNextStartedActivity());
		Kits.installAPK(activity.getExternalFilesDir(null) + "/update.apk");
		print("install intent", shadowOf(activity).getNextStartedActivity());

		// Teardown destroys the SDK and the shadowed process is marked killed, so the SDK-backed
		// values no longer hold afterwards.
		controller.pause().stop().destroy();
		print("closed", activity.isDestroyed());
	}
}
