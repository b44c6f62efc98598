/*
 * Backs an activity list by binding each ActivityListVo to a ViewNewsCell, and reuses a recycled
 * cell when one is passed in. The adapter owns its list. refresh replaces the list with a first
 * page, moreData appends later pages, and both redraw the list afterwards.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.ui.ViewNewsCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表的适配器
 */
public class ActivityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty and changes only through refresh and moreData, so getCount returns zero until
     * the first page arrives.
     */
    private List<ActivityListVo> listVos = new ArrayList<>();
    /**
     * Overwritten on every getView call, so it holds the jump value of whichever row was bound
     * last.
     */
    private String jump;

    public ActivityAdapter(Context mContext) {
        this.mContext = mContext;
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
        jump = listVos.get(position).getColumn_jump();
        ViewNewsCell cell;
        if (convertView != null) {
            // The cast holds for views this adapter made, because getView only ever returns
            // ViewNewsCell instances.
            cell = (ViewNewsCell) convertView;
        } else {
            cell = new ViewNewsCell(mContext);
        }
        cell.setTitle(listVos.get(position).getTitle());
        // Appending an empty string turns a null description into the text "null" rather than
        // passing null.
        cell.setContent(listVos.get(position).getDescription() + "");
        cell.setImage(listVos.get(position).getPic_path());
        cell.setTime(listVos.get(position).getStart_time() + "-" + listVos.get(position).getEnd_time());
        cell.setStatus(listVos.get(position).getSchedule());
        return cell;
    }

    public String getColumn_jump() {
        return jump;
    }

    /**
     * 刷新第一页数据
     *
     * @param listVo
     */
    public void refresh(List<ActivityListVo> listVo) {
        listVos.clear();
        listVos.addAll(listVo);
        this.notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param listVo
     */
    public void moreData(List<ActivityListVo> listVo) {
        listVos.addAll(listVo);
        this.notifyDataSetChanged();
    }
}
