/*
 * A serializable user row for the follow, fans and like lists. Its profile fields have getters
 * only; canfollow alone has a setter, so a list can flip an entry's follow state in place after a
 * follow or unfollow.
 */
package cn.velvatra.yys.model;

import java.io.Serializable;

/**
 * A user in the follow, fans and like lists.
 */
public class FollowModel implements Serializable {
	/**
	 * Fixed at 1 so that saved instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String nickname;
	private String avatar;
	private String intro;
	private boolean canfollow;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIntro() {
		return intro;
	}

	public boolean isCanfollow() {
		return canfollow;
	}

	public void setCanfollow(boolean canfollow) {
		this.canfollow = canfollow;
	}
}
