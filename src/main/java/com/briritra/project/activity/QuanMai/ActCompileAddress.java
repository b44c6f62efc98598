/*
 * Edits an existing shipping address or creates a new one for one store type. When an AddressVo
 * extra arrives, its fields fill the form, and the save and delete actions use its id; otherwise
 * save submits a new address. Region data is parsed on a background thread, which posts message
 * 101 to a main-thread handler. Only then are the three wheels wired, and a province or city
 * change cascades down through updateCities and updateAreas, which keep the current names in the
 * shared AnalysisAddressXml. Confirming the picker copies those names into the region text, which
 * checkInput requires, together with the other three fields, before any save or update request.
 */
package com.briritra.project.activity.QuanMai;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.AddressVo;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnWheelChangedListener so a single onChanged callback receives changes from all three
 * region wheels.
 */
public class ActCompileAddress extends ActionBarActivity implements OnWheelChangedListener {
    /**
     * Intent extra keys: STORETYPE carries the store type for a new address, and ADDRESS carries
     * an AddressVo whose own type replaces the STORETYPE value.
     */
    public static String STORETYPE = "STORETYPE";
    public static String ADDRESS = "ADDRESS";

    @ViewInject(R.id.txt_region)
    private TextView txtRegion;
    @ViewInject(R.id.btn_save_address)
    private Button btnSaveAddress;
    @ViewInject(R.id.address_choice_layout)
    private LinearLayout addressChoiceLayout;
    @ViewInject(R.id.edit_contact)
    private EditText editContact;
    @ViewInject(R.id.eidt_contact_phone)
    private EditText eidtContactPhone;
    @ViewInject(R.id.edit_contact_addr)
    private EditText editContactAddr;
    @ViewInject(R.id.ToggleButton)
    private ToggleButton toggleButton;

    private String storeType;
    /**
     * "1" when the address should be the default and "0" otherwise; the toggle listener keeps it
     * in step, and it is sent unchanged in both save and update requests.
     */
    private String isDefault = "0";
    private AddressVo addressVo;
    /**
     * Holds the parsed province list, the city, district and zip maps, and the currently picked
     * names; the wheel methods write those names and the confirm click reads them.
     */
    private AnalysisAddressXml addressXml;
    /**
     * Created inside initUI on the thread that runs it, so the loader thread's message 101 is
     * handled there, where the wheels may be touched.
     */
    private Handler mHandler;

    @ViewInject(R.id.id_province) private WheelView mViewProvince;
    @ViewInject(R.id.id_city) private WheelView mViewCity;
    @ViewInject(R.id.id_district) private WheelView mViewDistrict;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compile_address;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("编辑收货地址");
        storeType = getIntent().getStringExtra(STORETYPE);
        addressVo = (AddressVo) getIntent().getSerializableExtra(ADDRESS);

