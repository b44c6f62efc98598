/*
 * Callback for an image load: the decoded Bitmap on success, or a bare error.
 */
package com.briritra.project.volley;

import android.graphics.Bitmap;

public interface LoadImageListener {
    void onSuccess(Bitmap response);
    void onError();
}
