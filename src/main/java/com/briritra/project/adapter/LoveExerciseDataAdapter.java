/*
 * Shows ConventionVo entries as ConventionItemCell rows with title, creation date, place and an
 * expired state taken from the item's is_trash value.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.project.entity.ConventionItemCell;
import com.briritra.project.entity.ConventionVo;

import java.util.List;

public class LoveExerciseDataAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; the caller owns the list and must notify the adapter after changing it.
     */
    private List<ConventionVo> mConventionVoList;

    public LoveExerciseDataAdapter(Context context, List<ConventionVo> conventionVoList) {
        mContext = context;
        mConventionVoList = conventionVoList;
    }

    @Override
    public int getCount() {
        return mConventionVoList.size();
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
        // A recycled cell is reused as it is, since all four displayed values are overwritten for
        // the current item.
        if (convertView == null) {
            convertView = new ConventionItemCell(mContext);
        } else {
            convertView = (ConventionItemCell) convertView;
        }

        ConventionVo conventionVo = mConventionVoList.get(position);
        ((ConventionItemCell)convertView).setTitle(conventionVo.getTitle());
        ((ConventionItemCell)convertView).setDate(conventionVo.getCreate_date());
        ((ConventionItemCell)convertView).setAddress(conventionVo.getPlace());
        ((ConventionItemCell)convertView).setIsExpried(conventionVo.getIs_trash());

        return convertView;
    }

}
