/*
 * Checks Kits' static helpers, which act through NativeHandleActivity.currentActivity. launch()
 * runs before each test so that field is set. The tests then read toasts, started intents, storage
 * state and the device-info JSON back through Robolectric's shadows.
 */
package com.solrolin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.ltsdk.union.Ltsdk;
import com.solrolin.hjlmzbz.NativeHandleActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KitsTest {
	private NativeHandleActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(NativeHandleActivity.class).setup().get();
	}

	@Test
	public void toastShowsOnlyWithActivity() {
		Kits.showToast("hello");
		// The toast is posted to the main looper; idling runs it so the shadow records it.
		ShadowLooper.idleMainLooper();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		// Clearing the static makes showToast show nothing, so the count stays at the one toast
		// shown before.
		NativeHandleActivity.currentActivity = null;
		Kits.showToast("again");
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void openSettingStartsSettingsInNewTask() {
		Kits.openSetting();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_SETTINGS, intent.getAction());
		// The flag is tested bitwise because the intent may carry other flags as well.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void sdCardStateAndPath() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.MEDIA_MOUNTED, Kits.getSDState());
		assertTrue(ToolsUtils.isExternalStorageWriteable());
		// The SD path is the external storage directory with a trailing separator.
		assertEquals(Environment.getExternalStorageDirectory().getPath() + File.separator, Kits.getSDPath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// Read-only media counts as mounted but not writable.
		assertFalse(ToolsUtils.isExternalStorageWriteable());
	}

	@Test
	public void installApkStartsInstallerOnFile() {
		Kits.installAPK("/sdcard/update.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The data is a file URI built from the given path, typed as an APK package.
		assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void apkSrcIsSourceDir() {
		assertEquals(activity.getApplicationInfo().sourceDir, Kits.getApkSrc());
	}

	@Test
	public void deviceInfoIsOneJsonObject() throws Exception {
		DeviceInfoTest.network(ConnectivityManager.TYPE_WIFI, "WIFI");
		JSONObject json = new JSONObject(Kits.getDeviceInfo());
		// The uuid key carries the id the SDK received when the activity was set up.
		assertEquals(Ltsdk.getInstance().getUuid(), json.getString("uuid"));
		assertEquals("WIFI", json.getString("netState"));
		// Memory is stored as a number, kB / 1024, not as text.
		assertEquals(DeviceInfoTest.memTotalKb() / 1024, json.getInt("memory"));
		assertEquals(DeviceInfo.getScreenSize(activity), json.getString("screenSize"));
		// Exactly ten keys: adding or dropping a field breaks this.
		assertEquals(10, json.length());
	}
}
