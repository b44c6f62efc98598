/*
 * Lists RecommendedVo entries using an inflated item layout whose child views are cached in a
 * MyView holder. Each bind fills title, number, price, description and picture from the item at
 * that position and hides the txt1 view.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayBallHomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; this adapter never calls notifyDataSetChanged, so the caller must do so
     * after changing the list.
     */
    private List<RecommendedVo> mRecommendedVoList;

    public PlayBallHomeAdapter( Context context, List<RecommendedVo> recommendedVoList ) {
        mContext = context;
        mRecommendedVoList = recommendedVoList;
    }

    @Override
    public int getCount() {
        return mRecommendedVoList.size();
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
        MyView myView;
        // The layout is inflated only when no recycled view is given. The holder found through the
        // tag then saves repeated findViewById calls.
        if ( null == convertView ){
            myView = new MyView();

            convertView = LayoutInflater.from( mContext).inflate( R.layout.item_new_parent_child_train, null );
            myView.txTitle = (TextView)convertView.findViewById( R.id.title_name);
            myView.tvDescription = (TextView)convertView.findViewById( R.id.description );
            myView.tvNumber = (TextView)convertView.findViewById( R.id.number);
            myView.tvPrice = (TextView)convertView.findViewById(R.id.txt_price);

            myView.img = (ImageView)convertView.findViewById( R.id.img);
            myView.txt1 = (TextView) convertView.findViewById(R.id.txt1);

            convertView.setTag( myView );
        } else {
            myView = (MyView)convertView.getTag();
        }

        // txt1 is hidden on every bind, not only at inflation, so it never shows whatever state
        // the recycled row was in.
        myView.txt1.setVisibility(View.GONE);
        myView.txTitle.setText( mRecommendedVoList.get(position).getTitle() );
        // Concatenating with "" turns the value into text, which keeps setText from treating a
        // number as a string resource id.
        myView.tvNumber.setText( "" + mRecommendedVoList.get( position ).getNumber() );
        myView.tvPrice.setText( "" + mRecommendedVoList.get(position).getPrice() );
        myView.tvDescription.setText( mRecommendedVoList.get( position ).getDescription() );
        ImageLoader.getInstance().displayImage( mRecommendedVoList.get( position ).getPic_path(), myView.img, ImageLoaderUtil.getOptionCustom(0) );

        return  convertView;
    }

    /**
     * Child views of one inflated row, stored as that row's tag.
     */
    class MyView {
        TextView txTitle;
        TextView tvDescription;
        TextView tvNumber;
        TextView tvPrice;
        ImageView img;
        TextView txt1;
    }
}
