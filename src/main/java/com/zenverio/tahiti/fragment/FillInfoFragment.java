/*
 * Runs the profile completion screen: the user picks an avatar, birth date and gender and enters a
 * nickname, and all of them are written into the Account held in mAccount. onCreateView inflates
 * the layout, builds the date picker and injects the views. onViewCreated then loads the account,
 * wires the gender spinner and pre-fills the views from the stored account. The picker, the
 * spinner and the finish action all change mAccount, so it must be set before any of them fires.
 * Avatar choice comes back through onActivityResult, which uploads the bitmap and reloads the
 * avatar image.
 */
package com.zenverio.tahiti.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.event.EventRefreshUser;
import com.zenverio.tahiti.util.AvatarUtils;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.StartActivityUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.Calendar;
import java.util.Date;

public class FillInfoFragment extends CommonBaseFragment {

    @InjectView(R.id.avatar) ImageView mAvatarView;
    @InjectView(R.id.tv_data) TextView mDataView;
    @InjectView(R.id.sp_gender_view) Spinner mGenderView;
    @InjectView(R.id.et_nickname) EditText mNicknameView;
    private Account mAccount;
    private TimePickerView pwTime;
    private View view;
    /**
     * Index 0 is a placeholder entry, and indices 1 and 2 map to gender codes "1" and "2". The
     * spinner position therefore equals the parsed gender code, and code "0" means no gender was
     * chosen.
     */
    private String[] mGenders = new String[]{"性别", "男", "女"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is stored in the view field as well as returned. The picker is built before
        // injection; its listener touches mDataView and mAccount only when a date is chosen, and
        // by then both are set.
        view = inflater.inflate(R.layout.fragment_fill_info, container, false);
        initTimePicker();
        ButterKnife.inject(this, view);
        return view;
    }

    @OnClick(R.id.avatar)
    public void actionAvatar() {
        // Avatar selection starts only for a logged-in user. The chosen image comes back through
        // onActivityResult.
        if (AccountManager.hasLogin()) {
            AvatarUtils.selectAvatar(this);
        }
    }

