/*
 * Shows the account screen: the remaining balance time and the withdrawable total at the top, and
 * below them a ViewPager with the income and outlay lists, switched by two tab buttons.
 * onCreateView builds the views, registers a user listener with UserManager and asks UserManager
 * to refresh the user. On a reload or recharge event the listener rewrites the two labels, and
 * onDestroy removes it. The right action-bar button opens PayActivity to recharge.
 */
package cn.velvatra.yys.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.pay.event.PayFromClassesEvent;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.PayActivity;
import cn.velvatra.yys.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;

/**
 * 帐目
 */
public class MineAccountFragment extends BaseFragment {

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle("账目", activity);
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		Intent intent = new Intent(getActivity(), PayActivity.class);
		// The payment screen receives PayFromClassesEvent.YYS_PRODUCTBUY under key.classfrom.
		intent.putExtra("key.classfrom", PayFromClassesEvent.YYS_PRODUCTBUY);
		startActivity(intent);
	}

	TextView surplusTimeView;//剩余时间
	TextView totalsTimeView;//累计提现
	TextView incomeButton;//收入按钮
	TextView outlayButton;//支出按钮
	ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	List<Fragment> fragments;
	int currentPage;//当前页面

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_account, null);
		setRightText("充值");
		initViews(view);
		// Registered before refreshUser is called, so an event raised by that reload is not
		// missed.
		UserManager.getInstance().addListener(userEventListener);
		// The server's current balance replaces the one cached at sign-in.
		UserManager.getInstance().refreshUser();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineAccountFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineAccountFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener in onCreateView, so events after destruction no longer reach
		// this fragment's labels.
		UserManager.getInstance().removeListener(userEventListener);
	}

	/**
	 * Refreshes both time labels after a recharge or a reload of the user.
	 */
	private EventManager.Listener<UserEvent, UserModel> userEventListener = new AccountUserEventListener(this);

	private void initViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		surplusTimeView = (TextView) view.findViewById(R.id.surplus_time);
		totalsTimeView = (TextView) view.findViewById(R.id.totals_time);
		// The labels first show the user cached in UserManager, and the listener overwrites them
		// when newer data arrives.
		surplusTimeView.setText(TimeUtil.format(UserManager.getInstance().getUser().getBalanceTime()));
		totalsTimeView.setText(TimeUtil.format(UserManager.getInstance().getUser().getWithdrawable()));

		// 为收入和支出顶部按钮添加点击监听
		incomeButton = (TextView) view.findViewById(R.id.income_button);
		outlayButton = (TextView) view.findViewById(R.id.outlay_button);
		// Tab taps only move the pager; the styling follows in
		// AccountPageChangeListener.onPageSelected.
		incomeButton.setOnClickListener(new IncomeTabClickListener(this));
		outlayButton.setOnClickListener(new OutlayTabClickListener(this));

		fragments = new ArrayList<>();
		Fragment income = new AccountIncomeFragment();
		Fragment outlay = new AccountOutlayFragment();
		// The insertion order sets the page indices, income 0 and outlay 1, which the tab
		// listeners and the switch in AccountPageChangeListener rely on.
		fragments.add(income);
		fragments.add(outlay);

		//为ViewPager设置适配器
		pagerAdapter = new AccountPagerAdapter(this, getChildFragmentManager());
		// The adapter uses getChildFragmentManager, so the two list fragments are nested in this
		// fragment rather than in the activity.
		viewPager.setAdapter(pagerAdapter);
		// currentPage stays 0 until the first page change, because ViewPager does not report the
		// first page shown through onPageSelected.
		viewPager.setOnPageChangeListener(new AccountPageChangeListener(this));
	}


	/**
	 * 重置顶部选项卡样式
	 */
	final void resetTabStyles() {
		// Sets the income-selected look: white text on a solid green left tab, and green text on a
		// hollow white right tab. The position 1 case in the page listener then overrides it.
		incomeButton.setTextColor(getResources().getColor(R.color.white));
		outlayButton.setTextColor(getResources().getColor(R.color.yys_green));
		incomeButton.setBackgroundResource(R.drawable.account_tap_left_green_solid);
		outlayButton.setBackgroundResource(R.drawable.account_tap_right_white_hollow);
	}
}
