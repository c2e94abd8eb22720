/*
 * Mutable static state shared across the app. The proxy port and IP stay 0 and null until
 * assigned.
 */
package cn.com.quanefen.tomato.tv.util.app_option;

import cn.com.quanefen.tomato.tv.data.bean.TVUserFilmBean;

public class GLOBAL {
	public static int PROXY_PORT;
	public static String PROXY_IP;
	
	public static boolean LOGIN_CODE_DIALOG_SHOWING = false;
	public static TVUserFilmBean TV_USER_FILMS = new TVUserFilmBean();
	
}
