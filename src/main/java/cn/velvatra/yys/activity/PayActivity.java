/*
 * Runs a recharge: the user picks a duration in a grid and a payment channel from a list loaded
 * from the server, and the pay button posts both to the recharge endpoint. The two selections live
 * in durationIndex and channelIndex, with -1 meaning none yet; the first loaded channel is picked
 * for the user. While a request is out, the pay button is off and duration taps are ignored. A
 * paid result triggers a user refresh, and a UserManager listener registered for the activity's
 * lifetime shows the new balance when it arrives.
 */
package cn.velvatra.yys.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.adapter.PayDurationAdapter;
import cn.velvatra.yys.adapter.PaySdkListAdapter;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.PaySDKModel;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

/**
 * 充值：选时长（PayDurationAdapter）和支付方式（服务器的渠道列表），由服务器的充值接口结算。
 * 未支付时显示服务器的消息，余额不变；成功后刷新用户，刷新到达后发出 YYS_PAY_RECHARGE。
 * 来源 key.classfrom（PayFromClassesEvent）只作记录。
 */
public class PayActivity extends FragmentActivity {

	static final String CHANNEL_LIST_URL = "http://api.example/pay/channels";
	static final String RECHARGE_URL = "http://api.example/pay/recharge";

	TextView balanceText;
	TextView statusText;
	Button payButton;
	PayDurationAdapter durationAdapter;
	PaySdkListAdapter channelAdapter;
	final ArrayList<PaySDKModel> channels = new ArrayList<>();
	/**
	 * Positions in the duration grid and the channel list; each is -1 until a choice is made,
	 * which pay() checks.
	 */
	int durationIndex = -1;
	int channelIndex = -1;
	/** True from a paid recharge until the refreshed user arrives. */
	boolean awaitingRefresh;
	private final EventManager.Listener<UserEvent, UserModel> userListener = new RefreshListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setTitle("充值");
		balanceText = (TextView) findViewById(R.id.pay_balance_text);
		statusText = (TextView) findViewById(R.id.pay_status_text);
		payButton = (Button) findViewById(R.id.pay_button);

		durationAdapter = new PayDurationAdapter();
		GridView durationGrid = (GridView) findViewById(R.id.pay_duration_grid);
		durationGrid.setAdapter(durationAdapter);
		durationGrid.setOnItemClickListener(new DurationClickListener());

		channelAdapter = new PaySdkListAdapter(this, channels);
		ListView channelList = (ListView) findViewById(R.id.pay_channel_list);
		channelList.setAdapter(channelAdapter);
		channelList.setOnItemClickListener(new ChannelClickListener());

