/*
 * Backs the live room's single list with one of two data sets, chosen by mType: chat messages, or
 * room members followed by one footer row. Callers set the lists and the type through the setters,
 * then call notifyDataSetChanged themselves, because none of the setters does. Rows are inflated
 * from R.layout.chat or R.layout.live_person. A recycled view is reused only when its class
 * matches the row kind, because the same list view hands back views from either mode.
 */
package com.zenverio.tahiti.activity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.model.ChatEntity;
import com.zenverio.tahiti.model.MyChatEntity;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

class ChatAdpter extends BaseAdapter {

    public static final int TYPE_CHAT = 10;

    public static final int TYPE_PERSON = 20;

    /**
     * Public so that LivePadActivity can read the current mode directly; a value other than the
     * two TYPE constants makes getCount return 0 and getView return null.
     */
    public int mType = TYPE_CHAT;

    Context mContext;

    private List<ChatEntity> mChatList;

    private List<Account> mPersonList;

    /**
     * Supplied by the activity and returned as the extra last row in member mode.
     */
    private View mFooterView;

    public ChatAdpter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (TYPE_CHAT == mType) {
            if (!Utils.isCollectionEmpty(mChatList)) {
                count = mChatList.size();
            }
        } else if (TYPE_PERSON == mType) {
            // Member mode always reserves one row for the footer: an empty list gives 1, and a
            // list of 3 gives 4 (rows 0–2 are members, row 3 is the footer).
            if (Utils.isCollectionEmpty(mPersonList)) {
                count = 1;
            } else {
                count = mPersonList.size() + 1;
            }
        }
        return count;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public void setChatList(List<ChatEntity> chatList) {
        this.mChatList = chatList;
    }

    public void setPersonList(List<Account> personList) {
        this.mPersonList = personList;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public Object getItem(int position) {
        // Indexes straight into the active list; member-mode callers check the position against
        // the list size first, because the footer position has no account.
        if (TYPE_CHAT == mType) {
            return mChatList.get(position);
        } else if (TYPE_PERSON == mType) {
            return mPersonList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View storeView, ViewGroup parent) {

        View retView = null;

        if (TYPE_CHAT == mType) {
            // A recycled view is reused only if it is a RelativeLayout, the class chat rows are
            // expected to have; any other view is replaced by a freshly inflated chat row.
            if (storeView == null || !(storeView instanceof RelativeLayout)) {
                storeView = LayoutInflater.from(mContext).inflate(R.layout.chat, null);
            }

            ChatEntity chatEntity = mChatList.get(position);

            TextView mTextViewMsg = (TextView) storeView.findViewById(R.id.textview_msg);
            TextView mTextViewNickName = (TextView) storeView.findViewById(R.id.textview_nickname);
            ImageView imageViewAvatar = (ImageView) storeView.findViewById(R.id.avatar);
            MyChatEntity myChatEntity = chatEntity.getMyChatEntity();

            mTextViewNickName.setText(myChatEntity.getName());
            mTextViewMsg.setText(myChatEntity.getContent());
            // Each message carries its own text colour as an int.
            mTextViewMsg.setTextColor(myChatEntity.getIntColor());
            Pic.url(App.context, myChatEntity.getPic())
                    .placeholder(R.drawable.placeholder_avatar)
                    .into(imageViewAvatar);

            retView = storeView;

        } else if (TYPE_PERSON == mType) {

            // Row 0 of an empty list, and the extra row past the last member, both return the
            // shared footer view instead of a member row.
            if (Utils.isCollectionEmpty(mPersonList)) {
                retView = mFooterView;
            } else if (position >= mPersonList.size()) {
                retView = mFooterView;
            } else {

                Account account = mPersonList.get(position);

                // Member rows are checked for FrameLayout in the same way before reuse.
                if (storeView == null || !(storeView instanceof FrameLayout)) {
                    storeView = LayoutInflater.from(mContext).inflate(R.layout.live_person, null);
                }

                ImageView imageViewAvatar = (ImageView) storeView.findViewById(R.id.avatar);
                TextView mTextViewNickName = (TextView) storeView.findViewById(R.id.textview_nickname);
                TextView mTextViewLevel = (TextView) storeView.findViewById(R.id.level);

                mTextViewNickName.setText(account.getShowName());
                mTextViewLevel.setText(account.getLevelMsg());

                // Member avatars load without a placeholder, unlike chat avatars.
                Pic.urlNoPlaceHolder(App.context, account.getAvatar())
                        .into(imageViewAvatar);

                retView = storeView;
            }

        }
        return retView;
    }

}
