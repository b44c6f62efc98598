/*
 * Collects a vote entry (name, phone, title, text and a picture) and sends it with the vote's id
 * and form. A picture picked from the gallery is copied to a local file kept in mPicPath. On
 * submit, that file is uploaded through UploadDataTool. The shared UIDisplayer then calls back on
 * the main thread, and its success listener stores the upload's address and calls submit. Without
 * a pending file, submit is called directly. initUI injects the views, builds the upload tool and
 * then calls initData, which a subclass overrides together with checkInput and submit.
 */
package com.briritra.project.activity.vote;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.VoteInfoVo;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Join a vote event (VOTE_INFO): name, phone, title, text and a picture. The picture is uploaded
 * first, then the entry is sent with its address. ActModificationVote reuses the form.
 */
public class ActJionVote extends ActionBarActivity {
    /**
     * Intent extra key. initData casts the extra to VoteInfoVo and reads it without a null check,
     * so it must be present when this screen itself is started.
     */
    public static final String VOTE_INFO = "VOTE_INFO";
    /**
     * Lets onActivityResult tell the gallery pick's reply apart from other results.
     */
    private static final int REQUEST_CODE_IMAGE = 101;

    @ViewInject(R.id.ActJionVote_mName)
    protected EditText mName;
    @ViewInject(R.id.ActJionVote_mTel)
    protected EditText mTel;
    @ViewInject(R.id.ActJionVote_mTitle)
    protected EditText mTitle;
    @ViewInject(R.id.ActJionVote_mContent)
    protected EditText mContent;
    /** Reason for an amendment; shown by ActModificationVote only. */
    @ViewInject(R.id.ActJionVote_mReason)
    protected EditText mReason;
    @ViewInject(R.id.ActJionVote_mImage)
    protected ImageView mImage;

    protected String mVoteId;
    protected String mForm;
    /** Address of the entry's picture: the uploaded one, or the current one when amending. */
    protected String mImageUrl;
    /**
     * Second picture field of the request; after an upload it gets the same address as mImageUrl.
     */
    protected String mImageResource;
    /**
     * Starts empty so the request gets an empty video field unless a subclass fills it.
     */
    protected String mVideo = "";
    /** A picture chosen here and not uploaded yet. */
    private String mPicPath;
    /**
     * Address the upload will have, computed before it starts so the success listener can store
     * it.
     */
    private String mUploadUrl;
    private UploadDataTool uploadDataTool;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jion_vote;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before anything touches the @ViewInject fields, so it precedes the
        // listener and initData.
        x.view().inject(this);
        initUpload();
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_IMAGE);
            }
        });
        // Runs last so that the views and the upload tool are ready when an overriding initData
        // uses them.
        initData();
    }

    protected void initData() {
        VoteInfoVo voteInfo = (VoteInfoVo) getIntent().getSerializableExtra(VOTE_INFO);
        mVoteId = voteInfo.getId();
        mForm = voteInfo.getForm();
        setTitle(getUnNullString(voteInfo.getTitle(), "参与活动"));
        // The reason field is used only when amending.
        mReason.setVisibility(View.GONE);
    }

    private void initUpload() {
        // One displayer is shared by the upload tool and the two listeners below; upload results
        // reach this screen only through it.
        UIDisplayer displayer = new UIDisplayer(this);
        uploadDataTool = new UploadDataTool(this, displayer);
        loadingDialog = new LoadingDialog(this, R.style.dialog, "正在上传图片");
        loadingDialog.setCanceledOnTouchOutside(false);
        displayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                loadingDialog.dismiss();
                // Clearing mPicPath means a later submit won't upload again, and both picture
                // fields take mUploadUrl before submit reads them.
                FileUtil.deleteFile(mPicPath);
                mPicPath = null;
                mImageUrl = mUploadUrl;
                mImageResource = mUploadUrl;
                submit();
            }
        });
        displayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String message) {
                // mPicPath is kept, so pressing the submit button again retries the upload.
                loadingDialog.dismiss();
                UIUtil.doToast("上传图片失败,无法提交");
            }
        });
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideInputMethod(ActJionVote.this);
                String error = checkInput();
                if (error != null) {
                    UIUtil.doToast(error);
                } else if (mPicPath != null) {
                    // Object name is milliseconds, an underscore, a random integer from 1 to
                    // 10000000 (the double lies in [1, 10000001) before the cast) and ".jpg", e.g.
                    // 1234567890123_4821937.jpg.
                    String imgName = System.currentTimeMillis() + "_" + (int) (Math.random() * 10000000 + 1) + ".jpg";
                    mUploadUrl = RequestLink.SERVER_FOR_ALIOSS + imgName;
                    loadingDialog.show();
                    uploadDataTool.uploadData(imgName, mPicPath);
                } else {
                    // Here checkInput has already required mImageUrl, so the earlier picture
                    // address is sent.
                    submit();
                }
            }
        });
    }

    /** The message for the first missing input, or null when the form can be sent. */
    protected String checkInput() {
        // All four text fields must be non-empty; any gap gives one shared message.
        if (getStringByUI(mName).isEmpty() || getStringByUI(mTel).isEmpty()
                || getStringByUI(mTitle).isEmpty() || getStringByUI(mContent).isEmpty()) {
            return "请填写完整的参赛信息";
        }
        // Either a pending local picture or an already known address satisfies the picture rule.
        return mPicPath == null && mImageUrl == null ? "请选择参赛图片" : null;
    }

    protected void submit() {
        VolleyUtils.requestService(RequestLink.API_VOTE_SUBPARTICIPATE, URL.getSubparticipate(mForm, mVoteId,
                getStringByUI(mName), getStringByUI(mTel), getStringByUI(mContent), getStringByUI(mTitle),
                mImageResource, mImageUrl, mVideo), submitListener());
    }

    protected ResultListenerImpl submitListener() {
        return new LoadingDialogResultListenerImpl(this, "提交中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo vo = GsonUtil.deser(response, BaseVo.class);
                // Success needs a parsed reply with error_code 0; RESULT_OK tells the caller
                // before the screen closes.
                if (vo != null && vo.getError_code() == 0) {
                    UIUtil.doToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Otherwise the server's message is shown, or a fixed fallback when the reply
                    // didn't parse or had no message.
                    UIUtil.doToast(vo == null ? "提交失败" : getUnNullString(vo.getError_msg(), "提交失败"));
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and empty replies leave the current picture
        // unchanged.
        if (requestCode != REQUEST_CODE_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked content is copied to a file of our own, which the upload reads.
        File file = new File(FileUtil.buildImageFile(), "vote_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks; the loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The earlier choice in mPicPath stays in place.
            UIUtil.doToast("读取图片失败");
            return;
        }
        // Deletes the previous pick's copy before replacing it, so repeated picks keep one file.
        FileUtil.deleteFile(mPicPath);
        mPicPath = file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes a quarter of the width and height, e.g. 4000x3000 becomes
        // 1000x750. This applies to the preview only; the full file is uploaded.
        options.inSampleSize = 4;
        mImage.setImageBitmap(BitmapFactory.decodeFile(mPicPath, options));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "投票-参与活动");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onPageStart using the same page name.
        TCAgent.onPageEnd(this, "投票-参与活动");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a copy that was never uploaded; after a successful upload mPicPath is already
        // null.
        FileUtil.deleteFile(mPicPath);
    }
}
