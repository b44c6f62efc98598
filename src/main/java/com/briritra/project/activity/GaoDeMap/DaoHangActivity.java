/*
 * Shows one place handed in under LOCATIONS and opens it in whichever app handles geo: links.
 * initUI injects the views, reads the map's entries and fills the labels, with placeholders for
 * missing values. The open-map button builds a geo URI from latitude and longitude, adding the
 * name as a label when it is known. It shows a toast when coordinates are missing or no app
 * accepts the intent.
 */
package com.briritra.project.activity.GaoDeMap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.Map;

/**
 * The place a page asked to show (LOCATIONS: a map of "longitude"/"latitude" strings, optionally
 * "name"/"address"), shown as text; the button hands it to a maps app through a geo: link.
 */
public class DaoHangActivity extends ActionBarActivity {
    public static final String LOCATIONS = "LOCATIONS";

    @ViewInject(R.id.DaoHang_mName)
    private TextView mName;
    @ViewInject(R.id.DaoHang_mAddress)
    private TextView mAddress;
    @ViewInject(R.id.DaoHang_mCoordinate)
    private TextView mCoordinate;

    private String mLatitude, mLongitude, mPlaceName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dao_hang;
    }

    @Override
    protected void initUI() {
        x.view().inject(this);
        setTitle("导航");
        // The extra must be a Serializable map of strings; when it is absent, every field stays
        // null and the placeholders are shown.
        @SuppressWarnings("unchecked")
        Map<String, String> place = (Map<String, String>) getIntent().getSerializableExtra(LOCATIONS);
        if (place != null) {
            mLongitude = place.get("longitude");
            mLatitude = place.get("latitude");
            mPlaceName = place.get("name");
            mAddress.setText(getUnNullString(place.get("address"), ""));
        }
        mName.setText(getUnNullString(mPlaceName, "目的地"));
        mCoordinate.setText("经度：" + getUnNullString(mLongitude, "未知") + "  纬度：" + getUnNullString(mLatitude, "未知"));
    }

    @Event(R.id.DaoHang_mOpenMapBtn)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.DaoHang_mOpenMapBtn: // 在地图应用中打开
                openMap();
                break;
        }
    }

    private void openMap() {
        // Both coordinates are required; the name is optional.
        if (mLatitude == null || mLongitude == null) {
            doToast("没有位置信息");
            return;
        }
        // Latitude comes first, as the geo scheme requires: latitude "39.9", longitude "116.4" and
        // name "A B" give geo:39.9,116.4?q=39.9,116.4(A%20B).
        String point = mLatitude + "," + mLongitude;
        String label = mPlaceName == null ? "" : "(" + Uri.encode(mPlaceName) + ")";
        // startActivity throws ActivityNotFoundException when no installed app handles geo: links.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + label)));
        } catch (ActivityNotFoundException e) {
            doToast("未找到地图应用");
        }
    }
}
