/*
 * Reply of GetAppFilmPlayUrlTask; fields have no defaults, so each stays null until parsed.
 */
package cn.com.quanefen.tomato.tv.data.bean;

public class SucGetAppFilmPlayUrlBean {
	public int result;
	public String message;
	public String token;
	public String appFilmPlayUrl;
}
