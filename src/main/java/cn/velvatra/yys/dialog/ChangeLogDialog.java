package cn.velvatra.yys.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * What's new in this version: a title, the list of changes and a close button.
 */
public class ChangeLogDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("更新日志")
				.setMessage("· 关注你喜欢的主播,在\"关注\"页收听他们的新声音\n"
						+ "· 搜索声音和用户,保留搜索历史\n"
						+ "· 在\"我的\"中查看消息、账户收支和个人资料")
				.setPositiveButton("知道了", null)
				.create();
	}
}
