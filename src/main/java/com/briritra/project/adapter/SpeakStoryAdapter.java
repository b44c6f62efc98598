/*
 * Shows story cells, each with an image, a title and a hit count, sized from the screen width. The
 * list starts empty and is filled through refresh, which replaces its contents, or more, which
 * appends a further page; both then redraw the views.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.entity.StoryListVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 亲子乐园、说故事adapter
 */
public class SpeakStoryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Public and held as one list instance for the adapter's life; outside changes need
	 * notifyDataSetChanged.
	 */
	public List<StoryListVo> listVos;
	private LinearLayout.LayoutParams contextLayout;
	private LinearLayout.LayoutParams layoutParams;

	public SpeakStoryAdapter(Context mContext) {
		this.mContext = mContext;
		this.listVos = new ArrayList<>();
		int dispalyWidth = App.getInstance().getDisplayWidth();
		// Cell width is half of the screen width less 10dp. For example, 1080px at density 3 gives
		// (1080 - 30) / 2 = 525.
		contextLayout = new LinearLayout.LayoutParams((dispalyWidth - DensityUtil.dip2px(10)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The image height is the width divided by 0.878, so a 525 width gives 597 after the int
		// cast.
		layoutParams = new LinearLayout.LayoutParams((dispalyWidth - DensityUtil.dip2px(10)) / 2, (int) ((dispalyWidth - DensityUtil.dip2px(10)) / 2 / 0.878));
	}

	@Override
	public int getCount() {
		return listVos.size();
	}

	@Override
	public Object getItem(int postion) {
		return listVos.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View view, ViewGroup viewGroup) {
		final SpeakStoryHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_speak_story, null);
			holder = new SpeakStoryHolder();

			holder.imgStory = (ImageView) view.findViewById(R.id.img_story);
			holder.txtReadNum = (TextView) view.findViewById(R.id.txt_hits);
			holder.txtStoryName = (TextView) view.findViewById(R.id.txt_story_name);
			holder.contextLayout = (LinearLayout) view.findViewById(R.id.context_layout);

			// Sizes are applied only when a cell is inflated, and recycled cells keep them. All
			// cells share these two LayoutParams objects.
			holder.imgStory.setLayoutParams(layoutParams);
			holder.contextLayout.setLayoutParams(contextLayout);
			view.setTag(holder);
		} else {
			holder = (SpeakStoryHolder) view.getTag();
		}
		
		
		ImageLoader.getInstance().displayImage(listVos.get(postion).getPic_path(), holder.imgStory, ImageLoaderUtil.getOptionCustom(0));
		holder.txtStoryName.setText(listVos.get(postion).getTitle());
		holder.txtReadNum.setText(listVos.get(postion).getHits());
		
		return view;
	}

	class SpeakStoryHolder {

		ImageView imgStory;
		TextView txtReadNum, txtStoryName;
		LinearLayout contextLayout;

	}

	/**
	 * 刷新数据
	 * 
	 * @param dataList
	 */
	public void refresh(List<StoryListVo> dataList) {
		// Clears and refills the same list instead of replacing it, so anything holding listVos
		// still sees the current data.
		listVos.clear();
		listVos.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * 加载更多
	 * 
	 * @param dataList
	 */
	public void more(List<StoryListVo> dataList) {
		listVos.addAll(dataList);
		notifyDataSetChanged();
	}

}
