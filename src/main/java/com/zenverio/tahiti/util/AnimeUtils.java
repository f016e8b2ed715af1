/*
 * Animates a view's translationY to a target offset with ObjectAnimator, given either in pixels or
 * in dp converted by Utils.convertDpToPixel. The overloads without a duration use 300 ms. The
 * value is the final offset from the view's laid-out position, not a step added to its current
 * translation.
 */
package com.zenverio.tahiti.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimeUtils {

    /**
     * 移动view
     *
     * @param view
     * @param distance px
     */
    public static void startTransferAnime(View view, float distance) {
        startTransferAnime(view, distance, 300);
    }

    public static void startTransferAnime(View view, float distance, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", distance);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    public static void startTransferAnimeOfDp(View view, int distanceDpi) {
        startTransferAnimeOfDp(view, distanceDpi, 300);
    }

    public static void startTransferAnimeOfDp(View view, int distanceDpi, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", Utils.convertDpToPixel(distanceDpi, view.getContext()));
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }
}
