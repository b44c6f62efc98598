/*
 * A list cell that shows a chat room title and how many minutes ago its timestamp was. Both are
 * set through plain setters after the layout is inflated and injected.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChatRoomItemCell extends LinearLayout {

	private Context mContext;
	
	@ViewInject(R.id.ChatRoomItemCell_mTitle)
	private TextView mTitle;
	@ViewInject(R.id.ChatRoomItemCell_mDate)
	private TextView mDate;

	public ChatRoomItemCell(Context context) {
		super(context);
		initView(context);
	}

	public ChatRoomItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChatRoomItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_chat_room_item_cell, this);
		// Binds mTitle and mDate, which both setters need.
		x.view().inject(this, view);
	}
	
	public void setTitle(String title) {
		mTitle.setText(title);
	}
	
	public void setDate(long dateInt) {
		// Integer division truncates: a timestamp 150 seconds old shows 2, one 59 seconds old
		// shows 0, and a future timestamp shows a negative count.
		long currentSecond = System.currentTimeMillis() / 1000L;
		// dateInt is in seconds; convert the elapsed seconds to minutes
		int minute = (int) ((currentSecond - dateInt) / 60);
		mDate.setText(minute + "分钟前");
	}
}
