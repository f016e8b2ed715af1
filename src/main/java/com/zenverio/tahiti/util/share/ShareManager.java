/*
 * getNewInstance replaces the static instance every time, while getExistInstance reuses it or
 * makes the first one. The Umeng controller is a static field that each constructor fetches again,
 * so all managers share it. Each share method sets content on that controller right before posting
 * or opening the panel, so the content of the latest call is what gets shared.
 */
package com.zenverio.tahiti.util.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.api.live.model.Post;
import com.zenverio.tahiti.util.SettingManager;
import com.zenverio.tahiti.util.StringUtils;
import com.zenverio.umeng_share_sdk.BaseShareManager;

/**
 * Shares homework and posts through the Umeng share service. The last manager made is kept, so
 * that the activity it was made for can hand it SSO results.
 */
public class ShareManager extends BaseShareManager {

    /**
     * The most recently made manager. getExistInstance returns it even when it was made for a
     * different activity.
     */
    private static ShareManager sInstance;

    /**
     * Fetched again by every constructor. Share content set on it persists between calls until it
     * is set again.
     */
    public static UMSocialService sController;

    private final Activity mActivity;

    private ShareManager(Activity activity) {
        mActivity = activity;
        sController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // With the matching setting on, Sina is removed from the share platforms each time a
        // manager is made.
        if (SettingManager.getInstance().isRemoveShareSina()) {
            sController.getConfig().removePlatform(SHARE_MEDIA.SINA);
        }
    }

    public static ShareManager getNewInstance(Activity activity) {
        // Always builds a new manager and makes it the one that getExistInstance returns from now
        // on.
        sInstance = new ShareManager(activity);
        return sInstance;
    }

    public static ShareManager getExistInstance(Activity activity) {
        // Makes a manager only when none exists yet; otherwise the activity argument is not used.
        return sInstance == null ? getNewInstance(activity) : sInstance;
    }

    public void shareWorkUploadWeixinFriend(String shareUrl) {
        shareWorkUpload(SHARE_MEDIA.WEIXIN, shareUrl);
    }

    public void shareWorkUploadWeixinCircle(String shareUrl) {
        shareWorkUpload(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl);
    }

    private void shareWorkUpload(SHARE_MEDIA platform, String shareUrl) {
        // The shared text is the "work" string, a space, and the url.
        sController.setShareContent(mActivity.getString(R.string.work) + " " + shareUrl);
        // Posts straight to the given platform without showing the panel, with no listener, so the
        // result is not reported back here.
        sController.postShare(mActivity, platform, null);
    }

    /**
     * Opens the share panel with the post's text, page and first image.
     */
    public void sharePost(Post post) {
        sController.setShareContent(post.content + " " + StringUtils.spellPostUrl(post.id));
        String image = post.getShareImage();
        // When the post has no image, the media is set to null, so an image left over from an
        // earlier share on the shared controller is not reused.
        sController.setShareMedia(TextUtils.isEmpty(image) ? null : new UMImage(mActivity, image));
        sController.openShare(mActivity, false);
    }
}
