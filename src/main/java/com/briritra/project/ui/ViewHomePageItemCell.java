/*
 * A grid cell that inflates its layout into itself and lets xUtils fill the icon and title views,
 * which the two setters then fill.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * One entry of the home page grid: an icon over its name.
 */
public class ViewHomePageItemCell extends LinearLayout {

    @ViewInject(R.id.ViewHomePageItemCell_mIcon)
    private ImageView mIcon;
    @ViewInject(R.id.ViewHomePageItemCell_mTitle)
    private TextView mTitle;

    public ViewHomePageItemCell(Context context) {
        super(context);
        // Injection must follow the inflate so mIcon and mTitle are set before setTitle or setIcon
        // runs.
        x.view().inject(this, LayoutInflater.from(context).inflate(R.layout.view_home_page_item_cell, this));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
    }
}
