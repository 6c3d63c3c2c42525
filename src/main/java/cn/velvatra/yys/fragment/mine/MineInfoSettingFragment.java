/*
 * Shows the editable profile screen, filled from the current user in UserManager, where tapping a
 * row opens the camera or an edit screen in FragmentContainerActionBarSolidActivity. Results come
 * back through listeners, not activity results: UserInfoSettingListener rewrites the name, sex and
 * intro rows, and CameraResultListener stores avatarPath, previews it and calls uploadAvatar,
 * whose POST reports to AvatarUploadCallback. These helper classes reach the views and avatarPath
 * through package-private fields. onCreateView registers the two listeners on their managers, and
 * onDestroyView removes them.
 */
package cn.velvatra.yys.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.camera.CameraActivity;
import cn.velvatra.camera.CameraResultEvent;
import cn.velvatra.camera.CameraResultManager;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequestQueue;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.view.CircleImageView;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.event.UserInfoSettingEvent;
import cn.velvatra.yys.fragment.mine.edit.EditIntroFragment;
import cn.velvatra.yys.fragment.mine.edit.EditNameFragment;
import cn.velvatra.yys.fragment.mine.edit.EditSexFragment;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.manager.UserInfoSettingManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.GenericMsg;

import com.umeng.analytics.MobclickAgent;

public class MineInfoSettingFragment extends BaseFragment {
	/** 简介信息 */
	TextView introView;
	/** 头像更新回调 */
	private HttpRequest.Callback<GenericMsg> uploadCallback = new AvatarUploadCallback(this);
	/** 用户更新情况 */
	private EventManager.Listener<UserInfoSettingEvent, String> userInfoSettingListener = new UserInfoSettingListener(this);
	/** 头像选择结果回调 */
	private EventManager.Listener<CameraResultEvent, String> cameraResultListener = new CameraResultListener(this);
	/** 用户信息设置完成后关闭页面的监听器 */
	private EventManager.Listener<UserEvent, UserModel> userEventListener = new UserInfoFinishListener(this);
	/** 头像地址 */
	String avatarPath;
	/** 头像视图 */
	CircleImageView avatarView;
	/** 姓名视图 */
	TextView nameView;
	/** 性别视图 */
	TextView sexView;
	/** 用户信息 */
	private UserModel userModel;

	/**
	 * Only the title is set here; the rest of the action bar comes from BaseFragment.
	 */
	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle("个人资料", activity);
	}

	/**
	 * Called by CameraResultListener once a new photo is chosen; the request is queued on the
	 * shared HttpRequestQueue rather than executed directly, and its reply goes to uploadCallback.
	 */
	void uploadAvatar() {
		HttpPostRequest<GenericMsg> request = new HttpPostRequest<GenericMsg>(
				"http://api.service.example/user/update", GsonParser.class, GenericMsg.class,
				uploadCallback);
		// With a local path the image is sent as a file part named avatar; with a null or empty
		// path, the current avatar value from UserManager is sent under the same name as a plain
		// parameter.
		if (!TextUtils.isEmpty(avatarPath)) {
			request.addFile("avatar", avatarPath);
		} else {
			request.addParam("avatar", UserManager.getInstance().getUser().getAvatar());
		}
		HttpRequestQueue.getInstance().add(request);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout is inflated without a parent.
		View contentView = inflater.inflate(
				R.layout.fragment_mine_info_setting, null);
		avatarView = (CircleImageView) contentView
				.findViewById(R.id.user_avatar);
		nameView = (TextView) contentView.findViewById(R.id.user_name);
		introView = (TextView) contentView.findViewById(R.id.user_intro);
		sexView = (TextView) contentView.findViewById(R.id.user_sex);
		LinearLayout nameLayout = (LinearLayout) contentView
				.findViewById(R.id.user_name_layout);
		LinearLayout sexLayout = (LinearLayout) contentView
				.findViewById(R.id.user_sex_layout);
		LinearLayout introLayout = (LinearLayout) contentView
				.findViewById(R.id.user_intro_layout);
		// Both extras default to false, so when they are absent all three rows are made visible; a
		// true flag leaves those rows as the layout defines them.
		boolean firstAudio = getActivity().getIntent().getBooleanExtra(
				"key.isFirstAudio", false);
		boolean firstOauthLogin = getActivity().getIntent().getBooleanExtra(
				"key.isFirstOuthLogin", false);
		if (!firstAudio) {
			nameLayout.setVisibility(View.VISIBLE);
			sexLayout.setVisibility(View.VISIBLE);
		}
		if (!firstOauthLogin) {
			introLayout.setVisibility(View.VISIBLE);
		}
		// The click listeners read nickname, sex and intro from this object, not from the text
		// views that UserInfoSettingListener updates.
		userModel = UserManager.getInstance().getUser();
		nameView.setText(userModel.getNickname());
		// An empty or null intro leaves the view with whatever text the layout gives it.
		if (!TextUtils.isEmpty(userModel.getIntro())) {
			introView.setText(userModel.getIntro());
		}
		sexView.setText(userModel.getSexText());
		new ImageLoader(getActivity()).display(userModel.getAvatar(),
				avatarView, R.drawable.bg_default_avatar);
		avatarView.setOnClickListener(new AvatarClickListener());
		nameLayout.setOnClickListener(new NameClickListener());
		sexLayout.setOnClickListener(new SexClickListener());
		introLayout.setOnClickListener(new IntroClickListener());
		// Added on every view creation and removed in onDestroyView, so the registrations stay
		// balanced when the view is rebuilt.
		UserInfoSettingManager.getInstance().addListener(userInfoSettingListener);
		CameraResultManager.getInstance().addListener(cameraResultListener);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: the start here is paired with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("MineInfoSettingFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineInfoSettingFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UserInfoSettingManager.getInstance().removeListener(userInfoSettingListener);
		CameraResultManager.getInstance().removeListener(cameraResultListener);
	}

	private class AvatarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// startActivity returns no activity result, so the chosen image reaches this fragment
			// only through the CameraResultEvent listener.
			Intent intent = new Intent(getActivity(), CameraActivity.class);
			intent.putExtra("key.cut", true);
			intent.putExtra("key.cutwidth", 140);
			intent.putExtra("key.cutheight", 140);
			startActivity(intent);
			// overridePendingTransition must follow startActivity directly to apply to this
			// transition.
			getActivity().overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}
	}

	private class NameClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The edited name is not read back here; the row changes only when
			// UserInfoSettingListener receives a NAME event.
			Intent intent = new Intent(getActivity(),
					FragmentContainerActionBarSolidActivity.class);
			intent.putExtra("key.fragmentClass",
					EditNameFragment.class);
			intent.putExtra("key.name", userModel.getNickname());
			startActivity(intent);
		}
	}

	private class SexClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),
					FragmentContainerActionBarSolidActivity.class);
			intent.putExtra("key.fragmentClass",
					EditSexFragment.class);
			intent.putExtra("key.sex", userModel.getSex());
			startActivity(intent);
		}
	}

	private class IntroClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),
					FragmentContainerActionBarSolidActivity.class);
			intent.putExtra("key.fragmentClass",
					EditIntroFragment.class);
			intent.putExtra("key.intro", userModel.getIntro());
			startActivity(intent);
		}
	}
}
