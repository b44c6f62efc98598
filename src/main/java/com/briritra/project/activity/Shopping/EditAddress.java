/*
 * Lets the user add or edit a shipping address (contact name, phone, a region picked on three
 * linked wheels, street address and a default flag) and submit it to the server. initUI reads the
 * intent extras, prefills the fields when an address was passed in, and parses the region data on
 * a background thread. The handler's message 101 then wires the wheel listeners and fills the
 * wheels on the main thread. Wheel changes cascade from province to city to district, storing the
 * current names in addressXml, and the confirm button joins those names into the region text. The
 * save button validates the input, then calls the edit API when an address was passed in or the
 * add API otherwise, and reports the result in a dialog.
 */
package com.briritra.project.activity.Shopping;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.AddressNewVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.AnalysisAddressXml;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.CascadeMaster.widget.OnWheelChangedListener;
import com.briritra.project.widget.CascadeMaster.widget.WheelView;
import com.briritra.project.widget.CascadeMaster.widget.adapters.ArrayWheelAdapter;
import com.briritra.project.widget.MyDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditAddress extends ActionBarActivity implements OnWheelChangedListener {
    /**
     * Intent extra key for the screen mode; initUI calls equals on its value, so callers must
     * always supply it, and only "add" gives the add title.
     */
    public static String TYPE = "TYPE";
    /**
     * Intent extra key for the address bean to edit; when it is absent the screen creates a new
     * address instead of updating one.
     */
    public static String ADDRESS = "ADDRESS";
    @ViewInject(R.id.edit_region)
    private TextView txtRegion;
    @ViewInject(R.id.id_province)
    private WheelView mViewProvince;
    @ViewInject(R.id.id_city)
    private WheelView mViewCity;
    @ViewInject(R.id.id_district)
    private WheelView mViewDistrict;
    @ViewInject(R.id.cb_shopping_default)
    private CheckBox checkBox;
    @ViewInject(R.id.edit_name)
    private EditText editContact;
    @ViewInject(R.id.edit_phone)
    private EditText eidtContactPhone;
    @ViewInject(R.id.edit_addr)
    private EditText editContactAddr;
    @ViewInject(R.id.address_choice_layout)
    private LinearLayout addressChoiceLayout;
    /**
     * Default flag sent as "1" or "0" in both the add and update requests; it is kept in step with
     * the checkbox by the prefill code and the click listener.
     */
    private String isDefault = "0";
    /**
     * Holds the parsed region lists and maps, plus the current province, city, district and zip
     * code fields that the wheel callbacks write and the confirm button reads.
     */
    private AnalysisAddressXml addressXml;
    private Handler mHandler;
    private View mview;
    private MyDialog dialog;
    /**
     * Non-null means edit mode: the save button sends its id to upDataAddress instead of calling
     * saveData.
     */
    private AddressNewVo.DataBean addressVo;
    private String storeType;
    private String type;


    @Override
    protected int getLayoutId() {
        return R.layout.act_addr_edit;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        type = (String) getIntent().getSerializableExtra(TYPE);
        addressVo = (AddressNewVo.DataBean) getIntent().getSerializableExtra(ADDRESS);
        if (type.equals("add")) {
            setTitle("添加地址");
        } else {
            setTitle("编辑收货地址");
        }
        // When an existing address was passed in, its contact, phone, region and street fill the
        // form so the user edits the stored values.
        if(addressVo!=null){
            storeType = addressVo.getType();
            editContact.setText(addressVo.getContact());
            editContactAddr.setText(addressVo.getContact_addr());
            eidtContactPhone.setText(addressVo.getContact_phone());
            txtRegion.setText(addressVo.getContact_region());
            // Only the exact string "1" marks the address as default; any other value, including
            // null, leaves the box unchecked and isDefault at "0".
            if("1".equals(addressVo.getIs_default())){
                checkBox.setChecked(true);
                isDefault = "1";
            }else{
                checkBox.setChecked(false);
            }
        }
        addressXml = new AnalysisAddressXml();
        // Created on the main thread inside initUI, so handleMessage runs on the UI thread; wheel
        // setup waits for message 101 because it needs the parsed region data.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 101:
                        setUpListener();
                        setUpData();
                        break;
                    default:
                        break;
                }
            }
        };
        // Region parsing runs off the main thread; the message is sent only after
        // initProvinceDatas returns, so listeners and adapters are attached after the data exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addressXml.initProvinceDatas(EditAddress.this);
                Message message = mHandler.obtainMessage();
                message.what = 101;
                mHandler.sendMessage(message);
            }
        }).start();

        // By the time onClick runs the checkbox has already toggled, so this listener only copies
        // the new state into isDefault ("1" checked, "0" unchecked).
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()){
                    checkBox.setChecked(true);
                    isDefault = "1";
                }else{
                    checkBox.setChecked(false);
                    isDefault = "0";
                }
            }
        });
    }

    @Override
    protected View onCreateRightButton() {
        // Save requires all four fields to be non-empty; an edit updates the passed address by id,
        // and otherwise a new address is created.
        return createTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {//判断输入框是否为空
                    if(addressVo !=null){
                        //更改地址API
                        upDataAddress(addressVo.getId());
                    }else {
                        // 保存地址
                        saveData();
                    }
                } else {
                    doToast("数据填写不完整，请检查");
                }
            }
        });
    }

    /**
     * The region field opens the picker panel and hides the keyboard; cancel closes it with no
     * change; confirm joins the three current names with no separator, e.g. province "A", city
     * "B", district "C" give "ABC".
     */
    @Event({R.id.edit_region, R.id.compile_address_cancel, R.id.compile_address_confirm})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_region:
                if (addressChoiceLayout.getVisibility() == View.GONE) {
                    addressChoiceLayout.setVisibility(View.VISIBLE);
                }
                UIUtil.hidePan(this, editContact);
                break;
            case R.id.compile_address_cancel:
                addressChoiceLayout.setVisibility(View.GONE);
                break;
            case R.id.compile_address_confirm:
                txtRegion.setText(addressXml.mCurrentProviceName + addressXml.mCurrentCityName + addressXml.mCurrentDistrictName);
                addressChoiceLayout.setVisibility(View.GONE);
                break;
        }
    }

    //检测输入框是否都进行了填写
    private boolean checkInput() {
        // Each of the four fields is compared to the empty string through getStringByUI, so a
        // single empty field fails the whole check.
        return !"".equals(getStringByUI(editContact)) &&
                !"".equals(getStringByUI(eidtContactPhone)) && !"".equals(getStringByUI(txtRegion)) &&
                !"".equals(getStringByUI(editContactAddr));
    }

    //创建新的地址 保存地址信息
    private void saveData() {
        // Posts a new address for type "mall"; on success the response is parsed into BaseVo,
        // error code 200 opens the success dialog, any other code opens the failure dialog, and an
        // unparseable response only shows a toast.
        VolleyUtils.requestService(RequestLink.API_SHOPPING_ADD_ADDR, URL.getSaveAddr("mall", editContact.getText().toString(),
                eidtContactPhone.getText().toString(), txtRegion.getText().toString(), editContactAddr.getText().toString(), isDefault),
                new LoadingDialogResultListenerImpl(this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        URL.getUrlWithParams(
                                RequestLink.API_SHOPPING_ADD_ADDR,
                                URL.getSaveAddr("mall", editContact.getText().toString(), eidtContactPhone.getText().toString(),
                                        txtRegion.getText().toString(), editContactAddr.getText().toString(), isDefault));
                        BaseVo baseVo = GsonUtil.deser(response,
                                BaseVo.class);
                        if (baseVo == null) {
                            BaseActivity.doToast("提交失败");
                            return;
                        }
                        if (baseVo.getError_code() == 200) {
                            show(200);
                            dialog.show();
                        } else {
                            show(400);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        BaseActivity.doToast("提交失败");
                    }
                }
        );
    }

    //更改地址信息
    private void upDataAddress(String addressId) {
        // Same flow as saveData, but it calls the edit API and also sends the id of the address
        // being edited.
        VolleyUtils.requestService(RequestLink.API_SHOPPING_EDIT_ADDR, URL.getUpdataAddr(addressId, "mall", getStringByUI(editContact),
                getStringByUI(eidtContactPhone), getStringByUI(txtRegion), getStringByUI(editContactAddr), isDefault),
                new LoadingDialogResultListenerImpl(this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response,
                                BaseVo.class);
                        if (baseVo == null) {
                            BaseActivity.doToast("提交失败");
                            return;
                        }
                        if (baseVo.getError_code() == 200) {
                            show(200);
                            dialog.show();
                        } else {
                            show(400);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        BaseActivity.doToast("提交失败");
                    }
                }
        );
    }

    /**
     * Builds a new dialog on each call and stores it in dialog; with code 200 both the confirm
     * button and a cancel (including a touch outside) close the dialog and finish the activity,
     * while other codes only close it so the user can correct the form.
     */
    private void show(final int errorcode) {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping,
                null);
        dialog = new MyDialog(this, 0, 0, mview,
                R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        if (errorcode == 200) {
            tv_hint.setText("保存成功！");
        } else {
            tv_hint.setText("保存失败，请重新填写！");
        }
        img_close.setVisibility(View.GONE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorcode == 200) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (errorcode == 200) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * 设置3级连动监听
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }

    /**
     * 设置3级连动各项初始数据
     */
    private void setUpData() {
        // The province wheel gets the parsed province array; each wheel shows 7 rows, and the
        // updates below make the city and district wheels and the current names match province
        // index 0.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(this, addressXml.mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    /**
     * A province change rebuilds the city and district wheels; a city change rebuilds only the
     * district wheel; a district change only updates the current district name and its zip code,
     * using the current city as the map key.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            addressXml.mCurrentDistrictName = addressXml.mDistrictDatasMap.get(addressXml.mCurrentCityName)[newValue];
            addressXml.mCurrentZipCode = addressXml.mZipcodeDatasMap.get(addressXml.mCurrentDistrictName);
        }
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Reads the city index chosen on the city wheel and looks up the city list of the current
        // province; a missing list makes the current city name empty.
        int pCurrent = mViewCity.getCurrentItem();
        String[] cities = addressXml.mCitisDatasMap.get(addressXml.mCurrentProviceName);
        addressXml.mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = addressXml.mDistrictDatasMap.get(addressXml.mCurrentCityName);

        // A missing district list is replaced by a single empty entry so that areas[0] and the
        // adapter still work; the district wheel is then reset to its first item.
        if (areas == null) {
            areas = new String[]{""};
        }
        addressXml.mCurrentDistrictName = areas[0];
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(this, areas));
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Does nothing until the province data is parsed; otherwise it takes the province at the
        // wheel's index, resets the city wheel to its first entry (a single empty entry when no
        // cities exist), and then updates the districts.
        if (addressXml.mProvinceDatas != null) {
            int pCurrent = mViewProvince.getCurrentItem();
            addressXml.mCurrentProviceName = addressXml.mProvinceDatas[pCurrent];
            String[] cities = addressXml.mCitisDatasMap.get(addressXml.mCurrentProviceName);

            if (cities == null) {
                cities = new String[]{""};
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<>(this, cities));
            mViewCity.setCurrentItem(0);
            updateAreas();
        }

    }
}
