package cn.velvatra.account.model;

/**
 * A user as user/get and user/login send it. balanceTime and withdrawable are seconds of
 * listening time; sex "1" 女, "2" 男. An empty uid means nobody (the logged-out user).
 */
public class UserModel {
	private String uid = "";
	private String nickname;
	private String avatar;
	private String intro;
	private String sex;
	private String fansnum = "0";
	private String follownum = "0";
	private String audionum = "0";
	private boolean canfollow;
	private long balanceTime;
	private long withdrawable;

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

	public String getSex() {
		return sex;
	}

	/** The sex as the profile shows it. */
	public CharSequence getSexText() {
		if ("1".equals(sex)) {
			return "女";
		} else if ("2".equals(sex)) {
			return "男";
		}
		return "未设置";
	}

	public String getFansnum() {
		return fansnum;
	}

	public String getFollownum() {
		return follownum;
	}

	public String getAudionum() {
		return audionum;
	}

	public boolean isCanfollow() {
		return canfollow;
	}

	public void setCanfollow(boolean canfollow) {
		this.canfollow = canfollow;
	}

	public long getBalanceTime() {
		return balanceTime;
	}

	public long getWithdrawable() {
		return withdrawable;
	}
}
