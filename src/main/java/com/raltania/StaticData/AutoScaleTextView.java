/*
 * The text size set at construction is the upper bound. On each text change, and on each width
 * change, a copy of the paint steps down 1 px until the text fits the padded width or the size
 * reaches 8 sp. That size is then applied to the view.
 */
package com.raltania.StaticData;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size until the text fits its width on one line.
 */
public class AutoScaleTextView extends TextView {

    private float maxTextSize;
    private Paint testPaint;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        // A separate paint lets candidate sizes be measured without changing the view.
        testPaint = new Paint(getPaint());
    }

    private void refit(String text, int width) {
        // Called from the TextView constructor before the fields are set.
        if (testPaint == null) {
            return;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so nothing is fitted until onSizeChanged supplies a real
        // width.
        if (available <= 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        float size = maxTextSize;
        testPaint.setTextSize(size);
        // Stops at the first size that fits or that is at or below 8 sp, so very long text can
        // still overflow. For example, text measuring 500 px at 48 px in 400 px of room is tried
        // at 47, 46 and so on.
        while (size > minSize && testPaint.measureText(text) > available) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit(getText().toString(), w);
        }
    }
}
