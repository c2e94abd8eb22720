/*
 * Result code and message with one user, created non-null by default.
 */
package cn.com.quanefen.tomato.tv.data.bean;

public class TVMatchingUserBean {
	
	public int result = 0;
	public TVUserBean TVUserBean = new TVUserBean();
	public String message = "";

}
