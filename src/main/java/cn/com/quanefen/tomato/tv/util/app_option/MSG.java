/*
 * Action name strings, each built by prefixing the package name and an .action. or .service.
 * segment. For example, ACTIVITY_CLOSE_ACTION becomes
 * cn.com.quanefen.tomato.tv.action.ACTIVITY_CLOSE_ACTION. The package name repeats CONFIG's value,
 * so the two must change together.
 */
package cn.com.quanefen.tomato.tv.util.app_option;

public class MSG {
	public static final String APP_PACKAGE_NAME = "cn.com.quanefen.tomato.tv";
	public static final String ACTIVITY_CLOSE_ACTION = APP_PACKAGE_NAME + ".action.ACTIVITY_CLOSE_ACTION";
	public static final String NETWORK_OFF_TO_ON_ACTION = APP_PACKAGE_NAME + ".action.NETWORK_OFF_TO_ON_ACTION";
	public static final String OPEN_LOGIN_CODE_DIALOG_ACTION = APP_PACKAGE_NAME + ".action.OPEN_LOGIN_CODE_DIALOG_ACTION";
	public static final String OPEN_USER_DETAIL_FILM_LIST_ACTION = APP_PACKAGE_NAME + ".action.OPEN_USER_DETAIL_FILM_LIST_ACTION";
	public static final String CLOSE_LOGIN_CODE_DIALOG_ACTION = APP_PACKAGE_NAME + ".action.CLOSE_LOGIN_CODE_DIALOG_ACTION";

	public static final String ACTION_TV_SERVICE = APP_PACKAGE_NAME + ".service.ACTION_TV_SERVICE";

}
