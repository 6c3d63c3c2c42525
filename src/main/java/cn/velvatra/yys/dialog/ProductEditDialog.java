/*
 * Bottom action sheet for one of the user's products, shown frameless and translucent over a
 * dimmed background view. The caller sets product, uploading or item before showing, and
 * onCreateView reads them once to choose which buttons to show. A local product in progress shows
 * "cancel upload"; a published item hides upload and shows edit. Button clicks go to
 * ProductEditClickListener. The background fades in on create and is set back to zero on dismiss,
 * cancel and pause.
 */
package cn.velvatra.yys.dialog;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvatra.yys.R;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.ProductModel;

public class ProductEditDialog extends DialogFragment {

	/**
	 * Local product; when null, item is used instead.
	 */
	public ProductModel product;

	/**
	 * Read once in onCreateView and by the click listener to choose between cancel and start
	 * upload.
	 */
	public boolean uploading;

	public ProductItem item;
	
	/**
	 * Kept for hideBackground; null until onCreateView runs.
	 */
	View bgView=null;
	
	Handler handler = new Handler();

	View.OnClickListener clickListener = new ProductEditClickListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().getAttributes().windowAnimations = R.anim.slide_down_in;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_edit_my_product, null);
		
		bgView=rootView.findViewById(R.id.bg_view);

		TextView uploadButton = (TextView) rootView
				.findViewById(R.id.upload_button);
		uploadButton.setOnClickListener(clickListener);

		rootView.findViewById(R.id.edit_button).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.delete_button).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.cancel_button).setOnClickListener(
				clickListener);
		
		// Four evenly spaced keyframes over 200 ms: alpha stays 0 for about the first 67 ms,
		// reaches 0.2 at about 133 ms and 0.4 at 200 ms.
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bgView, "alpha", 0, 0,0.2f,0.4f);
		fadeIn.setDuration(200);
		fadeIn.start();

		// While uploading, edit keeps its visibility from the layout.
		if (product != null) {
			if (uploading) {
				uploadButton.setText("取消上传");
			} else {
				rootView.findViewById(R.id.edit_button).setVisibility(
						View.VISIBLE);
			}
		} else {
			uploadButton.setVisibility(View.GONE);
			rootView.findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
		}

		// A local product lacking a cover path or a title cannot be uploaded, so the button is
		// hidden even if it was set to "cancel upload" above.
		if (product != null
				&& (TextUtils.isEmpty(product.getCoverPath()) || TextUtils
						.isEmpty(product.title))) {
			uploadButton.setVisibility(View.GONE);
		}

		return rootView;
	}

	/**
	 * The bgView null check lets this run before onCreateView.
	 */
	private void hideBackground(){
		if (bgView!=null){
			bgView.setAlpha(0f);
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The dim is cleared before the dialog finishes closing.
		hideBackground();
		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		hideBackground();
	}


	@Override
	public void onPause() {
		super.onPause();
		hideBackground();
	}


	@Override
	public void onStart() {
		super.onStart();

		// getDialog() is null when the fragment is not shown as a dialog.
		if (getDialog() != null) {
			getDialog().getWindow().setWindowAnimations(
					R.style.dialog_animation_slide_up);
		}
	}

}
