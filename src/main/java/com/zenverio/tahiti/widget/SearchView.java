/*
 * Inflates its layout into itself and wires listeners to the inner EditText and clear button. The
 * two outside listeners are optional and are checked for null before each use. A search can also
 * be started from code with search(), which puts the keyword in the box first, so the same text
 * and clear rules apply.
 */
package com.zenverio.tahiti.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.tahiti.R;

/**
 * A keyword box: the keyboard's search action fires OnSearchListener with a non-blank keyword;
 * emptying the box, by hand or with the clear button, fires OnClearListener.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public interface OnClearListener {
        void onClear();
    }

    private EditText mInputView;
    private View mClearView;
    private OnSearchListener mOnSearchListener;
    private OnClearListener mOnClearListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_view, this, true);
        mInputView = (EditText) findViewById(R.id.search_input);
        mClearView = findViewById(R.id.search_clear);

        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft-keyboard action comes with a null event, and a hardware Enter key comes
                // as a down event and then an up event. Only the null or down case searches, so
                // one press fires once. Returning true consumes the action for every action id.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    fireSearch();
                }
                return true;
            }
        });
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text.
                mClearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                // This fires whenever a change leaves the box empty: deleting by hand, the clear
                // button, or search("").
                if (s.length() == 0 && mOnClearListener != null) {
                    mOnClearListener.onClear();
                }
            }
        });
        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text triggers afterTextChanged, which calls onClear, so the button
                // needs no call of its own.
                mInputView.setText("");
            }
        });
    }

    private void fireSearch() {
        String keyword = getKeyword();
        // The blank check uses the trimmed text, but the listener gets the keyword untrimmed: " a
        // " is passed as " a ", while "  " fires nothing.
        if (!TextUtils.isEmpty(keyword.trim()) && mOnSearchListener != null) {
            mOnSearchListener.onSearch(keyword);
        }
    }

    public void search(String keyword) {
        mInputView.setText(keyword);
        // Moves the cursor to the end of the new text.
        mInputView.setSelection(mInputView.length());
        // With an empty keyword, setText has already fired onClear, and this call does nothing.
        fireSearch();
    }

    public String getKeyword() {
        return mInputView.getText().toString();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }
}
