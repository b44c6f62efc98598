/*
 * Shows one expert entry: a profile image plus name, info and description texts. initView builds
 * the image display options once, inflates the layout into this LinearLayout and injects the
 * annotated fields. The setters then write into those views, and the image is loaded through the
 * shared Universal Image Loader.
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
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExpertItemCell extends LinearLayout {

    private Context mContext;
    @ViewInject(R.id.ExpertItemCell_mImage)
    private ImageView mImage;
    @ViewInject(R.id.ExpertItemCell_mName)
    private TextView mName;
    @ViewInject(R.id.ExpertItemCell_mInfo)
    private TextView mInfo;
    @ViewInject(R.id.ExpertItemCell_mDescription)
    private TextView mDescription;

    private DisplayImageOptions mDisplayImageOptions;

    public ExpertItemCell(Context context) {
        super(context);
        initView(context);
    }

    public ExpertItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpertItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;

        // Created once per cell from a profile mipmap resource, so repeated setImage calls reuse
        // the same options.
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.image_gray_profile_holder);

        // The setters depend on this inflate-then-inject order. The injected fields stay null
        // until the layout exists under this view.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_expert_item_cell, this);
        x.view().inject(this, mView);
    }

    public void setImage(String path){
        // Loading happens through the singleton loader with this cell's stored options.
        ImageLoader.getInstance().displayImage(path, mImage, mDisplayImageOptions);
    }

    public void setName(String name){
        mName.setText(name);
    }

    public void setInfo(String info){
        mInfo.setText(info);
    }

    public void setDescription(String description){
        mDescription.setText(description);
    }


}
