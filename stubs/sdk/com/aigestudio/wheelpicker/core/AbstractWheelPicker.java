// Stand-in for the aigestudio WheelPicker SDK (old 1.0.x view API): the base wheel view.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: dragged and flung by touch, always coming to rest on one item.
 * Reports scrolling, the item it rests on and the scroll state to its OnWheelChangeListener.
 */
public abstract class AbstractWheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int VISIBLE_COUNT = 5;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<String> data = new ArrayList<>();
    protected final int itemHeight;
    /** Scroll position in pixels: item i is centred when offset == i * itemHeight. */
    protected float offset;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int state = SCROLL_STATE_IDLE;
    private OnWheelChangeListener onWheelChangeListener;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            moveTo(scroller.getCurrY());
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    /**
     * Text size and the five visible rows are fixed in this stub, and the attribute set goes only
     * to View; the library's wheel reads settings such as the item count and text size from XML
     * attributes.
     */
    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        itemHeight = Math.max(1, Math.round(paint.getTextSize() * 2.2f));
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        stopScroll();
        offset = Math.min(offset, maxOffset());
        requestLayout();
        invalidate();
    }

    public void setItemIndex(int index) {
        stopScroll();
        offset = Math.max(0, Math.min(index, data.size() - 1)) * itemHeight;
        invalidate();
    }

    /** Index of the item nearest the centre. */
    protected int centreIndex() {
        return Math.max(0, Math.min(Math.round(offset / itemHeight), data.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : data) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                if (dragging) {
                    setState(SCROLL_STATE_DRAGGING);
                }
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                    setState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    moveTo(offset + lastY - y);
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = -velocityTracker.getYVelocity();
                    int start = Math.round(offset);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, start, 0, (int) velocity, 0, 0, 0, maxOffset());
                        scroller.setFinalY(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                    } else {
                        scroller.startScroll(0, start, 0, centreIndex() * itemHeight - start, 250);
                    }
                    dragging = false;
                    setState(SCROLL_STATE_SCROLLING);
                    postOnAnimation(scrollStep);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    private void moveTo(float newOffset) {
        float clamped = Math.max(0, Math.min(newOffset, maxOffset()));
        float delta = clamped - offset;
        if (delta != 0) {
            offset = clamped;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrolling(0, -delta);
            }
            invalidate();
        }
    }

    private void settle() {
        int index = centreIndex();
        offset = index * itemHeight;
        invalidate();
        if (onWheelChangeListener != null && !data.isEmpty()) {
            onWheelChangeListener.onWheelSelected(index, data.get(index));
        }
        setState(SCROLL_STATE_IDLE);
    }

    private void stopScroll() {
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        dragging = false;
        setState(SCROLL_STATE_IDLE);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(newState);
            }
        }
    }

    /** Callbacks of a wheel: while it scrolls, when it rests on an item, when its state changes. */
    public interface OnWheelChangeListener {

        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }
}
