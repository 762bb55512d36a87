package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring the user drags round to pick a value from 0 to mMaxProgress. The angle is counted clockwise
 * from the top, so a full turn is the maximum. Dragging moves in half steps of the maximum: with a
 * maximum of 5 the value goes 0, 0.5, 1 ... 5, one step every 36 degrees.
 */
public class CircularSeekBar extends View {

	public interface OnSeekChangeListener {
		void onProgressChange(CircularSeekBar view, float newProgress);
	}

	private int mMaxProgress = 100;
	/**
	 * Angle of the current value in degrees, 0 to 360, clockwise from the top.
	 */
	private float mAngle = 0;
	private OnSeekChangeListener mSeekBarChangeListener;

	private Paint mRingPaint;
	private Paint mProgressPaint;
	private Paint mThumbPaint;
	private RectF mRingRect = new RectF();

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(8 * density);
		mRingPaint.setColor(Color.parseColor("#e0e0e0"));

		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(8 * density);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mProgressPaint.setColor(Color.parseColor("#56b229"));

		mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mThumbPaint.setStyle(Paint.Style.FILL);
		mThumbPaint.setColor(Color.parseColor("#56b229"));
	}

	public void setMaxProgress(int maxProgress) {
		mMaxProgress = maxProgress;
	}

	/**
	 * Draws the value at this angle; the listener is not called.
	 */
	public void setAngle(float angle) {
		mAngle = Math.max(0, Math.min(360, angle));
	}

	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		mSeekBarChangeListener = listener;
	}

	private float getThumbRadius() {
		return mProgressPaint.getStrokeWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - getThumbRadius() - Math.max(getPaddingLeft(), getPaddingTop());
		mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, mRingPaint);
		// Canvas angles start at three o'clock, so the top is -90.
		canvas.drawArc(mRingRect, -90, mAngle, false, mProgressPaint);
		double thumbAngle = Math.toRadians(mAngle - 90);
		canvas.drawCircle(cx + (float) (radius * Math.cos(thumbAngle)),
				cy + (float) (radius * Math.sin(thumbAngle)), getThumbRadius(), mThumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Keeps a scrolling parent from taking the drag.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				moveTo(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/**
	 * Turns the touch point into an angle from the top, snaps it to the nearest half step and
	 * reports the value.
	 */
	private void moveTo(float x, float y) {
		float dx = x - getWidth() / 2f;
		float dy = y - getHeight() / 2f;
		// atan2(dx, -dy) is 0 at the top and grows clockwise.
		double degrees = Math.toDegrees(Math.atan2(dx, -dy));
		if (degrees < 0) {
			degrees += 360;
		}
		int steps = mMaxProgress * 2;
		float stepAngle = 360f / steps;
		int step = Math.round((float) degrees / stepAngle);
		mAngle = step * stepAngle;
		float progress = step / 2f;
		invalidate();
		if (mSeekBarChangeListener != null) {
			mSeekBarChangeListener.onProgressChange(this, progress);
		}
	}
}
