/*
 * Shows a loading screen while a song file downloads, and only then starts ScoreActivity. onCreate
 * starts a DownloadAsyncTask for the song's URL and a 3000 IncrementTimer together. Each path sets
 * its own flag when done: mIsTimePrepared from onFinish, mIsDataPrepared from onPostExecute.
 * Whichever finishes second triggers the launch. Leaving the screen in any way runs finish, which
 * cancels both the task and the timer.
 */
package com.zenverio.tahiti.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.mylibrary.widget.IncrementTimer;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.song.model.Song;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.download.AbstractDownloadAsyncTask;
import com.zenverio.tahiti.download.LocalFileManager;
import com.zenverio.tahiti.util.Utils;

import java.io.File;
import java.util.Random;

/**
 * Make sure the song is downloaded before {@link com.zenverio.tahiti.activity.ScoreActivity}
 */
public final class LoadingSongActivity extends Activity implements IncrementTimer.OnTickListener {

    @InjectView(R.id.progressBar)
    public ProgressBar mProgressBar;
    @InjectView(R.id.image)
    ImageView mImageView;
    @InjectView(R.id.title)
    TextView mTitleView;
    @InjectView(R.id.progress)
    TextView mProgressView;

    private IncrementTimer mIncrementTimer;

    private DownloadAsyncTask mDownloadAsyncTask;
    private Song mSong;

    /**
     * Both flags start false and are only ever set to true; launch needs both.
     */
    private boolean mIsTimePrepared;
    private boolean mIsDataPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_song);
        ButterKnife.inject(this);

        // The "song" extra is required: mSong.url is read on the next step with no null check.
        mSong = (Song) getIntent().getParcelableExtra("song");

        mDownloadAsyncTask = new DownloadAsyncTask();
        mDownloadAsyncTask.executeInParallel(mSong.url);

        mIncrementTimer = new IncrementTimer(3000, 20, this);
        mIncrementTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each onStart, so a new random image and title may be chosen whenever the screen
        // becomes visible again.
        setRandomImageAndText();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Going to the background ends the loading screen, which through finish also stops the
        // download and the timer.
        finish();
    }

    public void launchActivityAfterFinishDownload() {
        if (mIsTimePrepared && mIsDataPrepared) {
            // Reuses the incoming intent with ScoreActivity as its class, so its other extras
            // carry over. The song is put back in after mSong.path has been filled in.
            Intent intent = getIntent();
            intent.setClass(this, ScoreActivity.class);
            intent.putExtra("song", mSong);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        mDownloadAsyncTask.cancel(true);

        mIncrementTimer.cancel();

        super.finish();

        // Passing 0 for both animations disables the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // The home item finishes the screen and is then still passed to super.
        return super.onOptionsItemSelected(item);
    }

    private void setRandomImageAndText() {
        // Both resource arrays must hold at least four entries, since the random index runs from 0
        // to 3 into each.
        int length = 4;
        int randomNum = new Random().nextInt(length);
        int[] drawableIdsArray = Utils.getDrawableIdsArray(this, R.array.loading_song_drawables);

        String[] titles = getResources().getStringArray(R.array.loading_song_text);

        mImageView.setImageResource(drawableIdsArray[randomNum]);
        mTitleView.setText(titles[randomNum]);
    }

    @Override
    public void onTick(long millisPassed) {
        final long total = 3000;
        // Multiplying before dividing keeps precision: at 1500 ms passed, 100 * 1500 / 3000 = 50,
        // shown as "50%". Dividing first would give 0 for every value under 3000. The total is the
        // same 3000 that onCreate passes to the timer.
        int progress = (int) (100 * millisPassed / total);
        mProgressBar.setProgress(progress);

        mProgressView.setText(String.format("%s%%", String.valueOf(progress)));
    }

    @Override
    public void onFinish() {
        mIsTimePrepared = true;
        launchActivityAfterFinishDownload();
    }

    private final class DownloadAsyncTask extends AbstractDownloadAsyncTask {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty result is taken as a failed download. With no network it shows the network
            // toast, and otherwise the download_fail toast. Both close the screen without
            // launching.
            if ("".equals(result)) {
                if (!Utils.isNetworkConnected(App.context)) {
                    Utils.toastNetworkNotAvailable(App.context);
                    LoadingSongActivity.this.finish();
                } else {
                    LoadingSongActivity.this.finish();
                    Utils.toastMessage(R.string.download_fail);
                }
            } else {
                Log.d("LoadingSong", "onPostExecute path:" + result + " song id:" + mSong.id);
                // The local path is stored on the song before launching, so ScoreActivity receives
                // it inside the "song" extra.
                mSong.path = result;
                mIsDataPrepared = true;
                launchActivityAfterFinishDownload();
            }
        }

        @Override
        public File getDestinationFile() {
            // The file location comes from the song id, not from its URL.
            return LocalFileManager.getSongFile(App.context, mSong.id);
        }
    }
}
