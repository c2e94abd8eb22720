/*
 * Watches connectivity broadcasts while the service lives and sends NETWORK_OFF_TO_ON_ACTION,
 * limited to this app's package, only when a lost network comes back connected. mNetworkLost
 * remembers that a drop was seen, so a connected report with no drop before it, such as the one
 * delivered at registration, sends nothing.
 */
package cn.com.quanefen.tomato.tv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.com.quanefen.tomato.tv.util.NetUtils;
import cn.com.quanefen.tomato.tv.util.app_option.MSG;

/**
 * 电视后台服务：监听网络，网络断开后恢复时广播NETWORK_OFF_TO_ON_ACTION。
 */
public class TVService extends Service {

	/**
	 * Starts false, so a drop has to be seen before any recovery is reported.
	 */
	private boolean mNetworkLost = false;

	private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!NetUtils.getNetWorkStatus(context)) {
				mNetworkLost = true;
			} else if (mNetworkLost) {
				mNetworkLost = false;
				sendBroadcast(new Intent(MSG.NETWORK_OFF_TO_ON_ACTION).setPackage(getPackageName()));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mConnectivityReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
