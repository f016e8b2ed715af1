/*
 * The phone layout of a live room. It switches between a full-size video frame and a zero-size
 * one, shows and hides the function panel, and keeps a paged list of room members. Opening the
 * member panel calls actionRequestRoomIsLive; each page of members then arrives in fillPersonData,
 * which appends it and updates the load-more footer. Closing the panel clears the list and resets
 * the footer, so the next opening starts from an empty list. Tapping a member row, or a chat row
 * while the chat adapter's mType is TYPE_CHAT, opens LiveUserInfoDralogFragment for that user.
 */
package com.zenverio.tahiti.activity.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenverio.mylibrary.listener.OnLastItemVisibleListener;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.api.account.model.LoginInfo;
import com.zenverio.tahiti.api.live.model.IsLiveModel;
import com.zenverio.tahiti.api.live.model.RoomMenbersModel;
import com.zenverio.tahiti.fragment.LiveUserInfoDralogFragment;
import com.zenverio.tahiti.model.ChatEntity;
import com.zenverio.tahiti.model.WrapperModel;
import com.soltevo.musiccore.app.LivePlayer;

import java.util.List;

public class LivePhoneActivity extends BaseLiveActivity {
    protected View shipin;
    protected View qupu;

    protected RadioGroup mTopSwitchRadioGroup;   // 顶部视频/曲谱切换
    protected View mSendGroupPhoneHideView;      // 发送功能区隐藏区域
    protected View mFunctionView;                // 展开功能区

    private View mPersonGroup;                   // 用户列表分组
    private View mPersonGroupPhoneHideView;      // 用户列表隐藏区域
    private ListView mPersonListView;            // 用户列表
    private TextView mPersonCount;               // 直播在线人数
    /**
     * Shares mPersonList with fillPersonData, and has mPersonLoadMoreView as its last row.
     */
    private ChatAdpter mPersonAdapter;           // 用户适配器

    @Override
    protected void initView() {
        super.initView();
        // Runs after the base setup, because the wiring below reads shared views and fields such
        // as contentView, mPersonList and mPersonLoadMoreView.
        initPhoneView();
    }

    @Override
    public void fillPersonData(RoomMenbersModel roomMenbersModel) {

        WrapperModel<Account> wrapper = roomMenbersModel.wrapper;
        List<Account> list = wrapper.list;

        // Appends rather than replaces, so each page adds to the rows already shown. Closing the
        // panel clears this list, which keeps a reopened panel from showing the same rows twice.
        mPersonList.addAll(list);
        mPersonAdapter.setPersonList(mPersonList);
        mPersonAdapter.notifyDataSetChanged();

        // Gives the footer the cursor for the next page and whether more pages exist.
        mPersonLoadMoreView.onLoade(wrapper.nextCursor, wrapper.hasNext);
    }

    /**
     * 更新在线人数
     */
    @Override
    protected void updateUserCount(IsLiveModel isLiveModel) {
        super.updateUserCount(isLiveModel);
        // The count becomes a String before setText, so a count of 37 shows as "37".
        mPersonCount.setText(mUserCount + "");
    }

