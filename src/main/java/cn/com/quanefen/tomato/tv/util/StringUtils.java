package cn.com.quanefen.tomato.tv.util;

/**
 * 中英文混排的名字宽度：全角（含中文）字符占1个单位，半角字符占半个单位
 */
public class StringUtils {

	/** 宽名牌可放下的单位数 */
	private static final int MAX_NAME_UNITS = 6;

	/**
	 * The width of the text in full-width units, a half unit rounded up.
	 */
	public static int getFormatStringFromHalfAndFullCount(String text) {
		int halves = 0;
		for (int i = 0; i < text.length(); i++) {
			halves += halfUnits(text.charAt(i));
		}
		// Half units round up. "ab中" gives 4 halves, so 2 units; "abc" gives 3 halves, so 2. A
		// null text throws.
		return (halves + 1) / 2;
	}

	/**
	 * The text cut to what fits on the wide, 6-unit name plate.
	 */
	public static String getFormatStringFromHalfAndFull(String text) {
		int halves = 0;
		for (int i = 0; i < text.length(); i++) {
			halves += halfUnits(text.charAt(i));
			// Cuts before the first character that goes past 12 halves. Seven Chinese characters
			// keep six; thirteen letters keep twelve.
			if (halves > MAX_NAME_UNITS * 2) {
				return text.substring(0, i);
			}
		}
		return text;
	}

	/**
	 * Half-width letters, digits and half-width katakana take one half unit, the rest two.
	 */
	private static int halfUnits(char c) {
		return (c < 0x1100 || (c >= 0xFF61 && c <= 0xFFDC)) ? 1 : 2;
	}
}
