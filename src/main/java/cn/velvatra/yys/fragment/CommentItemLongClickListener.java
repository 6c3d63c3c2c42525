/*
 * Maps a long-pressed row to its comment, skipping the header and footer, and shows a
 * CopyDeleteDialog. Delete is offered only when the signed-in user's uid equals the commenter's
 * uid.
 */
package cn.velvatra.yys.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.dialog.CopyDeleteDialog;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.CommentItem;

/**
 * A long press offers copy, plus delete when the comment is the signed-in user's own.
 */
class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AudioDetailFragment owner;

	CommentItemLongClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting the header count turns a list position into a comment index; with one
		// header, position 1 is comments.get(0).
		int index = position - owner.listView.getHeaderViewsCount();
		if (index < 0 || index >= owner.comments.size()) {
			// Returning false leaves long presses on the header and footer unhandled.
			return false;
		}
		CommentItem comment = owner.comments.get(index);
		CopyDeleteDialog dialog = new CopyDeleteDialog();
		UserManager users = UserManager.getInstance();
		// isLoggedIn is checked first, so getUser is read only for a signed-in user.
		if (users.isLoggedIn() && users.getUser().getUid().equals(comment.commenterUid)) {
			dialog.setupWithComment("优优说", comment.content, comment.commentid);
		} else {
			dialog.setupCopyOnly(comment.content);
		}
		// The dialog is shown through the child fragment manager, which ties it to this fragment.
		dialog.show(owner.getChildFragmentManager(), "CopyDeleteDialog");
		return true;
	}
}