    /**
     * 初始化手机端布局
     */
    protected void initPhoneView() {

        shipin = contentView.findViewById(R.id.shipin);  // 视频
        qupu = contentView.findViewById(R.id.qupu);     // 曲谱

        mFollowImageView = (ImageView) contentView.findViewById(R.id.live_cocos_follow);
        mTopSwitchRadioGroup = (RadioGroup) contentView.findViewById(R.id.rg_live_top_switch);
        mSendGroupPhoneHideView = contentView.findViewById(R.id.iv_live_send_group_hide);
        mFunctionGroup = contentView.findViewById(R.id.ll_live_function_group);
        mFunctionView = contentView.findViewById(R.id.iv_live_function);

        // The shipin option restores the video frame to full size. The qupu option collapses the
        // frame to zero size.
        mTopSwitchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.qupu:
                        hideVideo();
                        break;
                    case R.id.shipin:
                        showVideo();
                        break;
                }
            }

        });


        mFollowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow mode is toggled on the shared LivePlayer instance, not in this activity.
                LivePlayer.getInstance().onFollowModeClick();
            }
        });


        mSendGroupPhoneHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the function group. mFunctionView's click below shows it again.
                mFunctionGroup.setVisibility(View.GONE);
            }
        });

        mFunctionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionGroup.setVisibility(View.VISIBLE);
            }
        });

        mPersonGroup = contentView.findViewById(R.id.ll_live_person_group);
        mPersonGroupPhoneHideView = contentView.findViewById(R.id.iv_live_person_group_hide);
        mPersonListView = (ListView) contentView.findViewById(R.id.listview_person);
        mPersonCount = (TextView) contentView.findViewById(R.id.live_person_count);

        View mPersonIcon = contentView.findViewById(R.id.iv_live_person);
        mPersonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the panel and puts the footer in its loading state, then asks for the room
                // state, whose reply fills the list.
                mPersonGroup.setVisibility(View.VISIBLE);
                mPersonLoadMoreView.onLoading();
                actionRequestRoomIsLive();
            }
        });

        mPersonGroupPhoneHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared list before the adapter is refreshed, and resets the footer.
                // The next opening then loads from the first page again.
                mPersonList.clear();
                mPersonAdapter.setPersonList(null);
                mPersonAdapter.notifyDataSetChanged();
                mPersonLoadMoreView.reset();

                mPersonGroup.setVisibility(View.GONE);
            }
        });

        mPersonAdapter = new ChatAdpter(LivePhoneActivity.this);
        // The footer becomes the adapter's last row, which is why the member click handler checks
        // position against mPersonList.size().
        mPersonAdapter.setFooterView(mPersonLoadMoreView);
        mPersonAdapter.setType(ChatAdpter.TYPE_PERSON);
        mPersonListView.setAdapter(mPersonAdapter);

        mPersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The last row is the load-more footer, which holds no Account.
                if (position < mPersonList.size()) {
                    Account account = (Account) parent.getItemAtPosition(position);
                    LiveUserInfoDralogFragment.getInstance(account).show(getFragmentManager(), "");
                }
            }
        });
        mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open a profile only while the chat adapter's mType is TYPE_CHAT. Otherwise
                // clicks are ignored.
                if (mChatAdpter.mType == ChatAdpter.TYPE_CHAT) {
                    ChatEntity chatEntity = (ChatEntity) parent.getItemAtPosition(position);

                    String uuid = chatEntity.getMyChatEntity().uuid;
                    // The chat entry holds only a uuid, so the full profile is fetched first, and
                    // the dialog opens only when the request succeeds.
                    RestClient.getClient().getAccountService().requestUserInfo(uuid, new RestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            LiveUserInfoDralogFragment.getInstance(loginInfo.user).show(getFragmentManager(), "");
                        }

                        @Override
                        public void onFailure(MetaCode metaCode) {

                        }
                    });

                }
            }
        });
        mPersonListView.setOnScrollListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row only switches the footer to its loading state.
                mPersonLoadMoreView.onLoading();
            }
        });
    }


    protected void showVideo() {
        // Gives the video frame MATCH_PARENT in both directions and the cocos_bg_color background
        // to mCocosContent. The frame only takes the changed params when they are passed back
        // through setLayoutParams.
        ViewGroup.LayoutParams lp = mVideoChatFrame.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoChatFrame.setLayoutParams(lp);
        mCocosContent.setBackgroundColor(getResources().getColor(R.color.cocos_bg_color));
    }

    protected void hideVideo() {
        ViewGroup.LayoutParams lp = mVideoChatFrame.getLayoutParams();
        // Collapses the frame to 0 by 0 instead of changing its visibility, and makes
        // mCocosContent transparent.
        lp.height = 0;
        lp.width = 0;
        mVideoChatFrame.setLayoutParams(lp);
        mCocosContent.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void actionFullscreen() {
        // Leaves fullscreen handling entirely to the base activity.
        super.actionFullscreen();
    }

    @Override
    public void actionFullscreenExit() {
        super.actionFullscreenExit();

    }

}
