package cn.velvatra.yys.model;

/**
 * A product (audio clip) as the server sends it. Times are epoch seconds, durations seconds.
 * Two items are equal when they carry the same server id.
 */
public class ProductItem {
	public String id;
	public String title;
	public String coverUrl;
	public String imageUrl;
	public String contentUrl;
	public String detailUrl;
	public int watchnum;
	public int duration;
	public long createTime;
	/** 1 free, 2 charged. */
	public int ischarge;
	public boolean isBought;
	public boolean isLike;
	public boolean iscollect;
	public CategoryItem category;
	public String tagsString;

	public boolean isCharge() {
		return ischarge == 2;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ProductItem) || id == null) {
			return false;
		}
		return id.equals(((ProductItem) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
