/*
 * Shows a fixed text under a fixed action bar title. getTitle and getText are the hooks a subclass
 * overrides to reuse this layout with other content.
 */
package cn.velvatra.yys.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.yys.R;

/**
 * 版权信息: a title and a short text. MineHelpFragment shows its own text the same way.
 */
public class CopyrightFragment extends BaseFragment {

	/**
	 * Read from setupActionBar, so it must not depend on the view; MineHelpFragment overrides it.
	 */
	protected String getTitle() {
		return "版权信息";
	}

	protected String getText() {
		return "本应用中的声音内容版权归其录制者所有,未经许可不得转载或用于商业用途。\n\n"
				+ "如认为某条内容侵犯了您的权益,请通过应用内的联系方式告知我们,我们会尽快处理。";
	}

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle(getTitle(), activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_copyright, container, false);
		((TextView) view.findViewById(R.id.copyright_text)).setText(getText());
		return view;
	}
}
