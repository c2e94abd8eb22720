package cn.com.quanefen.tomato.tv.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new text replaces the shown one instead of stacking.
 */
public class ToastAlone {

	private static Toast toast;

	public static void showToast(Context context, String text, int duration) {
		if (toast == null) {
			// The application context keeps the static toast from holding an activity. The first
			// caller's context serves every later call.
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}
}
