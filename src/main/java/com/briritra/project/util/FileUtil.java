package com.briritra.project.util;

import com.briritra.project.App;

import java.io.File;

public class FileUtil {
    /** Where UpdateService saves the downloaded update; set by createApkFile. */
    public static File UPDATEAPK;

    /** The folder for pictures the app takes or compresses. */
    public static File buildImageFile() {
        File dir = new File(App.getInstance().getExternalFilesDir(null), "images");
        dir.mkdirs();
        return dir;
    }

    public static void createApkFile(String name) {
        File dir = new File(App.getInstance().getExternalFilesDir(null), "apk");
        dir.mkdirs();
        UPDATEAPK = new File(dir, name + ".apk");
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
