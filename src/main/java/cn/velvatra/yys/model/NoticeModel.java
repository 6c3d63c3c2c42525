package cn.velvatra.yys.model;

/**
 * A notice (comment, like, follow ...) about a product; ctime in epoch seconds.
 */
public class NoticeModel {
	private String contentId;
	private String contentImage;
	private String content;
	private String nickname;
	private String avatar;
	private long ctime;

	public String getContentId() {
		return contentId;
	}

	public String getContentImage() {
		return contentImage;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getCtime() {
		return ctime;
	}
}
