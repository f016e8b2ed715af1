/*
 * Shows a UserProfileFragment built for the Account carried in the starting intent, placed into
 * the layout's content_frame container.
 */
package com.zenverio.tahiti.activity;

import android.os.Bundle;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.fragment.UserProfileFragment;
import com.zenverio.tahiti.util.StartActivityUtils;

public class ProfileActivity extends OrientationFragmentActivity {

  UserProfileFragment mProfileFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Account account = StartActivityUtils.getAccount(getIntent());
    setContentView(R.layout.content_frame);
    mProfileFragment = UserProfileFragment.getInstance(account);
    // Runs on every onCreate, including recreation, so a new fragment replaces any instance
    // restored into the container.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.content_frame, mProfileFragment)
        .commit();
  }
}
