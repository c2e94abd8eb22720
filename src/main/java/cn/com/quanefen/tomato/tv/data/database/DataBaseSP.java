/*
 * Stores one setup id string in a private SharedPreferences file; both static methods synchronize
 * on the class, so a read that seeds the key cannot interleave with a save.
 */
package cn.com.quanefen.tomato.tv.data.database;

import android.content.Context;
import android.content.SharedPreferences;

public class DataBaseSP {

	public static final String SETUP_ID_SP_DATA = "SETUP_ID_SP_DATA";

	// ====================
	// == SP 检查数据 ==
	// ====================
	public static synchronized String getSetupIdSpData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETUP_ID_SP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// When the key is absent the whole file is cleared and seeded with an empty value, written
		// synchronously by commit.
		if (!sp.contains("setupid")) {
			editor.clear();
			editor.putString("setupid", "");
			editor.commit();
		}
		
		return sp.getString("setupid", "");
	}

	public static synchronized void saveSetupIdSpData(Context context,
			String setupid) {
		SharedPreferences sp = context.getSharedPreferences(SETUP_ID_SP_DATA,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("setupid", setupid);
		editor.commit();
	}
}
