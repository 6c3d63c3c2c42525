/*
 * Handles a tap on a comment avatar by opening a profile screen. It builds an Intent for the
 * translucent container activity, passes the fragment class and the commenter's uid as extras, and
 * starts it from the adapter's context.
 */
package cn.velvatra.yys.adapter;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.fragment.PersonalInfoFragment;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.CommentItem;

class CommentClickListener implements View.OnClickListener {
  final CommentAdapter adapter;
  private final CommentItem comment;

  CommentClickListener(CommentAdapter adapter, CommentItem comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(adapter.context, FragmentContainerActionBarTranslucentActivity.class);
    // getUser() is dereferenced here, so a current user must be loaded. Whichever branch runs, the
    // intent names PersonalInfoFragment and carries the commenter's uid.
    if (!UserManager.getInstance().getUser().getUid().equals(comment.commenterUid)) {
      intent.putExtra("key.fragmentClass",
          PersonalInfoFragment.class);
      intent.putExtra("key.uid", comment.commenterUid);
    } else {
      intent.putExtra("key.fragmentClass",
          PersonalInfoFragment.class);
      intent.putExtra("key.uid", comment.commenterUid);
    }
    adapter.context.startActivity(intent);
  }
}
