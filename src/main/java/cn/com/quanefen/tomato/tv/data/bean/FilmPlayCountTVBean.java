/*
 * Holds the result code and message parsed by FilmPlayCountTVTask.
 */
package cn.com.quanefen.tomato.tv.data.bean;

public class FilmPlayCountTVBean {
	
	public int result = 0;
	public String message = "";

}
