/*
 * Robolectric tests drive FreePracticeActivity against a LocalServer whose data is reset before
 * each test. The first test waits for the pager's pages to fill with album grids, switches pages
 * through the tab indicator and checks that tapping an album starts AlbumActivity. The second test
 * stores one played song in the play history, opens the history popup from the title bar and
 * checks that tapping the song starts LoadingSongActivity. Both tests find a page by what its grid
 * shows, not by the pager's child index, through the page helper.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.album.model.Album;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.persistence.dao.PlayHistoryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FreePracticeActivityTest {

    private FreePracticeActivity mPractice;

    @Before
    public void setUp() {
        // Resetting the seeded data before the activity is built means its first requests see the
        // same categories in every test.
        LocalServer.start().reset();
        // setup() carries the activity through create, start and resume, so the pager and the tab
        // indicator exist when the test reads them.
        mPractice = Robolectric.buildActivity(FreePracticeActivity.class).setup().get();
    }

    @Test
    public void aTabListsItsCategorysAlbumsThenCollectionsAndATapOpensOne() throws Exception {
        final ViewPager pager = (ViewPager) mPractice.findViewById(R.id.view_pager);
        // Pages fill after their data arrives, so the test waits until page 0 exists and holds
        // three items before reading it.
        SearchActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return page(pager, 0) != null && page(pager, 0).getCount() == 3;
            }
        });
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Best of classical", ((Album) page(pager, 0).getItemAtPosition(2)).name);

        // The indicator's first child holds one view per tab, so child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mPractice.findViewById(R.id.tab_indicator)).getChildAt(0);
        assertEquals("Exercises", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        SearchActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return page(pager, 1) != null && page(pager, 1).getCount() == 1;
            }
        });
        assertEquals(1, pager.getCurrentItem());
        AdapterView<?> exercises = page(pager, 1);
        // Fires the grid's item listener for position 0 without a real view, as a tap on the first
        // entry of the exercises page.
        exercises.performItemClick(null, 0, 0);
        Intent album = shadowOf(mPractice).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Daily scales", ((Album) album.getParcelableExtra("album")).name);
        // The default of true makes this check fail when the extra is absent, so it proves the
        // extra was set to false.
        assertEquals(false, album.getBooleanExtra("isCollection", true));
    }

    @Test
    public void theHistoryButtonListsPlayedSongsAndATapPlaysOneAgain() {
        Song played = new Song();
        played.id = "405";
        played.title = "Twinkle Twinkle Little Star";
        PlayHistoryDao.getInstance(mPractice).withSong().persistOrUpdate(played);

        // The title bar is the first child of the content frame's parent, and the history button
        // is its fourth child.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) mPractice.findViewById(R.id.content_frame).getParent()).getChildAt(0);
        TextView history = (TextView) titleBar.getChildAt(3);
        assertEquals(mPractice.getString(R.string.history), history.getText().toString());
        history.performClick();

        PopupWindow popup = shadowOf(mPractice.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ExpandableListView list = (ExpandableListView) popup.getContentView().findViewById(R.id.list_view);
        // Group 0 is expected to hold only the song persisted above.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // In an ExpandableListView, flat position 0 is the group header, so flat position 1 is
        // that group's first child, the stored song 405.
        list.performItemClick(null, 1, 0);
        Intent song = shadowOf(mPractice).getNextStartedActivity();
        assertEquals(LoadingSongActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("405", ((Song) song.getParcelableExtra("song")).id);
    }

    /** The album grid of the pager's page at a position, or null before it is made. */
    private static AdapterView<?> page(ViewPager pager, int position) {
        // Pager children are not kept in page order, so each page is checked in turn.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View grid = pager.getChildAt(i).findViewById(R.id.grid_view);
            AdapterView<?> albums = (AdapterView<?>) grid;
            // A grid is taken once it has items and its first album's parent is 501 plus the
            // position, so position 1 needs parent "502"; until then null is returned and await
            // keeps polling.
            if (albums.getAdapter() != null && albums.getAdapter().getCount() > 0
                    && ((Album) albums.getItemAtPosition(0)).parent.equals(String.valueOf(501 + position))) {
                return albums;
            }
        }
        return null;
    }
}
