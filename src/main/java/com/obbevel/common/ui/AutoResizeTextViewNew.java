package com.obbevel.common.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose set text size is an upper bound: on layout the text shrinks until it fits the
 * view's width and height inside the padding, but never below 8 sp.
 */
public class AutoResizeTextViewNew extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    /**
     * The size last set, in pixels.
     */
    private float maxTextSize;
    private boolean needsResize;

    public AutoResizeTextViewNew(Context context) {
        this(context, null);
    }

    public AutoResizeTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        needsResize = true;
        super.setTextSize(unit, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        needsResize = true;
        requestLayout();
    }

    /**
     * Setting the fitted size lays the view out again, with nothing left to resize then.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || needsResize) {
            needsResize = false;
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
            if (width > 0 && height > 0) {
                float size = fitTextSize(width, height);
                if (size != getTextSize()) {
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
    }

    /**
     * Binary search over whole pixels for the largest size that fits.
     */
    private float fitTextSize(int width, int height) {
        int low = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        int high = (int) maxTextSize;
        if (high <= low) {
            return maxTextSize;
        }
        TextPaint paint = new TextPaint(getPaint());
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (fits(paint, mid, width, height)) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    /**
     * Every word must fit on a line, and the wrapped text must fit the height.
     */
    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        String text = getText().toString();
        for (String word : text.split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        // The constructor, unlike StaticLayout.Builder, is there from API 1.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }
}
