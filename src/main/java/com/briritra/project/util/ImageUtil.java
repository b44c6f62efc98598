package com.briritra.project.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Writes a bitmap to a JPEG file of at most about 800 KB. */
public class ImageUtil {

    /** Lowers the JPEG quality from 90 in steps of 10 until the data fits; false when anything fails. */
    public static boolean compressBmpToFile(Bitmap bmp, File file) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 90;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            while (baos.size() / 1024 > 800 && quality > 10) {
                baos.reset();
                quality -= 10;
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                baos.writeTo(fos);
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("ImageUtil", e.toString());
            return false;
        }
    }
}
