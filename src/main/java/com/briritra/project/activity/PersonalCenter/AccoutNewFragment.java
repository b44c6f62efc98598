/*
 * Shows the signed-in user's account page and lets the user replace the avatar or background
 * image. On creation it fetches the profile from the server, fills in name, points, coupons,
 * message badge and both images, and caches the profile in App. A tap on either image sets statue
 * and opens a camera/gallery chooser. onActivityResult turns the result into a bitmap, either
 * directly or after a crop activity, writes it as a JPEG of at most 800 KB and hands it to
 * UploadDataTool. The UIDisplayer callbacks then call setUserInfo or setBgInfo, chosen by statue,
 * to report the new URL to the server and update the cached profile.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.UserModule.ActUserParticipation;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.fragment.BaseFragment;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Sits in a navigation stack: btn_back and logout leave it through
 * getNavigationFragment().popFragment() rather than finishing an activity.
 */
public class AccoutNewFragment extends BaseFragment {
    private String TAG = getClass().getName();
    @ViewInject(R.id.img_user_head)
    private ImageView imgUserHead;
    /**
     * Absolute path of the compressed avatar JPEG written in onActivityResult; read again to
     * delete that file after an upload failure or once the server call ends.
     */
    private String userHeadImgPath;
    private UIDisplayer uiDisplayer;
    private UploadDataTool uploadDataTool;
    private LoadingDialog loadingPhoto;
    private TextView userName;
    /**
     * Request code of the crop activity; the camera (202) and gallery (101) results both fall to
     * the other branch of onActivityResult.
     */
    private static int CROP_IMAGE = 1001;
    @ViewInject(R.id.tv_system)
    private TextView tv_system;
    @ViewInject(R.id.img_bg)
    private ImageView imgBg;
    @ViewInject(R.id.integral)
    private TextView integral;
    @ViewInject(R.id.coupons)
    private TextView coupons;
    @ViewInject(R.id.tv_message)
    private TextView tv_message;

