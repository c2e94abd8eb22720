/*
 * Turns design-sheet sizes into LinearLayout.LayoutParams for the real screen. Each helper scales
 * its width and left or right values with getTransW, and its height and top or bottom values with
 * getTransH. It then hands all six values to params. Values the helper's name leaves out become
 * zero margins or WRAP_CONTENT.
 */
package cn.com.quanefen.tomato.tv.util.app_option;

import android.widget.LinearLayout;

/**
 * 按800x480横屏设计稿缩放到实际屏幕（dmw x dmh）的布局参数。
 * The letters of a helper name what it sets: W width, H height, L T R B margins, W2 a square of
 * that width, FillWT full width with a top margin; whatever is not named wraps its content.
 */
public class UI {

	private static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;

	/** 设计稿宽度换算为屏幕宽度 */
	public static int getTransW(int dmw, int dmh, int w) {
		// Multiplies before dividing, so integer division truncates only once: with dmw 1920 and w
		// 100 the result is 192000 divided by CONFIG.ORG_SCREEN_HEIGHT, rounded down; dmh plays no
		// part here.
		return w * dmw / CONFIG.ORG_SCREEN_HEIGHT;
	}

	/** 设计稿高度换算为屏幕高度 */
	private static int getTransH(int dmw, int dmh, int h) {
		// The same scheme for vertical values, scaled by dmh against CONFIG.ORG_SCREEN_WIDTH; a
		// zero design value stays zero.
		return h * dmh / CONFIG.ORG_SCREEN_WIDTH;
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmW(int dmw, int dmh, int w) {
		return params(getTransW(dmw, dmh, w), WRAP, 0, 0, 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmW2(int dmw, int dmh, int w) {
		// Both sides go through getTransW, so the square keeps equal sides on any screen shape
		// instead of stretching with the height ratio.
		return params(getTransW(dmw, dmh, w), getTransW(dmw, dmh, w), 0, 0, 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmW2L(int dmw, int dmh, int w, int l) {
		return params(getTransW(dmw, dmh, w), getTransW(dmw, dmh, w), getTransW(dmw, dmh, l), 0, 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmWH(int dmw, int dmh, int w, int h) {
		return params(getTransW(dmw, dmh, w), getTransH(dmw, dmh, h), 0, 0, 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmWHT(int dmw, int dmh, int w, int h, int t) {
		return params(getTransW(dmw, dmh, w), getTransH(dmw, dmh, h), 0, getTransH(dmw, dmh, t), 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmWHLT(int dmw, int dmh, int w, int h, int l, int t) {
		return params(getTransW(dmw, dmh, w), getTransH(dmw, dmh, h), getTransW(dmw, dmh, l),
				getTransH(dmw, dmh, t), 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmWHRB(int dmw, int dmh, int w, int h, int r, int b) {
		return params(getTransW(dmw, dmh, w), getTransH(dmw, dmh, h), 0, 0, getTransW(dmw, dmh, r),
				getTransH(dmw, dmh, b));
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmWLT(int dmw, int dmh, int w, int l, int t) {
		return params(getTransW(dmw, dmh, w), WRAP, getTransW(dmw, dmh, l), getTransH(dmw, dmh, t), 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmFillWT(int dmw, int dmh, int w, int t) {
		// MATCH_PARENT takes the full width, so w is not read; only the top margin is scaled.
		return params(LinearLayout.LayoutParams.MATCH_PARENT, WRAP, 0, getTransH(dmw, dmh, t), 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmLT(int dmw, int dmh, int l, int t) {
		return params(WRAP, WRAP, getTransW(dmw, dmh, l), getTransH(dmw, dmh, t), 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmLR(int dmw, int dmh, int l, int r) {
		return params(WRAP, WRAP, getTransW(dmw, dmh, l), 0, getTransW(dmw, dmh, r), 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmRB(int dmw, int dmh, int r, int b) {
		return params(WRAP, WRAP, 0, 0, getTransW(dmw, dmh, r), getTransH(dmw, dmh, b));
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmT(int dmw, int dmh, int t) {
		return params(WRAP, WRAP, 0, getTransH(dmw, dmh, t), 0, 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmR(int dmw, int dmh, int r) {
		return params(WRAP, WRAP, 0, 0, getTransW(dmw, dmh, r), 0);
	}

	public static LinearLayout.LayoutParams getLinearLayoutPararmB(int dmw, int dmh, int b) {
		return params(WRAP, WRAP, 0, 0, 0, getTransH(dmw, dmh, b));
	}

	private static LinearLayout.LayoutParams params(int w, int h, int l, int t, int r, int b) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		// Every helper ends here, so margins always arrive in setMargins order left, top, right,
		// bottom; a helper that names only R passes it in the fifth position.
		lp.setMargins(l, t, r, b);
		return lp;
	}
}
