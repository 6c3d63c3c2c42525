/*
 * Builds backend request URLs as plain strings, grouped by feature into nested classes. Callers
 * pass a page number, id or keyword and get a URL with a fixed page size already appended.
 */
package cn.velvatra.yys.main;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The backend URLs the app builds.
 */
public class ProductUrls {

	/**
	 * Percent-encodes a keyword as UTF-8 for use as a query value, so "a b" becomes "a+b" and null
	 * becomes an empty string. Java guarantees UTF-8 support, so the fallback that returns the raw
	 * keyword is not reached in practice.
	 */
	static String encode(String keyword) {
		try {
			return URLEncoder.encode(keyword == null ? "" : keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return keyword;
		}
	}

	public static class ApiUrls {
		public static final String categoryUrl = "http://api.example/category/list";

		/** 优优推荐 (two per row, so an even page size). */
		public static String recommendUrl(int page) {
			return "http://api.example/product/recommend?pagenum=20&p=" + page;
		}

		public static String getTimeLineUrl(int page) {
			return "http://api.example/product/timeline?pagenum=20&p=" + page;
		}

		public static String getFollowTimeLineUrl(int page) {
			return "http://api.example/product/followtimeline?pagenum=20&p=" + page;
		}

		public static String getMyProductListUrl(int page) {
			return "http://api.example/product/mylist?pagenum=20&p=" + page;
		}

		/** Deletes one of my published products (POST). */
		public static String deleteProductUrl(String id) {
			// The id is appended without encoding, so it must hold no characters with meaning in a
			// query string.
			return "http://api.example/product/del?id=" + id;
		}
	}

	public static class CommentUrls {
		public static String listUrl(String productId, int page) {
			// Comments come ten per page, while the other lists here use twenty.
			return "http://api.audio.example/comment/list?id=" + productId + "&pagenum=10&p=" + page;
		}
	}

	/** Users who liked a product (POST param productid). */
	public static class LikeUrls {
		public static String listUrl(int page) {
			return "http://api.audio.example/like/list?pagenum=20&p=" + page;
		}

		public static String getUrl(int page) {
			return listUrl(page);
		}
	}

	public static class Search {
		public static String suggestUrl(String keyword) {
			return "http://t.app.example/product/suggest?keyword=" + encode(keyword);
		}

		public static String productSearchUrl(String keyword) {
			return "http://t.app.example/product/search?keyword=" + encode(keyword);
		}

		public static String userSearchUrl(String keyword) {
			return "http://t.app.example/user/search?keyword=" + encode(keyword);
		}
	}

	public static class Notice {
		public static String getListUrl(int page) {
			return "http://api.example/notice/list?pagenum=20&p=" + page;
		}
	}
}
