// Stand-in for the aigestudio WheelPicker SDK (old 1.0.x view API): the flat wheel.
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/** Draws the items in a straight column, fading away from the centred one between two lines. */
public class WheelStraightPicker extends AbstractWheelPicker {
    private static final int COLOR_ITEM = 0xFF999999;
    private static final int COLOR_CENTRE = 0xFF333333;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public WheelStraightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centreX = (left + right) / 2f;
        float centreY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float reach = getHeight() / 2f + itemHeight;
        if (!data.isEmpty()) {
            paint.getFontMetrics(fontMetrics);
            float baseline = -(fontMetrics.ascent + fontMetrics.descent) / 2;
            int centre = centreIndex();
            int first = Math.max(0, (int) Math.floor((offset - reach) / itemHeight));
            int last = Math.min(data.size() - 1, (int) Math.ceil((offset + reach) / itemHeight));
            for (int i = first; i <= last; i++) {
                float dy = i * itemHeight - offset;
                float nearness = 1 - Math.min(1f, Math.abs(dy) / reach);
                paint.setColor(i == centre ? COLOR_CENTRE : COLOR_ITEM);
                paint.setAlpha((int) (255 * (0.25f + 0.75f * nearness)));
                canvas.drawText(data.get(i), centreX, centreY + dy + baseline, paint);
            }
        }
        paint.setColor(COLOR_LINE);
        canvas.drawLine(left, centreY - itemHeight / 2f, right, centreY - itemHeight / 2f, paint);
        canvas.drawLine(left, centreY + itemHeight / 2f, right, centreY + itemHeight / 2f, paint);
    }
}
