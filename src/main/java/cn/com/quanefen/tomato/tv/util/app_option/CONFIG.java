/*
 * Holds app-wide constants: the external storage root, keys and flags, a 480x800 reference screen
 * size, item-type and side tags, countdown settings, and remote service and file-storage base
 * URLs. The final URL fields are built from non-final fields once, at class initialisation, in
 * textual order. Reassigning APP_API_HOST_NAME, webServiceName, dbName or BCS_Bucket later does
 * not change the URLs already built.
 */
package cn.com.quanefen.tomato.tv.util.app_option;

import android.os.Environment;

public class CONFIG {
	/**
	 * Resolved once when the class loads, through the Android Environment API.
	 */
	public static final String SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String APP_PACKAGE_NAME = "cn.com.quanefen.tomato.tv";
	public static final String AES256_PAY_KEY = "PLACEHOLDER_AES256_PAY_KEY_32CHR";

	public static final boolean PUBLISH_XIAOMI = false;
	public static final boolean DEBUG = false;

	public static final String XIAOMI_APPID = "YOUR_XIAOMI_APP_ID";
	public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
	public static final String XIAOMI_CHANNEL = "";

	public static final String DEFAULT_UUID = "00000000-0000-0000-0000-000000000000";

	public static final int ORG_SCREEN_WIDTH = 480;
	public static final int ORG_SCREEN_HEIGHT = 800;

	public static final String GALLERY_ITEM_TYPE_ADD = "ADD";
	public static final String GALLERY_ITEM_TYPE_COVER = "COVER";

	public static final String LEFT = "LEFT";
	public static final String RIGHT = "RIGHT";

	public static final int TV_MATCH_CODE_TIME_COUNT_DOWN = 90;
	public static final int TV_MATCH_CODE_RETRY_RATE = 2;

	public static String APP_API_HOST_NAME = "api.service.example";
	public static String APP_SECRET = "YOUR_APP_SECRET";
	public static String webServiceName = "api_tomato";

	public static String dbName = "tomato";
	public static final String WEB_URL = "http://" + APP_API_HOST_NAME;
	public static final String WEB_SERVICE_URL = WEB_URL + "/" + webServiceName + "/webapps/index.php?db=" + dbName;

	public static String BCS_Bucket = "media-bucket";
	public static final String BCS_HostName = "bj.bcebos.com/v1";
	public static final String BS_HostName = "bj.bcebos.com";
	/**
	 * The two file base URLs differ only by the /v1 path segment in the host string.
	 */
	public static final String BCS_FILE_URL = "http://" + BCS_HostName + "/" + BCS_Bucket + "/";
	public static final String BS_FILE_URL = "http://" + BS_HostName + "/" + BCS_Bucket + "/";

	public static final String FILE_PATH_FILM = "film/";
	public static final String FILE_PATH_FILMELEMENT = "filmElement/";
	public static final String FILE_PATH_TV_FACE = "userTVFace/";

	public static final String FILE_SUFFIX_MP4 = ".mp4";
	public static final String FILE_SUFFIX_JPG = ".jpg";
}
