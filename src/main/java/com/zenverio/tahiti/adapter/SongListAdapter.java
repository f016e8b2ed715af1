/*
 * Backs a song list. getView inflates the song row layout only for views that are not being
 * recycled, lets a subclass create the holder, and stores the holder in the view's tag so that
 * later calls only rebind. Binding writes the title and a level label. getLevelMsg turns a level
 * number from 1 to 10 into a localised string, and an empty level gives the all-levels label.
 * handleOnItemClick opens the song at the tapped position.
 */
package com.zenverio.tahiti.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.mylibrary.adapter.CommonBaseAdapter;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.StartActivityUtils;

public abstract class SongListAdapter extends CommonBaseAdapter<Song> {

    private static final String ONE = "1";
    private static final String TWO = "2";
    private static final String THREE = "3";
    private static final String FOUR = "4";
    private static final String FIVE = "5";
    private static final String SIX = "6";
    private static final String SEVEN = "7";
    private static final String EIGHT = "8";
    private static final String NINE = "9";
    private static final String TEN = "10";
    private static final String ALL = null;

    public SongListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_song, parent, false);
            viewHolder = onCreateViewHolder(convertView);
            // The tagged holder is read back whenever the view is reused, so onCreateViewHolder
            // must return a holder built for this same layout.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Song song = getItem(position);
        viewHolder.bindData(song);

        return convertView;
    }

    public void handleOnItemClick(Activity context, int position) {
        // Negative positions are clamped to 0, so -1 opens the first song.
        final Song song = getItem(Math.max(0, position));
        StartActivityUtils.forSong(context, song);
    }

    public static String getLevelMsg(String level) {
        // A null or empty level gives the all-levels string. Any other value goes through
        // getLevelString, which can return an empty string.
        return TextUtils.isEmpty(level) ? App.context.getString(R.string.course_all) : getLevelString(level);
    }

    private static String getLevelString(String level) {
        // msg stays 0 for any string other than "1" through "10", such as "11" or "01". In that
        // case an empty string is returned instead of a resource lookup.
        int msg = 0;
        switch (level) {
            case SongListAdapter.ONE:
                msg = R.string.level_1;
                break;
            case SongListAdapter.TWO:
                msg = R.string.level_2;
                break;
            case SongListAdapter.THREE:
                msg = R.string.level_3;
                break;
            case SongListAdapter.FOUR:
                msg = R.string.level_4;
                break;
            case SongListAdapter.FIVE:
                msg = R.string.level_5;
                break;
            case SongListAdapter.SIX:
                msg = R.string.level_6;
                break;
            case SongListAdapter.SEVEN:
                msg = R.string.level_7;
                break;
            case SongListAdapter.EIGHT:
                msg = R.string.level_8;
                break;
            case SongListAdapter.NINE:
                msg = R.string.level_9;
                break;
            case SongListAdapter.TEN:
                msg = R.string.level_10;
                break;
            default:
                break;
        }
        return msg == 0 ? "" : App.context.getString(msg);
    }


    /**
     * Called once for each newly inflated row, with that row's view. The returned holder is tagged
     * onto the view and bound for every position the view later shows.
     */
    protected abstract ViewHolder onCreateViewHolder(final View convertView);

    public static class ViewHolder {

        /**
         * extra is looked up from album_name, but bindData here leaves it untouched.
         */
        protected TextView title, extra, level;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            level = (TextView) convertView.findViewById(R.id.level);
            extra = (TextView) convertView.findViewById(R.id.album_name);
        }

        @CallSuper
        protected void bindData(Song song) {
            title.setText(song.title);
            // A level of 0 is treated as unset and shows the all-levels label. A level of 3
            // becomes "3" and shows the level_3 string.
            level.setText(getLevelMsg(song.level == 0 ? null : String.valueOf(song.level)));
        }
    }
}
