/*
 * Downloads an update package in the background and hands it to the system installer.
 * onStartCommand reads the download URL, prepares the target file and calls downloadApk.
 * downloadApk first posts a progress notification, then fetches the file with xUtils, and the
 * loading callback refreshes that same notification. On success the file is opened for
 * installation only when its package name and signing certificates match the running app. The
 * notification id, view and manager are shared fields, so createNotification has to run before any
 * progress update.
 */
package com.briritra.project.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.briritra.R;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.LogUtil;

import java.io.File;
import java.util.Arrays;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateService extends Service {
    private String upDataUrl;

    private PendingIntent pendingIntent;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Every post and update uses this one id, so progress updates replace the first notification
     * rather than adding new ones.
     */
    private int notification_id = 0;
    private NotificationManager notificationManager;
    RemoteViews contentView;
    private Notification notification;

    private String TAG = UpdateService.class.getName();

        @Override
        public IBinder onBind(Intent intent) {

            return null;
        }

        @Override
        @Deprecated
        public void onStart(Intent intent, int startId) {

            super.onStart(intent, startId);

        }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a service with a null intent; in that case no download is
        // started.
        if(intent != null){
            upDataUrl = intent.getStringExtra("updataurl");
            PowerManager pm = (PowerManager) getApplication()
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "updateApk");
            FileUtil.createApkFile("quanzhou");
            LogUtil.e(TAG, upDataUrl);
            downloadApk(upDataUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    public void createNotification() {

        int icon = R.mipmap.quanzhouicon;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notification = new Notification();


        notification.icon = icon;

        contentView = new RemoteViews(getPackageName(),R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        // The bar runs from 0 to 100 as a percentage, and the onLoading callback fills in the real
        // value.
        contentView.setProgressBar(R.id.notificationProgress, 100, 0,true);

        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(notification_id, notification);

    }
    private void downloadApk(String s){
        createNotification();
        RequestParams params=new RequestParams(s);
        // Auto-resume is off, so an interrupted download is not continued from a partial file.
        params.setAutoResume(false);
        params.setSaveFilePath(FileUtil.UPDATEAPK.getPath().toString());
        x.http().get(params, new MyXutilsCallBack<File>() {
            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                if (!matchesInstalledSignature(result)) {
                    LogUtil.e(TAG, "downloaded apk does not match installed package");
                    return;
                }
                Intent intent = new Intent(
                        Intent.ACTION_VIEW);
                // A Service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(result),
                        "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Converts bytes to a percentage: 2,560,000 of 10,240,000 gives 25.0. The int cast
                // truncates, so 33.9 shows as 33.
                double plan=((double)current/(double)total)*100;
                int p= (int) plan;
                contentView.setTextViewText(R.id.notificationPercent,p + "%");
                LogUtil.e(TAG,"plan>>>>>>>>"+plan);
                contentView.setProgressBar(R.id.notificationProgress,100,p,true);
                notificationManager.notify(notification_id, notification);
            }
        });

    }

    /**
     * Returns true only when the archive parses, declares this app's package name, carries at
     * least one signature, and its signature array equals the installed package's. A null file or
     * a failed package lookup yields false.
     */
    private boolean matchesInstalledSignature(File apk) {
        if (apk == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the length and each position, so the same certificates in a
            // different order would not match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
