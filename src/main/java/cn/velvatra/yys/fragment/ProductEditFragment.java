/*
 * Lets the user set the title, cover, category, tags and charge flag, then either publishes a
 * stored draft or posts changes to a published product. onCreateView reads the mode and starting
 * values from the arguments or the ProductManager draft, registers for camera results and requests
 * the category and tag lists. The chips built by those callbacks write categoryId and selectedTags
 * when tapped. The right action bar button checks the title and calls publish or submitUpdate,
 * which read those same fields. The cover listener added in onCreateView is removed in
 * onDestroyView.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvatra.camera.CameraActivity;
import cn.velvatra.camera.CameraResultEvent;
import cn.velvatra.camera.CameraResultManager;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.BitmapUtil;
import cn.velvatra.framework.util.DensityUtil;
import cn.velvatra.framework.util.StringUtil;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.image.ImageLoader;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.manager.ProductManager;
import cn.velvatra.yys.model.CategoryItem;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.TagItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;
import cn.velvatra.yys.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Title, cover, category, tags and charge flag of a product. A local draft (key.ModelID = its
 * cid) is published through ProductManager.startUpload, then my product list opens; a published
 * product (key.IsEdit, key.ModelID = its server id) is updated on the server.
 */
public class ProductEditFragment extends BaseFragment {
	/**
	 * Posted to only by submitUpdate, in edit mode.
	 */
	static final String UPDATE_URL = "http://api.example/product/update";
	/**
	 * Source of the tag chips that TagListCallback builds.
	 */
	static final String TAG_LIST_URL = "http://api.example/tag/list";

	/** Read by TagListCallback: click handler, padding source and parent of the tag chips. */
	View.OnClickListener tagClickListener = new TagClickListener();
	/**
	 * Layout chip whose padding each generated tag and category chip copies.
	 */
	View tagTemplate;
	ViewGroup tagContainer;

	private ViewGroup categoryContainer;
	private ImageView coverImage;
	private EditText titleEdit;
	private CheckBox chargeCheck;

	/**
	 * Set from key.IsEdit in onCreateView; it chooses between submitUpdate and publish and sets
	 * the right button label.
	 */
	private boolean isEdit;
	/**
	 * A draft's cid in publish mode, the server id in edit mode; submitUpdate sends it as id.
	 */
	private String modelId;
	/** The draft being published; null when editing a published product. */
	private ProductModel model;
	/** A cover picked on the device; null keeps the current one. */
	private String coverPath;
	/**
	 * Preloaded from the arguments or the draft and replaced by a category chip tap; while null,
	 * submitUpdate leaves out classify.
	 */
	private String categoryId;
	/**
	 * Tag names matched against chip text; the chip listeners add and remove entries by name.
	 */
	private final List<String> selectedTags = new ArrayList<String>();

	/**
	 * Kept in a field so onDestroyView removes the same instance that onCreateView added.
	 */
	private final EventManager.Listener<CameraResultEvent, String> coverListener = new CoverResultListener();

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		// The container calls this before onCreateView, so the flag is read from the arguments here.
		boolean edit = getArguments() != null && getArguments().getBoolean("key.IsEdit", false);
		actionBarHelper.setTitle(edit ? "编辑声音" : "发布声音", activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_edit, null);
		coverImage = (ImageView) view.findViewById(R.id.product_edit_cover_image);
		titleEdit = (EditText) view.findViewById(R.id.product_edit_title_edit);
		chargeCheck = (CheckBox) view.findViewById(R.id.product_edit_charge_check);
		categoryContainer = (ViewGroup) view.findViewById(R.id.product_edit_category_container);
		tagTemplate = view.findViewById(R.id.product_edit_tag_template);
		tagContainer = (ViewGroup) view.findViewById(R.id.product_edit_tag_container);
		tagContainer.setOnHierarchyChangeListener(new TagAddedListener());
		view.findViewById(R.id.product_edit_cover_layout).setOnClickListener(new CoverClickListener());

