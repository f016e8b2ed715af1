/*
 * Shows one Course as a card with an image, title and time, inflating its layout into itself and
 * injecting the child views on construction. setCourse fills the views, and a tap on the image
 * opens the online course for that course's id.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

public class CourseView extends FrameLayout implements View.OnClickListener {

  /**
   * Distinct bits, 1 and 2, so both can be combined in one int.
   */
  public static int STATUS_ZAN_PRESSED = 1;
  public static int STATUS_ZAN = 1 << 1;

  @InjectView(R.id.image_group)
  View mImageGroup;

  @InjectView(R.id.image)
  ImageView mImageView;

  @InjectView(R.id.title)
  TextView mTitleView;

  @InjectView(R.id.time)
  TextView mTimeView;

  private Context mContext;

  private Course mCourse;

  public CourseView(Context context) {
    super(context);

    mContext = context;
    initView();
  }

  public CourseView(Context context, AttributeSet attrs) {
    super(context, attrs);

    mContext = context;
    initView();
    initAttr(attrs);
  }

  public CourseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    mContext = context;
    initView();
    initAttr(attrs);
  }

  private void initAttr(AttributeSet attrs) {

  }

  private void initView() {

    // Inflates widget_course into this FrameLayout, then injects with this as both target and
    // source.
    inflate(mContext, R.layout.widget_course, this);
    ButterKnife.inject(this, this);

    setListener();

    // On phones the image area spans the screen width at a 0.621 ratio, e.g. 1080 px wide gives
    // 670 px tall after truncation.
    if (!Utils.isTablet()) {
      ViewGroup.LayoutParams lp = mImageGroup.getLayoutParams();
      int w = Utils.getScreenWidth(App.context);
      int h = (int) (w * 0.621);

      lp.width = w;
      lp.height = h;

      mImageGroup.setLayoutParams(lp);
    }
  }

  private void setListener() {
    // The card and its image share one listener; onClick tells them apart by view id.
    setOnClickListener(this);
    mImageView.setOnClickListener(this);
  }

  /**
   * Must be called before the image can be tapped, since onClick reads mCourse.id.
   */
  public void setCourse(Course course) {
    mCourse = course;

    Pic.url(mContext, mCourse.getImageUrl()).into(mImageView);
    mTitleView.setText(mCourse.title);
    mTimeView.setText(mCourse.time);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.image:
        StartActivityUtils.forOnlineCourse(mContext, mCourse.id);
        break;
      case R.id.share:
        Utils.toastMessage("分享");

        break;
      case R.id.zan_icon:
        Utils.toastMessage("赞");
        break;
      default:
        break;
    }
  }
}
