/*
 * A ViewGroup that flows its children in rows. onMeasure and onLayout walk the non-GONE children
 * in the same order with the same wrap rule, so the lines that are measured are the lines that are
 * laid out. Both count a child's width and height with its margins. Both put a fixed gap of 10 dp,
 * rounded to pixels, between children and between lines. Every child must carry margin params,
 * which the layout-param overrides guarantee. clearSelect unchecks only CompoundButton children
 * and leaves other views alone.
 */
package com.garnera.u_smile_garnera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits.
 * Used for the groups of option CheckBoxes of the health calendar.
 */
public class WarpLinearLayout extends ViewGroup {

    private int horizontalSpace;
    private int verticalSpace;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounding with + 0.5 turns 10 dp into 15 px at density 1.5 and into 28 px at density
        // 2.75.
        horizontalSpace = (int) (10 * density + 0.5f);
        verticalSpace = (int) (10 * density + 0.5f);
    }

    /**
     * Unchecks every option of this group.
     */
    public void clearSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(false);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every child stays on one line.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Passing 0 used space lets each child measure against the full width, minus padding
            // and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps the first child of a line on that line even when it is wider
            // than the line, so no line is ever empty. Example with maxLine 300, a gap of 10 and
            // children 120 wide: the first child ends at 120 and x becomes 130. The second ends at
            // 250, which fits, and x becomes 260. The third would end at 380, so it starts line
            // two.
            if (x > 0 && x + w > maxLine) {
                // 换行
                height += lineHeight + verticalSpace;
                x = 0;
                lineHeight = 0;
            }
            // widest is taken before the gap is added, so a trailing gap never widens the view.
            widest = Math.max(widest, x + w);
            x += w + horizontalSpace;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line adds no gap below it.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same test as in onMeasure with the padding shifted in. It yields the
            // same lines as long as the final width is at least the measured widest line plus
            // padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // The child keeps its measured size; the margins only offset it inside its slot.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + horizontalSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params are turned into MarginLayoutParams by generateLayoutParams(p) when a
        // child is added, which the casts in onMeasure and onLayout rely on.
        return p instanceof MarginLayoutParams;
    }
}
