/*
 * Removes a comment from the detail fragment's adapter when a DELETE_COMMENT_SUCC event carries
 * its id. Other events and null data are ignored.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.model.CommentItem;

/**
 * A comment deleted through CopyDeleteDialog leaves the list.
 */
class CommentDeletedListener implements EventManager.Listener<NoticeEvent, Integer> {
	final AudioDetailFragment owner;

	CommentDeletedListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(NoticeEvent event, Integer data) {
		if (event != NoticeEvent.DELETE_COMMENT_SUCC || data == null) {
			return;
		}
		// The event carries an Integer, while comments store their id as a string, so the two are
		// compared as text; 42 matches commentid "42".
		String id = String.valueOf(data);
		for (CommentItem comment : owner.comments) {
			// Only ids found in this fragment's list are removed, and the loop stops at the first
			// match.
			if (id.equals(comment.commentid)) {
				owner.commentAdapter.removeCommentById(id);
				return;
			}
		}
	}
}
