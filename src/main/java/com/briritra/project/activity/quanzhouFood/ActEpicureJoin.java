/*
 * Collects an entry for a weekly show: title, text, contact, phone, an optional email and up to
 * three photos. Each picked photo is decoded at half size, saved as a compressed local file and
 * shown as a thumbnail. On submit, uploadNext sends the photos one at a time through
 * UploadDataTool. Each success callback records the photo's remote URL and starts the next upload,
 * and once every photo is done, submit posts the entry to API_JOIN with those URLs. Local copies
 * are deleted when a photo is removed in preview and when the screen is destroyed.
 */
package com.briritra.project.activity.quanzhouFood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briritra.R;
import com.briritra.project.activity.ActPreviewPicture;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Taking part in a weekly show (童颜童语 / 我是美食家 / 一日三餐; extras "title" and "type"): title,
 * text, contact details and up to 3 photos. The photos go to the file store one by one, then
 * API_JOIN records the entry.
 */
public class ActEpicureJoin extends ActionBarActivity {
    /**
     * Request codes for the gallery picker and for the photo preview that can delete a photo.
     */
    private static final int PICK_IMAGE = 101;
    private static final int PREVIEW_IMAGE = 103;
    private static final int MAX_IMAGES = 3;

    @ViewInject(R.id.EpicureJoin_mTitle)
    private EditText mTitleEdit;
    @ViewInject(R.id.EpicureJoin_mContent)
    private EditText mContentEdit;
    @ViewInject(R.id.EpicureJoin_mContact)
    private EditText mContactEdit;
    @ViewInject(R.id.EpicureJoin_mPhone)
    private EditText mPhoneEdit;
    @ViewInject(R.id.EpicureJoin_mEmail)
    private EditText mEmailEdit;
    @ViewInject(R.id.EpicureJoin_mImages)
    private LinearLayout mImagesLy;

