/*
 * Lets a user fill in a car listing form, attach up to three photos, and submit it to the server.
 * Photos come from the camera or the gallery. Each one is recompressed on a worker thread and
 * handed to mHandler on the main thread, which adds its path to imagePath and shows a thumbnail.
 * On submit, the photos are uploaded one after another through UploadDataTool. The UIDisplayer
 * callbacks drive the next upload through picIndex. Once every upload has succeeded, submitData
 * posts the form fields together with the collected remote image URLs.
 */
package com.briritra.project.activity.CarLife;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActPreviewPicture;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fields are bound by xUtils injection in initUI, so none of the views can be used before that
 * call.
 */
public class ActIssueCarDeal extends ActionBarActivity {

    @ViewInject(R.id.edit_car_owner)
    private EditText editCarOwner;
    @ViewInject(R.id.edit_owner_phone)
    private EditText editOwnerPhone;
    @ViewInject(R.id.edit_title)
    private EditText editTitle;
    @ViewInject(R.id.edit_now_price)
    private EditText editNowPrice;
    @ViewInject(R.id.edit_new_car_price)
    private EditText editNewCarPrice;
    @ViewInject(R.id.txt_registration_time)
    private TextView txtRegistrationTime;
    @ViewInject(R.id.edit_mileage)
    private EditText editMileage;
    @ViewInject(R.id.edit_gearbox)
    private EditText editGearbox;
    @ViewInject(R.id.edit_emission_standard)
    private EditText editEmissionStandard;
    @ViewInject(R.id.edit_plate_site)
    private EditText editPlateSite;
    @ViewInject(R.id.car_image_layout)
    private LinearLayout carImageLayout;

    //三张图片 也就对应三个imageview
    @ViewInject(R.id.car_image1)
    private ImageView carImage1;
    @ViewInject(R.id.car_image2)
    private ImageView carImage2;
    @ViewInject(R.id.car_image3)
    private ImageView carImage3;

    /**
     * Request parameters built by URL.getIssueCarDeal just before each submit; rebuilt on every
     * submit.
     */
    private Map<String, String> submitMap;


    /**
     * Which thumbnail slot (0 to 2) was opened for preview, read back when the preview returns
     * with request code 103 to remove that path.
     */
    private int clickImageIndex;
    private Calendar calendar;
    /**
     * Holds the last date picker shown; the choice dialog in choiceGetPhoto uses its own parameter
     * of the same name instead.
     */
    Dialog dialog = null;


    protected int getLayoutId() {
        return R.layout.activity_issue_car_deal;
    }


    /**
     * Performs the remote upload; it reports each outcome through the listeners registered on
     * uiDisplayer in initUI.
     */
    private UploadDataTool uploadDataTool;
    /**
     * Maps a local image path to the remote file name generated for it, so a retried submit reuses
     * the same name for the same photo.
     */
    private Map<String, String> picNames;
    /**
     * Local paths of the chosen, compressed photos in display order, capped at three by onClick
     * and mHandler.
     */
    private List<String> imagePath;

    /**
     * Shown for the whole upload chain, from the first loadPhoto until the last callback dismisses
     * it.
     */
    private LoadingDialog loadingPhoto;
    private UIDisplayer uiDisplayer;


