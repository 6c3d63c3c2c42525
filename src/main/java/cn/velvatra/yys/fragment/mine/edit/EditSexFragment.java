/*
 * Reuses EditNameFragment's save flow for the sex field but shows a radio group instead of the
 * text box. onCreateView inflates its own layout without calling the parent's, so editText stays
 * unset here. readValue, which the parent's save button calls, reads the group instead.
 */
package cn.velvatra.yys.fragment.mine.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.event.UserInfoSettingEvent;

/**
 * Picks the sex (extra "key.sex"): "1" 女, "2" 男.
 */
public class EditSexFragment extends EditNameFragment {
	private RadioGroup sexGroup;

	@Override
	protected String getTitle() {
		return "修改性别";
	}

	@Override
	protected String getExtraKey() {
		return "key.sex";
	}

	@Override
	protected String getParamName() {
		return "sex";
	}

	@Override
	protected UserInfoSettingEvent getEvent() {
		return UserInfoSettingEvent.SEX;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_sex, container, false);
		sexGroup = (RadioGroup) view.findViewById(R.id.sex_group);
		String sex = getActivity().getIntent().getStringExtra(getExtraKey());
		// Any other extra, including null, leaves both buttons unchecked, so the user must pick
		// one before saving.
		if ("1".equals(sex)) {
			sexGroup.check(R.id.sex_female);
		} else if ("2".equals(sex)) {
			sexGroup.check(R.id.sex_male);
		}
		setRightText("保存");
		return view;
	}

	@Override
	protected String readValue() {
		int checked = sexGroup.getCheckedRadioButtonId();
		if (checked == R.id.sex_female) {
			return "1";
		} else if (checked == R.id.sex_male) {
			return "2";
		}
		// A null result tells the parent's onRightButtonClick to send nothing.
		ToastUtil.show(getActivity(), "请选择性别");
		return null;
	}
}
