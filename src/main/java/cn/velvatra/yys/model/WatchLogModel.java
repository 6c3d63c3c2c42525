/*
 * Holds one listening-history row for display: five private fields with getters only and no
 * setters or constructor, so nothing in this class ever changes them.
 */
package cn.velvatra.yys.model;

/**
 * A listening-history row; playtime in seconds.
 */
public class WatchLogModel {
	private String id;
	private String image;
	private String title;
	private String nickname;
	private long playtime;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getNickname() {
		return nickname;
	}

	public long getPlaytime() {
		return playtime;
	}
}
