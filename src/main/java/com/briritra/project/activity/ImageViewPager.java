/*
 * Shows a swipeable, zoomable gallery of images given as URLs, with a page counter such as "2/7".
 * Callers first set the shared static URL list and start index, then start the activity. initUI
 * builds the pager from them. Each page's image loads asynchronously through Universal Image
 * Loader, which shows and hides one shared progress bar. A page-change listener keeps the counter
 * label in step. Tapping a photo closes the screen.
 */
package com.briritra.project.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.adapter.BasePagerAdapter;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.widget.photoview.HackyViewPager;
import com.briritra.project.widget.photoview.PhotoView;
import com.briritra.project.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

// 图片放大查看
public class ImageViewPager extends Activity {
	private static final String TAG = "ImageViewPager";
	/**
	 * Static, so it outlives any one activity instance. If it is null or empty when the activity
	 * is created, initUI shows a toast and finishes.
	 */
	private static List<String> imageList = new ArrayList<String>(); // 图片URL列表
	/**
	 * Zero-based position, used both as the pager's first item and as the initial counter value.
	 */
	private static int index = 0; // 当前显示图片列表索引值

	private HackyViewPager viewPager = null;
	private TextView pageLabel;
	private boolean flag;
	private ImagePagerAdapter adapter = null;
	private ProgressBar pb = null;

	/**
	 * Stores the caller's list reference as it is. It must be called before the activity starts
	 * for the pager to see it.
	 */
	public static void setImageList(List<String> imageList) {
		ImageViewPager.imageList = imageList;
	}

	public static void setCurrentIndex(int currentIndex) {
		ImageViewPager.index = 0;
		ImageViewPager.index = currentIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewpager);
		initUI();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the closing screen uses the fade-out animation instead
		// of the default transition.
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

	private void initUI() {
		// Guard for a missing list, so the views are never set up without data.
		if (imageList == null || imageList.size() <= 0) {
			UIUtil.doToast("加载大图失败");
			finish();
		} else {
			pb = (ProgressBar) findViewById(R.id.pb);
			viewPager = (HackyViewPager) findViewById(R.id.viewpager);
			pageLabel = (TextView) findViewById(R.id.pageLabel);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					setPageInfo(arg0);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			adapter = new ImagePagerAdapter(ImageViewPager.this,
					R.layout.image_viewpager_item);

			adapter.setData(imageList);

			viewPager.setAdapter(adapter);
			// Jumps to the requested start page. The label is then set explicitly for that page on
			// the next line.
			viewPager.setCurrentItem(index, true);
			setPageInfo(index);
		}
	}

	private void setPageInfo(int page) {
		// The counter is one-based: page 2 of a 5-item list gives "3/5".
		Object[] obj = { page + 1, imageList.size() };
		String info = String.format("%d/%d", obj);
		pageLabel.setText(info);
	}

	private class ImagePagerAdapter extends BasePagerAdapter<String> {

		public ImagePagerAdapter(Context context, int resouceId) {
			super(context, resouceId);
		}

		@Override
		protected void initPagerItem(View layout, String data, int position) {
			final PhotoView imageView = (PhotoView) layout
					.findViewById(R.id.image);
			final String imgUrl = data;
			// Queues the image load on the view's message queue instead of starting it while the
			// page item is still being set up.
			imageView.post(new Runnable() {
				@Override
				public void run() {
					ImageLoader.getInstance().displayImage(imgUrl, imageView,
							ImageLoaderUtil.getOptionCustom(0),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									// There is one progress bar for all pages, so while
									// neighbouring pages load at the same time, whichever callback
									// fires last decides whether it is visible.
									pb.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									pb.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									pb.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}
			});
			// A single tap anywhere on the photo closes the gallery.
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
		}
	}

}
