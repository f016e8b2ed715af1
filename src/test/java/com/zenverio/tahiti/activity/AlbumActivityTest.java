/*
 * Opens AlbumActivity for an album or a collection against the local server, which is reset before
 * each test. It checks how many songs the screen lists and what a tap opens. openSongs waits until
 * the list holds more rows than footers before returning it.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.album.model.Album;
import com.zenverio.tahiti.api.album.model.Collection;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Before
    public void setUp() {
        LocalServer.start().reset();
        App.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anAlbumListsItsSongsAndATapOpensTheSong() throws Exception {
        Album album = new Album();
        album.id = "601";
        album.name = "Beethoven favourites";
        ListView songs = openSongs(album);
        // Footer rows are subtracted so only songs count: album 601 is expected to list 2 songs,
        // the first of them song 401.
        assertEquals(2, songs.getAdapter().getCount() - songs.getFooterViewsCount());

        songs.performItemClick(songs, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingSongActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("401", ((Song) next.getParcelableExtra("song")).id);
    }

    @Test
    public void aCollectionListsItsOwnSongs() throws Exception {
        Collection collection = new Collection();
        collection.id = "606";
        collection.name = "Favourites";
        // Here exactly one footer is assumed, which leaves 3 songs for collection 606.
        assertEquals(3, openSongs(collection).getAdapter().getCount() - 1);
    }

    private static ListView openSongs(Album album) throws InterruptedException {
        // isCollection is derived from the runtime type, so a Collection passed as an Album is
        // flagged true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("album", album).putExtra("isCollection", album instanceof Collection);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        ListView songs = (ListView) activity.findViewById(R.id.song_list);
        // Polls up to 1000 rounds of 10 ms. On timeout it returns anyway, and the count assertion
        // then reports the empty list.
        for (int i = 0; i < 1000 && songs.getAdapter().getCount() <= songs.getFooterViewsCount(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return songs;
    }
}
