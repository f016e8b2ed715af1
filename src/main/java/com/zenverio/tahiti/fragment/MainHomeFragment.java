/*
 * Home screen fragment whose list shows HomeAdapter rows between a header of today's live lessons
 * and a footer grid of secrets. Each refresh runs initData, which sends three separate requests:
 * course home groups for the adapter rows, the timeline for the header, and the magic list for the
 * footer. For each of today's lessons, the timeline callback builds one row. Each row then chains
 * a room-availability request and a live-status request, which set its text and its click
 * behavior. The views must exist first: onCreateView creates the recycler and refresh proxy, and
 * onViewCreated builds the header, footer and adapter before refreshing.
 */
package com.zenverio.tahiti.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.mylibrary.MyLayoutManager;
import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.mylibrary.util.BaseUtils;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.FreePracticeActivity;
import com.zenverio.tahiti.activity.phone.NoticeActivity;
import com.zenverio.tahiti.adapter.HomeAdapter;
import com.zenverio.tahiti.adapter.SecretRecyclerAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestCallbackNoTip;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.IsLiveModel;
import com.zenverio.tahiti.api.live.model.Lesson;
import com.zenverio.tahiti.api.live.model.LiveCourseHomeModel;
import com.zenverio.tahiti.api.live.model.RoomAvailableModel;
import com.zenverio.tahiti.api.live.model.Secret;
import com.zenverio.tahiti.api.live.model.SecretListModel;
import com.zenverio.tahiti.api.live.model.TimeLineCallback;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.event.EventDotChange;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.StaticBundle;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MainHomeFragment extends CommonBaseFragment {

    /**
     * Set in onCreate from the activity, so it exists before the header and the live rows are
     * inflated with it.
     */
    private LayoutInflater mInflater;
    private View mFooterView;
    private View mHeader;

    private RecyclerView mRecyclerView;
    private RecyclerView mFooterRecyclerView;
    private SecretRecyclerAdapter mSecretAdapter;
    private LinearLayoutManager mLayoutManager;
    private GridLayoutManager mSecretLayoutManager;
    private HomeAdapter mHomeAdapter;
    /**
     * Stays null until onCreateView runs. Events can arrive earlier because registration happens
     * in onCreate, so the event handler checks for null.
     */
    View mRedDotView;

    /**
     * These three fields are bound from the header view, not from the fragment root, by
     * ButterKnife.inject in initHeader. They stay null until that call.
     */
    @InjectView(R.id.frame_live)
    View mLiveFrame;
    @InjectView(R.id.frame_empty)
    View mLiveEmptyFrame;
    @InjectView(R.id.frame_live_item_group)
    LinearLayout mLiveItemGroup;

    private RefreshProxy mRefreshProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.getInstance().register(this);
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events stop only when the
        // fragment itself is destroyed, not when its view is.
        EventUtils.getInstance().unregister(this);
    }

    /**
     * The event carries no data the handler reads. Visibility follows StaticBundle.hasNews at the
     * moment the event is handled.
     */
    public void onEventMainThread(EventDotChange eventDotChange) {
        if (null != mRedDotView) {
            if (StaticBundle.getInstance().hasNews()) {
                mRedDotView.setVisibility(View.VISIBLE);
            } else {
                mRedDotView.setVisibility(View.GONE);
            }
        }
    }

    public void actionNotice() {
        LogManager.stat(LogType.home_news);
        StartActivityUtils.forActivity(mActivity, NoticeActivity.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRedDotView = view.findViewById(R.id.red_dot);
        view.findViewById(R.id.free_practice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FreePracticeActivity.class);
                startActivity(intent);
                LogManager.stat(LogType.free_practice);
            }
        });

        // A refresh reloads all three data sources through initData, not just the main list.
        mRefreshProxy = new RefreshProxy()
                .bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
                    @Override
                    public void onRefresh() {
                        initData();
                    }
                })
                .setMultiChildrenId(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header and footer must exist before they are handed to the adapter; otherwise the
        // adapter would receive null views.
        initHeader();
        initFooter();
        mHomeAdapter = new HomeAdapter(mActivity);
        mHomeAdapter.setmHeaderView(mHeader);
        mHomeAdapter.setmFooterView(mFooterView);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setAdapter(mHomeAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This is the last step, so any refresh it starts finds mHomeAdapter and mSecretAdapter
        // already set.
        mRefreshProxy.setRefresh(true);
    }

    private void initFooter() {
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.layout_home_footer_new, null,
                false);
        mFooterRecyclerView = (RecyclerView) mFooterView.findViewById(R.id.common_recycler_view);
        mSecretAdapter = new SecretRecyclerAdapter(mActivity);
        mFooterRecyclerView.setAdapter(mSecretAdapter);
        // The column count comes from the grid_number_column integer resource.
        mSecretLayoutManager = new MyLayoutManager(mActivity, Utils.getIntOfRes(
                R.integer.grid_number_column));
        mFooterRecyclerView.setLayoutManager(mSecretLayoutManager);
    }

    /**
     * Filled by the timeline callback. mLessons holds only today's entry from the map.
     */
    private Map<Integer, List<Lesson>> mIntegerListMap;
    private List<Lesson> mLessons;
    private List<Integer> mKeys;

    private void initHeader() {
        mHeader = mInflater.inflate(R.layout.header_home, null, false);
        // Using mHeader as the source binds the three live-frame fields and attaches the
        // show_next_week and live_all click handlers inside the header.
        ButterKnife.inject(this, mHeader);
    }

    @OnClick(R.id.show_next_week)
    public void actionShowNextWeek() {
        // Shows the full course list, the same as live_all.
        actionLiveAll();
    }

    @OnClick(R.id.live_all)
    public void actionLiveAll() {
        StartActivityUtils.forCourseAll(mActivity);
    }

    /**
     * A null or empty mLessons shows the empty frame in place of the live frame.
     */
    private void refreshLiveFrameVisiable() {
        if (Utils.isCollectionEmpty(mLessons)) {
            mLiveFrame.setVisibility(View.GONE);
            mLiveEmptyFrame.setVisibility(View.VISIBLE);
        } else {
            mLiveFrame.setVisibility(View.VISIBLE);
            mLiveEmptyFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Only the course home request stops the refresh indicator, on success or on failure. The
     * timeline and magic responses can therefore arrive after the indicator has stopped.
     */
    private void initData() {
        RestClient.getClient().getLiveService().requestLiveCourseHome(new RestCallback
                <LiveCourseHomeModel>() {
            @Override
            public void onSuccess(LiveCourseHomeModel liveCourseHomeModel) {
                mHomeAdapter.setDataList(liveCourseHomeModel.groupList);
                mHomeAdapter.notifyDataSetChanged();
                mRefreshProxy.setRefreshing(false);
            }

            @Override
            public void onFailure(MetaCode code) {
                mRefreshProxy.setRefreshing(false);
            }
        });

        RestClient.getClient().getLiveService().requestTimeline(mTimeLineCallback);

        RestClient.getClient().getLiveService().requestHomeMagic(null, 500,
                new RestCallback<SecretListModel>() {
                    @Override
                    public void onSuccess(SecretListModel secretListModel) {
                        // The footer adapter gets the new list. The home adapter is notified too,
                        // because the footer view is shown as part of that list.
                        List<Secret> list = secretListModel.wrapper.list;
                        mSecretAdapter.setDataList(list);
                        mSecretAdapter.notifyDataSetChanged();
                        mHomeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(MetaCode code) {

                    }
                });
    }

    private TimeLineCallback mTimeLineCallback = new TimeLineCallback() {
        @Override
        protected void onSuccess(List<Integer> keys, Map<Integer, List<Lesson>> map) {
            mKeys = keys;
            mIntegerListMap = map;
            // Today's lessons are looked up by the value BaseUtils.time2Day returns for the
            // current time. A missing key gives null, which is handled as empty.
            int today = BaseUtils.time2Day(new Date().getTime());
            mLessons = mIntegerListMap.get(today);

            // When there are no lessons, only the frames are switched. Rows from an earlier
            // refresh stay in mLiveItemGroup but are hidden.
            if (Utils.isCollectionEmpty(mLessons)) {
                refreshLiveFrameVisiable();
            } else {
                // Clearing first keeps repeated refreshes from stacking duplicate rows.
                mLiveItemGroup.removeAllViews();
                for (final Lesson lesson : mLessons) {
                    // Title and time are set now. The description and click behavior are set later
                    // by the asynchronous callbacks below.
                    final View liveItem = mInflater.inflate(R.layout.list_item_live, null, false);
                    TextView titleView = (TextView) liveItem.findViewById(R.id.common_title);
                    TextView timeView = (TextView) liveItem.findViewById(R.id.time);
                    final TextView descView = (TextView) liveItem.findViewById(R.id.desc);

                    titleView.setText(lesson.title);
                    timeView.setText(StringUtils.formatData_2(lesson.time));
                    // Each row sends two chained requests: room availability by course id, then
                    // live status by the returned room id. Until one of them answers, the row has
                    // no click listener. If the availability request fails, the row opens the
                    // online course page. If the room is not live, or the live check fails, the
                    // row gets no listener.
                    RestClient.getClient().getLiveService().requestRoomAvailable(lesson
                            .course.id, new RestCallbackNoTip<RoomAvailableModel>() {
                        @Override
                        public void onSuccess(final RoomAvailableModel roomAvailableModel) {
                            final String id = roomAvailableModel.id;
                            RestClient.getClient().getLiveService().requestRoomIsLive(id, new RestCallback<IsLiveModel>() {
                                @Override
                                public void onSuccess(IsLiveModel isLiveModel) {
                                    // A room that is not live keeps the row as it is, like a
                                    // failed check. The description shows the current audience
                                    // count taken from userCount.
                                    if (!isLiveModel.isLive) {
                                        return;
                                    }
                                    int userCount = isLiveModel.userCount;
                                    // The row shows the current audience count in parentheses, in
                                    // the yellow_e5 color.
                                    descView.setText(" 直播中 (" + userCount + "人)");
                                    descView.setTextColor(Utils.getColorOfRes(R.color.yellow_e5));
                                    liveItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // When the user has not signed up, a sign-up request
                                            // runs first. On success, enrolled is set on the local
                                            // lesson so the next tap skips sign-up, and the live
                                            // room opens with the room id. On failure, nothing
                                            // happens.
                                            if (!lesson.course.hasSignUp()) {
                                                // 需要先报名，再 see
                                                RestClient.getClient().getLiveService().requestLiveSignUp(lesson.course.id, new RestCallback<Object>() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        lesson.course.enrolled = true;
                                                        StartActivityUtils.forLive(mActivity, id);
                                                    }

                                                    @Override
                                                    public void onFailure(MetaCode code) {

                                                    }
                                                });
                                            } else {
                                                StartActivityUtils.forLive(mActivity, id);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(MetaCode code) {

                                }
                            });

                        }

                        @Override
                        public void onFailure(MetaCode code) {
                            // A failed availability check falls back to opening the course page by
                            // course id.
                            liveItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtils.forOnlineCourse(mActivity, lesson.course.id);
                                }
                            });
                        }
                    });

                    mLiveItemGroup.addView(liveItem);
                }
                // Called after every row has been added, so the live frame becomes visible with
                // its full list.
                refreshLiveFrameVisiable();
            }
        }

        @Override
        public void onFailure(MetaCode code) {
            super.onFailure(code);
        }
    };
}
