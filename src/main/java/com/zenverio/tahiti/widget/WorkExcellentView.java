/*
 * Stacks the grid cell layout and a pin label in one frame. A private CourseWorkExcellentAdapter
 * binds the cell from a one-item list. setHomework must run before the label can be clicked,
 * because the click reads mHomework's id. setIsMine only reveals the label, and nothing in this
 * view hides it again.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.CourseWorkExcellentAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.Homework;
import com.zenverio.tahiti.fragment.MineItemListener;

import java.util.Collections;

/**
 * One homework card in a list, bound as the excellent-works grid binds its cells. On my own works
 * a pin button toggles the pin on the server, then asks the listener to reload.
 */
public class WorkExcellentView extends FrameLayout {

    private final CourseWorkExcellentAdapter mBinder;
    private final CourseWorkExcellentAdapter.ItemViewHolder mHolder;
    private final TextView mPinView;
    /**
     * Optional; it is asked to reload after a successful pin.
     */
    private MineItemListener mListener;
    /**
     * The homework currently bound; the pin click uses its id.
     */
    private Homework mHomework;

    public WorkExcellentView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_course_work_excellent_item, this, false);
        addView(view);
        mHolder = new CourseWorkExcellentAdapter.ItemViewHolder(view);
        // This adapter never backs a list. It only holds the data and binds mHolder.
        mBinder = new CourseWorkExcellentAdapter(context, null);
        mPinView = new TextView(context);
        mPinView.setText(R.string.widget_work_pin);
        mPinView.setTextColor(getResources().getColor(R.color.white));
        mPinView.setBackgroundColor(getResources().getColor(R.color.social));
        // 8dp in pixels. At density 2.0 this is 16px, giving 16px padding on the sides and 8px on
        // the top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mPinView.setPadding(padding, padding / 2, padding, padding / 2);
        mPinView.setVisibility(GONE);
        // Added after the cell, so the label is drawn over the cell's top-left corner.
        addView(mPinView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        mPinView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses the id of the homework bound at the moment of the click. The
                // label text is not changed here; the new pin state only shows after the listener
                // reloads.
                RestClient.getClient().getLiveService().requestWorkPin(mHomework.id, new RestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // With no listener set, a successful pin triggers no reload.
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }

                    @Override
                    public void onFailure(MetaCode code) {
                    }
                });
            }
        });
    }

    public void setHomework(Homework homework) {
        mHomework = homework;
        // Each call replaces the adapter's data with just this homework and rebinds the same
        // holder at position 0.
        mBinder.setDataList(Collections.singletonList(homework));
        mBinder.onItemBindViewHolder(mHolder, 0);
    }

    public void setListener(MineItemListener listener) {
        mListener = listener;
    }

    public void setIsMine() {
        // Only makes the label visible; nothing in this view sets it back to GONE.
        mPinView.setVisibility(VISIBLE);
    }
}
