/*
 * RelativeLayout row that inflates a title TextView and an icon ImageView and fills them from
 * ItemTextIconView attributes: icon drawable, icon size, title text and title size. The attribute
 * constructors apply these once at construction; the context-only constructor only inflates, and
 * no setters are exposed afterwards.
 */
package com.zenverio.mylibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.mylibrary.R;

public class ItemTextIconView extends RelativeLayout {

    Context mContext;
    private TextView mTitleView;
    private ImageView mIconView;
    private String mTitle;
    private float mTitleSize;
    private Drawable mIcon;
    private int mIconSize;

    public ItemTextIconView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemTextIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public ItemTextIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
    }

    private void initView() {
        inflate(mContext, R.layout.widget_item_text_icon_view, this);
        mTitleView = (TextView) findViewById(R.id.title);
        mIconView = (ImageView) findViewById(R.id.image);
    }

    private void initView(AttributeSet attrs) {
        initView();
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ItemTextIconView);
        mIcon = a.getDrawable(R.styleable.ItemTextIconView_ItemIcon);
        // An icon size of 0, the default, means the icon keeps the size the inflated layout gives
        // it.
        mIconSize = a.getDimensionPixelSize(R.styleable.ItemTextIconView_ItemIconSize, 0);
        mTitle = a.getString(R.styleable.ItemTextIconView_ItemTitle);
        // Title size defaults to 12 pixels and is applied in pixel units, so an attribute given in
        // sp or dp arrives already converted.
        mTitleSize = a.getDimensionPixelSize(R.styleable.ItemTextIconView_ItemTitleSize, 12);
        a.recycle();
        //初始化状态
        setSize(mIconView, mIconSize);
        mIconView.setImageDrawable(mIcon);
        mTitleView.setText(mTitle);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
    }

    /**
     * For a nonzero size, makes the view square by setting both width and height, creating
     * RelativeLayout params if none exist; it also stores the size in mIconSize.
     */
    private void setSize(View view, int size) {
        mIconSize = size;
        if (mIconSize != 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null)
                lp = new LayoutParams(mIconSize, mIconSize);
            lp.height = mIconSize;
            lp.width = mIconSize;
            view.setLayoutParams(lp);
        }
    }


}
