/*
 * Compound LinearLayout that inflates a block layout and keeps handles to three children: a top
 * line, a content area and a bottom line. Constructors given attributes read line thickness,
 * content color and line color from the BlockView styleable and push them through the public
 * setters; the context-only constructor just inflates. The setters recolor or resize the children
 * directly, so they can be called at any time after construction.
 */
package com.zenverio.mylibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenverio.mylibrary.R;

public class BlockView extends LinearLayout {

    Context mContext;
    private int lineHeight;
    private int lineColor;
    private int contentColor;
    private View lineTop;
    private View lineBottom;
    private View content;

    /**
     * Reads no attributes, so line heights and colors stay as the inflated layout defines them.
     */
    public BlockView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public BlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
    }

    private void initView() {
        inflate(mContext, R.layout.widget_block_view, this);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        content = findViewById(R.id.content);
    }

    private void initView(AttributeSet attrs) {
        initView();
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.BlockView);
        // Defaults are a 1 pixel line height, a transparent content color and the stroke color
        // resource.
        lineHeight = a.getDimensionPixelSize(R.styleable.BlockView_blockLineHeight, 1);
        contentColor = a.getColor(R.styleable.BlockView_blockContentColor, mContext.getResources().getColor(R.color.transparent));
        lineColor = a.getColor(R.styleable.BlockView_blockStrokeColor, mContext.getResources().getColor(R.color.stroke));
        a.recycle();
        //初始化状态
        setLineHeight(lineHeight);
        setContentColor(contentColor);
        setLineColor(lineColor);
    }

    public void setLineColor(int color) {
        lineTop.setBackgroundColor(color);
        lineBottom.setBackgroundColor(color);
    }

    public void setContentColor(int color) {
        content.setBackgroundColor(color);
    }

    public void setLineHeight(int lineHeight) {
        setHeight(lineTop, lineHeight);
        setHeight(lineBottom, lineHeight);
    }

    /**
     * Also overwrites the lineHeight field; if the child has no layout params yet, full-width
     * LinearLayout params with the new height are created before the height is set.
     */
    private void setHeight(View view, int height) {
        lineHeight = height;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null)
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        lp.height = lineHeight;
        view.setLayoutParams(lp);
    }
}
