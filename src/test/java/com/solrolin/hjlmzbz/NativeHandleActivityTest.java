/*
 * Drives NativeHandleActivity through Robolectric's lifecycle and checks what its start-up leaves
 * behind: the static currentActivity and persistentDataPath fields, the storage permission
 * request, the key handed to PushManager, and the Ltsdk id that setup creates and teardown clears.
 * Most tests start from launch(). pushedKey() first plants a config file, then reads the key back
 * out of the last PushManager log line. Each launch overwrites the static fields, so every
 * assertion reads them right after the launch it is about.
 */
package com.solrolin.hjlmzbz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PermissionInfo;
import android.os.Process;
import android.util.Log;

import com.garsario.deadwar.gpen.Manifest;
import com.ltsdk.union.Ltsdk;
import com.solrolin.utils.Kits;
import com.solrolin.utils.ToolsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeHandleActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start, resume and visible in order, so the activity's whole start-up
	 * has run when this returns.
	 */
	private NativeHandleActivity launch() {
		return Robolectric.buildActivity(NativeHandleActivity.class).setup().get();
	}

	/**
	 * A null cfg writes nothing, so the launch sees only what is already in the external files
	 * dir. The key is whatever follows "apiKey=" in the logged line, e.g. "startWork loginType=N
	 * apiKey=abc123" gives "abc123"; the +7 skips the seven characters of "apiKey=" itself.
	 */
	private String pushedKey(String cfg) throws Exception {
		File file = new File(app.getExternalFilesDir(null), "baidpush.cfg");
		if (cfg != null) {
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(cfg);
			}
		}
		assertNotNull(launch());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushManager");
		// ShadowLog keeps every entry for the tag, including those from earlier launches in the
		// same test, so only the newest one belongs to this launch.
		String msg = logs.get(logs.size() - 1).msg;
		return msg.substring(msg.indexOf("apiKey=") + 7);
	}

	/**
	 * The external files dir is null here, which sends the activity down its fallback data path.
	 */
	public static class NoExternalStorage extends NativeHandleActivity {
		@Override
		public File getExternalFilesDir(String type) {
			return null;
		}
	}

	@Test
	public void launchPublishesActivityAndDataPath() {
		NativeHandleActivity activity = launch();
		String path = app.getExternalFilesDir(null).getAbsolutePath();
		assertSame(activity, NativeHandleActivity.currentActivity);
		assertEquals(path, NativeHandleActivity.persistentDataPath);
		assertEquals(path, Kits.getPersistentDataPath());

		// The second launch overwrites the static path left by the first, and with no external dir
		// it lands under /data/data/<package>/files.
		Robolectric.buildActivity(NoExternalStorage.class).setup();
		assertEquals("/data/data/" + app.getPackageName() + "/files", NativeHandleActivity.persistentDataPath);
	}

	@Test
	public void startRequestsStoragePermissions() {
		ShadowActivity.PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
		// The request code and both storage permissions are fixed by the activity; a change there
		// must be matched here.
		assertEquals(321, request.requestCode);
		assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), Arrays.asList(request.requestedPermissions));
	}

	@Test
	public void pushKeyComesFromAssetsUnlessDataPathHasCfg() throws Exception {
		// With no cfg file the key comes from the assets, which yields an empty key here. A cfg
		// with a key= line overrides it. A cfg without one gives the text "null".
		assertEquals("", pushedKey(null));
		assertEquals("abc123", pushedKey("key=abc123\n"));
		assertEquals("null", pushedKey("other=1\n"));
	}

	@Test
	public void startInitialisesSdkAndCloseDestroysIt() {
		ActivityController<NativeHandleActivity> controller = Robolectric.buildActivity(NativeHandleActivity.class).setup();
		// 36 is the length of a UUID's string form, so setup has started the SDK and given it an
		// id.
		assertEquals(36, Ltsdk.getInstance().getUuid().length());

		// Tearing down destroys the SDK, which drops its id, and kills the app's own process;
		// ShadowProcess records that kill instead of performing it.
		controller.pause().stop().destroy();
		assertNull(Ltsdk.getInstance().getUuid());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitFinishesAndExitsWithZero() {
		NativeHandleActivity activity = launch();
		// The status lives in an array so the anonymous SecurityManager can write it; -1 shows if
		// checkExit never ran.
		final int[] status = {-1};
		SecurityManager old = System.getSecurityManager();
		// checkPermission does nothing, so installing and later restoring the manager is allowed.
		// checkExit records the code and throws, so System.exit hands control back to the test as
		// a SecurityException instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			activity.Exit();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals(0, status[0]);
		} finally {
			// Restoring in finally keeps this manager from reaching later tests, even when an
			// assertion fails.
			System.setSecurityManager(old);
		}
		// Exit() must call finish() before System.exit, because the exception stops it at the exit
		// call.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void manifestDeclaresPushPermission() throws Exception {
		// The permission named by Manifest.permission.YourPackageName must be declared by this
		// app's own package.
		PermissionInfo info = app.getPackageManager().getPermissionInfo(Manifest.permission.YourPackageName, 0);
		assertEquals(app.getPackageName(), info.packageName);
	}

	@Test
	public void dllLibPathIsUnderDataPath() {
		launch();
		// The DLL path is built from the data path set at launch, so launch() has to run first.
		String expected = NativeHandleActivity.persistentDataPath + "/Resources/Stream/AssemblyDll/";
		assertEquals(expected, NativeHandleActivity.getDllLibPath());
		assertEquals(expected, ToolsUtils.getDllLibPath());
	}
}
