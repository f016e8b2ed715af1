/*
 * Runs a four-page first-launch guide in a ViewPager. Pages 0 to 2 show guide images, and page 3
 * is an inflated layout whose enter button starts the main activity. Pressing it also records that
 * the app has been opened once, then closes the guide. getPageView builds each page on first use
 * and caches it by position. GuideAdapter adds and removes those cached views as the pager
 * scrolls.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.StartActivityUtils;

public class GuideActivity extends OrientationFragmentActivity {
    @InjectView(R.id.common_view_pager)
    ViewPager mViewPager;

    /**
     * Page cache keyed by pager position, so a page the pager drops and asks for again is the same
     * view object.
     */
    private SparseArray<View> views = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must run after setContentView so mViewPager is bound before the adapter is set.
        ButterKnife.inject(this);

        mViewPager.setAdapter(new GuideAdapter());
        initViews();
    }

    private void initViews() {
    }

    /**
     * Creates a page only on a cache miss. Positions outside 0 to 3 match no case and return null.
     */
    private View getPageView(int position) {
        View view = views.get(position);
        if (view == null) {
            switch (position) {
                case 0: {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.guide_1);
                    view = imageView;
                    views.put(0, imageView);
                    break;
                }
                case 1: {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.guide_2);
                    view = imageView;
                    views.put(1, imageView);
                    break;
                }
                case 2: {
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.guide_3);
                    view = imageView;
                    views.put(2, imageView);
                    break;
                }
                case 3: {
                    // Inflated with no parent, since the adapter attaches it to the pager's
                    // container itself.
                    View lastView = LayoutInflater.from(this).inflate(R.layout.layout_guide_last, null, false);
                    lastView.findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartActivityUtils.forMainActivity(GuideActivity.this);

                            // Clears the first-open setting before finishing, so this guide is not
                            // treated as a first launch again.
                            SettingManager.getInstance().setFirstOpenApp(false);
                            finish();
                        }
                    });
                    view =  lastView;
                    views.put(3, lastView);
                    break;
                }
            }
        }
        return view;
    }

    /**
     * The adapter hands back the page view itself as the page key, which is why isViewFromObject
     * compares by identity.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getPageView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in the cache, so it is detached and can be
            // added again when its page returns.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Must match the four cases in getPageView; a larger count would reach the null return
            // there.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
