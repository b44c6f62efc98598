/*
 * Feeds a list widget with vote entries kept in a list the adapter owns, drawing each one in a
 * reused or new ViewNewsCell that shows title, description, image, a "start-end" time and the
 * schedule status. refresh replaces the list contents and moreData appends to them, and both
 * notify the widget so it calls getCount and getView again.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.project.entity.VoteListVo;
import com.briritra.project.ui.ViewNewsCell;

import java.util.ArrayList;
import java.util.List;

public class VoteListAdapter extends BaseAdapter{

	private Context mContext;
	private  List<VoteListVo> listVos;
	public VoteListAdapter(Context context) {
		listVos=new ArrayList<VoteListVo>();
		mContext=context;
	}

	@Override
	public int getCount() {
		return listVos.size();
	}

	@Override
	public Object getItem(int position) {
		return listVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNewsCell viewNewsCell = null;
		if(convertView!=null){
			// A recycled view is cast straight to ViewNewsCell, so every row this list hands back
			// must be a cell this adapter created.
			viewNewsCell=(ViewNewsCell) convertView;
		}else{
			viewNewsCell=new ViewNewsCell(mContext);
		}
		viewNewsCell.setTitle(listVos.get(position).getTitle());
		// Concatenating with "" turns whatever getDescription returns into a String, and a null
		// becomes the text "null".
		viewNewsCell.setContent(listVos.get(position).getDescription()+"");
		viewNewsCell.setImage(listVos.get(position).getPic_path());
		viewNewsCell.setTime(listVos.get(position).getStart_time()+"-"+listVos.get(position).getEnd_time());
		viewNewsCell.setStatus(listVos.get(position).getSchedule());
		return viewNewsCell;
	}
	
	public void refresh(List<VoteListVo> listVo){
		listVos.clear();
		listVos.addAll(listVo);
		notifyDataSetChanged();
	}
	
	public void moreData(List<VoteListVo> listVo){
		listVos.addAll(listVo);
		notifyDataSetChanged();
	}

}
