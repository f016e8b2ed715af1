/*
 * Drives the avatar picking flow. selectAvatar shows a dialog offering the gallery or the camera
 * and starts the chosen screen for a result. The host's onActivityResult must pass every result to
 * onSelectAvatarResult. A gallery or camera result opens the system crop screen, whose result
 * comes back under REQUEST_CODE_TO_CUT_PHOTO and is handed to the caller as an Intent, a Bitmap or
 * a Drawable, depending on the callback interface. When a Fragment is given it starts the screens,
 * so results return to the fragment; otherwise the Activity starts them. A camera photo is written
 * to and read back from faceImage.jpg in the writable file directory.
 */
package com.zenverio.tahiti.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zenverio.tahiti.R;
import com.zenverio.tahiti.app.App;

import java.io.File;

public class AvatarUtils {

    /**
     * These codes route each returned result to its step, so the host must not use 6, 7 or 8 for
     * other requests.
     */
    public final static int REQUEST_CODE_TO_IMAGE = 6;
    public final static int REQUEST_CODE_TO_CAMERA = 7;
    public final static int REQUEST_CODE_TO_CUT_PHOTO = 8;

    /**
     * Marker type that lets one parameter accept any of the three callbacks; onSelectAvatarResult
     * picks the behaviour with instanceof.
     */
    public interface CallBack {
    }

    public interface AvatarCallBack extends CallBack {
        void onCallBack(Intent data);
    }

    public interface BitmapCallBack extends CallBack {
        void onCallBack(Bitmap bitmap);
    }

    public interface DrawableCallBack extends CallBack {
        void onCallBack(Drawable drawable);
    }

    /**
     * A cancelled pick, capture or crop ends the flow without a callback.
     */
    private static void onSelectAvatarResult(int requestCode, int resultCode, Intent data, Activity activity, Fragment fragment, CallBack callBack) {
        if (resultCode == Activity.RESULT_CANCELED) {// 返回
            return;
        }
        // The fragment overloads pass a null activity, so the fragment's host activity is used for
        // the file directory, resources and starting the crop screen.
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        switch (requestCode) {
            case REQUEST_CODE_TO_IMAGE:

                // The picked image's Uri is taken from the result Intent's data.
                startPhotoZoom(data.getData(), activity, fragment);

                break;

            case REQUEST_CODE_TO_CAMERA:

                // The camera was given faceImage.jpg as its output only when an SD card was
                // present. Without one, no crop starts and the flow ends with no callback.
                if (Utils.hasSdcard()) {
                    File tempFile = new File(FileUtils.getWritableFileDir(activity), "faceImage.jpg");
                    startPhotoZoom(Uri.fromFile(tempFile), activity, fragment);
                }

                break;
            case REQUEST_CODE_TO_CUT_PHOTO:

                // result
                if (callBack instanceof DrawableCallBack) {
                    if (data != null) {
                        DrawableCallBack drawableCallBack = (DrawableCallBack) callBack;
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Because return-data is set, the crop screen returns the cropped
                            // image in the "data" extra. This path wraps it without a null check,
                            // while the Bitmap path skips a null bitmap.
                            Bitmap photo = extras.getParcelable("data");
                            Drawable drawable = new BitmapDrawable(activity.getResources(), photo);
                            drawableCallBack.onCallBack(drawable);
                        }
                    }
                    return;
                } else if (callBack instanceof AvatarCallBack) {
                    if (data != null) {
                        AvatarCallBack avatarCallBack = (AvatarCallBack) callBack;
                        // The whole result Intent is passed on, so the caller reads the cropped
                        // image from it.
                        avatarCallBack.onCallBack(data);
                    }
                    return;
                } else if (callBack instanceof BitmapCallBack) {
                    if (data != null) {
                        BitmapCallBack bitmapCallBack = (BitmapCallBack) callBack;
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            if (photo != null) {
                                bitmapCallBack.onCallBack(photo);
                            }
                        }
                    }
                }

                break;
        }
    }

    public static void onSelectAvatarResult(Activity activity, int requestCode, int resultCode, Intent data, CallBack callBack) {
        onSelectAvatarResult(requestCode, resultCode, data, activity, null, callBack);
    }

    public static void onSelectAvatarResult(Fragment fragment, int requestCode, int resultCode, Intent data, CallBack callBack) {
        onSelectAvatarResult(requestCode, resultCode, data, null, fragment, callBack);
    }

    /**
     * Opens the system crop screen for the given image.
     */
    public static void startPhotoZoom(Uri uri, Activity activity, Fragment fragment) {
        // The crop result is read from the returned Intent rather than from a file, which is what
        // the REQUEST_CODE_TO_CUT_PHOTO branch expects.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // crop=true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        // The result goes to the fragment when one is given, so its onActivityResult receives the
        // crop.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE_TO_CUT_PHOTO);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_TO_CUT_PHOTO);
        }
    }

    private static AlertDialog selectAvatar(final Fragment fragment, final Activity activity) {
        // Item order matters: index 0 is the gallery and 1 the camera in the click switch below.
        final String[] items =
                {App.context.getResources().getString(R.string.select_local_image),
                        App.context.getResources().getString(R.string.select_photo_image)};

        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity).setTitle(App.context.getResources().getString(R.string.set_avatar))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        Intent intentFromGallery = new Intent();

                                        // local image
                                        intentFromGallery.setType("image/*");
                                        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

                                        if (fragment != null) {
                                            fragment.startActivityForResult(intentFromGallery, REQUEST_CODE_TO_IMAGE);
                                        } else {
                                            activity.startActivityForResult(intentFromGallery, REQUEST_CODE_TO_IMAGE);
                                        }

                                        break;
                                    case 1:
                                        Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE");

                                        // camera
                                        if (Utils.hasSdcard()) {
                                            // The camera branch of onSelectAvatarResult reads this
                                            // same path back, and it is set only when an SD card
                                            // is present.
                                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                                    Uri.fromFile(new File(FileUtils.getWritableFileDir(activity), "faceImage.jpg")));
                                        }

                                        if (fragment != null) {
                                            fragment.startActivityForResult(intentFromCapture, REQUEST_CODE_TO_CAMERA);
                                        } else {
                                            activity.startActivityForResult(intentFromCapture, REQUEST_CODE_TO_CAMERA);
                                        }

                                        break;
                                }
                            }
                        }).setNegativeButton(App.context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * The dialog is built on the fragment's activity, while the fragment itself starts the
     * screens.
     */
    public static AlertDialog selectAvatar(Fragment fragment) {
        return selectAvatar(fragment, fragment.getActivity());
    }

    public static AlertDialog selectAvatar(Activity activity) {
        return selectAvatar(null, activity);
    }

}
