/*
 * Game activity that extends the union SDK's main activity and keeps static state for the helper
 * classes. On creation it records itself as currentActivity and resolves the persistent data
 * directory, before the superclass runs. Initialize starts the push service with a key from a
 * config file, then initialises the SDK. Shutdown destroys the SDK and kills the process.
 * getDllLibPath builds on the stored data path, so it depends on onCreate having run.
 */
package com.solrolin.hjlmzbz;

import android.os.Bundle;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.solrolin.utils.Kits;
import com.solrolin.utils.ToolsUtils;
import com.ltsdk.union.GameMainActivity;
import com.ltsdk.union.Ltsdk;
import com.ltsdk.union.LtsdkUnity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class NativeHandleActivity extends GameMainActivity {
	/**
	 * Last created instance, read by Kits and ToolsUtils whenever they need a context or activity.
	 */
	public static NativeHandleActivity currentActivity = null;
	public static String persistentDataPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be assigned first, because Kits.getPersistentDataPath reads currentActivity.
		currentActivity = this;
		persistentDataPath = Kits.getPersistentDataPath();
		// Both statics are set before super.onCreate, so anything it triggers already sees them.
		super.onCreate(savedInstanceState);
	}

	protected void Initialize() {
		// Push is started before the SDK is initialised.
		InitBaiduPush();
		InitSDK();
	}
	
	protected void requestPermissions() {
		ToolsUtils.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
	}
	
	public void InitSDK() {
		LtsdkUnity.init(this, true, false, "AndroidCallBack");
	}

	// 初始化百度推送
	public void InitBaiduPush() {
		Properties property = new Properties();
		try {
			// A copy of baidpush.cfg in the persistent data directory overrides the one packaged
			// in assets.
			File cfgFile = new File(persistentDataPath + "/baidpush.cfg");
			InputStream in = null;
			if (cfgFile.exists()) {
				in = new FileInputStream(cfgFile);
			} else {
				in = ToolsUtils.getAssetsFileStream(this, "baidpush.cfg");
			}
			property.load(in);
			in.close();
			// The push key is read from the "key" property; a file without it yields null.
			String baidukey = property.getProperty("key");
			Log.d("debug", "baidukey" + baidukey);
			PushManager.startWork(getApplicationContext(), 0, baidukey);

		} catch (IOException e) {
			e.printStackTrace();
			Log.d("error", e.getMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// SDK 销毁
		Ltsdk.getInstance().destroy();

		// Ends the process once the SDK is destroyed, so no static state survives into a later
		// launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// 退出
	public void Exit() {
		finish();
		System.exit(0);
	}
	
	public static String getDllLibPath() {
		// persistentDataPath is only assigned in onCreate; before that the prefix is the text
		// "null".
		String dllPath = persistentDataPath + "/Resources/Stream/AssemblyDll/";
        Log.d("debug", dllPath);
        return dllPath;
    }

}
