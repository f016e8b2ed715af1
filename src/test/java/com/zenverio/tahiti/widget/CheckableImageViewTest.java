/*
 * Checks that the checkable widgets add the checked state to their drawable state only while
 * checked, and that a click does not toggle the image view.
 */
package com.zenverio.tahiti.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckableImageViewTest {

    @Test
    public void theCheckedStateReachesSelectorsAndAClickDoesNotToggleIt() {
        CheckableImageView view = new CheckableImageView(RuntimeEnvironment.getApplication());
        // With a click listener set, performClick runs the normal click path, yet the view must
        // stay unchecked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.performClick();
        assertFalse(view.isChecked());
        assertFalse(hasCheckedState(view));

        // Only toggle, and setChecked below, change the state.
        view.toggle();
        assertTrue(view.isChecked());
        assertTrue(hasCheckedState(view));

        CheckableFrameLayout frame = new CheckableFrameLayout(RuntimeEnvironment.getApplication(), null);
        frame.setChecked(true);
        assertTrue(hasCheckedState(frame));
        CheckableTextView text = new CheckableTextView(RuntimeEnvironment.getApplication(), null);
        text.setChecked(true);
        // Setting true then false must clear the checked state again.
        text.setChecked(false);
        assertFalse(hasCheckedState(text));
    }

    /**
     * True only if state_checked is among the view's current drawable states, the states that
     * selectors match against.
     */
    private static boolean hasCheckedState(View view) {
        for (int state : view.getDrawableState()) {
            if (state == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
    }
}
