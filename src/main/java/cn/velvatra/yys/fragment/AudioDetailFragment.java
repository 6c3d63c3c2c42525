/*
 * Shows one audio product's detail screen: a blurred cover band, a player strip, a header with
 * author info and listener avatars, and a paged comment list under a quick-return comment bar.
 * productId comes from the intent in readIntent and keys the rest: the detail request, comments,
 * likes, collects and whether the global player is on this product. Network results, clicks and
 * manager events are handled by package classes that are given this fragment and work through its
 * fields and final methods. Buy, user and notice listeners are added in onCreateView and removed
 * in onDestroyView. The player listener lives only from onResume to onPause, and a main-thread
 * Handler runs the progress runnable while this product plays.
 */
package cn.velvatra.yys.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.QuickReturnLoadListener;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.framework.util.VersionUtil;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.adapter.CommentAdapter;
import cn.velvatra.yys.adapter.ListenerAvatarAdapter;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.event.PlayerEvent;
import cn.velvatra.yys.event.ProductBuyEvent;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.manager.NoticeManager;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.ProductBuyManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.CommentItem;
import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;
import cn.velvatra.yys.view.FastBlur;
import cn.velvatra.yys.view.NoScrollGridView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.etiennelawlor.quickreturn.library.utils.QuickReturnUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AudioDetailFragment extends BaseFragment implements QuickReturnLoadListener.LoadCallback {

    ListView listView;
    LoadingFooter loadingFooter;
    QuickReturnLoadListener loadListener;
    CommentAdapter commentAdapter;
    /**
     * This is the same list object CommentAdapter is built on, so it has to be changed in place
     * and the adapter notified; replacing the field would leave the adapter on the old list.
     */
    ArrayList<CommentItem> comments;
    ImageLoader imageLoader;
    NoScrollGridView gridView;
    ListenerAvatarAdapter followAdapter;
    TextView coverLayout;
    ImageView coverImageView;
    private ImageView avatarImageView;
    TextView userNameText;
    TextView followersNumText;
    TextView audioNumText;
    TextView updateTime;
    TextView duration;
    TextView commentTextView;
    TextView commitCommentButton;
    EditText commentEditText;
    ImageView playButton;
    ImageView likeButton;
    SeekBar seekBar;
    ImageView buyButton;

    /**
     * Null until the detail has loaded. onCreateOptionsMenu checks for null, but
     * loadListenerAvatars, toggleCollect and toggleLike read its product directly, so they need
     * the detail first.
     */
    TimeLineItem timeLineItem;
    /**
     * Shared with followAdapter in the same way as comments; loadListenerAvatars clears it in
     * place.
     */
    ArrayList<FollowModel> followList;


    TextView listenerUserNum;
    /**
     * Set from the "key.Id" extra in readIntent. isCurrentProduct, startProgressUpdates and
     * updatePlayerState call equals on it, so it must be set before they run.
     */
    private String productId;

    /**
     * This runs just after the cover load starts, so the listener may see several frames before
     * the drawable arrives; each of those returns true so that drawing goes on.
     */
    final void setupBlur() {
        coverImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Waits for the loaded cover, then blurs the part under cover_layout once.
                if (coverImageView.getDrawable() == null || coverLayout.getMeasuredWidth() == 0 || coverLayout.getMeasuredHeight() == 0) return true;
                // The listener is removed before the work, so later frames no longer capture and
                // blur the cover again.
                coverImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The cover is captured as the view renders it, at the view's own size, so any
                // scaling the ImageView applies is already in the bitmap that gets cropped.
                Bitmap cover = Bitmap.createBitmap(coverImageView.getWidth(), coverImageView.getHeight(), Bitmap.Config.ARGB_8888);
                coverImageView.draw(new Canvas(cover));
                applyBlur(cover, coverLayout);
                return true;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final  void applyBlur(Bitmap bitmap,View view){
        final float BITMAP_SCALE=0.5f;
        final float BLUR_RADIUS=2f;
        // The working bitmap is half the layout's size on each axis, a quarter of the pixels; a
        // 720x240 layout gives 360x120. As a background it is stretched back over the layout, so
        // radius 2 here spreads over about 4 screen pixels.
        Bitmap input=Bitmap.createBitmap((int)(view.getMeasuredWidth()*BITMAP_SCALE),(int)(view.getMeasuredHeight()*BITMAP_SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(input);
        // Translating and then scaling maps a cover point p to p*0.5 minus the scaled offset, so
        // the point at the layout's left/top lands on the bitmap origin. With top 300, (0,300)
        // becomes (0,150) and then (0,0), so only the strip behind the layout is kept.
        canvas.translate(-view.getLeft()*BITMAP_SCALE,-view.getTop()*BITMAP_SCALE);
        canvas.scale(BITMAP_SCALE,BITMAP_SCALE);
        Paint paint=new Paint();
        // Bitmap filtering smooths the half-size downsample instead of simply dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap,0,0,paint);
        //图像变模糊
        Bitmap blurred= FastBlur.doBlur(input,(int)BLUR_RADIUS,true);
        if (VersionUtil.isJellyBeanOrAbove()) {
            view.setBackground(new BitmapDrawable(getResources(),blurred));
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));
        }
    }
    //复写onCreteOptions菜单
    MenuItem collectMenuItem;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        collectMenuItem=menu.add("collect");
        collectMenuItem.setTitle("收藏");
        // SHOW_AS_ACTION_NEVER keeps the item in the overflow menu rather than on the bar.
        collectMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        // A menu built after the detail has loaded shows the loaded state.
        if (timeLineItem != null && timeLineItem.product.iscollect) collectMenuItem.setTitle("已收藏").setIcon(R.drawable.icon_collect_selected);
        collectMenuItem.setOnMenuItemClickListener(new CollectMenuItemClickListener(this));
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The body and the list header are inflated separately. The header goes into the list and
        // scrolls away with the comments, while footer_layout stays in the body.
        View view = inflater.inflate(R.layout.fragment_audio_detail, null);
        setHasOptionsMenu(true);
        imageLoader=new ImageLoader(this.getActivity());
        View v=inflater.inflate(R.layout.fragment_audio_detail_header,null);
        //获取底部栏
        LinearLayout footerLayout=(LinearLayout)view.findViewById(R.id.footer_layout);
        // Both heights come from list_footer_height. Each limit is minus that height plus 4dp:
        // with 50px and 4dp = 8px it is -42, and its negation, 42, is passed as the footer's
        // translation.
        int toolbarHeight=getResources().getDimensionPixelSize(R.dimen.list_footer_height);
        int footerHeight=getResources().getDimensionPixelSize(R.dimen.list_footer_height);
        int minHeaderTranslation =-toolbarHeight + QuickReturnUtils.dp2px(getActivity(), 4);
        int minFooterTranslation = -footerHeight+ QuickReturnUtils.dp2px(getActivity(), 4);
        coverLayout=(TextView)view.findViewById(R.id.cover_layout);
        listView=(ListView)view.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        //评论列表
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(getActivity(), comments);
        loadingFooter = new LoadingFooter(getActivity());
        buyButton=(ImageView)view.findViewById(R.id.buy_button);
        ImageView shareButton=(ImageView)view.findViewById(R.id.share_button);
        buyButton.setOnClickListener(buyClickListener);
        shareButton.setOnClickListener(shareClickListener);
        //创建和设置滑动监听器
        QuickReturnListViewOnScrollListener quickReturnListViewOnScrollListener=new QuickReturnListViewOnScrollListener(QuickReturnType.FOOTER,null,minHeaderTranslation,footerLayout,-minFooterTranslation);
        quickReturnListViewOnScrollListener.setCanSlideInIdleScrollState(true);

        coverImageView=(ImageView) view.findViewById(R.id.cover_image_view);
        seekBar=
                (SeekBar)view.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playButton=(ImageView) view.findViewById(R.id.play_button);
        playButton.setOnClickListener(playClickListener);
        likeButton=(ImageView)view.findViewById(R.id.like_button);
        likeButton.setOnClickListener(likeClickListener);
        //加载可以滑动到顶部的listView header
        userNameText=(TextView)v.findViewById(R.id.user_name_text);
        followersNumText=(TextView)v.findViewById(R.id.followers_num_text_view);
        audioNumText=(TextView)v.findViewById(R.id.auido_num_text_view);
        avatarImageView=(ImageView)v.findViewById(R.id.avatar_image_view);
        commentTextView=(TextView)v.findViewById(R.id.comment_text_view);
        v.findViewById(R.id.user_container).setOnClickListener(userContainerClickListener);
        updateTime=(TextView)v.findViewById(R.id.update_time);
        duration=(TextView)v.findViewById(R.id.duration);
        gridView=(NoScrollGridView) v.findViewById(R.id.gridview);
        // With clickable and enabled both off, the grid does not take taps, so they fall through
        // to listenerAvatarLayout's click listener.
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);
        LinearLayout listenerAvatarLayout=(LinearLayout)v.findViewById(R.id.listener_avatar_layout);
        listenerUserNum= (TextView) v.findViewById(R.id.listener_user_num);
        listenerAvatarLayout.setOnClickListener(listenerAvatarClickListener);
        followList = new ArrayList<>();
        followAdapter = new ListenerAvatarAdapter(getActivity(),followList);
        gridView.setAdapter(followAdapter);
        commitCommentButton=(TextView)footerLayout.findViewById(R.id.commit_comment_button);
        commitCommentButton.setText("评论");
        commitCommentButton.setOnClickListener(commitClickListener);
        commentEditText=(EditText)footerLayout.findViewById(R.id.comment_edit_text);
        commentEditText.addTextChangedListener(commentTextWatcher);
        // This listener slides footerLayout and, through this fragment as LoadCallback, calls
        // onPageLoad when more comments are needed.
        loadListener = new QuickReturnLoadListener(QuickReturnType.FOOTER, null,
                minHeaderTranslation, footerLayout, -minFooterTranslation,
                this, loadingFooter);
        // On older platform versions headers must be added before setAdapter. Passing false for
        // selectable keeps the header from being selected, but it still takes list position 0.
        listView.addHeaderView(v, null, false);
        listView.addFooterView(loadingFooter.getView());
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(loadListener);
        String coverUrl= getActivity().getIntent().getStringExtra("key.coverUrl");
        if(coverUrl!=null){
            imageLoader.display(coverUrl,coverImageView);
            // The blur is set up only when there is a cover to wait for; without a URL the cover
            // band keeps whatever background its layout gives it.
            setupBlur();
        }

        // The URL is built from productId, which readIntent has to have set by now.
        loadProductDetail();
        //更改播放图标
        updatePlayerState();
        // These three listeners are paired with removals in onDestroyView, so they follow the
        // view's life and not the resumed state.
        ProductBuyManager.getInstance().addListener(productBuyListener);
        UserManager.getInstance().addListener(userListener);
        // startProgressUpdates clears any pending run first, so the repeat call in onResume does
        // not queue the runnable twice.
        if (PlayerManager.getInstance().isPlaying()) startProgressUpdates();

        NoticeManager.getInstance().addListener(noticeListener);

        // The dialog is created with the view, which is why showProgress and dismissProgress check
        // for null.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍候... ...");
        progressDialog.setCanceledOnTouchOutside(false);
        return view;
    }
    /**
     * Like the other listener fields, this one is built when the fragment is constructed, so it
     * holds the fragment before any view exists.
     */
    private EventManager.Listener<NoticeEvent, Integer> noticeListener = new CommentDeletedListener(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AudioDetailFragment");
        // Player events reach this fragment only between onResume and onPause.
        PlayerManager.getInstance().addListener(playerListener);

        if (PlayerManager.getInstance().isPlaying()) {
            startProgressUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AudioDetailFragment");
        PlayerManager.getInstance().removeListener(playerListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProductBuyManager.getInstance().removeListener(productBuyListener);
        UserManager.getInstance().removeListener(userListener);
        NoticeManager.getInstance().removeListener(noticeListener);
    }

    @Override
    public void configureActionBar(FragmentActivity activity) {
        super.configureActionBar(activity);
        // requestFeature has to run before the window's content is set, so this step depends on
        // configureActionBar being called early.
        activity.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }

     private View.OnClickListener listenerAvatarClickListener = new ListenerAvatarsClickListener(this);


    private EventManager.Listener<ProductBuyEvent, String> productBuyListener = new ProductBuyEventListener(this);

    private EventManager.Listener<UserEvent, UserModel> userListener = new UserEventListener(this);

    private ProgressDialog progressDialog;

    private EventManager.Listener<PlayerEvent, ProductItem> playerListener = new PlayerEventListener(this);

    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    /**
     * Returns true only when the player has an item and its id equals productId; a null item id
     * compares as false.
     */
    final boolean isCurrentProduct(){
        ProductItem item= PlayerManager.getInstance().getCurrentItem();
        return item!=null&&productId.equals(item.id);
    }

    final void startProgressUpdates() {
        // Any pending run is removed first, so at most one runnable is queued. It is posted again
        // only if the player is playing an item whose id matches productId.
        mainHandler.removeCallbacks(progressUpdateRunnable);

        if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getCurrentItem() != null
                && productId.equals(PlayerManager.getInstance().getCurrentItem().id)) {
            mainHandler.post(progressUpdateRunnable);
        }
    }

    final void stopProgressUpdates() {
        mainHandler.removeCallbacks(progressUpdateRunnable);
    }
   //播放控件监听器
    View.OnClickListener playClickListener=new PlayClickListener(this);
    //创建提交评论监听器
    private View.OnClickListener commitClickListener=new CommitCommentClickListener(this);
   //加载购买监听器
    View.OnClickListener buyClickListener=new BuyClickListener(this);

   private  AdapterView.OnItemClickListener itemClickListener=new CommentItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener=new CommentItemLongClickListener(this);

    private View.OnClickListener likeClickListener=new LikeClickListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener=new SeekBarListener(this);

    private View.OnClickListener userContainerClickListener=new ProfileClickListener(this);

    private TextWatcher commentTextWatcher=new ButtonEnableTextWatcher(this);


    /**
     * Bound to the main looper so the progress runnable can touch the seek bar and views.
     */
    Handler mainHandler=new Handler(Looper.getMainLooper());
    Runnable progressUpdateRunnable=new ProgressUpdateRunnable(this);
    void updatePlayerState() {
        int playResId = R.drawable.icon_play;
        // The pause icon is shown only when the player is playing this very product; playing
        // another product or being stopped shows the play icon.
        if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getCurrentItem() != null
                && productId.equals(PlayerManager.getInstance().getCurrentItem().id)) {
            playResId = R.drawable.icon_pause;
        }
        // The seek bar follows whatever item the player has prepared, and the same check is used
        // whether or not that item is this product.
        if (PlayerManager.getInstance().isPrepared()) {
            // The player reports milliseconds and the bar works in whole seconds: 185000 ms gives
            // max 185, and a position of 62500 ms gives progress 62.
            int duration = PlayerManager.getInstance().getDuration() / 1000;
            int position = PlayerManager.getInstance().getCurrentPosition() / 1000;
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
        playButton.setImageResource(playResId);
    }

    @Override
    public void readIntent(FragmentActivity activity) {
        super.readIntent(activity);
        productId = activity.getIntent().getStringExtra("key.Id");
    }

    @Override
    public void onPageLoad(int page) {
        // This reads the same "key.Id" extra again into a local that shadows the field; the page
        // numbers come from loadListener.
        String productId = getHostActivity().getIntent().getStringExtra("key.Id");
        String url = ProductUrls.CommentUrls.listUrl(productId, page);
        // Each page is parsed into CommentItem objects and handed to commentResultCallback.
        new HttpListRequest<>(url, ListParser.class,CommentItem.class,commentResultCallback).execute();

    }

    @Override
    public void onPageRequested() {

    }
    final void loadProductDetail(){
        String url="http://api.audio.example/product/detail?id="+productId;
        // ModelParser parses the response into a single TimeLineItem for productDetailCallback.
        new HttpListRequest<>(url,ModelParser.class,TimeLineItem.class,productDetailCallback).execute();

    }
    //参与童鞋
    final void loadListenerAvatars(){
        // The list is cleared before the request so that page 1 replaces any earlier avatars.
        followList.clear();
        HttpPostRequest<ListResult<FollowModel>> request = new HttpPostRequest<>(ProductUrls.LikeUrls.listUrl(1),
                ListParser.class, FollowModel.class, listenerAvatarsCallback);
        request.addParam("productid",timeLineItem.product.id);
        request.execute();
    }
    final  void toggleCollect(){

        HttpPostRequest<GenericMsg> request=new HttpPostRequest<>("http://api.audio.example/collect/add", GsonParser.class, GenericMsg.class, collectResultCallback);
        request.addParam("id", timeLineItem.product.id);
        // The status sent is "1" when the product is not yet collected and "2" when it is, so each
        // call asks for the opposite state.
        String status = "1";
        if (timeLineItem.product.iscollect ) {
            status = "2";
        }
        // The requested status also rides on the request tag, so the callback can tell which
        // action a response answers.
        request.setTag(status);
        request.addParam("status", status);
        request.execute();
    }
    final void toggleLike(){
        HttpPostRequest<GenericMsg> request=new HttpPostRequest<>("http://api.audio.example/like/add", GsonParser.class, GenericMsg.class, likeResultCallback);
        request.addParam("productid", timeLineItem.product.id);
        // This uses the same status rule as toggleCollect, with isLike deciding between "1" and
        // "2".
        String status="1";
        if (timeLineItem.product.isLike) {
            status = "2";
        }
        // The tag carries the requested status to likeResultCallback.
        request.setTag(status);
        request.addParam("status",status);
        request.execute();
    }

    private HttpRequest.Callback<ListResult<FollowModel>> listenerAvatarsCallback = new ListenerAvatarsCallback(this);
    private HttpRequest.Callback<ListResult<CommentItem>> commentResultCallback = new CommentResultCallback(this);
    private HttpRequest.Callback<GenericMsg> likeResultCallback = new LikeResultCallback(this);
    /**
     * 收藏
     */
    private HttpRequest.Callback<GenericMsg> collectResultCallback = new CollectResultCallback(this);

    /**
     * 加载帖子详情的回调
     */
    private HttpRequest.Callback<TimeLineItem> productDetailCallback = new ProductDetailCallback(this);

    /**
     * 提交评论
     */
    final void submitComment(){
        HttpPostRequest<GenericMsg> request=new HttpPostRequest<>("http://api.audio.example/comment/add", GsonParser.class, GenericMsg.class, commentAddCallback);

        // The comment is keyed by the intent id rather than timeLineItem, so it does not depend on
        // the detail having loaded. Type is always "1", and the content is sent exactly as typed.
        String id=getActivity().getIntent().getStringExtra("key.Id");
        request.addParam("id",id);
        request.addParam("type", "1");
        request.addParam("content",commentEditText.getText().toString());
        request.execute();
    }

    private HttpRequest.Callback<GenericMsg> commentAddCallback = new CommentAddCallback(this);

    protected void loadAvatar(String url) {
        imageLoader.display(url, avatarImageView);
    }
    /**
     * This does nothing when the user is logged in; otherwise it shows a toast and opens
     * LoginActivity. It returns no result, so callers cannot use it as a check.
     */
    final void requireLogin() {
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.show(getActivity(), "登录优优说，更多惊喜!");
            startActivity(new Intent(getActivity(),
                    LoginActivity.class));
        }
    }

    public void dismissProgress() {
        // The isShowing check makes calling this without an open dialog harmless.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if(progressDialog!=null){
            progressDialog.show();
        }
    }

}
