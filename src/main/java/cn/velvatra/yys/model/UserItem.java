package cn.velvatra.yys.model;

/**
 * A user as lists show it (home "达人" rows, feed authors, search results).
 */
public class UserItem {
	public String uid;
	public String avatar;
	public String nickName;
	public String intro;
	public boolean canFollow;
	public String fansnum;
	public String audionum;
}
