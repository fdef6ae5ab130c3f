/*
 * Draws a green stroked arc that grows clockwise from the top as the progress rises, at 3.6
 * degrees per percent, so 50 gives a half ring.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The title bar's download progress, drawn as an arc. */
public class CustomerDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CustomerDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF2E7D32);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules a redraw that uses the new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 3 px inset is half the 6 px stroke, which keeps the ring inside the view's bounds.
        canvas.drawArc(3, 3, getWidth() - 3, getHeight() - 3, -90, progress * 3.6f, false, paint);
    }
}
