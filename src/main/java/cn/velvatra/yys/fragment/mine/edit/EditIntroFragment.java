/*
 * Reuses EditNameFragment's load-and-save flow for the intro and changes only the title, extra
 * key, user/update parameter and event. The edit box becomes multi-line with at least four lines.
 * readValue trims the text but skips the parent's non-empty check, so a blank intro is sent as an
 * empty string.
 */
package cn.velvatra.yys.fragment.mine.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velvatra.yys.event.UserInfoSettingEvent;

/**
 * Edits the intro (extra "key.intro"); it may be empty.
 */
public class EditIntroFragment extends EditNameFragment {

	@Override
	protected String getTitle() {
		return "修改简介";
	}

	@Override
	protected String getExtraKey() {
		return "key.intro";
	}

	@Override
	protected String getParamName() {
		return "intro";
	}

	@Override
	protected UserInfoSettingEvent getEvent() {
		return UserInfoSettingEvent.INTRO;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		editText.setSingleLine(false);
		editText.setMinLines(4);
		editText.setHint("介绍一下自己吧");
		return view;
	}

	@Override
	protected String readValue() {
		return editText.getText().toString().trim();
	}
}
