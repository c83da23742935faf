/*
 * Draws a full-size background bar and paints a white fill over it whose width scales with
 * currentCount over maxCount. Each setter triggers a redraw.
 */
package net.renvedex.ikey.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled in proportion current / max.
 */
public class ProgressView extends View {

    private float maxCount = 100;

    private float currentCount;

    private Paint paint = new Paint();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xff5b7ba1);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xffffffff);
        // The fill width is width × current / max, so on a view 300 px wide, 25 of 100 fills 75
        // px.
        canvas.drawRect(0, 0, getWidth() * currentCount / maxCount, getHeight(), paint);
    }
}
