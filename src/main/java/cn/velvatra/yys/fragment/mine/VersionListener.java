/*
 * Handles the result of the settings screen's update check, which arrives as a tag plus a
 * VersionModel. Results with another tag, or arriving after the fragment has left its activity,
 * are ignored. Otherwise the progress dialog closes and the user sees a failure toast, an
 * up-to-date toast, or a confirm dialog whose positive button runs UpdateClickListener.
 */
package cn.velvatra.yys.fragment.mine;

import android.content.pm.PackageManager;

import cn.velvatra.framework.dialog.ConfirmDialog;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.model.VersionModel;
import cn.velvatra.framework.util.ToastUtil;

/**
 * The answer to the settings screen's update check: offers a newer version, or says there is none.
 */
class VersionListener implements EventManager.Listener<String, VersionModel> {
	final SettingFragment fragment;

	VersionListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(String tag, VersionModel version) {
		if (!"setting".equals(tag) || fragment.getActivity() == null) {
			return;
		}
		fragment.dismissProgressDialog();
		if (version == null) {
			ToastUtil.show(fragment.getActivity(), "检查更新失败,请稍后重试");
		} else if (version.getVersion() == null || version.getVersion().equals(currentVersion())) {
			ToastUtil.show(fragment.getActivity(), "已是最新版本");
		} else {
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.setTitle("发现新版本");
			dialog.setMessage("新版本 " + version.getVersion() + " 可以更新了,是否现在更新?");
			dialog.setPositiveText("更新");
			dialog.setNegativeText("以后再说");
			dialog.setPositiveListener(new UpdateClickListener(this, dialog, version));
			dialog.show(fragment.getChildFragmentManager(), "version");
		}
	}

	private String currentVersion() {
		try {
			return fragment.getActivity().getPackageManager()
					.getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
