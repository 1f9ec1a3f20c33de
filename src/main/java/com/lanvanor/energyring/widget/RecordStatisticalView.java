/*
 * Draws a statistics card: a title and a description at the top, a divider line, then a line chart
 * of the integer list with its filled area faded by a vertical gradient, and date labels along the
 * bottom for either the last seven days or each day of the current month. onDraw runs the steps in
 * a fixed order. drawDateOrWeek must run before drawLine, because it fills pointXs, the x position
 * of each chart point, which drawLine then reads. Styled attributes set the texts, sizes, colors,
 * margins and range mode in the constructor. setData and setTitleDescribe replace a value and
 * request a redraw.
 */
package com.lanvanor.energyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanvanor.energyring.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RecordStatisticalView extends View {
    /**
     * Values of statisticalRange, read from the rt_statistical_range attribute: A_WEEK gives seven
     * points and A_MONTH gives one point per day of the current month.
     */
    public final static int A_WEEK = 0;
    public final static int A_MONTH = 1;
    //test
    private int[] testWeek = new int[]{20, 15, 41, 18, 26, 37, 40};
    private int[] testMonth = new int[]{20, 15, 41, 0, 26, 37, 40,
            20, 15, 41, 0, 26, 37, 40,
            20, 15, 41, 0, 26, 37, 40,
            20, 15, 41, 0, 26, 37, 40,
            21, 34, 54};
    //test
    private Paint textPaint;
    private Paint linePaint;
    private Paint linePaint2;
    private Paint circlePaint;
    private Paint datePaint;

    private LinearGradient gradient;

    /**
     * Rebuilt on every drawDateOrWeek call, with 7 slots or one slot per day of the month;
     * drawLine reads pointXs[i] for every data index, so data must have no more entries than
     * pointXs.
     */
    private float[] pointXs;//坐标的x
    /**
     * Set once in the constructor as top padding plus the 19sp title height plus 30 pixels; the
     * chart band starts below it.
     */
    private float underLineY;//下面下划线的y
    /**
     * These serve as the default title and description sizes in pixels, and drawStringText also
     * uses them directly as fixed sizes for the two-part description.
     */
    private float sp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    private float sp19 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics());

    private String title;
    private String titleDescribe;
    private int titleTextSize;
    private int titleDescribeTextSize;
    private int textColor;
    private int lineMarginTop;
    private int lineMarginBottom;
    private int statisticalRange;

    /**
     * The points to plot; the constructor starts this list empty and setData replaces it.
     */
    private List<Integer> data;

    private CharSequence[] values;

    public RecordStatisticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RecordStatisticalView);
        title = arr.getString(R.styleable.RecordStatisticalView_rt_title);
        titleDescribe = arr.getString(R.styleable.RecordStatisticalView_rt_title_describe);
        titleTextSize = arr.getDimensionPixelSize(R.styleable.RecordStatisticalView_rt_title_size, (int) sp19);
        titleDescribeTextSize = arr.getDimensionPixelSize(R.styleable.RecordStatisticalView_rt_title_describe_size, (int) sp16);
        textColor = arr.getColor(R.styleable.RecordStatisticalView_rt_text_color, Color.WHITE);
        values = arr.getTextArray(R.styleable.RecordStatisticalView_rt_play_values);
        statisticalRange = arr.getInt(R.styleable.RecordStatisticalView_rt_statistical_range, A_WEEK);
        lineMarginTop = arr.getDimensionPixelSize(R.styleable.RecordStatisticalView_rt_line_margin_top, 0);
        lineMarginBottom = arr.getDimensionPixelSize(R.styleable.RecordStatisticalView_rt_line_margin_bottom, 0);
        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(arr.getColor(R.styleable.RecordStatisticalView_rt_date_text_color, Color.WHITE));
        datePaint.setTextSize(arr.getDimensionPixelSize(R.styleable.RecordStatisticalView_rt_date_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())));
        arr.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(titleTextSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setTextSize(titleTextSize);

        // linePaint2 copies linePaint's text size and anti-alias flag but takes the configured
        // text color; circlePaint copies that and fills, so the dots and the curve share one
        // color.
        linePaint2 = new Paint(linePaint);
        linePaint2.setColor(textColor);

        circlePaint = new Paint(linePaint2);
        circlePaint.setStyle(Paint.Style.FILL);

        // For a top padding of 0 and a 19sp size of 57 pixels, the divider sits at y = 87.
        underLineY = getPaddingTop() + sp19 + 30;
        data = new ArrayList<>();
    }

    public RecordStatisticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordStatisticalView(Context context) {
        this(context, null);
    }

    /**
     * drawDateOrWeek sets pointXs before drawLine uses it, so these calls keep this order.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStringText(canvas);
        drawDateOrWeek(canvas);
        drawLine(canvas);
        drawGradient(canvas);
    }

    private void drawGradient(Canvas canvas) {

    }

    /**
     * Scales each value against the largest one, so the maximum touches the top of the band and
     * zero sits on its bottom; it strokes a curve through the points and fills a shape that runs
     * down to the baseline.
     */
    private void drawLine(Canvas canvas) {
        float maxData = 0;
        for (Integer integer : data) {
            float v = integer;
            if (maxData < v) {
                maxData = v;
            }
        }

        // Height of the chart band: what remains below the divider after the bottom padding, one
        // line of date labels and both line margins.
        float targetHeight = getHeight() - underLineY - getPaddingBottom() - datePaint.getTextSize() - lineMarginTop - lineMarginBottom;

        Path path = new Path(); //阴影径路
        Path path2 = new Path(); //曲线径路

        // The fill shape starts on the baseline under the first x, so its outline rises to the
        // points, follows them, and drops back down.
        path.moveTo(pointXs[0], underLineY + targetHeight + lineMarginTop);

        for (int i = 0; i < data.size(); i++) {
            // With a maximum of 41 and a value of 20, the point sits (1 − 20/41) ≈ 0.51 of the
            // band below its top; when every value is 0 the ratio falls back to 0 and every point
            // lands on the bottom.
            float circleY = underLineY + (1 - (maxData > 0 ? data.get(i) / maxData : 0)) * targetHeight + lineMarginTop;
            if (i == 0) path2.moveTo(pointXs[i], circleY);
            else path2.lineTo(pointXs[i], circleY);
            path.lineTo(pointXs[i], circleY);

            // Each point gets a filled dot with a radius of 6 pixels, drawn in the curve color.
            canvas.drawCircle(pointXs[i], circleY, 6, circlePaint);
        }

        // Closes the fill on the baseline under the last x in pointXs, which lines up with the
        // last point only when data fills every slot.
        path.lineTo(pointXs[pointXs.length - 1], underLineY + targetHeight + lineMarginTop);

        linePaint2.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path2, linePaint2);

        // Bounds of the chart band from the first x to the last; both the layer and the gradient
        // rectangle are limited to it.
        RectF rect = new RectF(pointXs[0],
                underLineY + lineMarginTop,
                pointXs[pointXs.length - 1],
                underLineY + targetHeight + lineMarginTop);

        // An offscreen layer lets SRC_ATOP below paint the gradient only where the fill shape
        // already has pixels.
        int saveCount = canvas.saveLayer(rect, linePaint, Canvas.ALL_SAVE_FLAG);

        canvas.drawPath(path, linePaint);

        // Created once and cached, so it keeps the position from the first draw; it runs
        // vertically at the middle point's x, from the band top down to the bottom edge less
        // padding and margin, and it ends fully transparent.
        if (gradient == null)
            gradient = new LinearGradient(pointXs[pointXs.length / 2],
                    underLineY + lineMarginTop,
                    pointXs[pointXs.length / 2],
                    getHeight() - getPaddingBottom() - lineMarginBottom,
                    new int[]{
                            -1,
                            0x00FFFFFF
                    },
                    null,
                    Shader.TileMode.REPEAT);
        // linePaint holds this shader and Xfermode only for the rectangle; both are cleared after
        // it.
        linePaint.setShader(gradient);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawRect(rect, linePaint);
        linePaint.setShader(null);
        linePaint.setXfermode(null);
        // Composites the layer back onto the canvas, which shows the fill as a fading area under
        // the curve.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws the x-axis labels and also rebuilds pointXs, with one slot per label position.
     */
    private void drawDateOrWeek(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd", Locale.CHINA);
        float baseLine = getHeight() - getPaddingBottom();

        if (statisticalRange == A_WEEK) {
            pointXs = new float[7];
            // The width is divided as an integer before the result becomes a float, so for a width
            // of 700 each column is 100 wide and point i sits at 100i + 50.
            float v = getWidth() / 7;
            for (int i = 0; i < 7; i++) {
                // This add and the reverse add at the end of the loop move the calendar to i − 6
                // days from today and then back, so i = 0 is six days ago and i = 6 is today.
                calendar.add(Calendar.DATE, i - 6);
                if (i == 0) {
                    String format = sdf.format(calendar.getTime());
                    canvas.drawText(format, v / 2 - datePaint.measureText(format) / 2, baseLine, datePaint);
                } else {
                    // calendar1 is the day before the labeled day; when its month differs, the
                    // label takes the full month-and-day form instead of only the day, which marks
                    // the change of month.
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.add(Calendar.DATE, i - 7);
                    String format = calendar.get(Calendar.MONTH) != calendar1.get(Calendar.MONTH) ? sdf.format(calendar.getTime()) : sdf2.format(calendar.getTime());
                    canvas.drawText(format, i * v + v / 2 - datePaint.measureText(format) / 2, baseLine, datePaint);
                }
                pointXs[i] = i * v + v / 2;
                calendar.add(Calendar.DATE, 6 - i);
            }
        } else if (statisticalRange == A_MONTH) {
            // One point per day of the month the calendar is currently in.
            int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            pointXs = new float[actualMaximum];
            float date1Distance = 0;
            float v = 0;
            for (int i = 0; i < actualMaximum; i++) {
                // Resetting to the 1st on each pass and then adding i gives day i + 1 of that same
                // month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.DATE, i);
                if (i == 0) {
                    String format = sdf.format(calendar.getTime());
                    canvas.drawText(format, 0, baseLine, datePaint);
                    date1Distance = datePaint.measureText(format);
                    // The width of the first label is reserved at the left, and the rest of the
                    // width is shared by the remaining actualMaximum − 1 gaps; for a width of 720,
                    // a first label 60 wide and 31 days, v = 660/30 = 22.
                    v = (getWidth() - date1Distance) / (actualMaximum - 1);
                    pointXs[i] = date1Distance / 2;
                } else {
                    // In that example point 0 sits at 30 and point 1 at 22 + 60 − 11 = 71.
                    pointXs[i] = i * v + date1Distance - v / 2;
                    // Only every seventh day and the last day get a label, and that label shows
                    // only the day number.
                    if (i % 7 == 0 || i == actualMaximum - 1) {
                        String format = sdf2.format(calendar.getTime());
                        canvas.drawText(format, (i - 1) * v + date1Distance, baseLine, datePaint);
                    }
                }
            }
        }
    }

    /**
     * Draws the title at the top left and the description right-aligned, then the divider at
     * underLineY.
     */
    private void drawStringText(Canvas canvas) {
        canvas.drawText(title, getPaddingLeft(), getPaddingTop() + textPaint.getTextSize(), textPaint);
        // A description that contains a space is split: the first word is drawn at 19sp and the
        // second at 16sp to its right, both ending at the right padding; only the first two words
        // are drawn.
        String[] strings = titleDescribe.split(" ");
        if (strings.length > 1) {
            String tittle1 = strings[0];
            String title2 = strings[1];
            textPaint.setTextSize(sp16);
            canvas.drawText(title2, getWidth() - textPaint.measureText(title2) - getPaddingRight(), getPaddingTop() + sp19, textPaint);
            float date1Distance = textPaint.measureText(title2);
            // textPaint keeps the 19sp size after this, so the next pass draws the title at that
            // size.
            textPaint.setTextSize(sp19);
            canvas.drawText(tittle1, getWidth() - textPaint.measureText(tittle1) - date1Distance - getPaddingRight(), getPaddingTop() + textPaint.getTextSize(), textPaint);

        } else {
            canvas.drawText(titleDescribe, getWidth() - textPaint.measureText(titleDescribe) - getPaddingRight(), getPaddingTop() + textPaint.getTextSize(), textPaint);
        }
        // The divider is drawn with textPaint, so it takes the text color.
        canvas.drawLine(getPaddingLeft(), underLineY, getWidth() - getPaddingRight(), underLineY, textPaint);
    }

    /**
     * In AT_MOST mode each side takes the background drawable's intrinsic size; in any other mode
     * it takes the size the parent gave.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = widthSize;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = getBackground().getIntrinsicWidth();
        }

        int height = heightSize;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = getBackground().getIntrinsicHeight();
        }

        setMeasuredDimension(width, height);
    }

    public List<Integer> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show on the next draw.
     */
    public void setData(List<Integer> data) {
        this.data = data;
        invalidate();
    }

    public String getTitleDescribe() {
        return titleDescribe;
    }

    /**
     * The new text is split on spaces again at the next draw.
     */
    public void setTitleDescribe(String titleDescribe) {
        this.titleDescribe = titleDescribe;
        invalidate();
    }
}
