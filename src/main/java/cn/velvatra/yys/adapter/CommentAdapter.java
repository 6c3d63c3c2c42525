/*
 * Shows comments with avatar, nickname, date and an HTML-styled body that can name the user being
 * replied to. getView inflates a row, fills it through a tag-cached holder, loads the avatar, and
 * attaches a CommentClickListener that opens the commenter's profile. removeCommentById edits the
 * shared list in place and refreshes the view.
 */
package cn.velvatra.yys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.model.CommentItem;

import java.util.ArrayList;
import java.util.Iterator;

public class CommentAdapter extends BaseAdapter {

	private ArrayList<CommentItem> comments;
	/**
	 * Package-private so CommentClickListener can build and start its Intent from this context.
	 */
	Context context;

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public CommentAdapter(Context context, ArrayList<CommentItem> commentItems) {
		this.comments = commentItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null: getCount calls size on it with no null check.
		return comments.size();
	}

	public CommentItem getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Counts items until one's commentid equals id, then removes that index, so only the first
	 * match goes. Every commentid must be non-null, since equals is called on it, and the id must
	 * be present: with no match, index ends at the list size and remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeCommentById(String id) {
		int index = 0;
		Iterator<CommentItem> it = comments.iterator();
		while (it.hasNext()) {
			if (it.next().commentid.equals(id)) {
				break;
			}
			index++;
		}
		comments.remove(index);
		notifyDataSetChanged();
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from the application context on each call; convertView is not
		// reused.
		View view = LayoutInflater.from(AppContextHolder.getContext()).inflate(
				R.layout.item_comment, null);
		CommentViewHolder holder = getViewHolder(view);
		CommentItem comment = getComment(position);
		holder.name.setText(String.valueOf(comment.nickName));
		// For replyNickname "Ann" the body starts with the reply label in one font color, then
		// "Ann" and two spaces in another; a null or empty name leaves only the content in its own
		// font tag.
		String replyName = TextUtils.isEmpty(comment.replyNickname) ? ""
				: "<font color='#333333'>回复:</font><font color='#09aa66'>"
						+ comment.replyNickname + "  </font>";
		holder.content.setText(Html.fromHtml(replyName
				+ "<font color='#333333'>" + comment.content + "</font>"));
		// Multiplying by 1000L makes the product a long, so a large cTime does not overflow int.
		holder.date.setText(TimeUtil.formatDate(comment.cTime * 1000L));
	    ImageLoader loader=new ImageLoader(context);
	    loader.display(comment.avatar, holder.avatar);
	    // Each bind creates a listener holding this row's comment, so a tap acts on that comment's
	    // commenter.
	    holder.avatar.setOnClickListener(new CommentClickListener(this, comment));
		return view;
	}

	private CommentViewHolder getViewHolder(View view) {
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		if (holder == null) {
			holder = new CommentViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	private class CommentViewHolder {
		ImageView avatar;
		TextView name;
		TextView date;
		TextView content;

		CommentViewHolder(View view) {
			// The tag is set here and again by getViewHolder; both times it is this same holder.
			view.setTag(this);
			avatar = (ImageView) view.findViewById(R.id.avatar_image_view);
			name = (TextView) view.findViewById(R.id.name_text_view);
			content = (TextView) view.findViewById(R.id.content_text_view);
			date = (TextView) view.findViewById(R.id.date_text_view);
		}
	}
}
