/*
 * Gathers device facts (identifiers, carrier, country, language, model, screen, OS version, memory
 * and network type) as strings, substituting "unknow" or similar placeholders when a query fails
 * or returns null. Each getter stands alone and catches its own exceptions. ToDesc calls all of
 * them plus the SDK's own uuid and packs the results into one JSON object for the caller. The
 * network helpers map the active connection to one of three int codes and then to a name.
 */
package com.solrolin.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ltsdk.union.Ltsdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	private static final String LOG_TAG = "DeviceInfo";

	// 网络类型
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_MOBILE = 1;
	public static final int NETWORKTYPE_WIFI = 2;

	/**
	 * Derives a stable identifier from three device values, so a missing one only changes the
	 * result rather than failing.
	 */
	public static String getUUid(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "unknow";
		try {
			deviceId = tm.getDeviceId();
			if (deviceId == null) {
				deviceId = "unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (deviceId == null) {
				deviceId = "unknow";
			}
		}
		String simSerial = "unknow";
		try {
			simSerial = tm.getSimSerialNumber();
			if (simSerial == null) {
				simSerial = "unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (simSerial == null) {
				simSerial = "unknow";
			}
		}

		String androidId = "unknow";
		try {
			androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId == null) {
				androidId = "unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (androidId == null) {
				androidId = "unknow";
			}
		}

		String uuid = "-1";
		try {
			// The most significant 64 bits come from the Android ID hash; the least significant
			// combine the device-ID hash shifted left 32 with the SIM serial hash. Two devices
			// with equal inputs get equal UUIDs.
			UUID deviceUuid = new UUID(androidId.hashCode(), (long) deviceId.hashCode() << 32 | simSerial.hashCode());
			uuid = deviceUuid.toString();
		} catch (Exception e) {

		}
		// "-1" is returned only if building the UUID throws.
		Log.d(LOG_TAG, "UUid = " + uuid);
		return uuid;
	}

	// 获取国家码
	public static String getCountry(Context ctx) {
		String country;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// If the SIM has no country, or the query throws, for example because there is no
			// telephony service, the locale's country is used instead.
			country = tm.getSimCountryIso().toUpperCase();
			// An empty SIM country string, which can occur when there is no SIM, falls back to the
			// locale's country.
			if (country.length() == 0) {
				country = getDefaultCountry(ctx);
			}
			Log.d(LOG_TAG, "Country = " + country);
		} catch (Exception e) {
			e.printStackTrace();
			country = getDefaultCountry(ctx);
		}
		return country;
	}

	protected static String getDefaultCountry(Context ctx) {
		// Reads the configuration locale, e.g. a device set to en_US gives "US".
		Locale locale = ctx.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		Log.d(LOG_TAG, "Country = " + country);
		return country;
	}

	// 语言
	public static String getLanguage() {
		String language = "zh";
		try {
			// Returns the ISO code of the default locale, e.g. "en"; "zh" is the fallback.
			language = Locale.getDefault().getLanguage();
			if (language == null) {
				language = "zh";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (language == null) {
				language = "zh";
			}
		}
		return language;
	}

	// 手机运营商
	public static String getSimOperator(Context ctx) {
		String simOperator = "unknow";
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// The SIM operator is the MCC+MNC numeric string; an empty string passes through
			// unchanged.
			simOperator = tm.getSimOperator();
			if (simOperator == null) {
				simOperator = "unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (simOperator == null) {
				simOperator = "unknow";
			}
		}

		return simOperator;
	}

	// 机器码或UUID
	public static String getDeviceId(Context ctx) {
		String deviceId = "unknow";
		try {
			// Uses the Android ID rather than a telephony ID, so no phone permission is needed
			// here.
			deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null) {
				deviceId = "unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (deviceId == null) {
				deviceId = "unknow";
			}
		}
		return deviceId;
	}

	// 机型
	public static String getDeviceMode() {
		String deviceMode = "unknow";
		try {
			deviceMode = Build.MODEL;
			if (deviceMode == null) {
				deviceMode = "unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (deviceMode == null) {
				deviceMode = "unknow";
			}
		}
		return deviceMode;
	}

	// 屏幕分辨率
	public static String getScreenSize(Context ctx) {
		String screenSize = "unknow";
		try {
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			// Width and height are in pixels for the current orientation, e.g. "1080x1920".
			screenSize = dm.widthPixels + "x" + dm.heightPixels;
			if (screenSize == null) {
				screenSize = "unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (screenSize == null) {
				screenSize = "unknow";
			}
		}

		return screenSize;
	}

	// 操作系统版本
	public static String getOSVersion() {
		String osVer = "Android-unknow";
		try {
			// Gives only the release string, e.g. "10", without an "Android-" prefix; the prefix
			// appears only in the fallback.
			osVer = Build.VERSION.RELEASE;
			if (osVer == null) {
				osVer = "Android-unknow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (osVer == null) {
				osVer = "Android-unknow";
			}
		}

		return osVer;
	}

	// 计算总内存
	public static String getTotalMemory() {
		try {
			String memInfoPath = "/proc/meminfo";// 系统内存信息文件
			String firstLine;

			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);

			// Only the first line of /proc/meminfo is read, which holds MemTotal in kB.
			firstLine = bufferedReader.readLine();

			bufferedReader.close();
			// Strips every non-digit, e.g. "MemTotal:  3881056 kB" gives 3881056, then /1024 gives
			// 3790 MB. Any failure returns "-1".
			int value = Integer.parseInt(firstLine.substring(firstLine.indexOf("MemTotal:")).replaceAll("[^0-9]+", ""));
			value /= 1024;
			return String.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}

	}

	// 获取网络类型
	public static int getNetWorkTypePrivate(Context ctx) {
		int mNetWorkType = NETWORKTYPE_INVALID;

		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		// No active network, or one that is not available, is reported as invalid.
		if (networkInfo != null && networkInfo.isAvailable()) {
			String type = networkInfo.getTypeName();
			// Connections whose type name is neither WIFI nor MOBILE, such as ethernet, stay
			// NETWORKTYPE_INVALID.
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				mNetWorkType = NETWORKTYPE_MOBILE;
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}

		return mNetWorkType;
	}

	public static String getNetWorkType(Context ctx) {
		String netState = "WIFI";
		int mNetWorkType = getNetWorkTypePrivate(ctx);

		// getNetWorkTypePrivate only returns the three constants, so one branch always overrides
		// the initial "WIFI".
		if (mNetWorkType == NETWORKTYPE_INVALID) {
			netState = "INVALID";
		} else if (NETWORKTYPE_MOBILE == mNetWorkType) {
			netState = "MOBILE";
		} else if (NETWORKTYPE_WIFI == mNetWorkType) {
			netState = "WIFI";
		}

		return netState;
	}

	/**
	 * Builds the device description JSON sent to callers such as Kits.getDeviceInfo; the uuid
	 * comes from the SDK, not from getUUid.
	 */
	public static String ToDesc(Context ctx) {
		JSONObject json = new JSONObject();

		String uuid = Ltsdk.getInstance().getUuid();
		String mobileOpr = getSimOperator(ctx);
		String country = getCountry(ctx);
		String language = getLanguage();
		String deviceId = getDeviceId(ctx);
		String deviceMode = getDeviceMode();
		String netState = getNetWorkType(ctx);
		String screenSize = getScreenSize(ctx);
		String osVersion = getOSVersion();

		try {
			json.put("uuid", uuid);
			json.put("mobileOpr", mobileOpr);
			json.put("country", country);
			json.put("language", language);
			json.put("deviceId", deviceId);
			json.put("deviceMode", deviceMode);
			json.put("netState", netState);

			// The memory string is parsed as a float and truncated, so "3790" becomes 3790 and the
			// failure value "-1" becomes -1.
			json.put("memory", Float.valueOf(getTotalMemory()).intValue());

			json.put("screenSize", screenSize);
			json.put("osVersion", osVersion);

		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error a fixed JSON string with the same keys is returned instead.
			return "{\"uuid\":\"5b7dfa7e-34d2-4ac7-acec-d39c87e2b7b8\",\"mobileOpr\":\"unknow\",\"country\":\"CN\",\"language\":\"zh\",\"deviceId\":\"unknow\",\"deviceMode\":\"jsonexception-unknow\",\"netState\":\"WIFI\",\"memory\":512,\"screenSize\":\"unknow\",\"osVersion\":\"Android-unknow\"}";
		}
		return json.toString();
	}
}
