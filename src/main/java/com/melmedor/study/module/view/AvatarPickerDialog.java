/*
 * Bottom sheet that lets the user take a photo or pick one from the album for an avatar, then crop
 * it. Each choice dismisses the dialog and starts an activity for result on the activity given to
 * the constructor. Before the camera and crop requests start, the target file and its Uri are
 * handed to AvatarCallback, so the caller knows where the image will be written. This happens only
 * if setAvatarCallback was called before the click. The caller then passes a source File to
 * cropPhoto.
 */
package com.melmedor.study.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melmedor.study.R;

import java.io.File;

/**
 * 选择头像弹窗：拍照或从相册选择，再用系统裁剪。
 * Results go to the activity given to the constructor: camera = REQUEST_CAMERA, album =
 * REQUEST_ALBUM (the picked image in data.getData()), crop = REQUEST_CROP. The file the camera
 * writes and the file the crop writes are each reported through AvatarCallback before the
 * request starts.
 */
public class AvatarPickerDialog extends Dialog {

    /**
     * The three request codes must stay distinct, since the caller's result handling tells camera,
     * album and crop apart only by them.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_CROP = 3;

    private Activity activity;
    private AvatarCallback avatarCallback;

    /**
     * context hosts and styles the dialog. activity receives the results and supplies the
     * directories and package name.
     */
    public AvatarPickerDialog(Context context, Activity activity) {
        super(context, R.style.transparent_bg_dialog_style);
        this.activity = activity;
        // The three ids must exist in this layout, because the findViewById results below are used
        // without a null check.
        setContentView(R.layout.view_avatar_picker_dialog);
        findViewById(R.id.tv_avatar_camera).setOnClickListener(clickListener);
        findViewById(R.id.tv_avatar_album).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    public void setAvatarCallback(AvatarCallback avatarCallback) {
        this.avatarCallback = avatarCallback;
    }

    @Override
    public void show() {
        super.show();
        // The params are changed after super.show(), once the window is set up, to pin the sheet
        // to the bottom at full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zeroing the decor padding removes the dialog window's default side margin.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every button dismisses first, so cancel needs no branch of its own.
            dismiss();
            int id = view.getId();
            if (id == R.id.tv_avatar_camera) {
                takePhoto();
            } else if (id == R.id.tv_avatar_album) {
                pickFromAlbum();
            }
        }
    };

    private void takePhoto() {
        File file = newAvatarFile("camera");
        Uri uri = uriForFile(file);
        // The file is reported before the camera starts, because with EXTRA_OUTPUT the camera
        // writes to the Uri and its result intent carries no image data.
        reportFile(uri, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write through the content Uri used on N and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromAlbum() {
        // No file is created or reported here. The caller gets only the picked image's Uri and
        // must turn it into a File before calling cropPhoto.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Starts the system crop of src into a new avatar file of width by height pixels, reported
     * through AvatarCallback first; the result comes back as REQUEST_CROP.
     */
    public void cropPhoto(File src, int width, int height) {
        File output = newAvatarFile("crop");
        Uri outputUri = uriForFile(output);
        reportFile(outputUri, output);
        // If no installed app handles this crop action, startActivityForResult throws
        // ActivityNotFoundException, and it is not caught here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // src also goes through uriForFile, so on N and later it must lie under a path the
        // FileProvider covers, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(uriForFile(src), "image/*");
        intent.putExtra("crop", "true");
        // A fixed 1:1 ratio together with the output size gives, for example, a square 300 by 300
        // image for cropPhoto(src, 300, 300).
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false, the crop writes to the output Uri instead of putting a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags cover the data Uri and, through the clip, the output Uri.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private void reportFile(Uri uri, File file) {
        if (avatarCallback != null) {
            avatarCallback.onFileReady(uri, file);
        }
    }

    /**
     * A new name each time, so an image loader never shows a cached older avatar for the same
     * path. Kept in the app's files (not its cache), which clearing the cache leaves alone.
     */
    private File newAvatarFile(String kind) {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // files are used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // mkdirs leaves an existing directory alone.
        dir.mkdirs();
        // The name looks like avatar_camera_<millis>.jpg or avatar_crop_<millis>.jpg, so camera
        // and crop files never share a name.
        return new File(dir, "avatar_" + kind + "_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri uriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public interface AvatarCallback {
        /**
         * Receives the Uri to hand to other apps and the File to read once the result arrives.
         */
        void onFileReady(Uri uri, File file);
    }
}
