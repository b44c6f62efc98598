/*
 * Shows the user's store orders in a JsBridgeWebView with four status tabs above it.
 * onCreateActionBarFragmentContentView turns the host's store type into a storeType string and bar
 * colours, loads the full order list when the host reports a login, sets up the JS bridge and
 * highlights the first tab. A tab tap unhighlights the tab kept in lastPostion, highlights the
 * tapped one and, when logged in, reloads the WebView with that tab's order_state. Messages sent
 * from the page are parsed as an order and open ActOrderInfo for its order id.
 */
package com.briritra.project.fragment.quanMaiWang;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.QuanMai.ActOrderInfo;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 全麦界面 我的订单页面
 */
public class MyFragment extends ActionBarFragment {


    @ViewInject(R.id.store_order_webview)
    private JsBridgeWebView storeOrderWebview;
    /**
     * Each tab is a RelativeLayout whose child 0 is the TextView label and child 1 the indicator
     * view; ChangeTitle relies on that order.
     */
    @ViewInject(R.id.all_order)
    private RelativeLayout allOrder;
    @ViewInject(R.id.wait_pay_order)
    private RelativeLayout waitPayOrder;
    @ViewInject(R.id.wait_shipments_order)
    private RelativeLayout waitShipmentsOrder;
    @ViewInject(R.id.wait_delivery_order)
    private RelativeLayout waitDeliveryOrder;

    /**
     * webUrl holds the last order-list URL loaded; lastPostion holds the index, 0 to 3, that
     * ChangeTitle last touched.
     */
    private String webUrl = "";
    private int lastPostion = 0;
    private int type;

