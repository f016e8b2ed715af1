/*
 * Platform DialogFragment with the same activity and visibility-flag handling as the other base
 * fragments, plus a helper that sizes the dialog window to the screen minus the status bar and
 * shrinks it on tablets.
 */
package com.zenverio.tahiti.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Utils;

public class CommonBaseDialogAppFragment extends DialogFragment implements IActual {
    public Activity mActivity;
    boolean mIsActualVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * Needs the dialog to exist, since it goes through getDialog().getWindow(); e.g. a 1000×1800
     * tablet screen with a 50px status bar gives 600 wide and (1800−50)×0.76 = 1330 tall.
     */
    protected void withAutoWidthAndHeight() {
        int width = com.zenverio.tahiti.util.Utils.getScreenWidth(getActivity());
        int height = com.zenverio.tahiti.util.Utils.getScreenHeigth(getActivity()) - com.zenverio
                .tahiti.util.Utils.getStatusBarHeight(App.context);

        if (com.zenverio.tahiti.util.Utils.isTablet(getActivity())) {
            width = (int) (width * 0.6f);
            height = (int) (height * 0.76f);
        }

        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
    }
}
