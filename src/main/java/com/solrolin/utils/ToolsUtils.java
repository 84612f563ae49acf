/*
 * Mixed utilities used by the activity and the game layer: asset reading, locale-neutral
 * formatting, system queries (memory, screen, network, storage), runtime permission requests and a
 * ping runner. Asset helpers return null or false on failure rather than throwing. The system
 * queries that take no context read NativeHandleActivity.currentActivity, so they need the
 * activity to exist. ping collects command output into a StringBuffer through append and returns
 * it as a string.
 */
package com.solrolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.solrolin.hjlmzbz.NativeHandleActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class ToolsUtils {
	public static InputStream getAssetsFileStream(Context context, String fileName) {
		InputStream inputStream = null;
		try {
			// Returns null when the asset is missing, since the IOException is only logged.
			inputStream = context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	// 按 US 区域格式化字符串
	public static String StringFormat(String format, Object... args) {
		// Fixing Locale.US keeps a '.' decimal point, e.g. "%.2f" with 1.5 gives "1.50" on any
		// device locale.
		return String.format(Locale.US, format, args);
	}

	// /////////资源目录
	public static String getDllLibPath() {
		return NativeHandleActivity.getDllLibPath();
	}

	// ////////// 系统解析
	// 内存获取

	public static String getTotalMemory() {
		String memInfoPath = "/proc/meminfo";
		String memTotal = "";
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
			memTotal = bufferedReader.readLine();
			bufferedReader.close();
			// Takes the MemTotal entry of the first line and keeps its digits, e.g. "MemTotal:
			// 3881056 kB" gives "3881056".
			memTotal = memTotal.substring(memTotal.indexOf("MemTotal:"));
			memTotal = memTotal.replaceAll("[^0-9]+", "");
			int mem = Integer.parseInt(memTotal);
			// Divides by 1000, so 3881056 kB gives "3881"; on any exception the method returns
			// "-1".
			int m = mem / 1000;
			return m + "";
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
		return "-1";
	}

	// 屏幕尺寸获取
	public static String getScreenSize() {
		// Size of the default display in pixels, e.g. "1080x1920".
		int screenWidth = NativeHandleActivity.currentActivity.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = NativeHandleActivity.currentActivity.getWindowManager().getDefaultDisplay().getHeight();
		return screenWidth + "x" + screenHeight;
	}

	// 网络状态获取
	public static String getNetStauts() {
		String netStatus = "INVALID";
		// 获取手机的连接服务管理器，这里是连接管理器类
		ConnectivityManager cm = (ConnectivityManager) NativeHandleActivity.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			// Uses the integer type, not the type name; other connected types give "UNKNOW", and
			// no network gives "INVALID".
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// wifi
				netStatus = "WIFI";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				netStatus = "MOBILE";
				// 2G/3G
			} else {
				netStatus = "UNKNOW";
			}
		}
		return netStatus;
	}

	public static boolean isExternalStorageWriteable() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as writable; read-only and every other state give false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	public static void requestPermission(Activity activity, String... permissions) {
		int sdkVersion = activity.getApplicationInfo().targetSdkVersion;
		// Runtime requests apply only when both the device and the app target are API 23 or
		// higher; below that, permissions come from the manifest.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkVersion >= Build.VERSION_CODES.M) {
			ArrayList<String> requestedPermissions = new ArrayList<>();
			for (String permission : permissions) {
				int ret = ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission);
				// Collects only ungranted permissions, once each even if passed twice.
				if (ret != PackageManager.PERMISSION_GRANTED && !requestedPermissions.contains(permission)) {
					requestedPermissions.add(permission);
				}
			}

			if (requestedPermissions.size() > 0) {
				int requestCode = 321;
				// The outcome is delivered asynchronously to the activity's
				// onRequestPermissionsResult with this fixed request code.
				ActivityCompat.requestPermissions(activity, toStrArray(requestedPermissions), requestCode);
			}
		}
	}

	private static String[] toStrArray(ArrayList<String> list) {
		String array[] = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	// 检测权限是否允许
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		try {
			PackageManager pm = context.getPackageManager();
			// Asks the package manager whether this app's package holds the permission; any
			// exception yields false.
			int ret = pm.checkPermission(permission, context.getPackageName());
			if (ret == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * ping连接测试
	 */
	public static String StartPing(String ip, int count) {
		return ping(ip, count, new StringBuffer());
	}

	public static String ping(String ip, int count, StringBuffer result) {
		String rst = "";
		String cmd = "ping -c " + count + " " + ip;
		Process p = null;
		BufferedReader in = null;
		try {
			p = Runtime.getRuntime().exec(cmd);
			if (p == null) {
				append(result, "ping fail:process is null.");
				rst = result.toString();
				return rst;
			}

			in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String str = "";

			// Output is drained before waitFor, so the process never blocks on a full output pipe.
			while ((str = in.readLine()) != null) {
				append(result, str);
			}
			int status = p.waitFor();

			// Exit status 0 adds a success line after the output; any other status adds a failure
			// line.
			if (status == 0) {
				append(result, "exec cmd success:" + cmd);
			} else {
				append(result, "exec cmd fail.");
			}
			rst = result.toString();
		} catch (IOException e) {
			// On an exception the collected output is discarded and only a short failure word is
			// returned.
			rst = "run fail";
		} catch (InterruptedException e) {
			rst = "fail";
		} finally {
			if (p != null) {
				// Always releases the process and reader, whether the run succeeded or failed.
				p.destroy();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return rst;
	}

	private static void append(StringBuffer buffer, final String line) {
		// A null buffer is ignored, so lines are simply dropped.
		if (buffer != null) {
			buffer.append(line + "\n");
		}
	}

	public static final int BUFFER_LEN = 1024 * 16;// 16k的缓冲区

	public static boolean isExistInAssets(Context context, String path) {
		try {
			// Opening the asset is the existence test: a missing asset throws and the method
			// returns false.
			InputStream in = context.getAssets().open(path);
			if (in != null) {
				in.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String loadAssetsText(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			if (in != null) {
				// Copies the asset in 16K chunks into memory; a read or open failure returns null.
				byte[] buffer = new byte[BUFFER_LEN];
				int outSize = -1;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				while ((outSize = in.read(buffer)) != -1) {
					stream.write(buffer, 0, outSize);
				}

				stream.close();
				in.close();
				// Decodes the bytes with the platform default charset.
				return stream.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] loadAssetsData(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			if (in != null) {
				byte[] buffer = new byte[BUFFER_LEN];
				int outSize = -1;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				while ((outSize = in.read(buffer)) != -1) {
					stream.write(buffer, 0, outSize);
				}

				stream.close();
				in.close();
				// Returns the raw bytes of the whole asset, with no decoding, or null on failure.
				return stream.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
