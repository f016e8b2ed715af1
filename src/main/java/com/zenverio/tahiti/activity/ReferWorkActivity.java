/*
 * Lets the user pick one video, previews it, and on upload posts its file path and the trimmed
 * feeling text as an EventWorkSubmit event before closing. actionSelectVideo opens
 * MediaPickerActivity, onActivityResult takes the first returned item, and showVideo loads it into
 * the image view and stores its path in filePath. filePath is the shared state: actionStartUpload
 * does nothing until it is set. onSelectVideoResult is a second route that turns a content or file
 * URI into a path and shows one frame via MediaMetadataRetriever.
 */
package com.zenverio.tahiti.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenverio.tahiti.R;
import com.zenverio.tahiti.activity.common.OrientationFragmentActivity;
import com.zenverio.tahiti.event.EventWorkSubmit;
import com.zenverio.tahiti.util.EventUtils;
import com.zenverio.tahiti.util.Utils;

import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class ReferWorkActivity extends OrientationFragmentActivity{

  private static final String TAG = "DemoActivity";

  /**
   * Request code for the media picker; onActivityResult acts only on results carrying it.
   */
  private static final int REQUEST_MEDIA = 100;

  /**
   * Latest list returned by the picker; only its first item is used.
   */
  private List<MediaItem> mMediaSelectedList;

  /**
   * Local path of the chosen video; null until one is picked.
   */
  private String filePath;

  @InjectView(R.id.feeling) EditText mFeelingView;
  @InjectView(R.id.refer_selected_image) ImageView mSelectedImageview;

  private final int REQUEST_PICK_VIDEO = 10;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_refer_work);
    ButterKnife.inject(this);
    Utils.updateFile(this);
    // The preview of the picked video is shown through Universal Image Loader.
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    System.out.println("requestCode = " + requestCode);
    System.out.println("resultCode = " + resultCode);
    // A cancelled picker, or a result with any other request code, falls through and leaves
    // filePath unchanged.
    if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK) {
      mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
      System.out.println("mMediaSelectedList = " + mMediaSelectedList);
      if (!Utils.isCollectionEmpty(mMediaSelectedList)) {
        MediaItem mediaItem = mMediaSelectedList.get(0);
        showVideo(mediaItem);
        System.out.println("mediaItem = " + mediaItem);
      } else {
        Log.e(TAG, "Error to get media, NULL");
      }
    }
  }

  /**
   * A cropped URI, when the item has one, wins over the original for both the preview and
   * filePath.
   */
  private void showVideo(MediaItem mediaItem) {
    if (mediaItem.getUriCropped() == null) {
      ImageLoader.getInstance().displayImage(mediaItem.getUriOrigin().toString(), mSelectedImageview);
      filePath = mediaItem.getPathOrigin(this);
    } else {
      ImageLoader.getInstance().displayImage(mediaItem.getUriCropped().toString(), mSelectedImageview);
      filePath = mediaItem.getPathCropped(this);
    }
  }

  @OnClick(R.id.start_upload)
  public void actionStartUpload() {
    // With no video chosen the click is ignored without any message and the screen stays open.
    if (!TextUtils.isEmpty(filePath)) {
      String feeling = mFeelingView.getText().toString().trim();
      EventUtils.getInstance().post(new EventWorkSubmit(filePath, feeling));
      finish();
    }
  }

  @OnClick(R.id.record_video)
  public void actionRecordVideo() {

  }

  @OnClick(R.id.select_video)
  public void actionSelectVideo() {
    // Video only, one item at a time, which is why onActivityResult reads just index zero.
    MediaOptions options = new MediaOptions.Builder()
        .selectVideo()
        .canSelectMultiVideo(false)
        .build();
    if (options != null) {
      MediaPickerActivity.open(this, REQUEST_MEDIA, options);
    }
  }

  public void onSelectVideoResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_PICK_VIDEO) {
        try {
          Uri uri = Uri.parse(data.getDataString());
          System.out.println("uri = " + uri);
          String path = uri.toString();
          // The scheme prefix decides how to get a path. Content URIs are looked up through the
          // content resolver; file URIs give their path directly.
          if (path.startsWith("content")) {
            String[] filePathColumn = {
                MediaStore.MediaColumns.DATA};
            Cursor cursor =
                getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
              Utils.toastMessage(R.string.please_pick_video);
              return;
            }
            try {
              cursor.moveToFirst();
              // The query asks for all columns; the DATA name in filePathColumn is used only to
              // find its index. The cursor is closed in finally even if reading fails.
              int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
              filePath = cursor.getString(columnIndex);
            } finally {
              cursor.close();
            }
          } else if (path.startsWith("file")) {
            filePath = uri.getPath();
          } else {
            Utils.toastMessage("视频选取出错");
          }
          Log.d("uri", "uri:" + uri.toString() + " file path:" + filePath);
          // setDataSource throws IllegalArgumentException for a path it cannot use, such as null,
          // and the first catch turns that into the pick-a-video toast. Any other failure gets the
          // general error toast.
          MediaMetadataRetriever media = new MediaMetadataRetriever();
          media.setDataSource(filePath);
          Bitmap bitmap = media.getFrameAtTime();
          mSelectedImageview.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {
          Utils.toastMessage(R.string.please_pick_video);
          e.printStackTrace();
        } catch (Exception e) {
          Utils.toastMessage(R.string.err_select_video);
          e.printStackTrace();
        }
      }
    }
  }

  @OnClick(R.id.back)
  public void actionBack() {
    finish();
  }
}
