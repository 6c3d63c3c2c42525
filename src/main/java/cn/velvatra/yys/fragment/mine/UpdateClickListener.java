/*
 * Positive button of an update prompt for a given version. It closes the prompt, then either
 * installs the package already downloaded for that version or opens UpdateDialog to download from
 * the version's URL.
 */
package cn.velvatra.yys.fragment.mine;

import android.view.View;

import cn.velvatra.framework.dialog.ConfirmDialog;
import cn.velvatra.framework.dialog.UpdateDialog;
import cn.velvatra.framework.model.VersionModel;
import cn.velvatra.framework.util.VersionUtil;

class UpdateClickListener implements View.OnClickListener {
	final VersionListener owner;

	private final ConfirmDialog dialog;
	private final VersionModel version;

	UpdateClickListener(VersionListener owner,ConfirmDialog dialog,VersionModel version){
		this.owner	=	owner;
		this.dialog	=	dialog;
		this.version=	version;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// an already downloaded package of this version is installed instead of downloaded again
		if(VersionUtil.getValue(VersionUtil.DOWNLOADED_VERSION,owner.fragment.getActivity()).equals(version.getVersion())){
			VersionUtil.install(VersionUtil.APK_PATH);
		}else{
			final UpdateDialog updateDialog = new UpdateDialog();
			updateDialog.setUrl(version.getUrl());
			updateDialog.show(owner.fragment.getActivity().getSupportFragmentManager(),"updatedialog");
		}
	}
}
