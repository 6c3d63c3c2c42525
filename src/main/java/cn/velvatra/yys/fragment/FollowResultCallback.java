/*
 * Applies the reply to a follow or unfollow request. On success it flips the user's canfollow
 * flag, swaps the button image, moves the follower count by one and refreshes the signed-in user.
 * Otherwise it shows the server's message, or a fixed one for a null reply, as a toast.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ResultMsg;

class FollowResultCallback implements HttpRequest.Callback<ResultMsg> {
    final PersonalInfoFragment fragment;

    FollowResultCallback(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void onFailure(HttpRequest<ResultMsg> httpRequest, int code, String msg)
    {
        // A failure changes no state; it only shows the message passed with it.
        ToastUtil.show(fragment.getActivity(), msg);
    }

    @Override
    public void onSuccess(HttpRequest<ResultMsg> httpRequest, ResultMsg resultMsg)
    {
        if(resultMsg == null)
        {
            ToastUtil.show(AppContextHolder.getContext(), "\u672A\u77E5\u9519\u8BEF");
        } else
        {
            String s;
            if(resultMsg.isSuccess())
            {
                // The tag is the status that followUser set. "1" is sent only when the user could
                // be followed, so it marks a follow, and "2" marks an unfollow.
                if(httpRequest.getTag().equals("1"))
                {
                    s = "\u5173\u6CE8\u6210\u529F^_^!";
                    fragment.user.setCanfollow(false);
                    fragment.followButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_followed));
                    // The label is built from the old count before the field changes. For example,
                    // 41 followers shows 42 and then stores 42; an unfollow from 41 shows and
                    // stores 40.
                    fragment.followersView.setText("\u7C89\u4E1D(" + (fragment.getFollowers() + 1L) + ")");
                    fragment.setFollowers(fragment.getFollowers() + 1L);
                } else
                {
                    s = "\u53D6\u6D88\u5173\u6CE8\u6210\u529F!";
                    fragment.user.setCanfollow(true);
                    fragment.followButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_follow));
                    fragment.followersView.setText("\u7C89\u4E1D(" + (fragment.getFollowers() - 1L) + ")");
                    fragment.setFollowers(fragment.getFollowers() - 1L);
                }
                UserManager.getInstance().refreshUser();
            } else
            {
                s = resultMsg.getMsg();
            }
            ToastUtil.show(fragment.getActivity(), s);
        }
    }
}
