/*
 * Maps a tap on a row of the MineFragment menu list to a screen hosted in
 * FragmentContainerActionBarSolidActivity, or to the login screen when a guarded row is tapped
 * while logged out. The row index is corrected for header views before the switch. The message and
 * account rows also send a NoticeEvent through NoticeManager.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.fragment.mine.MineAccountFragment;
import cn.velvatra.yys.fragment.mine.MineHelpFragment;
import cn.velvatra.yys.fragment.mine.NoticeFragment;
import cn.velvatra.yys.fragment.mine.SettingFragment;
import cn.velvatra.yys.manager.NoticeManager;
import cn.velvatra.yys.manager.UserManager;

class MineMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MineFragment owner;

    MineMenuItemClickListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.getActivity(), FragmentContainerActionBarSolidActivity.class);
        // Subtracting the header count makes the cases count data rows only. With one header, the
        // raw position 2 becomes 1 and opens the notice list.
        switch(position - owner.listView.getHeaderViewsCount()){
            case 1://消息
                intent.putExtra("key.fragmentClass", NoticeFragment.class);
                // The notice is sent before the login check, so MineNoticeBadgeListener zeroes the
                // message count even when the login screen opens instead.
                NoticeManager.getInstance().notifyListeners(NoticeEvent.MSG, owner.notice.getMessageCount());
                break;
            case 3://账户
                intent.putExtra("key.fragmentClass", MineAccountFragment.class);
                NoticeManager.getInstance().notifyListeners(NoticeEvent.ACCOUNT, owner.notice.getAccountCount());
                break;
            case 5:
                intent.putExtra("key.fragmentClass", NoticeFragment.class);
                break;
            case 6:
                intent.putExtra("key.fragmentClass", MyProductListFragment.class);
                break;
            case 8:
                intent.putExtra("key.fragmentClass", SettingFragment.class);
                break;
            case 9:
                intent.putExtra("key.fragmentClass", MineHelpFragment.class);
                break;
            // Rows not listed here keep an intent with no fragment class extra.
            default:
                break;
        }
        // This test uses the raw position, headers included. With one header, the settings row
        // (adjusted 8, raw 9) opens without a login. The product row (adjusted 6, raw 7) needs
        // one.
        if (position < 8 && !UserManager.getInstance().isLoggedIn()) {
            owner.startActivity(new Intent(owner.getActivity(), LoginActivity.class));
        } else {
            owner.startActivity(intent);
        }
    }
}
