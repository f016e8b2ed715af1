/*
 * Score-playback settings panel that connects on-screen controls to the shared ScorePlayer
 * singleton. onCreate fetches the player. onCreateView inflates and injects the views and wires
 * listeners for speed, the sustain pedal, auto-shutdown and four switches. notifyCocosLoadFinished
 * later restores the saved switch states and fills the per-track volume grid. Each user change
 * goes to the player and, for most controls, to LogManager.stat or StatisticsUtil.
 */
package com.zenverio.tahiti.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.track.StatisticsUtil;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.MidiUtils;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.widget.WrapGridView;
import com.soltevo.musiccore.app.ScorePlayer;

import java.util.HashMap;

public final class BasicScoreSettingFragment extends Fragment implements
        CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.staff_speed_seek_bar)
    SeekBar mSpeedSeekBar;

    @InjectView(R.id.current_progress)
    TextView mCurrentSpeedView;

    @InjectView(R.id.track_grid_view)
    WrapGridView mTrackGridView;

    @InjectView(R.id.fingering_check_box)
    SwitchCompat mFingeringSwitch;

    @InjectView(R.id.precise_mode_check_box)
    SwitchCompat mPreciseModeSwitch;

    @InjectView(R.id.keyboard_check_box)
    SwitchCompat mKeyboardSwitch;

    @InjectView(R.id.staff_slide_page_with_pedal)
    SwitchCompat mSlidePageCheckBox;

    @InjectView(R.id.staff_sustain_pedal_spinner)
    Spinner mSustainPedalSpinner;

    @InjectView(R.id.auto_shutdown_time_spinner)
    Spinner mAutoShutdownTimeSpinner;

    /**
     * Fetched in onCreate, which runs before onCreateView, so the spinner setup at the end of
     * onCreateView can already read the sustain pedal mode from it.
     */
    private ScorePlayer mMusicScorePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMusicScorePlayer = ScorePlayer.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_basic_score_setting, container, false);

        // This must come before the listener setup below, which dereferences the injected fields.
        ButterKnife.inject(this, view);

        // One listener serves all four switches; onCheckedChanged tells them apart by view id.
        mFingeringSwitch.setOnCheckedChangeListener(this);
        mPreciseModeSwitch.setOnCheckedChangeListener(this);
        mKeyboardSwitch.setOnCheckedChangeListener(this);
        mSlidePageCheckBox.setOnCheckedChangeListener(this);

        final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress divided by 10, with a floor of 1; for example, 12 shows
                // 1.2 and 0 shows 0.1.
                progress = (progress < 1) ? 1 : progress;
                mCurrentSpeedView.setText(String.valueOf((float) progress / 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mMusicScorePlayer != null) {
                    // The speed goes to the player only when a drag ends, not on every step; for
                    // example, progress 15 becomes 1.5.
                    float speed = seekBar.getProgress() / 10.0f;
                    Log.d("cocos", "onStopTrackingTouch: speed:" + speed);
                    mMusicScorePlayer.setSpeed(speed);
                }
            }
        };

        mSpeedSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every id other than slower steps up, which covers faster, the only other view
                // this listener is attached to. SeekBar clamps the new value to its range.
                switch (v.getId()) {
                    case R.id.slower:
                        mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() - 1);
                        break;
                    default: // case R.id.faster
                        mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() + 1);
                        break;
                }
                // setProgress fires onProgressChanged, which updates the label, but not
                // onStopTrackingTouch, so it is called here to push the new speed to the player.
                seekBarChangeListener.onStopTrackingTouch(mSpeedSeekBar);
            }
        };

        view.findViewById(R.id.slower).setOnClickListener(clickListener);
        view.findViewById(R.id.faster).setOnClickListener(clickListener);


        String[] onOffOptions = getResources().getStringArray(
                R.array.staff_setting_sustain_pedal_options);
        mSustainPedalSpinner.setAdapter(new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item_simple, onOffOptions));
        // The player's mode is used directly as a list position, so its values must index into the
        // sustain pedal options array.
        mSustainPedalSpinner.setSelection(mMusicScorePlayer.getSustainPedalOpenMode());
        mSustainPedalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mMusicScorePlayer != null) {
                    mMusicScorePlayer.setSustainPedalOpenMode(position);
                    // The chosen position is logged as the value for score_sustain_pedal.
                    LogManager.stat(LogType.score_sustain_pedal, position);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        String[] shutdownTimeStrings = getResources().getStringArray(
                R.array.automatic_shutdown_time);
        mAutoShutdownTimeSpinner.setAdapter(new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item_simple, shutdownTimeStrings));
        // The spinner starts at position 1 each time the view is created. The selected position,
        // cast to a byte, is what MidiUtils.setAutoShutdownTime receives.
        mAutoShutdownTimeSpinner.setSelection(1);
        mAutoShutdownTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MidiUtils.setAutoShutdownTime((byte) position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every case forwards the choice to the player and logs 1 for on or 0 for off under its
        // LogType code. The keyboard and slide-page cases also store the choice in SettingManager,
        // and all cases but slide-page also send a StatisticsUtil event.
        int id = buttonView.getId();
        switch (id) {
            case R.id.keyboard_check_box:
                SettingManager.getInstance().setKeyboardSetting(isChecked);
                mMusicScorePlayer.setKeyboardVisible(isChecked);
                StatisticsUtil.onEvent("SCORE_SETTINGS_KEYBOARD");
                LogManager.stat(LogType.score_keyboard, isChecked? 1: 0);
                break;
            case R.id.fingering_check_box:
                mMusicScorePlayer.enableFingeringGuide(isChecked);
                StatisticsUtil.onEvent("SCORE_SETTINGS_VOICEGUIDE");
                LogManager.stat(LogType.score_finger, isChecked? 1: 0);
                break;
            case R.id.precise_mode_check_box:
                mMusicScorePlayer.enablePreciseMode(isChecked);
                StatisticsUtil.onEvent("SCORE_SETTINGS_STRICTMATCH");
                LogManager.stat(LogType.score_accurate, isChecked? 1: 0);
                break;
            case R.id.staff_slide_page_with_pedal:
                SettingManager.getInstance().setSlidePageWithPedal(isChecked);
                mMusicScorePlayer.enableSlidePageWithPedal(isChecked);
                LogManager.stat(LogType.score_page_slide, isChecked? 1: 0);
                break;
            default:
                break;
        }
    }

    /**
     * Must run after onCreateView, since it uses the injected views. setChecked fires
     * onCheckedChanged whenever the stored state differs from the switch's current one, so
     * restoring a setting here also pushes it to the player and logs it.
     */
    public void notifyCocosLoadFinished() {
        mMusicScorePlayer.initSetting();
        SettingManager sm = SettingManager.getInstance();
        mFingeringSwitch.setChecked(sm.getFingeringSetting());
        mPreciseModeSwitch.setChecked(sm.getPreciseModeSetting());
        mKeyboardSwitch.setChecked(sm.getKeyboardSetting());
        mSlidePageCheckBox.setChecked(sm.getSlidePageWithPedal());
        // The speed is read and shown before nativeSetSpeed(1.0f), so the label shows the value
        // from before that call.
        float speed = mMusicScorePlayer.getSpeed();
        mCurrentSpeedView.setText(String.valueOf(speed));
        mMusicScorePlayer.nativeSetSpeed(1.0f);
        Log.d("Score", "notifyCocosLoadFinished: " + speed);
        // The adapter reads the track count in its constructor, so it reflects the tracks the
        // player reports at this moment.
        TrackAudioAdapter trackAudioAdapter = new TrackAudioAdapter(getActivity());
        mTrackGridView.setAdapter(trackAudioAdapter);
    }

    /**
     * Static, so it holds no reference to the fragment. One instance is the seek bar listener for
     * every row and tells the rows apart by the row index stored as each seek bar's tag.
     */
    private static final class TrackAudioAdapter extends BaseAdapter implements
            SeekBar.OnSeekBarChangeListener {

        private LayoutInflater mLayoutInflater;
        private int mTrackSize;
        private Context mContext;
        private ScorePlayer mMusicScorePlayer;

        public TrackAudioAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mMusicScorePlayer = ScorePlayer.getInstance();
            mTrackSize = mMusicScorePlayer.getTrackSize();
        }

        @Override
        public int getCount() {
            return mTrackSize;
        }

        @Override
        public Float getItem(int i) {
            // Rows are 0-based while the player's tracks start at 1, so row 0 is track 1.
            return mMusicScorePlayer.getTrackVolume(i + 1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, which the
            // SuppressLint annotation allows. Each row's seek bar is therefore fresh and has no
            // listener yet.
            View view = mLayoutInflater.inflate(R.layout.list_item_audio_track, parent, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_bar);

            final String titleString = mContext.getString(R.string.audio_track) + (i + 1);
            float volume = getItem(i);
            // Volume is scaled by 10 and truncated; for example, 0.85 becomes progress 8. This
            // happens before the listener is attached, so filling a row does not call
            // setTrackVolume.
            seekBar.setProgress((int) (volume * 10));
            title.setText(titleString);
            seekBar.setTag(i);
            seekBar.setOnSeekBarChangeListener(this);
            return view;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Sends the volume on every change during a drag; for example, progress 7 sets the
            // row's track to 0.7.
            if (mMusicScorePlayer != null) {
                int track = (Integer) seekBar.getTag();
                float volume = progress / 10.0f;
                mMusicScorePlayer.setTrackVolume(track + 1, volume);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int track = (Integer) seekBar.getTag();
            if (mMusicScorePlayer != null) {
                float volume = seekBar.getProgress() / 10.0f;
                mMusicScorePlayer.setTrackVolume(track + 1, volume);
                // The volume is read back from the player after it is set, so the statistic
                // records what the player holds; for example, row 1 at progress 5 logs under key
                // "2".
                volume = mMusicScorePlayer.getTrackVolume(track + 1);
                HashMap<String, String> mapValue = new HashMap<>();
                mapValue.put("" + (track + 1), "" + volume);
                StatisticsUtil.onEvent("SCORE_SETTINGS_TRACKVOLUME", mapValue);
            }
        }

    }
}
