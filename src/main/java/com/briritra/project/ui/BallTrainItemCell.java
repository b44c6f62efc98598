/*
 * A compound list cell that inflates the item_ball_train layout into itself and offers one setter
 * per field: image, title, description, person count and price. Every constructor goes through
 * initView, so the injected views exist before any setter is called.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BallTrainItemCell extends LinearLayout{

    private Context mContext;

    @ViewInject(R.id.txt_ball_train_name)
    private TextView mTitle;
    @ViewInject(R.id.txt_ball_train_synopsis)
    private TextView mDescription;
    @ViewInject(R.id.img_ball_ball)
    private ImageView mImage;
    @ViewInject(R.id.person_num)
    private TextView mPersonNumbers;
    @ViewInject(R.id.txt_price)
    private TextView mPrice;

    public BallTrainItemCell(Context context) {
        super(context);
        initView(context);
    }

    public BallTrainItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BallTrainItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the cell itself is the item view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ball_train, this);
        // Binds the @ViewInject fields from the inflated view; without it the setters would work
        // on null fields.
        x.view().inject(this, view);
    }

    public void setImage(String url) {
        // Loading is asynchronous through the shared ImageLoader, which displays into mImage once
        // the image is ready.
        ImageLoader.getInstance().displayImage(url, mImage, ImageLoaderUtil.getOptionCustom(0));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
    public void setDescription(String num) {
         mDescription.setText(num);
    }
    public void setPersonNumbers(String personNumbers) {
        // String concatenation turns a null argument into the text "null" instead of throwing.
        mPersonNumbers.setText(""+personNumbers);
    }
    public void setPrice(String price) {
        mPrice.setText(""+price);
    }
}
