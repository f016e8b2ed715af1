/*
 * Hosts the practice screen: a tab indicator over a ViewPager with one PracticeCategoryFragment
 * per album category, plus a category grid panel that slides in and out. onCreateView binds the
 * views, creates both adapters and requests all categories. CategoriesCallback then fills
 * mCategories, which backs both the pager and the grid, selects the first category and computes
 * how far the panel slides. mCurrentCategory is the shared selection: page swipes and grid taps
 * both set it, and the grid adapter highlights the item identical to it.
 */
package com.zenverio.tahiti.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.mylibrary.adapter.CommonBaseAdapter;
import com.zenverio.mylibrary.widget.pagerindicator.TabPageIndicator;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.album.model.AlbumCategory;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.track.StatisticsUtil;
import com.zenverio.tahiti.util.AnimeUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.Utils;
import com.zenverio.tahiti.widget.WrapGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeFragment extends CommonBaseFragment implements AdapterView.OnItemClickListener{

    @InjectView(R.id.tab_indicator)
    TabPageIndicator mIndicator;

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    @InjectView(R.id.category_panel)
    View mCategoryPanel;

    @InjectView(R.id.category_less_frame)
    View mCategoryLessFrame;

    @InjectView(R.id.grid_view)
    WrapGridView mCategoryGridView;

    /**
     * The one list shared by the pager adapter, the grid adapter and onPageSelected; it is cleared
     * and refilled in place, never replaced, so page and grid positions stay aligned.
     */
    private List<AlbumCategory> mCategories = new ArrayList<>();

    private PracticePagerAdapter mPracticePagerAdapter;

    private CategoryGridViewAdapter mCategoryGridAdapter;

    private CategoriesCallback mCategoriesCallback = new CategoriesCallback();

    /**
     * Distance in pixels the category panel is moved to hide it; it stays 0 until categories
     * arrive, so an early actionLess animates to 0.
     */
    private int mTranslateOffset = 0;
    
    private AlbumCategory mCurrentCategory;

    /**
     * Height in pixels of each grid cell, read once from resources; it sets both the cell height
     * and mTranslateOffset.
     */
    private int mCategoryItemHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryItemHeight = getResources().getDimensionPixelOffset(R.dimen.practice_title_item_height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_follow_light_practice, container, false);
        // Views must be bound before the adapters and the indicator below are attached to them.
        ButterKnife.inject(this, view);

        mCategoryGridAdapter = new CategoryGridViewAdapter(getActivity());
        mCategoryGridView.setAdapter(mCategoryGridAdapter);
        mCategoryGridView.setOnItemClickListener(this);

        mPracticePagerAdapter = new PracticePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPracticePagerAdapter);

        // The indicator is attached only after the pager has its adapter.
        mIndicator.setViewPager(mViewPager);

        // Requested on every onCreateView; the callback fills the adapters created just above.
        RestClient.getClient().getAlbumService().requestAllCategories(mCategoriesCallback);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Indexes mCategories directly because the pager's list is that same object, so
                // the position maps to the shown category.
                mCurrentCategory = mCategories.get(position);
                mCategoryGridAdapter.notifyDataSetChanged();

                // 统计一个二级类目点击的
                HashMap<String, String> mapValue = new HashMap<>();
                mapValue.put("category_id", mCurrentCategory.id);
                StatisticsUtil.onEvent("PRACTICE_TAB_CATEGORY", mapValue);
                LogManager.stat(LogType.practice_category, mCurrentCategory.id);
            }
        });
    }

    @OnClick(R.id.category_more)
    public void actionMore() {
        // Shows the full panel and hides the collapsed bar, then animates the panel to offset 0.
        mCategoryLessFrame.setVisibility(View.INVISIBLE);
        mCategoryPanel.setVisibility(View.VISIBLE);
        AnimeUtils.startTransferAnime(mCategoryPanel, 0.f);
    }

    @OnClick(R.id.category_less)
    public void actionLess() {
        mCategoryLessFrame.setVisibility(View.VISIBLE);
        // The panel stays VISIBLE here; it is only animated to -mTranslateOffset, the same target
        // used after loading.
        AnimeUtils.startTransferAnime(mCategoryPanel, -mTranslateOffset);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the selection from the tapped grid item and redraws the grid to move the
        // highlight. It then switches the pager to that category's page and collapses the panel.
        mCurrentCategory = (AlbumCategory) parent.getItemAtPosition(position);
        mCategoryGridAdapter.notifyDataSetChanged();
        // indexOf finds the tapped object in mCategories, which is also the pager's list, so the
        // page index matches.
        mIndicator.setCurrentItem(mCategories.indexOf(mCurrentCategory));
        actionLess();
        LogManager.stat(LogType.practice_category, mCurrentCategory.id);
    }

    /**
     * Builds a new PracticeCategoryFragment for each page and passes the category id under
     * "categoryId", the key that fragment reads.
     */
    static class PracticePagerAdapter extends FragmentStatePagerAdapter {

        private List<AlbumCategory> mDataList;

        public PracticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setDataList(List<AlbumCategory> list) {
            mDataList = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position).name;
        }

        @Override
        public int getCount() {
            // Checked with Utils.isCollectionEmpty before the size is read, so the pager has no
            // pages until setDataList supplies categories.
            return Utils.isCollectionEmpty(mDataList) ? 0 : mDataList.size();
        }

        @Override
        public Fragment getItem(int position) {
            AlbumCategory category = mDataList.get(position);
            PracticeCategoryFragment fragment = new PracticeCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", category.id);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    class CategoryGridViewAdapter extends CommonBaseAdapter<AlbumCategory> {

        public CategoryGridViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call; convertView is not reused.
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(mContext.getResources().getColor(R.color.title));
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.sp_i_16));
            AlbumCategory category = mDataList.get(position);
            tv.setText(category.name);
            tv.setHeight(mCategoryItemHeight);
            refreshCategoryItemBackground(category, tv);
            return tv;
        }

        private void refreshCategoryItemBackground(AlbumCategory item, TextView tv) {
            // Compares by reference, which matches because each place that sets mCurrentCategory
            // takes it from the list this grid shows.
            if (mCurrentCategory == item) {
                tv.setBackgroundResource(R.drawable.shape_practice_category_bg);
                tv.setTextColor(mActivity.getResources().getColor(R.color.white));
            } else {
                tv.setTextColor(mActivity.getResources().getColor(R.color.black));
                tv.setBackgroundResource(R.color.transparent);
            }
        }
    }

    class CategoriesCallback extends RestCallback<HashMap<Integer, WrapperModel<AlbumCategory>>> {

        @Override
        public void onSuccess(HashMap<Integer, WrapperModel<AlbumCategory>> model) {
            // Groups are keyed 1, 2 and 3; if any is missing, nothing changes and the previous
            // categories stay.
            WrapperModel<AlbumCategory> firstGroup = model.get(1);
            WrapperModel<AlbumCategory> secondGroup = model.get(2);
            WrapperModel<AlbumCategory> thirdGroup = model.get(3);
            if (firstGroup == null || secondGroup == null || thirdGroup == null) {
                return;
            }
            mCategories.clear();
            // Categories are concatenated in group order 1, 2, 3, which fixes both the tab order
            // and the grid order.
            mCategories.addAll(firstGroup.list);
            mCategories.addAll(secondGroup.list);
            mCategories.addAll(thirdGroup.list);
            if (mCategories.size() > 0) {
                mCurrentCategory = mCategories.get(0);
                // Example: 7 categories give ceil(7 / 3.0) = 3, plus 1 is 4 rows, so the offset is
                // 4 item heights; 6 categories give 2 + 1 = 3 rows.
                int row = (int) Math.ceil(mCategories.size() / 3d) + 1;
                mTranslateOffset = mCategoryItemHeight * row;
            }

            mCategoryGridAdapter.setDataList(mCategories);
            mCategoryGridAdapter.notifyDataSetChanged();

            mPracticePagerAdapter.setDataList(mCategories);
            mPracticePagerAdapter.notifyDataSetChanged();

            mIndicator.notifyDataSetChanged();
            // Moves the panel to -mTranslateOffset to hide it; with no categories the offset keeps
            // its previous value.
            AnimeUtils.startTransferAnime(mCategoryPanel, -mTranslateOffset, 100L);
        }

        @Override
        public void onFailure(MetaCode code) {

        }
    }
}