    @OnClick(R.id.tv_data)
    public void actionSelectData(){
        // If no picker exists yet, this builds one with the same 1900-to-current-year range and
        // listener as initTimePicker, then shows it. A picked date updates both the label and
        // mAccount.birth, in milliseconds.
        if (pwTime == null) {
            pwTime = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            pwTime.setRange(1900, currentYear);
            pwTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    mDataView.setText(Utils.getTime(date));
                    mAccount.birth = date.getTime();
                }
            });
        }
        pwTime.show();
    }

    /**
     * Builds the date picker once. Its upper year is read from Calendar when the picker is built.
     */
    private void initTimePicker(){
        if (pwTime == null) {
            pwTime = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            pwTime.setRange(1900, currentYear);
            pwTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    mDataView.setText(Utils.getTime(date));
                    mAccount.birth = date.getTime();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mAccount must be set before initGenderView runs, because that method reads
        // mAccount.gender and its listener writes to it.
        mAccount = AccountManager.accessAccount();
        initGenderView();
        fillInfo();
    }

    private void fillInfo() {
        // The views are filled only for a logged-in account; otherwise they keep their layout
        // defaults.
        if (AccountManager.hasLogin()) {
            mAccount = AccountManager.accessAccount();
            Pic.url(mActivity, mAccount.getAvatar())
               .into(mAvatarView);
            if (!TextUtils.isEmpty(mAccount.gender)) {
                // gender must be a numeric string, or Integer.parseInt throws
                // NumberFormatException. For example, "2" selects the third entry; false selects
                // it without animation.
                int genderIndex = Integer.parseInt(mAccount.gender);
                mGenderView.setSelection(genderIndex, false);
            }

            if (!TextUtils.isEmpty(mAccount.nickname)) {
                mNicknameView.setText(mAccount.nickname);
                // Puts the cursor after the pre-filled nickname.
                setEditTextSelection(mNicknameView);
            }
            // The picker is positioned even when birth is 0, which opens it at the epoch; the
            // label is filled only for a non-zero birth.
            pwTime.setTime(new Date(mAccount.birth));
            long birth = mAccount.birth;
            if (0 != birth) {
                mDataView.setText(Utils.getTime(new Date(birth)));
            }
        }
    }

    private void initGenderView() {
        ArrayAdapter<String> ad = new ArrayAdapter<String>(mActivity, R.layout.drop_down_item, mGenders);
        ad.setDropDownViewResource(R.layout.drop_down_item);
        mGenderView.setAdapter(ad);
        mGenderView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 leaves gender unchanged, so the placeholder never overwrites a stored
                // code. Positions 1 and 2 store the matching code string.
                switch (position) {
                    case 1:
                        mAccount.gender = "1";
                        break;
                    case 2:
                        mAccount.gender = "2";
                        break;
                }
            }
        });
        String gender = mAccount.gender;
        if (!TextUtils.isEmpty(gender)) {
            int genderIndex = Integer.parseInt(gender);
            // Uses the same parse-and-select as fillInfo, so a non-numeric gender throws here too.
            mGenderView.setSelection(genderIndex, true);
        }
    }

    @OnClick(R.id.action_finish)
    public void actionFinish() {
        // Checks run in order: nickname, then birth, then gender. The first missing value shows
        // its toast and stops the action. The nickname is trimmed before it is checked, so input
        // made only of spaces counts as empty.
        mAccount.nickname = mNicknameView.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount.nickname)) {
            Utils.toastMessage(R.string.empty_nick_name);
            return;
        }
        if (mAccount.birth == 0) {
            Utils.toastMessage(R.string.empty_birth);
            return;
        }

        // Both the placeholder code "0" and an empty gender count as unset.
        if ("0".equals(mAccount.gender) || TextUtils.isEmpty(mAccount.gender)) {
            Utils.toastMessage(R.string.empty_gender);
            return;
        }

        // Two calls run in sequence: updateUserInfo runs only after fillUserInfo succeeds. Only
        // when AccountManager.completed is then true does the app go to the main screen; otherwise
        // the user is asked to fill in the info again. Both failure callbacks do nothing.
        AccountManager.fillUserInfo(mAccount, new SimpleCallback() {
            @Override
            public void onSuccess() {
                AccountManager.updateUserInfo(new SimpleCallback() {
                                                  @Override
                                                  public void onSuccess() {
                                                      if (AccountManager.completed) {
                                                          // The main screen already shown takes the new profile.
                                                          EventUtils.getInstance().post(new EventRefreshUser());
                                                          StartActivityUtils.forMainActivity(mActivity);
                                                          mActivity.finish();
                                                      } else {
                                                          Utils.toastMessage(R.string.please_fill_info);
                                                      }
                                                  }

                                                  @Override
                                                  public void onFailure(MetaCode code) {
                                                  }
                                              }
                );
            }

            @Override
            public void onFailure(MetaCode code) {

            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        // Going back opens the main screen and closes this host activity without saving anything.
        StartActivityUtils.forMainActivity(mActivity);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AvatarUtils reads the request and result codes and hands back a Bitmap, which is
        // uploaded. Both upload callbacks hop to the UI thread through runOnUiThread because they
        // update a view or show a toast.
        AvatarUtils.onSelectAvatarResult(this, requestCode, resultCode, data, new AvatarUtils.BitmapCallBack() {
            @Override
            public void onCallBack(Bitmap bitmap) {
                AccountManager.updateAvatar(bitmap, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the avatar URL from a freshly accessed account, not from
                                // mAccount, so the uploaded avatar is shown.
                                Pic.url(getActivity(), AccountManager.accessAccount().getAvatar())
                                        .into(mAvatarView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final MetaCode code) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.toastMessage(R.string.update_avatar_faile);
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Only Spannable text can carry a selection. The cursor is placed after the last character;
     * for example, a text of length 5 puts it at index 5.
     */
    private void setEditTextSelection(EditText et) {
        CharSequence text = et.getText();
        if ((text instanceof Spannable)) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

}
