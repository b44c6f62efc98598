/*
 * Shows an order confirmation screen for a mall purchase, lets the user pick a delivery address
 * and an anonymity option, and submits the order for payment. On start it reads the cart or order
 * identifiers from the launching Intent and fires two requests together: one for the user's saved
 * addresses and one for the order's per-store breakdown. Either response can arrive first. When
 * the order data lands, it fills storeBeanList and builds fee_data, then wires the list, the
 * address pickers, the total and the pay button. Paying sends fee_data, the address id, the joined
 * per-store messages and the anonymity flag, then hands the returned order to ActPay and closes
 * this screen.
 */
package com.briritra.project.activity.Shopping;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.AddressNewVo;
import com.briritra.project.entity.AddressVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.ShopOrderVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressWarnings("unchecked")
public class ShoppingOrder extends ActionBarActivity {

    /**
     * Intent extra keys read in initUI; launchers must put these values as Strings, because they
     * are cast back to String.
     */
    public static String ORDER_ID = "ORDER_ID";
    private String order_id;
    public static String CARD_IDS = "CARD_IDS";
    public static String GOODS_IN = "GOODS_IN";
    @ViewInject(R.id.list_order_store) private ListViewForScrollView lv_store;
    private String cart_ids;
    private String goods_in;
    @ViewInject(R.id.linear_address) private LinearLayout linrae_address;
    @ViewInject(R.id.linear_address1) private LinearLayout linrae_address1;
    @ViewInject(R.id.linear_quanbi) private LinearLayout linear_quanbi;
    @ViewInject(R.id.cb_shopping_anonymity) private CheckBox cb_shopping_anonymity;
    @ViewInject(R.id.tv_shopping_consignee_number) private TextView tv_shopping_consignee_number;
    @ViewInject(R.id.tv_shopping_consignee) private TextView tv_shopping_consignee;
    @ViewInject(R.id.tv_shopping_adress) private TextView tv_shopping_adress;
    @ViewInject(R.id.tv_shopping_totleprice) private TextView tv_shopping_totleprice;
    @ViewInject(R.id.tv_no_address) private TextView tv_no_address;
    @ViewInject(R.id.cb_shopping_quanbi)private CheckBox cb_shopping_quanbi;
    @ViewInject(R.id.tv_shopping_pay)private TextView tv_shopping_pay;
    @ViewInject(R.id.tv_shopping_adress_chouse)private TextView tv_shopping_adress_chouse;

    /**
     * The address sent on payment, taken from the default entry in refresh or from the picker
     * result in onActivityResult. It stays null until one of them sets it.
     */
    private AddressNewVo.DataBean addressVo;
    /**
     * Request code used when opening the Address picker.
     */
    private int ADDRESS_TYPE = 101;
    private int COUPON_TYPE = 202;
    private ShopOrderVo shopOrderVo;
    /**
     * Comma-joined "order_id-delivery_status-delivery_fee" entries, one per store, built in
     * setDataInView and sent as-is when paying.
     */
    private String fee_data;
    /**
     * Anonymity flag sent with payment, "1" when the checkbox is ticked and "0" otherwise.
     */
    private String flag = "0";
    private int type;
    private List<ShopOrderVo.DataBean.StoreBean> storeBeanList = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.act_shopping_order;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("确认订单");

        // Any of these extras may be null; only order_id decides which order request is made
        // below.
        cart_ids = (String) getIntent().getSerializableExtra(CARD_IDS);
        goods_in = (String) getIntent().getSerializableExtra(GOODS_IN);
        order_id = (String) getIntent().getSerializableExtra(ORDER_ID);

        getAddress();

