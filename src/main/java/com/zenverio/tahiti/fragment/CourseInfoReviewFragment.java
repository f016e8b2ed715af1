/*
 * Lists one course's reviews page by page and lets the user write or update their own. The Course
 * comes in through the arguments bundle from getInstance. A refresh through RefreshProxy starts a
 * new mReviews list and resets LoadMoreView, whose cursor-based loadData callback appends each
 * page and hands back the next cursor. Scrolling to the last item asks for more. The write button
 * checks login and sign-up and opens WriteReviewDialog, whose submit updates or creates the review
 * and then requests a refresh.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.mylibrary.listener.OnRecyclerViewLastItemVisiableListener;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.widget.LoadMoreView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.CourseReviewAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.live.LiveService;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.Review;
import com.zenverio.tahiti.api.live.model.ReviewListModel;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoReviewFragment extends CommonBaseFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CourseReviewAdapter mReviewAdapter;
    private LinearLayoutManager mLayoutManager;
    private LoadMoreView mLoadMoreView;
    /**
     * Replaced rather than cleared on each refresh. loadData compares its captured reference with
     * this field to tell whether a reply belongs to the current list.
     */
    private List<Review> mReviews = new ArrayList<>();

    private RefreshProxy mRefreshProxy;

    /**
     * Both come from the latest page response. submit uses them to choose between updating the
     * review by myReview.id and creating a new one.
     */
    private boolean mHasMy;
    private Review myReview;

    private Course mCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Every later request reads mCourse, so the arguments are expected to carry a "course"
            // parcelable.
            mCourse = bundle.getParcelable("course");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_review, container, false);
        ButterKnife.inject(this, root);
        mRefreshProxy = new RefreshProxy().bindingRefresh(root, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                // A new list object, so replies to requests made before this point fail the
                // reference check in loadData. The adapter shows nothing until a new page arrives.
                mReviews = new ArrayList<>();
                mReviewAdapter.setDataList(null);
                mReviewAdapter.notifyDataSetChanged();
                mLoadMoreView.onRefresh();
            }
        }).setMultiChildrenId(R.id.recyclerView);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadMoreView = new LoadMoreView(mActivity, new LoadMoreView.ILoadMore() {
            @Override
            public void loadData(int offset, int limit) {
            }

            @Override
            public void loadData(String cursor, int limit) {
                final List<Review> reviews = mReviews;
                RestClient.getClient().getLiveService().requestCourseReview(
                        cursor, limit, mCourse.getRealCourseId(), new RestCallback<ReviewListModel>() {
                            @Override
                            public void onSuccess(ReviewListModel reviewListModel) {
                                // A page asked for before a refresh is dropped.
                                if (reviews != mReviews) {
                                    return;
                                }
                                WrapperModel<Review> wrapper = reviewListModel.wrapper;
                                // Overwritten by every page, so these reflect the most recent
                                // response.
                                mHasMy = reviewListModel.hasMy();
                                myReview = reviewListModel.getMyReview();
                                System.out.println("mHasMy = " + mHasMy);
                                System.out.println("CourseReviewFragment.onSuccess");
                                List<Review> list = wrapper.list;
                                // Pages are appended in arrival order and the adapter gets the
                                // whole list again. nextCursor and hasNext tell LoadMoreView where
                                // the next request starts and whether there is one.
                                mReviews.addAll(list);
                                mReviewAdapter.setDataList(mReviews);
                                mReviewAdapter.notifyDataSetChanged();
                                mLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
                                mRefreshProxy.onRefreshCompleted();
                            }

                            @Override
                            public void onFailure(MetaCode errorCode) {
                                // A failed page stops the refresh indicator and keeps the reviews
                                // already loaded.
                                mRefreshProxy.onRefreshCompleted();
                                mLoadMoreView.onLoadFaile();
                            }
                        });
            }
        });
        // LoadMoreView is built first because the adapter takes it in its constructor.
        mReviewAdapter = new CourseReviewAdapter(mActivity, mLoadMoreView);
        mRecyclerView.setAdapter(mReviewAdapter);

        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Supplies the adapter's item count and the last visible position. When the listener
        // reports the last item visible, LoadMoreView is told to load.
        mRecyclerView.setOnScrollListener(new OnRecyclerViewLastItemVisiableListener() {

            @Override
            public int getItemCount() {
                return mReviewAdapter.getItemCount();
            }

            @Override
            public int findLastVisiableItemPosttion() {
                return mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onLastItemVisiable() {
                mLoadMoreView.onLoading();
            }
        });
        mRefreshProxy.setRefresh(true);
    }

    @OnClick(R.id.write_reviews)
    public void actionWriteReviews() {
        // Leaves at once when hasLoginWithLogin reports no login.
        if (!AccountManager.hasLoginWithLogin(mActivity)) {
            return;
        }

        // If the user has not signed up, sign-up is requested first. On success mCourse.enrolled
        // is set and this method runs again, so both checks are repeated before the dialog opens.
        // A failed sign-up does nothing further.
        if (!mCourse.hasSignUp()) {
            RestClient.getClient().getLiveService().requestLiveSignUp(mCourse.getRealCourseId(),
                    new RestCallback<Object>() {

                        @Override
                        public void onSuccess(Object o) {
                            mCourse.enrolled = true;
                            actionWriteReviews();
                        }

                        @Override
                        public void onFailure(MetaCode errorCode) {
                        }
                    });
            return;
        }
        // Showing the dialog with the child fragment manager makes this fragment its parent, which
        // WriteReviewDialog relies on to reach submit.
        new WriteReviewDialog().show(getChildFragmentManager(), "write_review");
    }

    /**
     * Named and static, as the fragment manager requires; hands the review to its parent fragment.
     */
    public static class WriteReviewDialog extends CourseInfoWriteReviewsDralogFragment {
        @Override
        public void submit(String review, int score, CourseInfoWriteReviewsDralogFragment dialog) {
            ((CourseInfoReviewFragment) getParentFragment()).submit(review, score, dialog);
        }
    }

    /**
     * Called from the dialog. When mHasMy is set, the existing review is updated by id, and
     * nothing is sent if myReview is null. Otherwise a new review is created and mHasMy is set. On
     * success the dialog is dismissed, a refresh is requested and a toast is shown. On failure the
     * dialog stays open.
     */
    void submit(String review, int score,final CourseInfoWriteReviewsDralogFragment dialogfragment) {
                LiveService liveService = RestClient.getClient().getLiveService();
                if (mHasMy) {
                    if (myReview == null) {
                        return;
                    }
                    liveService.requestReviewUpdate(
                            myReview.id,
                            mCourse.getRealCourseId(),
                            review,
                            score,
                            0,
                            new RestCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    dialogfragment.dismiss();
                                    mRefreshProxy.setRefresh(true);
                                    Utils.toastMessage(R.string.success_review);
                                }

                                @Override
                                public void onFailure(MetaCode errorCode) {
                                }
                            });
                } else {
                    liveService.requestReview(
                            mCourse.getRealCourseId(),
                            review,
                            score,
                            0,
                            new RestCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    dialogfragment.dismiss();
                                    mHasMy = true;
                                    mRefreshProxy.setRefresh(true);
                                    Utils.toastMessage(R.string.success_review);
                                }

                                @Override
                                public void onFailure(MetaCode errorCode) {
                                }
                            });
                }
            }

    /**
     * Puts the course under "course", the key onCreate reads back.
     */
    public static CourseInfoReviewFragment getInstance(Course course) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("course", course);
        CourseInfoReviewFragment contentFragment = new CourseInfoReviewFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
}
