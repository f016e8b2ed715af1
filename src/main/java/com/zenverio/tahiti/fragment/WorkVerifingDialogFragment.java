/*
 * Lists works under review in a dialog with pull-to-refresh. onCreateView builds a RefreshProxy
 * whose refresh callback requests the audit list from the live service and puts the result into
 * the adapter. onViewCreated creates the adapter and layout manager before turning refreshing on.
 * Because of that order, mWorkAdapter exists when a response arrives.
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

import com.zenverio.mylibrary.refresh.RefreshProxy;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.adapter.WorkVerifingListAdapter;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.live.model.HomeworkListModel;

/**
 * 描述：作品审核页面
 */
public class WorkVerifingDialogFragment extends CommonBaseDialogFragment {
    @InjectView(R.id.common_recycler_view)
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private WorkVerifingListAdapter mWorkAdapter;
    private RefreshProxy mRefreshProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_veifing, container, false);
        ButterKnife.inject(this, view);
        // The callback reads mRefreshProxy itself, so the field has to be assigned before any
        // refresh runs.
        mRefreshProxy = new RefreshProxy().bindingRefresh(view, new RefreshProxy.IRefreshProxyListener() {
            @Override
            public void onRefresh() {
                RestClient.getClient() .getLiveService()
                        .requestLiveHomeWorkAudit(null, 500,new RestCallback<HomeworkListModel>() {
                            @Override
                            public void onSuccess(HomeworkListModel model) {
                                // A success replaces the whole list and redraws it; success and
                                // failure both stop the refresh indicator.
                                mWorkAdapter.setDataList(model.wrapper.list);
                                mWorkAdapter.notifyDataSetChanged();
                                mRefreshProxy.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(MetaCode code) {
                                mRefreshProxy.setRefreshing(false);
                            }
                        });

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWorkAdapter = new WorkVerifingListAdapter(mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setAdapter(mWorkAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Runs after the adapter is attached, so a refresh has somewhere to put its data.
        mRefreshProxy.setRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the dialog window each time it resumes.
        withAutoWidthAndHeight();
    }

    @OnClick(R.id.back)
    public void actionBack() {
        dismiss();
    }

}
