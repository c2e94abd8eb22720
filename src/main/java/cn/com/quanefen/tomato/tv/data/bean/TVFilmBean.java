/*
 * Film record fields, each defaulting to an empty string or zero so none starts null.
 */
package cn.com.quanefen.tomato.tv.data.bean;

public class TVFilmBean {
	
	public String filmId = "";
	public String filmName = "";
	public String filmMakeTime = "";
	public int filmLength = 0;
	public String filmImageUrl = "";
	public String fileName = "";

}
