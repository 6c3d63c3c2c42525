/*
 * Asks the user to confirm paying for the full version of a product, showing its price and the
 * remaining balance, both formatted with TimeUtil.formatTime. The price and product id come from
 * the host's intent in onActivityCreate, so that call must come before initView builds the
 * message. Tapping pay while logged in shows progress and requests the order detail.
 * ProductBuyCallback then either requests the returned order URL or switches to the low-balance
 * notice. ProductBuyResultCallback handles the payment result. Dismissing also finishes the host
 * activity; the back key does the same through ProductBuyKeyListener.
 */
package cn.velvatra.yys.dialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velvatra.framework.activity.ActivityCallback;
import cn.velvatra.framework.dialog.BaseDialogFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ProductBuyResultModel;
import cn.velvatra.yys.model.ResultMsg;

public class ProductBuyDialog extends BaseDialogFragment implements ActivityCallback {

	/**
	 * Package-visible so ProductBuyKeyListener can finish it; cleared after dismiss.
	 */
	FragmentActivity activity;

	private TextView messageView;
	private View contentView;
	/**
	 * Read from the int extra key.buyTime, default 0, and shown through TimeUtil.formatTime.
	 */
	private long price;
	/**
	 * Package-visible: ProductBuyResultCallback compares it with the item now playing.
	 */
	String productId;
	/**
	 * Fills the type parameter of the order-detail URL.
	 */
	private String buyType;
	private ProgressDialog progressDialog;

	/**
	 * Both callbacks keep this dialog so they can hide progress, read the product id and dismiss.
	 */
	private HttpRequest.Callback<ProductBuyResultModel> buyResultCallback = new ProductBuyCallback(
			this);
	private HttpRequest.Callback<ResultMsg> payResultCallback = new ProductBuyResultCallback(
			this);

	@Override
	protected void initView(LayoutInflater inflater, View mainContainer,
			FrameLayout rootContainer) {
		super.initView(inflater, mainContainer, rootContainer);
		setCancelable(false);
		setTitle("支付听完整版");
		setNegativeText("取消");
		setNegativeListener(new CancelButtonListener());
		setPositiveText("支付");
		setPositiveListener(new BuyButtonListener());

		// Created once per initView; showProgress and hideProgress check for null so they can be
		// called before it exists.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("请稍候... ...");
		progressDialog.setCanceledOnTouchOutside(false);

		contentView = inflater.inflate(R.layout.dialog_product_buy_layout, null);
		messageView = (TextView) contentView.findViewById(R.id.buy_content);
		// Needs UserManager to hold a user here; the balance is read once and not refreshed while
		// the dialog stays open.
		messageView.setText("需要支付" + TimeUtil.formatTime(price) + "才能听完整版本，"
				+ "账户剩余" + TimeUtil.formatTime(UserManager.getInstance().getUser().getBalanceTime()));

		rootContainer.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		getDialog().setOnKeyListener(new ProductBuyKeyListener(this));
	}

	class BuyButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (UserManager.getInstance().isLoggedIn()) {
				showProgress();
				requestOrderDetail();
			} else {
				// Not logged in: the login screen opens and this dialog stays up, so pay can be
				// tapped again after logging in.
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		}
	}

	class CancelButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismissAllowingStateLoss();
		}
	}

	private void requestOrderDetail() {
		// With productId 42 the query reads id=42; a null buyType or productId is formatted as the
		// text null by String.format.
		HttpListRequest<ProductBuyResultModel> request = new HttpListRequest<ProductBuyResultModel>(
				String.format("http://api.example/orders/show?type=%s&id=%s&mid=3", buyType, productId),
				GsonParser.class, ProductBuyResultModel.class, buyResultCallback);
		request.execute();
	}

	/**
	 * Called by ProductBuyCallback with the URL the server returned.
	 */
	void requestOrderUrl(String orderUrl) {
		HttpListRequest<ResultMsg> request = new HttpListRequest<ResultMsg>(
				orderUrl, GsonParser.class, ResultMsg.class, payResultCallback);
		request.execute();
	}

	public void hideProgress() {
		// The isShowing check makes repeated calls, or a call before show, do nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	public void dismissAllowingStateLoss() {

		// Closes the host activity as well and drops the reference to it.
		super.dismissAllowingStateLoss();
		activity.finish();
		activity.overridePendingTransition(R.anim.hold, R.anim.finish);
		activity = null;
	}

	@Override
	public void onActivityCreate(FragmentActivity activity) {
		// The int extra widens to long; a missing extra gives a price of 0.
		price = activity.getIntent().getIntExtra("key.buyTime", 0);
		productId = activity.getIntent().getStringExtra("key.productId");
		this.activity = activity;
	}

	@Override
	public void onActivityStart(FragmentActivity activity) {

	}

	@Override
	public void onActivityResume(FragmentActivity activity) {

	}

	@Override
	public void onActivityPause(FragmentActivity activity) {

	}

	@Override
	public void onActivityStop(FragmentActivity activity) {

	}

	@Override
	public void onActivityDestroy(FragmentActivity activity) {

	}

	@Override
	public void onActivityRestart(FragmentActivity activity) {

	}

}
