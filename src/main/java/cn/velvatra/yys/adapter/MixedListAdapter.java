/*
 * Backs a list that shows one of three data sets at a time: watched items, followed users or
 * search history. Each setter stores its list, clears the other two and refreshes, so at most one
 * list is set, and getCount, getItemViewType and getView all branch on which one it is. Follow
 * rows can toggle following: requestFollow posts the change, and MixedListFollowCallback updates
 * the tagged UserItem and redraws on success.
 */
package cn.velvatra.yys.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.DensityUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.ResultMsg;
import cn.velvatra.yys.model.SearchBean;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.model.UserItem;

import java.util.ArrayList;

public class MixedListAdapter extends BaseAdapter {
    private ArrayList<TimeLineItem> watchList;
    private ArrayList<TimeLineItem> followList;
    private ArrayList<SearchBean> searchHistory;

    /**
     * Returns the stored reference, which is null unless watch mode is active.
     */
    public ArrayList<TimeLineItem> getWatchList() {
        return watchList;
    }

    public ArrayList<TimeLineItem> getFollowList() {
        return followList;
    }

    /**
     * One callback serves every follow request and keeps no per-request state; it finds the
     * affected user through the request's tag.
     */
    private HttpRequest.Callback<ResultMsg> followCallback = new MixedListFollowCallback(this);

    FragmentManager fragmentManager;

    public MixedListAdapter(FragmentManager fragmentManager) {

        this.fragmentManager = fragmentManager;
    }

    /**
     * Set only by setHistory and read only by getCount, where true adds the extra row.
     */
    private boolean hasMore;

