/*
 * Feeds a list-backed view with one row per DriveRouteVo, showing the route's picture through the
 * shared image loader plus its title and description. A row layout is inflated only when no
 * recycled view is passed in. Its image and two text views are cached in a holder stored as the
 * view's tag, so recycled rows skip the lookups.
 */
package com.briritra.project.activity.CarLife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.DriveRouteVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RoadRecommendAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Held by reference, not copied: getCount, getItem and getView all read it live, so changes to
     * the caller's list show up after notifyDataSetChanged.
     */
    private List<DriveRouteVo> mDriveRouteVoList;

    public RoadRecommendAdapter(Context context, List<DriveRouteVo> driveRouteVoList) {
        this.mContext = context;

        this.mDriveRouteVoList = driveRouteVoList;
    }

    @Override
    public int getCount() {
        return mDriveRouteVoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDriveRouteVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Passing null as the root means the row root's layout attributes are not resolved
            // against the parent list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_road_recommend, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.img_activity);
            holder.title = (TextView) convertView.findViewById(R.id.txt_activity_name);
            holder.description = (TextView) convertView.findViewById(R.id.tex_description);


            convertView.setTag(holder);
        } else  {
            // A recycled view carries the holder attached in the branch above, so the cast
            // recovers the cached children without new lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        DriveRouteVo driveRouteVo = mDriveRouteVoList.get(position);

        // The loader works asynchronously and sets the bitmap into whichever ImageView this
        // recycled row now owns.
        ImageLoader.getInstance().displayImage(driveRouteVo.getPic_path(), holder.imageView,
                ImageLoaderUtil.getOptionCustom(0));

        holder.title.setText(driveRouteVo.getTitle());
        holder.description.setText(driveRouteVo.getDescription());

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;

        TextView title;
        TextView description;
    }
}
