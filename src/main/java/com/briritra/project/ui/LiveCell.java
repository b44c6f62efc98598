/*
 * Shows one live broadcast entry from a LiveVo. Each constructor inflates and injects the layout.
 * setLive then fills the cover image, the name, department, viewer count and time, and picks a
 * state icon from the liveradio code. All data arrives through the one setLive call.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.LiveVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveCell extends LinearLayout {

    private Context mContext;
    @ViewInject(R.id.LiveCell_mLiveImg)
    private ImageView mLiveImg;
    @ViewInject(R.id.LiveCell_mName)
    private TextView mName;
    @ViewInject(R.id.LiveCell_mDepartment)
    private TextView mDepartment;
    @ViewInject(R.id.LiveCell_mLookPeople)
    private TextView mLookPeople;
    @ViewInject(R.id.LiveCell_mLiveTime)
    private TextView mLiveTime;
    @ViewInject(R.id.img_live_state)
    private ImageView mLiveStateImg;


    public LiveCell(Context context) {
        super(context);
        initView(context);
    }

    public LiveCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;

        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_live_cell, this);
        x.view().inject(this, mView);
    }

    public void setLive(LiveVo live){
        // A null LiveVo changes nothing, and the cell keeps whatever it showed before.
        if (live != null){

            ImageLoader.getInstance().displayImage(live.getPic_path(),mLiveImg,ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
            mName.setText(live.getNick_name());
            mDepartment.setText(live.getDepartment());
            // The hit count is followed by "人", so 120 shows "120人".
            mLookPeople.setText(live.getHits() + "人");

            mLiveTime.setText(live.getTime_val());

            // Only codes 1, 2 and 3 set an icon. Any other value leaves the previous state icon in
            // place, which matters when the cell is reused.
            switch (live.getLiveradio()){
                case 1:
                    //预报
                    mLiveStateImg.setImageResource(R.mipmap.icon_live_foreshow);
                    break;
                case 2:
                    //直播
                    mLiveStateImg.setImageResource(R.mipmap.icon_liveing);
                    break;
                case 3:
                    //回看
                    mLiveStateImg.setImageResource(R.mipmap.icon_backtosee);
                    break;
            }

        }
    }
}
