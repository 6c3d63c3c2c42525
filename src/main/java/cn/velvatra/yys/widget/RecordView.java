/*
 * Draws an avatar bitmap at the center, with white rings behind it that grow and fade out. addWave
 * starts a linear Scroller that moves x from 0 to the wave value. On each onDraw, drawWave
 * advances every scroller, turns its current x into a ring radius and alpha, and drops the
 * scrollers that have finished. The avatar is then drawn on top. A redraw is requested for as long
 * as any scroller is still running.
 */
package cn.velvatra.yys.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import cn.velvatra.framework.util.DensityUtil;
import cn.velvatra.media.PictureUtil;
import cn.velvatra.yys.R;

import java.util.ArrayList;
import java.util.Random;

public class RecordView extends View {
    ArrayList<Scroller> scrollerList = new ArrayList<Scroller>();
    Bitmap avatar = null;
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ArrayList<Scroller> inactiveList;
    RectF dst;
    Random random;
    public void setAvatar(Bitmap bitmap){
        // Stores the result of PictureUtil.getCirclePicture, not the bitmap passed in.
        avatar = PictureUtil.getCirclePicture(bitmap);
        invalidate();
    }
    public RecordView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(4);
        inactiveList = new ArrayList<Scroller>();
        dst = new RectF();
        random = new Random();
        init();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(4);
        inactiveList = new ArrayList<Scroller>();
        dst = new RectF();
        random = new Random();
        init();
    }

    private void init() {
        // Default image shown until setAvatar replaces it.
        avatar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_close_transparent);
    }


    private void drawWave(Canvas canvas) {
        int centerX= getWidth()/2;
        int centerY= getHeight()/2;
        // The reused list collects the finished scrollers, so they are removed after the loop;
        // removing them inside the for-each would throw ConcurrentModificationException.
        inactiveList.clear();
        for(Scroller scroller : scrollerList){
            if(!scroller.computeScrollOffset()){
                inactiveList.add(scroller);
            }else{
                invalidate();
                int currX = scroller.getCurrX();
                // Alpha drops as x grows, e.g. x 0 gives 107 and x 100 gives 65. The radius is
                // x*1.5*width/1000 + 100, so width 1000 and x 100 give 250 px.
                mPaint.setAlpha((int) ((256-currX)*0.42));
                canvas.drawCircle(centerX,centerY, (float) (currX*1.5)*getWidth()/1000+100,mPaint);
            }
        }
        scrollerList.removeAll(inactiveList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
        int centerX= getWidth()/2;
        int centerY= getHeight()/2;
        // Uses a fixed 120 px square in edit mode and 96 dp converted to pixels otherwise.
        int width = 120;
        int height = 120;
        if(!isInEditMode()){
            width = DensityUtil.dpToPx(96);
            height = DensityUtil.dpToPx(96);
        }
        // A square centered in the view; the bitmap is scaled to fill it.
        dst.left = centerX-width/2;
        dst.top = centerY-height/2;
        dst.right = width+dst.left;
        dst.bottom =  height+dst.top;
        canvas.drawBitmap(avatar, null,dst,null);

    }

    public void addWave(int wave) {
        Scroller scroller = new Scroller(getContext(), new LinearInterpolator());
        // Integer math divides before multiplying: wave 50 gives 4200/50*100 = 8400 ms, wave 100
        // gives 4200 ms and wave 1000 gives 400 ms. A wave of zero or below falls back to 4200 ms.
        scroller.startScroll(0,0,wave,0,wave>0?42*100/wave*100 : 42*100);
        scrollerList.add(scroller);
        invalidate();
    }
}
