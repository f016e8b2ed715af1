/*
 * RecyclerView adapter over Secret items. onCreateViewHolder inflates a cell and fixes its image
 * height from the screen width and column count. onBindViewHolder fills in the title and image and
 * sets a tap that opens the video by videoId.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.mylibrary.adapter.BaseItemViewHolder;
import com.zenverio.mylibrary.adapter.BaseRecyclerViewAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Secret;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

/**
 * The home grid of short videos ("secrets"): image and title; a tap plays the video.
 */
public class SecretRecyclerAdapter extends BaseRecyclerViewAdapter<Secret> {

    public SecretRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_secret, parent, false);
        // Example: a 1080 px wide screen with 3 columns gives 1080 / 3 = 360, and 360 * 0.621 =
        // 223.56, which the cast cuts to 223 px.
        View image = view.findViewById(R.id.image);
        // Cells share the screen width; the image keeps the 0.621 ratio of the course cards.
        image.getLayoutParams().height = (int) (Utils.getScreenWidth(mContext)
                / mContext.getResources().getInteger(R.integer.grid_number_column) * 0.621);
        return new BaseItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Secret secret = mDataList.get(position);
        View view = ((BaseItemViewHolder) holder).mView;
        ((TextView) view.findViewById(R.id.title)).setText(secret.title);
        // A secret with no image object passes null as the url instead of dereferencing
        // secret.image.
        Pic.url(mContext, secret.image == null ? null : secret.image.url).into((ImageView) view.findViewById(R.id.image));
        // The listener is set again on each bind and captures the final secret, so a recycled cell
        // opens the item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.forYouku(mContext, secret.videoId);
            }
        });
    }
}
