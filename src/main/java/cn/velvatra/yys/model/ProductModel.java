package cn.velvatra.yys.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product recorded on this device: the row ProductDatabase keeps (cid is the local key) and the
 * source of the upload. uploadState: 1 uploading, 2 done, 10 draft/failed, 20 converting.
 */
public class ProductModel extends ProductItem {
	public String categoryID;
	private int cid;
	private String audioPath;
	private String coverPath;
	private List<String> tags = new ArrayList<String>();
	private int uploadState;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	/** Local drafts have no server id yet: they are equal when their local cid is. */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ProductModel && cid > 0 && ((ProductModel) o).cid == cid) {
			return true;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return cid > 0 ? cid : super.hashCode();
	}
}
