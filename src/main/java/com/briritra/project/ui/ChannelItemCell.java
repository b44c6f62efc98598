/*
 * A titled grid of TV or radio items. setItemList and setChannelType store their value and notify
 * the inner adapter, which builds or re-binds one TelevisionRadioItemCell per item with the
 * current channel type, the item's fields and the item itself as the tag. Tapping a cell reads
 * that tag. The RADIO type starts BroadcastingInfo with radio extras; any other type, including
 * none set, starts PhoneTvInfoTest with TV extras.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.TelevisionRadio.BroadcastingInfo;
import com.briritra.project.activity.TelevisionRadio.PhoneTvInfoTest;
import com.briritra.project.entity.VideoRadioVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChannelItemCell extends LinearLayout {

	private Context mContext;

	@ViewInject(R.id.ChannelItemCell_mTitle)
	private TextView mTitle;
	@ViewInject(R.id.ChannelItemCell_mGridView)
	private NoScrollGridView mGridView;

	private TelevisionRadioItemCell.ChannelType channelType;

	/**
	 * Holds the caller's list by reference. It must not be null, since getCount reads its size.
	 */
	private List<VideoRadioVo> mItemList = new ArrayList<>();
	private BaseAdapter mListAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Only TelevisionRadioItemCell instances are created here, so casting a recycled view
			// to that type holds.
			if (view == null) {
				view = new TelevisionRadioItemCell(mContext);
			} else {
				view = (TelevisionRadioItemCell) view;
			}
			((TelevisionRadioItemCell) view).setChannelType(channelType);
			VideoRadioVo itemVo = mItemList.get(position);
			((TelevisionRadioItemCell) view).setTitle(itemVo.getTitle());
			((TelevisionRadioItemCell) view).setImage(itemVo.getPic_path());
			((TelevisionRadioItemCell) view).setHits(itemVo.getHits());
			((TelevisionRadioItemCell) view).setPlayAmout(itemVo.getHits());
			((TelevisionRadioItemCell) view).setDuration(itemVo.getVideo_mins());
			((TelevisionRadioItemCell) view).setOnClickListener(mOnItemClickListener);
			((TelevisionRadioItemCell) view).setTag(itemVo);

			return view;
		}
	};

	public ChannelItemCell(Context context) {
		super(context);
		initView(context);
	}

	public ChannelItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChannelItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_channel_item_cell, this);
		x.view().inject(this, view);

		mGridView.setAdapter(mListAdapter);
	}

	public void setChannelType(TelevisionRadioItemCell.ChannelType channelType) {
		this.channelType = channelType;
		mListAdapter.notifyDataSetChanged();
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setItemList(List<VideoRadioVo> list) {
		// The caller's list is kept as is, not copied, and the notify call redraws the grid from
		// it.
		mItemList = list;
		mListAdapter.notifyDataSetChanged();
	}

	private OnClickListener mOnItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			VideoRadioVo itemVo = (VideoRadioVo) view.getTag();
			// A null channelType fails this test and opens the TV screen.
			if (channelType == TelevisionRadioItemCell.ChannelType.RADIO) {
				Bundle b = new Bundle();
				b.putString(BroadcastingInfo.RADIO_ID,itemVo.getId());
				b.putString("RADIO_TITLE",itemVo.getTitle());
				b.putString("RADIO_CONTENT",itemVo.getContent());
				startAct(BroadcastingInfo.class, b);
			} else {
				Bundle b = new Bundle();
				b.putString(PhoneTvInfoTest.TV_ID,itemVo.getId());
				b.putString("TV_TITLE",itemVo.getTitle());
				b.putString("TV_CONTENT",itemVo.getContent());
				startAct(PhoneTvInfoTest.class, b);
			}
		}
	};

	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so mContext should be an Activity context for
	 * startActivity to work.
	 */
	private void startAct(Class<?> cls, Bundle mbundle) {
		Intent i = new Intent(mContext, cls);
		i.putExtras(mbundle);
		mContext.startActivity(i);
	}

}
