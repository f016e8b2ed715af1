// Stand-in for the Umeng social SDK's share service (com.umeng.socialize.controller.UMSocialService): no share
// platform is reachable here, so each share is recorded in `shares` (text, image, platform) instead of sent.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    public final List<Share> shares = new ArrayList<>();

    private final SocializeConfig config = new SocializeConfig();
    private String content;
    private UMImage media;

    public interface SnsPostListener {
        void onComplete(SHARE_MEDIA platform, int code);
    }

    public static class Share {
        public final SHARE_MEDIA platform;
        public final String content;
        public final UMImage media;

        Share(SHARE_MEDIA platform, String content, UMImage media) {
            this.platform = platform;
            this.content = content;
            this.media = media;
        }
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMImage media) {
        this.media = media;
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
        shares.add(new Share(platform, content, media));
        if (listener != null) {
            // 200 is the SDK's success code; this stub reports it for every share because nothing
            // is sent, whereas the real service reports the result the platform returns.
            listener.onComplete(platform, 200);
        }
    }

    /** Shows the panel of configured platforms; the one picked gets the share. */
    public void openShare(final Activity activity, boolean closeAfterShare) {
        final SHARE_MEDIA[] platforms = config.getPlatforms().toArray(new SHARE_MEDIA[0]);
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postShare(activity, platforms[which], null);
            }
        }).show();
    }
}
