/*
 * Shows a local image from the "picPath" extra and offers a delete button that reports back to the
 * caller. Any exception thrown while decoding becomes a toast. Pressing the delete button returns
 * RESULT_OK with "delete" set to true, leaving the actual removal to the activity that started
 * this one.
 */
package com.briritra.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 只有图片的view
 */
public class ActPreviewPicture extends ActionBarActivity {

    @ViewInject(R.id.imageView)
    private ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_imageview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("预览图片");

        String picPath = getIntent().getStringExtra("picPath");
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side. For example, a 4000x3000 photo becomes 1000x750,
            // one sixteenth of the pixels, which keeps memory low for a preview.
            options.inSampleSize = 4;
            Bitmap bm = BitmapFactory.decodeFile(picPath, options);
            imageView.setImageBitmap(bm);
        } catch (Exception e) {
            doToast("预览图片失败，请重试");
        }
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.putExtra("delete", true);
                // Only the flag is returned, not the path, so the caller must remember which
                // picture it opened.
                setResult(Activity.RESULT_OK, in);
                finish();
            }
        });
    }
}
