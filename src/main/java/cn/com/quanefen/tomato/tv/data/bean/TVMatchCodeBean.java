/*
 * Reply of GetTVMatchCodeTask; TVMatchCode keeps its empty default when omitted.
 */
package cn.com.quanefen.tomato.tv.data.bean;

public class TVMatchCodeBean {
	
	public int result = 0;
	public String TVMatchCode = "";
	public String message = "";
	
}
