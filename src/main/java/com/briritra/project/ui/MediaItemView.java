/*
 * Shows one media tile: a thumbnail, an optional play icon and a remove button. It forwards clicks
 * to an optional listener. setMediaItem decides from the item type whether the remove button or
 * the whole tile is clickable. The shared click handler reads mMediaItem when a click happens, so
 * the listener always receives the item currently bound to the view.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briritra.R;
import com.briritra.project.entity.MediaItem;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MediaItemView extends LinearLayout {

    private Context mContext;
    @ViewInject(R.id.MediaItem_mRemoveBtn)
    private ImageView mRemoveBtn;
    @ViewInject(R.id.MediaItem_mImage)
    private ImageView mImage;
    @ViewInject(R.id.MediaItem_mPlayIcon)
    private ImageView mPlayIcon;

    private MediaItem mMediaItem;

    private OnMediaItemViewClickListener mOnMediaItemViewClickListener;

    /**
     * Routes by the clicked view: the remove button goes to onRemoveBtnClick, and any other view
     * using this handler (the tile itself) goes to onMediaItemViewClick. With no listener set,
     * clicks are ignored.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnMediaItemViewClickListener != null){
                if (v == mRemoveBtn){
                    mOnMediaItemViewClickListener.onRemoveBtnClick(mMediaItem);
                }else{
                    mOnMediaItemViewClickListener.onMediaItemViewClick(mMediaItem);
                }
            }
        }
    };

    public MediaItemView(Context context) {
        super(context);
        initView(context);
    }

    public MediaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        View mView = inflate(mContext, R.layout.view_media_item, this);
        x.view().inject(this, mView);
    }

    /**
     * mediaItem must not be null, because its type is read right away. Each call replaces the
     * previously bound item.
     */
    public void setMediaItem(MediaItem mediaItem) {
        mMediaItem = mediaItem;

        // 添加类型的图片
        if (mediaItem.getType() == MediaItem.MediaItemType.ADD_VIDEO || mediaItem.getType() == MediaItem.MediaItemType.ADD_IMAGE) {
            mRemoveBtn.setVisibility(GONE);
            mRemoveBtn.setOnClickListener(null);
            setOnClickListener(mOnClickListener);
        } else {
            mRemoveBtn.setVisibility(VISIBLE);
            mRemoveBtn.setOnClickListener(mOnClickListener);
            setOnClickListener(null);
        }

        // The play icon shows only for MEDIA_VIDEO, not for ADD_VIDEO.
        mPlayIcon.setVisibility(mediaItem.getType() == MediaItem.MediaItemType.MEDIA_VIDEO ? VISIBLE : GONE);

        mImage.setImageDrawable(mediaItem.getDrawable());
    }

    public void setOnMediaItemViewClickListener(OnMediaItemViewClickListener onMediaItemViewClickListener) {
        mOnMediaItemViewClickListener = onMediaItemViewClickListener;
    }

    public interface OnMediaItemViewClickListener{
        void onRemoveBtnClick(MediaItem mediaItem);
        void onMediaItemViewClick(MediaItem mediaItem);
    }


}
