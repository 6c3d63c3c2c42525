package cn.velvatra.yys.model;

/**
 * A row of the income/outlay lists: what was bought or sold, by whom, for how many seconds.
 */
public class AccountInOutModel {
	private String title;
	private String sellname;
	private String buyname;
	private long duration;
	private boolean newNotice;

	public boolean isNewNotice() {
		return newNotice;
	}

	public String getTitle() {
		return title;
	}

	public String getSellname() {
		return sellname;
	}

	public String getBuyname() {
		return buyname;
	}

	public long getDuration() {
		return duration;
	}
}
