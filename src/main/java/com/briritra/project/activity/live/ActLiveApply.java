/*
 * Lets the user apply to go live by entering a nickname and picking a profile image, either from
 * the camera or from the gallery. The chosen image's local path is kept in mPicPath, and a
 * scaled-down preview of it is shown. Tapping save uploads that file through UploadDataTool under
 * a generated name. The UIDisplayer success listener then calls applyLive, which posts the
 * nickname and remote image address to the apply API. initUI must run first so that the upload
 * tool, listeners and loading dialog exist before save is tapped. The local image file is deleted
 * after a successful apply and again in onDestroy.
 */
package com.briritra.project.activity.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActLiveApply extends ActionBarActivity {
    public static final int REQUEST_CODE_IMAGE = 101;
    public static final int REQUEST_CODE_CAMERA = 202;

    /**
     * Local path of the chosen image. It is set only in onActivityResult and read by the preview
     * decode, uploadImage and both deletions.
     */
    private String mPicPath;
    /**
     * Path handed to the camera as its output file; it becomes mPicPath only when the camera
     * result comes back OK.
     */
    private String mCameraPath;
    private String nickName;
    /**
     * Remote address of the uploaded image: RequestLink.SERVER_FOR_ALIOSS followed by the
     * generated file name. applyLive refuses to submit while it is empty.
     */
    private String uploadImagePath;

    @ViewInject(R.id.LiveApply_mSetNickNameCell)                 private View LiveApply_mSetNickNameCell;
    @ViewInject(R.id.LiveApply_mNickName)                        private EditText mNickName;
    @ViewInject(R.id.LiveApply_mUploadProfileImgCell)            private View mUploadProfileImgCell;
    @ViewInject(R.id.LiveApply_mProfileImg)                      private ImageView mProfileImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_live_apply;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The injected view fields are null until this call, so it has to come before initView
        // touches mUploadProfileImgCell.
        x.view().inject(this);
        setTitle("我要直播");
        initView();
        // uploadImage uses uploadDataTool and loadingDialog, so these must be built here before
        // the save button can be used.
        initUploadDataTool();
    }

    private void initView() {
        mUploadProfileImgCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideInputMethod(ActLiveApply.this);
                choiceGetPhoto();
            }
        });
    }

    private UIDisplayer uiDisplayer;
    private UploadDataTool uploadDataTool;
    private LoadingDialog loadingDialog;
    /**
     * The upload reports back only through uiDisplayer. On success the dialog closes and the apply
     * request follows; on failure the dialog closes and a toast is shown, with nothing sent.
     */
    private void initUploadDataTool() {
        uiDisplayer = new UIDisplayer(this);
        uploadDataTool = new UploadDataTool(this,uiDisplayer);
        loadingDialog = new LoadingDialog(this, R.style.dialog, "正在上传附件");
        loadingDialog.setCanceledOnTouchOutside(false);
        uiDisplayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                LogUtil.i(TAG,"上传附件成功");
                loadingDialog.dismiss();
                // This chaining means the apply request is sent only after the image upload has
                // finished successfully.
                applyLive();
            }
        });
        uiDisplayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String error) {
                LogUtil.i(TAG,"上传附件失败");
                loadingDialog.dismiss();
                UIUtil.doToast("上传附件失败,无法提交");
            }
        });
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideInputMethod(ActLiveApply.this);
                // Save does not submit directly; it starts the upload, and the success listener
                // carries on to applyLive.
                uploadImage();
            }
        });
    }

    /**
     * Item 0 launches the camera; any other index opens the gallery picker. Both dismiss the
     * dialog once the activity is started.
     */
    private void choiceGetPhoto() {
        new AlertDialog.Builder(this)
                .setTitle("无线泉州").setMultiChoiceItems(
                new String[] { "拍照", "从相册中选择" }, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            String floderPath = FileUtil.buildImageFile().getPath();
                            SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String dateStr = dateformat.format(new Date(System.currentTimeMillis()));
                            // The file is named IMG_ plus a yyyyMMdd_HHmmss stamp inside the image
                            // folder from FileUtil.buildImageFile.
                            File imageFile = new File(floderPath, "IMG_" + dateStr + ".jpg");
                            Uri imageUri = Uri.fromFile(imageFile);
                            // The camera result intent is not used to find the photo, so the path
                            // is stored now and read back in onActivityResult.
                            mCameraPath = imageFile.getPath();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, REQUEST_CODE_IMAGE);
                            dialog.dismiss();
                        }
                    }
                }
        ).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "进来了");
        // A cancelled or failed result leaves mPicPath and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE) {
                // Gallery results are copied into a local file so the upload has a real path.
                mPicPath = copyPickedImage(data.getData());
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // For the camera, the path recorded when the capture was started is taken now.
                mPicPath = mCameraPath;
            }
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4, which halves the preview's memory.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                // Only power-of-two sample sizes are applied, so 5 acts as 4. A 4000x3000 photo,
                // for example, decodes to 1000x750.
                opt.inSampleSize = 5;
                opt.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(mPicPath, opt);
                mProfileImg.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                LogUtil.e("onActivityResult", e.toString());
            }
        }
    }

    /**
     * Copies the content behind a picked Uri into a new IMG_<millis>.jpg file and returns its
     * path. It returns null when the stream cannot be opened or the copy fails, and a null path
     * makes uploadImage do nothing.
     */
    private String copyPickedImage(Uri uri) {
        File file = new File(FileUtil.buildImageFile().getPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The copy runs in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            LogUtil.e(TAG, e.toString());
            return null;
        } finally {
            // Both streams are closed whichever path was taken; errors while closing are ignored.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void uploadImage() {
        // With no image chosen, the method returns silently, with no toast and no dialog.
        if (StringUtils.isNotEmpty(mPicPath)) {
            // Math.random() is in [0,1), so randomNumber runs from 1 to 10000000, giving names
            // like <millis>_4821.jpg.
            int randomNumber = (int) (Math.random() * 10000000) + 1;
            String imgName = new Date().getTime() + "_" + randomNumber + ".jpg";
            loadingDialog.show();
            uploadDataTool.uploadData(imgName, mPicPath);
            uploadImagePath = RequestLink.SERVER_FOR_ALIOSS + imgName;
        }
    }

    public void applyLive() {
        nickName = mNickName.getText().toString();
        // The request goes out only when both the nickname and the uploaded image address are
        // non-empty; otherwise a toast asks for them.
        if (StringUtils.isNotEmpty(nickName) && StringUtils.isNotEmpty(uploadImagePath)) {
            VolleyUtils.requestService(RequestLink.API_LIVE_APPLY, URL.applyLive(uploadImagePath,nickName), new LoadingDialogResultListenerImpl(this,getString(R.string.loading)) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    UIUtil.doToast("直播申请已成功提交");
                    // The local copy is no longer needed once the apply succeeds; finish() then
                    // leads to onDestroy, which calls deleteFile again.
                    FileUtil.deleteFile(mPicPath);
                    finish();
                }
                @Override
                public void onError() {
                    super.onError();
                    UIUtil.doToast("直播申请提交失败");
                }
            });
        } else {
            UIUtil.doToast("图片未选择或昵称输入为空");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the local image on exit whether or not the apply was submitted.
        FileUtil.deleteFile(mPicPath);
    }

}
