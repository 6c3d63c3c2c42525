package cn.velvatra.yys.model;

/**
 * A tag a product can carry.
 */
public class TagItem {
	public String name;
}
