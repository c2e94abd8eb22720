/*
 * Answers whether the device has a connected active network, counting a missing
 * ConnectivityManager or no active network as offline; isNetworkConnected gives the same answer
 * under a second name.
 */
package cn.com.quanefen.tomato.tv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

	/**
	 * True when the active network is up.
	 */
	public static boolean getNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return getNetWorkStatus(context);
	}
}