    private String bgImgPath;
    private int statue;//1 用户头像 2 背景
    /**
     * Object name of the uploaded avatar, shaped as <millis>_<1..10000000>.jpg; setUserInfo
     * prefixes it with SERVER_FOR_ALIOSS to build the stored URL.
     */
    private String upImgName;
    /**
     * Same as upImgName but for the background image, read by setBgInfo.
     */
    private String upImgbg;


    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_new, null);
        // Injection must follow the inflate and come before getUserData, whose callback writes to
        // the injected views.
        x.view().inject(this, view);
        userName = (TextView) view.findViewById(R.id.txt_user_name);
        getUserData();
        uiDisplayer = new UIDisplayer(getActivity());
        uploadDataTool = new UploadDataTool(getActivity(), uiDisplayer);
        loadingPhoto = new LoadingDialog(getActivity(),
                R.style.dialog, "正在上传图片");
        // Keeps the upload dialog up until one of the UIDisplayer listeners below dismisses it.
        loadingPhoto.setCanceledOnTouchOutside(false);
        // statue still holds the choice made in onClick when this runs, so it must not change
        // between picking an image and the end of the upload.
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
        // On upload failure a toast says so and the local JPEG is removed. upImgName and upImgbg
        // keep the new names but no server call is made. A statue other than 1 or 2 deletes nothing.
        uiDisplayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String result) {
                loadingPhoto.dismiss();
                UIUtil.doToast("上传图片失败");
                if (statue == 1) {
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
        return view;
    }

    private void choiceGetPhoto() {
        new AlertDialog.Builder(getActivity()).setTitle("无线泉州").setMultiChoiceItems(
                new String[]{"拍照", "从相册中选择"}, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        // Index 0 is the camera entry; any other index opens the gallery.
                        if (which == 0) {
                            // 调用照相相关代码
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent1, 202);
                            dialog.dismiss();
                        } else {
                            // 调用相册相关代码
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, 101);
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
        // Results other than RESULT_OK, such as a cancelled pick, are ignored with no toast.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == CROP_IMAGE) {
                //下面为裁剪完回调的数据
                if (data != null) {
                    // The bitmap arrives in the data extra because the crop intent asked for
                    // return-data.
                    Bitmap bmap = data.getParcelableExtra("data");//获取裁剪完后传过来的图片
                    if (statue == 1) {
                        imgUserHead.setImageBitmap(bmap);
                        // The file name is fixed, so each new avatar overwrites the previous temp
                        // file.
                        File tempoImagePath = new File(FileUtil.buildImageFile(), "imgUserHead.jpg");

                        if (compressBmpToFile(bmap, tempoImagePath)) {
                            userHeadImgPath = tempoImagePath.getAbsolutePath();
                        } else {
                            UIUtil.doToast("上传图片失败");
                            return;
                        }
                        // Math.random() is in [0, 1), so random is 1 to 10000000; combined with
                        // the current millisecond it keeps names from repeating between uploads.
                        int random = (int) (Math.random() * 10000000) + 1;
                        upImgName = new Date().getTime() + "_" + random + ".jpg";
                        // Shown before the upload starts and dismissed by the success or fail
                        // listener set in onCreateContentView.
                        loadingPhoto.show();
                        uploadDataTool.uploadData(upImgName, userHeadImgPath);
                    } else if (statue == 2) {
                        imgBg.setImageBitmap(bmap);
                        File tempoImagePath = new File(FileUtil.buildImageFile(), "imgbg.jpg");

                        if (compressBmpToFile(bmap, tempoImagePath)) {
                            bgImgPath = tempoImagePath.getAbsolutePath();
                        } else {
                            UIUtil.doToast("上传图片失败");
                            return;
                        }
                        int random = (int) (Math.random() * 10000000) + 1;
                        upImgbg = new Date().getTime() + "_" + random + ".jpg";
                        loadingPhoto.show();
                        uploadDataTool.uploadData(upImgbg, bgImgPath);
                    }
                } else {
                    UIUtil.doToast("获取图片失败");
                    return;
                }
            } else {
                //回调加载图片
                if (data != null) {
                    // Camera (202) and gallery (101) results both land here: a result with a URI
                    // is sent to crop first, one without is read from its extras and uploaded
                    // uncropped.
                    Uri uri = data.getData();
                    if (uri == null) {
                        //use bundle to get data
                        Bundle bundle = data.getExtras();
                        // With no bundle either, nothing happens and no toast is shown.
                        if (bundle != null) {
                            //从选择里选择图片
                            Bitmap photo = (Bitmap) bundle.get("data"); //get bitmap
                            //设置图片框.
                            if (statue == 1) {
                                imgUserHead.setImageBitmap(photo);
                                File tempoImagePath = new File(FileUtil.buildImageFile(), "imgUserHead.jpg");

                                if (compressBmpToFile(photo, tempoImagePath)) {
                                    userHeadImgPath = tempoImagePath.getAbsolutePath();
                                } else {
                                    UIUtil.doToast("上传图片失败");
                                    return;
                                }
                                int random = (int) (Math.random() * 10000000) + 1;
                                upImgName = new Date().getTime() + "_" + random + ".jpg";
                                loadingPhoto.show();
                                uploadDataTool.uploadData(upImgName, userHeadImgPath);
                            } else {
                                // Here any statue other than 1 is treated as background, while the
                                // crop and URI branches act only on statue 1 or 2.
                                imgBg.setImageBitmap(photo);
                                File tempoImagePath = new File(FileUtil.buildImageFile(), "imgbg.jpg");

                                if (compressBmpToFile(photo, tempoImagePath)) {
                                    bgImgPath = tempoImagePath.getAbsolutePath();
                                } else {
                                    UIUtil.doToast("上传图片失败");
                                    return;
                                }
                                int random = (int) (Math.random() * 10000000) + 1;
                                upImgbg = new Date().getTime() + "_" + random + ".jpg";
                                loadingPhoto.show();
                                uploadDataTool.uploadData(upImgbg, bgImgPath);
                            }

                        }
                    } else {
                        if (statue == 1) {

                            Intent intent = new Intent();
                            //这个action与AndroidManifest中响应的action一致，才能完成调用
                            intent.setAction("com.android.camera.action.CROP");
                            intent.setDataAndType(uri, "image/*");
                            //下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
                            intent.putExtra("crop", "true");
                            // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            // outputX outputY 是裁剪图片宽高
                            intent.putExtra("outputX", 150);
                            intent.putExtra("outputY", 150);
                            // Asks the crop activity to return the bitmap in the result extras,
                            // which the CROP_IMAGE branch above reads.
                            intent.putExtra("return-data", true);
                            // The CROP_IMAGE code routes the cropped result to the first branch,
                            // where statue again picks avatar or background.
                            startActivityForResult(intent, CROP_IMAGE);
                        } else if (statue == 2) {
                            Intent intent = new Intent();
                            //这个action与AndroidManifest中响应的action一致，才能完成调用
                            intent.setAction("com.android.camera.action.CROP");
                            intent.setDataAndType(uri, "image/*");
                            //下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
                            intent.putExtra("crop", "true");
                            // aspectX aspectY 是宽高的比例，这里设置的是长宽比为5:3（即1:0.6）
                            intent.putExtra("aspectX", 5);
                            intent.putExtra("aspectY", 3);
                            // outputX outputY 是裁剪图片宽高
                            intent.putExtra("outputX", 150);
                            intent.putExtra("outputY", 100);
                            intent.putExtra("return-data", true);
                            // Same flow as the avatar crop; only the ratio and output size differ.
                            startActivityForResult(intent, CROP_IMAGE);
                        }
                    }

                } else {
                    UIUtil.doToast("获取图片失败");
                    return;
                }

            }
        }
    }

    /**
     * Encodes bmp as JPEG at falling quality until the size fits, then writes the bytes to file;
     * returns true only if every step succeeded, false on any exception, and callers then toast
     * and skip the upload.
     */
    public Boolean compressBmpToFile(Bitmap bmp, File file) {
        Boolean result = false;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 不改变图片的大小，质量压缩
            int options = 90;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

            // 循环判断如果压缩后图片是否大于800kb,大于继续压缩
            while (baos.toByteArray().length / 1024 > 800) {
                // 重置baos即清空baos
                baos.reset();
                // 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;
                // Example: if quality 90 gives 1,000 KB, the buffer is reset and 80 is tried, then
                // 70, stopping at the first quality whose size in whole KB is at most 800; by
                // integer division the loop runs while the buffer holds at least 820,224 bytes.
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }

            // Only creates a missing file; FileOutputStream below replaces any old contents
            // anyway.
            if (!file.exists()) {
                file.createNewFile();
            }

            // 存到File对象上
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when write fails; that exception is
                // then caught below and the method returns false.
                fos.close();
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reports the uploaded avatar's full URL to the server; on error_code 200 it also updates
     * head_path in the profile cached by App, so onResume and other screens see the new avatar.
     */
    private void setUserInfo() {
        VolleyUtils.requestService(RequestLink.SET_BG_INFO, URL.getSetBginfo(RequestLink.SERVER_FOR_ALIOSS + upImgName), new LoadingDialogResultListenerImpl(getActivity(), "正在设置头像...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    UIUtil.doToast("设置用户头像失败");
                } else {
                    if (baseVo.getError_code() == 200) {
                        UIUtil.doToast("设置用户头像成功");
                        UserInfoVo userInfoVo = App.getInstance().getUserInfoVo();
                        if (userInfoVo != null) {
                            userInfoVo.setHead_path(RequestLink.SERVER_FOR_ALIOSS + upImgName);
                            App.getInstance().setUserInfoVo(userInfoVo);
                        }
                    } else {
                        UIUtil.doToast(baseVo.getError_msg());
                    }
                }
                // The temp JPEG is removed after any server reply, success or not, since the
                // upload has already finished.
                File tempoImagePath = new File(userHeadImgPath);
                if (tempoImagePath.exists()) {
                    tempoImagePath.delete();
                }
            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("设置用户头像失败");
                // A failed request also removes the temp file, so no local copy is left to retry
                // from.
                File tempoImagePath = new File(userHeadImgPath);
                if (tempoImagePath.exists()) {
                    tempoImagePath.delete();
                }
            }
        });
    }

    /**
     * Background counterpart of setUserInfo: sends the full URL built from upImgbg and, on
     * error_code 200, stores it as pic_path in the cached profile.
     */
    private void setBgInfo() {
        VolleyUtils.requestService(RequestLink.SET_USER_INFO, URL.getSetBginfo(RequestLink.SERVER_FOR_ALIOSS + upImgbg), new LoadingDialogResultListenerImpl(getActivity(), "正在设置背景图像...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    UIUtil.doToast("设置背景图像失败");
                } else {
                    if (baseVo.getError_code() == 200) {
                        UIUtil.doToast("设置背景图像成功");
                        UserInfoVo userInfoVo = App.getInstance().getUserInfoVo();
                        userInfoVo.setPic_path(RequestLink.SERVER_FOR_ALIOSS + upImgbg);
                        App.getInstance().setUserInfoVo(userInfoVo);
                    } else {
                        UIUtil.doToast(baseVo.getError_msg());
                    }
                }
                // Removed whatever the server answered, as in setUserInfo.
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
     * Loads the profile once when the view is created; the response fills the header views and
     * replaces the profile cached in App.
     */
    private void getUserData() {
        VolleyUtils.requestService(RequestLink.GET_USER_INFO_NEW, URL.getUserinfo(), new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(TAG, response);
                // Parsed into ReturnVo rather than BaseVo because this reply's error_code is a
                // string and it carries user_info and newmsg.
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取用户信息失败");
                } else {
                    // Compared as the string "200", since ReturnVo keeps error_code as a String.
                    if ("200".equals(returnVo.getError_code())) {
                        integral.setText(returnVo.getUser_info().getIntegral());
                        // An empty coupons value leaves whatever text the view already shows.
                        if (!"".equals(returnVo.getUser_info().getCoupons())) {
                            coupons.setText(returnVo.getUser_info().getCoupons());
                        }
                        userName.setText(returnVo.getUser_info().getUser_name());
                        // Any newmsg other than "1" hides the badge with INVISIBLE, which keeps
                        // its space in the layout.
                        if (returnVo.getNewmsg().equals("1")) {
                            tv_message.setVisibility(View.VISIBLE);
                        } else {
                            tv_message.setVisibility(View.INVISIBLE);
                        }

                        // The avatar is drawn as a circle with user_head_portrait as placeholder;
                        // the background uses the custom option with resource 0.
                        ImageLoader.getInstance().displayImage(returnVo.getUser_info().getHead_path(), imgUserHead, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
                        ImageLoader.getInstance().displayImage(returnVo.getUser_info().getPic_path(), imgBg, ImageLoaderUtil.getOptionCustom(0));
                        //保存用户信息
                        App.getInstance().setUserInfoVo(returnVo.getUser_info());
                    } else {
                        UIUtil.doToast(returnVo.getError_msg());
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * xUtils binds this handler to every listed id when inject runs in onCreateContentView; an id
     * missing from the layout gets no listener.
     */
    @Event({R.id.tv_conversion, R.id.myvote_layout, R.id.coupon_layout, R.id.participation_message_layout,
            R.id.participation_topic_layout, R.id.participation_collect_layout, R.id.participation_about_layout,
            R.id.participation_apply_and_order_layout, R.id.participation_system_layout, R.id.participation_manage_layout,
            R.id.txt_logout, R.id.btn_back, R.id.img_user_head, R.id.img_bg, R.id.linear_quanbi})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_conversion:
            case R.id.linear_quanbi:
                // Opens the exchange web page in ActUserParticipation with the current user id
                // appended as uid.
                transfer(ActUserParticipation.class, "泉币兑换", ActUserParticipation.TITLE, "http://act.portal.example/qzevent/qbcenter/?uid=" + App.getInstance().getUserId_2(), ActUserParticipation.WEB_URL);
                break;
            case R.id.btn_back:
                getNavigationFragment().popFragment();
                break;
            case R.id.participation_apply_and_order_layout:  //我的直播
                transfer(MyActivity.class);
                break;
            case R.id.participation_topic_layout: //我的话题
                transfer(MyTopic.class);
                break;
            case R.id.participation_collect_layout://我的收藏
                transfer(MyCollect.class);
                break;
            case R.id.participation_message_layout://我的消息
                transfer(MyMessage.class);
                break;
            case R.id.participation_about_layout://关于我们
                transfer(AboutUs.class);
                break;
            case R.id.participation_system_layout://系统设置
                transfer(SystemManage.class);
                break;
            case R.id.participation_manage_layout:  // 用户管理
                transfer(UserManage.class);
                break;
            case R.id.txt_logout:  //退出登录
                // Clears the session through App first, then leaves this page.
                App.getInstance().logout();
                getNavigationFragment().popFragment();
                break;
            case R.id.img_user_head:
                // statue must be set before the chooser opens, because onActivityResult and the
                // upload callbacks branch on it.
                statue = 1;
                choiceGetPhoto();
                break;
            case R.id.img_bg:
                statue = 2;
                choiceGetPhoto();
                break;
            case R.id.myvote_layout:  //我的投票
                // Web pages for votes and coupons get their URL from URL.getUrlWithParams with the
                // base params.
                transfer(ActUserParticipation.class, "我的投票", ActUserParticipation.TITLE, URL.getUrlWithParams(RequestLink.MY_VOTE, URL.getBaseParams()),
                        ActUserParticipation.WEB_URL);
                break;
            case R.id.coupon_layout:     //我的优惠券
                transfer(ActUserParticipation.class, "优惠券", ActUserParticipation.TITLE, URL.getUrlWithParams(RequestLink.COUPON, URL.getBaseParams()),
                        ActUserParticipation.WEB_URL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the name from the cached profile, which getUserData and the upload callbacks
        // keep up to date.
        userName.setText(App.getInstance().getUserInfoVo().getUser_name());
    }

    /**
     * Gson target for the profile reply; fields are filled by matching JSON key names, so renaming
     * a field breaks parsing.
     */
    class ReturnVo {

        /**
         * user_info : {"user_name":"用户名","status":"1","is_recive":"0","user_id":"3","user_ip":"1","head_path":"2","pic_path":"1","coupons":"","integral":"","latitude":0,"longitude":0}
         * error_code : 200
         * error_msg : 用户登录成功
         * newmsg : 1
         */

        private String version;
        /**
         * Stored whole into App by getUserData and read by the header views.
         */
        private UserInfoVo user_info;
        private String error_code;
        private String error_msg;
        private String newmsg;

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
