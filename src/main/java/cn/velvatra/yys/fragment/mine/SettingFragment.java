/*
 * Settings screen: a fixed menu list whose taps go to MenuItemClickListener, plus a progress
 * dialog that those handlers show and close. While its view exists it listens to UpdateManager for
 * version results and to UserManager for sign-in events. Both listeners are added in onCreateView
 * and removed in onDestroyView.
 */
package cn.velvatra.yys.fragment.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.manager.UpdateManager;
import cn.velvatra.framework.model.VersionModel;
import cn.velvatra.yys.R;
import cn.velvatra.yys.dialog.ChangeLogDialog;
import cn.velvatra.yys.manager.UserManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SettingFragment extends BaseFragment {
	private ListView listView;
	private MenuAdapter adapter;
	private ProgressDialog progressDialog;

	/**
	 * Receives version-check results. It is held in a field so the same instance can be removed
	 * later.
	 */
	private EventManager.Listener<String, VersionModel> versionListener = new VersionListener(this);

	/**
	 * Package-visible; on LOGGED_OUT it closes progress and moves to the login screen.
	 */
	EventManager.Listener<UserEvent, UserModel> userEventListener = new SettingUserEventListener(this);

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle("设置",activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so no parent supplies layout params for the root.
		View root = inflater.inflate(R.layout.fragment_frame_listview_layout,null);
		adapter = new MenuAdapter();
		listView = (ListView)root.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));

		// Created once per view; a tap outside does not close it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);

		// Each registration here pairs with its removal in onDestroyView.
		UpdateManager.getInstance().addListener(versionListener);
		UserManager.getInstance().addListener(userEventListener);

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported to the analytics library on resume and pause.
		MobclickAgent.onPageStart("SettingFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UpdateManager.getInstance().removeListener(versionListener);
		UserManager.getInstance().removeListener(userEventListener);
	}

	/**
	 * Shows ChangeLogDialog on the child fragment manager under the tag ChangeLogDialog.
	 */
	public void showChangeLog(Context context) {
		ChangeLogDialog changeLogDialog  = new ChangeLogDialog();
		changeLogDialog.show(getChildFragmentManager(),"ChangeLogDialog");
	}

	/**
	 * Does nothing when the dialog is missing or not showing, so handlers can call it without
	 * checking.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void showProgress(String msg){
		progressDialog.setMessage(msg);
		if(progressDialog!=null){
			progressDialog.show();
		}
	}

	/**
	 * Builds six fixed rows: a separator at position 0 and five entries. MenuItemClickListener
	 * relies on this order by position; for example, position 3 is the update check.
	 */
	public class MenuAdapter extends BaseAdapter {
		ArrayList<MenuEntry> items;

		// row type 2 is a separator, row type 0 is a menu entry
		public MenuAdapter(){
			items=new ArrayList<MenuEntry>();
			items.add(new MenuEntry(2,0,""));
			items.add(new MenuEntry(0,0,"邀请小伙伴"));
			items.add(new MenuEntry(0,0,"版权信息"));
			items.add(new MenuEntry(0,0,"检查更新"));
			items.add(new MenuEntry(0,0,"使用协议与版权声明"));
			items.add(new MenuEntry(0,0,"退出登录"));
		}

		@Override
		public int getCount() {
			return items.size();
		}

		// A recycled row is only handed to a row of its own type.
		@Override
		public int getViewTypeCount() {
			// Three types are declared while rows use 0 and 2; every getItemViewType result must
			// stay below this count.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			return items.get(position).type;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the click listener works from the
			// position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuEntry item = items.get(position);
			// A row is inflated only when no view of its type is passed in, and its layout is picked
			// by the item's type.
			if(convertView==null){
				LayoutInflater layoutInflater=LayoutInflater.from(AppContextHolder.getContext());
				switch(item.type){
					case 0:
						convertView=layoutInflater.inflate(R.layout.item_mine,null);break;
					case 2:
						convertView=layoutInflater.inflate(R.layout.item_seperator,null);break;
				}
			}
			// Only menu entries are bound; separator rows are returned as inflated.
			if(item.type==0){
				ImageView iconView=(ImageView)convertView.findViewById(R.id.icon_image_view);
				iconView.setImageResource(item.iconRes);
				TextView nameView=(TextView)convertView.findViewById(R.id.name_text_view);
				nameView.setText(item.title);
			}
			return convertView;
		}

		/**
		 * One menu row: its view type, icon resource and title.
		 */
		private class MenuEntry {
			private int type;
			private int iconRes;
			private String title;

			MenuEntry(int type,int iconRes,String title){
				this.type=type;
				this.iconRes=iconRes;
				this.title=title;
			}
		}

	}
}
