/*
 * Binds each TrainVo from the caller's list to a BallTrainItemCell showing the picture, title,
 * description, number of people and price. A recycled view is reused by casting it back to the
 * cell type. The list reference is the caller's own, not a copy.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.project.entity.TrainVo;
import com.briritra.project.ui.BallTrainItemCell;

import java.util.List;

/**
 * 球场培训的列表适配器
 */
public class BallTrainAdapter extends BaseAdapter {
    private Context mContext;
    private List<TrainVo> mTrainVoList;

    public BallTrainAdapter(Context context, List<TrainVo> trainVoList) {
        mContext = context;
        mTrainVoList = trainVoList;
    }

    @Override
    public int getCount() {
        return mTrainVoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, and getItemId always returns 0, so callers read rows from their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new BallTrainItemCell(mContext);
        } else {
            // The cast holds for views this adapter made, since getView only returns
            // BallTrainItemCell instances.
            view = (BallTrainItemCell) convertView;
        }

        TrainVo trainVo = mTrainVoList.get(position);
        ((BallTrainItemCell) view).setImage(trainVo.getPic_path());

        ((BallTrainItemCell) view).setTitle(trainVo.getTitle());

        ((BallTrainItemCell) view).setDescription(trainVo.getDescription());

        ((BallTrainItemCell) view).setPersonNumbers(trainVo.getNumber());

        ((BallTrainItemCell) view).setPrice(trainVo.getPrice());

        return view;
    }
}
