/*
 * Builds Glide requests that load an image from a URL string, one showing R.drawable.placeholder
 * while it loads and one without; both bind to App.context rather than to the context passed in.
 */
package com.zenverio.tahiti.util;

import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.app.App;

public final class Pic {

    public static DrawableRequestBuilder<String> url(Context context, String url) {
        return Glide.with(App.context)
                .fromString()
                .load(url)
                .placeholder(R.drawable.placeholder);
    }

    public static DrawableRequestBuilder<String> urlNoPlaceHolder(Context context, String url) {
        return Glide.with(App.context)
                .fromString()
                .load(url);
    }

}