        // An existing address pre-fills the form and the toggle; a new address clears the text of
        // the delete button, because there is nothing to delete yet.
        if (addressVo != null){
            storeType = addressVo.getType();
            editContact.setText(addressVo.getContact());
            editContactAddr.setText(addressVo.getContact_addr());
            eidtContactPhone.setText(addressVo.getContact_phone());
            txtRegion.setText(addressVo.getContact_region());
            if ("1".equals(addressVo.getIs_default())){
                toggleButton.setChecked(true);
                isDefault = "1";
            }else {
                toggleButton.setChecked(false);
            }
        }else {
            ((TextView)mRightBtnHolder.getChildAt(0)).setText("");
        }
        // qmyx and wlty recolor the action bar, the system bar and the save button; any other
        // store type keeps the default colors.
        if ("qmyx".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            btnSaveAddress.setBackgroundColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        }
        if ("wlty".equals(storeType)){
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
            setSystemBarColor(R.color.wlty_bar_background);
            btnSaveAddress.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
        }
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isDefault = "1";
                }else {
                    isDefault = "0";
                }
            }
        });


        // The wheels are set up only after parsing finishes, because updateCities reads
        // mProvinceDatas and the city and district maps.
        addressXml = new AnalysisAddressXml();
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 101: area data finished loading
                if (msg.what == 101){
                    setUpListener();
                    setUpData();
                }
            }
        };
        // Parsing runs off the UI thread, and obtainMessage ties the message to mHandler, so the
        // callback lands back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addressXml.initProvinceDatas(ActCompileAddress.this);
                Message message = mHandler.obtainMessage();
                message.what = 101;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected View onCreateRightButton() {
        // The click does nothing when no address was passed in, which matches the empty button
        // text set in initUI.
        return createTextBtn("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressVo != null)
                delAddress(addressVo.getId());
            }
        });
    }

    /**
     * Wraps the single id in a one-element list and serializes it with GsonUtil, so the delete
     * call takes a list of ids for this store type.
     */
    private void delAddress(String addressId){
        List<String> addressIds = new ArrayList<>();
        addressIds.add(addressId);
        String addrIdStr = GsonUtil.ser(addressIds);
        VolleyUtils.requestService(RequestLink.API_STORE_DELADDR,
                URL.getDelAddress(storeType,addrIdStr),
                new LoadingDialogResultListenerImpl(this,"正在删除...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        // A null parse result counts as failure; error_code 0 means success and
                        // closes the screen; any other code shows the server's error_msg.
                        if (baseVo == null){
                            doToast("删除失败");
                        }else if (baseVo.getError_code() == 0){
                            doToast("删除成功");
                            finish();
                        }else {
                            doToast(baseVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("删除失败");
                    }
                });
    }

    @Event({R.id.compile_address_cancel,R.id.compile_address_confirm,R.id.region_layout,R.id.btn_save_address})
    private void onClick(View v){
        switch (v.getId()){
            // This case has no break, so confirming fills the region text and then falls into the
            // cancel case, which hides the picker. With province A, city B and district C, the
            // text becomes "ABC" with no separators.
            case R.id.compile_address_confirm:
                txtRegion.setText(addressXml.mCurrentProviceName +
                        addressXml.mCurrentCityName +
                        addressXml.mCurrentDistrictName);
            case R.id.compile_address_cancel:
                addressChoiceLayout.setVisibility(View.GONE);
                break;
            case R.id.region_layout:
                // Opens the picker if it is hidden and hides the keyboard through UIUtil.hidePan,
                // so the wheels are not covered.
                if (addressChoiceLayout.getVisibility() == View.GONE){
                    addressChoiceLayout.setVisibility(View.VISIBLE);
                }
                UIUtil.hidePan(this,editContact);
                break;
            case R.id.btn_save_address:
                // With all fields filled, an address that was passed in is updated by its id;
                // otherwise a new one is saved.
                if (checkInput()){
                    if (addressVo != null){
                        upDataAddress(addressVo.getId());
                    }else {
                        saveData();
                    }
                }else {
                    doToast("数据填写不完整，请检查");
                }
                break;
        }
    }

    /**
     * True only when none of the four values read through getStringByUI equals "". The region text
     * is filled only by confirming the picker or by pre-filling from an existing address.
     */
    private boolean checkInput(){
        if ("".equals(getStringByUI(editContact)) ||
                "".equals(getStringByUI(eidtContactPhone)) ||
                "".equals(getStringByUI(txtRegion)) ||
                "".equals(getStringByUI(editContactAddr))){
            return false;
        }
        return true;
    }

    private void saveData(){
        // Sends the store type, the four form values and isDefault; on error_code 0 the screen
        // closes, and a null parse result or a request error shows a failure toast.
        VolleyUtils.requestService(RequestLink.API_STORE_SERADDR,
                URL.getSaveAddr(storeType,
                        getStringByUI(editContact),
                        getStringByUI(eidtContactPhone),
                        getStringByUI(txtRegion),
                        getStringByUI(editContactAddr),
                        isDefault),
                new LoadingDialogResultListenerImpl(this,"提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo == null){
                            doToast("提交失败");
                        }else if (baseVo.getError_code() == 0){
                            finish();
                        }else {
                            doToast(baseVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("提交失败");
                    }
                });
    }

    private void upDataAddress(String addressId){
        URL.getUrlWithParams(RequestLink.API_STORE_UODATA_ADDR,
                URL.getUpdataAddr(addressId,storeType,
                getStringByUI(editContact),
                getStringByUI(eidtContactPhone),
                getStringByUI(txtRegion),
                getStringByUI(editContactAddr),
                isDefault));
        // Sends the same values as saveData, plus the address id, to the update endpoint, and
        // handles the response the same way.
        VolleyUtils.requestService(RequestLink.API_STORE_UODATA_ADDR,
                URL.getUpdataAddr(addressId,storeType,
                        getStringByUI(editContact),
                        getStringByUI(eidtContactPhone),
                        getStringByUI(txtRegion),
                        getStringByUI(editContactAddr),
                        isDefault),
                new LoadingDialogResultListenerImpl(this,"提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo == null){
                            doToast("提交失败");
                        }else if (baseVo.getError_code() == 0){
                            finish();
                        }else {
                            doToast(baseVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("提交失败");
                    }
                });
    }

    /**
     * Adds this activity as the changing listener on all three wheels; onChanged then tells them
     * apart by identity.
     */
    private void setUpListener() {
        // Add changing listener
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
    }

    /**
     * Initializes wheel adapter
     */
    private void setUpData() {

        // Only the province wheel gets its adapter here; the city and district adapters come from
        // the cascade that follows. Seven rows are visible on each wheel.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, addressXml.mProvinceDatas));
        // Set visible items number
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already ends by calling updateAreas, so the city and district wheels both
        // start at index 0 under the first province.
        updateCities();
        updateAreas();
    }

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
     * Updates the area wheel
     */
    private void updateAreas() {
        // Picks the city at the city wheel's index from the current province's list. With no city
        // list, the city name becomes "" and the district wheel gets a single empty entry.
        int pCurrent = mViewCity.getCurrentItem();
        String[] cities = addressXml.mCitisDatasMap.get(addressXml.mCurrentProviceName);
        addressXml.mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = addressXml.mDistrictDatasMap.get(addressXml.mCurrentCityName);

        if (areas == null) {
            areas = new String[] { "" };
        }
        // The current district is reset to the first entry, matching setCurrentItem(0), so
        // confirming right after a city change yields that first district.
        addressXml.mCurrentDistrictName = areas[0];
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * Updates the city wheel
     */
    private void updateCities() {
        // Does nothing until the province data is loaded. The province name comes from the wheel
        // index, the city wheel shows that province's cities (or one empty entry), and the city
        // wheel resets to index 0 before the areas are rebuilt.
        if (addressXml.mProvinceDatas != null) {
            int pCurrent = mViewProvince.getCurrentItem();
            addressXml.mCurrentProviceName = addressXml.mProvinceDatas[pCurrent];
            String[] cities = addressXml.mCitisDatasMap.get(addressXml.mCurrentProviceName);
            if (cities == null) {
                cities = new String[] { "" };
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
            mViewCity.setCurrentItem(0);
            updateAreas();
        }
    }
}
