// Stand-in for the aigestudio WheelPicker SDK (old 1.0.x view API): the date picker.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelStraightPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels side by side (years 1900 to this year, days following the month),
 * starting on today. Each selection reports the whole date as "year-month-day", e.g. "1990-01-05".
 */
public class WheelDatePicker extends LinearLayout {
    private static final int MIN_YEAR = 1900;

    private final int maxYear;
    private final WheelStraightPicker yearWheel;
    private final WheelStraightPicker monthWheel;
    private final WheelStraightPicker dayWheel;
    private int year;
    private int month;
    private int day;
    private AbstractWheelPicker.OnWheelChangeListener onWheelChangeListener;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        maxYear = today.get(Calendar.YEAR);
        yearWheel = addWheel(Calendar.YEAR, numbers(MIN_YEAR, maxYear, "年"));
        monthWheel = addWheel(Calendar.MONTH, numbers(1, 12, "月"));
        dayWheel = addWheel(Calendar.DAY_OF_MONTH, new ArrayList<String>());
        setCurrentDate(maxYear, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /** Month is 1-based. */
    public void setCurrentDate(int year, int month, int day) {
        this.year = Math.max(MIN_YEAR, Math.min(year, maxYear));
        this.month = Math.max(1, Math.min(month, 12));
        this.day = day;
        yearWheel.setItemIndex(this.year - MIN_YEAR);
        monthWheel.setItemIndex(this.month - 1);
        updateDays();
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(day, count));
        dayWheel.setData(numbers(1, count, "日"));
        dayWheel.setItemIndex(day - 1);
    }

    private WheelStraightPicker addWheel(final int field, List<String> items) {
        WheelStraightPicker wheel = new WheelStraightPicker(getContext(), null);
        wheel.setData(items);
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (field == Calendar.YEAR) {
                    year = MIN_YEAR + index;
                    updateDays();
                } else if (field == Calendar.MONTH) {
                    month = index + 1;
                    updateDays();
                } else {
                    day = index + 1;
                }
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelSelected(index,
                            String.format(Locale.US, "%d-%02d-%02d", year, month, day));
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (onWheelChangeListener != null) {
                    onWheelChangeListener.onWheelScrollStateChanged(state);
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i + unit);
        }
        return items;
    }
}
