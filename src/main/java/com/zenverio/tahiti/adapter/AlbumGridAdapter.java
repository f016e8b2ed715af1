/*
 * Grid adapter over Album items from CommonBaseAdapter. getView inflates a cell only when no
 * convert view is given, and rebinds the title and cover image on every call.
 */
package com.zenverio.tahiti.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.mylibrary.adapter.CommonBaseAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.album.model.Album;
import com.zenverio.tahiti.util.Pic;

/**
 * Album cells of a practice category: cover and name.
 */
public class AlbumGridAdapter extends CommonBaseAdapter<Album> {

    public AlbumGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Both fields are set on each call, so no previous
        // album's text or image stays.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_album, parent, false);
        }
        Album album = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(album.name);
        Pic.url(mContext, album.url).into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
