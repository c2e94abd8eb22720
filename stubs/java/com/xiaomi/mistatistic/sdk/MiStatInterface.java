/*
 * Stand-in for Xiaomi's statistics SDK (MiStatInterface), a statistics service that no registry
 * serves: it records nothing and lets the project's calls run.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

	public static void initialize(Context context, String appId, String appKey, String channel) {
	}

	public static void recordPageStart(Context context, String pageName) {
	}

	public static void recordPageEnd() {
	}
}
