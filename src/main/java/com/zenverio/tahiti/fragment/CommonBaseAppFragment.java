/*
 * Platform fragment that keeps the activity captured in onCreate and a visibility flag that only
 * setActualVisibleToUserHint changes; that method ignores its Bundle argument.
 */
package com.zenverio.tahiti.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public class CommonBaseAppFragment extends Fragment implements IActual {
    public Activity mActivity;
    boolean mIsActualVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null until onCreate has run.
        mActivity = getActivity();
    }

    @Override
    public void setActualVisibleToUserHint(boolean isVisibleToUser, Bundle params) {
        mIsActualVisible = isVisibleToUser;
    }

    @Override
    public boolean getActualVisibbleToUserHint() {
        return mIsActualVisible;
    }

}
