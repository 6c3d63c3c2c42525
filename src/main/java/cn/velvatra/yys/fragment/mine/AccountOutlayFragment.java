package cn.velvatra.yys.fragment.mine;

import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.yys.model.AccountInOutModel;
import cn.velvatra.yys.parser.ListParser;

/**
 * The outlay page of the account screen: the income list fed from orders/outlay.
 */
public class AccountOutlayFragment extends AccountIncomeFragment {
	private final AccountIncomeCallback outlayCallback = new AccountIncomeCallback(this);

	@Override
	public void onPageLoad(int page) {
		new HttpListRequest<>(String.format("http://api.example/orders/outlay?p=%s&pagenum=8", page), ListParser.class, AccountInOutModel.class, outlayCallback).execute();
	}
}
