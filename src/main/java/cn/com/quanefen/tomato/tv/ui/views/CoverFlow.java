package cn.com.quanefen.tomato.tv.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * 影片封面画廊。mDistanceX is how far the flow has travelled from its first item, so it changes
 * while the flow moves and holds still when it rests.
 */
public class CoverFlow extends Gallery {

	public float mDistanceX = 0;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Gallery calls this after every step of a scroll.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View selected = getSelectedView();
		// With no selection, as in an empty flow, the last distance is kept.
		if (selected != null) {
			// This equals position times item width when the selected item is centred. Example:
			// position 2, items 100 wide, gallery 800 wide, item left at 350 gives 200 + 400 - 400
			// = 200. The sum assumes equal item widths and no spacing.
			mDistanceX = getSelectedItemPosition() * selected.getWidth() + getWidth() / 2
					- (selected.getLeft() + selected.getWidth() / 2);
		}
	}
}
