/*
 * Submits the typed comment through the detail fragment once the user is signed in and the box
 * holds more than whitespace. Signed-out users are sent to log in first.
 */
package cn.velvatra.yys.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.velvatra.yys.manager.UserManager;

class CommitCommentClickListener implements View.OnClickListener {
	final AudioDetailFragment owner;

	CommitCommentClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!UserManager.getInstance().isLoggedIn()) {
			owner.requireLogin();
			return;
		}
		// Text that is empty or whitespace only is ignored, with no message.
		if (TextUtils.isEmpty(owner.commentEditText.getText().toString().trim())) {
			return;
		}
		// The progress shown here is dismissed by CommentAddCallback on both success and failure.
		owner.showProgress();
		owner.submitComment();
	}
}
