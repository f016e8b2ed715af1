/*
 * Support-library fragment that keeps the activity captured in onCreate and a visibility flag set
 * only through setActualVisibleToUserHint, whose Bundle argument is ignored.
 */
package com.zenverio.tahiti.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class CommonBaseFragment extends Fragment implements IActual {
    public Activity mActivity;
    boolean mIsActualVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate has run.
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
