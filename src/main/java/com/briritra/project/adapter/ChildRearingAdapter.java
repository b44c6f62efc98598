/*
 * Shows a list of forum posts, one per row: avatar, user name, time, comment and hit totals, text,
 * and up to three thumbnails. refresh replaces the rows and more appends to them; both notify the
 * list so getView binds the rows again. Row views are reused through a RearingHolder kept as the
 * view tag, and every value is bound again on each call, visibility included. Each visible
 * thumbnail keeps its URL as its plain tag and the whole post under R.id.tag_bbs_picpath, and the
 * shared click listener reads both to open ImageViewPager at that picture.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ImageViewPager;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/*
 * 育儿头条List Datapter
 */
public class ChildRearingAdapter extends BaseAdapter{

	private Context mContext;

	private List<BbsListVo> listVos;
	
	private DisplayImageOptions mDisplayImageOptions;
	
	LinearLayout.LayoutParams imageLayoutParams;
	
	public ChildRearingAdapter(Context context){
		this.mContext  = context;
		listVos = new ArrayList<BbsListVo>();
		mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
		
		// Width of one thumbnail: the screen width minus 40dp of margins, split three ways. On a
		// 1080px screen at density 3, 40dp is 120px, so (1080 - 120) / 3 = 320.
		int screenW = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(40f)) / 3;
		
		// Keeps a 322:230 width-to-height ratio with integer division, so 320 * 230 / 322 = 73600
		// / 322 = 228.
		int imgH = screenW * 230 / 322;
		// One LayoutParams instance is shared by all three images of every row.
		imageLayoutParams = new LinearLayout.LayoutParams(screenW, imgH);
		
	}
		
	@Override
	public int getCount() {
		return listVos.size();
	}

	@Override
	public Object getItem(int position) {
		return listVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RearingHolder mHolder; 
		
		if(convertView == null){
			mHolder = new RearingHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_child_rearing, null);
			
			mHolder.isolationView = convertView.findViewById(R.id.isolation_view);
			
			mHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			
			mHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			
			mHolder.txtCommentTotal = (TextView) convertView.findViewById(R.id.txt_comment_total);
			
			mHolder.txtPraiseTotal = (TextView) convertView.findViewById(R.id.txt_praise_total);
			
			mHolder.userName = (TextView) convertView.findViewById(R.id.txt_user_name);
			
			mHolder.userProfile = (ImageView) convertView.findViewById(R.id.user_profile);
			
			mHolder.image1 = (ImageView) convertView.findViewById(R.id.BbsCell_mImage1);
			mHolder.image2 = (ImageView) convertView.findViewById(R.id.BbsCell_mImage2);
			mHolder.image3 = (ImageView) convertView.findViewById(R.id.BbsCell_mImage3);
			
			// Replaces the size set in the layout XML with the computed size. This runs only when
			// a view is first inflated, because reused rows keep it.
			mHolder.image1.setLayoutParams(imageLayoutParams);
			mHolder.image2.setLayoutParams(imageLayoutParams);
			mHolder.image3.setLayoutParams(imageLayoutParams);
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (RearingHolder) convertView.getTag();
		}
		
		// Reset to VISIBLE first because a reused view may last have been bound at position 0.
		// Only the first row hides the separator.
		mHolder.isolationView.setVisibility(View.VISIBLE);
		if(position == 0){
			mHolder.isolationView.setVisibility(View.GONE);
		}
		
		BbsListVo bbsListVo = listVos.get(position);
		
		ImageLoader.getInstance().displayImage(bbsListVo.getHead_path(), mHolder.userProfile, ImageLoaderUtil.getOptionCustom(R.mipmap.profile));
		
		mHolder.txtCommentTotal.setText(bbsListVo.getComment_total());
		mHolder.txtPraiseTotal.setText(bbsListVo.getHits());
		mHolder.txtTime.setText(bbsListVo.getCreate_date());
		mHolder.userName.setText(bbsListVo.getUser_name());
		
		mHolder.txtContent.setText(bbsListVo.getContent());
		
		List<String> picPath = bbsListVo.getPic_path();
		
		// All three start hidden so that a reused row with fewer pictures shows no stale image.
		mHolder.image1.setVisibility(View.GONE);
		mHolder.image2.setVisibility(View.GONE);
		mHolder.image3.setVisibility(View.GONE);
		
		// A null picture list leaves all three thumbnails hidden.
		if(picPath != null){
			
			if(picPath.size() > 0){
				String url = picPath.get(0);
				ImageLoader.getInstance().displayImage(url, mHolder.image1,mDisplayImageOptions);
				
				mHolder.image1.setVisibility(View.VISIBLE);
				// The plain tag holds the URL and the keyed tag holds the post.
				// mImageClickListener reads both of them.
				mHolder.image1.setTag(url);
				mHolder.image1.setTag(R.id.tag_bbs_picpath, bbsListVo);
			}
			
			if(picPath.size() > 1){
				String url = picPath.get(1);
				ImageLoader.getInstance().displayImage(url, mHolder.image2,mDisplayImageOptions);
				mHolder.image2.setVisibility(View.VISIBLE);
				mHolder.image2.setTag(url);
				mHolder.image2.setTag(R.id.tag_bbs_picpath, bbsListVo);
			}
			
			if(picPath.size() > 2){
				String url = picPath.get(2);
				ImageLoader.getInstance().displayImage(url, mHolder.image3,mDisplayImageOptions);
				mHolder.image3.setVisibility(View.VISIBLE);
				mHolder.image3.setTag(url);
				
				mHolder.image3.setTag(R.id.tag_bbs_picpath, bbsListVo);
			}
			
			// Listeners go on all three views, but views set to GONE get no clicks.
			mHolder.image1.setOnClickListener(mImageClickListener);
			mHolder.image2.setOnClickListener(mImageClickListener);
			mHolder.image3.setOnClickListener(mImageClickListener);
			
		}
		
		return convertView;
	}

	/**
	 * Clears and then copies, so the adapter keeps its own list rather than the caller's. Passing
	 * null makes addAll throw a NullPointerException after the list has already been cleared.
	 */
	public void refresh(List<BbsListVo> listVos) {
		this.listVos.clear();
		this.listVos.addAll(listVos);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends as given, without removing duplicates.
	 */
	public void more(List<BbsListVo> listVos) {
		this.listVos.addAll(listVos);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class RearingHolder{
		
		View isolationView;
		
		//namei+头像.日期.最新回复数.发表回复.当前说说内容
		TextView txtContent;
		TextView txtTime;
		TextView txtCommentTotal;
		TextView txtPraiseTotal;
		TextView userName;
		
		ImageView userProfile;
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
	
	/**
	 * Finds the tapped picture's index by looking up its URL in the post's picture list. If URL
	 * "b" sits in ["a","b","c"], position is 1. When the same URL appears twice, indexOf returns
	 * the first one.
	 */
	public View.OnClickListener mImageClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			BbsListVo bbsListVo = (BbsListVo) v.getTag(R.id.tag_bbs_picpath);
			
			List<String> imageList = bbsListVo.getPic_path();
			
			String url = (String) v.getTag();
			int position = imageList.indexOf(url);
			
			// The index and the list go into ImageViewPager's static setters before the activity
			// starts, so the new screen can read them.
			ImageViewPager.setCurrentIndex(position);
			ImageViewPager.setImageList(imageList);
			
			//查看大图
			Intent mInImageViewPager = new Intent(mContext, ImageViewPager.class);
			mContext.startActivity(mInImageViewPager);
		}
	};
	
	

}
