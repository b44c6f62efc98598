/*
 * Shows the account screen. It fills the head image, name, integral and coupon views from the
 * UserInfoVo cached in App, or, when nothing is cached, fetches it from the server and caches the
 * result. Tapping the head image starts a camera or gallery pick. The picture comes back through
 * onActivityResult, is cropped or used as is, compressed to a temp JPEG and uploaded. When the
 * upload succeeds, the new head path is sent to the server by setUserInfo. The fields
 * userHeadImgPath and upImgName carry state from onActivityResult to the upload callbacks and
 * setUserInfo, so both must be set before an upload starts.
 */
package com.briritra.project.fragment.account;

import android.app.Activity;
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
 *用户中心
 */

public class AccoutFragment extends BaseFragment {

    private String TAG = getClass().getName();

    /**
     * Filled by x.view().inject in onCreateContentView, so this and the other annotated views are
     * null until that call has run.
     */
    @ViewInject(R.id.img_user_head)
    private ImageView imgUserHead;

    private TextView userName;

    @ViewInject(R.id.integral)
    private TextView integral;

    @ViewInject(R.id.coupons)
    private TextView coupons;

    /**
     * Request code for the crop step. It must differ from the camera code 202 and the gallery code
     * 101, because onActivityResult treats every other code that comes back with data as a pick
     * result.
     */
    private static int CROP_IMAGE = 1001;

    /**
     * Shown just before an upload starts and dismissed by both upload callbacks.
     */
    private LoadingDialog loadingPhoto;

    private UIDisplayer uiDisplayer;

    private UploadDataTool uploadDataTool;

    /**
     * Points at the temp JPEG written by compressBmpToFile. The upload failure callback and
     * setUserInfo delete the file at this path once they are done with it.
     */
    private String userHeadImgPath;//头像的本地图片路径

