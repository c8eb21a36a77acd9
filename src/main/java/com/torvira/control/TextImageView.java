/*
 * Draws a text string centred over the image of an ImageView. The text, its source image and a
 * text appearance can come from XML attributes, and setters change them afterwards. Measuring
 * grows the view so that the text plus padding fits.
 */
package com.torvira.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.torvira.jinsha1.R;

/**
 * 带文字的图片按钮: 文字画在图片中间
 */
public class TextImageView extends ImageView {

	/**
	 * The paint is centre-aligned, so drawText's x coordinate is the middle of the text.
	 */
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text;

	public TextImageView(Context context) {
		this(context, null);
	}

	public TextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The default of 14sp is set first, so a textAppearance read below can override it.
		setTextSize(14);
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_torvira_control_TextImageView);
		text = a.getString(R.styleable.com_torvira_control_TextImageView_text);
		int src = a.getResourceId(R.styleable.com_torvira_control_TextImageView_src, 0);
		if (src != 0) {
			setImageResource(src);
		}
		int appearance = a.getResourceId(R.styleable.com_torvira_control_TextImageView_textAppearance, 0);
		a.recycle();
		// Only textSize and textColor are taken from the appearance; index 0 is size and 1 is
		// colour, and each keeps the current value when missing.
		if (appearance != 0) {
			TypedArray ta = context.obtainStyledAttributes(appearance,
					new int[] { android.R.attr.textSize, android.R.attr.textColor });
			textPaint.setTextSize(ta.getDimension(0, textPaint.getTextSize()));
			textPaint.setColor(ta.getColor(1, textPaint.getColor()));
			ta.recycle();
		}
	}

	public void setText(String text) {
		this.text = text;
		// Text width changes the measured size, so a new layout pass is requested along with the
		// redraw.
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * @param size 字号(sp)
	 */
	public void setTextSize(float size) {
		// Converts sp to pixels with the display metrics, so the size follows the user's font
		// scale.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (text == null || text.length() == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Needed width is the rounded-up text width plus horizontal padding; needed height is the
		// ascent-to-descent span plus vertical padding.
		int w = (int) Math.ceil(textPaint.measureText(text)) + getPaddingLeft() + getPaddingRight();
		int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		// The larger of the text need and the image's own measurement is taken, then resolveSize
		// limits it to the parent's spec.
		setMeasuredDimension(resolveSize(Math.max(w, getMeasuredWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getMeasuredHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text == null || text.length() == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Moves the baseline so the glyph box is centred vertically. With ascent -30 and descent
		// 8, (ascent+descent)/2 is -11, so the baseline sits 11 pixels below the view's middle.
		float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}
