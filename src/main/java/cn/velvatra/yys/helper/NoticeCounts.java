package cn.velvatra.yys.helper;

/**
 * The unread notice counts of the signed-in user (one instance, held by YYSApplication). Filled
 * from notice/getnum; a count set to 0 means read.
 */
public class NoticeCounts {
	private int totalCount;
	private int fansCount;
	private int accountCount;
	private int commentCount;
	private int messageCount;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	/** No unread fans. */
	public boolean isFansRead() {
		return fansCount <= 0;
	}

	public int getAccountCount() {
		return accountCount;
	}

	public void setAccountCount(int accountCount) {
		this.accountCount = accountCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
}
