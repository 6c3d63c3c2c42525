/*
 * Sees every touch before the views do. A down within 24 dp of the left edge starts tracking. An
 * up that has moved right more than a third of the screen width, and further across than
 * vertically, calls onBackPressed and is swallowed. All other events, and all events while
 * disabled, pass on unchanged.
 */
package cn.velvatra.framework.activity;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * An activity that closes when a finger swipes right from its left edge over a third of the
 * screen width. Screens that need the horizontal gesture themselves switch it off.
 */
public class SwipeBackActivity extends FragmentActivity {

    private boolean swipeBackEnable = true;
    private boolean tracking;
    private float downX;
    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        // Clearing tracking here stops a gesture that began before the switch from firing later.
        tracking = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackEnable) {
            float density = getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // 24 dp is converted to pixels, so at density 3 only a down at x ≤ 72 px
                    // starts tracking.
                    tracking = downX <= 24 * density;
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - downX;
                    float dy = Math.abs(event.getY() - downY);
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // On a 1080 px wide screen, dx must exceed 360 px and the vertical travel must
                    // be less than dx.
                    if (tracking && dx > width / 3f && dy < dx) {
                        tracking = false;
                        onBackPressed();
                        return true;
                    }
                    tracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
