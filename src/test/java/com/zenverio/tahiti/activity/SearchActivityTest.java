/*
 * Drives the search screen under Robolectric against the local server, in three tests. The first
 * taps a hot keyword, then checks its songs, the remembered keyword, and that a result row opens
 * its album. The second checks paging and the empty-result tip, and the third feeds an empty reply
 * straight to the search callback. Network replies arrive off the main thread, so every check
 * waits through await. await sleeps and then drains the main looper until a condition holds. grid
 * and search stand in for the user's taps and typing.
 */
package com.zenverio.tahiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenverio.localserver.LocalServer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.album.model.Album;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.api.song.model.SongListModel;
import com.zenverio.tahiti.persistence.dao.SearchDao;
import com.zenverio.tahiti.api.utils.model.Keyword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Built fresh for each test in setUp, after the server reset, so no results carry over between
     * tests.
     */
    private SearchActivity mSearch;
    /**
     * The result list; its footer views are never counted as results.
     */
    private ListView mResults;

    @Before
    public void setUp() throws Exception {
        // The reset must come before the activity is built, because building it already sends the
        // hot-keyword request.
        LocalServer.start().reset();
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist before any test step.
        mSearch = Robolectric.buildActivity(SearchActivity.class).setup().get();
        mResults = (ListView) mSearch.findViewById(R.id.search_result);
    }

    @Test
    public void aHotKeywordListsItsSongsIsRememberedAndARowOpensItsAlbum() throws Exception {
        final AdapterView<?> hot = grid(R.id.hot_search_view);
        // The hot keywords are loaded asynchronously, so the grid's adapter may still be missing
        // or empty right after setup.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return hot.getAdapter() != null && hot.getAdapter().getCount() > 0;
            }
        });
        // Scans forward until the item equals "Beethoven"; the loop has no bound and relies on the
        // server's hot list containing that keyword.
        int beethoven = 0;
        while (!"Beethoven".equals(hot.getItemAtPosition(beethoven))) {
            beethoven++;
        }
        // The clicked view is null, and the index serves as both position and id, which is all an
        // item-click listener needs here.
        hot.performItemClick(null, beethoven, beethoven);
        awaitResults(2);
        assertEquals("Ode to Joy", ((Song) mResults.getItemAtPosition(0)).title);
        assertEquals("Fur Elise", ((Song) mResults.getItemAtPosition(1)).title);
        // Beethoven is the only keyword searched in this test, so it must be the first entry of up
        // to 10 stored keywords.
        assertEquals("Beethoven", Keyword.extractStringList(new SearchDao().query(10)).get(0));
        assertEquals("Beethoven", grid(R.id.recent_search_view).getItemAtPosition(0));

        // Takes the first row's view straight from the adapter and clicks its album name, not the
        // row itself.
        View row = mResults.getAdapter().getView(0, null, mResults);
        row.findViewById(R.id.album_name).performClick();
        // peek leaves the recorded start in place, so getNextStartedActivity below still returns
        // it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(mSearch).peekNextStartedActivity() != null;
            }
        });
        Intent album = shadowOf(mSearch).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album travels as a parcelable extra named "album"; its id must be the one the server
        // gives the first song.
        assertEquals("601", ((Album) album.getParcelableExtra("album")).id);
    }

    @Test
    public void resultsComeInPagesAndAKeywordWithoutSongsSaysSo() throws Exception {
        // Stores 25 songs named "Etude 0" to "Etude 24", more than one page, so the search below
        // has to page.
        for (int i = 0; i < 25; i++) {
            JsonObject song = new JsonObject();
            song.addProperty("title", "Etude " + i);
            song.addProperty("artist", "Czerny");
            song.addProperty("album", "603");
            LocalServer.start().store().insert("songs", song);
        }
        final TextView tips = (TextView) mSearch.findViewById(R.id.search_empty_tips);
        search("etude");
        // The first page holds 20 of the 25 songs.
        awaitResults(20);
        // getCount counts footers too, so the last position is the footer when one is present;
        // clicking it loads the next page, 20 + 5 = 25.
        mResults.getAdapter().getView(mResults.getCount() - 1, null, mResults).performClick();
        awaitResults(25);
        assertEquals(View.GONE, tips.getVisibility());

        // No stored song matches this keyword, so the tip must turn visible.
        search("harpsichord");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return tips.getVisibility() == View.VISIBLE;
            }
        });
        // Once the tip shows, no result rows may be left from the previous search.
        assertEquals(0, mResults.getCount() - mResults.getFooterViewsCount());
        assertEquals(mSearch.getString(R.string.not_search_result, "harpsichord"), tips.getText().toString());
    }

    @Test
    public void aReplyWithoutSongsEndsTheLoading() {
        search("etude");
        // Starting a search shows a loading dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Calls the activity's callback directly with an empty model, skipping the server, so an
        // empty reply alone must close the dialog.
        mSearch.mSearchSongCallback.onSuccess(new SongListModel());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The view with this id must be a ViewGroup whose child at index 1 is the grid; any other
     * layout breaks the cast.
     */
    private AdapterView<?> grid(int id) {
        return (AdapterView<?>) ((ViewGroup) mSearch.findViewById(id)).getChildAt(1);
    }

    /**
     * Types the keyword and sends the search action, the same path the keyboard's search key takes
     * through the editor-action listener.
     */
    private void search(String keyword) {
        TextView input = (TextView) mSearch.findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Waits until the list holds exactly count rows, footers excluded, and then asserts it again
     * so a timeout reports the real count.
     */
    private void awaitResults(final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return mResults.getCount() - mResults.getFooterViewsCount() == count;
            }
        });
        assertEquals(count, mResults.getCount() - mResults.getFooterViewsCount());
    }

    /**
     * Each round sleeps 10 ms so background replies can land, then runs whatever they posted to
     * the main looper. After at most 1000 rounds, about 10 s of sleep, the condition is checked
     * once more and "timed out" fails the test.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }
}
