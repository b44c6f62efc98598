/*
 * Shows the detail web page of one travel item and turns the page's bridge messages into
 * navigation. The item arrives as a serialized TravelVo under TRAVEL_ITEM; its type and id build
 * both the detail URL loaded in initView and the share URL used by the title-bar button, and its
 * title is reported to TCAgent in onStart and onStop. Each message is parsed into JsBridgeItem,
 * kept in a field and dispatched on its event to the map, comment or booking screen. Once a
 * message has been kept, onResume reloads the page on every return.
 */
package com.briritra.project.activity.TravelWithGroup;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TravelGroupDetail extends ActionBarActivity
{
    //详情页
    @ViewInject(R.id.TraveGroupDetail_mWebView)
    private JsBridgeWebView mWebView;

    private String mUrl;

    /**
     * Last message parsed from the page; besides driving the dispatch, a non-null value tells
     * onResume to reload the page.
     */
    private JsBridgeItem jsBridgeItem;

    /**
     * Set in initUI from the Intent; the share button, initView, onStart and onStop all
     * dereference it, so the launching screen must supply TRAVEL_ITEM.
     */
    private TravelVo mTravelItem;

    public static final String TRAVEL_ITEM = "TRAVEL_ITEM";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_travel_group_detail;
    }

    @Override
    protected View onCreateRightButton()
    {
        // The share link is built at click time from the item's type and id, and the item's title
        // and description become the share text.
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String shareUrl = URL.getUrlWithParams(RequestLink.TRAVEL_NEW_SHARE, URL.getTravelShareUrl(mTravelItem.getType(), mTravelItem.getId()));
                DataTools.Share(TravelGroupDetail.this, mTravelItem.getTitle(), mTravelItem.getDescription(), shareUrl);
            }
        });
    }

    @Override
    protected void initUI()
    {
        super.initUI();

        setTitle("详情");

        x.view().inject(this);
        setTitle("详情");

        // The cast assumes the extra is a TravelVo; any other Serializable type makes it throw
        // ClassCastException.
        mTravelItem = (TravelVo) getIntent().getSerializableExtra(TRAVEL_ITEM);
        initView();

    }

    private void initView()
    {
        mUrl = URL.getUrlWithParams(RequestLink.API_NEW_TRAVEL_INFO, URL.getTravelInfo(mTravelItem.getType() , mTravelItem.getId()));
        mWebView.setDefaultHandler(new JsInteractionListener(this)
        {
            @Override
            public void DisposeData(String data, CallBackFunction function)
            {
                LogUtil.e(TAG, data);

                // A message that fails to parse stores null here, which both skips the dispatch
                // and turns off the reload in onResume.
                jsBridgeItem = GsonUtil.deser(data,JsBridgeItem.class);

                if (jsBridgeItem != null)
                {
                    String event = jsBridgeItem.getEvent();

                    // Events other than the three below are ignored; equals is called on the
                    // literals, so a null event matches nothing.
                    if ("showMap".equals(event))
                    {
                        // The coordinates go on as the strings the page sent, in a HashMap under
                        // DaoHangActivity.LOCATIONS; the cast holds because HashMap implements
                        // Serializable.
                        Map<String, String> map = new HashMap<>();
                        map.put("longitude", jsBridgeItem.getLongitude());
                        map.put("latitude", jsBridgeItem.getLatitude());
                        transfer(DaoHangActivity.class, (Serializable) map, DaoHangActivity.LOCATIONS);

                    }
                    else if("showComment".equals(event))
                    {
                        // The comment screen is opened with Predetermine's extra keys, so it
                        // receives the same type and id pair as the booking screen.
                        transfer(TravelItemComment.class , jsBridgeItem.getType() , Predetermine.TRAVEL_ITEM_TYPE , jsBridgeItem.getTravel_id() , Predetermine.TRAVE_ITEM_ID);
                    }
                    else if("goPredetermine".equals(event))
                    {
                        // Booking opens only when checkLoginStatus() returns true; otherwise this
                        // branch does nothing further.
                        if(checkLoginStatus())
                        {
                            transfer(Predetermine.class , jsBridgeItem.getType() , Predetermine.TRAVEL_ITEM_TYPE , jsBridgeItem.getTravel_id() , Predetermine.TRAVE_ITEM_ID);
                        }
                    }

                }

            }
        });


        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The first onResume after creation finds no message and does not reload; after any parsed
        // page message, for example on returning from the map screen, the page is reloaded.
        if (jsBridgeItem != null)
        {
            mWebView.reload();
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Start and end are reported with the same title, so the two calls pair up under one page
        // name.
        TCAgent.onPageStart(this, mTravelItem.getTitle());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        TCAgent.onPageEnd(this, mTravelItem.getTitle());
    }

    /**
     * Fields mirror the JSON keys of bridge messages; longitude and latitude are read only for
     * showMap, and type and travel_id only for the other two events.
     */
    private class JsBridgeItem
    {
        private String module_type;
        private String type;
        private String event;
        private String travel_id;
        private String longitude;
        private String latitude;

        public String getModule_type()
        {
            return module_type;
        }

        public void setModule_type(String module_type)
        {
            this.module_type = module_type;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getEvent()
        {
            return event;
        }

        public void setEvent(String event)
        {
            this.event = event;
        }

        public String getTravel_id()
        {
            return travel_id;
        }

        public void setTravel_id(String travel_id)
        {
            this.travel_id = travel_id;
        }

        public String getLongitude()
        {
            return longitude;
        }

        public void setLongitude(String longitude)
        {
            this.longitude = longitude;
        }

        public String getLatitude()
        {
            return latitude;
        }

        public void setLatitude(String latitude)
        {
            this.latitude = latitude;
        }
    }

}
