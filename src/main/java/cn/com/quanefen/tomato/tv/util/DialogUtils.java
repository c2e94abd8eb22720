package cn.com.quanefen.tomato.tv.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示对话框
 */
public class DialogUtils {

	/**
	 * Shows an AlertDialog; a null negative text leaves out the negative button, and both buttons
	 * report to the one listener.
	 */
	public static AlertDialog showDialog(Context context, String title, String message, String positive,
			String negative, DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, listener).setCancelable(cancelable);
		if (negative != null) {
			// The listener tells the two buttons apart by the which argument, BUTTON_POSITIVE or
			// BUTTON_NEGATIVE.
			builder.setNegativeButton(negative, listener);
		}
		// show() both creates and displays the dialog. The returned dialog can be dismissed later.
		return builder.show();
	}
}
