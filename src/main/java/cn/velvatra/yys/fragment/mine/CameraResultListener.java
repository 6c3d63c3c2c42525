/*
 * Handles the outcome of picking a photo for MineInfoSettingFragment: on success it previews and
 * uploads the image, and on error it asks the user to pick again.
 */
package cn.velvatra.yys.fragment.mine;

import cn.velvatra.camera.CameraResultEvent;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.BitmapUtil;
import cn.velvatra.framework.util.ToastUtil;

class CameraResultListener implements EventManager.Listener<CameraResultEvent, String> {
	final MineInfoSettingFragment fragment;

	CameraResultListener(MineInfoSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreEvent(CameraResultEvent event, String path) {
		
	}

	@Override
	public void onEvent(CameraResultEvent event, String path) {
		switch (event) {
		case SUCC:
			// The path must be stored before uploadAvatar runs, because that method reads
			// avatarPath; if the path were still empty, the request would resend the old avatar
			// value instead of the new file.
			fragment.avatarPath = path;
			fragment.avatarView.setImageBitmap(BitmapUtil.decodeFile(
					fragment.avatarPath, 0, 0));
			// 上传新头像
			fragment.uploadAvatar();
			break;
		case ERROR:
			ToastUtil.show(fragment.getActivity(), "提取图片失败,请重新选取照片");
			break;
		}
	}
}
