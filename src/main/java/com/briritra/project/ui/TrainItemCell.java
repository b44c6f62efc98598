/*
 * Shows one training activity with an image, name, price, participant count and description.
 * initView builds the image display options once, inflates item_exercise_activity into this view
 * and lets xUtils fill the annotated fields. Callers then set each field through the setters.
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

/**
 * 操练项cell页面
 */
public class TrainItemCell extends LinearLayout {
    @ViewInject(R.id.img_activity)
    private ImageView imageView;
    @ViewInject(R.id.txt_activity_name)
    private TextView name;
    @ViewInject(R.id.txt_activity_price)
    private TextView price;
    @ViewInject(R.id.txt_activity_numbers)
    private TextView numbers;
    @ViewInject(R.id.txt_activity_description)
    private TextView description;
    private Context mContext;
    private DisplayImageOptions mDisplayImageOptions;

    public TrainItemCell(Context context) {
        super(context);
        initView(context);
    }

    public TrainItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The options are built once per cell with news_holder and reused for every setImage call.
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exercise_activity, this);
        // Injection fills the annotated views, and every setter depends on it.
        x.view().inject(this, view);
    }

    public void setImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView,
                mDisplayImageOptions);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setPrice(String price) {
        // The price is shown after a single leading space, for example "30" displays as " 30".
        this.price.setText(" " + price);
    }

    public void setNumbers(String numbers) {
        // Concatenating with an empty string turns a null argument into the text "null".
        this.numbers.setText("" + numbers);
    }

    public void setdescription(String description) {
        // As with setNumbers, a null description is displayed as "null".
        this.description.setText("" + description);
    }


}