    /**
     * Built in onActivityResult as "<millis>_<n>.jpg" with n from 1 to 10000000. The same value
     * names the upload and, with RequestLink.SERVER_FOR_ALIOSS in front, becomes the new head
     * path.
     */
    private String upImgName;//上传到阿里云oss上面图片名称

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, null);
        // Binds the annotated views and registers the @Event click handler. It must run before the
        // cached values are written into integral, coupons and imgUserHead.
        x.view().inject(this,view);
        userName = (TextView) view.findViewById(R.id.txt_user_name);

        // Uses the cached user info when App holds it, so the server is only asked when nothing is
        // cached yet. A later getUserData success fills the cache for the next time.
        if(App.getInstance().getUserInfoVo() != null){
            userName.setText(App.getInstance().getUserInfoVo().getUser_name());
            ImageLoader.getInstance().displayImage(App.getInstance().getUserInfoVo().getHead_path(), imgUserHead, ImageLoaderUtil.getCircleOption(0));
            integral.setText(App.getInstance().getUserInfoVo().getIntegral());
            coupons.setText(App.getInstance().getUserInfoVo().getCoupons());
        }else{
            //获取用户信息
            getUserData();
        }
        // The upload tool reports through this displayer, so both result listeners are registered
        // on it before any upload can start.
        uiDisplayer = new UIDisplayer(getActivity());
        uploadDataTool = new UploadDataTool(getActivity(),uiDisplayer);

        loadingPhoto = new LoadingDialog(getActivity(),R.style.dialog,"正在上传图片");
        // Keeps the progress dialog from being dismissed by a stray touch while the upload is
        // still running.
        loadingPhoto.setCanceledOnTouchOutside(false);
        // Upload callbacks arrive here. On success the OSS file name is sent to the server as the
        // new head path. On failure a toast says so and the local temp JPEG is removed.
        uiDisplayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                loadingPhoto.dismiss();
               setUserInfo();
            }
        });
        uiDisplayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String s) {
                loadingPhoto.dismiss();
                UIUtil.doToast("上传图片失败");
                // The upload failed, so the temp JPEG is no longer needed and is deleted here;
                // setUserInfo is not called.
                File tempoImagePath = new File(userHeadImgPath);
                if(tempoImagePath.exists()){
                    tempoImagePath.delete();
                }
            }
        });
        return view;
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // Sends the full head URL, SERVER_FOR_ALIOSS plus upImgName, to the server. Only when
        // error_code is 0 does it also update the cached UserInfoVo. In every branch of onSuccess
        // and in onError the temp JPEG is deleted afterwards.
        VolleyUtils.requestService(RequestLink.SET_USER_INFO
                , URL.getSetUserinfo(RequestLink.SERVER_FOR_ALIOSS+upImgName), new LoadingDialogResultListenerImpl(getActivity(),"正在设置头像...") {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        BaseVo baseVo = GsonUtil.deser(result,BaseVo.class);
                        // A null result means the response could not be parsed as a BaseVo, and
                        // this is reported as a failure.
                        if(baseVo == null){
                            UIUtil.doToast("设置用户头像失败");
                        }else if(baseVo.getError_code() == 0){
                            UIUtil.doToast("设置用户头像成功");
                            // Updates the cached copy so that the next onCreateContentView shows
                            // the new head without a fetch. The view itself already shows the
                            // picked bitmap.
                            UserInfoVo userInfoVo = App.getInstance().getUserInfoVo();
                            if (userInfoVo != null) {
                                userInfoVo.setHead_path(RequestLink.SERVER_FOR_ALIOSS+upImgName);
                                App.getInstance().setUserInfoVo(userInfoVo);
                            }
                        }else{
                            UIUtil.doToast(baseVo.getError_msg());
                        }
                        // Runs whatever the error_code was, so the temp file never outlives one
                        // set attempt.
                        File tempoImagePath = new File(userHeadImgPath);
                        if(tempoImagePath.exists()){
                            tempoImagePath.delete();
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("设置用户头像失败");
                        File tempoImagePath = new File(userHeadImgPath);
                        if(tempoImagePath.exists()){
                            tempoImagePath.delete();
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Called only when App had no cached user info. On success it both fills the views and
        // stores the result in App, and the next onCreateContentView reads it from there.
        VolleyUtils.requestService(RequestLink.GET_USER_INFO
                , URL.getUserinfo(), new ResultListenerImpl(getActivity()) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        LogUtil.e(TAG,result);
                        // The reply is parsed into the inner ReturnVo, whose field names match the
                        // error_code, error_msg and user_info keys.
                        ReturnVo returnVo = GsonUtil.deser(result,ReturnVo.class);
                        if(returnVo == null){
                            UIUtil.doToast("获取用户信息失败");
                        }else if(returnVo.getError_code() == 0){
                            // With error_code 0 the user_info object is read without a null check,
                            // so a successful reply is expected to carry it.
                            integral.setText(returnVo.getUser_info().getIntegral());
                            coupons.setText(returnVo.getUser_info().getCoupons());
                            userName.setText(returnVo.getUser_info().getUser_name());
                            // Uses getOptionCustom, while the cached path in onCreateContentView
                            // uses getCircleOption, so the head may be drawn differently depending
                            // on where the data came from.
                            ImageLoader.getInstance().displayImage(returnVo.getUser_info().getHead_path(), imgUserHead,ImageLoaderUtil.getOptionCustom(0));
                            App.getInstance().setUserInfoVo(returnVo.getUser_info());
                        }else{
                            UIUtil.doToast(returnVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }

    /**
     * xUtils sends clicks on each listed id here. Every id needs a matching case, or its click
     * does nothing.
     */
    @Event({R.id.btn_back,R.id.tv_conversion,R.id.img_user_head
            ,R.id.coupon_layout,R.id.theme_layout,R.id.participation_theme_layout
            ,R.id.mysignup_layout,R.id.mycomment_layout,R.id.myvote_layout,R.id.invite_fight_layout
            ,R.id.change_password_layout,R.id.contactus_layout,R.id.txt_logout})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_conversion://泉币兑换
                // Unlike the other rows, this URL is built by hand with getUserId_2 as the uid
                // query value. The other web rows use URL.getUrlWithParams with the base params.
                String webUrl1 = "http://act.example/qzevent/qbcenter/?uid="+App.getInstance().getUserId_2();

                transfer(ActUserParticipation.class, "泉币兑换", ActUserParticipation.TITLE, webUrl1, ActUserParticipation.WEB_URL);

                break;
            case R.id.btn_back:
                // Back only pops this fragment off the navigation stack.
                getNavigationFragment().popFragment();
                break;
            case R.id.img_user_head://设置用户头像
                choiceGetPhoto();
                break;
            case R.id.coupon_layout://优惠券
                String webUrl2 = URL.getUrlWithParams(RequestLink.COUPON, URL.getBaseParams());

                transfer(ActUserParticipation.class, "优惠券", ActUserParticipation.TITLE, webUrl2, ActUserParticipation.WEB_URL);

                break;
            case R.id.theme_layout://我发布的主题
                String webUrl3 = URL.getUrlWithParams(RequestLink.RELEASE_THEME, URL.getBaseParams());

                transfer(ActUserParticipation.class, "我发布的主题", ActUserParticipation.TITLE, webUrl3, ActUserParticipation.WEB_URL);

                break;
            case R.id.participation_theme_layout://我参与的主题
                String webUrl4 = URL.getUrlWithParams(RequestLink.PART_THEME, URL.getBaseParams());

                transfer(ActUserParticipation.class, "我参与的主题", ActUserParticipation.TITLE, webUrl4, ActUserParticipation.WEB_URL);

                break;
            case R.id.mysignup_layout://我的报名
                String webUrl5 = URL.getUrlWithParams(RequestLink.MY_SIGNUP, URL.getBaseParams());

                transfer(ActUserParticipation.class, "我的报名", ActUserParticipation.TITLE, webUrl5, ActUserParticipation.WEB_URL);

                break;
            case R.id.mycomment_layout://我的评论
                String webUrl6 = URL.getUrlWithParams(RequestLink.MY_COMMENT, URL.getBaseParams());

                transfer(ActUserParticipation.class, "我的评论", ActUserParticipation.TITLE, webUrl6, ActUserParticipation.WEB_URL);

                break;
            case R.id.myvote_layout://我的投票
                String webUrl7 = URL.getUrlWithParams(RequestLink.MY_VOTE, URL.getBaseParams());

                transfer(ActUserParticipation.class, "我的投票", ActUserParticipation.TITLE, webUrl7, ActUserParticipation.WEB_URL);

                break;
            case R.id.invite_fight_layout://邀请约战
                String webUrl8 = URL.getUrlWithParams(RequestLink.CONVENTION, URL.getBaseParams());

                transfer(ActUserParticipation.class, "我的约战", ActUserParticipation.TITLE, webUrl8, ActUserParticipation.WEB_URL);


                break;
            case R.id.change_password_layout://修改密码
                String webUrl9 = URL.getUrlWithParams(RequestLink.CHANGE_PASSWORD, URL.getBaseParams());

                transfer(ActUserParticipation.class, "修改密码", ActUserParticipation.TITLE, webUrl9, ActUserParticipation.WEB_URL);


                break;
            case R.id.contactus_layout://联系我们
                String webUrl10 = URL.getUrlWithParams(RequestLink.CONTACT_US, URL.getBaseParams());

                transfer(ActUserParticipation.class, "联系我们", ActUserParticipation.TITLE, webUrl10, ActUserParticipation.WEB_URL);


                break;
            case R.id.txt_logout:
                // Calls App's logout before popping, so the account screen is left once logout has
                // been called.
                App.getInstance().logout();
                getNavigationFragment().popFragment();
                break;

        }
    }

    private void choiceGetPhoto() {

        // A multi-choice list is used, but each tap dismisses the dialog at once, so only the
        // first choice takes effect. Passing null for checked items means nothing starts checked.
        new AlertDialog.Builder(getActivity()).setTitle("无线泉州")
                .setMultiChoiceItems(new String[]{"拍照", "从相册中选择"}, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // 调用系统的拍照功能
                        if (which == 0) {
                            // No EXTRA_OUTPUT is set, so the camera app returns only a thumbnail
                            // bitmap in the "data" extra. onActivityResult handles that in its
                            // bundle branch without a crop.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 202);
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, 101);// 打开相册
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG,"进来了");
        // A cancelled or failed pick, camera shot or crop returns quietly, with no toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CROP_IMAGE) {
            // 裁剪后返回
            if (data != null) {
                // The crop intent asked for return-data, so the cropped bitmap arrives inline
                // under "data".
                Bitmap bitmap = data.getParcelableExtra("data");
                // 将bitmap显示在界面上
                imgUserHead.setImageBitmap(bitmap);
                //先把Bitmap压缩在创建的File文件中
                File tempoImagePath = new File(FileUtil.buildImageFile(),
                        "imgUserHead.jpg");
                // The upload starts only if the JPEG was written. Otherwise userHeadImgPath and
                // upImgName keep their previous values.
                if (compressBmpToFile(bitmap, tempoImagePath)) {
                    userHeadImgPath = tempoImagePath.getAbsolutePath();
                    //生成上传到OSS的文件名
                    int random = (int) (Math.random() * 10000000) + 1;
                    upImgName = new Date().getTime() + "_" + random+".jpg";
                    // The progress dialog is shown before the upload call, so a fast callback can
                    // still dismiss it.
                    loadingPhoto.show();
                    uploadDataTool.uploadData(upImgName, userHeadImgPath);
                } else {
                    UIUtil.doToast("上传图片失败");
                }
            } else {
                UIUtil.doToast("获取图片失败");
            }
        } else if (data != null) {
            // 从相册或拍照返回
            Uri uri = data.getData();
            if (uri != null) {
                Intent intent = new Intent();
                // Asks the crop activity for a 1:1 square scaled to 150×150 and returned inline,
                // which is the form the CROP_IMAGE branch reads.
                intent.setAction("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 150);
                intent.putExtra("outputY", 150);
                intent.putExtra("return-data", true);

                startActivityForResult(intent, CROP_IMAGE);
            } else {
                Bundle bundle = data.getExtras();
                // If there is neither a Uri nor extras, nothing happens and no toast is shown.
                if (bundle != null) {
                    Bitmap bitmap1 = (Bitmap) bundle.get("data");
                    // 将bitmap显示在界面上
                    imgUserHead.setImageBitmap(bitmap1);
                    //先把Bitmap压缩在创建的File文件中
                    File tempoImagePath = new File(FileUtil.buildImageFile(),
                            "imgUserHead.jpg");
                    if (compressBmpToFile(bitmap1, tempoImagePath)) {
                        userHeadImgPath = tempoImagePath.getAbsolutePath();
                        //生成上传到OSS的文件名
                        int random = (int) (Math.random() * 10000000) + 1;
                        upImgName = new Date().getTime() + "_" + random+".jpg";
                        loadingPhoto.show();
                        uploadDataTool.uploadData(upImgName, userHeadImgPath);
                    } else {
                        UIUtil.doToast("上传图片失败");
                    }
                }
            }
        } else {
            UIUtil.doToast("获取图片失败");
        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 90, then lowers the quality by 10 and encodes again
     * while the result is over 800 KB. Because of the integer division, that means at least
     * 801×1024 = 820224 bytes. For example, 900 KB at 90 leads to another pass at 80. Any
     * exception from the encoding or the file write makes it return false instead of throwing.
     */
    public Boolean compressBmpToFile(Bitmap bmp, File file) {
        Boolean isSaved = true;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 90;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            while (baos.toByteArray().length / 1024 > 800) { // 循环判断如果压缩后图片是否大于
                // 800kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                options -= 10;

                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        }
        return isSaved;
    }

    /**
     * Gson target for the user info reply. Fields not present in the JSON keep their defaults, so
     * a missing error_code reads as 0.
     */
    class ReturnVo{
        private int error_code;
        private String error_msg;
        private UserInfoVo user_info;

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

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }
    }
}
