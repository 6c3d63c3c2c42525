/*
 * Keeps the comment submit button in step with the comment field: after each edit the button is
 * enabled only while the field holds text, so an empty comment can't be committed.
 */
package cn.velvatra.yys.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ButtonEnableTextWatcher implements TextWatcher {

	final AudioDetailFragment owner;

	ButtonEnableTextWatcher(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean enabled = !TextUtils.isEmpty(owner.commentEditText.getText());
		owner.commitCommentButton.setEnabled(enabled);
	}

}
