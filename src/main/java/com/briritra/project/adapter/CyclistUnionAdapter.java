/*
 * Shows the same static club layout 15 times without binding any data; items are null and all ids
 * are 0.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.R;

/*
 * 骑士联盟
 */
public class CyclistUnionAdapter extends BaseAdapter {

	private Context mContext;

	public CyclistUnionAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// The row count is fixed at 15 and does not depend on any data.
		return 15;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view is returned as it is, because nothing in the row changes by position.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_love_cxercise_club, null);

		}

		return convertView;
	}

}
