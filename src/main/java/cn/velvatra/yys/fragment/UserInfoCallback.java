/*
 * Fills the profile header when the user request succeeds: name, intro, counts, follow button
 * image, avatar, header picture and the nickname used as the fading title. It stores the model as
 * fragment.user and the fan count as the follower count, which the follow flow later reads and
 * changes. A null model shows a fixed toast, and a failure does nothing.
 */
package cn.velvatra.yys.fragment;

import android.text.SpannableString;

import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;

class UserInfoCallback implements HttpRequest.Callback<UserModel> {
    final PersonalInfoFragment fragment;

    UserInfoCallback(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void onFailure(HttpRequest<UserModel> httpRequest, int code, String msg)
    {
    }

    @Override
    public void onSuccess(HttpRequest<UserModel> httpRequest, UserModel userModel)
    {
        if(userModel == null)
        {
            ToastUtil.show(AppContextHolder.getContext(), "\u672A\u77E5\u9519\u8BEF");
        } else
        {
            fragment.userNameView.setText(userModel.getNickname());
            fragment.introView.setText("" + userModel.getIntro());
            // Starts the intro at one line, so the first toggleIntro expands it.
            fragment.introView.setLines(1);
            // getFansnum must be a decimal integer string. Otherwise Long.parseLong throws
            // NumberFormatException, before user is stored.
            fragment.setFollowers(Long.parseLong(userModel.getFansnum()));
            fragment.followView.setText("\u5173\u6CE8(" + userModel.getFollownum() + ")");
            fragment.followersView.setText("\u7C89\u4E1D(" + userModel.getFansnum() + ")");
            fragment.user = userModel;
            if(userModel.isCanfollow())
                fragment.followButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_follow));
            else
                fragment.followButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_followed));
            if(userModel.getAvatar() != null)
            {
                // The same avatar URL fills both the round avatar, with a default placeholder, and
                // the header background picture.
                fragment.imageLoader.display(userModel.getAvatar(), fragment.avatarView, R.drawable.bg_default_avatar);
                fragment.imageLoader.display(userModel.getAvatar(), fragment.headerPicture);
            }
            fragment.titleSpannable = new SpannableString(userModel.getNickname() + "");
        }
    }
}
