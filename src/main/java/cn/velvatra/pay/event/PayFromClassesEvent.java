package cn.velvatra.pay.event;

/**
 * Where a payment request comes from (Intent extra "key.classfrom" of the pay screen).
 */
public enum PayFromClassesEvent {
	YYS_PRODUCTBUY
}
