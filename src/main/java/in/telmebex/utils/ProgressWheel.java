/*
 * Sizes itself to a 48 dp square unless the parent sets another size, draws a faint full ring with
 * a 90-degree coloured arc over it, and takes the arc's angle from the uptime clock at each draw,
 * so the turning speed does not depend on the frame rate.
 */
package in.telmebex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator shown over images while they download. Nobody calls a method on it, so it
 * spins by itself: every draw moves the arc on with the clock and asks for the next frame while
 * the view is shown.
 */
public class ProgressWheel extends View {

	private static final int DEFAULT_SIZE_DP = 48;
	private static final int BAR_WIDTH_DP = 4;
	private static final long TURN_MILLIS = 1000;
	private static final float ARC_SWEEP = 90f;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke width in pixels from 4 dp: at density 2.0 this is 8 px, shared by both paints.
		float barWidth = BAR_WIDTH_DP * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(0x44000000);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(0xFFE91E63);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 48 dp, e.g. 96 px at density 2.0; resolveSize caps it under AT_MOST and replaces it
		// under EXACTLY.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = barPaint.getStrokeWidth() / 2;
		// The ring sits in the largest centred square inside the padding, inset by half the stroke
		// so the stroke is not clipped: 100 x 60 with no padding and an 8 px stroke gives side 60,
		// left 20, bounds (24, 4, 76, 56).
		float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
		bounds.set(left + half, top + half, left + side - half, top + side - half);

		// One full turn per 1000 ms: uptime 12345 ms is 345 ms into a turn, so the arc starts at
		// 124.2 degrees.
		float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		canvas.drawArc(bounds, start, ARC_SWEEP, false, barPaint);

		// The next frame is requested only while the view is shown; once hidden the loop stops
		// until something draws the view again.
		if (isShown()) {
			invalidate();
		}
	}
}
