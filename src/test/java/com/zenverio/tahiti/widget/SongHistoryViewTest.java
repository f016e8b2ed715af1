/*
 * Robolectric tests of SongHistoryView. One test persists two plays through the play history store
 * and runs select-all and delete in edit mode end to end. The other feeds plays on both sides of
 * local midnight straight into the group adapter to check day grouping. Setup points the static
 * App.context at the test application and saves the default time zone, which teardown restores
 * because the second test changes it for the whole JVM.
 */
package com.zenverio.tahiti.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.persistence.dao.PlayHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SongHistoryViewTest {

    private TimeZone mDefaultZone;
    private Activity mActivity;

    @Before
    public void setUp() {
        App.context = RuntimeEnvironment.getApplication();
        mDefaultZone = TimeZone.getDefault();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefaultZone);
    }

    @Test
    public void editModeSelectsEveryPlayedSongAndDeletesThemFromTheHistory() {
        PlayHistoryDao.SongPlayHistoryDao dao = PlayHistoryDao.getInstance(mActivity).withSong();
        // The store is emptied first so that the count of two below depends only on the plays
        // persisted here.
        dao.clearData();
        dao.persist(song("1"));
        dao.persist(song("2"));

        SongHistoryView view = new SongHistoryView(mActivity);
        assertEquals(2, view.mGroupListAdapter.getChildrenCount(0));

        view.changeMode();
        view.selectAll();
        view.delete();

        assertEquals(0, dao.queryAll().size());
        assertEquals(0, view.mGroupListAdapter.getChildrenCount(0));
    }

    @Test
    public void playsAreGroupedByLocalDay() {
        // A fixed +8 offset puts local midnight at 16:00 UTC of the previous day, so plays one
        // minute either side share a UTC date but not a local one, and grouping by UTC day would
        // fail this test.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        // Calendar.getInstance reads the default zone, so this must follow setDefault.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Song afterMidnight = song("1");
        afterMidnight.playTime = midnight.getTimeInMillis() + 60000;
        Song beforeMidnight = song("2");
        beforeMidnight.playTime = midnight.getTimeInMillis() - 60000;
        List<Song> songs = new ArrayList<>();
        songs.add(afterMidnight);
        songs.add(beforeMidnight);

        AbstractShowHistoryView<Song>.GroupListAdapter adapter = new SongHistoryView(mActivity).getGroupListAdapter();
        adapter.setDataList(songs);

        // Group 0 holds the play after midnight and group 1 the one before, so the newer day comes
        // first.
        assertEquals(afterMidnight, adapter.getChild(0, 0));
        assertEquals(beforeMidnight, adapter.getChild(1, 0));
    }

    private static Song song(String id) {
        Song song = new Song();
        song.id = id;
        song.title = "song " + id;
        return song;
    }
}
