/*
 * Result code and message with a list of films, starting empty and never null.
 */
package cn.com.quanefen.tomato.tv.data.bean;

import java.util.ArrayList;

public class TVUserFilmBean {
	
	public int result = 0;
	public ArrayList<TVFilmBean> TVFilmBeans = new ArrayList<TVFilmBean>();
	public String message = "";

}
