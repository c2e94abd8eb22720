/*
 * Inflates the seek_bar_block layout, sizes its cursor to the given width and a height of 2 (both
 * scaled from the screen size), then hides it. Callers attach convertView and show or hide the
 * cursor with setSeekBarBlockVisible.
 */
package cn.com.quanefen.tomato.tv.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.quanefen.tomato.tv.R;
import cn.com.quanefen.tomato.tv.ui.common.AppBaseActivity;
import cn.com.quanefen.tomato.tv.util.app_option.UI;

/**
 * 播放器进度条封装
 */
public class SeekBarBlock {
	public AppBaseActivity mActivity;
	public View convertView;
	private LinearLayout scroll_bar_cursor;

	private int dmw;
	private int dmh;

	public SeekBarBlock(AppBaseActivity activity, Context context, int dmw, int dmh, int width) {
		convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.seek_bar_block, null);
		mActivity = activity;
		this.dmw = dmw;
		this.dmh = dmh;

		scroll_bar_cursor = (LinearLayout) convertView.findViewById(R.id.scroll_bar_cursor);
		scroll_bar_cursor.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, width, 2));
		// The cursor starts hidden until a caller shows it.
		setSeekBarBlockVisible(false);
	}

	/**
	 * 设置当前滚动块是否出现
	 * 
	 * @param visible
	 *            true出现 false隐藏
	 */
	public void setSeekBarBlockVisible(boolean visible) {
		// INVISIBLE keeps the cursor's space, so toggling it does not move the views around it.
		if (visible) {
			scroll_bar_cursor.setVisibility(View.VISIBLE);
		} else {
			scroll_bar_cursor.setVisibility(View.INVISIBLE);
		}
	}
}
