/*
 * Builds the profile tab as a list whose header shows the current user's avatar, name, intro,
 * follow, fan and audio counts, and a badge for unread fans, with MineAdapter supplying the rows.
 * The header is filled once from UserManager's user in onCreateView. Later user and notice events
 * go to listener classes that receive this fragment, which exposes its views and refreshUser to
 * them. A logged-out user sees a green prompt name and no badge. Both manager listeners are added
 * in onCreateView and removed in onDestroyView.
 */
package cn.velvatra.yys.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.view.CircleImageView;
import cn.velvatra.yys.R;
import cn.velvatra.yys.adapter.MineAdapter;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.helper.NoticeCounts;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.manager.NoticeManager;
import cn.velvatra.yys.manager.UserManager;

import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends BaseFragment {

    BadgeView badgeView;
    ListView listView;
    public TextView nameText;
    public TextView introText;
    public TextView followersText;
    public TextView followText;
    TextView productText;
    public CircleImageView avatar;
    FrameLayout fansNumLayout;

    NoticeCounts notice;
    public ImageLoader imageLoader;
    /**
     * The adapter is built once per fragment instance, so each onCreateView sets the same adapter
     * on the new list.
     */
    MineAdapter adapter = new MineAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_frame_listview_layout,null);
        View v=inflater.inflate(R.layout.fragment_mine_header_layout,null);
        imageLoader=new ImageLoader(this.getActivity());
        //获取当前用户信息model
        UserModel userModel=UserManager.getInstance().getUser();
        avatar=(CircleImageView) v.findViewById(R.id.user_avatar);
        nameText=(TextView)v.findViewById(R.id.user_name);
        introText=(TextView)v.findViewById(R.id.user_intro);

        followText=(TextView)v.findViewById(R.id.follow);
        followersText=(TextView)v.findViewById(R.id.followers);
        productText=(TextView)v.findViewById(R.id.product);
        fansNumLayout=(FrameLayout) v.findViewById(R.id.notice_fans_num);
        FrameLayout followersButton=(FrameLayout)v.findViewById(R.id.followers_button);
        followText.setOnClickListener(followClickListener);
        followersButton.setOnClickListener(followersClickListener);
        productText.setOnClickListener(productClickListener);
        //writeUser信息
        followText.setText("关注("+userModel.getFollownum()+")");
        followersText.setText("粉丝("+userModel.getFansnum()+")");
        productText.setText("声音("+userModel.getAudionum()+")");

        listView=(ListView)view.findViewById(R.id.listView);
        listView.addHeaderView(v,null,false);
        listView.setAdapter(adapter);

        // Notice counts live on the application object, so the badge number comes from state
        // shared with other screens.
        notice = YYSApplication.getInstance().getNoticeCounts();
        //创建角标
        badgeView=new BadgeView(this.getActivity());
        // The count is set now, but the badge only appears once the logged-in branch adds it to
        // fansNumLayout.
        badgeView.setBadgeCount(notice.getFansCount());
        badgeView.setTextColor(Color.WHITE);
        //读取头像
        imageLoader.display(userModel.getAvatar(),avatar,R.drawable.bg_default_avatar);
        if(UserManager.getInstance().isLoggedIn()){
            nameText.setText(userModel.getNickname());
            // The badge is attached only for a logged-in user whose fan notices are unread.
            if(!notice.isFansRead())fansNumLayout.addView(badgeView);
            introText.setText(userModel.getIntro());
        }else{
            nameText.setText("登录优优说");
            introText.setText("");
            // The logged-out prompt is coloured green; refreshUser sets the name back to gray
            // after a login.
            nameText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.yys_green));
        }
        // The whole header is clickable, not only the name.
        v.setOnClickListener(new MineLoginClickListener(this));
        listView.setOnItemClickListener(new MineMenuItemClickListener(this));
        UserManager.getInstance().addListener(userListener);
        NoticeManager.getInstance().addListener(noticeListener);
        return view;
    }
    private View.OnClickListener followClickListener =new MineFollowsClickListener(this);

    private View.OnClickListener followersClickListener=new MineFansClickListener(this);

    private View.OnClickListener productClickListener=new MineProductsClickListener(this);

    private EventManager.Listener<UserEvent, UserModel> userListener = new MineUserEventListener(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserManager.getInstance().removeListener(userListener);
        NoticeManager.getInstance().removeListener(noticeListener);
    }

    /**
     * Built when the fragment is constructed, so it is already holding this fragment before
     * onCreateView registers it.
     */
    private EventManager.Listener<NoticeEvent, Integer> noticeListener = new MineNoticeBadgeListener(this);

    /**
     * This assumes a logged-in user. It rewrites the name, its colour, the intro and the counts
     * but leaves the badge as it was. The avatar loads without a placeholder here.
     */
    final void refreshUser(){
        UserModel userModel=UserManager.getInstance().getUser();
        nameText.setText(userModel.getNickname());
        introText.setText(userModel.getIntro());
        nameText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.yys_gray_9));
        followText.setText("关注("+userModel.getFollownum()+")");
        followersText.setText("粉丝("+userModel.getFansnum()+")");
        productText.setText("声音("+userModel.getAudionum()+")");
        imageLoader.display(userModel.getAvatar(),avatar);
    }
}
