/*
 * Result code and message with a list of matched users, starting empty and never null.
 */
package cn.com.quanefen.tomato.tv.data.bean;

import java.util.ArrayList;

public class TVMatchedUserBean {
	
	public int result = 0;
	public ArrayList<TVUserBean> TVUserBeans = new ArrayList<TVUserBean>();
	public String message = "";

}
