/*
 * Holds image paths for a photo-picking grid, in which the entry "icon_photo_video" marks the
 * add-photo cell. Paths that contain "http" load as given, and other paths load as local files.
 * With imgCount 1 the list keeps a single entry. Otherwise it is capped at nine cells, and
 * deleting restores an add-photo cell where needed. The delete listener is told about each removed
 * path before the list changes.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briritra.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VoteImageAdapter extends BaseAdapter {

    /**
     * Optional; when it is null, deletes still change the list without any callback.
     */
    public deleteFileListener mListenr;
    private Context mContext;
    private List<String> datas;
    /**
     * 1 selects single-picture mode; any other value uses the nine-cell rules.
     */
    private int imgCount;

    public void setDeleteFileListener(deleteFileListener listener) {
        mListenr = listener;
    }

    public interface deleteFileListener {
        void delete(String path);
    }

    public VoteImageAdapter(Context mContext, int num) {
        this.mContext = mContext;
        this.imgCount = num;
        datas = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vote_choise_photo, null);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The add-photo cell gets no delete button.
        if ("icon_photo_video".equals(datas.get(index))) {
            ImageLoader.getInstance().displayImage("drawable://2130903170", holder.imageView);
            holder.imgDelete.setVisibility(View.GONE);
        } else {
            if (datas.get(index).indexOf("http") != -1) {
                holder.imgDelete.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(datas.get(index), holder.imageView);
            } else {
                holder.imgDelete.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + datas.get(index), holder.imageView);
            }
        }
        /**
         * 删除图片
         */
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the path before removal, including the sentinel's, since index is read
                // before any change.
                if (mListenr != null) {
                    mListenr.delete(datas.get(index));
                }
                // In single mode a delete leaves only the add-photo cell.
                if (imgCount == 1) {
                    datas.clear();
                    datas.add(0, "icon_photo_video");
                    notifyDataSetChanged();
                } else {
                    // Deleting the fifth cell appends an add-photo cell when the list does not
                    // already end with one.
                    if (index == 4 && !"icon_photo_video".equals(datas.get(datas.size() - 1))) {
                        datas.remove(4);
                        datas.add("icon_photo_video");
                        notifyDataSetChanged();
                    } else if (datas.size() == 9) {
                        if ("icon_photo_video".equals(datas.get(datas.size() - 1))) {
                            datas.remove(index);
                        } else {
                            datas.remove(index);
                            datas.add("icon_photo_video");
                        }
                    } else {
                        datas.remove(index);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    public void addIndex(String path) {
        // Inserts before the current last entry, normally the add cell; an empty list inserts at
        // 0.
        int lastIndex = 0;
        if (datas.size() > 0) {
            lastIndex = datas.size() - 1;
        }
        // Single mode needs at most one entry beforehand, so that lastIndex is 0 once the list is
        // cleared.
        if (imgCount == 1) {
            datas.clear();
            datas.add(lastIndex, path);
        } else {
            datas.add(lastIndex, path);
            // With eight photos plus the add cell, the insert makes ten entries, and removing
            // index 9 drops the add cell, leaving nine photos.
            if (datas.size() > 9) {
                datas.remove(9);
            }
        }

        notifyDataSetChanged();
    }

    public void add(String path) {
        if (imgCount == 1) {
            datas.clear();
            datas.add(path);
        } else {
            datas.add(path);
            // Appending to a full list of nine removes index 9, which is the path just added, so
            // the list stays as it was.
            if (datas.size() > 9) {
                datas.remove(9);
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return datas;
    }

    class Holder {
        private ImageView imageView;
        private ImageView imgDelete;
    }
}
