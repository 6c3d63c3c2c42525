/*
 * Hosts three tab pages in a ViewPager with a row of tab labels kept in step both ways: tapping a
 * label moves the pager, and each page change recolours the labels. The action bar adds search and
 * recording entries, each opening its fragment in the solid-bar container activity. While the
 * activity is resumed, a self-reposting runnable on the handler asks NoticeManager for notice
 * counts.
 */
package cn.velvatra.yys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.velvatra.yys.R;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.fragment.MineFragment;
import cn.velvatra.yys.fragment.RecommendFragment;
import cn.velvatra.yys.fragment.RecordAudioFragment;
import cn.velvatra.yys.fragment.SearchFragment;
import cn.velvatra.yys.fragment.TimeLineFragment;
import cn.velvatra.yys.manager.NoticeManager;

/**
 * 首页：推荐、关注、我的三个标签页；操作栏进入搜索和录制；在前台时每分钟请求一次消息数。
 */
public class HomeMainActivity extends FragmentActivity {

	static final long NOTICE_POLL_MILLIS = 60 * 1000L;
	private static final int MENU_SEARCH = 1;
	private static final int MENU_RECORD = 2;

	ViewPager pager;
	TextView[] tabs;
	final Handler handler = new Handler();
	/**
	 * One instance is used so that removeCallbacks in onPause can find and drop the pending post.
	 */
	private final Runnable noticePoller = new NoticePollRunnable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main);
		pager = (ViewPager) findViewById(R.id.home_pager);
		pager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
		pager.addOnPageChangeListener(new TabPageChangeListener());
		// Label order must match the adapter's page order: index 0 recommend, 1 timeline, 2 mine.
		tabs = new TextView[] { (TextView) findViewById(R.id.home_tab_recommend),
				(TextView) findViewById(R.id.home_tab_timeline), (TextView) findViewById(R.id.home_tab_mine) };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new TabClickListener(i));
		}
		// The pager starts on page 0 and no page-change event fires for it, so the first label is
		// coloured by hand.
		selectTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted without delay, so counts are asked at once on every return to the front; the
		// runnable then schedules itself.
		handler.post(noticePoller);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the poll chain; without this, requests would go on in the background and a later
		// resume would start a second chain.
		handler.removeCallbacks(noticePoller);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SEARCH, 0, "搜索").setIcon(android.R.drawable.ic_menu_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_RECORD, 1, "录制").setIcon(android.R.drawable.ic_btn_speak_now)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_SEARCH:
				openInContainer(SearchFragment.class);
				return true;
			case MENU_RECORD:
				openInContainer(RecordAudioFragment.class);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void openInContainer(Class<?> fragmentClass) {
		Intent intent = new Intent(this, FragmentContainerActionBarSolidActivity.class);
		// The class travels as a Serializable extra, which the container reads back under the same
		// key.
		intent.putExtra("key.fragmentClass", fragmentClass);
		startActivity(intent);
	}

	void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.yys_green : R.color.yys_gray_9));
		}
	}

	private static class HomePagerAdapter extends FragmentPagerAdapter {
		HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when a page's fragment is not yet in the
			// manager, so each index builds its fragment once; any position above 1 falls to
			// MineFragment.
			switch (position) {
				case 0:
					return new RecommendFragment();
				case 1:
					return new TimeLineFragment();
				default:
					return new MineFragment();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	private class TabClickListener implements View.OnClickListener {
		final int index;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}

	private class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	}

	/** Asks the notice counts now and again every minute while home is in front. */
	private class NoticePollRunnable implements Runnable {
		@Override
		public void run() {
			NoticeManager.getInstance().requestNoticeNums(NoticeEvent.REFRESH);
			handler.postDelayed(this, NOTICE_POLL_MILLIS);
		}
	}
}
