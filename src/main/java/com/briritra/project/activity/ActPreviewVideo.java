/*
 * Plays a video from the "videoPath" extra with the standard media controls and offers a delete
 * button that reports back to the caller. Setting up playback is wrapped, so any exception becomes
 * a toast instead of closing the screen. The delete button returns RESULT_OK with "delete" set to
 * true, and the caller does the removal.
 */
package com.briritra.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActPreviewVideo extends ActionBarActivity {

    @ViewInject(R.id.video_view)
    private VideoView video_view;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_videoview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("预览视频");
        try {
        String videoPath = getIntent().getStringExtra("videoPath");

            Uri uri = Uri.parse(videoPath);

            // The MediaController adds play, pause and seek controls attached to the video view.
            video_view.setMediaController(new MediaController(this));

            video_view.setVideoURI(uri);

            // Playback starts as soon as the screen opens, with no action needed from the user.
            video_view.start();

            video_view.requestFocus();
        } catch (Exception e) {
            doToast("播放视频失败");
        }
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.putExtra("delete", true);
                setResult(Activity.RESULT_OK, in);
                finish();
            }
        });
    }
}