		// Missing arguments become an empty Bundle, so each read below returns its default instead
		// of failing on null.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		isEdit = args.getBoolean("key.IsEdit", false);
		modelId = args.getString("key.ModelID");
		if (isEdit) {
			titleEdit.setText(args.getString("key.Title"));
			chargeCheck.setChecked(args.getBoolean("key.IsCharge", false));
			categoryId = args.getString("key.CategoryId");
			// Tags arrive as one string and are split into the list the chips are compared
			// against.
			selectedTags.addAll(StringUtil.split(args.getString("key.TagsString")));
			new ImageLoader(getActivity()).display(args.getString("key.CoverURL"), coverImage,
					R.drawable.bg_default_cover);
		} else {
			// A missing id and an unknown draft both leave model null, and the screen closes
			// below.
			model = modelId == null ? null : ProductManager.getInstance().findProductById(modelId);
			if (model == null) {
				ToastUtil.show(AppContextHolder.getContext(), "未知错误");
				// Returns before the listener is registered and before the lists are requested.
				getActivity().finish();
				return view;
			}
			titleEdit.setText(model.title);
			chargeCheck.setChecked(model.isCharge());
			categoryId = model.categoryID;
			selectedTags.addAll(model.getTags());
			// Only a path that decodes replaces the layout's cover; otherwise the default image
			// stays.
			showCover(model.getCoverPath());
		}
		setRightText(isEdit ? "保存" : "发布");

