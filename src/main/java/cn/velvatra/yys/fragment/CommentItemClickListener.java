package cn.velvatra.yys.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.model.CommentItem;

/**
 * A tap on a comment readies the comment box as a reply to its author.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final AudioDetailFragment owner;

	CommentItemClickListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header is row 0 and the loading footer comes after the comments.
		int index = position - owner.listView.getHeaderViewsCount();
		if (index < 0 || index >= owner.comments.size()) {
			return;
		}
		CommentItem comment = owner.comments.get(index);
		owner.commentEditText.setHint("回复:" + comment.nickName);
		owner.commentEditText.requestFocus();
	}
}
