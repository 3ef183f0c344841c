/*
 * A TextView that rescales its own font size to fit the box it is given. Each text change records
 * the line count and the widest line, measured at mMinTextSize, plus that line's width at the
 * minimum and maximum sizes. When the view's size changes, adjustTextSize steps the paint size by
 * one pixel until the lines fill the new height, then shrinks it until the widest line fits the
 * width. measureWidth and measureHeight report the space the text needs at the current size.
 */
package com.lannefen.gatherpieces.work.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lannefen.gatherpieces.util.CommonUtil;

/**
 * 1. 计算最长行字符串，总行数 2. 计算textSize为min时所占的宽度和高度 3. 计算textSize为max时所占的宽度和高度
 * 
 * 
 * 变大时指定下一个textSize下，高度不小于控件height时，宽度一定要大于等于text的宽度
 */
public class AutoResizeTextView extends TextView {

	// 使用最小字号时
	private float mMinMeasureWidth;

	// 使用最大字号时
	private float mMaxMeasureWidth;

	/**
	 * Static, so the size bounds are shared by every instance and a change to them affects all.
	 */
	public static float mMinTextSize = 10.0f;
	public static float mMaxTextSize = 100.0f;

	private int mLineCount;

	private String mMaxWidthLine;
	/**
	 * A 2dp pad added to every measured width and, in measureHeight, to the height.
	 */
	private int extraSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	public AutoResizeTextView(Context context) {
		super(context);
		initialise();
	}

	private void initialise() {
		extraSize = CommonUtil.dp2px(2.0f);
	}

	/**
	 * The widest line is chosen at the minimum size and then measured again at the maximum size.
	 * String.split drops trailing empty strings, so "ab\n\n" counts as one line; an empty string
	 * still yields one empty line.
	 */
	private void initMaxWidthLineAndLineCountAndMinWidthAndMaxWidth(
			String content) {
		Paint paint = new Paint();

		paint.setTextSize(mMinTextSize);

		String[] strLine = content.split("\n");

		int index = 0;
		float maxWidth = 0;
		float width;

		for (int i = 0; i < strLine.length; i++) {
			width = paint.measureText(strLine[i]);
			if (width > maxWidth) {
				maxWidth = width;
				index = i;
			}
		}
		mLineCount = strLine.length;
		mMaxWidthLine = strLine[index];

		paint.setTextSize(mMaxTextSize);

		mMaxMeasureWidth = CommonUtil.dp2px(paint.measureText(strLine[index]))
				+ extraSize;
		mMinMeasureWidth = CommonUtil.dp2px(maxWidth) + extraSize;
	}

	public float getMinMeasureWidth() {
		return mMinMeasureWidth;
	}

	public float getMaxMeasureWidth() {
		return mMaxMeasureWidth;
	}

	public float getMinTextSize() {
		return mMinTextSize;
	}

	public float getMaxTextSize() {
		return mMaxTextSize;
	}

	/**
	 * 度量宽度，此宽度为文字的宽度。
	 * 
	 * @return float
	 */
	public float measureWidth() {
		// Uses the paint's current size; returns -1 until text has been set and mMaxWidthLine
		// recorded.
		if (mMaxWidthLine != null) {
			return getPaint().measureText(mMaxWidthLine) + extraSize;
		} else {
			return -1;
		}
	}

	/**
	 * 度量宽度，此宽度为文字的宽度。
	 * 
	 * @param content
	 *            文本
	 * @return float
	 */
	public float measureWidth(String content) {
		// Besides returning the width, this overwrites mLineCount and mMaxWidthLine, which
		// measureHeight() and adjustTextSize then use.
		String[] strLine = content.split("\\n");

		int index = 0;
		float maxWidth = 0;
		float width;

		for (int i = 0; i < strLine.length; i++) {
			width = getPaint().measureText(strLine[i]);
			if (width > maxWidth) {
				maxWidth = width;
				index = i;
			}
		}
		mLineCount = strLine.length;
		mMaxWidthLine = strLine[index];

		return maxWidth + extraSize;
	}

	public float measureHeight() {
		// Example: line height 30, text size 24, two lines and a 4px pad give 30*2 + (30-24) + 4 =
		// 70.
		return getLineHeight() * mLineCount
				+ (getLineHeight() - getTextSize()) + extraSize;
	}

	/**
	 * 度量高度，此高度为文字的高度。
	 * 
	 * @param content
	 *            文本
	 * @return float
	 */
	public float measureHeight(String content) {
		String[] lines = content.split("\\n");
		return getLineHeight() * lines.length
				+ (getLineHeight() - getTextSize()) + extraSize;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		String content = text.toString();
		// Blank text shows the hint, and the metrics are computed from the hint, so an empty box
		// keeps a readable size.
		if (content.trim().equals("")) {
			content = "点击编辑";
			setHint(content); // 输入文字为空时显示，标识此处为可输入文本框
		}
		initMaxWidthLineAndLineCountAndMinWidthAndMaxWidth(content);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (h != oldh || w != oldw)
			adjustTextSize(w, h, oldw, oldh);
	}

	private void adjustTextSize(int w, int h, int oldw, int oldh) {
		// Sizes are adjusted only on a real resize between two nonzero sizes, so the first layout
		// from 0x0 keeps the current text size.
		if (w > 0 && oldw > 0 && h > 0 && oldh > 0) {
			// Same formula as measureHeight but without extraSize; both sides change with the
			// paint size, because getLineHeight follows the paint's font metrics.
			float heightLimit = getLineHeight() * mLineCount
					+ (getLineHeight() - getTextSize());
			if (h > oldh) {
				// Growing: add one pixel until the block of lines is at least as tall as the view.
				while (h > heightLimit) {
					getPaint().setTextSize(getPaint().getTextSize() + 1);
					heightLimit = getLineHeight() * mLineCount
							+ (getLineHeight() - getTextSize());
				}

				// Growing by height can overflow the width, so shrink again until the widest line
				// plus the pad fits w, never going below 1px.
				float widthLimit = getPaint().measureText(mMaxWidthLine)
						+ extraSize;
				final int availableWidth = w;
				if (availableWidth < widthLimit) {
					while (availableWidth < widthLimit && getPaint().getTextSize() > 1) {
						getPaint()
								.setTextSize(getPaint().getTextSize() - 1);
						widthLimit = getPaint().measureText(mMaxWidthLine)
								+ extraSize;
					}
				}
			} else {
				// Shrinking: remove one pixel until the block of lines fits the view's height.
				while (h < heightLimit) {

					getPaint().setTextSize(getPaint().getTextSize() - 1);
					heightLimit = getLineHeight() * mLineCount
							+ (getLineHeight() - getTextSize());
				}
				float widthLimit = getPaint().measureText(mMaxWidthLine)
						+ extraSize;
				final int availableWidth = w;
				if (availableWidth < widthLimit) {
					while (availableWidth < widthLimit && getPaint().getTextSize() > 1) {
						getPaint()
								.setTextSize(getPaint().getTextSize() - 1);
						widthLimit = getPaint().measureText(mMaxWidthLine)
								+ extraSize;
					}
				}
			}
			// Commits the size the paint arrived at through setTextSize in pixels, so the TextView
			// lays its text out again at that size.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getPaint().getTextSize());
		}

	}

}
