package cn.velvatra.yys.fragment.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * Income and outlay rows only show what was bought; a tap on one opens nothing.
 */
class AccountIncomeItemClickListener implements AdapterView.OnItemClickListener {
	final AccountIncomeFragment fragment;

	AccountIncomeItemClickListener(AccountIncomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
