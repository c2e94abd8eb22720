/*
 * Wraps VideoView so that trackball input is swallowed and touches are reported to an optional
 * MVVOnTouchListener.
 */
package cn.com.quanefen.tomato.tv.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * 电影播放主屏幕VideoView封装
 */
public class FilmView extends VideoView {
	private MVVOnTouchListener mOnTouchListener;

	public interface MVVOnTouchListener {
		public void onTouch();
	}

	public FilmView(Context context) {
		super(context);
	}

	public FilmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true consumes trackball events, so VideoView's own handling does not run.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Returning false leaves the gesture unclaimed, so the listener usually fires only on the
	 * initial down event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnTouchListener != null)
			mOnTouchListener.onTouch();
		return false;
	}

	public void setOnTouchListener(MVVOnTouchListener mOnTouchListener) {
		this.mOnTouchListener = mOnTouchListener;
	}

}
