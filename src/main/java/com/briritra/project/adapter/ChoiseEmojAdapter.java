package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briritra.R;
import com.briritra.project.entity.EmojVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择适配器
 */
public class ChoiseEmojAdapter extends BaseAdapter {

	private Context context;

	private List<EmojVo> emojVos;

	public ChoiseEmojAdapter(Context context) {
		this.context = context;
		emojVos = new ArrayList<EmojVo>();
		//表情数量
		for (int i = 0; i < 50; i++) {
			EmojVo emojVo = new EmojVo();

			// Indexes below 10 get a leading zero so every name has two digits. For example, i = 7
			// gives emoj_07 and [emoj_07], while i = 23 gives emoj_23 and [emoj_23].
			if (i < 10) {
				// The drawable is looked up by name in the com.briritra package.
				// getIdentifier returns 0 when no such drawable exists.
				emojVo.setId(context.getResources().getIdentifier(
						"emoj_0" + i, "drawable",
						"com.briritra"));
				emojVo.setName("[emoj_0" + i
						+ "]");
			} else {
				emojVo.setId(context.getResources().getIdentifier(
						"emoj_" + i, "drawable",
						"com.briritra"));
				emojVo.setName("[emoj_" + i
						+ "]");
			}

			// The list order matches the position order in the picker.
			emojVos.add(emojVo);
		}
	}

	@Override
	public int getCount() {
		return emojVos.size();
	}

	@Override
	public Object getItem(int position) {
		return emojVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used here, so the image view is looked up on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choise_emoj, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.img_emoj);

		ImageLoader.getInstance().displayImage(
				"drawable://" + emojVos.get(position).getId(), imageView);
		return convertView;
	}

}
