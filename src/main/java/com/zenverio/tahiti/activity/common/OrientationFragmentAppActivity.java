/*
 * Base activity on CommonBaseActivity that applies OrientationHelper's tablet-or-phone orientation
 * lock right after the parent onCreate.
 */
package com.zenverio.tahiti.activity.common;

import android.os.Bundle;

public class OrientationFragmentAppActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OrientationHelper.adjustScreenOrientation(this);
    }

}