    private String mTitle, mType;
    /**
     * Local paths of the kept photos, in thumbnail order. Index i here always matches child i of
     * mImagesLy, because adds and removes touch both at the same position.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Remote URLs of the photos uploaded so far. Its size is also the index of the next photo to
     * send.
     */
    private final List<String> mUploaded = new ArrayList<>();
    /**
     * The store name of the photo in flight, read by the success callback to build its URL.
     */
    private String mUploadingName;
    /**
     * The thumbnail index a preview was opened for, used when the preview returns a delete.
     */
    private int mPreviewIndex;
    private UploadDataTool mUploadDataTool;
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_epicure_join;
    }

    @Override
    protected void initUI() {
        x.view().inject(this);
        mTitle = getIntent().getStringExtra("title");
        mType = getIntent().getStringExtra("type");
        setTitle(getUnNullString(mTitle, "我要参与"));
        mTitleEdit.setHint("标题");
        mContentEdit.setHint("内容");
        mContactEdit.setHint("联系人");
        mPhoneEdit.setHint("联系电话");
        mEmailEdit.setHint("邮箱（选填）");
        UIDisplayer displayer = new UIDisplayer(this);
        mUploadDataTool = new UploadDataTool(this, displayer);
        mLoadingDialog = new LoadingDialog(this, R.style.dialog, "正在上传图片");
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // Each success extends the upload chain by one step.
        displayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                mUploaded.add(RequestLink.SERVER_FOR_ALIOSS + mUploadingName);
                uploadNext();
            }
        });
        // A failure ends the chain: nothing is submitted, and the partly filled mUploaded is
        // cleared on the next submit.
        displayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String message) {
                mLoadingDialog.dismiss();
                doToast("上传图片失败,无法提交");
            }
        });
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, content, contact and phone are required. Email may be empty.
                if (getStringByUI(mTitleEdit).isEmpty() || getStringByUI(mContentEdit).isEmpty()
                        || getStringByUI(mContactEdit).isEmpty() || getStringByUI(mPhoneEdit).isEmpty()) {
                    doToast("数据填写不完整，请检查");
                } else if (checkLoginStatus()) {
                    // Clearing first means a retry after a failure sends every photo again from
                    // the first one.
                    mUploaded.clear();
                    // The dialog appears only when there are photos to send. With none, uploadNext
                    // goes straight to submit.
                    if (!mImages.isEmpty()) {
                        mLoadingDialog.show();
                    }
                    uploadNext();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, getUnNullString(mTitle, "我要参与"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, getUnNullString(mTitle, "我要参与"));
    }

    @Event(R.id.EpicureJoin_mAddImageBtn)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.EpicureJoin_mAddImageBtn: // 添加图片
                if (mImages.size() >= MAX_IMAGES) {
                    doToast("最多上传三张图片");
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
                }
                break;
        }
    }

    /** Uploads the photo after the ones already sent; after the last one the entry is submitted. */
    private void uploadNext() {
        // Trace with two photos: size 0 sends photo 0, size 1 sends photo 1, and size 2 dismisses
        // the dialog and submits.
        int index = mUploaded.size();
        if (index < mImages.size()) {
            // The name is the current milliseconds plus a random number from 1 to 10000000, for
            // example "1500000000000_42.jpg".
            mUploadingName = System.currentTimeMillis() + "_" + ((int) (Math.random() * 10000000) + 1) + ".jpg";
            mUploadDataTool.uploadData(mUploadingName, mImages.get(index));
        } else {
            mLoadingDialog.dismiss();
            submit();
        }
    }

    private void submit() {
        VolleyUtils.requestService(RequestLink.API_JOIN, URL.join(mType, getStringByUI(mTitleEdit), getStringByUI(mContentEdit),
                getStringByUI(mContactEdit), getStringByUI(mPhoneEdit), getStringByUI(mEmailEdit), mUploaded, ""),
                new LoadingDialogResultListenerImpl(this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo == null) {
                            doToast("提交失败");
                        } else if (baseVo.getError_code() == 0) {
                            doToast("提交成功");
                            finish();
                        } else {
                            doToast(getUnNullString(baseVo.getError_msg(), "提交失败"));
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("提交失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and previews that return no data change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_IMAGE && data.getData() != null) {
            addImage(data);
        } else if (requestCode == PREVIEW_IMAGE && data.getBooleanExtra("delete", false)) {
            // The path and the thumbnail are removed at the same index, and the local copy is
            // deleted.
            FileUtil.deleteFile(mImages.remove(mPreviewIndex));
            mImagesLy.removeViewAt(mPreviewIndex);
        }
    }

    /** Keeps a compressed copy of the picked photo and shows its thumbnail. */
    private void addImage(Intent data) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(data.getData());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves both sides: a 4000x3000 photo decodes at 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(input, null, options);
        } catch (Exception | OutOfMemoryError e) {
            LogUtil.e(TAG, e.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.toString());
                }
            }
        }
        File file = new File(FileUtil.buildImageFile(), System.currentTimeMillis() + ".jpg");
        // The photo is kept only if it decoded and its compressed copy was written.
        if (bitmap == null || !ImageUtil.compressBmpToFile(bitmap, file)) {
            doToast("获取图片失败");
            return;
        }
        mImages.add(file.getAbsolutePath());
        int size = DensityUtil.dip2px(80);
        ImageView thumb = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dip2px(8);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageBitmap(bitmap);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, because earlier removals shift the
                // thumbnails' positions.
                mPreviewIndex = mImagesLy.indexOfChild(v);
                startActivityForResult(new Intent(ActEpicureJoin.this, ActPreviewPicture.class)
                        .putExtra("picPath", mImages.get(mPreviewIndex)), PREVIEW_IMAGE);
            }
        });
        mImagesLy.addView(thumb, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Local copies made by addImage are deleted when the screen goes away.
        for (String path : mImages) {
            FileUtil.deleteFile(path);
        }
    }
}
