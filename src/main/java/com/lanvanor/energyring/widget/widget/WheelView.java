/*
 * The selection is currentItem plus a pixel scrollOffset from that item's rest position. doScroll
 * is the single place that moves them: it steps currentItem by whole item heights and notifies the
 * changing listeners on each step. Drags call doScroll directly, while flings and the snap in
 * justify run through the Scroller and reach doScroll from computeScroll one frame at a time.
 * Items are not child views; the adapter's views are measured, laid out and drawn by hand around
 * the center line, reusing one cached view per drawn slot. itemHeight comes from one measured item
 * and is reset to 0 on every adapter or data change, so it is measured again on the next measure
 * or draw.
 */
package com.lanvanor.energyring.widget.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lanvanor.energyring.widget.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the items of a WheelViewAdapter around the selected one. It scrolls by
 * drag and fling and snaps to an item. A data change keeps the index (clamped) and reports it to
 * the changing listeners, so dependent wheels refill.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Positive means the rows are shifted down. doScroll keeps the offset strictly between minus
     * and plus one itemHeight.
     */
    private int scrollOffset;
    private int itemHeight;
    private boolean scrolling;
    /**
     * This is the last Scroller y seen, so computeScroll passes only the change since the previous
     * frame. It is reset to 0 before each fling or snap because both start at y = 0.
     */
    private int lastScrollerY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final LinearLayout itemsParent;
    /**
     * Views are cached by draw slot and handed back to the adapter as convert views.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int old = currentItem;
            int count = getItemsCount();
            // Clamps the old index into the new range. An empty adapter gives count - 1 = -1,
            // which max turns into 0.
            currentItem = Math.max(0, Math.min(currentItem, count - 1));
            scrollOffset = 0;
            itemHeight = 0;
            requestLayout();
            invalidate();
            // Listeners are told even when the index did not move (old equals new), so dependents
            // refill after any data change; with no items they are not told.
            if (count > 0) {
                notifyChangingListeners(old, currentItem);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress, so the finger takes over at
                // once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so negating it makes
                // downward drags positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollerY = 0;
                // The fling runs from y = 0 with very wide bounds; doScroll, not the Scroller,
                // stops the wheel at the first and last items.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int count = getItemsCount();
                if (count > 0 && itemHeight > 0) {
                    // The tap's distance from the center is converted into whole items. With
                    // itemHeight 100, view height 500 and no offset, a tap at y = 380 gives
                    // round(1.3) = 1, the item below the selection.
                    int index = currentItem + Math.round((e.getY() - getHeight() / 2f - scrollOffset) / itemHeight);
                    if (index >= 0 && index < count) {
                        for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                            l.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The cached views came from the old adapter and must not be offered to the new one as
        // convert views.
        itemViews.clear();
        // Unlike a data change, a new adapter resets to index 0 without notifying listeners.
        currentItem = 0;
        scrollOffset = 0;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at once; the flag is kept for the android-wheel signature.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // Any fling or snap is cancelled so it cannot move the wheel away from the new selection.
        scroller.forceFinished(true);
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * Text of the selected item (its first TextView), or "" when the wheel is empty.
     */
    public String getCurrentDisplayText() {
        if (getItemsCount() == 0) {
            return "";
        }
        // Asks the adapter for a fresh view with no convert view, so the draw cache is left
        // untouched.
        TextView text = findText(viewAdapter.getItem(currentItem, null, itemsParent));
        return text == null ? "" : text.getText().toString();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        // The flag makes the start and finish callbacks fire once per gesture, however many scroll
        // or fling events arrive.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the items by delta pixels (down is positive), stepping the selection on every whole
     * item and stopping at both ends.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            scrollOffset = 0;
            return;
        }
        scrollOffset += delta;
        // Integer division truncates toward zero, so moved counts whole items passed and offset
        // keeps the remainder with the sign of scrollOffset. With itemHeight 100, currentItem 5
        // and scrollOffset 250, moved is 2, pos is 3 and offset is 50.
        int moved = scrollOffset / itemHeight;
        int pos = currentItem - moved;
        int offset = scrollOffset - moved * itemHeight;
        // At the first item, a positive offset (rows pushed down past the top) is dropped and a
        // negative one kept; going past index 0 pins the wheel exactly on it.
        if (pos <= 0) {
            offset = pos < 0 ? 0 : Math.min(offset, 0);
            pos = 0;
        }
        // The same rule applies at the last item: only a positive offset survives, and any
        // overshoot pins the wheel on count - 1.
        if (pos >= count - 1) {
            offset = pos > count - 1 ? 0 : Math.max(offset, 0);
            pos = count - 1;
        }
        scrollOffset = offset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * Snaps to the nearest item, or ends the scroll when already there.
     */
    private void justify() {
        int delta = 0;
        if (itemHeight > 0) {
            // The snap goes to whichever item is within half a height. With itemHeight 100, an
            // offset of 60 animates +40 so doScroll completes the step to the previous index,
            // while an offset of 30 animates back by -30.
            if (scrollOffset > itemHeight / 2) {
                delta = itemHeight - scrollOffset;
            } else if (scrollOffset < -itemHeight / 2) {
                delta = -itemHeight - scrollOffset;
            } else {
                delta = -scrollOffset;
            }
        }
        if (delta != 0) {
            lastScrollerY = 0;
            // The snap lasts 200 ms, and its frames come back through computeScroll. When it ends,
            // justify runs again, finds delta 0 and reports scrolling finished.
            scroller.startScroll(0, 0, 0, delta, 200);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // When a fling or snap ends, justify either starts a snap or, with the offset
                // already 0, ends the scroll.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Touches are claimed even when the wheel is disabled or empty.
            return true;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A drag released without a fling snaps at once. After a fling the scroller is still
        // running, and computeScroll snaps when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private View getItemView(int slot, int index, int width) {
        // The slot number, not the item index, picks the convert view, so each slot's cached view
        // is rebound to whatever item sits there this frame.
        View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
        View view = viewAdapter.getItem(index, convert, itemsParent);
        if (slot < itemViews.size()) {
            itemViews.set(slot, view);
        } else {
            itemViews.add(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Width is forced to the wheel's width, and the height is whatever the item asks for. The
        // view is laid out at the origin so that onDraw can place it with a canvas translate.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private void measureItemHeight(int width) {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Measures the current item once and uses its height for every row.
            itemHeight = getItemView(0, currentItem, width).getMeasuredHeight();
        }
        if (itemHeight == 0) {
            // Falls back to 40 dp when there are no items or the item measured zero.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureItemHeight(width);
        // With itemHeight 120 and no padding the wheel asks for 600 px, which resolveSize then
        // fits to the parent's spec.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int width = getWidth();
        measureItemHeight(width);
        float center = getHeight() / 2f;
        if (count > 0) {
            // half is 3, so up to seven items are drawn; the two beyond the five measured rows
            // fill the edges while the wheel is between items.
            int half = VISIBLE_ITEMS / 2 + 1;
            int slot = 0;
            for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
                View view = getItemView(slot++, i, width);
                // Each item is centered on the middle line, shifted by its distance from the
                // selection plus scrollOffset. With center 300, itemHeight 120, the next item and
                // offset -40, the top is 300 + 120 - 40 - 60 = 320.
                float top = center + (i - currentItem) * itemHeight + scrollOffset - view.getMeasuredHeight() / 2f;
                canvas.save();
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Two lines one itemHeight apart frame the selection band.
        canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, linePaint);
    }
}
