/*
 * Shows one car service's detail page in a web view, using the CarServiceVo passed in the intent
 * under SERVICE_INFO to set the title and build the page address. A message from the page's script
 * opens ActBuyCarService with the service id once the login check passes. The share button shares
 * the title, description and the same address.
 */
package com.briritra.project.activity.CarLife;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.CarServiceVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActCarServiceInfo extends ActionBarActivity
{
    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;

    private String mUrl;
    /**
     * Intent key under which the list screen passes the selected CarServiceVo.
     */
    public static String SERVICE_INFO = "SERVICE_INFO";
    private CarServiceVo carServiceVo;
    @Override
    protected int getLayoutId()
    {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        carServiceVo = (CarServiceVo) getIntent().getSerializableExtra(SERVICE_INFO);
        if (carServiceVo != null)
        {
            setTitle(carServiceVo.getTitle());
            // The service id is appended to the base parameters as carservice_id; mUrl is kept so
            // the share button can reuse it.
            mUrl = URL.getUrlWithParams(RequestLink.API_CAR_SERVICE_INFO, URL.getBaseParams()) + "&carservice_id=" + carServiceVo.getId();
            mWebView.loadUrl(mUrl);

            // 添加Js回调监听器
            mWebView.setDefaultHandler(new JsInteractionListener(ActCarServiceInfo.this)
            {

                @Override
                public void DisposeData(String retMsg, CallBackFunction function)
                {

                    // The message content is not read, so every call from the page is handled as a
                    // buy request; nothing opens unless checkLoginStatus returns true.
                    if (checkLoginStatus() == true)
                    {
                        transfer(ActBuyCarService.class, carServiceVo.getId(), "CAR_SERVICE_ID");

                    }
                }
            });
        }
    }
    @Override
    protected View onCreateRightButton()
    {
        return createImageBtn(
                R.mipmap.share_white, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Without an item from the intent, mUrl was never built, so sharing is
                        // skipped.
                        if (carServiceVo != null)
                        {
                            DataTools.Share(ActCarServiceInfo.this, carServiceVo.getTitle(), carServiceVo.getDescription(), mUrl);
                        }
                    }
                });
    }
}
