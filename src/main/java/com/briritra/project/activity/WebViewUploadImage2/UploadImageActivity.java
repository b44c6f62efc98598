/*
 * Lets a web page's file input pick or capture an image, video or audio clip and receive the
 * result. The chrome client set in initWebViewForUploadImage calls one of the two openFileChooser
 * callbacks. Each stores the page's pending callback and the accept types, then calls showChooser.
 * The picker's result comes back through onActivityResult, which answers the stored callback with
 * a file Uri or with null; restoreUploadMsg is the shared reset for most failure and cancel paths.
 * onActivityResult also forwards a successful login to the RefreshWeb object a subclass sets.
 */
package com.briritra.project.activity.WebViewUploadImage2;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.WebViewUploadImage2.JsListener.RefreshWeb;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UploadImageActivity extends ActionBarActivity implements MyWebChomeClient.OpenFileChooserCallBack {
    /**
     * Both request codes are handled by the same branch in onActivityResult, and showChooser uses
     * the pick code even when the user takes a photo.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private static final int P_CODE_PERMISSIONS=101;//发起动态权限检查请求的标识

    /**
     * Trimmed accept types from the page's file input. Either openFileChooser callback fills them,
     * showChooser reads them, and they are reset to empty after a reset.
     */
    private String[] mAcceptTypes=new String[0];
    /**
     * Each pending callback is set to null as soon as it has been answered, so a later result
     * cannot answer it twice.
     */
    public ValueCallback<Uri[]> mUploadMsgForAndroid5;//5.0及以上用这个
    private ValueCallback<Uri> mUploadMsg;//5.0以下用这个
    /**
     * The capture intent last offered, passed to ImageUtil.retrievePath with the result data; null
     * when no image capture was offered.
     */
    private Intent mSourceIntent;
    private RefreshWeb mRefreshWeb;//登录成功回到web界面，传过来的刷新web的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //键盘弹出时调整布局
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // STATE_HIDDEN keeps the keyboard closed when the screen opens. ADJUST_RESIZE shrinks the
        // window so a focused web input stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**初始化WebView的显示便于上传文件*/
    public void initWebViewForUploadImage(WebView mWebView) {
        // Subclasses call this for their WebView; the MyWebChomeClient set below is what routes
        // file-input requests into this activity's callbacks.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowContentAccess(true);

        mWebView.setWebChromeClient(new MyWebChomeClient(this));
        // Creates the directory from ImageUtil.getDirPath before any capture is offered.
        fixDirPath();
    }

    /**设置登录成功后用于刷新web的对象*/
    protected void setRefreshWeb(RefreshWeb rWeb){
        mRefreshWeb=rWeb;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login is recognised by result code alone, before RESULT_OK is checked. It
        // only refreshes the page and leaves any pending upload untouched.
        if(resultCode==ActLogin.LOGIN_SUCCEED){//登录成功
            if(mRefreshWeb!=null){//刷新WebView
                mRefreshWeb.refresh();
            }
        }else if(resultCode!=RESULT_OK){//非OK的Result,都重置
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5.onReceiveValue(null);
                mUploadMsgForAndroid5 = null;
            }
        }else{
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_CAPTURE://点了相机，把照片存指定位置
                case REQUEST_CODE_PICK_IMAGE:
                    try {
                        if (mUploadMsg != null) {
                            String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);//原始文件格式路径
                            // A path that is empty or names no existing file counts as failure and
                            // resets the upload, so the page never gets a Uri to a missing file.
                            if (!TextUtils.isEmpty(sourcePath)&&new File(sourcePath).exists()) {
                                Uri uri= Uri.fromFile(new File(sourcePath));
                                mUploadMsg.onReceiveValue(uri);
                                mUploadMsg = null;
                            } else {
                                Log.e(TAG, "sourcePath empty or not exists.");
                                restoreUploadMsg();
                            }
                        } else if (mUploadMsgForAndroid5 != null) {
                            String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);//原始文件格式路径
                            if (!TextUtils.isEmpty(sourcePath)&&new File(sourcePath).exists()) {
                                Uri uri= Uri.fromFile(new File(sourcePath));//网页上传默认格式还是用这个
                                // The newer callback takes an array, so the single file is wrapped
                                // as a one-element Uri array.
                                mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                                mUploadMsgForAndroid5 = null;
                            } else {
                                Log.e(TAG, "sourcePath empty or not exists.");
                                restoreUploadMsg();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while resolving the path also resets, so the pending
                        // callback is still answered.
                        e.printStackTrace();
                        restoreUploadMsg();
                    }
                    break;
            }
        }

    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        if (TextUtils.isEmpty(acceptType)) {
            mAcceptTypes = new String[0];
        } else {
            mAcceptTypes = acceptType.split(",");
        }

        for (int i = 0; i < mAcceptTypes.length; i++) {
            mAcceptTypes[i] = mAcceptTypes[i].trim();
        }

        showChooser();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMsgForAndroid5 = filePathCallback;

        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        List<String> acceptTypesList = new ArrayList<>();
        // Each entry may itself be comma separated and is flattened into one list; empty entries
        // are skipped.
        for (String acceptType : acceptTypes) {
            if (TextUtils.isEmpty(acceptType)) {
                continue;
            }

            String[] tmpAcceptTypes = acceptType.split(",");
            Collections.addAll(acceptTypesList, tmpAcceptTypes);
        }
        mAcceptTypes = acceptTypesList.toArray(new String[acceptTypesList.size()]);

        for (int i = 0; i < mAcceptTypes.length; i++) {
            mAcceptTypes[i] = mAcceptTypes[i].trim();
        }

        showChooser();

        return true;
    }

    public static Intent takeVideo() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    public static Intent takeAudio() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**显示选择图片或视频的底部抽屉*/
    public void showChooser() {
        // A content picker is wrapped in a system chooser, with capture intents offered next to
        // it.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        mSourceIntent=null;

        String type = null;
        List<Intent> list = new ArrayList<>();
        int acceptTypesLength = mAcceptTypes == null ? 0 : mAcceptTypes.length;
        for (int j = 0; j < acceptTypesLength; j++) {
            String tmpType = mAcceptTypes[j];
            if (TextUtils.isEmpty(tmpType)) {
                continue;
            }
            if (tmpType.startsWith("image/")) {
                type = "image/*";
                mSourceIntent =ImageUtil.takeBigPicture();
                list.add(mSourceIntent);
            } else if (tmpType.startsWith("video/")) {
                type = "video/*";
                list.add(takeVideo());
            } else if (tmpType.startsWith("audio/")) {
                type = "audio/*";
                list.add(takeAudio());
            }

            if (type != null) {
                break;
            }
        }
        // With no recognised type, any file may be picked, and photo, video and audio capture are
        // all offered.
        if (type == null) {
            type = "*/*";
            mSourceIntent = ImageUtil.takeBigPicture();
            list.add(mSourceIntent);
            list.add(takeVideo());
            list.add(takeAudio());
        }
        i.setType(type);
        i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(i, null);

        if (!list.isEmpty()) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Intent[list.size()]));
        }
        try{
            startActivityForResult(chooser, REQUEST_CODE_PICK_IMAGE);
        }catch (Exception e){
            e.printStackTrace();
            // If starting the chooser throws, the user is asked to grant camera and media
            // permissions and the pending upload is reset.
            Toast.makeText(this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
            restoreUploadMsg();
        }
    }

    /**显示相册或拍照的选择框*/
    public void showOptions() {
        // Offers only album or camera; dismissing the dialog resets the upload through
        // DialogOnCancelListener.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setOnCancelListener(new DialogOnCancelListener());
        alertDialog.setTitle("请选择操作");

        String[] options = {"相册", "拍照"};
        alertDialog.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    try{
                        mSourceIntent = ImageUtil.choosePicture();
                        // The launched intent is kept in mSourceIntent, so retrievePath receives
                        // whichever intent actually ran.
                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(UploadImageActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        restoreUploadMsg();
                    }

                } else {
                    try{
                        mSourceIntent =ImageUtil.takeBigPicture();
                        startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(UploadImageActivity.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        restoreUploadMsg();
                    }

                }
            }
        });
        alertDialog.show();
    }

    /**
     * 确保图片目录存在
     */
    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private class DialogOnCancelListener implements DialogInterface.OnCancelListener{
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            restoreUploadMsg();
        }
    }
    /**
     * Answers at most one pending callback with null, the legacy one first. It also clears the
     * accept types and the capture intent so the next chooser starts fresh.
     */
    private void restoreUploadMsg(){//重置上传
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
        mAcceptTypes=new String[0];
        mSourceIntent=null;
    }

}
