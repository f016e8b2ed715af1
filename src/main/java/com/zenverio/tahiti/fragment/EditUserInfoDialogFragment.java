/*
 * Shows a dialog for editing the signed-in user's profile and, in a second panel, changing the
 * password. onCreateView inflates and binds the layout. onViewCreated builds the birthday picker
 * and gender spinner, then calls fillInfo to load the account object. The picker, spinner and Done
 * button change that object, and Done sends it through AccountManager.fillUserInfo. Both panels
 * share one dialog, and actionModifyPassword and actionBackPassword swap which one is visible.
 */
package com.zenverio.tahiti.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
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
import com.zenverio.tahiti.api.RestCallbackUser;
import com.zenverio.tahiti.api.RestClientUser;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.account.AccountManager;
import com.zenverio.tahiti.api.account.model.Account;
import com.zenverio.tahiti.app.App;
import com.zenverio.tahiti.event.EventRefreshUser;
import com.zenverio.tahiti.util.AvatarUtils;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.Pic;
import com.zenverio.tahiti.util.Utils;

import java.util.Calendar;
import java.util.Date;

public class EditUserInfoDialogFragment extends CommonBaseDialogFragment {

    @InjectView(R.id.tv_birthday)
    TextView mBirthdayView;
    @InjectView(R.id.sp_gender)
    Spinner mGenderView;
    @InjectView(R.id.avatar)
    ImageView mAvatarView;
    @InjectView(R.id.et_nickname)
    EditText mNickNameView;
    @InjectView(R.id.et_occupation)
    EditText mOccupationView;
    /**
     * Index 0 is a prompt, and indexes 1 and 2 match the gender codes stored in the account, so a
     * stored code doubles as the spinner position.
     */
    private String[] mGenders = {"请选择", "男", "女"};
    @InjectView(R.id.user_frame)
    View mUserFrame;
    @InjectView(R.id.modify_password_frame)
    View mPasswordFrame;
    @InjectView(R.id.et_password_new)
    EditText mPasswordNewView;
    @InjectView(R.id.et_password_old)
    EditText mPasswordOldView;
    @InjectView(R.id.et_password_re)
    EditText mPasswordReView;
    private TimePickerView pwTime;
    private View view;
    /**
     * Account copy loaded by fillInfo; edits land here and are only sent when Done is pressed.
     */
    private Account mAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Posted on every close through actionBack, whether or not anything was saved, so subscribers
     * reload the user.
     */
    public void onEditUserInfoFinish() {
        EventUtils.getInstance().post(new EventRefreshUser());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_user, container, false);
        // Binding has to happen here because onViewCreated and fillInfo use the injected fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps cannot dismiss the dialog, so the back button's actionBack
        // and the refresh event it posts are the only way out.
        setCancelable(false);
        pwTime = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // Years run from 1900 to the current year, so a birthday cannot fall in a future year.
        pwTime.setRange(1900, currentYear);
        pwTime.setCyclic(true);
        pwTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mBirthdayView.setText(Utils.getTime(date));
                // Stored as epoch milliseconds; the value is only saved when Done is pressed.
                mAccount.birth = date.getTime();
            }
        });
        ArrayAdapter<String> ad = new ArrayAdapter<>(mActivity, R.layout.drop_down_item_right_black, mGenders);
        ad.setDropDownViewResource(R.layout.drop_down_item_center);
        mGenderView.setAdapter(ad);
        mGenderView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and leaves the previous gender in place; positions 1
                // and 2 write the codes "1" and "2".
                switch (position) {
                    case 1:
                        mAccount.gender = "1";
                        break;
                    case 2:
                        mAccount.gender = "2";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs last so the picker and the adapter exist before fillInfo sets their values.
        fillInfo();
    }

    private void fillInfo() {
        if (AccountManager.hasLogin()) {
            mAccount = AccountManager.accessAccount();
            Pic.url(mActivity, mAccount.getAvatar()).placeholder(R.drawable.placeholder_avatar_new).into(mAvatarView);
            // The gender code is parsed and used as the spinner index, so "2" selects the third
            // entry; false skips the selection animation.
            int genderIndex = Integer.parseInt(mAccount.gender);
            mGenderView.setSelection(genderIndex, false);
            if (!TextUtils.isEmpty(mAccount.nickname)) {
                mNickNameView.setText(mAccount.nickname);
                setEditTextSelection(mNickNameView);
            }
            long birth = mAccount.birth;
            // A birth of 0 means none is set, so the label keeps its layout text. The picker below
            // is still set to that value, which starts it at the epoch.
            if (0 != birth) {
                mBirthdayView.setText(Utils.getTime(new Date(birth)));
            }
            pwTime.setTime(new Date(mAccount.birth));
            String occupation = mAccount.occupation;
            if (!TextUtils.isEmpty(occupation)) {
                // The stored occupation may hold HTML. fromHtml reduces it to plain text, and that
                // plain text is what Done stores back.
                Spanned spanned = Html.fromHtml(occupation);
                occupation = spanned.toString();
                mOccupationView.setText(occupation);
                setEditTextSelection(mOccupationView);
            }
        }
    }

    @OnClick(R.id.ll_birthday)
    public void actionBirthday() {
        pwTime.show();
    }

    @OnClick(R.id.avatar)
    public void actionAvatar() {
        if (AccountManager.hasLogin()) {
            AvatarUtils.selectAvatar(this);
        }
    }

    @OnClick(R.id.bt_finish)
    public void actionFinish() {
        // Trimmed blank fields are skipped, so an emptied nickname or occupation keeps its old
        // value instead of being cleared.
        String nickname = mNickNameView.getText().toString().trim();
        if (!TextUtils.isEmpty(nickname)) {
            mAccount.nickname = nickname;
        }
        String occupation = mOccupationView.getText().toString().trim();
        if (!TextUtils.isEmpty(occupation)) {
            mAccount.occupation = occupation;
        }
        // On success the dialog closes through actionBack; on failure nothing happens and the
        // dialog stays open.
        AccountManager.fillUserInfo(mAccount, new SimpleCallback() {
            @Override
            public void onSuccess() {
                actionBack();
            }

            @Override
            public void onFailure(MetaCode code) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        withAutoWidthAndHeight();
    }


    @OnClick(R.id.it_modify_password)
    public void actionModifyPassword() {
        mUserFrame.setVisibility(View.GONE);
        mPasswordFrame.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ll_password_old)
    public void actionForcusOld() {
        mPasswordOldView.requestFocus();
        Utils.showInputMethod(mActivity);
    }

    @OnClick(R.id.ll_password_new)
    public void actionForcusNew() {
        mPasswordNewView.requestFocus();
        Utils.showInputMethod(mActivity);
    }

    @OnClick(R.id.ll_password_re)
    public void actionForcusRe() {
        mPasswordReView.requestFocus();
        Utils.showInputMethod(mActivity);
    }


    @OnClick(R.id.bt_finish_password)
    public void actionFinishPassword() {
        String oldpassword = mPasswordOldView.getText().toString().trim();
        String newpassword = mPasswordNewView.getText().toString().trim();
        String repassword = mPasswordReView.getText().toString().trim();
        // The non-short-circuit | evaluates all three checks and gives the same result as ||. The
        // checks run in order. A matching 5-character new password passes the first two and fails
        // only at the length test; 6 to 20 characters after trimming pass.
        if (TextUtils.isEmpty(oldpassword) | TextUtils.isEmpty(newpassword) | TextUtils.isEmpty(repassword)) {
            Utils.toastMessage(R.string.information_industry);
        } else if (!newpassword.equals(repassword)) {
            Utils.toastMessage(R.string.re_password_err);
        } else if (newpassword.length() < 6) {
            Utils.toastMessage(R.string.err_password_too_short);
        } else if (newpassword.length() > 20) {
            Utils.toastMessage(R.string.err_password_too_long);
        } else {
            // The request sends the account ticket from AccountManager, then the new password
            // before the old one.
            RestClientUser.getClient().getAccountService().requestModifyPassword(
                    AccountManager.ticket, newpassword, oldpassword, new RestCallbackUser<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            Utils.toastMessage(R.string.success_modify_password);
                            // Success returns to the profile panel, and the password fields keep
                            // their text; failure shows nothing.
                            actionBackPassword();
                        }

                        @Override
                        public void onFailure(MetaCode code) {

                        }
                    });
        }
    }

    @OnClick(R.id.back_password)
    public void actionBackPassword() {
        mUserFrame.setVisibility(View.VISIBLE);
        mPasswordFrame.setVisibility(View.GONE);
    }

    @OnClick(R.id.back)
    public void actionBack() {
        onEditUserInfoFinish();
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to AvatarUtils, which supplies the picked bitmap through this
        // callback.
        AvatarUtils.onSelectAvatarResult(this, requestCode, resultCode, data, new AvatarUtils.BitmapCallBack() {
            @Override
            public void onCallBack(final Bitmap bitmap) {
                // Both upload callbacks post their view and toast work through runOnUiThread, so
                // these UI calls run on the main thread.
                AccountManager.updateAvatar(bitmap, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reloads from the account after the update, not from the local
                                // bitmap; the copy that Done stores keeps the new avatar.
                                mAccount.avatar = AccountManager.accessAccount().avatar;
                                Pic.url(App.context, AccountManager.accessAccount().getAvatar()).into(mAvatarView);
                            }
                        });

                    }

                    @Override
                    public void onFailure(MetaCode code) {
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
     * Moves the cursor to the end of the text, so "abc" gets the cursor at 3; text that is not
     * Spannable is left alone.
     */
    private void setEditTextSelection(EditText et) {
        CharSequence text = et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
}
