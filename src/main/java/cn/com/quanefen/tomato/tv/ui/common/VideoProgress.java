/*
 * ProgressBar whose constructors all call init. On SDK levels above 22 (API 23 and later), init
 * swaps the indeterminate drawable for create_loading_6, loaded through the application context's
 * resources. On older levels the default indeterminate drawable stays.
 */
package cn.com.quanefen.tomato.tv.ui.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.com.quanefen.tomato.tv.R;

public class VideoProgress extends ProgressBar {
	
	private Context mContext;

	public VideoProgress(Context context) {
		super(context);
		init(context);
	}

	public VideoProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VideoProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		mContext = context;
		if (Build.VERSION.SDK_INT > 22) {
			setIndeterminateDrawable(mContext.getApplicationContext()
					.getResources()
					.getDrawable(R.drawable.create_loading_6));
		}
	}

}
