/*
 * Presents three sources as one list, by position: products uploading now, then local drafts not
 * in that group, then the server items. setUploadingList rebuilds the first two groups from
 * ProductManager, updateProgress records a percentage per product, and getView chooses the cover,
 * text and progress bar by which range a position falls in. reset empties the server rows and the
 * progress map before a reload.
 */
package cn.velvatra.yys.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velvatra.framework.util.BitmapUtil;
import cn.velvatra.framework.util.TimeUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.manager.ProductManager;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.ProductModel;
import cn.velvatra.yys.model.TimeLineItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * My recordings: first the uploads in progress (with their progress), then the drafts saved on
 * the device (state 10), then the published products of the server list.
 */
public class ProductListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The server rows, shown after both local groups. This is the caller's list, and reset clears
	 * it in place.
	 */
	private final ArrayList<TimeLineItem> items;
	/**
	 * Rows 0 to uploadingList.size() - 1.
	 */
	private final ArrayList<ProductModel> uploadingList = new ArrayList<ProductModel>();
	/**
	 * Saved products that are not uploading; they come right after the uploads.
	 */
	private final ArrayList<ProductModel> drafts = new ArrayList<ProductModel>();
	/** Upload progress in percent, by product. */
	private final HashMap<ProductModel, Integer> progress = new HashMap<ProductModel, Integer>();
	private final ImageLoader imageLoader;

	public ProductListAdapter(Context context, ArrayList<TimeLineItem> items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(context);
	}

	/** Takes the uploads in progress and reloads the drafts (those not uploading). */
	public void setUploadingList(ArrayList<ProductModel> list) {
		// The entries are copied, so later changes to the caller's list need another call to this
		// method.
		uploadingList.clear();
		if (list != null) {
			uploadingList.addAll(list);
		}
		drafts.clear();
		// contains uses ProductModel equality, so a saved product that is also uploading appears
		// only in the uploading group.
		for (ProductModel model : ProductManager.getInstance().getSavedProducts()) {
			if (!uploadingList.contains(model)) {
				drafts.add(model);
			}
		}
		notifyDataSetChanged();
	}

	public void updateProgress(ProductModel product, int current, int total) {
		// A zero total would divide by zero, so such updates are dropped, as is a null product.
		if (product == null || total <= 0) {
			return;
		}
		// The long multiply avoids int overflow. For example, 30,000,000 of 60,000,000 gives
		// 3,000,000,000 / 60,000,000 = 50, while int arithmetic would wrap.
		progress.put(product, (int) (current * 100L / total));
		notifyDataSetChanged();
	}

	/** Empties the server rows and reloads the local ones, before the list is loaded again. */
	public void reset() {
		progress.clear();
		// The list is cleared in place because it is shared with the caller.
		items.clear();
		// The uploading list is fetched again from ProductManager, and the same call rebuilds the
		// drafts.
		setUploadingList(ProductManager.getInstance().getUploadingList());
	}

	public void release() {
		// Only the percentages are dropped; the rows stay until reset or a new uploading list.
		progress.clear();
	}

	public boolean isUploading(int pos) {
		return pos >= 0 && pos < uploadingList.size();
	}

	public boolean isPendingUpload(int pos) {
		// With 2 uploads and 3 drafts, positions 2 to 4 are drafts.
		return pos >= uploadingList.size() && pos < uploadingList.size() + drafts.size();
	}

	/** A ProductModel for uploading and pending rows, the server's ProductItem otherwise. */
	public ProductItem getProductItem(int pos) {
		if (isUploading(pos)) {
			return uploadingList.get(pos);
		}
		if (isPendingUpload(pos)) {
			return drafts.get(pos - uploadingList.size());
		}
		// Server rows follow both local groups; with 2 uploads and 3 drafts, position 6 maps to
		// items.get(1).
		return items.get(pos - uploadingList.size() - drafts.size()).product;
	}

	@Override
	public int getCount() {
		return uploadingList.size() + drafts.size() + items.size();
	}

	@Override
	public Object getItem(int position) {
		return getProductItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_list, parent, false);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.product_list_cover);
		TextView title = (TextView) convertView.findViewById(R.id.product_list_title);
		TextView info = (TextView) convertView.findViewById(R.id.product_list_info);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.product_list_progress);

		ProductItem item = getProductItem(position);
		title.setText(TextUtils.isEmpty(item.title) ? "未命名" : item.title);
		// The bar is hidden by default because rows are recycled; only an uploading row not in
		// state 20 shows it again.
		progressBar.setVisibility(View.GONE);
		if (isUploading(position) || isPendingUpload(position)) {
			ProductModel model = (ProductModel) item;
			// The ImageLoader is given no URL and the default cover; a decoded local file, when
			// there is one, is set over it.
			imageLoader.display(null, cover, R.drawable.bg_default_cover);
			// The local cover file is decoded on every bind. An empty path or a failed decode
			// leaves the default cover in place.
			Bitmap bitmap = TextUtils.isEmpty(model.getCoverPath()) ? null
					: BitmapUtil.decodeFile(model.getCoverPath(), 152, 80);
			if (bitmap != null) {
				cover.setImageBitmap(bitmap);
			}
			if (isUploading(position)) {
				// State 20 shows text only, with no percentage or bar.
				if (model.getUploadState() == 20) {
					info.setText("转码中");
				} else {
					Integer percent = progress.get(model);
					// Until the first progress event arrives, the row reads 上传中 0%.
					int value = percent == null ? 0 : percent;
					info.setText("上传中 " + value + "%");
					progressBar.setProgress(value);
					progressBar.setVisibility(View.VISIBLE);
				}
			} else {
				// Drafts are saved on the device but not published.
				info.setText("未发布");
			}
		} else {
			imageLoader.display(item.coverUrl, cover, R.drawable.bg_default_cover);
			// createTime is multiplied by 1000L, turning seconds into milliseconds in long
			// arithmetic.
			info.setText(TimeUtil.formatDuration(item.duration) + "  "
					+ TimeUtil.formatDate(item.createTime * 1000L));
		}
		return convertView;
	}
}
