/*
 * Shows the signed-in user's personal center: it loads profile data from the server into the
 * header views and into App's cached user info, routes taps on menu rows to other screens or web
 * pages, and lets the user replace the avatar or the background image. An image change runs in a
 * fixed order: a tap sets statue, choiceGetPhoto starts the camera or the gallery,
 * onActivityResult may crop and then compresses the bitmap to a temporary JPEG, UploadDataTool
 * uploads it under a generated name, and the UIDisplayer success callback posts the new URL
 * through setUserInfo or setBgInfo. statue, the upload names and the temporary paths are fields
 * shared across these asynchronous steps, so each must be set before a later step reads it.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.UserModule.ActUserParticipation;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserCenter extends ActionBarActivity {
    private String TAG = getClass().getName();
    private TextView userName;

    @ViewInject(R.id.integral)
    private TextView integral;

    @ViewInject(R.id.coupons)
    private TextView coupons;

    @ViewInject(R.id.img_user_head)
    private ImageView imgUserHead;

    @ViewInject(R.id.img_bg)
    private ImageView imgBg;

    //要设置的图片：1 头像，2 背景
    private int statue;
    /**
     * Request code of the crop activity; onActivityResult does not check the camera (202) or
     * gallery (101) codes and treats every non-crop result alike.
     */
    private static int CROP_IMAGE = 1001;
    private LoadingDialog loadingPhoto; //拍照后用户等待动画
    private UIDisplayer uiDisplayer;
    private UploadDataTool uploadDataTool;
    /**
     * Absolute path of the temporary avatar JPEG, set before the upload and read again by the fail
     * listener and setUserInfo to delete the file.
     */
    private String userHeadImgPath;
    /**
     * Object name given to the avatar upload; setUserInfo prefixes it with SERVER_FOR_ALIOSS to
     * build the URL it sends and caches.
     */
    private String upImgName;
    /**
     * Background counterpart of upImgName, used the same way by setBgInfo.
     */
    private String upImgbg;
    /**
     * Background counterpart of userHeadImgPath, deleted after setBgInfo or a failed upload.
     */
    private String bgImgPath;
    /**
     * Unread-message marker, shown only when the profile response has newmsg equal to "1".
     */
    @ViewInject(R.id.tv_message)
    private TextView tv_message;
    @ViewInject(R.id.tv_system)
    private  TextView tv_system;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_new;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before any @ViewInject field is touched; userName has no annotation, so it is
        // looked up by id on the next line.
        x.view().inject(this);
        userName = (TextView) findViewById(R.id.txt_user_name);
        setTitle("个人中心");
        // Starts the profile request; its callback fills the header views and App's cached user
        // info.
        getUserData();

        uiDisplayer = new UIDisplayer(this);
        uploadDataTool = new UploadDataTool(this, uiDisplayer);
        loadingPhoto = new LoadingDialog(UserCenter.this, R.style.dialog, "正在上传图片");

        // The upload dialog stays up until one of the UIDisplayer listeners below dismisses it.
        loadingPhoto.setCanceledOnTouchOutside(false);
        // Runs after the upload finishes; statue chooses which server field is updated, and any
        // value other than 1 is handled as a background change.
        uiDisplayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                loadingPhoto.dismiss();
                if (statue == 1) {
                    setUserInfo();
                } else {
                    setBgInfo();
                }
            }
        });
        // On a failed upload the temporary file is deleted here and a toast says so. The server is
        // never told, so the old image URL stays in the cached user info.
        uiDisplayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {

            @Override
            public void result(String errorMsg) {
                loadingPhoto.dismiss();
                UIUtil.doToast("上传图片失败");
                if (statue == 1) {// 上传失败，将临时存放图片删除
                    File tempoImagePath = new File(userHeadImgPath);
                    if (tempoImagePath.exists()) {
                        tempoImagePath.delete();
                    }
                } else if (statue == 2) {
                    File tempoImagePath = new File(bgImgPath);
                    if (tempoImagePath.exists()) {
                        tempoImagePath.delete();
                    }
                }
            }
        });

    }

    @Override
    protected View onCreateRightButton() {
        // Opens the same coin-exchange web page as the quanbi row and the conversion text in
        // onClick, with the user id appended as uid.
        return createTextBtn("泉币兑换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl = "http://act.app-host.example/qzevent/qbcenter/?uid=" + App.getInstance().getUserId_2();
                transfer(ActUserParticipation.class, "泉币兑换", ActUserParticipation.TITLE, webUrl, ActUserParticipation.WEB_URL);

            }
        });
    }

    /**
     * 选择拍照方式或者从相册中选择
     */

    private void choiceGetPhoto() {

        // The multi-choice list serves only as a two-button menu: each tap launches an activity
        // and dismisses the dialog at once, so no checked state is kept. which 0 starts the camera
        // with request code 202; any other index opens a generic image picker with request code
        // 101.
        new AlertDialog.Builder(this).setTitle("无线泉州").setMultiChoiceItems(new String[]{"拍照", "从相册中选择"},
                null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (which == 0) {
                            Intent cameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, 202);
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, 101);
                            dialog.dismiss();
                        }
                    }
                }).
                show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "进来了");
        // Cancelled or failed results are dropped without a message.
        if (resultCode == RESULT_OK) {
            // The crop was launched with return-data set, so the cropped bitmap arrives in the
            // "data" extra rather than as a file.
            if (requestCode == CROP_IMAGE) {
                if (data != null) {
                    Bitmap bmap = data.getParcelableExtra("data");
                    if (statue == 1) {

                        imgUserHead.setImageBitmap(bmap);
                        // The temp file name is fixed per image kind, so each new selection
                        // overwrites the previous local copy.
                        File tempoImagePath = new File(FileUtil.buildImageFile(), "imgUserHead.jpg");
                        if (compressBmpToFile(bmap, tempoImagePath)) {
                            userHeadImgPath = tempoImagePath.getAbsolutePath();
                            //生成上传图片名
                            int i = (int) (Math.random() * 10000000) + 1;
                            // Example: a Math.random() of 0.5 gives i = 5000001, so the name is
                            // the current epoch milliseconds followed by _5000001.jpg; the time
                            // and random parts make a repeated object name unlikely.
                            upImgName = new Date().getTime() + "_" + i + ".jpg";
                            // Shown before uploadData so that whichever UIDisplayer listener fires
                            // can dismiss it.
                            loadingPhoto.show();
                            uploadDataTool.uploadData(upImgName, userHeadImgPath);
                        } else {
                            UIUtil.doToast("上传图片失败");
                        }
                    } else if (statue == 2) {
                        imgBg.setImageBitmap(bmap);
                        File tempoImagePath = new File(FileUtil.buildImageFile(), "imgbg.jpg");
                        if (compressBmpToFile(bmap, tempoImagePath)) {
                            bgImgPath = tempoImagePath.getAbsolutePath();
                            //生成上传图片名
                            int i = (int) (Math.random() * 10000000) + 1;
                            upImgbg = new Date().getTime() + "_" + i + ".jpg";
                            loadingPhoto.show();
                            uploadDataTool.uploadData(upImgbg, bgImgPath);
                        } else {
                            UIUtil.doToast("上传图片失败");
                        }
                    }

                } else {
                    UIUtil.doToast("获取图片失败");
                }
            } else if (data != null) {
                Uri uri = data.getData();
                // With no Uri, the result is read as an inline bitmap from the extras and used
                // without cropping.
                if (uri == null) {
                    //use bundle to get data
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = (Bitmap) bundle.get("data"); //get bitmap
                        // Unlike the crop branch, any statue other than 1 is handled as a
                        // background here.
                        if (statue == 1) {
                            imgUserHead.setImageBitmap(photo);
                            File tempoImagePath = new File(FileUtil.buildImageFile(), "imgUserHead.jpg");
                            if (compressBmpToFile(photo, tempoImagePath)) {
                                userHeadImgPath = tempoImagePath.getAbsolutePath();
                                //生成上传图片名
                                int i = (int) (Math.random() * 10000000) + 1;
                                upImgName = new Date().getTime() + "_" + i + ".jpg";
                                loadingPhoto.show();
                                uploadDataTool.uploadData(upImgName, userHeadImgPath);
                            } else {
                                UIUtil.doToast("上传图片失败");
                            }
                        } else {
                            imgBg.setImageBitmap(photo);
                            File tempoImagePath = new File(FileUtil.buildImageFile(), "imgbg.jpg");
                            if (compressBmpToFile(photo, tempoImagePath)) {
                                bgImgPath = tempoImagePath.getAbsolutePath();
                                //生成上传图片名
                                int i = (int) (Math.random() * 10000000) + 1;
                                upImgbg = new Date().getTime() + "_" + i + ".jpg";
                                loadingPhoto.show();
                                uploadDataTool.uploadData(upImgbg, bgImgPath);
                            } else {
                                UIUtil.doToast("上传图片失败");
                            }
                        }
                    }
                } else {
                    // A picked Uri is first sent to the system crop action; its result returns to
                    // this method with CROP_IMAGE.
                    if (statue == 1) {
                        Intent intent = new Intent();
                        intent.setAction("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        // The avatar crop is square, 150 by 150 pixels.
                        intent.putExtra("outputX", 150);
                        intent.putExtra("outputY", 150);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, CROP_IMAGE);
                    } else if (statue == 2) {
                        Intent intent = new Intent();
                        intent.setAction("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        // 5:3 is the 1:0.6 ratio; the crop reads both values as integers.
                        intent.putExtra("aspectX", 5);
                        intent.putExtra("aspectY", 3);
                        intent.putExtra("outputX", 150);
                        intent.putExtra("outputY", 100);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, CROP_IMAGE);
                    }
                }

            } else {
                UIUtil.doToast("获取图片失败");
            }

        }

    }

    /**
     * Encodes bmp as JPEG starting at quality 90 and lowers the quality by 10 until the encoded
     * size, counted in whole KiB, is at most 800, then writes those bytes to file. Example: 1200
     * KiB at 90 triggers a retry at 80; if that yields 700 KiB the loop stops and 700 KiB are
     * written. Any exception while encoding, creating or writing is printed and turns the result
     * to false; callers then toast a failure and skip the upload.
     */
    public Boolean compressBmpToFile(Bitmap bmp, File file) {
        Boolean success = true;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 90;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Integer division means anything up to 820,223 bytes still counts as 800 and passes.
            while (baos.toByteArray().length / 1024 > 800) {
                baos.reset();    //重置baos即清空baos
                options -= 10;    //每次都减少10
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos); //这里压缩options%，把压缩后的数据存放到baos中
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so an older temp image is replaced, not
            // appended to.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                // Closing in finally releases the file even when write throws; that exception
                // still reaches the outer catch.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }


        return success;
    }

    /**
     * 设置用户头像
     */
    private void setUserInfo() {
        // Sends the full image URL, SERVER_FOR_ALIOSS plus upImgName, so it must run only after
        // the upload that used upImgName has succeeded.
        VolleyUtils.requestService(RequestLink.SET_BG_INFO, URL.getSetBginfo(RequestLink.SERVER_FOR_ALIOSS + upImgName), new LoadingDialogResultListenerImpl(UserCenter.this, "正在设置头像...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    UIUtil.doToast("设置用户头像失败");
                } else if (baseVo.getError_code() == 200) {
                    UIUtil.doToast("设置用户头像成功");
                    UserInfoVo userInfoVo = App.getInstance().getUserInfoVo();
                    userInfoVo.setHead_path(RequestLink.SERVER_FOR_ALIOSS + upImgName);
                    App.getInstance().setUserInfoVo(userInfoVo);
                } else {
                    // Other codes show the server's own message and leave the cache unchanged.
                    UIUtil.doToast(baseVo.getError_msg());
                }
                // The temp file is removed whatever the server replied, and onError removes it
                // too, so each local copy lasts only until this request ends.
                File tempoImagePath = new File(userHeadImgPath);
                if (tempoImagePath.exists()) {
                    tempoImagePath.delete();
                }
            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("设置用户头像失败");
                File tempoImagePath = new File(userHeadImgPath);
                if (tempoImagePath.exists()) {
                    tempoImagePath.delete();
                }
            }
        });
    }

    /**
     * 设置背景图像
     */
    private void setBgInfo() {
        // Mirrors setUserInfo for the background: the same URL builder gets upImgbg, and on code
        // 200 the cached pic_path is updated instead.
        VolleyUtils.requestService(RequestLink.SET_USER_INFO, URL.getSetBginfo(RequestLink.SERVER_FOR_ALIOSS + upImgbg), new LoadingDialogResultListenerImpl(UserCenter.this, "正在设置背景图像...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    UIUtil.doToast("设置背景图像失败");
                } else if (baseVo.getError_code() == 200) {
                    UIUtil.doToast("设置背景图像成功");
                    UserInfoVo userInfoVo = App.getInstance().getUserInfoVo();
                    userInfoVo.setPic_path(RequestLink.SERVER_FOR_ALIOSS + upImgbg);
                    App.getInstance().setUserInfoVo(userInfoVo);
                } else {
                    UIUtil.doToast(baseVo.getError_msg());
                }

                File tempoImagePath = new File(bgImgPath);
                if (tempoImagePath.exists()) {
                    tempoImagePath.delete();
                }

            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("设置背景图像失败");

                File tempoImagePath = new File(bgImgPath);
                if (tempoImagePath.exists()) {
                    tempoImagePath.delete();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        VolleyUtils.requestService(RequestLink.GET_USER_INFO_NEW, URL.getUserinfo(), new ResultListenerImpl(UserCenter.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(TAG, response);
                // Parsed into the nested ReturnVo, whose error_code is a String, so success is
                // tested with equals("200") rather than the int compare used with BaseVo.
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取用户信息失败");
                } else if (returnVo.getError_code().equals("200")) {
                    integral.setText(returnVo.getUser_info().getIntegral());
                    // An empty coupon string keeps whatever text the layout already shows.
                    if (!"".equals(returnVo.getUser_info().getCoupons())) {
                        coupons.setText(returnVo.getUser_info().getCoupons());
                    }
                    userName.setText(returnVo.getUser_info().getUser_name());
                    // Any newmsg other than "1" hides the marker; INVISIBLE still keeps its space
                    // in the layout.
                    if(returnVo.getNewmsg().equals("1")){
                        tv_message.setVisibility(View.VISIBLE);
                    }else{
                        tv_message.setVisibility(View.INVISIBLE);
                    }
                    // Both images are fetched by the shared ImageLoader instance; the avatar uses
                    // the circle option and the background a custom option.
                    ImageLoader.getInstance().displayImage(returnVo.getUser_info().getHead_path(), imgUserHead, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
                    ImageLoader.getInstance().displayImage(returnVo.getUser_info().getPic_path(), imgBg, ImageLoaderUtil.getOptionCustom(0));
                    // The whole user_info object becomes App's cache, which setUserInfo, setBgInfo
                    // and onResume later read.
                    App.getInstance().setUserInfoVo(returnVo.getUser_info());
                } else {
                    UIUtil.doToast(returnVo.getError_msg());
                }
            }

            // Adds nothing to the base handler, so no toast is shown here when the profile request
            // fails.
            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * xUtils binds this handler to the listed view ids; a view whose id is absent from the list
     * never reaches the switch.
     */
    @Event(value = {2131559199, 2131559184, 2131559201, 2131559206, 2131559207, 2131559204, 2131559195, 2131559208,
            2131559189, 2131559186, 2131559202, 2131559209, 2131559185, 2131558674, 2131559200})
    private void onClick(View v) {
        switch (v.getId()) {
            // This row and tv_conversion open the same coin-exchange page as the title-bar button.
            case R.id.linear_quanbi: {
                    String web_url = "http://act.app-host.example/qzevent/qbcenter/?uid=" + App.getInstance().getUserId_2();
                    transfer(ActUserParticipation.class, "泉币兑换", ActUserParticipation.TITLE, web_url, ActUserParticipation.WEB_URL);
            }
            break;
            case R.id.tv_conversion: {
                    String web_url = "http://act.app-host.example/qzevent/qbcenter/?uid=" + App.getInstance().getUserId_2();
                    transfer(ActUserParticipation.class, "泉币兑换", ActUserParticipation.TITLE, web_url, ActUserParticipation.WEB_URL);
            }
                    break;
            // statue is set before the picker opens because onActivityResult and the upload
            // listeners read it later to pick the avatar path.
            case R.id.img_user_head:
                statue = 1;
                choiceGetPhoto();
                break;
            case R.id.coupon_layout:
                // Coupon and vote pages are built from a RequestLink path plus URL's base
                // parameters and shown in the same web activity.
                String web_url = URL.getUrlWithParams(RequestLink.COUPON, URL.getBaseParams());
                transfer(ActUserParticipation.class, "优惠券", ActUserParticipation.TITLE, web_url, ActUserParticipation.WEB_URL);
                break;
            case R.id.myvote_layout:
                String web_url_myvote = URL.getUrlWithParams(RequestLink.MY_VOTE, URL.getBaseParams());
                transfer(ActUserParticipation.class, "我的投票", ActUserParticipation.TITLE, web_url_myvote, ActUserParticipation.WEB_URL);
                break;
            case R.id.txt_logout:
                //退出登录
                App.getInstance().logout();
                finish();
                break;
            case R.id.img_bg:
                // Marks the background flow; the crop for it uses the 5:3 settings in
                // onActivityResult.
                statue = 2;
                choiceGetPhoto();
                break;
            case R.id.participation_topic_layout://我的话题
                transfer(MyTopic.class);
                break;
            case R.id.participation_message_layout: //我的消息
                transfer(MyMessage.class);
                break;
            case R.id.participation_collect_layout: //我的收藏
                transfer(MyCollect.class);
                break;
            case R.id.participation_apply_and_order_layout: //我签到和预约
                transfer(MyActivity.class);
                break;
            case R.id.participation_manage_layout://账号管理
                transfer(UserManage.class);
                break;
            case R.id.participation_about_layout://关于我们
                transfer(AboutUs.class);
                break;
            case R.id.participation_system_layout:
                transfer(SystemManage.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the name from App's cached user info on each resume, picking up changes written
        // to the cache while this screen was hidden; it needs that cache to hold a UserInfoVo by
        // then.
        userName.setText(App.getInstance().getUserInfoVo().getUser_name());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop so TCAgent records each visible span of this page under
        // the same name.
        TCAgent.onPageStart(UserCenter.this, "个人中心");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(UserCenter.this, "个人中心");
    }

    /**
     * Gson target for the profile response; its field names must match the JSON keys, and
     * user_info is reused as the cached UserInfoVo.
     */
    class ReturnVo {
        private String error_code;
        private String error_msg;
        private String newmsg;
        private UserInfoVo user_info;
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNewmsg() {
            return newmsg;
        }

        public void setNewmsg(String newmsg) {
            this.newmsg = newmsg;
        }

        public UserInfoVo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoVo user_info) {
            this.user_info = user_info;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }
    }
}
