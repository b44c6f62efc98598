/*
 * Shows the coupons passed in the COUPON_LIST extra and returns the one the user picks. Pull
 * refresh and pull load are both turned off, because the whole list comes from the intent. Tapping
 * a coupon whose available flag is "N" only shows a toast. Any other coupon finishes the activity
 * with result code 0 and that coupon under ActSettleAccounts.COUPON.
 */
package com.briritra.project.activity.QuanMai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.ChooseCouponAdapter;
import com.briritra.project.entity.CouponVo;
import com.briritra.project.ui.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择优惠券
 */
public class ActChooseCoupon extends ActionBarActivity {

    @ViewInject(R.id.RefreshListView)
    private PullToRefreshListView refreshListView;
    private TextView hintText;
    private ListView listView;
    private ChooseCouponAdapter adapter;

    private List<CouponVo> couponVos;

    public static String COUPON_LIST = "COUPON_LIST";

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_listview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("优惠券");
        x.view().inject(this);
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintText = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintText.setVisibility(View.GONE);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        // This is an unchecked cast: the extra must be a serialized List of CouponVo. If the extra
        // is missing, no adapter is set and the list stays empty.
        couponVos = (List<CouponVo>) getIntent().getSerializableExtra(COUPON_LIST);
        // The store type is read with the same STORETYPE key as the store screens and passed on to
        // the adapter.
        int type = getIntent().getIntExtra(QuanMaiWangHome.STORETYPE, 0);
        if (couponVos != null) {
            adapter = new ChooseCouponAdapter(this, couponVos, type);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Only the exact value "N" blocks a coupon; a null or any other flag is treated as
              // usable.
              if("N".equals(couponVos.get(position).getAvailable())){
                  BaseActivity.doToast("该优惠券不可用");
              }else{
                  Intent intent=new Intent();
                  intent.putExtra(ActSettleAccounts.COUPON,(Serializable) couponVos.get(position));
                  // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to look at
                  // the returned intent rather than rely on the result code.
                  setResult(0,intent);
                  finish();
              }
            }
        });
    }
}
