/*
 * Full-screen translucent overlay that points at one area of the screen with a HoleView and a hint
 * image. The caller sets highlightRect or fallbackRect, and hintResource, before the view is
 * built. Any tap on the overlay closes it. A highlight rectangle becomes a circle around its
 * center; otherwise the fallback rectangle is framed as it is.
 */
package cn.velvatra.yys.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velvatra.framework.log.Logger;
import cn.velvatra.yys.R;
import cn.velvatra.yys.widget.HoleView;

public class RecordHintDialog extends DialogFragment {

	/**
	 * Takes precedence over fallbackRect when both are set.
	 */
	Rect highlightRect ;

	Rect fallbackRect;
	
	int hintResource;

	public void setHighlightRect(Rect highlightRect) {
		this.highlightRect = highlightRect;
	}
	
	public void setFallbackRect(Rect fallbackRect) {
		this.fallbackRect = fallbackRect;
	}
	
	public void setHintResource(int hintResource) {
		this.hintResource = hintResource;
	}

	private View.OnClickListener clickListener = new RecordHintClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_record_button_hint,
				null);

		rootView.setOnClickListener(clickListener);
		HoleView holeView = (HoleView) rootView.findViewById(R.id.holeView1);
		if (highlightRect != null) {
			// Example: rect left 100, top 200, right 300, bottom 260 gives center (200, 230),
			// larger side 200, and radius (int) (0.64 × 200) = 128.
			int centerX = (highlightRect.left + highlightRect.right) / 2;
			int centerY = (highlightRect.top + highlightRect.bottom) / 2;
			int radius = Math.max(highlightRect.right - highlightRect.left,
					highlightRect.bottom - highlightRect.top);
			radius = (int) (0.64f * radius);
			Logger.log("xx", "radius:" + centerX + "  " + centerY + "  " + radius);
			holeView.setCircleLocation(centerX, centerY, radius);
			holeView.setHintResource(hintResource);
		} else {
			// Used only when no highlight rectangle was given.
			holeView.setRectFrame(fallbackRect);
			holeView.setHintResource(hintResource);
		}

		return rootView;
	}

}
