/*
 * Checks DeviceInfo's readers against values planted in Robolectric's shadows: telephony country,
 * operator, device id and SIM serial, the ANDROID_ID setting, the active network and the display.
 * network() is public and static so other test classes can set up the same connectivity.
 * memTotalKb() gives the MemTotal figure that both memory readers are compared with. The fallback
 * test first removes telephony through a ContextWrapper, then empties the SIM country, reaching
 * both routes to the locale's country.
 */
package com.solrolin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solrolin.hjlmzbz.NativeHandleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Makes the active network a connected one of that type, named as a device names it; null for none. */
	public static void network(int type, String typeName) {
		// A null typeName leaves info null, so there is then no active network at all.
		NetworkInfo info = null;
		if (typeName != null) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
			// newInstance takes no type name, so the private field is set by reflection and
			// getTypeName() then returns the name a device would use.
			ReflectionHelpers.setField(info, "mTypeName", typeName);
		}
		// The method is static and has no test instance, so it fetches the application itself.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	static int memTotalKb() throws Exception {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// The first line of /proc/meminfo reads like "MemTotal: 8000000 kB"; stripping every
			// non-digit leaves 8000000. The host's file is read, since the tests run on the JVM.
			return Integer.parseInt(reader.readLine().replaceAll("[^0-9]+", ""));
		}
	}

	@Test
	public void describesTheDevice() throws Exception {
		NativeHandleActivity activity = Robolectric.buildActivity(NativeHandleActivity.class).setup().get();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimCountryIso("cn");
		shadowOf(tm).setSimOperator("46000");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimSerialNumber("89860000000000000000");
		// The IMEI's hash fills the high half of the low 64 bits.
		long low = (long) "860000000000001".hashCode() << 32 | "89860000000000000000".hashCode();
		// The UUID's high 64 bits are the ANDROID_ID hash and its low 64 bits combine the device
		// id and SIM serial hashes, so all three values feed getUUid.
		assertEquals(new UUID("a1b2c3".hashCode(), low).toString(), DeviceInfo.getUUid(activity));
		// The SIM country was planted in lower case and comes back upper-cased.
		assertEquals("CN", DeviceInfo.getCountry(app));
		assertEquals(Locale.getDefault().getLanguage(), DeviceInfo.getLanguage());
		assertEquals("46000", DeviceInfo.getSimOperator(app));
		// The device id is the ANDROID_ID value, not the telephony device id planted above.
		assertEquals("a1b2c3", DeviceInfo.getDeviceId(app));
		assertEquals(Build.MODEL, DeviceInfo.getDeviceMode());
		assertEquals(Build.VERSION.RELEASE, DeviceInfo.getOSVersion());
		// Memory is MemTotal in whole MB, e.g. 8000000 kB / 1024 = 7812.
		assertEquals(String.valueOf(memTotalKb() / 1024), DeviceInfo.getTotalMemory());
		assertEquals(app.getResources().getDisplayMetrics().widthPixels + "x" + app.getResources().getDisplayMetrics().heightPixels, DeviceInfo.getScreenSize(app));
	}

	@Test
	public void countryFallsBackToLocaleWithoutTelephony() {
		// Only telephony is hidden; every other service still comes from the application.
		Context noPhone = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return Context.TELEPHONY_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		};
		assertEquals(app.getResources().getConfiguration().locale.getCountry(), DeviceInfo.getCountry(noPhone));
		// With no telephony service the operator is the fixed text "unknow".
		assertEquals("unknow", DeviceInfo.getSimOperator(noPhone));
		// No SIM inserted: the SIM country is empty.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("");
		// An empty SIM country also falls back to the locale, just as a missing telephony service
		// does.
		assertEquals(app.getResources().getConfiguration().locale.getCountry(), DeviceInfo.getCountry(app));
	}

	@Test
	public void networkTypes() {
		// Only the WIFI and MOBILE names are reported as such. Ethernet and no network at all both
		// give "INVALID".
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		assertEquals("WIFI", DeviceInfo.getNetWorkType(app));
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		assertEquals("MOBILE", DeviceInfo.getNetWorkType(app));
		network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
		assertEquals("INVALID", DeviceInfo.getNetWorkType(app));
		network(0, null);
		assertEquals("INVALID", DeviceInfo.getNetWorkType(app));
	}
}
