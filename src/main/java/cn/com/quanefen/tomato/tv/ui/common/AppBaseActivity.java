/*
 * Abstract Activity whose onCreate adds nothing beyond the framework's own behaviour.
 */
package cn.com.quanefen.tomato.tv.ui.common;

import android.app.Activity;
import android.os.Bundle;

public abstract class AppBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
