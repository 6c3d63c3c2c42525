package cn.velvatra.yys.event;

/**
 * Events of ProductManager. The upload progress travels in the constants' own fields (shared by
 * every listener): current/total bytes and whether the upload has ended.
 */
public enum ProductEvent {
	UPLOAD_PROGRESS_CHANGE, UPLOADING_LIST_CHANGE, MY_PRODUCT_LIST_CHANGE;

	public int current;
	public int total;
	public boolean isEnd;
}
