package cn.velvatra.yys.model;

/**
 * A product category: name, picture, and the list URL of its products.
 */
public class CategoryItem {
	public String id;
	public String name;
	public String image;
	public String url;
}
