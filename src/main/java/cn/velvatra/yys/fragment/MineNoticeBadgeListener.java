/*
 * Keeps the MineFragment badges in step with NoticeManager events. Each event clears or restores
 * counts on the fragment's notice model, then refreshes the menu adapter or the fans badge view.
 * The count passed with an event is ignored, because the values shown are read back from
 * owner.notice.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.event.NoticeEvent;

class MineNoticeBadgeListener implements EventManager.Listener<NoticeEvent, Integer> {
    final MineFragment owner;

    MineNoticeBadgeListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onPreEvent(NoticeEvent event, Integer count) {
    }

    @Override
    public void onEvent(NoticeEvent event, Integer count) {
        switch (event) {
            case MSG:
                owner.notice.setMessageCount(0);
                owner.adapter.notifyDataSetChanged();
                break;
             case ACCOUNT:
                owner.notice.setAccountCount(0);
                owner.adapter.notifyDataSetChanged();
                break;
             // A read fans notice drops the badge view, and the count goes to zero. The menu
             // adapter is not refreshed, because the fans badge lives in fansNumLayout and not in
             // the list.
             case FANS:
                 if (owner.badgeView != null) {
                     owner.fansNumLayout.removeView(owner.badgeView);
                 }
                 owner.notice.setFansCount(0);
                 break;
            case LOGIN_IN:
                // The badge is removed before it is added again, since Android's addView throws if
                // the view already has a parent. This lets a repeated LOGIN_IN or REFRESH update
                // the count without an error.
                if (!owner.notice.isFansRead() && owner.badgeView != null) {
                    owner.fansNumLayout.removeView(owner.badgeView);
                    owner.badgeView.setBadgeCount(owner.notice.getFansCount());
                    owner.fansNumLayout.addView(owner.badgeView);
                } else {
                    owner.fansNumLayout.removeView(owner.badgeView);
                }
                owner.adapter.notifyDataSetChanged();
                break;
            case LOGIN_OUT:
                // Logout clears every notice counter and takes off the fans badge, so no counts
                // from the last user stay on screen.
                owner.notice.setAccountCount(0);
                owner.notice.setCommentCount(0);
                owner.notice.setFansCount(0);
                owner.notice.setMessageCount(0);
                owner.notice.setTotalCount(0);

                if(owner.badgeView != null){
                    owner.fansNumLayout.removeView(owner.badgeView);
                }

                owner.adapter.notifyDataSetChanged();
                break;
            case REFRESH:
                // Handled the same way as LOGIN_IN: the fans badge shows only while fans notices
                // are unread.
                if (!owner.notice.isFansRead() && owner.badgeView != null) {
                    owner.fansNumLayout.removeView(owner.badgeView);
                    owner.badgeView.setBadgeCount(owner.notice.getFansCount());
                    owner.fansNumLayout.addView(owner.badgeView);
                } else {
                    owner.fansNumLayout.removeView(owner.badgeView);
                }
                owner.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
