/*
 * Shows one club entry. Each constructor runs initView, which inflates the club item layout into
 * this LinearLayout and lets xUtils fill the annotated view fields. After that, callers push data
 * in through the setters. The image goes through the shared Universal Image Loader instance, and
 * the three text fields are set directly.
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

public class ClubItemCell extends LinearLayout {

    private Context mContext;
    @ViewInject(R.id.img_club)
    private ImageView imageView;
    @ViewInject(R.id.txt_club_name)
    private TextView name;
    @ViewInject(R.id.txt_club_description)
    private TextView description;
    @ViewInject(R.id.txt_club_introduce)
    private TextView introduce;

    /**
     * Built once in initView from a mipmap resource and reused for every setImage call on this
     * cell.
     */
    private DisplayImageOptions mDisplayImageOptions;

    public ClubItemCell(Context context) {
        super(context);
        initView(context);
    }

    public ClubItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClubItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);

        // Inflating with this as the root attaches the layout to the cell. The injection that
        // follows finds the annotated views in that tree, and every setter relies on both steps
        // having run.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_love_cxercise_club, this);
        x.view().inject(this, mView);
    }

    public void setImage(String imagePath){
        ImageLoader.getInstance().displayImage(imagePath,imageView, mDisplayImageOptions);
    }

    public void setName(String nameStr){
        name.setText(nameStr);
    }

    public void setDescription(String discription){
        description.setText(discription);
    }

    /**
     * The two strings are joined with no separator, so any spacing or units must already be in
     * them. A null part shows up as the text "null".
     */
    public void setIntroduce(String joinNum, String read){
        introduce.setText(joinNum + read);
    }

}
