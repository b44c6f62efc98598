/*
 * An ImageLoader displayer that replaces each loaded picture with a new square ARGB bitmap holding
 * an anti-aliased circle, painted through a shader from the source centred in that square.
 */
package com.briritra.project.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Shows pictures cut to a circle (avatars). */
public class CircleBitmapDisplayer implements BitmapDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(createCircleImage(bitmap, 0));
    }

    /** The centre of the picture cut to a circle of the given diameter; 0 takes its shorter side. */
    public static Bitmap createCircleImage(Bitmap source, int diameter) {
        // For a 200 by 100 source with diameter 0, size is 100.
        int size = diameter > 0 ? diameter : Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels wherever the circle reaches past the source, as when the
        // diameter is larger than the picture.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifting by half the size difference centres the source: for 200 by 100 into 100 the
        // shift is (-50, 0), so the middle 100 by 100 square is drawn.
        matrix.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(target).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return target;
    }
}
