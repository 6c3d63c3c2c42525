package cn.velvatra.yys.model;

/**
 * A row of a user's page (collects, likes): the product it stands for.
 */
public class PersonalItem {
	public ProductItem product;
}