        // With an order_id, an existing single order is loaded. Otherwise the order is built from
        // the cart ids and goods_in.
        if(order_id != null){
            gatData(RequestLink.API_SHOPPING_GOODS_WEB_ORDER, URL.getGoodsOneOrder(order_id));
        }else{
            gatData(RequestLink.API_SHOPPING_GOODS_ORDER, URL.getGoodsOrder(cart_ids, goods_in));
        }
    }

    private void getAddress(){
        // Loads the addresses saved for the "mall" module. An empty list only resets the address
        // label to its bare prefix.
        VolleyUtils.requestService(RequestLink.API_SHOPPING_GET_ADDR, URL.getAddress("mall"), new LoadingDialogResultListenerImpl(this, "获取数据中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                AddressNewVo addrVo = GsonUtil.deser(response,
                        AddressNewVo.class);
                if (addrVo == null) {
                    doToast("获取数据失败");
                    return;
                }
                if (addrVo.getError_code() == 200) {
                    if (addrVo.getData() != null && addrVo.getData().size()>0) {
                        refresh(addrVo.getData());
                    } else {
                        tv_shopping_adress.setText("收货地址：");
                    }
                } else {
                    doToast(addrVo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }


    /**
     * Shows every entry whose is_default is "1"; if several match, the last one wins and becomes
     * addressVo. Unlike initAddress, it leaves the visibility of tv_no_address and linrae_address
     * as it is.
     */
    private void refresh(List<AddressNewVo.DataBean> list)
    {
        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).getIs_default().equals("1")){
                addressVo = list.get(i);
                tv_shopping_consignee.setText("收货人：" + addressVo.getContact());
                tv_shopping_consignee_number.setText(addressVo.getContact_phone());
                tv_shopping_adress.setText("收货地址：" + addressVo.getContact_region() + addressVo.getContact_addr());
            }

        }
    }

    /**
     * Called once the order data is loaded and requires storeBeanList to hold at least one store,
     * since the first store's delivery_status decides the address handling.
     */
    private void initView() {

        cb_shopping_quanbi.setVisibility(View.GONE);
        linear_quanbi.setVisibility(View.GONE);
        OrderAdapter orderAdapter = new OrderAdapter(ShoppingOrder.this, storeBeanList);
        // A delivery_status of 3 on the first store hides the address row. The pay button then
        // skips the address check for that case.
        if(storeBeanList.get(0).getDelivery_status() ==3){
            linrae_address1.setVisibility(View.GONE);
        }else{
            linrae_address1.setVisibility(View.VISIBLE);
        }
        lv_store.setAdapter(orderAdapter);
        // All three address controls open the same picker with ADDRESS_TYPE; the result comes back
        // through onActivityResult.
        tv_no_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingOrder.this, Address.class);
                startActivityForResult(intent, ADDRESS_TYPE);
            }
        });
        tv_shopping_adress_chouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingOrder.this, Address.class);
                startActivityForResult(intent, ADDRESS_TYPE);
            }
        });
        linrae_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingOrder.this, Address.class);
                startActivityForResult(intent, ADDRESS_TYPE);
            }
        });

        tv_shopping_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address is required unless the first store's delivery_status is 3.
                if(storeBeanList.get(0).getDelivery_status() ==3){
                    pay();
                }else if(addressVo == null){
                    UIUtil.doToast("请选择收货地址");
                }else {
                    pay();
                }
            }
        });
        // Status 1 adds only the goods total; any other status also adds the delivery fee. For
        // example, goods "10.5" with status 1 plus goods "20" with fee "5" and status 2 gives
        // 35.5, shown as "￥35.50".
        float allCost = 0 ;
        for (int i = 0; i < storeBeanList.size(); i++) {
            if(storeBeanList.get(i).getDelivery_status() ==1){
                allCost += Float.parseFloat(storeBeanList.get(i).getGoods_total());
            }else{
                float cost = Float.parseFloat(storeBeanList.get(i).getGoods_total());
                allCost += Float.parseFloat(storeBeanList.get(i).getDelivery_fee()) + cost;
            }
        }

        tv_shopping_totleprice.setText("￥" + String.format("%.2f", Float.valueOf(allCost)));
        // This only sets the starting value of flag; pay() reads the checkbox again before
        // sending.
        if(cb_shopping_anonymity.isChecked()){
            cb_shopping_anonymity.setChecked(true);
            flag = "1";
        }else{
            cb_shopping_anonymity.setChecked(false);
            flag = "0";
        }

    }


    private void pay()
    {
        String sum = "";
        // The checkbox is read again here so that the flag matches its state at the moment of
        // payment.
        flag = cb_shopping_anonymity.isChecked() ? "1" : "0";
        // Reads each store's message from the EditText in the matching list row, so row order must
        // match storeBeanList order. Messages are joined with commas, empty ones included;
        // messages "" and "fast" give ",fast".
        for (int i = 0;i<storeBeanList.size();i++){
            storeBeanList.get(i).setMessage(((EditText) lv_store.getChildAt(i).findViewById(R.id.tv_shopping_message)).getText().toString());
            if(i == 0){
                sum = storeBeanList.get(i).getMessage();
            }else{
                sum = sum+ "," +
                        storeBeanList.get(i).getMessage();
            }
        }

        // orders without delivery need no address
        String addressId;
        // Only the first store's status is checked; a status of 3 sends an empty address id.
        // Otherwise addressVo must be set, which the pay button ensures.
        if(storeBeanList.get(0).getDelivery_status() ==3){
            addressId = "";
        }else{
            addressId = addressVo.getId();
        }
        // Builds the full request URL only so it can be written to the log; the request below
        // passes the same parameters separately.
        String url = URL.getUrlWithParams(RequestLink.API_SHOPPING_GOODS_PAY, URL.getGoodsPay(fee_data, addressId, sum, flag));
        Log.e("url",url);

        VolleyUtils.requestService(RequestLink.API_SHOPPING_GOODS_PAY, URL.getGoodsPay(fee_data, addressId, sum, flag), new LoadingDialogResultListenerImpl(this, "获取数据中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ShoppingOrder.ReturnVo returnVo = GsonUtil.deser(response,
                        ShoppingOrder.ReturnVo.class);
                if (returnVo == null) {
                    doToast("获取数据失败");
                    return;
                }
                // On success, the server's total, order id and order number are copied into
                // PayParameterVo with type and module "mall". That object is passed to ActPay, and
                // this screen then finishes so that going back does not return to the submitted
                // order.
                if (returnVo.getError_code() == 200) {
                    PayParameterVo payParameterVo = new PayParameterVo();
                    payParameterVo.setModule_type("mall");
                    // total_price is a double, so String.valueOf gives forms like "35.5" rather
                    // than a two-decimal string.
                    payParameterVo.setOrderPrice(String.valueOf(returnVo.getData().getTotal_price()));
                    payParameterVo.setOrderId(returnVo.getData().getOrder_id());
                    payParameterVo.setType("mall");
                    payParameterVo.setOrder_sn(returnVo.getData().getOrder_sn());
                    transfer(ActPay.class,payParameterVo, ActPay.PAY_PARAMETER);
                    finish();
                } else {
                    doToast(returnVo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Loads the order breakdown from the API chosen in initUI. setDataInView runs only when the
     * error code is 200 and data is non-null.
     */
    private void gatData(String apiName, Map params) {
        VolleyUtils.requestService(apiName, params, new LoadingDialogResultListenerImpl(this, "获取数据中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                URL.getUrlWithParams(apiName, params);
                shopOrderVo = GsonUtil.deser(response, ShopOrderVo.class);
                if (shopOrderVo == null){
                    UIUtil.doToast("获取数据失败");
                    return;
                }
                if(shopOrderVo.getError_code() == 200){

                    if(shopOrderVo.getData()!=null){
                        setDataInView();
                    }
                }else {
                    // Falls back to a generic message when the server sends no error text.
                    UIUtil.doToast(getUnNullString(shopOrderVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void setDataInView() {
        // Appends to storeBeanList rather than replacing it, and fee_data grows from its current
        // value. Each call therefore adds to what earlier calls built.
        storeBeanList.addAll(shopOrderVo.getData().getStore());
        for (int i = 0;i < storeBeanList.size();i++)
        {
            // The first entry starts fee_data with no leading comma. Stores ("A", 1, "0") and
            // ("B", 2, "5") give "A-1-0,B-2-5".
            if(fee_data ==null){
                fee_data = storeBeanList.get(i).getOrder_id() + "-" +
                        storeBeanList.get(i).getDelivery_status() + "-" +
                        storeBeanList.get(i).getDelivery_fee();
            }else{
                fee_data = fee_data + "," +
                        storeBeanList.get(i).getOrder_id() + "-" +
                        storeBeanList.get(i).getDelivery_status() + "-" +
                        storeBeanList.get(i).getDelivery_fee();
            }
        }
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any RESULT_OK result is read as an address pick from
        // the "RESULT_COM" extra, and data must be non-null.
        switch (resultCode){
            case Activity.RESULT_OK:
                addressVo = (AddressNewVo.DataBean) data.getExtras().getSerializable("RESULT_COM");
                initAddress(addressVo);

                break;
            default:
                break;
        }
    }

    /**
     * Shows the filled address block when the address has a contact, and otherwise shows the "no
     * address" prompt. addressVo is set either way, so a contact-less address still passes the pay
     * button's null check.
     */
    private void initAddress(AddressNewVo.DataBean vo) {
        addressVo = vo;

        if (vo != null && vo.getContact() != null) {
            tv_no_address.setVisibility(View.GONE);
            linrae_address.setVisibility(View.VISIBLE);
            tv_shopping_consignee.setText("收货人：" + vo.getContact());
            tv_shopping_consignee_number.setText(vo.getContact_phone());
            tv_shopping_adress.setText("收货地址：" + vo.getContact_region() + vo.getContact_addr());
        } else {
            tv_no_address.setVisibility(View.VISIBLE);
            linrae_address.setVisibility(View.GONE);
        }
    }

    /**
     * Shape of the pay response: BaseVo supplies error_code and error_msg, and data holds the
     * created order used to build the payment parameters.
     */
    class ReturnVo extends BaseVo {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean{
            private double total_price;
            private String order_id;
            private String type;
            private String module_type;
            private String order_sn;

            public double getTotal_price() {
                return total_price;
            }

            public void setTotal_price(double total_price) {
                this.total_price = total_price;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getModule_type() {
                return module_type;
            }

            public void setModule_type(String module_type) {
                this.module_type = module_type;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }
        }
    }


    /**
     * Response shape holding a list of AddressVo under addr_list, alongside BaseVo's status
     * fields.
     */
    class AddrVo extends BaseVo {
        private List<AddressVo> addr_list;
        // 地址的vo
        public List<AddressVo> getAddr_list() {
            return addr_list;
        }

        public void setAddr_list(List<AddressVo> addr_list) {
            this.addr_list = addr_list;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page start and page end are reported to TCAgent under the same page name, so the two
        // calls pair up for each visible span of the screen.
        TCAgent.onPageStart(this, "确认订单");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "确认订单");
    }
}
