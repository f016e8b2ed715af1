package com.zenverio.tahiti.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.tahiti.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled grid of keywords (the title is the android:text attribute), hidden while empty. The
 * inner grid carries this view's id, so item clicks can tell two TitleGridViews apart; its clear
 * button shows only once an OnClearListener is set, and empties the grid.
 */
public class TitleGridView extends LinearLayout {

    public interface OnClearListener {
        void onClear();
    }

    private GridView mGridView;
    private View mClearView;
    private OnClearListener mOnClearListener;

    public TitleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_title_grid_view, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.title)).setText(a.getText(0));
        a.recycle();

        mGridView = (GridView) findViewById(R.id.grid_view);
        mGridView.setId(getId());
        // The grid shares this view's id, so only this view saves state under it.
        mGridView.setSaveEnabled(false);
        mClearView = findViewById(R.id.clear);
        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                render(new ArrayList<String>());
                mOnClearListener.onClear();
            }
        });
        setVisibility(GONE);
    }

    public void render(List<String> keywords) {
        mGridView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.grid_item_keyword, keywords));
        setVisibility(keywords.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
        mClearView.setVisibility(VISIBLE);
    }
}
