/*
 * Checks ToolsUtils' helpers: system readers that parallel DeviceInfo's, permission checks and
 * requests, a real ping run on the host, asset reading, and locale-fixed formatting. The asset
 * test needs baidpush.cfg among the app's assets with a key= line in it. The ping test needs the
 * host's ping command.
 */
package com.solrolin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;

import com.solrolin.hjlmzbz.NativeHandleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ToolsUtilsTest {
	private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
	private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void systemInfo() throws Exception {
		NativeHandleActivity activity = Robolectric.buildActivity(NativeHandleActivity.class).setup().get();
		// This reader divides by 1000, not 1024: 8000000 kB gives "8000" here against 7812 from
		// DeviceInfo.
		assertEquals(String.valueOf(DeviceInfoTest.memTotalKb() / 1000), ToolsUtils.getTotalMemory());
		android.view.Display display = activity.getWindowManager().getDefaultDisplay();
		// The size is the default display's width and height, read through the window manager.
		assertEquals(display.getWidth() + "x" + display.getHeight(), ToolsUtils.getScreenSize());

		DeviceInfoTest.network(ConnectivityManager.TYPE_WIFI, "WIFI");
		assertEquals("WIFI", ToolsUtils.getNetStauts());
		DeviceInfoTest.network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		assertEquals("MOBILE", ToolsUtils.getNetStauts());
		DeviceInfoTest.network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
		// Unlike DeviceInfo, a connected network of another type gives "UNKNOW"; only no network
		// gives "INVALID".
		assertEquals("UNKNOW", ToolsUtils.getNetStauts());
		DeviceInfoTest.network(0, null);
		assertEquals("INVALID", ToolsUtils.getNetStauts());
	}

	@Test
	public void requestPermissionAsksEachMissingOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With READ granted, asking for READ, WRITE, WRITE requests WRITE once: granted
		// permissions are skipped and duplicates dropped.
		shadowOf(app).grantPermissions(READ);
		ToolsUtils.requestPermission(activity, READ, WRITE, WRITE);
		assertEquals(Arrays.asList(WRITE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

		Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
		// Grants live on the application, so the new activity sees both as granted and no request
		// is made.
		shadowOf(app).grantPermissions(WRITE);
		ToolsUtils.requestPermission(granted, READ, WRITE);
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void checkPermissionFollowsManifest() {
		// The result follows the manifest: INTERNET is declared, CAMERA is not.
		assertTrue(ToolsUtils.checkPermission(app, "android.permission.INTERNET"));
		assertFalse(ToolsUtils.checkPermission(app, "android.permission.CAMERA"));
	}

	@Test
	public void pingReportsOutputAndResult() {
		// The result holds the command's output followed by a trailer naming the command that ran.
		String out = ToolsUtils.StartPing("127.0.0.1", 1);
		assertTrue(out, out.contains("1 packets transmitted"));
		assertTrue(out, out.endsWith("exec cmd success:ping -c 1 127.0.0.1\n"));

		StringBuffer buffer = new StringBuffer();
		// An empty host makes the command fail, and the trailer says so.
		assertTrue(ToolsUtils.ping("", 1, buffer).endsWith("exec cmd fail.\n"));
	}

	@Test
	public void assetsAreReadAndMissingOnesGiveNothing() throws Exception {
		try (InputStream in = ToolsUtils.getAssetsFileStream(app, "baidpush.cfg")) {
			assertNotNull(in);
		}
		assertTrue(ToolsUtils.isExistInAssets(app, "baidpush.cfg"));
		String text = ToolsUtils.loadAssetsText(app, "baidpush.cfg");
		assertTrue(text.contains("key="));
		// The raw bytes match the text's bytes in the default charset.
		assertArrayEquals(text.getBytes(), ToolsUtils.loadAssetsData(app, "baidpush.cfg"));

		// A missing asset gives null from every reader instead of an exception.
		assertNull(ToolsUtils.getAssetsFileStream(app, "missing.cfg"));
		assertFalse(ToolsUtils.isExistInAssets(app, "missing.cfg"));
		assertNull(ToolsUtils.loadAssetsText(app, "missing.cfg"));
		assertNull(ToolsUtils.loadAssetsData(app, "missing.cfg"));
	}

	@Test
	public void stringFormatUsesUsLocale() {
		Locale old = Locale.getDefault();
		// Under the German locale the default would print "1,5"; "1.5 x" shows the US locale is
		// used.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("1.5 x", ToolsUtils.StringFormat("%.1f %s", 1.5, "x"));
		} finally {
			Locale.setDefault(old);
		}
	}
}
