/*
 * Shows a grid of ResolveInfo entries, each cell holding its activity's icon and label, both
 * loaded through the PackageManager on every bind. The adapter copies the caller's list into its
 * own. changeData replaces that copy wholesale, and deleteApp stores a flag and redraws. Cells
 * cache their two child views in a MyView tag for reuse.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ResolveInfo> apps;
    private Context mContext;
    private boolean isDelete = false;


    /**
     * 数据源
     *
     * @param context
     */
    public AppGridAdapter(Context context, List<ResolveInfo> data) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        apps = new ArrayList<>();
        // Copied rather than kept, so later changes to the caller's list do not reach the grid
        // until changeData is called.
        apps.addAll(data);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        int indext = position;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_app_grid, null);
            myView = new MyView();
            myView.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            myView.appName = (TextView) convertView.findViewById(R.id.app_name);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // 设置图标
        ResolveInfo info = (ResolveInfo) getItem(indext);
        // Icon and label are loaded again on each bind rather than cached, so a recycled cell
        // always shows its current entry.
        myView.appIcon.setImageDrawable(info.activityInfo.loadIcon(mContext.getPackageManager()));
        myView.appName.setText(info.activityInfo.loadLabel(mContext.getPackageManager()).toString());
        return convertView;
    }

    /**
     * 删除操作
     */
    public void deleteApp(boolean b) {
        isDelete = b;
        notifyDataSetChanged();
    }

    /**
     * Clears and then refills the adapter's own copy before notifying, so the grid shows exactly
     * the new list with no leftovers.
     */
    public void changeData(List<ResolveInfo> data) {
        apps.clear();
        apps.addAll(data);
        notifyDataSetChanged();
    }

    class MyView {
        private ImageView appIcon;
        private TextView appName;
    }

}
