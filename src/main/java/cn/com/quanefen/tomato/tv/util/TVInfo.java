package cn.com.quanefen.tomato.tv.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.quanefen.tomato.tv.data.database.DataBaseSP;

/**
 * 设备与应用信息
 */
public class TVInfo {

	/**
	 * Read once, when the class loads.
	 */
	public static final String OS_VERSION = "Android " + Build.VERSION.RELEASE;

	/**
	 * The telephony device id; throws where none can be read, so the result is never empty.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm == null ? null : tm.getDeviceId();
		// isEmpty covers both null and "". Callers must handle the IllegalStateException.
		if (TextUtils.isEmpty(deviceId)) {
			throw new IllegalStateException("no device id");
		}
		return deviceId;
	}

	/**
	 * The manifest's versionName, or empty when the package cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			// versionName is null when the manifest sets none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The id kept by DataBaseSP when the application first started.
	 */
	public static String getSetupId(Context context) {
		return DataBaseSP.getSetupIdSpData(context);
	}

	public static boolean isXiaoMiDevice() {
		// Calling equalsIgnoreCase on the literal copes with a null MANUFACTURER and any letter
		// case.
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
