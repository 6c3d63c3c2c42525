package cn.velvatra.yys.fragment;

import android.text.SpannableString;

import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;

/**
 * Fills the profile header from the loaded UserModel. A null model only shows a toast.
 */
class UserInfoCallback implements cn.velvatra.framework.http.HttpRequest.Callback<UserModel> {
    final PersonalInfoFragment fragment;

    UserInfoCallback(PersonalInfoFragment personalinfofragment) {
        fragment = personalinfofragment;
    }

    @Override
    public void onFailure(HttpRequest<UserModel> httprequest, int i, String s)
    {
    }

    @Override
    public void onSuccess(HttpRequest<UserModel> httprequest, UserModel usermodel)
    {
        if(usermodel == null)
        {
            ToastUtil.show(AppContextHolder.getContext(), "\u672A\u77E5\u9519\u8BEF");
        } else
        {
            fragment.userNameView.setText(usermodel.getNickname());
            fragment.introView.setText((new StringBuilder()).append("").append(usermodel.getIntro()).toString());
            // One line marks the intro as collapsed for toggleIntro's first tap.
            fragment.introView.setLines(1);
            // fansnum must parse as a long. parseLong throws on null or non-numeric text.
            fragment.setFollowers(Long.parseLong(usermodel.getFansnum()));
            fragment.followView.setText((new StringBuilder()).append("\u5173\u6CE8(").append(usermodel.getFollownum()).append(")").toString());
            fragment.followersView.setText((new StringBuilder()).append("\u7C89\u4E1D(").append(usermodel.getFansnum()).append(")").toString());
            // Once set, the follow button and followUser have the user they need.
            fragment.user = usermodel;
            if(usermodel.isCanfollow())
                fragment.followButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_follow));
            else
                fragment.followButton.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_followed));
            if(usermodel.getAvatar() != null)
            {
                fragment.imageLoader.display(usermodel.getAvatar(), fragment.avatarView, R.drawable.bg_default_avatar);
                fragment.imageLoader.display(usermodel.getAvatar(), fragment.headerPicture);
            }
            // Built last. Setting it enables setTitleAlpha.
            fragment.titleSpannable = new SpannableString((new StringBuilder()).append(usermodel.getNickname()).append("").toString());
        }
    }
}
