/*
 * Robolectric tests that drive two search widgets only through their child views and listeners:
 * SearchView's keyboard search action and clear button, and the TitleGridView inside the search
 * screen layout. Each callback appends a string to a shared event list, and each test compares the
 * whole list at the end, which checks both the events fired and their order.
 */
package com.zenverio.tahiti.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zenverio.tahiti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in both tests.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Test
    public void theSearchKeySearchesANonBlankKeywordAndEmptyingTheBoxClears() {
        // setup() takes the activity through create, start and resume, which gives a context that
        // can build views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchView searchView = new SearchView(activity, null);
        searchView.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                mEvents.add("search " + keyword);
            }
        });
        searchView.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear() {
                mEvents.add("clear");
            }
        });
        EditText input = (EditText) searchView.findViewById(R.id.search_input);

        // A blank keyword followed by the search key must fire nothing, because the expected list
        // has no entry for it.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.setText("Mozart");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searchView.findViewById(R.id.search_clear).performClick();

        assertEquals(Arrays.asList("search Mozart", "clear"), mEvents);
    }

    @Test
    public void aKeywordTapNamesItsGridAndClearingEmptiesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = View.inflate(activity, R.layout.activity_search, null);
        TitleGridView gridView = (TitleGridView) screen.findViewById(R.id.recent_search_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                assertEquals(R.id.recent_search_view, parent.getId());
                mEvents.add((String) parent.getItemAtPosition(position));
            }
        });
        gridView.setOnClearListener(new TitleGridView.OnClearListener() {
            @Override
            public void onClear() {
                mEvents.add("clear");
            }
        });
        gridView.render(Arrays.asList("Bach", "Chopin"));
        // The test relies on the AdapterView being the widget's second child, so a change in child
        // order breaks this cast.
        AdapterView<?> grid = (AdapterView<?>) gridView.getChildAt(1);
        // Position 1 of Bach and Chopin is Chopin, and no item view is passed.
        grid.performItemClick(null, 1, 1);
        gridView.findViewById(R.id.clear).performClick();

        assertEquals(Arrays.asList("Chopin", "clear"), mEvents);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.GONE, gridView.getVisibility());
        // findViewById matches the view itself before its children, so this holds while the widget
        // keeps the id, even though the adapter view handed to the listener reports the same id.
        assertSame(gridView, gridView.findViewById(R.id.recent_search_view));
    }
}
