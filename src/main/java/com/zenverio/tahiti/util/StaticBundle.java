package com.zenverio.tahiti.util;

import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.utils.model.MsgCount;
import com.zenverio.tahiti.enu.NewType;
import com.zenverio.tahiti.event.EventDotChange;
import com.zenverio.tahiti.event.EventLoginSuccess;
import com.zenverio.tahiti.event.EventLogout;
import com.zenverio.tahiti.event.EventMessageReceive;

public class StaticBundle {

    public static StaticBundle mInstance;

    public int mCommentCount;          //提问数量
    public int mZanCount;              //赞数量
    public int mOtherCount;            // 私信数
    public int mDotCount;              //总体红点数量

    public static StaticBundle getInstance() {
        if (mInstance == null) {
            mInstance = new StaticBundle();
            mInstance.init();
        }
        return mInstance;
    }

    public void init() {
        EventUtils.getInstance().register(this);
    }

    public void onEventMainThread(EventMessageReceive event) {
        getWebRedDot();
    }

    public void onEventMainThread(EventLoginSuccess event) {
        getWebRedDot();
    }

    public void onEventMainThread(EventLogout event) {
        resetRedDot();
    }

    public void getWebRedDot() {
        if (AccountManager.hasLogin()) {
            RestClient.getClient().getUtilsService().getMsgCount(NewType.Zan.value, new RestCallback<MsgCount>() {
                @Override
                public void onSuccess(MsgCount msgCount) {
                    mZanCount = msgCount.count;
                    onDotChange();
                }

                @Override
                public void onFailure(MetaCode code) {

                }
            });
            RestClient.getClient().getUtilsService().getMsgCount(NewType.Comment.value, new RestCallback<MsgCount>() {
                @Override
                public void onSuccess(MsgCount msgCount) {
                    mCommentCount = msgCount.count;
                    onDotChange();
                }

                @Override
                public void onFailure(MetaCode code) {

                }
            });
            RestClient.getClient().getUtilsService().getMsgCount(NewType.AlertCourse.value, new RestCallback<MsgCount>() {
                @Override
                public void onSuccess(MsgCount msgCount) {
                    mOtherCount = msgCount.count;
                    onDotChange();
                }

                @Override
                public void onFailure(MetaCode code) {

                }
            });
        }
    }

    private void onDotChange() {
        countDotCount();
        EventUtils.getInstance().post(new EventDotChange(mDotCount));
    }

    public void clearMessageCount(){
        mOtherCount = 0;
        countDotCount();
        onDotChange();
    }

    public void clearCommentCount() {
        mCommentCount = 0;
        countDotCount();
        onDotChange();
    }

    public void clearZanCount(){
        mZanCount = 0;
        countDotCount();
        onDotChange();
    }

    public int getDotCount(){
        countDotCount();
        return mDotCount;
    }

    public boolean hasNews(){
        countDotCount();
        return mDotCount > 0;
    }

    public void resetRedDot(){
        mCommentCount = 0;
        mZanCount = 0;
        mOtherCount = 0;
        mDotCount = 0;
        onDotChange();
    }

    private void countDotCount(){
        mDotCount = mCommentCount+mZanCount+mOtherCount;
    }


}
