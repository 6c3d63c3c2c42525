/*
 * Draws four white vertical bars standing on a baseline at 72% of the view height, and animates
 * them by redrawing over and over while started. Each onDraw passes every bar value through
 * adjust, which adds a fixed step and wraps the value from past +max to -max. Because each bar is
 * drawn with height |value|, it shrinks to zero and then grows again. start() sets the flag and
 * requests a frame; stop() only clears the flag, so the frame already in progress is the last one.
 */
package cn.velvatra.yys.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AudioVisulizerView extends View {
    private float val1 = 2;
    private float val2 = 10;
    private float val3 = 4;
    private float val4 = 20;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    long lastUpdate = 0;
    private boolean started = true;

    // Advances a bar value by a height-dependent step and wraps it around at +/-max
    private float adjust(float value,int max,int min){
        float step = (max-min*1.0f)/(getHeight()>10?getHeight() /5.2f:20);
        if (value>max) {value = -max;}
        else if(value<(-max)){value = max;}
        return step+value;
    }

    public AudioVisulizerView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        init();
    }

    public AudioVisulizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        init();

    }

    private void init() {

    }

    public void stop(){
        started = false;
    }

    public void start(){
        started = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Invalidating before drawing schedules the next frame, so the bars move once per redraw
        // and not by elapsed time.
        if (started)
            invalidate();
        // Bars sit at x = 3, 4, 5 and 6 units; e.g. height 80 gives unit 10 and x = 30, 40, 50,
        // 60.
        int unit = getHeight()/8;
        int gap = 2;
        val1 = adjust(val1,(int) (unit*1.2f),gap);
        val2= adjust(val2,(int) (unit*2.4f),gap*5);
        val3= adjust(val3,(int) (unit*1.5f),gap*2);
        val4= adjust(val4,(int) (unit*3.2),gap*4);
        float centerY = getHeight()*0.72f;
        int base = unit*2;
        mPaint.setStrokeWidth(getHeight()/15);
        canvas.drawLine(base+unit,centerY-Math.abs(val1),base+unit,centerY,mPaint);
        canvas.drawLine(base+unit*2,centerY-Math.abs(val2),base+unit*2,centerY,mPaint);
        canvas.drawLine(base+unit*3,centerY-Math.abs(val3),base+unit*3,centerY,mPaint);
        canvas.drawLine(base+unit*4,centerY-Math.abs(val4),base+unit*4,centerY,mPaint);
    }
}
