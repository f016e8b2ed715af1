/*
 * Grid of a post's images. Each holder is a bare ImageView sized to the cellSize given at
 * construction and center-cropped to fill it. Binding loads the image url and sets a tap that
 * opens the full-screen viewer on the whole list at that position.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewAdapter;
import com.zenverio.tahiti.api.account.model.Image;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;

/**
 * Square image cells of a post; a tap shows the post's images full screen from that one.
 */
public class SocialImagesRecyclerAdapter extends BaseRecyclerViewAdapter<Image> {

    private final int mCellSize;

    public SocialImagesRecyclerAdapter(Context context, int cellSize) {
        super(context);
        mCellSize = cellSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are both mCellSize, so every cell is square whatever the image's shape.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(mCellSize, mCellSize));
        return new BaseItemViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) ((BaseItemViewHolder) holder).mView;
        Pic.url(mContext, mDataList.get(position).url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the whole list and the tapped index makes the viewer start on this image
                // and still page through the others.
                StartActivityUtils.forShowImages(mContext, position, mDataList);
            }
        });
    }
}
