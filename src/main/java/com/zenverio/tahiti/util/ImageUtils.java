package com.zenverio.tahiti.util;

import android.widget.ImageView;

public class ImageUtils {

    /**
     * Lets go of the view's image, so that a large background can be freed with its screen.
     */
    public static void releaseImageView(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