    public void setHistory(ArrayList<SearchBean> history, boolean hasMore) {
        this.searchHistory = history;
        this.watchList = null;
        this.followList = null;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setWatchList(ArrayList<TimeLineItem> list) {
        this.watchList = list;
        this.followList = null;
        this.searchHistory = null;
        notifyDataSetChanged();
    }

    public ArrayList<SearchBean> getHistory() {
        return searchHistory;
    }

    public void setFollowList(ArrayList<TimeLineItem> followList) {
        this.followList = followList;
        this.watchList = null;
        this.searchHistory = null;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Each mode has its own type, so a recycled row is never bound with another mode's layout
        // or holder. With no list set, the BaseAdapter default of 0 is returned, and getCount is
        // then 0.
        if (watchList != null) {
            return 0;
        } else if (followList != null) {
            return 1;
        } else if (searchHistory != null) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // History is checked first here, but since only one list is set at a time, the order has
        // no effect. Three searches with hasMore true give 4 rows, with position 3 as the clear
        // row; with hasMore false they give 3, and an empty list gives 0 either way.
        if (searchHistory != null) {
            if (searchHistory.isEmpty()) {
                count = 0;
            } else {
                // one extra row for the "clear history" entry
                count = hasMore ? searchHistory.size() + 1 : searchHistory.size();
            }
        } else if (watchList != null) {
            count = watchList.size();
        } else if (followList != null) {
            count = followList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new loader is built on each call from the application instance rather than an
        // activity.
        ImageLoader imageLoader = new ImageLoader(YYSApplication.getInstance());

        if (watchList != null) {
            if (convertView == null) {
                // Shares its row layout with CollectAdapter, and WatchViewHolder maps onto the
                // same view ids.
                convertView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.item_mine_collect, null, false);
            }

            WatchViewHolder holder = this.getWatchHolder(convertView);
            TimeLineItem item = watchList.get(position);

            imageLoader.display(item.product.coverUrl, holder.cover);
            holder.title.setText(item.product.title);
            holder.owner.setText(item.user.nickName + "");
            holder.playCount.setText(item.product.watchnum + "次播放");
            Drawable drawable = AppContextHolder.getContext().getResources().getDrawable(R.drawable.ic_watch_num);
            // setCompoundDrawables draws using the drawable's own bounds, so a 20 dp square is set
            // first; the padding of 10 is in pixels.
            int size = DensityUtil.dpToPx(20);
            drawable.setBounds(0, 0, size, size);
            holder.playCount.setCompoundDrawablePadding(10);
            holder.playCount.setCompoundDrawables(drawable, null, null, null);

        }

        if (followList != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.item_mine_follow, null, false);
                // The holder is tagged only at inflation; a recycled follow row already carries
                // one, which the getTag cast below relies on.
                FollowViewHolder holder = new FollowViewHolder(convertView);
                convertView.setTag(holder);
            }

            FollowViewHolder holder = (FollowViewHolder) convertView.getTag();
            TimeLineItem item = followList.get(position);
            imageLoader.display(item.user.avatar, holder.avatar);

            holder.nickname.setText(item.user.nickName);
            holder.intro.setText(item.user.intro);

            // Listeners are rebuilt on every bind, so a recycled row acts on the item it now
            // shows, not the one it held before.
            holder.addFollow.setOnClickListener(new FollowClickListener(this, item));
            holder.addFollowButton.setOnClickListener(new NoopClickListener(this));

            // canFollow true shows the followed icon. MixedListFollowCallback flips this flag after a
            // successful request.
            if (item.user.canFollow) {
                holder.addFollow.setBackgroundDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.icon_info_followed));
            } else {
                holder.addFollow.setBackgroundDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.icon_info_follow));
            }

        }

        if (searchHistory != null) {

            TextView textView;
            if (convertView == null) {
                // The root of simple_list_item_1 is a TextView, so the row itself serves as the
                // label.
                textView = (TextView) LayoutInflater.from(AppContextHolder.getContext()).inflate(android.R.layout.simple_list_item_1, null);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }

            textView.setTextColor(Color.BLACK);
            // Position equals size only on the extra row that getCount adds when hasMore is true;
            // otherwise positions end at size minus one.
            if (position == searchHistory.size()) {
                textView.setText("清空历史记录");
                textView.setGravity(Gravity.CENTER);
            } else {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setText(searchHistory.get(position).title);
            }
        }

        return convertView;
    }

    private WatchViewHolder getWatchHolder(View convertView) {
        WatchViewHolder holder = (WatchViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new WatchViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * The request is tagged with the UserItem itself. MixedListFollowCallback then flips canFollow on that
     * same object when the request succeeds.
     */
    void requestFollow(UserItem item) {
        HttpPostRequest<ResultMsg> request = new HttpPostRequest<ResultMsg>(
                "http://api.example/follow/add",
                GsonParser.class,
                ResultMsg.class,
                followCallback
        );

        // status 1 follows, 2 unfollows
        String status = "" + (!item.canFollow ? 1 : 2);

        // An item with canFollow false sends status "1", and one with canFollow true sends "2".
        request.addParam("followuid", item.uid);
        request.addParam("status", status);

        // The callback reads this tag and flips canFollow on this same object, so the row showing
        // it redraws with the new icon.
        request.setTag(item);

        request.execute();
    }

    private class FollowViewHolder{
        public ImageView avatar;
        public TextView nickname;
        public TextView intro;
        public ImageView addFollow;
        public FrameLayout addFollowButton;

        public FollowViewHolder(View itemView) {
            super();

            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            intro = (TextView) itemView.findViewById(R.id.intro);
            addFollow = (ImageView) itemView.findViewById(R.id.add_follow);
            addFollowButton = (FrameLayout) itemView.findViewById(R.id.add_follow_button);
        }
    }


    private class WatchViewHolder {
        public TextView title;
        public TextView owner;
        public ImageView cover;
        public TextView playCount;
        public WatchViewHolder(View view){
            this.cover = (ImageView) view.findViewById(R.id.image);
            this.title = (TextView) view.findViewById(R.id.title);
            // The owner name and play count go into the views with ids ctime and playtime of the
            // shared collect layout.
            this.owner = (TextView) view.findViewById(R.id.ctime);
            this.playCount = (TextView) view.findViewById(R.id.playtime);
        }
    }


    /**
     * Lets callers tell which mode is active without reading the lists.
     */
    public boolean hasWatchList() {
        return watchList != null;
    }
    public boolean hasFollowList() {
        return followList != null;
    }
}
