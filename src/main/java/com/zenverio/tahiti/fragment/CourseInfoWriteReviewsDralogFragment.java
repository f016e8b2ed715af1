/*
 * Dialog for writing a course review with a star rating and a text body, whose submitting is left
 * to a subclass. actionSubmit reads both inputs, fills in a default score, checks the text, and
 * only then calls the abstract submit with itself. onResume sets the window width each time the
 * dialog comes to the front. The back button only dismisses the dialog.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.util.Utils;

public abstract class CourseInfoWriteReviewsDralogFragment extends CommonBaseDialogFragment {
    @InjectView(R.id.rating_bar)
    RatingBar mRatingBar;

    @InjectView(R.id.content)
    EditText mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog without a title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_reviews, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window takes the full screen width on phones and 60% of it on tablets, so a
        // 1000-pixel-wide tablet gives 600; the height always wraps the content.
        int width = Utils.getScreenWidth(getActivity());
        int heigth = Utils.getScreenHeigth(getActivity());
        float heightRatio = 0.76f;
        if (Utils.isTablet(getActivity())) {
            width = (int) (width * 0.6f);
            heigth = (int) (heigth * heightRatio);
        }
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.submit)
    public void actionSubmit() {
        float score = mRatingBar.getRating();
        final String content = mContentView.getText().toString().trim();

        // An unrated review counts as full marks
        if (score == 0) {
            score = 5f;
        }

        // Because content is already trimmed, text made only of spaces counts as empty and
        // submission stops after a toast.
        if (TextUtils.isEmpty(content)) {
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    Utils.toastMessage(R.string.empty_review);
                }
            });
            return;
        } else {
            System.out.println("TextUtils.getTrimmedLength(content) = " + TextUtils.getTrimmedLength(content));
            // The limit is 800 characters after trimming: 800 is accepted and 801 is rejected with
            // a toast.
            if (TextUtils.getTrimmedLength(content) > 800) {
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.toastMessage(R.string.over_length_review);
                    }
                });
                return;
            }
        }

        // The cast drops any fraction, so a rating of 3.5 is sent as 3, and an unrated review
        // arrives as 5.
        submit(content, (int) score, this);
    }

    @OnClick(R.id.back)
    public void actionBack() {
        this.dismiss();
    }

    /**
     * Called only after the text has passed both checks, with a score that is never 0.
     */
    public abstract void submit(String content, int score, CourseInfoWriteReviewsDralogFragment dialog);
}
