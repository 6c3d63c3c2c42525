package cn.velvatra.yys.model;

/**
 * A payment channel offered for recharging.
 */
public class PaySDKModel {
	private String icon;
	private String name;
	private String desc;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
