package cn.velvatra.yys.model;

/**
 * A row of the home ranking; cTime in epoch seconds.
 */
public class RankItem {
	public String productid;
	public String title;
	public long cTime;
}
