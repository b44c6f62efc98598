/*
 * Loads the order given under ORDER_ID, shows its title and order number, and keeps it in
 * mOrderBean. The submit button needs the loaded order, a logged-in user and a non-empty text. It
 * then sends one JSON entry per goods, each with the same score and text, together with the order
 * id, seller id and user name, to API_GOOGS_SUBMITE. Both the load and the submit count as
 * successful only with error_code 200; a successful submit returns RESULT_OK and closes the
 * screen. Page start and end are reported through TCAgent.
 */
package com.briritra.project.activity.PersonalCenter;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * Evaluate an order (ORDER_ID): a star rating and a text, given to every goods of the order.
 */
public class SubComment extends ActionBarActivity {

    @ViewInject(R.id.SubComment_mOrder)
    private TextView mOrder;
    @ViewInject(R.id.SubComment_mRating)
    private RatingBar mRating;
    @ViewInject(R.id.SubComment_mContent)
    private EditText mContent;

    /**
     * Null when the ORDER_ID extra is absent; it is then passed on to both requests as it is.
     */
    private String orderId;
    /** Set once the order has loaded; nothing can be submitted before. */
    private OrderReturn.OrderBean mOrderBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_comment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("评价订单");
        orderId = getIntent().getStringExtra("ORDER_ID");
        // The rating starts at 5 stars.
        mRating.setRating(5);
        // Prompts for login on arrival, but the order loads either way; submit checks the login
        // again.
        checkLoginStatus();
        getData();
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideInputMethod(SubComment.this);
                submit();
            }
        });
    }

    private void getData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_MYACTIVITY_ORDERDETAIL_ACT,
                URL.getGoodsOneOrder(orderId)), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                OrderReturn vo = GsonUtil.deser(response, OrderReturn.class);
                // A missing reply object or missing data is reported before the code is looked at,
                // so mOrderBean stays null and submit does nothing.
                if (vo == null || vo.data == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (vo.getError_code() != 200) {
                    UIUtil.doToast(getUnNullString(vo.getError_msg(), "获取数据失败"));
                } else {
                    mOrderBean = vo.data;
                    mOrder.setText(getUnNullString(mOrderBean.title, "") + "\n订单号：" + mOrderBean.order_sn);
                }
            }
        });
    }

    private void submit() {
        String content = getStringByUI(mContent);
        // The order check comes first, so nothing happens before the load succeeds; when nobody is
        // logged in, the login opens and the user has to press submit again afterwards.
        if (mOrderBean == null || !checkLoginStatus()) {
            return;
        }
        if (content.length() == 0) {
            UIUtil.doToast("请输入评价内容");
            return;
        }
        JSONArray goodsData = new JSONArray();
        try {
            if (mOrderBean.goods_list != null) {
                for (OrderReturn.GoodsBean goods : mOrderBean.goods_list) {
                    // The rating is truncated to an int, so 3.5 stars sends 3; a null goods_list
                    // sends an empty array.
                    goodsData.put(new JSONObject().put("goods_id", goods.goods_id)
                            .put("score", (int) mRating.getRating()).put("content", content));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        VolleyUtils.requestService(RequestLink.API_GOOGS_SUBMITE, URL.getGoodsSub(orderId, mOrderBean.seller_id,
                App.getInstance().getUserInfoVo().getUser_name(), goodsData), new LoadingDialogResultListenerImpl(this, "正在提交") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo vo = GsonUtil.deser(response, BaseVo.class);
                if (vo != null && vo.getError_code() == 200) {
                    UIUtil.doToast("评价成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UIUtil.doToast(vo == null ? "提交失败" : getUnNullString(vo.getError_msg(), "提交失败"));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // onStart and onStop report the same page name, so TCAgent can pair the start and end of
        // each visit.
        super.onStart();
        TCAgent.onPageStart(this, "评价订单");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "评价订单");
    }

    /** Reply of API_MYACTIVITY_ORDERDETAIL_ACT: data holds the order and its goods. */
    static class OrderReturn extends BaseVo {
        private OrderBean data;

        static class OrderBean {
            private String title;
            private String order_sn;
            private String seller_id;
            private List<GoodsBean> goods_list;
        }

        static class GoodsBean {
            private String goods_id;
        }
    }
}
