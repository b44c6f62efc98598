/*
 * Renders ClubVo items as ClubItemCell rows and reuses recycled cells. Each row gets an image,
 * title, description and a summary built from the item's number and hits.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.project.entity.ClubVo;
import com.briritra.project.ui.ClubItemCell;

import java.util.List;

public class LoveExerciseClubAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so the caller's list and this adapter share the same items.
     */
    List<ClubVo> mClubVoList;

    public LoveExerciseClubAdapter(Context context, List<ClubVo> clubVoList) {
        mContext = context;
        mClubVoList = clubVoList;
    }

    @Override
    public int getCount() {
        return mClubVoList.size();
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
        // The cell itself is the row view, and every field it shows is set again below for the
        // current position.
        if (convertView == null) {
            convertView = new ClubItemCell(mContext);
        } else {
            convertView = (ClubItemCell) convertView;
        }

        ClubVo clubVo = mClubVoList.get(position);
        ((ClubItemCell) convertView).setImage(clubVo.getPic_path());
        ((ClubItemCell) convertView).setName(clubVo.getTitle());
        ((ClubItemCell) convertView).setDescription(clubVo.getDescription());
        ((ClubItemCell) convertView).setIntroduce(clubVo.getNumber(), clubVo.getHits());

        return convertView;
    }

}
