/*
 * Builds the home recommendation list from four data sets: a row of four category images, ten
 * users, ten ranked products and a two-column grid of timeline items, split by three text headers.
 * Fixed positions decide each row's type, and getView picks a layout and a bind method from that
 * type, so getCount, getItemViewType, getUser, getRank and the bind methods all depend on the same
 * offsets. Timelines come in through the constructor, while categories, users and ranks arrive
 * through setters that each refresh the list. Taps on timeline halves go to the listener from
 * setOnItemClickListener, and category taps open a category list.
 */
package cn.velvatra.yys.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.model.CategoryItem;
import cn.velvatra.yys.model.RankItem;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.model.UserItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeRecommendAdapter extends BaseAdapter {
    Context context;
    private ArrayList<CategoryItem> categories;
    private ArrayList<UserItem> users = null;
    private ArrayList<RankItem> ranks = null;
    private ArrayList<TimeLineItem> timelines = null;
    /**
     * Attached to the four category images only when that row is first inflated; each bind then
     * replaces those listeners with a CategoryClickListener.
     */
    View.OnClickListener categoryClick = null;
    View.OnClickListener itemClick = null;
    private int screenWidth;
    private int coverHeight;
    private Activity activity;


    /**
     * Badges for the user and rank sections; row k of a section (0 to 9) uses indexIcons[k], so a
     * section has room for ten rows.
     */
    int[] indexIcons = new int[]{
            R.drawable.img_index_1,
            R.drawable.img_index_2,
            R.drawable.img_index_3,
            R.drawable.img_index_4,
            R.drawable.img_index_5,
            R.drawable.img_index_6,
            R.drawable.img_index_7,
            R.drawable.img_index_8,
            R.drawable.img_index_9,
            R.drawable.img_index_10
    };

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public static final int VIEW_TYPE_CATEGORY = 0;
    public static final int VIEW_TYPE_USER_HEADER = 1;
    public static final int VIEW_TYPE_USER = 2;
    public static final int VIEW_TYPE_RANK = 3;
    public static final int VIEW_TYPE_TIMELINE = 4;

    /**
     * The context must be an Activity, because it is cast here and later used to read display
     * metrics.
     */
    public HomeRecommendAdapter(Context context, ArrayList<TimeLineItem> timelines) {

        this.timelines = timelines;
        this.activity = (Activity) context;
        this.context = context;
    }

    public void setUsers(ArrayList<UserItem> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public UserItem getUser(int position) {
        // Position 2 is the first user row, so position 2 maps to users[0] and position 11 to
        // users[9]; the list needs at least ten entries to fill the section.
        return users.get(position - 2);
    }

    public RankItem getRank(int position) {
        // Rank rows start at 13 because 12 is the rank header, so position 13 maps to ranks[0] and
        // position 22 to ranks[9].
        return ranks.get(position - 13);
    }

    public void setRanks(ArrayList<RankItem> ranks) {
        this.ranks = ranks;
        notifyDataSetChanged();
    }

    public void setCategories(ArrayList<CategoryItem> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Nothing is shown until categories, users and ranks are all set. Each timeline pair adds one
     * row, and an odd last item is dropped by the integer division. For example, 7 items give 3
     * rows, for a total of 27 (the header at 23 comes first).
     */
    @Override
    public int getCount() {
        if (categories == null || users == null || ranks == null) {
            return 0;
        }
        if (timelines == null) {
            // Without timelines, only positions 0 to 22 are shown: the category row, both ranked
            // sections and their two headers.
            return 23;
        }
        return 24 + timelines.size() / 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only user and rank rows are selectable. The category row and the timeline halves take
        // taps through their own listeners, and headers take none.
        int viewType = getItemViewType(position);
        return viewType == VIEW_TYPE_USER || viewType == VIEW_TYPE_RANK;
    }

    // Layout: 0 categories, 1/12/23 section headers, 2-11 users, 13-22 ranks, then timeline pairs
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_CATEGORY;
        }
        // This check runs before the range checks, so 12 becomes a header even though it lies in
        // the 12 to 22 range tested below, which leaves rank rows at 13 to 22.
        if (position == 1 || position == 12 || position == 23) {
            return VIEW_TYPE_USER_HEADER;
        }
        if (position >= 2 && position < 12) {
            return VIEW_TYPE_USER;
        }
        if (position >= 12 && position < 23) {
            return VIEW_TYPE_RANK;
        }
        return VIEW_TYPE_TIMELINE;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    private void bindUser(View view, int position) {


        UserItem user = users.get(position - 2);

        ImageView indexImageView = (ImageView) view.findViewById(R.id.index_image_view);
        indexImageView.setImageResource(indexIcons[position - 2]);

        ImageView imageView = (ImageView) view.findViewById(R.id.avatar_image_view);

        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.display(user.avatar, imageView);


        TextView textView = (TextView) view.findViewById(R.id.name_text_view);
        textView.setText(user.nickName);

        TextView introTextView = (TextView) view.findViewById(R.id.intro_text_view);
        introTextView.setText(user.intro);
    }

    private void bindRank(View view, int position) {
        RankItem rank = this.getRank(position);

        ImageView indexImageView = (ImageView) view.findViewById(R.id.index_image_view);
        indexImageView.setImageResource(indexIcons[position - 13]);

        TextView titleTextView = (TextView) view.findViewById(R.id.name_text_view);
        titleTextView.setText(rank.title);
        TextView dateTextView = (TextView) view.findViewById(R.id.date_text_view);
        // cTime is in seconds, and multiplying by 1000L gives milliseconds in long arithmetic, as
        // Date expects.
        dateTextView.setText(dateFormat.format(new Date(rank.cTime * 1000L)));
    }

    /**
     * Row n, counted from position 24, shows timelines 2n and 2n+1. For example, position 26 shows
     * items 4 and 5. Each half is tagged with its item so itemClick can read it.
     */
    private void bindTimelinePair(View view, int position) {

        // Index 0 is the left half and holds the even timeline item; index 1 is the right half and
        // holds the odd one.
        View[] container = new View[]{
                view.findViewById(R.id.left_container),
                view.findViewById(R.id.right_container)
        };

        position = position - 24;

        for (int i = 0; i < 2; ++i) {
            // The listener is attached on every bind, so a recycled row uses whatever itemClick is
            // current, and a listener set later takes effect as rows rebind.
            container[i].setOnClickListener(itemClick);
            TimeLineItem timeLine = timelines.get(position * 2 + i);
            container[i].setTag(timeLine);

            ImageView imageView = (ImageView) container[i].findViewById(R.id.cover_image_view);

            // Covers follow the screen width at a 608 by 320 aspect. On a 1080 px screen,
            // coverHeight is 1080*320/608 = 568, so each image is 540 px minus 13 dp wide and 284
            // px plus 12 dp tall.
            DisplayMetrics metrics = getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            coverHeight = screenWidth * 320 / 608;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (screenWidth / 2 - cn.sharesdk.framework.utils.R.dipToPx(this.activity, 13));
            layoutParams.height = coverHeight / 2 + cn.sharesdk.framework.utils.R.dipToPx(this.activity, 12);
            imageView.setLayoutParams(layoutParams);
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.display(timeLine.product.coverUrl, imageView);

            TextView textView = (TextView) container[i].findViewById(R.id.name_text_view);
            textView.setText(timeLine.product.title);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (getItemViewType(position) == VIEW_TYPE_CATEGORY) {
            // The four ids map to categories 0 to 3, so the category list needs at least four
            // items, or get(i) throws.
            int[] ids = {R.id.one, R.id.two, R.id.three, R.id.four};
            int[] ICONS = {R.drawable.test_1,
                    R.drawable.test_2,
                    R.drawable.test_3,
                    R.drawable.test_4};

            if (view == null) {
                view = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.view_category, null);
                for (int id : ids) {
                    view.findViewById(id).setOnClickListener(categoryClick);
                }
            }

            ImageLoader imageLoader = new ImageLoader(context);
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];

                CategoryItem category = categories.get(i);
                ImageView img = (ImageView) view.findViewById(id);
                imageLoader.display(category.image,img);
                // A new listener is built on every bind and is tied to the category now at that
                // index.
                img.setOnClickListener(new CategoryClickListener(this, category));
            }
        }

        if (getItemViewType(position) == VIEW_TYPE_USER_HEADER) {
            if (view == null) {
                view = LayoutInflater.from(AppContextHolder.getContext()).inflate(android.R.layout.simple_list_item_1, null);
            }

            // The root of simple_list_item_1 is a TextView, so the cast holds; one view type
            // serves all three headers, and only the text changes by position.
            TextView textView = (TextView) view;
            textView.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.umiwi_gray_3));
            textView.setBackgroundColor(AppContextHolder.getContext().getResources().getColor(R.color.frame_layout_bg));

            if (position == 1) {
                textView.setText("热门分享达人");
            }
            if (position == 12) {
                textView.setText("热播声音排行榜");
            }
            if (position == 23) {
                textView.setText("优优推荐");
            }
        }

        if (getItemViewType(position) == VIEW_TYPE_USER) {
            if (view == null) {
                view = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.item_recommend_user, null);
            }
            this.bindUser(view, position);
        }

        if (getItemViewType(position) == VIEW_TYPE_RANK) {
            if (view == null) {
                view = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.item_recmmomend_product, null);
            }
            this.bindRank(view, position);
        }

        if (getItemViewType(position) == VIEW_TYPE_TIMELINE) {
            if (view == null) {
                view = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.item_recommend_recommend, null);
            }
            this.bindTimelinePair(view, position);
        }

        // The type blocks are separate ifs, but each position matches exactly one type, so exactly
        // one layout is inflated or reused and bound.
        return view;
    }

    public void setOnItemClickListener(View.OnClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public DisplayMetrics getDisplayMetrics() {
        // Reads the size of the activity's default display; bindTimelinePair calls this for each
        // half to size its cover.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        return metrics;
    }
}
