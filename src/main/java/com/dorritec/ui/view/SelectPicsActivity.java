/*
 * Static helpers, callable from any activity, that start a camera or gallery activity for a
 * picture and turn the answer into a file path. doPickPhotoDialog is the entry point. The calling
 * activity receives the answer in its own onActivityResult: for the camera it reads the fixed
 * photo file, and for the gallery it passes the returned Intent to getNoCropPath. A camera
 * permission request reuses code 168, so the caller's onRequestPermissionsResult also sees it
 * under CAMERA_WITH_DATA.
 */
package com.dorritec.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.dorritec.utils.ToastCoustom;
import com.dorritec.weight.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture source helper (no screen of its own): a bottom sheet offering the camera (result 168,
 * the photo written to getmCurrentPhotoFile) or the gallery (result 169, read back with
 * getNoCropPath). From Android 7.0 the camera gets the file through the FileProvider
 * "<package>.fileprovider". Without the CAMERA permission it is asked for (request code 168)
 * and the user taps "拍照" again.
 */
public class SelectPicsActivity {

    public static final int CAMERA_WITH_DATA = 168;
    public static final int PHOTO_PICKED_WITH_DATA = 169;
    /**
     * A public camera folder on external storage; doTakePhoto creates it on demand before each
     * capture.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    // A fixed name, so the photo is still found if the app was killed while the camera ran.
    public static File getmCurrentPhotoFile() {
        return new File(PHOTO_DIR, "photo.jpg");
    }

    public static void doPickPhotoDialog(final Activity activity) {
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                doTakePhoto(activity);
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                doPickPhotoFromGallery(activity);
                            }
                        })
                .show();
    }

    private static void doTakePhoto(Activity activity) {
        // Without mounted external storage there is nowhere to write the photo, so the camera is
        // not started.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastCoustom.show("没有SD卡");
            return;
        }
        // The manifest declares CAMERA, so the camera app may only be started once it is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The method returns right after asking, so nothing is captured on this tap even if
            // the user grants at once.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_WITH_DATA);
            return;
        }
        PHOTO_DIR.mkdirs();
        File file = getmCurrentPhotoFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a file: uri handed to another app throws, so the file is shared as
            // a content: uri and the camera is granted read and write access to it. The authority
            // must match a FileProvider declared in the manifest.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The camera writes the picture to this uri, so the caller reads it from
        // getmCurrentPhotoFile rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            activity.startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            ToastCoustom.show("没有找到相机");
        }
    }

    private static void doPickPhotoFromGallery(Activity activity) {
        // ACTION_PICK on the image store is tried first, and ACTION_GET_CONTENT is the fallback
        // when no app handles it; both answer under the same request code.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            try {
                activity.startActivityForResult(content, PHOTO_PICKED_WITH_DATA);
            } catch (ActivityNotFoundException e1) {
                ToastCoustom.show("没有找到相册");
            }
        }
    }

    /**
     * The file path of the picture the gallery answered with: the path of a file: uri, the DATA
     * column of a content: uri, or, when the provider has no readable file, a copy of its stream
     * in the cache folder. Null when there is no picture.
     */
    public static String getNoCropPath(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file: uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Any failure while querying the DATA column just leaves path null, which sends the
            // call on to the copy fallback.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Copying covers both cases: no path was found, or the path found cannot be read by this
        // app.
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The millisecond timestamp gives each copy its own name, so an earlier copy still in use
        // is not overwritten.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
