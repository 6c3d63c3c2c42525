/*
 * Shows one user's profile: a header with cover picture, avatar, name, intro and follow and fan
 * counts, above a paged list of that user's published items. onCreateView wires the views, starts
 * paging through LoadMoreScrollListener and requests the profile. UserInfoCallback and
 * PersonalItemsCallback fill the views in, and the helper listeners in this package work through
 * its package-private fields. Touching the header picture collapses or expands the intro, and
 * scrolling slides the header up to an action-bar-high strip while fading the nickname in as the
 * title.
 */
package cn.velvatra.yys.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.framework.util.LoadMoreScrollListener;
import cn.velvatra.framework.view.CircleImageView;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.adapter.CollectAdapter;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.PersonalItem;
import cn.velvatra.yys.model.ResultMsg;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;
import cn.velvatra.yys.view.AlphaForegroundColorSpan;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PersonalInfoFragment extends BaseFragment  implements LoadMoreScrollListener.LoadMoreCallback{

	private TypedValue typedValue = new TypedValue();
	ImageView headerPicture;
	private TextView coverView;
	private ImageView introToggle;
	private ActionBar actionBar;
	CollectAdapter adapter;
	/**
	 * Measured in pixels. Zero means not yet resolved, and getActionBarHeight then resolves it and
	 * caches it.
	 */
	private int actionBarHeight;
	private int headerHeight;
	/**
	 * The lowest translation the header may reach: action bar height minus header height, so a
	 * strip as tall as the action bar stays on screen. A 300 px header under a 56 px action bar
	 * gives -244.
	 */
	private int headerOffset;

	private Handler handler = new Handler();
	CircleImageView avatarView;
	private View headerTap;
	TextView userNameView;
	TextView introView;
	TextView followView;
	TextView followersView;
	ImageView followButton;
	private RelativeLayout headerLayout;
	private View headerPlaceholder;
	YoYo.YoYoString avatarAnimator;
	private YoYo.YoYoString introAnimator;
	private YoYo.YoYoString nameAnimator;
	/**
	 * Picks the next header-touch animation: false runs hideIntro and true runs showIntro. Each
	 * sets it to the other value, so touches alternate, beginning with hideIntro.
	 */
	private boolean introExpanded;
	private int whiteColor;
	private AlphaForegroundColorSpan alphaSpan;
	SpannableString titleSpannable;
	ImageLoader imageLoader;
	private long followerCount;
	private HttpRequest.Callback<UserModel> userCallback=new UserInfoCallback(this);
	

	private HttpRequest.Callback<ResultMsg> followCallback=new FollowResultCallback(this);
	private View.OnClickListener followClickListener=new OpenFollowsClickListener(this);
	private View.OnClickListener followersClickListener=new OpenFansClickListener(this);
	private View.OnClickListener goFollowClickListener=new FollowButtonClickListener(this);
	UserModel user;
	/**
	 * Set in readIntent from the "key.uid" extra and passed on to the follows and fans
	 * screens.
	 */
	String uid;

	
	public long getFollowers() {
		return followerCount;
	}

	public void setFollowers(long followers) {
		this.followerCount = followers;
	}
	final void checkLogin() {
		if (!UserManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Sends a follow or unfollow for uid, chosen by user.isCanfollow(). The status doubles as the
	 * request tag, which FollowResultCallback reads to update the screen in the right direction.
	 * user must already be loaded.
	 */
	final void followUser(){
	 	HttpPostRequest request=new HttpPostRequest<ResultMsg>("http://api.example/follow/add", GsonParser.class, ResultMsg.class, followCallback);
	 	String status = user.isCanfollow() ? "1" : "2";
	 	request.setTag(status);  //1：关注，2取消关注
	 	request.addParam("followuid", uid);
		request.addParam("status",status);
		request.execute();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,android.view.ViewGroup container,Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_personal_info, null);
		imageLoader = new ImageLoader(getActivity());
		headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		headerOffset = -headerHeight + getActionBarHeight();
		headerPicture = (ImageView) view.findViewById(R.id.header_picture);
		coverView = (TextView) view.findViewById(R.id.cover_layout);
		headerPicture.setOnTouchListener(new HeaderTouchListener());
		headerTap = view.findViewById(R.id.header_tap);
		headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
		avatarView = (CircleImageView) view.findViewById(R.id.header_logo);
		userNameView = (TextView) view.findViewById(R.id.user_name);
		introView = (TextView) view.findViewById(R.id.user_intro);
		//关注
		followView = (TextView) view.findViewById(R.id.follow);
		//粉丝
		followersView=(TextView)view.findViewById(R.id.followers);
		introToggle = (ImageView) view.findViewById(R.id.user_intro_show);
		followButton = (ImageView) view.findViewById(R.id.go_follow);
		followButton.setOnClickListener(goFollowClickListener);
		followView.setOnClickListener(followClickListener);
		followersView.setOnClickListener(followersClickListener);
		avatarAnimator = YoYo.with(Techniques.FadeIn).duration(100L).playOn(avatarView);
		nameAnimator = YoYo.with(Techniques.FadeIn).duration(100L).playOn(userNameView);
		introAnimator = YoYo.with(Techniques.FadeIn).duration(100L).playOn(introView);
		whiteColor= getResources().getColor(R.color.white);
		alphaSpan = new AlphaForegroundColorSpan(whiteColor);
		listView = ((ListView)view.findViewById(R.id.listView));
		items=new ArrayList<PersonalItem>();
		// The adapter wraps the same list that PersonalItemsCallback appends to, so notifying it
		// is enough to show a new page.
		adapter = new CollectAdapter(getActivity(),items);
		// A blank top row. getScrollOffset adds its height once a later row is the first visible
		// one.
		headerPlaceholder = getActivity().getLayoutInflater().inflate(R.layout.view_header_placeholder, listView, false);
		footer=new LoadingFooter(getActivity());
		scrollListener=new LoadMoreScrollListener(this, footer);
		// The header and footer are added before setAdapter, the order that older ListView
		// versions require.
		listView.addHeaderView(headerPlaceholder);
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		scrollListener.refresh();
		listView.setOnItemClickListener(new PersonalItemClickListener(this));
		loadUser();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalInfoFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalInfoFragment");
	}
	

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle(" ", activity);
		actionBar = activity.getActionBar();
	}
	
	@Override
	public void readIntent(FragmentActivity activity) {
		super.readIntent(activity);
		uid=activity.getIntent().getStringExtra("key.uid");
	}
	
	/**
	 * Asks for the profile of the key.uid user from the launching intent, the same value
	 * readIntent keeps in uid. UserInfoCallback receives the reply.
	 */
	private void loadUser(){
		HttpListRequest request=new HttpListRequest<UserModel>("http://api.example/user/get", ModelParser.class, UserModel.class, userCallback);
		request.addParam("uid", getActivity().getIntent().getStringExtra("key.uid"));
		request.execute();
	}
	
	class AnimationListenerAdapter implements com.raltaria.Animator.AnimatorListener{

		@Override
		public void onAnimationStart(com.raltaria.Animator animation) {
			
		}
		
		@Override
		public void onAnimationEnd(com.raltaria.Animator animation) {
			
		}
		
		@Override
		public void onAnimationCancel(com.raltaria.Animator animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(com.raltaria.Animator animation) {
			
		}
	}
	
	/**
	 * The name and intro slide down over 600 ms, the avatar's rotate-in is posted to start as they
	 * finish, and the intro switches its line limit.
	 */
	private void showIntro(){
		nameAnimator = YoYo.with(Techniques.SlideDown).duration(600L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimationListenerAdapter()).playOn(userNameView);
		introAnimator = YoYo.with(Techniques.SlideDown).duration(600L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimationListenerAdapter()).playOn(introView);
		handler.postDelayed(new AvatarEntranceRunnable(this), 600L);
		toggleIntro();
		introExpanded=false;
	}
	
	/**
	 * The avatar rotates out in 600 ms and the name slides up over 1200 ms. The intro slides up
	 * and fades over 1000 ms after a 300 ms delay, and then its line limit switches.
	 */
	private void hideIntro(){
		avatarAnimator = YoYo.with(Techniques.RotateOutMiddleAndUp).duration(600L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimationListenerAdapter()).playOn(avatarView);
		nameAnimator = YoYo.with(Techniques.SlideUp).duration(1200L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimationListenerAdapter()).playOn(userNameView);
		introAnimator = YoYo.with(Techniques.SlideUpAlpha).duration(1000L).delay(300L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new AnimationListenerAdapter()).playOn(introView);
		toggleIntro();
		introExpanded=true;
	}
	
	private class HeaderTouchListener implements View.OnTouchListener{

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN acts, so one touch runs one animation set. Returning true consumes
			// the whole gesture.
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(introExpanded){
					showIntro();
				}else{
					hideIntro();
				}
				break;
			}
			return true;
		}
		
	}
	
	/**
	 * Switches between one line and no line limit by reading getMaxLines, and shows the matching
	 * arrow. UserInfoCallback sets one line when the profile loads, so the first call expands the
	 * intro.
	 */
	private void toggleIntro(){
		if (introView.getMaxLines() == 1) {
            introView.setLines(Integer.MAX_VALUE);
            introView.setMinLines(0);
            introToggle.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_up));
        } else {
            introView.setMaxLines(1);
            introToggle.setBackgroundDrawable(YYSApplication.getInstance().getResources().getDrawable(R.drawable.icon_info_down));
        }
	}
	
	/**
	 * Reapplies the one shared span, with the new alpha, over the whole nickname. An alpha of 0,
	 * or no nickname yet, leaves the action bar title unchanged.
	 */
	private void setTitleAlpha(float alpha) {
        if(0 != alpha && null != titleSpannable){
		    alphaSpan.setAlpha(alpha);
		    titleSpannable.setSpan(alphaSpan, 0, titleSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    actionBar.setTitle(titleSpannable);
        }
	}
	
	/**
	 * For example, clamp(1.3f, 0, 1) is 1 and clamp(-0.2f, 0, 1) is 0.
	 */
	public static float clamp(float value, float min, float max) {
	    return Math.max(min, Math.min(value, max));
	}
	
	/**
	 * Estimates the scroll in pixels. It adds the placeholder height once a later row is first
	 * visible, then the first visible row's height for each position above it, then how much of
	 * that row is scrolled off. With first visible position 3, rows of 100 px, a 400 px
	 * placeholder and a top of -30, the result is 400 + 300 + 30 = 730. An empty list gives 0.
	 */
	public int getScrollOffset(){
		int scroll = 0;
    	View c = listView.getChildAt(0); //this is the first visible row
        if(c!=null){
        	int firstVisiblePosition = listView.getFirstVisiblePosition();
        	int base = c.getTop();
        	if(firstVisiblePosition>=1){
        		scroll = headerPlaceholder.getHeight();
        	} 
        	scroll += firstVisiblePosition * c.getHeight();
        	scroll += -base;
        }
        return scroll;
	}
	/**
	 * Resolves the theme's actionBarSize once and caches it; a result of 0 is resolved again on
	 * the next call. Needs an attached activity.
	 */
	public int getActionBarHeight() {
        if (actionBarHeight != 0) {
            return actionBarHeight;
        }
        getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources()
                .getDisplayMetrics());
        return actionBarHeight;
    }
	
	//分页
	LoadMoreScrollListener scrollListener;
	ListView listView;
	ArrayList<PersonalItem> items;
	LoadingFooter footer;
	private HttpRequest.Callback<ListResult<PersonalItem>> itemsCallback=new PersonalItemsCallback(this);
	@Override
	public void onPageLoad(int page) {
		HttpListRequest<PersonalItem> itemsRequest=new HttpListRequest<PersonalItem>("http://api.example/product/list?status=2&uid=" + uid + "&orderby=ctime+desc&pagenum=20&p=" + page, ListParser.class, PersonalItem.class, itemsCallback);
		itemsRequest.execute();
	}
	
	@Override
	public void onPageRequested() {
	}
	
	@Override
	public void onScrolled() {
		// The header follows the list until it reaches headerOffset. With an offset of -244, a
		// scroll of 100 gives -100 and a scroll of 500 gives -244.
		int scrollOffset = getScrollOffset();
		
        headerTap.setTranslationY(Math.max(-scrollOffset, headerOffset));
        headerLayout.setTranslationY(Math.max(-scrollOffset, headerOffset));
        
		float p = clamp(headerTap.getTranslationY() /headerOffset, 0, 1);
    	
    	if(null != avatarAnimator){
    		avatarAnimator.stop(true);
    	}
    	if(null != introAnimator){
    		introAnimator.stop(true);
    	}
    	if(null != nameAnimator){
    		nameAnimator.stop(true);
    	}
    	// Only the last fifth of the collapse fades the title in: p of 0.8 maps to 0, 0.9 to 0.5
    	// and 1 to 1. Below 0.8 the value is 0, which setTitleAlpha skips.
    	setTitleAlpha(clamp(5.0F * p - 4.0F, 0.0F, 1.0F));
	}
}
