/*
 * Text view that draws its own stored string with a two-colour linear gradient instead of using
 * the inherited text drawing. When the parent allows, it sizes itself to that text. Attributes
 * supply the colours, the direction, the text and the size, and onMeasure and onDraw both read the
 * same string and paint.
 */
package com.lanvanor.energyring.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.ellafen.library.util.DisplayUtil;

import com.lanvanor.energyring.R;

public class GradientTextView extends TextView {
	private Paint mPaint;
	private int startColor;
	private int endColor;
	private int orientation;
	private String text;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public GradientTextView(Context context) {
		this(context, null);
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by raw index: 0 is text size (default 14sp), 1 is text, 2 is start
		// colour (default opaque white), 3 is end colour (default opaque black) and 4 is
		// orientation.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
		startColor = a.getColor(2, 0xffffffff);
		endColor = a.getColor(3, 0xff000000);
		orientation = a.getInt(4, HORIZONTAL);
		text = a.getString(1);
		int defaultSize = DisplayUtil.sp2px(context, 14);
		int textSize = a.getDimensionPixelSize(0, defaultSize);
		a.recycle();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Centre alignment makes the x passed to drawText the middle of the text.
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 创建线性渐变LinearGradient对象
		Shader shader;
		if (orientation == GradientTextView.HORIZONTAL) {
			// 线性由左上到右下
			shader = new LinearGradient(0, 0, this.getWidth(), this.getMeasuredHeight(), new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
		} else {
			// 纵向线性渐变
			shader = new LinearGradient(0, 0, 0, this.getHeight(), new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
		}
		mPaint.setShader(shader);
		// The baseline sits 10 px above the bottom, which matches the 20 px added to the text
		// height in onMeasure. For example, a bounds height of 40 gives a view height of 60 and a
		// baseline at 50.
		canvas.drawText(text, getWidth() / 2, getHeight() - 10, mPaint);
	}

	/**
	 * Stores the string that onDraw paints and then only repaints.
	 */
	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthsize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightsize = View.MeasureSpec.getSize(heightMeasureSpec);
		int widthmode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightmode = View.MeasureSpec.getMode(heightMeasureSpec);
		Rect tb = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), tb);
		// Under an AT_MOST bound the size shrinks to the text: width becomes the drawn text width,
		// and height becomes the text bounds plus 20 px. Exact sizes are kept.
		if (widthmode == View.MeasureSpec.AT_MOST) {
			widthsize = (int) mPaint.measureText(text);
		}
		if (heightmode == View.MeasureSpec.AT_MOST) {
			heightsize = tb.height() + 20;
		}
		setMeasuredDimension(widthsize, heightsize);

	}


}
