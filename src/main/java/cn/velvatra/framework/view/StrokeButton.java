package cn.velvatra.framework.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Outlined button: a transparent body with a coloured stroke, text in the same colour.
 */
public class StrokeButton extends Button {

    public StrokeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        outline.setStroke((int) getResources().getDisplayMetrics().density, color);
        setBackground(outline);
        setTextColor(color);
    }
}
