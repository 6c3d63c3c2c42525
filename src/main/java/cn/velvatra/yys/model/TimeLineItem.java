package cn.velvatra.yys.model;

/**
 * One feed entry: a product and its author. Two entries are equal when their products are.
 */
public class TimeLineItem {
	public ProductItem product;
	public UserItem user;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TimeLineItem) || product == null) {
			return false;
		}
		return product.equals(((TimeLineItem) o).product);
	}

	@Override
	public int hashCode() {
		return product == null ? System.identityHashCode(this) : product.hashCode();
	}
}
