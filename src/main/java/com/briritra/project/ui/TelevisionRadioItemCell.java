/*
 * Shows one program entry with an image, a title and either a play count or a block of duration
 * and hit count. Constructors read the view type from the TelevisionRadioItemCell styleable,
 * inflate the layout into this view and let xUtils fill the annotated fields. initView then picks
 * the mode with setChannelType. Callers fill the content through the setters, which need the
 * injection to have run first.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * 电台/电视节目自定义cell
 */
public class TelevisionRadioItemCell extends LinearLayout {
    @ViewInject(R.id.TelevisionRadioItemCell_mImage)
    private ImageView mImage;
    @ViewInject(R.id.TelevisionRadioItemCell_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.TelevisionRadioItemCell_mPlayAmout)
    private TextView mPlayAmout;
    @ViewInject(R.id.TelevisionRadioItemCell_mTelevisionInfoLy)
    private LinearLayout mTelevisionInfoLy;
    @ViewInject(R.id.TelevisionRadioItemCell_mDuration)
    private TextView mDuration;
    @ViewInject(R.id.TelevisionRadioItemCell_mHits)
    private TextView mHits;

    private Context mContext;
    private int mViewType;

    public enum ChannelType {
        TELEVISION,
        RADIO
    }
    
    public TelevisionRadioItemCell(Context context) {
        super(context);
        // No attributes are read here, so mViewType stays 0 and the cell starts in radio mode.
        initView(context);
    }

    public TelevisionRadioItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TelevisionRadioItemCell);
        // Reads the styleable's first attribute with a default of 0. A value of 0 selects radio,
        // and any other value selects television.
        mViewType = ta.getInt(0, 0);
        ta.recycle();
        initView(context);
    }

    public TelevisionRadioItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TelevisionRadioItemCell);
        mViewType = ta.getInt(0, 0);
        ta.recycle();
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_television_radio_item_cell, this);
        // Fills the @ViewInject fields from the inflated layout. setChannelType and every setter
        // dereference those fields, so this must run first.
        x.view().inject(this, view);

        if (mViewType == 0) {
            setChannelType(ChannelType.RADIO);
        } else {
            setChannelType(ChannelType.TELEVISION);
        }
    }

    /**
     * Television mode hides the play count and shows the duration and hits block. Radio mode does
     * the reverse.
     */
    public void setChannelType(ChannelType viewtype) {
        if (viewtype == ChannelType.TELEVISION) {
            mPlayAmout.setVisibility(GONE);
            mTelevisionInfoLy.setVisibility(VISIBLE);
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        } else {
            mPlayAmout.setVisibility(VISIBLE);
            mTelevisionInfoLy.setVisibility(GONE);
        }

    }

    public void setImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl,
                mImage, ImageLoaderUtil.getOptionCustom(0));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPlayAmout(int playAmout) {
        // The int is turned into a String first, because TextView.setText(int) would treat the
        // number as a string resource id.
        mPlayAmout.setText("" + playAmout);
    }

    public void setDuration(String duration) {
        mDuration.setText(duration);
    }

    public void setHits(int hits) {
        // Converted to a String for the same reason as the play count.
        mHits.setText("" + hits);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

}
