/*
 * Lists the user's saved shipping addresses for one store and hands the tapped address back to the
 * caller. The STORE_TYPE extra is kept in storeType. It picks the bar and button colours and is
 * sent with the address request. The list is fetched again on every onResume, so an address added
 * through the add-address screen shows up on return. Tapping a row's front view finishes the
 * activity with result code 1004 and the AddressVo under RESULT_COM.
 */
package com.briritra.project.activity.QuanMai;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.AddressListAdapter;
import com.briritra.project.entity.AddressVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.swipelistview.BaseSwipeListViewListener;
import com.briritra.project.widget.swipelistview.SwipeListView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 地址列表
 */
public class ActAddressList extends ActionBarActivity {

    public static String STORE_TYPE = "STORE_TYPE";
    private String storeType;
    /**
     * This static field hides Activity.RESULT_OK (-1) inside this class. Callers must compare
     * against 1004, not the platform constant.
     */
    public static int RESULT_OK = 1004;
    public static String RESULT_COM = "RESULT_COM";
    @ViewInject(R.id.address_lv_list)
    private SwipeListView swipeListView;
    private AddressListAdapter adapter;
    private int width;
    @ViewInject(R.id.btn_add_address)
    private Button btnAddAddress;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        storeType = getIntent().getStringExtra(STORE_TYPE);
        setTitle("收货地址");
        width = App.getDisplayWidth();
        adapter = new AddressListAdapter(this);
        swipeListView.setAdapter(adapter);
        swipeListView.setSwipeMode(3);
        // The offset is the screen width minus 120 dp. For example, on a 1080 px screen at density
        // 3 it is 1080 − 360 = 720 px.
        swipeListView.setOffsetLeft(width - DensityUtil.dip2px(120));

        // Both checks call equals on the literal, so a null storeType falls through to the default
        // colours. Any store type other than these two also keeps the defaults.
        if ("qmyx".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            btnAddAddress.setBackgroundColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        }
        if ("wlty".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
            setSystemBarColor(R.color.wlty_bar_background);
            btnAddAddress.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
        }
        // Only onClickFrontView does anything; all the other swipe callbacks are left empty.
        swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
            }

            @Override
            public void onStartClose(int position, boolean right) {
            }

            @Override
            public void onClickFrontView(int position) {
                // The cast assumes the adapter holds AddressVo items. putExtra compiles only
                // because AddressVo is Serializable or Parcelable.
                AddressVo addressVo = (AddressVo) adapter.getItem(position);
                Intent in = new Intent();
                in.putExtra(RESULT_COM, addressVo);
                setResult(RESULT_OK, in);
                finish();
            }

            @Override
            public void onClickBackView(int position) {
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }
        });
    }


    @Override
    protected void onResume() {
        // Fetching here rather than once in initUI keeps the list current after returning from
        // ActCompileAddress.
        super.onResume();
        getAddress(storeType);
    }

    private void getAddress(String type) {
        VolleyUtils.requestService(RequestLink.API_STORE_GETADDR, URL.getAddress(type), new LoadingDialogResultListenerImpl(ActAddressList.this, "获取数据中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A null result means the response could not be parsed. In that case only a toast
                // is shown and the list keeps its old rows.
                AddrVo addrVo = GsonUtil.deser(response, AddrVo.class);
                if (addrVo == null) {
                    BaseActivity.doToast("获取数据失败");
                } else {
                    if (addrVo.getError_code() == 0) {
                        // A null addr_list with error_code 0 also leaves the previous rows in
                        // place. A nonzero code shows the server's message instead.
                        if (addrVo.getAddr_list() != null) {
                            adapter.refresh(addrVo.getAddr_list());
                        }
                    } else {
                        BaseActivity.doToast(addrVo.getError_msg());
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    @Event(R.id.btn_add_address)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address:
                // storeType is forwarded under ActCompileAddress.STORETYPE so the add screen knows
                // which store it belongs to. The new entry appears through the onResume refetch.
                transfer(ActCompileAddress.class, storeType, ActCompileAddress.STORETYPE);
                break;
        }
    }

    /**
     * This is the address response shape. The error code and message accessors come from BaseVo.
     */
    class AddrVo extends BaseVo {
        private List<AddressVo> addr_list;

        public List<AddressVo> getAddr_list() {
            return addr_list;
        }

        public void setAddr_list(List<AddressVo> addr_list) {
            this.addr_list = addr_list;
        }

    }
}