    @Override
    protected void initUI() {
        super.initUI();
        // Injection has to run before anything touches the annotated views or the @Event handler.
        x.view().inject(this);
        imagePath = new ArrayList<String>();
        picNames = new HashMap<String, String>();
        // Created here, in initUI, because the field is declared further down and has no
        // initializer.
        loadSucceedPics = new ArrayList<String>();


        // 初始化阿里云的图片工具
        uiDisplayer = new UIDisplayer(this);
        // The tool and the displayer are paired, so upload outcomes arrive on the listeners set
        // just below.
        uploadDataTool = new UploadDataTool(this, uiDisplayer);
        // 上传图片的Dialog
        loadingPhoto = new LoadingDialog(this, R.style.dialog, "\u6b63\u5728\u4e0a\u4f20\u56fe\u7247");
        loadingPhoto.setCanceledOnTouchOutside(false);

        //上传结果的回调 picIndex 是已开始上传的图片数，imagePath 里是全部的图片
        uiDisplayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                // When picIndex is called, it already counts the started uploads, so picIndex - 1
                // is the image that just finished. With three images, picIndex goes 1, 2, 3. The
                // first two successes start the next upload, and the third lands in the else
                // branch.
                if (picIndex <= (imagePath.size() - 1)) {
                    loadSucceedPics.add(RequestLink.SERVER_FOR_ALIOSS + picNames.get(imagePath.get(picIndex - 1)));
                    loadPhoto(picIndex);
                } else {
                    loadSucceedPics.add(RequestLink.SERVER_FOR_ALIOSS + picNames.get(imagePath.get(picIndex - 1)));
                    loadingPhoto.dismiss();
                    // A failure earlier in the chain leaves fewer URLs than paths, so the form is
                    // only posted when every upload succeeded.
                    if (loadSucceedPics.size() == imagePath.size()) {
                        submitData();
                    } else {
                        doToast("\u63d0\u4ea4\u5931\u8d25");
                    }
                }
            }
        });
        uiDisplayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String message) {
                // A failed image is skipped, not retried, and adds no URL. The form is only
                // submitted when every chosen image was uploaded.
                if (picIndex <= (imagePath.size() - 1)) {
                    loadPhoto(picIndex);
                } else {
                    loadingPhoto.dismiss();
                    doToast("\u63d0\u4ea4\u5931\u8d25");
                }
            }
        });
    }

    /**
     * Number of uploads started in the current submit; reset to 0 in onClick and incremented at
     * the start of each loadPhoto.
     */
    private int picIndex;
    /**
     * Absolute path of the file the camera was told to write to, read back when request code 202
     * returns.
     */
    private String picPath;
    /**
     * Remote URLs (server prefix plus generated name) of successfully uploaded images, in upload
     * order.
     */
    private List<String> loadSucceedPics;

    /**
     * Callers always pass the current picIndex (0 after a reset), so index and the pre-increment
     * picIndex agree.
     */
    private void loadPhoto(int index) {
        picIndex++;
        //判断图片名称是否已经产生
        String picName = picNames.get(imagePath.get(index));
        if (picName == null || "".equals(picName)) {
            // Math.random() * 10000000 truncates to 0..9999999, so dataId is 1..10000000. A
            // timestamp 1700000000000 with dataId 42 gives "1700000000000_42.jpg".
            int dataId = (int) (Math.random() * (10000000)) + 1;
            String imgName = (new Date()).getTime() + "_" + dataId + ".jpg";
            picNames.put(imagePath.get(index), imgName);
            uploadDataTool.uploadData(imgName, imagePath.get(index));
        } else {
            uploadDataTool.uploadData(picName, imagePath.get(index));
        }
    }


    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Event(value = {R.id.btn_submit_car_deal, R.id.choise_image_layout,
            R.id.car_image1, R.id.car_image2, R.id.car_image3, R.id.registration_time_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            //提交申请汽车交易
            case R.id.btn_submit_car_deal:

                //数据不完整 不能提交
                if (!checkData()) {
                    doToast("\u6570\u636e\u586b\u5199\u4e0d\u5b8c\u6574\uff0c\u8bf7\u68c0\u67e5");
                    return;
                }

                // Only after the field check passes does the upload chain start; submitData is
                // reached later from the success callback, not from here.
                if (imagePath.size() == 0) {
                    doToast("\u81f3\u5c11\u9009\u62e9\u4e00\u5f20\u56fe\u7247");
                    return;
                } else {
                    //重新提交时从第一张开始上传
                    picIndex = 0;
                    loadSucceedPics.clear();
                    loadingPhoto.show();
                    loadPhoto(0);
                }

                break;

            //选取照片和拍照
            case R.id.choise_image_layout:
                // Adding is refused once three paths exist, matching the three thumbnail views.
                if (imagePath.size() >= 3) {
                    doToast("\u6700\u591a\u4e0a\u4f20\u4e09\u5f20\u56fe\u7247");
                    return;
                }
                choiceGetPhoto();
                break;
            case R.id.car_image1:
                if (imagePath.size() > 0) {
                    clickImageIndex = 0;
                    // Each thumbnail only opens a preview if a path exists for its slot. The
                    // preview is started for result 103, which onActivityResult treats as a delete
                    // of clickImageIndex.
                    Intent intent1 = new Intent(this, ActPreviewPicture.class);
                    intent1.putExtra("picPath", imagePath.get(0));
                    startActivityForResult(intent1, 103);
                }
                break;
            case R.id.car_image2:
                if (imagePath.size() > 1) {
                    clickImageIndex = 1;
                    Intent intent2 = new Intent(this, ActPreviewPicture.class);
                    intent2.putExtra("picPath", imagePath.get(1));
                    startActivityForResult(intent2, 103);
                }
                break;
            case R.id.car_image3:
                if (imagePath.size() > 2) {
                    clickImageIndex = 2;
                    Intent intent3 = new Intent(this, ActPreviewPicture.class);
                    intent3.putExtra("picPath", imagePath.get(2));
                    startActivityForResult(intent3, 103);
                }
                break;
            case R.id.registration_time_layout:
                choiceTime();
                break;
        }
    }

    /**
     * Runs only after every image uploaded; the result listener decides whether the user sees
     * success and leaves the screen.
     */
    private void submitData() {
        //上传成功的图片地址
        String imagePathStr = GsonUtil.ser(loadSucceedPics);
        submitMap = URL.getIssueCarDeal(getStringByUI(editCarOwner),
                getStringByUI(editOwnerPhone),
                getStringByUI(editTitle),
                imagePathStr,
                getStringByUI(editNowPrice),
                getStringByUI(editNewCarPrice),
                getStringByUI(txtRegistrationTime),
                getStringByUI(editMileage),
                getStringByUI(editGearbox),
                getStringByUI(editEmissionStandard),
                getStringByUI(editPlateSite));

        VolleyUtils.requestService(RequestLink.API_CAR_DEALER_SUBMIT, submitMap, new LoadingDialogResultListenerImpl(this,"\u63d0\u4ea4\u6570\u636e..."){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                // A response that cannot be parsed is reported as failure. Error code 0 finishes
                // the activity, and any other code shows the server's own message.
                if (baseVo == null) {
                    BaseActivity.doToast("\u63d0\u4ea4\u5931\u8d25");
                }else if (baseVo.getError_code() == 0){
                    BaseActivity.doToast("\u63d0\u4ea4\u6210\u529f");
                    finish();
                }else {
                    BaseActivity.doToast(baseVo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
                BaseActivity.doToast("\u63d0\u4ea4\u5931\u8d25");
            }
        });
    }

    /**
     * Returns true only when all ten text fields are non-empty; photos are checked separately in
     * onClick.
     */
    private boolean checkData() {

        if ("".equals(getStringByUI(editCarOwner))
                || "".equals(getStringByUI(editOwnerPhone))
                || "".equals(getStringByUI(editTitle))
                || "".equals(getStringByUI(editNowPrice))
                || "".equals(getStringByUI(editNewCarPrice))
                || "".equals(getStringByUI(txtRegistrationTime))
                || "".equals(getStringByUI(editMileage))
                || "".equals(getStringByUI(editGearbox))
                || "".equals(getStringByUI(editEmissionStandard))
                || "".equals(getStringByUI(editPlateSite))) {

            return false;
        }

        return true;
    }

    //选择时间dialog
    private void choiceTime() {
        // The picker opens on the current day each time.
        calendar = Calendar.getInstance();

        dialog = new DatePickerDialog(
                this,
                // 绑定监听器
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so monthOfYear 0 is written as 1.
                        // Parts are not zero-padded, so single-digit months and days stay one
                        // digit.
                        txtRegistrationTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }


    // 拍照，选照片dialog
    private void choiceGetPhoto() {
        // A multi-choice list serves as a two-way menu. The first item launches the camera, any
        // other opens the gallery, and the dialog is dismissed on the first tap.
        new AlertDialog.Builder(this).setTitle("\u65e0\u7ebf\u6cc9\u5dde").setMultiChoiceItems(new String[]{"\u62cd\u7167", "\u4ece\u76f8\u518c\u4e2d\u9009\u62e9"}, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (which == 0) {
                    //拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The target folder is created on demand so the camera has a place to write
                    // its full-size output.
                    File path = new File(Environment.getExternalStorageDirectory() + File.separator + "BririTra/media/");
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    File file = new File(path, System.currentTimeMillis() + ".jpg");


                    // The path has to be kept in a field because the camera result carries no path
                    // back for an EXTRA_OUTPUT capture.
                    picPath = file.getAbsolutePath();
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(intent, 202);


                    dialog.dismiss();
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Gallery results arrive with request code 101 and are turned into a file path
                    // in onActivityResult.
                    startActivityForResult(intent, 101);
                    dialog.dismiss();

                }
            }
        }).show();
    }

    //图片显示在imageview上
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // The path is appended here on the main thread, so the list size is the slot of
                // the new image: size 1 fills carImage1, size 3 fills carImage3.
                if (imagePath.size() >= 3) {
                    return;
                }
                imagePath.add(msg.getData().getString("imgPath"));
                if (imagePath.size() > 0) {
                    carImageLayout.setVisibility(View.VISIBLE);
                }
                String imgPath = msg.getData().getString("imgPath");
                Bitmap bitmap = null;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 30;  //数字越大，载入的图片越小。例如inSampleSize = 2，则宽高为原始图片的2分之一
                // A large sample size keeps the thumbnail small; if decoding fails, the path stays
                // listed but no thumbnail is set.
                bitmap = BitmapFactory.decodeFile(imgPath, options);
                if (bitmap != null) {
                    //按当前图片数量显示在对应的imageview上
                    switch (imagePath.size()) {
                        case 1:
                            carImage1.setImageBitmap(bitmap);
                            break;
                        case 2:
                            carImage2.setImageBitmap(bitmap);
                            break;
                        case 3:
                            carImage3.setImageBitmap(bitmap);
                            break;
                    }
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 30;  //数字越大，载入的图片越小。例如inSampleSize = 2，则宽高为原始图片的2分之一

        if (resultCode == RESULT_OK) {
            //相册返回
            if (requestCode == 101) {
                try {
                    // The content Uri is resolved to a file path through the MediaStore DATA
                    // column. A missing result, missing row or missing column throws and is caught
                    // below with the same toast.
                    Uri uri = data.getData();

                    String[] proj = {MediaStore.Images.Media.DATA};
                    @SuppressWarnings("deprecation")
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    compressImage(img_path);
                } catch (OutOfMemoryError e) {
                    doToast("\u83b7\u53d6\u56fe\u51fa\u9519,\u8bf7\u91cd\u65b0\u64cd\u4f5c");
                    e.printStackTrace();
                } catch (Exception e) {
                    doToast("\u83b7\u53d6\u56fe\u51fa\u9519,\u8bf7\u91cd\u65b0\u64cd\u4f5c");
                    e.printStackTrace();
                }
            }
            //拍照返回
            if (requestCode == 202) {
                // Uses the path stored before the camera launched; compressImage rejects a null or
                // empty path with a toast.
                compressImage(picPath);
            }

            //预览时点击删除的操作：移除对应的图片路径，清空三个imageview后按剩余的图片重新显示
            if (requestCode == 103) {
                // Removing shifts later paths down, so all three views are cleared and redrawn
                // from the list. For example, deleting slot 0 of three leaves two images shown in
                // carImage1 and carImage2.
                imagePath.remove(clickImageIndex);
                carImage2.setImageBitmap(null);
                carImage1.setImageBitmap(null);
                carImage3.setImageBitmap(null);
                // After a removal at most two paths remain, so sizes 0 to 2 cover every case; at 0
                // the thumbnail row is hidden.
                switch (imagePath.size()) {
                    case 0:
                        carImageLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        bitmap = BitmapFactory.decodeFile(imagePath.get(0), options);
                        carImage1.setImageBitmap(bitmap);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeFile(imagePath.get(0), options);
                        carImage1.setImageBitmap(bitmap);

                        bitmap = BitmapFactory.decodeFile(imagePath.get(1), options);
                        carImage2.setImageBitmap(bitmap);
                        break;
                }
            }
        }
    }


    //压缩图片的操作
    private void compressImage(final String imgPath) {
        if (imgPath == null || "".equals(imgPath)) {
            doToast("\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
        } else {

            // Decoding and compressing a full-size photo is kept off the main thread; the result
            // goes back through mHandler with what = 1001.
            new Thread(new Runnable() {
                public void run() {
                    Bitmap bm = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bitmap is decoded at full size here, unlike the thumbnails, so the
                    // compressed file keeps the original dimensions.
                    options.inSampleSize = 1;
                    bm = BitmapFactory.decodeFile(imgPath, options);

                    String thisImgPath;
                    File tempoImagePath = new File(FileUtil.buildImageFile(), (new Date()).getTime() + ".jpg");
                    // If compression fails, the original file path is used instead, so the photo
                    // is still added.
                    if (ImageUtil.compressBmpToFile(bm, tempoImagePath)) {
                        thisImgPath = tempoImagePath.getAbsolutePath();
                    } else {
                        thisImgPath = imgPath;
                    }
                    Message message = mHandler.obtainMessage();
                    message.what = 1001;
                    Bundle bundle = new Bundle();
                    bundle.putString("imgPath", thisImgPath);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }).start();
        }

    }


}