    private String storeType;

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quan_mai_my, null);
        // Injection fills the WebView and tab fields and binds the @Event handler below, so it
        // must come before they are used.
        x.view().inject(this, view);
        type = ((QuanMaiWangHome) getActivity()).getStoreType();
        // Any type other than 0 or 1 takes the last branch, so storeType is always assigned here.
        if (type == 0) {
            storeType = "qmyx";
            ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getActivity().getResources().getColor(R.color.quan_mai_action_bar_bg));
        } else if (type == 1) {
            storeType = "thgo";
            ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.action_bar_background);
            setActionbarColor(getActivity().getResources().getColor(R.color.action_bar_background));
        } else {
            storeType = "wlty";
            ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.wlty_bar_background);
            setActionbarColor(getActivity().getResources().getColor(R.color.wlty_bar_background));
        }
        setTitle("我的订单");
        // The order list is only loaded when logged in. Otherwise the WebView stays empty until a
        // tab is tapped after the login, so the JS bridge is set up either way.
        if (((QuanMaiWangHome) getActivity()).checkLoginStatus()) {
            // The URL is the order-list link with base params plus type and order_state; for type
            // 1 it ends in "&type=thgo&order_state=all".
            webUrl = URL.getUrlWithParams(RequestLink.API_STORE_ORDER_LIST, URL.getBaseParams()) + "&type=" + storeType + "&order_state=all";
            storeOrderWebview.loadUrl(webUrl);
        }
        setupWebViewJsBridge();
        // Highlights tab 0 to match the full list just requested, which also sets lastPostion to
        // 0.
        ChangeTitle(0, true);


        return view;
    }

    /**
     * Installs a default handler for messages from the page. Each data string is parsed as
     * ShopCarFragment.GenerateOrderVo and only its order id is used: ActOrderInfo is opened with
     * storeType under STORE_TYPE and the id under ORDER_ID. The CallBackFunction is not invoked.
     */
    private void setupWebViewJsBridge() {
        storeOrderWebview.setDefaultHandler(new JsInteractionListener(((BaseActivity) getActivity())) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                ShopCarFragment.GenerateOrderVo orderVo = GsonUtil.deser(data, ShopCarFragment.GenerateOrderVo.class);
                transfer(ActOrderInfo.class, storeType, ActOrderInfo.STORE_TYPE, orderVo.getOrder_id(), ActOrderInfo.ORDER_ID);
            }
        });
    }

    /**
     * Back button finishes the host activity, closing the whole store screen, not just this tab.
     */
    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * xUtils binds this private method to clicks on the four tab ids when x.view().inject runs.
     */
    @Event({R.id.all_order, R.id.wait_pay_order, R.id.wait_shipments_order, R.id.wait_delivery_order})
    private void onClick(View view) {
        // The previous tab is cleared first; tapping the current tab clears it, then highlights it
        // again and reloads its list.
        ChangeTitle(lastPostion, false);
        // Tabs map to order_state as follows: all orders "all", then "0", "1" and "2" for the next
        // three tabs in order.
        switch (view.getId()) {
            case R.id.all_order:
                ChangeTitle(0, true);
                // When not logged in the highlight still moves, but the WebView keeps whatever
                // page it already shows.
                if (((QuanMaiWangHome) getActivity()).checkLoginStatus()) {
                    webUrl = URL.getUrlWithParams(RequestLink.API_STORE_ORDER_LIST, URL.getBaseParams()) + "&type=" + storeType + "&order_state=all";
                    storeOrderWebview.loadUrl(webUrl);
                }
                break;
            case R.id.wait_pay_order:
                ChangeTitle(1, true);
                if (((QuanMaiWangHome) getActivity()).checkLoginStatus()) {
                    webUrl = URL.getUrlWithParams(RequestLink.API_STORE_ORDER_LIST, URL.getBaseParams()) + "&type=" + storeType + "&order_state=0";
                    storeOrderWebview.loadUrl(webUrl);
                }
                break;
            case R.id.wait_shipments_order:
                ChangeTitle(2, true);
                if (((QuanMaiWangHome) getActivity()).checkLoginStatus()) {
                    webUrl = URL.getUrlWithParams(RequestLink.API_STORE_ORDER_LIST, URL.getBaseParams()) + "&type=" + storeType + "&order_state=1";
                    storeOrderWebview.loadUrl(webUrl);
                }
                break;
            case R.id.wait_delivery_order:
                ChangeTitle(3, true);
                if (((QuanMaiWangHome) getActivity()).checkLoginStatus()) {
                    webUrl = URL.getUrlWithParams(RequestLink.API_STORE_ORDER_LIST, URL.getBaseParams()) + "&type=" + storeType + "&order_state=2";
                    storeOrderWebview.loadUrl(webUrl);
                }
                break;
        }
    }

    /**
     * Paints one tab as selected or not and records its index in lastPostion. With isopt true the
     * label and indicator take the store colour; with false the indicator turns white and the
     * label gray_deep. Indexes outside 0 to 3 only update lastPostion.
     */
    private void ChangeTitle(int index, boolean isopt) {
        // Set on both the clearing and the highlighting call; because the highlight comes second
        // in onClick, lastPostion ends on the newly tapped tab.
        lastPostion = index;
        switch (index) {
            case 0:
                TextView textView = (TextView) allOrder.getChildAt(0);
                View view = allOrder.getChildAt(1);
                if (isopt) {
                    // Type 2 uses the wlty colour, while types 0 and 1 both use
                    // quan_mai_action_bar_bg for the selected tab.
                    if (type == 2) {
                        view.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
                        textView.setTextColor(getResources().getColor(R.color.wlty_bar_background));

                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                        textView.setTextColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                    }
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                    textView.setTextColor(getResources().getColor(R.color.gray_deep));
                }
                break;
            // Cases 1 to 3 repeat case 0 for their own tab layouts, reusing the textView and view
            // locals declared in case 0, since every case shares one switch scope.
            case 1:
                textView = (TextView) waitPayOrder.getChildAt(0);
                view = waitPayOrder.getChildAt(1);
                if (isopt) {
                    if (type == 2) {
                        view.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
                        textView.setTextColor(getResources().getColor(R.color.wlty_bar_background));

                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                        textView.setTextColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                    }
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                    textView.setTextColor(getResources().getColor(R.color.gray_deep));
                }
                break;
            case 2:
                textView = (TextView) waitShipmentsOrder.getChildAt(0);
                view = waitShipmentsOrder.getChildAt(1);
                if (isopt) {
                    if (type == 2) {
                        view.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
                        textView.setTextColor(getResources().getColor(R.color.wlty_bar_background));

                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                        textView.setTextColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                    }
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                    textView.setTextColor(getResources().getColor(R.color.gray_deep));
                }
                break;
            case 3:
                textView = (TextView) waitDeliveryOrder.getChildAt(0);
                view = waitDeliveryOrder.getChildAt(1);
                if (isopt) {
                    if (type == 2) {
                        view.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
                        textView.setTextColor(getResources().getColor(R.color.wlty_bar_background));

                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                        textView.setTextColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
                    }
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                    textView.setTextColor(getResources().getColor(R.color.gray_deep));
                }
                break;
        }

    }
}
