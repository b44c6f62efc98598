/*
 * A Service that cannot be bound, because onBind returns null; it defines no other behavior.
 */
package com.briritra.project.activity.TelevisionRadio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class BroadcastingInfoNew extends Service{
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
