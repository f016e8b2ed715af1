/*
 * Support-library twin of the platform dialog base: keeps the FragmentActivity from onCreate,
 * stores the flag handed to setActualVisibleToUserHint, and can size the dialog window from screen
 * metrics.
 */
package com.zenverio.tahiti.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.util.Utils;

/**
 * Fragment提供了setActualVisibleToUserHint和getActualVisibbleToUserHint
 */
public class CommonBaseDialogFragment extends DialogFragment implements IActual {
    public FragmentActivity mActivity;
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
     * Height is screen height minus status bar; on tablets both are scaled, e.g. 1200 wide becomes
     * 720 and 1600−60 = 1540 tall becomes (int) 1170.4 = 1170.
     */
    protected void withAutoWidthAndHeight() {
        int width = com.zenverio.tahiti.util.Utils.getScreenWidth(getActivity());
        int height = com.zenverio.tahiti.util.Utils.getScreenHeigth(getActivity()) - com.zenverio
                .tahiti.util.Utils.getStatusBarHeight(App.context);

        if (com.zenverio.tahiti.util.Utils.isTablet(getActivity())) {
            width = (int) (width * 0.6f);
            height = (int) (height * 0.76f);
        }

        // The dialog must already exist here; before it is created getDialog() gives null.
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
    }
}
