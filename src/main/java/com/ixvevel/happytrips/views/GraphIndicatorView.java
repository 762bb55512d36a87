package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevel.pattaya_guide.R;

/**
 * The temperature scale beside GraphBackgroundView: one label per gridline, on the same lines.
 * It rounds min and max and spaces the lines the way the graph does, so both must get the same
 * min, max and height.
 */
public class GraphIndicatorView extends View {

	/**
	 * Same line count as GraphBackgroundView; labels go on lines 2 to 7.
	 */
	private static final int MAX_HORIZONTAL_LINE = 8;

	private int min = 0;
	private int max = 100;
	private Paint mTextPaint;

	public GraphIndicatorView(Context context) {
		this(context, null);
	}

	public GraphIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(context.getResources().getColor(R.color.min_tempbar_color));
		mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.month_text_size));
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setMin(int min) {
		this.min = min;
		invalidate();
	}

	/**
	 * Rounds away from zero to the next multiple of 5, as GraphBackgroundView does: 23 gives 25,
	 * -3 gives -5.
	 */
	private int normalizeValues(int number) {
		if (number % 5 != 0) {
			if (number < 0) {
				number = number - 5;
			} else {
				number = number + 5;
			}
			number = number / 5;
			number = number * 5;
		}
		return number;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int normalizedMax = normalizeValues(max);
		int normalizedMin = normalizeValues(min);
		// Five steps from min to max, e.g. 20 to 35 gives 3 degrees a line.
		int scalingFactor = (normalizedMax - normalizedMin) / (MAX_HORIZONTAL_LINE - 3);
		int canvasHeight = getHeight();
		// Whole pixels, as the graph computes its line spacing.
		int verticalSpacing = canvasHeight / MAX_HORIZONTAL_LINE;
		float x = getWidth() - getPaddingRight();
		// Centres the text on its line.
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		for (int line = 2; line < MAX_HORIZONTAL_LINE; line++) {
			int value = ((line - 2) * scalingFactor) + normalizedMin;
			float y = canvasHeight - ((float) verticalSpacing * line);
			canvas.drawText(value + "\u00B0", x, y - textOffset, mTextPaint);
		}
	}
}
