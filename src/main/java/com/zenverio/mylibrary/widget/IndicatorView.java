/*
 * Horizontal row of ImageView dots marking the current page of a pager. Point size, per-side
 * margins and the selected and unselected drawables come from the IndicatorView styleable. render
 * rebuilds the row for a given count with the first dot selected, and indicate later moves the
 * selection. The dot array is created by render, so indicate does nothing until render has run.
 */
package com.zenverio.mylibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenverio.mylibrary.R;

/**
 * IndicatorView
 * <p>An ViewGroup contains multiply ImageView to show ViewPage Indicate</p>
 */
public class IndicatorView extends LinearLayout {

    private int mCount;
    private int mPointSize;
    private int mPointMarginLeft;
    private int mPointMarginTop;
    private int mPointMarginRight;
    private int mPointMarginBottom;
    private Drawable mSelectedDrawable;
    private Drawable mUnselectedDrawable;
    private ImageView[] mIndicators;

    /**
     * Reads no attributes, so point size and margins stay 0 and both drawables stay null.
     */
    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public IndicatorView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs,defStyle);
        // Unset sizes default to 15 pixels for the dot and to 10, 5, 5 and 10 pixels for the left,
        // top, right and bottom margins.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView, defStyle, 0);
        mPointSize = array.getDimensionPixelSize(R.styleable.IndicatorView_pointSize, 15);
        mPointMarginLeft = array.getDimensionPixelSize(R.styleable.IndicatorView_pointMarginLeft, 10);
        mPointMarginTop = array.getDimensionPixelSize(R.styleable.IndicatorView_pointMarginTop, 5);
        mPointMarginRight = array.getDimensionPixelSize(R.styleable.IndicatorView_pointMarginRight, 5);
        mPointMarginBottom = array.getDimensionPixelSize(R.styleable.IndicatorView_pointMarginBottom, 10);
        mSelectedDrawable = array.getDrawable(R.styleable.IndicatorView_selectedDrawable);
        mUnselectedDrawable = array.getDrawable(R.styleable.IndicatorView_unselectedDrawable);
        array.recycle();
        // Both drawables are required; the check runs after recycle, so the array is released even
        // when this throws.
        if(null == mSelectedDrawable || null == mUnselectedDrawable) {
            throw new NullPointerException("Must specify indicator drawables.");
        }
    }

    /**
     * 初始化点点
     * @param count 点点数目
     */
    public void render(int count) {
        // Clears previous dots so repeated calls replace rather than append; count 0 leaves an
        // empty row, and a negative count makes the array allocation throw.
        this.removeAllViews();
        mCount = count;
        mIndicators = new ImageView[count];
        for(int i = 0;i < count;i++) {
            mIndicators[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(mPointSize, mPointSize);
            params.setMargins(mPointMarginLeft, mPointMarginTop, mPointMarginRight, mPointMarginBottom);
            mIndicators[i].setLayoutParams(params);
            if(i == 0) {
                mIndicators[i].setImageDrawable(mSelectedDrawable);
            } else {
                mIndicators[i].setImageDrawable(mUnselectedDrawable);
            }
            this.addView(mIndicators[i]);
        }
    }

    /**
     * 获取点点数目
     * @return count
     */
    public int getCount() {
        return mCount;
    }

    /**
     * 改变点点状态
     * @param position 选中的位置
     */
    public void indicate(int position) {
        if(null != mIndicators) {
            for(int i = 0; i < mIndicators.length; i++) {
                // A position outside 0 to count-1 leaves every dot unselected.
                if(i == position) {
                    mIndicators[i].setImageDrawable(mSelectedDrawable);
                } else {
                    mIndicators[i].setImageDrawable(mUnselectedDrawable);
                }
            }
        }
    }
}
