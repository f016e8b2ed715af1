/*
 * Base fragment activity that, once the parent onCreate has run, locks screen orientation through
 * OrientationHelper.
 */
package com.zenverio.tahiti.activity.common;

import android.os.Bundle;

public class OrientationFragmentActivity extends CommonBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OrientationHelper.adjustScreenOrientation(this);
    }

}
