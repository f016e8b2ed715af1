/*
 * Keeps two parallel lists: pictures picked in the gallery, each re-encoded to a cached jpg, and
 * the urls the server returns for them. A send first clears the urls, then uploads the pictures
 * one at a time, each after the previous one succeeds. Once both lists are the same size, the post
 * goes out. A failure anywhere dismisses the loading dialog and leaves the picked pictures in
 * place, so the user can send again.
 */
package com.zenverio.tahiti.imageselect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;
import com.zenverio.tahiti.api.RestClient;
import com.zenverio.tahiti.api.utils.model.UploadAvatarModel;
import com.zenverio.tahiti.dialog.LoadingDialog;
import com.zenverio.tahiti.download.LocalFileManager;
import com.zenverio.tahiti.event.EventSocialRefresh;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

/**
 * Writes a new social post: a text and pictures from the gallery. The pictures are uploaded one
 * by one (POST /upload/image), then the post is sent with their urls (POST /live/social/post).
 */
public class PublishedActivity extends OrientationFragmentActivity {

    /**
     * The request code sent with the gallery intent; onActivityResult checks it to ignore other
     * results.
     */
    private static final int REQUEST_CODE_IMAGE = 1;

    private EditText mContentView;
    private LinearLayout mImageGroup;
    private LoadingDialog mLoadingDialog;

    /**
     * Pictures the user picked, in pick order; each one holds the path of its cached jpg.
     */
    private List<ImageItem> mImageItems = new ArrayList<>();
    /**
     * The urls returned by the upload, one per picture and in the same order. Its size is also the
     * index of the next picture to upload.
     */
    private List<String> mImageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published);

        mContentView = (EditText) findViewById(R.id.content);
        mImageGroup = (LinearLayout) findViewById(R.id.image_group);
        // Built once and reused: it is shown on each send and dismissed on success or failure.
        mLoadingDialog = new LoadingDialog(this, R.string.onloading);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onAddImageClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, cancelled picks and a missing intent are ignored.
        if (requestCode != REQUEST_CODE_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picture is kept as a jpg in the image cache, which is emptied after the post is sent.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            ImageItem item = new ImageItem();
            item.imagePath = LocalFileManager.getCacheImageFile().getAbsolutePath();
            try (FileOutputStream out = new FileOutputStream(item.imagePath)) {
                // The picture is re-encoded as JPEG at quality 80, matching the image/jpeg type
                // used when uploading.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // The item is added only after its file is written, so a failed decode or write leaves
            // the list unchanged.
            mImageItems.add(item);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            int size = (int) Utils.convertDpToPixel(72);
            // The 72dp thumbnail is inserted before the group's last child, which stays at the
            // end. With 3 children, the new view goes in at index 2 and the last child moves to
            // index 3.
            mImageGroup.addView(imageView, mImageGroup.getChildCount() - 1, new LinearLayout.LayoutParams(size, size));
        } catch (IOException | RuntimeException e) {
            // A failure here adds nothing to mImageItems; only the toast is shown.
            Utils.toastMessage(R.string.err_image_upload);
        }
    }

    public void onSendClick(View view) {
        String content = mContentView.getText().toString().trim();
        // A post needs text or at least one picture. Because of the trim above, text made only of
        // spaces counts as empty.
        if (TextUtils.isEmpty(content) && mImageItems.isEmpty()) {
            Utils.toastMessage(R.string.empty_post_content);
            return;
        }
        mLoadingDialog.show();
        // The urls are cleared so that a retry after a failed upload starts again from the first
        // picture and uploads every picture again.
        mImageUrls.clear();
        uploadNext(content);
    }

    private void uploadNext(final String content) {
        // Sends once every picture has a url. With no pictures, both sizes are 0 and the post is
        // sent at once.
        if (mImageUrls.size() == mImageItems.size()) {
            send(content);
            return;
        }
        // Uploads the picture at index mImageUrls.size(): after two successes, that is the third
        // picture.
        TypedFile file = new TypedFile("image/jpeg", new File(mImageItems.get(mImageUrls.size()).imagePath));
        RestClient.getClient().getUtilsService().uploadImageForUrl(file, new RestCallback<UploadAvatarModel>() {
            @Override
            public void onSuccess(UploadAvatarModel model) {
                // Appending before recursing moves the index forward. Each upload starts only
                // after the previous one returns, so the urls stay in picture order.
                mImageUrls.add(model.image);
                uploadNext(content);
            }

            @Override
            public void onFailure(MetaCode code) {
                // The chain stops here. The urls gathered so far stay in mImageUrls until the next
                // send clears them.
                mLoadingDialog.dismiss();
                Utils.toastMessage(R.string.err_image_upload);
            }
        });
    }

    private void send(String content) {
        // The urls are joined by commas; two urls a and b give "a,b". With no pictures, null is
        // sent rather than an empty string.
        String imageList = mImageUrls.isEmpty() ? null : TextUtils.join(",", mImageUrls);
        RestClient.getClient().getLiveService().requestSocialPostSend(content, null, imageList, null, new RestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                mLoadingDialog.dismiss();
                // The cache is emptied only on success, so after a failed send the cached files
                // are still there for another try.
                LocalFileManager.deleteCacheImageFile();
                Utils.toastMessage(R.string.success_send);
                // Posts an EventSocialRefresh so that subscribers can reload the social list.
                EventUtils.getInstance().post(new EventSocialRefresh());
                finish();
            }

            @Override
            public void onFailure(MetaCode code) {
                // The text and the picked pictures stay on screen, so the user can send again.
                mLoadingDialog.dismiss();
            }
        });
    }
}
