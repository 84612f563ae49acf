/*
 * Static helpers for the game layer that work through NativeHandleActivity.currentActivity:
 * toasts, opening settings, storage paths, APK install and device info. The no-argument methods
 * use currentActivity as their context, so they need NativeHandleActivity.onCreate to have run.
 * Device info is delegated to DeviceInfo.ToDesc.
 */
package com.solrolin.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.solrolin.hjlmzbz.NativeHandleActivity;

import java.io.File;

public class Kits {
	public static void showToast(final String text) {
		// Silently does nothing when no activity exists yet; otherwise the toast is posted to the
		// UI thread, so callers may be on any thread.
		if (NativeHandleActivity.currentActivity != null) {
			NativeHandleActivity.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(NativeHandleActivity.currentActivity, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 打开设置界面
	public static void openSetting() {
		openSetting(NativeHandleActivity.currentActivity);
	}

	// 打开设置界面
	public static void openSetting(Context ctx) {
		Intent intent;
		// API levels above 10 open the main settings screen; older ones open the wireless settings
		// component directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		// Needed because ctx may be a non-activity context, which can only start activities in a
		// new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	// SD状态
	public static String getSDState() {
		return Environment.getExternalStorageState(); // 获取SD状态
	}

	// SD路径
	public static String getSDPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		String sdRoot = sdDir.getPath() + File.separator; // SD根目录

		return sdRoot;
	}

	// 获取持久化数据目录
	public static String getPersistentDataPath() {
		String dir = null;
		try {
			// Throws a NullPointerException if currentActivity is unset or external storage is
			// unavailable; the catch leaves dir null so the fallback applies.
			File externalFilesDir = NativeHandleActivity.currentActivity.getExternalFilesDir(null);
			dir = externalFilesDir.getAbsolutePath();
		} catch (Exception e) {
			Log.d("debug", e.toString());
		}

		if (dir == null) {
			// Falls back to the app's internal files directory, e.g. "/data/data/<package>/files".
			dir = "/data/data/" + NativeHandleActivity.currentActivity.getPackageName() + "/files";
		}
		// 打印路径
		Log.d("debug", dir);

		return dir;
	}

	// 安装APK文件
	public static void installAPK(String apkName) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Views a file: URI with the APK MIME type, which hands the file to the system installer.
		installIntent.setDataAndType(Uri.fromFile(new File(apkName)), "application/vnd.android.package-archive");
		NativeHandleActivity.currentActivity.startActivity(installIntent);
	}

	// 获取当前apk的路径
	public static String getApkSrc() {
		String apkSrc = null;
		try {
			// Returns the installed APK's path, or null if the lookup throws.
			apkSrc = NativeHandleActivity.currentActivity.getApplicationInfo().sourceDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkSrc;
	}


	public static String getDeviceInfo() {
		return getDeviceInfoPrivate(NativeHandleActivity.currentActivity);
	}

	public static String getDeviceInfoPrivate(Context ctx) {
		return DeviceInfo.ToDesc(ctx);
	}
}
