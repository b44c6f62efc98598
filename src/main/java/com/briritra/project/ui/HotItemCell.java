/*
 * Shows a hot-list row with a title, a hot icon and a date. The constructors inflate the chat room
 * item layout and inject its views. Callers then set the two texts and may hide the icon.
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HotItemCell extends LinearLayout {

    private Context mContext;
    @ViewInject(R.id.ChatRoomItemCell_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.ChatRoomItemCell_mHotIcon)
    private ImageView mHotIcon;
    @ViewInject(R.id.ChatRoomItemCell_mDate)
    private TextView mDate;

    public HotItemCell(Context context) {
        super(context);
        initView(context);
    }

    public HotItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;

        // Reuses the chat room cell layout; the injected ids above must exist in it.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_room_item_cell, this);
        x.view().inject(this, mView);
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    public void setTime(String timeStr){
        mDate.setText(timeStr);
    }

    /**
     * No method here makes the icon visible again, so once it is hidden it stays gone for the life
     * of this cell.
     */
    public void hideHotIcon(){
        mHotIcon.setVisibility(GONE);
    }

}
