package cn.velvatra.yys.model;

/**
 * A search word (hot word, suggestion or history entry); type "1" product, "2" user.
 */
public class SearchBean {
	public String title;
	private String type;

	public void setType(String type) {
		this.type = type;
	}

	public boolean isProduct() {
		return "1".equals(type);
	}
}
