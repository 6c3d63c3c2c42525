/*
 * Reports the result of the avatar upload started by MineInfoSettingFragment.uploadAvatar with
 * toasts, and on a successful reply asks UserManager to reload the user.
 */
package cn.velvatra.yys.fragment.mine;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.GenericMsg;

/**
 * 头像上传
 */
class AvatarUploadCallback implements HttpRequest.Callback<GenericMsg> {
	final MineInfoSettingFragment fragment;

	AvatarUploadCallback(MineInfoSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(HttpRequest<GenericMsg> req, GenericMsg resp) {
		// A null parsed reply shows nothing at all, neither the success toast nor the failure
		// toast.
		if (resp != null) {
			if (resp.isSuccess()) {
				ToastUtil.show(fragment.getActivity(), "头像更新成功!");
				// The reloaded user is posted as USER_INFO_SETTING so every UserEvent listener picks
				// up the new avatar.
				UserManager.getInstance().refreshUser();
			} else {
				ToastUtil.show(fragment.getActivity(), "头像更新失败请重试");
			}
		}
	}

	@Override
	public void onFailure(HttpRequest<GenericMsg> req, int retcode, String error) {
		// Network or server errors show the same retry message as a reply whose isSuccess is
		// false.
		ToastUtil.show(fragment.getActivity(), "头像更新失败请重试");
	}
}
