package cn.velvatra.yys.model;

/**
 * A comment on a product; cTime in epoch seconds, replyNickname empty when it replies to nobody.
 */
public class CommentItem {
	public String commentid;
	public String commenterUid;
	public String nickName;
	public String avatar;
	public String content;
	public String replyNickname;
	public long cTime;
}
