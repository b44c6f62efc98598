/*
 * A row with an image, a name, a description and one status line. The constructors inflate the
 * layout and inject the four views, and each setter writes one field. Images load with display
 * options built once in initView and reused on every call.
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

public class SetCell extends LinearLayout{
    private Context mContext;
    private DisplayImageOptions mDisplayImageOptions;

    @ViewInject(R.id.SetCell_image)
    private ImageView imageView;
    @ViewInject(R.id.SetCell_name)
    private TextView name;
    @ViewInject(R.id.SetCell_description)
    private TextView description;
    @ViewInject(R.id.SetCell_hot)
    private TextView hot;

    public SetCell(Context context) {
        super(context);
        initView(context);
    }

    public SetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SetCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;

        // Built once per row so each setImage call reuses the same options.
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_set_cell, this);
        x.view().inject(this, view);
    }

    public void setImage(String imageUrl){
        ImageLoader.getInstance().displayImage(imageUrl, imageView, mDisplayImageOptions);
    }

    public void setName(String name){
        this.name.setText(name);
    }

    public void setDescription(String discription){
        description.setText(discription);
    }

    /**
     * setHot and setHitsAndCreateDate write the same text view, so whichever runs last decides
     * what it shows.
     */
    public void setHot(String hot){
        this.hot.setText("人气："+hot);
    }

    public void setHitsAndCreateDate(String hits ,String createDate){
        // Hits and date are joined by five spaces, e.g. hits "12" and date d give "浏览：12     d".
        hot.setText("浏览："+hits+"     "+createDate);
    }


}
