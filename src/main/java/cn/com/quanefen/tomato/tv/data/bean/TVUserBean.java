/*
 * One user entry, filled per array element by GetTVMatchedUsersTask.
 */
package cn.com.quanefen.tomato.tv.data.bean;

public class TVUserBean {
	
	public String userId = "";
	public String nickName = "";
	public int filmCount = 0;
	public String userTVFaceId = "";

}
