// Stand-in for the BadgeView library (not served by any registry): a small round TextView showing a count,
// hidden at zero.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP));
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
