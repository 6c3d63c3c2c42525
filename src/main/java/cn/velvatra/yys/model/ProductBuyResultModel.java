package cn.velvatra.yys.model;

/**
 * Answer of orders/show: buyMessage.buyurl is the URL that completes the purchase.
 */
public class ProductBuyResultModel {
	private BuyMessage buyMessage;

	public BuyMessage getBuyMessage() {
		return buyMessage;
	}

	public static class BuyMessage {
		private String buyurl;

		public String getBuyurl() {
			return buyurl;
		}
	}
}
