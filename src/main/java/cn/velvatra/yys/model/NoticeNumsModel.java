package cn.velvatra.yys.model;

/**
 * Unread notice counts: the body of notice/getnum is a NoticeNumsRequestData whose "r" holds
 * the counts.
 */
public class NoticeNumsModel {
	private int total;
	private int fans;
	private int account;
	private int comment;
	private int msg;

	public int getTotal() {
		return total;
	}

	public int getFans() {
		return fans;
	}

	public int getAccount() {
		return account;
	}

	public int getComment() {
		return comment;
	}

	public int getMsg() {
		return msg;
	}

	public static class NoticeNumsRequestData {
		private NoticeNumsModel r;

		public NoticeNumsModel getR() {
			return r;
		}
	}
}
