/*
 * Measures and draws one line of text on its side: the size comes from the font metrics and the
 * text width, and onDraw rotates the canvas and centres the text inside the padding.
 */
package in.telmebex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Short label drawn turned a quarter turn to the left (-90 degrees), so it reads from bottom to
 * top. The text is set with setTextToView; android:textSize and android:textColor are read from
 * the layout.
 */
public class VerticalTextView extends View {

	// Sorted by attribute id, as obtainStyledAttributes requires.
	private static final int[] ATTRS = { android.R.attr.textSize, android.R.attr.textColor };

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public VerticalTextView(Context context) {
		this(context, null);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults used when there are no attributes or one is missing: 12 sp scaled by the
		// display metrics, and the colour below.
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());
		int color = 0xFF333333;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			// Indexes 0 and 1 follow the order of ATTRS; the TypedArray has to be recycled once
			// read.
			size = a.getDimension(0, size);
			color = a.getColor(1, color);
			a.recycle();
		}
		textPaint.setTextSize(size);
		textPaint.setColor(color);
	}

	public void setTextToView(String text) {
		this.text = text == null ? "" : text;
		// A new layout is requested as well as a redraw, because the measured height depends on
		// the text length.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Rounded up so a fractional size does not cut off the glyphs.
		int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
		int textWidth = (int) Math.ceil(textPaint.measureText(text));
		// Turned on its side: the line height is the width and the text length is the height.
		int width = lineHeight + getPaddingLeft() + getPaddingRight();
		int height = textWidth + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textWidth = textPaint.measureText(text);
		float lineHeight = fm.descent - fm.ascent;

		canvas.save();
		// After this the x axis runs up the view and the y axis runs to its right.
		canvas.translate(0, getHeight());
		canvas.rotate(-90);
		// Centres the text along the height, measured from the bottom: height 100, no padding and
		// text width 40 give x = 30.
		float x = getPaddingBottom() + (getHeight() - getPaddingTop() - getPaddingBottom() - textWidth) / 2;
		// Centres the line across the width; subtracting ascent, which is negative, moves from the
		// top of the line to its baseline: width 30, line height 20 and ascent -16 give y = 5 + 16
		// = 21.
		float y = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - lineHeight) / 2 - fm.ascent;
		canvas.drawText(text, x, y, textPaint);
		canvas.restore();
	}
}