		CameraResultManager.getInstance().addListener(coverListener);
		// The two lists load independently, and their chips are marked from categoryId and
		// selectedTags, so both must be filled before these requests go out.
		new HttpListRequest<CategoryItem>(ProductUrls.ApiUrls.categoryUrl, ListParser.class,
				CategoryItem.class, new CategoryChipsCallback()).execute();
		new HttpListRequest<TagItem>(TAG_LIST_URL, ListParser.class, TagItem.class,
				new TagListCallback(this)).execute();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CameraResultManager.getInstance().removeListener(coverListener);
	}

	@Override
	protected void onRightButtonClick() {
		// The title is trimmed, so a title of spaces alone counts as empty and is rejected.
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			ToastUtil.show(getActivity(), "请输入标题");
			return;
		}
		if (isEdit) {
			submitUpdate(title);
		} else {
			publish(title);
		}
	}

	/**
	 * Writes the form into the draft and hands it to ProductManager.startUpload without waiting
	 * for a result, then opens my product list and finishes.
	 */
	private void publish(String title) {
		model.title = title;
		// Checked maps to 2 and unchecked to 1, the same values submitUpdate sends.
		model.ischarge = chargeCheck.isChecked() ? 2 : 1;
		model.categoryID = categoryId;
		// Passes a copy of the selection, not the live list.
		model.setTags(new ArrayList<String>(selectedTags));
		// Without a new pick, the draft keeps its existing cover path.
		if (coverPath != null) {
			model.setCoverPath(coverPath);
		}
		ProductManager.getInstance().startUpload(model, true);

		Intent intent = new Intent(getActivity(), FragmentContainerActionBarSolidActivity.class);
		intent.putExtra("key.fragmentClass", MyProductListFragment.class);
		intent.putExtra("key.source", ProductEditFragment.class);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * Sends the edited fields in one post; UpdateCallback shows the reply and closes the screen on
	 * success.
	 */
	private void submitUpdate(String title) {
		HttpPostRequest<GenericMsg> request = new HttpPostRequest<GenericMsg>(UPDATE_URL,
				GsonParser.class, GenericMsg.class, new UpdateCallback());
		request.addParam("id", modelId);
		request.addParam("title", title);
		request.addParam("ischarge", chargeCheck.isChecked() ? "2" : "1");
		if (categoryId != null) {
			request.addParam("classify", categoryId);
		}
		// Sent even when no tag is selected.
		request.addParam("tags", StringUtil.join(selectedTags));
		// The image is attached only when a new cover was picked on this screen.
		if (coverPath != null) {
			request.addFile("image", coverPath);
		}
		request.execute();
	}

	private void showCover(String path) {
		// Decoded at 608 by 320, the size CoverClickListener asks the crop for; a null path or a
		// failed decode leaves the image as it is.
		Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapUtil.decodeFile(path, 608, 320);
		if (bitmap != null) {
			coverImage.setImageBitmap(bitmap);
		}
	}

	/** Green text marks a selected chip, the gray of TagListCallback an unselected one. */
	private void markChip(View chip, boolean selected) {
		chip.setSelected(selected);
		((TextView) chip).setTextColor(getResources().getColor(selected ? R.color.yys_green : R.color.yys_gray_a));
	}

	private class TagClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String name = ((TextView) v).getText().toString();
			// remove returns true only for a selected name, so one tap toggles. Tapping a selected
			// chip removes it and grays it; tapping it again adds it back and turns it green.
			if (selectedTags.remove(name)) {
				markChip(v, false);
			} else {
				selectedTags.add(name);
				markChip(v, true);
			}
		}
	}

	/** Chips added by TagListCallback start selected when the product already has that tag. */
	private class TagAddedListener implements ViewGroup.OnHierarchyChangeListener {
		@Override
		public void onChildViewAdded(View parent, View child) {
			// Fires for every child added, including TagListCallback's chips, so chips that match
			// the current tags start selected. Children that are not TextViews are ignored.
			if (child instanceof TextView && selectedTags.contains(((TextView) child).getText().toString())) {
				markChip(child, true);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
		}
	}

	private class CategoryChipClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The chip's tag holds the category id that CategoryChipsCallback set.
			categoryId = (String) v.getTag();
			// Visits every chip, so only the tapped one ends up selected.
			for (int i = 0; i < categoryContainer.getChildCount(); i++) {
				View chip = categoryContainer.getChildAt(i);
				markChip(chip, chip == v);
			}
		}
	}

	/** One chip per category, styled like the tag chips; a single one is selected. */
	private class CategoryChipsCallback implements HttpRequest.Callback<ListResult<CategoryItem>> {
		@Override
		public void onSuccess(HttpRequest<ListResult<CategoryItem>> request, ListResult<CategoryItem> result) {
			if (result == null) {
				ToastUtil.show(AppContextHolder.getContext(), "未知错误");
				return;
			}
			// The fragment may have lost its activity while the request ran, and each chip needs
			// it as a context.
			if (getActivity() == null) {
				return;
			}
			// 4 dp converted to pixels for the screen density and applied to all four sides.
			int margin = DensityUtil.dpToPx(4);
			for (CategoryItem item : result.getItems()) {
				TextView chip = new TextView(getActivity());
				chip.setText(item.name);
				chip.setTag(item.id);
				chip.setGravity(Gravity.CENTER);
				chip.setBackgroundResource(R.drawable.rectangle_gray_frame);
				chip.setPadding(tagTemplate.getPaddingLeft(), tagTemplate.getPaddingTop(),
						tagTemplate.getPaddingRight(), tagTemplate.getPaddingBottom());
				chip.setOnClickListener(new CategoryChipClickListener());
				// Preselects the chip whose id equals categoryId; a null id never matches.
				markChip(chip, item.id != null && item.id.equals(categoryId));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(margin, margin, margin, margin);
				categoryContainer.addView(chip, params);
			}
		}

		@Override
		public void onFailure(HttpRequest<ListResult<CategoryItem>> request, int code, String msg) {
		}
	}

	private class CoverClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), CameraActivity.class);
			intent.putExtra("key.cut", true);
			intent.putExtra("key.cutwidth", 608);
			intent.putExtra("key.cutheight", 320);
			// The picked path comes back through CoverResultListener, because the activity is
			// started without a request code.
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}

	private class CoverResultListener implements EventManager.Listener<CameraResultEvent, String> {
		@Override
		public void onEvent(CameraResultEvent event, String path) {
			// Any event other than success, or a null path, is reported as a failed pick and keeps
			// the previous cover.
			if (event == CameraResultEvent.SUCC && path != null) {
				coverPath = path;
				showCover(path);
			} else {
				ToastUtil.show(AppContextHolder.getContext(), "图片选择失败");
			}
		}
	}

	/** A saved change reloads my product list; the server's message is shown either way. */
	private class UpdateCallback implements HttpRequest.Callback<GenericMsg> {
		@Override
		public void onSuccess(HttpRequest<GenericMsg> request, GenericMsg result) {
			if (result == null) {
				ToastUtil.show(AppContextHolder.getContext(), "未知错误");
				return;
			}
			ToastUtil.show(AppContextHolder.getContext(), result.getMsg());
			if (result.isSuccess()) {
				ProductManager.getInstance().notifyListeners(ProductEvent.MY_PRODUCT_LIST_CHANGE, null);
				// The activity may be gone by the time the reply arrives.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}

		@Override
		public void onFailure(HttpRequest<GenericMsg> request, int code, String msg) {
			// An empty failure message is replaced with a generic network error text.
			ToastUtil.show(AppContextHolder.getContext(), TextUtils.isEmpty(msg) ? "网络错误" : msg);
		}
	}
}
