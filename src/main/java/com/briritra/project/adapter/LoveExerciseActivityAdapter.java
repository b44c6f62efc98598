/*
 * Turns a list of TrainVo items into TrainItemCell rows for a list view, one row per item.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.project.entity.TrainVo;
import com.briritra.project.ui.TrainItemCell;

import java.util.List;

/*
* LoveExcecise Page
* Train Adapter
* **/
public class LoveExerciseActivityAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied. Changes to the caller's list show only once
     * notifyDataSetChanged is called from outside, because this adapter never calls it.
     */
    private List<TrainVo> mTrainVoList;

    public LoveExerciseActivityAdapter(Context context, List<TrainVo> trainVoList) {
        mContext = context;
        mTrainVoList = trainVoList;
    }

    @Override
    public int getCount() {
        return mTrainVoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row view is a TrainItemCell itself. A recycled cell is reused, and its image, name,
        // price, numbers and description are all overwritten below, so nothing from another item
        // stays.
        if (convertView == null) {
            convertView = new TrainItemCell(mContext);
        } else {
            convertView = (TrainItemCell) convertView;
        }
        TrainVo trainVo = mTrainVoList.get(position);
        ((TrainItemCell) convertView).setImage(trainVo.getPic_path());
        ((TrainItemCell) convertView).setName(trainVo.getTitle());
        ((TrainItemCell) convertView).setPrice(trainVo.getPrice());
        ((TrainItemCell) convertView).setNumbers(trainVo.getNumber());
        ((TrainItemCell) convertView).setdescription(trainVo.getDescription());
        return convertView;
    }

}