		payButton.setOnClickListener(new PayClickListener());
		showBalance();
		// Paired with removeListener in onDestroy, so user events stop reaching this screen once
		// it is gone.
		UserManager.getInstance().addListener(userListener);
		new HttpListRequest<ListResult<PaySDKModel>>(CHANNEL_LIST_URL, ListParser.class, PaySDKModel.class,
				new ChannelListCallback()).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeListener(userListener);
	}

	void showBalance() {
		UserModel user = UserManager.getInstance().getUser();
		// With no signed-in user the balance shows as zero; 3720 seconds, for example, reads
		// 1小时2分0秒.
		balanceText.setText("账户剩余：" + TimeUtil.format(user == null ? 0 : user.getBalanceTime()));
	}

	void pay() {
		if (durationIndex < 0) {
			ToastUtil.show(this, "请选择充值时长");
			return;
		}
		if (channelIndex < 0) {
			ToastUtil.show(this, "请选择支付方式");
			return;
		}
		PayDurationAdapter.DurationItem duration = (PayDurationAdapter.DurationItem) durationAdapter.getItem(durationIndex);
		HttpPostRequest<GenericMsg> request = new HttpPostRequest<>(RECHARGE_URL, GsonParser.class, GenericMsg.class,
				new RechargeCallback());
		// The server takes seconds, so a 30-minute item sends 1800.
		request.addParam("seconds", String.valueOf(duration.getMinutes() * 60));
		// The channel is sent by its name, read from the list at the moment of paying.
		request.addParam("channel", channels.get(channelIndex).getName());
		request.execute();
		// Locks the form only after the request has started; the callbacks unlock it.
		setPaying(true);
		statusText.setText("正在支付...");
	}

	void setPaying(boolean paying) {
		payButton.setEnabled(!paying);
		durationAdapter.updateSelection(durationIndex, paying);
	}

	private class DurationClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The pay button's enabled state doubles as the not-paying flag, so the chosen
			// duration cannot change mid-request.
			if (!payButton.isEnabled()) {
				return;
			}
			durationIndex = position;
			durationAdapter.updateSelection(position, false);
		}
	}

	private class ChannelClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			channelIndex = position;
			channelAdapter.setSelectedPosition(position);
		}
	}

	private class PayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			pay();
		}
	}

	private class ChannelListCallback implements HttpRequest.Callback<ListResult<PaySDKModel>> {
		@Override
		public void onSuccess(HttpRequest<ListResult<PaySDKModel>> request, ListResult<PaySDKModel> result) {
			// A null result or a null item list leaves the current channels and selection as they
			// are.
			if (result == null || result.getItems() == null) {
				return;
			}
			channels.clear();
			channels.addAll(result.getItems());
			// The first channel is preselected only when nothing was chosen, so a choice the user
			// already made is kept.
			if (!channels.isEmpty() && channelIndex < 0) {
				channelIndex = 0;
				channelAdapter.setSelectedPosition(0);
			}
			channelAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(HttpRequest<ListResult<PaySDKModel>> request, int code, String msg) {
			ToastUtil.show(PayActivity.this, "支付方式加载失败");
		}
	}

	private class RechargeCallback implements HttpRequest.Callback<GenericMsg> {
		@Override
		public void onSuccess(HttpRequest<GenericMsg> request, GenericMsg result) {
			// Every outcome unlocks the form first, including the null-result case.
			setPaying(false);
			if (result == null) {
				statusText.setText("未知错误");
				return;
			}
			if (result.isSuccess()) {
				statusText.setText("充值成功");
				ToastUtil.show(PayActivity.this, "充值成功");
				// Set before refreshUser so the listener sees the flag even if it is called back
				// right away.
				awaitingRefresh = true;
				UserManager.getInstance().refreshUser();
			} else {
				// Unpaid: the balance stays as it is.
				String msg = TextUtils.isEmpty(result.getMsg()) ? "支付未完成" : result.getMsg();
				// An empty server message falls back to a generic unpaid text.
				statusText.setText(msg);
				ToastUtil.show(PayActivity.this, msg);
			}
		}

		@Override
		public void onFailure(HttpRequest<GenericMsg> request, int code, String msg) {
			// A transport or server failure unlocks the form; the server's message is toasted when
			// given, while the status line always shows the generic text.
			setPaying(false);
			statusText.setText("支付失败,请重试");
			ToastUtil.show(PayActivity.this, TextUtils.isEmpty(msg) ? "支付失败,请重试" : msg);
		}
	}

	/** After a paid recharge: the refreshed user (USER_INFO_SETTING) is shown and YYS_PAY_RECHARGE posted. */
	private class RefreshListener implements EventManager.Listener<UserEvent, UserModel> {
		@Override
		public void onEvent(UserEvent event, UserModel user) {
			// Other user events, and refreshes not started by a paid recharge here, are ignored;
			// the flag is cleared first, so one refresh posts YYS_PAY_RECHARGE only once.
			if (event == UserEvent.USER_INFO_SETTING && awaitingRefresh) {
				awaitingRefresh = false;
				showBalance();
				UserManager.getInstance().notifyListeners(UserEvent.YYS_PAY_RECHARGE);
			}
		}
	}
}
