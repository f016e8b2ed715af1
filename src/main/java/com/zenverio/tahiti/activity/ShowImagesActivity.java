/*
 * Full-screen image viewer. onCreate reads a parcelled ListModel and keeps its image list in
 * mImages, then gives the ViewPager an inner adapter. That adapter builds one ImageView per page
 * from the shared list, loads each image's url through Pic and closes the screen on a tap.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.account.model.Image;
import com.zenverio.tahiti.api.utils.model.ListModel;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;

import java.util.List;

/**
 * Full-screen pager over the "images" extra, opened at the "int" position; a tap closes it.
 */
public class ShowImagesActivity extends OrientationFragmentActivity {

    private List<Image> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);

        // The intent must carry a ListModel under "images". Its list may still be null, which
        // getCount treats as zero pages.
        ListModel listModel = getIntent().getParcelableExtra("images");
        mImages = listModel.images;

        ViewPager viewPager = (ViewPager) findViewById(R.id.common_view_pager);
        viewPager.setAdapter(new ImagesAdapter());
        // This is set after the adapter so the index is checked against its count. ViewPager
        // clamps an index past the last page to the last page.
        viewPager.setCurrentItem(StartActivityUtils.getInt(getIntent()));
    }

    class ImagesAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new view, because nothing is recycled here. destroyItem removes the
            // view once the pager drops that page.
            ImageView imageView = new ImageView(ShowImagesActivity.this);
            imageView.setOnClickListener(this);
            Pic.url(ShowImagesActivity.this, mImages.get(position).url).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImages == null ? 0 : mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
