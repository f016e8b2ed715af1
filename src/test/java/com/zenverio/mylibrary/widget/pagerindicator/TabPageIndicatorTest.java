/*
 * Builds a three-page ViewPager titled Tab 0 to Tab 2 and attaches a TabPageIndicator. The test
 * checks that the indicator makes one text tab per page, and that tapping a tab moves the pager
 * and reaches the listener set on the indicator. The adapter adds a plain View per page and
 * matches pages by identity, which is all the PagerAdapter contract needs here.
 */
package com.zenverio.mylibrary.widget.pagerindicator;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {

    @Test
    public void tabsFollowThePageTitlesAndATapShowsThatPage() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Tab " + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        TabPageIndicator indicator = new TabPageIndicator(RuntimeEnvironment.getApplication(), null);
        indicator.setViewPager(pager);
        final List<Integer> selected = new ArrayList<>();
        // The listener goes on the indicator, not on the pager, after setViewPager, and page
        // selections are expected to be passed on to it.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        // The indicator's first child holds the tabs, one per page in adapter order.
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Tab 2", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Tapping the third tab selects page 2 and reports position 2 to the listener.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, (int) selected.get(0));
    }
}
