/*
 * Retry handler for the comment footer: a click asks the fragment's load listener, reached through
 * the failed callback, to load the next page.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class CommentRetryClickListener implements View.OnClickListener {
	final CommentResultCallback owner;

	CommentRetryClickListener(CommentResultCallback commentResultCallback) {
		this.owner = commentResultCallback;
	}

	@Override
	public void onClick(View v) {
		owner.owner.loadListener.loadNextPage();
	}
}
