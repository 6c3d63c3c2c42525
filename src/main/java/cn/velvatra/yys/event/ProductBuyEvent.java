package cn.velvatra.yys.event;

/**
 * A product was bought.
 */
public enum ProductBuyEvent {
	SUCC
}
