/*
 * Shows a non-cancelable notice that the account balance is too low, with a cancel button and a
 * recharge button. The host activity arrives through onActivityCreate and is stored. Dismissing
 * the dialog also finishes that activity and clears the reference, so onActivityCreate must run
 * before any dismiss. Recharge dismisses first, then opens PayActivity tagged with the product-buy
 * source. The back key goes to BalanceKeyListener, which reads the stored activity directly.
 */
package cn.velvatra.yys.dialog;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velvatra.framework.dialog.BaseDialogFragment;
import cn.velvatra.pay.event.PayFromClassesEvent;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.PayActivity;

public class BalanceInsufficientDialog extends BaseDialogFragment {

	/**
	 * Package-visible so BalanceKeyListener can finish it; set in onActivityCreate and cleared in
	 * dismissAllowingStateLoss.
	 */
	FragmentActivity activity;
	private TextView messageView;
	private View contentView;

	@Override
	protected void initView(LayoutInflater inflater, View mainContainer,
			FrameLayout rootContainer) {
		super.initView(inflater, mainContainer, rootContainer);
		// Back does not close the fragment on its own; the key listener installed below finishes
		// the host activity instead.
		setCancelable(false);
		setTitle("提示");
		setNegativeText("取消");
		setNegativeListener(new DismissListener());
		setPositiveText("立即充值");
		setPositiveListener(new RechargeButtonListener());

		contentView = inflater.inflate(R.layout.dialog_product_buy_layout, null);
		messageView = (TextView) contentView.findViewById(R.id.buy_content);
		messageView.setText("账户余额不足,需要充值后才能购买!");

		rootContainer.addView(contentView, FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		getDialog().setOnKeyListener(new BalanceKeyListener(this));
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		// Closing the dialog closes its host too; activity is null afterwards, so this path needs
		// onActivityCreate to have run first.
		activity.finish();
		activity.overridePendingTransition(R.anim.hold, R.anim.finish);
		activity = null;
	}

	@Override
	public void onActivityCreate(FragmentActivity activity) {
		this.activity = activity;
	}

	class RechargeButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismissAllowingStateLoss();
			Intent intent = new Intent(getActivity(), PayActivity.class);
			// Tells PayActivity which screen the payment started from.
			intent.putExtra("key.classfrom",
					PayFromClassesEvent.YYS_PRODUCTBUY);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}
	}

	class DismissListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismissAllowingStateLoss();
		}
	}

}
