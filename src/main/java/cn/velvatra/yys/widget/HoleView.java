/*
 * Darkens the whole view with translucent black, then erases either a rectangle or a circle to
 * leave a hole, and may draw a hint bitmap just above that hole. A non-null rect always wins over
 * the circle; setRectFrame(null) brings the circle back. Only setHintResource calls invalidate;
 * after the geometry setters the caller must trigger a redraw.
 */
package cn.velvatra.yys.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class HoleView extends View {

    //圆形半径
    private int mRadius;

    //书写的圆心坐标
    private int pivotX;
    private int pivotY;

    Rect rect;
    Paint mPaint = new Paint();

    /**
     * Black at alpha 100 out of 255.
     */
    int bgColor = Color.argb(100, 0, 0, 0);
    private Bitmap hintBitmap;

    public void setHintResource(int resid){
        hintBitmap = BitmapFactory.decodeResource(getResources(),resid);
        invalidate();
    }

    /**
     * Has no effect on drawing while a rect is set, and does not redraw by itself.
     */
    public void setCircleLocation(int pivotX, int pivotY, int radius){
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.mRadius = radius;
    }

    public void setRectFrame(int left, int top, int right, int bottom){
        rect = new Rect(left,top,right,bottom);
    }

    public void setRectFrame(Rect rect){
        this.rect = rect;
    }

    public HoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoleView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        // CLEAR makes the shape drawn next erase the dimmed pixels instead of painting over them.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int hintY=0,hintX=0;
        if(rect!=null) {
            canvas.drawRect(rect, mPaint);
            if(hintBitmap!=null){
                // Right-aligns the hint 10 px from the view's right edge, with its bottom 10 px
                // above the rect's top.
                hintX = getWidth()-10-hintBitmap.getWidth();
                hintY = rect.top-10-hintBitmap.getHeight();
            }
        }
        else{
            canvas.drawCircle(pivotX,pivotY,mRadius,mPaint);
            if(hintBitmap!=null){
                // Centers the hint over the circle with its bottom on the circle's top; e.g. pivot
                // (200,300), radius 50 and a 40x20 bitmap give (180,230).
                hintX = pivotX-hintBitmap.getWidth()/2;
                hintY = pivotY-mRadius-hintBitmap.getHeight();
            }
        }
        if(hintBitmap!=null)
            canvas.drawBitmap(hintBitmap,hintX,hintY,null);
    }
}
