/*
 * Hosts a PracticeFragment inside activity_free_practice and handles that layout's search, back
 * and history clicks. The search and history handlers each log a LogManager stat after acting.
 */
package com.zenverio.tahiti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.fragment.PracticeFragment;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.widget.SongHistoryView;

public class FreePracticeActivity extends OrientationFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_practice);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new PracticeFragment())
                .commit();
    }

    /**
     * Opens SearchActivity on top of this screen; this activity stays on the back stack.
     */
    public void onSearchClick(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);

        LogManager.stat(LogType.practice_click_search);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onHistoryClick(View view) {
        // The history list drops down anchored to the view that was tapped.
        new SongHistoryView(this).showAsDropDown(view);

        LogManager.stat(LogType.practice_click_history);
    }
}
