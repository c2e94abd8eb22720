/*
 * Sets up process-wide state when the application starts. It stops the TV service, records screen
 * metrics in static fields, and configures a shared FinalBitmap image loader. It then initializes
 * statistics, stores a setup id once, and starts the TV service again. The static instance and
 * fields are written in onCreate, so other code sees them only after the Application is created.
 */
package cn.com.quanefen.tomato.tv.ui.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import cn.com.quanefen.tomato.tv.data.database.DataBaseSP;
import cn.com.quanefen.tomato.tv.util.TVInfo;
import cn.com.quanefen.tomato.tv.util.app_option.MSG;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

public class UILApplication extends Application {

	public static FinalBitmap aVLFB;
	public static int verticalScreenWidth = 0;
	public static int verticalScreenHeight = 0;
	public static int horizontalScreenWidth = 0;
	public static int horizontalScreenHeight = 0;
	public static float screenDencity;

	private static UILApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();

		// Because the service is stopped here and started at the end, it starts only after the
		// setup id and static fields exist.
		stopService(new Intent(MSG.ACTION_TV_SERVICE).setPackage(getPackageName()));

		instance = this;

		getScreenSize();

		// The loader uses 3 threads, a 10 MB disk cache, and a memory cache limited both by
		// percent and by a 2 MB size.
		aVLFB = FinalBitmap.create(this);
		aVLFB.configBitmapLoadThreadSize(3); // 线程池线程数量
		aVLFB.configDiskCacheSize(10 * 1024 * 1024); // 本地硬盘缓存
		aVLFB.configMemoryCachePercent(0.3f); // 图片大小占用手机内存百分比
		aVLFB.configMemoryCacheSize(2 * 1024 * 1024); 

		MiStatInterface.initialize(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY",
				"");

		// A setup id is saved only when none is stored, so it persists across launches; if reading
		// the device id throws, a random UUID is used instead.
		if (DataBaseSP.getSetupIdSpData(getApplicationContext()).equals("")) {
			String setupId = "";
			try {
				setupId = TVInfo.getDeviceId(this);
			} catch (Exception e) {
				setupId = UUID.randomUUID().toString();
			}
			DataBaseSP.saveSetupIdSpData(getApplicationContext(), setupId);
		}

		startService(new Intent(MSG.ACTION_TV_SERVICE).setPackage(getPackageName()));
	}

	public static Context getInstance() {
		return instance;
	}

	private void getScreenSize() {
		DisplayMetrics dm = getApplicationContext()
				.getResources().getDisplayMetrics();
		verticalScreenWidth = dm.widthPixels;
		verticalScreenHeight = dm.heightPixels;
		screenDencity = dm.density;
		// The horizontal values swap the metrics, e.g. width 1080 and height 1920 give a
		// horizontal width of 1920 and height of 1080.
		horizontalScreenWidth = verticalScreenHeight;
		horizontalScreenHeight = verticalScreenWidth;
	}

}
