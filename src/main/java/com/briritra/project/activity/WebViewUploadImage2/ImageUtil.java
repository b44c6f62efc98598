/*
 * Builds the camera and gallery Intents for a page's file upload and turns the returned result
 * into a file path. The path can come from a file Uri, a content Uri looked up through the media
 * store, or the camera output Uri stored in the Intent that started the camera.
 */
package com.briritra.project.activity.WebViewUploadImage2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.briritra.project.util.FileUtil;

import java.io.File;

/**
 * 网页上传文件用：拍照、选图及取得所选文件的路径
 */
public class ImageUtil {

    public static String getDirPath() {
        // Both the folder and the camera's output file come from FileUtil.buildImageFile.
        return FileUtil.buildImageFile().getPath();
    }

    public static Intent takeBigPicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in milliseconds names the file, so each photo gets a new name.
        File photo = new File(getDirPath(), System.currentTimeMillis() + ".jpg");
        // The output Uri stays in this Intent, and retrievePath reads it back when the camera
        // returns no data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        return intent;
    }

    public static Intent choosePicture() {
        // Opens a picker over the shared image store for any image type.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    // 返回的data带Uri时用它(file或媒体库content)，否则是拍照，用sourceIntent的输出路径
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        // Either Intent may be null, and each null case falls back to null rather than throwing.
        Uri uri = dataIntent == null ? null : dataIntent.getData();
        if (uri == null) {
            uri = sourceIntent == null ? null : (Uri) sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            return uri == null ? null : uri.getPath();
        }
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Otherwise the path is read from the DATA column of the content Uri; a null cursor gives
        // null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the cursor is closed in every case.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
