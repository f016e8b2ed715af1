/*
 * Shows one account's avatar, name, level and a horizontal list of that account's courses in a
 * dialog. getInstance packs the Account into the arguments, and onCreate unpacks it. onCreateView
 * sizes the header from the screen. onViewCreated fills in the header, builds the list with an
 * item width derived from the same height, and requests the courses. The height field carries the
 * dialog height computed in onCreateView over to onViewCreated.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.LiveCourseListAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.live.model.Course;
import com.zenverio.tahiti.api.live.model.CoursesModel;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.model.WrapperModel;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

public class LiveUserInfoDralogFragment extends CommonBaseDialogAppFragment {
    @InjectView(R.id.avatar) ImageView mAvatarView;
    @InjectView(R.id.title) TextView mNameView;
    @InjectView(R.id.tv_info) TextView mLevelView;
    @InjectView(R.id.common_recycler_view) RecyclerView mRecyclerView;
    @InjectView(R.id.live_person_header) View mHeader;

    private Account mAccount;
    private LiveCourseListAdapter mCourseAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Usable height in pixels: the screen height minus the status bar, scaled by 0.76 on tablets.
     */
    private int height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar. Create this fragment through getInstance, because mAccount is set
        // only when arguments exist and onViewCreated dereferences it.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccount = bundle.getParcelable("account");
        }
    }

    public static LiveUserInfoDralogFragment getInstance(Account account) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", account);
        LiveUserInfoDralogFragment dralogFragment = new LiveUserInfoDralogFragment();
        dralogFragment.setArguments(bundle);

        return dralogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_person, container, false);
        ButterKnife.inject(this, view);

        int width = Utils.getScreenWidth(getActivity());
        // Example: a 1920 px screen with a 60 px status bar gives 1860. On a tablet that becomes
        // (int)(1860 * 0.76) = 1413.
        height = Utils.getScreenHeigth(getActivity()) - Utils.getStatusBarHeight(App.context);

        if (Utils.isTablet(getActivity())) {
            width = (int) (width * 0.6f);
            height = (int) (height * 0.76f);
        }

        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // The header takes half the usable height; for example, 930 for a height of 1860.
        lp.height = (int) (height * 0.5f);
        mHeader.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Pic.urlNoPlaceHolder(mActivity, mAccount.getAvatar()).into(mAvatarView);
        mNameView.setText(mAccount.getShowName());
        mLevelView.setText(mAccount.getLevelMsg());

        // Each item's width is half the height minus the list title height and twice the recycler
        // padding, all taken from dimension resources. For example, with a title of 40 and padding
        // of 8, 930 - 40 - 2*8 = 874.
        int listWidth = (int) (height * 0.5f - Utils.getDpOfRes(R.dimen.live_person_info_list_title_height) - Utils
                .getDpOfRes(R.dimen.live_person_info_recycler_padding) * 2);

        mCourseAdapter = new LiveCourseListAdapter(mActivity, listWidth);
        mRecyclerView.setAdapter(mCourseAdapter);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is installed empty and filled when the response arrives; a failure leaves it
        // empty.
        RestClient.getClient().getLiveService().requestSomeoneCourse(null, 1000, mAccount.uuid, new RestCallback<CoursesModel>() {
            @Override
            public void onSuccess(CoursesModel coursesModel) {
                WrapperModel<Course> wrapper = coursesModel.wrapper;
                List<Course> list = wrapper.list;

                mCourseAdapter.setDataList(list);
                mCourseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(MetaCode code) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // withAutoWidthAndHeight runs again on every resume, not only on the first show.
        withAutoWidthAndHeight();
    }

    @OnClick(R.id.back)
    public void actionBack(){
        dismiss();
    }
}
