/*
 * Tablet layout of the live room, where one list and two tabs switch between chat messages and
 * room members. Tab clicks go through refreshTab, which flips the checkable tab widgets and
 * retypes the shared ChatAdpter. It then either clears the member state or starts loading members
 * through the load-more footer. Each member page arrives in fillPersonData, is appended to
 * mPersonList and shown again, and the footer receives the next cursor. Scrolling the footer into
 * view asks for the next page.
 */
package com.zenverio.tahiti.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenverio.mylibrary.listener.OnLastItemChangeListener;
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
import com.zenverio.tahiti.widget.CheckableFrameLayout;
import com.zenverio.tahiti.widget.CheckableImageView;
import com.zenverio.tahiti.widget.CheckableTextView;

import java.util.List;

public class LivePadActivity extends BaseLiveActivity {

    protected CheckableFrameLayout mTabChat;

    protected CheckableFrameLayout mTabPerson;

    protected CheckableImageView mTabChatImage;

    protected CheckableImageView mTabPersonImage;

    protected CheckableTextView mTabPersonCount;

    @Override
    protected void initView() {
        // Tab lookup comes after super.initView, because initTabView reads contentView and wires
        // mChatAdpter to mPersonLoadMoreView.
        super.initView();
        mChatFrame = contentView.findViewById(R.id.chat_frame);
        initTabView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One list shows both tabs: the last row follows the chat, and on the member tab it also
        // loads the next page of members.
        mListViewChat.setOnScrollListener(new OnLastItemChangeListener() {
            @Override
            public void onLastItemVisible(boolean visiable) {
                // Records whether the last row is in view, on the member tab as well as the chat
                // tab.
                mAutoScroll = visiable;
                if (visiable && mChatAdpter.mType == ChatAdpter.TYPE_PERSON) {
                    mPersonLoadMoreView.onLoading();
                }
            }
        });

        mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In chat mode the sender of the tapped message is looked up by uuid; a message
                // without a uuid opens nothing, and a failed lookup is ignored.
                if (mChatAdpter.mType == ChatAdpter.TYPE_CHAT) {

                    ChatEntity chatEntity = (ChatEntity) parent.getItemAtPosition(position);
                    String uuid = chatEntity.getMyChatEntity().uuid;
                    if (!TextUtils.isEmpty(uuid)) {
                        RestClient.getClient().getAccountService().requestUserInfo(uuid, new RestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo response) {
                                LiveUserInfoDralogFragment.getInstance(response.user).show(getFragmentManager(), "");
                            }

                            @Override
                            public void onFailure(MetaCode metaCode) {
                            }
                        });
                    }

                } else if (position < mPersonList.size()) {
                    // The position check above skips the footer row, which sits past the last
                    // account and holds no data.
                    Account account = (Account) parent.getItemAtPosition(position);
                    LiveUserInfoDralogFragment.getInstance(account).show(getFragmentManager(), "");
                }

            }
        });

    }

    @Override
    public void fillPersonData(RoomMenbersModel roomMenbersModel) {
        // Example: with 20 members shown, a page of 20 more gives 40 entries in mPersonList and 41
        // rows once the footer is counted.
        WrapperModel<Account> accountWrappers = roomMenbersModel.wrapper;
        List<Account> addList = accountWrappers.list;
        mPersonList.addAll(addList);
        // Hands the same list instance back to the adapter, which covers the case where the
        // adapter was given null on leaving the member tab.
        mChatAdpter.setPersonList(mPersonList);
        mChatAdpter.notifyDataSetChanged();
        mPersonLoadMoreView.onLoade(accountWrappers.nextCursor, accountWrappers.hasNext);
    }

    protected void initTabView() {
        mTabChat = (CheckableFrameLayout) contentView.findViewById(R.id.live_tab_chat);
        mTabPerson = (CheckableFrameLayout) contentView.findViewById(R.id.live_tab_person);
        mTabChatImage = (CheckableImageView) contentView.findViewById(R.id.live_tab_chat_image);
        mTabPersonImage = (CheckableImageView) contentView.findViewById(R.id.live_tab_person_image);
        mTabPersonCount = (CheckableTextView) contentView.findViewById(R.id.live_tab_person_count);

        // One listener serves both tabs: the chat tab id selects chat, and any other view selects
        // members.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.live_tab_chat) {
                    refreshTab(ChatAdpter.TYPE_CHAT);
                } else {
                    refreshTab(ChatAdpter.TYPE_PERSON);
                }
            }
        };

        mTabChat.setOnClickListener(l);
        mTabPerson.setOnClickListener(l);

        // The load-more view is also the footer row of the member list.
        mChatAdpter.setFooterView(mPersonLoadMoreView);
    }

    protected void refreshTab(int type) {
        // Clicking the tab already shown does nothing, and does not send the room-state request
        // either.
        if (mCurrentTab != type) {
            mCurrentTab = type;
            if (mCurrentTab == ChatAdpter.TYPE_CHAT) {
                mTabChat.setChecked(true);
                mTabChatImage.setChecked(true);
                mTabPerson.setChecked(false);
                mTabPersonImage.setChecked(false);
                mTabPersonCount.setChecked(false);

                mChatAdpter.setType(ChatAdpter.TYPE_CHAT);
                mChatAdpter.setChatList(mChatList);
                // Clearing is needed because fillPersonData appends; without it, reloading members
                // on the next visit would list each one twice.
                mPersonList.clear();
                mChatAdpter.setPersonList(null);
                mPersonLoadMoreView.reset();
                mChatAdpter.notifyDataSetChanged();
            } else {
                mTabChat.setChecked(false);
                mTabChatImage.setChecked(false);
                mTabPerson.setChecked(true);
                mTabPersonImage.setChecked(true);
                mTabPersonCount.setChecked(true);

                mChatAdpter.setType(ChatAdpter.TYPE_PERSON);
                // Member mode is shown before onLoading begins fetching, so the footer row is
                // already in the list while the first page loads.
                mChatAdpter.notifyDataSetChanged();
                mPersonLoadMoreView.onLoading();

            }

            actionRequestRoomIsLive();
        }
    }

    @Override
    protected void updateUserCount(IsLiveModel isLiveModel) {
        super.updateUserCount(isLiveModel);
        // Concatenating with an empty string makes a String; passing the int straight to setText
        // would make Android read it as a string resource id.
        mTabPersonCount.setText("" + mUserCount);
    }

    @Override
    public void actionFullscreen() {
        super.actionFullscreen();
    }

    @Override
    public void actionFullscreenExit() {
        super.actionFullscreenExit();
    }

}
