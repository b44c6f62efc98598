/*
 * Builds the home page header by inflating a fixed layout into this LinearLayout, letting xUtils
 * fill the annotated child fields, and wiring a banner, a rolling headline ticker, a grid of
 * shortcut items, four fixed buttons, a DIY area and an advert strip. Callers push data through
 * setSlide, setTopStorys, setItems and setAdvertInfo, and register callbacks through the setOn...
 * methods. Button, grid and DIY clicks are forwarded to those callbacks, while advert and headline
 * clicks go straight to DataTools.handleSlideRedirect. Those redirects cast the constructor's
 * Context to BaseActivity, so the header has to be created with such an activity.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.AdvertInfo;
import com.briritra.project.entity.HomePageItemVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.widget.RollingView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 头部广告
 */
public class ViewHomePageHeader extends LinearLayout {
    /**
     * Kept for inflating grid cells and for the BaseActivity casts in the advert and headline
     * redirects.
     */
    private Context mContext;

    /**
     * These annotated fields stay null until x.view().inject runs in initView, so nothing may
     * touch them before construction ends.
     */
    @ViewInject(R.id.ViweHomePageHeader_mBannerView)
    private BannerView mBannerView;
    @ViewInject(R.id.RollingView)
    private RollingView mRollingView;
    @ViewInject(R.id.ViweHomePageHeader_mItemGird)
    private NoScrollGridView mItemGrid;
    @ViewInject(R.id.item_btn_qrcode)
    private View mItemQrCodeBtn;
    @ViewInject(R.id.item_btn_tv)
    private View mItemTvBtn;
    @ViewInject(R.id.item_btn_radio)
    private View mItemRadioBtn;
    @ViewInject(R.id.item_btn_live)
    private View mItemLiveBtn;
    @ViewInject(R.id.linear_diy)
    private RelativeLayout mLinear_diy;
    @ViewInject(R.id.three_img_layout)
    private LinearLayout three_img_layout;
    @ViewInject(R.id.one_line_ad)
    private ImageView one_line_ad;
    @ViewInject(R.id.image1)
    private ImageView image1;
    @ViewInject(R.id.image2)
    private ImageView image2;
    @ViewInject(R.id.image3)
    private ImageView image3;

    private List<View> topStoryTextView;
    LinearLayout.LayoutParams mTopStoryLayoutParams;
    /**
     * Replaced by reference in setTopStorys; the positions reported by the rolling view index into
     * this list.
     */
    private List<SlideVo> mTopStoryList = new ArrayList<SlideVo>();
    /**
     * Backing list of the grid adapter; setItems refills this same instance instead of swapping
     * it, so the adapter and the grid click listener always read the same data.
     */
    private List<HomePageItemVo> mItems = new ArrayList<HomePageItemVo>();
    private OnTvRadioBtnClickListener mOnTvRadioBtnClickListener;
    private OnGirdItemClickListener mOnGirdItemClickListener;
    private OnTopStoryClickListener mOnTopStoryClickListener;
    private OnLinearDiyClickListener mOnLinearDiyClickListener;

    /**
     * Both shorter constructors chain to the three-argument one, so every path ends in initView.
     */
    public ViewHomePageHeader(Context context) {
        this(context, null);
    }

    public ViewHomePageHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewHomePageHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context){
        mContext = context;
        // Passing this as the root attaches the inflated children directly to this header.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_page_header, this);
        // Injection has to happen before any of the annotated views is used below.
        x.view().inject(this, view);

        mBannerView.setViewType(BannerView.ViewType.TitleAndIndicator);
        // mIemGridAdapter is declared further down, but field initializers run right after
        // super(), before initView, so it is already set here.
        mItemGrid.setAdapter(mIemGridAdapter);

        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener(){
        // One click listener is shared by the four buttons and tells them apart by view identity.
        mItemGrid.setOnItemClickListener(mGridItemClickListener);
        mItemQrCodeBtn.setOnClickListener(mItemBtnClickListener);
        mItemTvBtn.setOnClickListener(mItemBtnClickListener);
        mItemRadioBtn.setOnClickListener(mItemBtnClickListener);
        mItemLiveBtn.setOnClickListener(mItemBtnClickListener);
        mItemQrCodeBtn.setOnClickListener(mItemBtnClickListener);
        mLinear_diy.setOnClickListener(mlinearDiy);

    }

    /**
     * 设置电视和广播按钮监听器
     * @param onTvRadioBtnClickListener
     */
    public void setOnTvRadioBtnClickListener(OnTvRadioBtnClickListener onTvRadioBtnClickListener){
        mOnTvRadioBtnClickListener = onTvRadioBtnClickListener;
    }

    /**
     * 设置轮播图
     * @param bannerList
     */
    public void setSlide(List<SlideVo> bannerList){
        mBannerView.setSlideList(bannerList);
    }
    //设置3图或一图广告
    public void setAdvertInfo(AdvertInfo advertInfo) {
        // "full" shows only the first advert entry and hides the three-image row; "3in1" needs at
        // least three entries in the advert list; any other style leaves both areas as they were.
        if("full".equals(advertInfo.getStyle())){
            one_line_ad.setVisibility(VISIBLE);
            // Loads asynchronously through Universal Image Loader, showing news_holder until the
            // picture arrives.
            ImageLoader.getInstance().displayImage(advertInfo.getAdvert_list().get(0).getPic_path(), one_line_ad, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
            one_line_ad.setOnClickListener(new ImageOnClick(advertInfo.getAdvert_list().get(0)));
            three_img_layout.setVisibility(GONE);
        }else if("3in1".equals(advertInfo.getStyle())){
            one_line_ad.setVisibility(GONE);
            three_img_layout.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(advertInfo.getAdvert_list().get(0).getPic_path(), image1, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
            ImageLoader.getInstance().displayImage(advertInfo.getAdvert_list().get(1).getPic_path(), image2, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
            ImageLoader.getInstance().displayImage(advertInfo.getAdvert_list().get(2).getPic_path(), image3, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
            image1.setOnClickListener(new ImageOnClick(advertInfo.getAdvert_list().get(0)));
            image2.setOnClickListener(new ImageOnClick(advertInfo.getAdvert_list().get(1)));
            image3.setOnClickListener(new ImageOnClick(advertInfo.getAdvert_list().get(2)));
        }
    }

    /* 图片的跳转监听*/
    class ImageOnClick implements View.OnClickListener {
        SlideVo slideVo;

        public ImageOnClick(SlideVo slide) {
            this.slideVo = slide;
        }

        @Override
        public void onClick(View view) {
            // The cast throws ClassCastException if the header was built with a Context that is
            // not a BaseActivity.
            DataTools.handleSlideRedirect((BaseActivity) mContext, slideVo);
        }
    }

    /**
     * 设置滚动标题
     * @param topStoryList
     */
    public void setTopStorys(List<SlideVo> topStoryList){
        // Stores the caller's list itself, so later changes the caller makes show up in click
        // lookups.
        mTopStoryList = topStoryList;
        List<String> haowaiArray = new ArrayList<>();
        // Titles are added in list order, so a rolling position maps straight back to the same
        // SlideVo.
        for (SlideVo vo : mTopStoryList) {
            haowaiArray.add(vo.getTitle());
        }
        //每页显示的条数
        mRollingView.setPageSize(3);
        //标题点击时的颜色
        mRollingView.setClickColor(Color.GRAY);
        //标题前面的圆点
        mRollingView.setLeftDrawable(R.mipmap.circle_red);
        //配置标题的文字
        mRollingView.setRollingText(haowaiArray);
        //滚动条目的点击监听器
        mRollingView.setOnItemClickListener(new RollingView.onItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                DataTools.handleSlideRedirect((BaseActivity)mContext, mTopStoryList.get(pos));
            }
        });

        // Restarts scrolling once the page size, colors and texts have been applied.
        RollingViewresume();
    }
    //让滚动标题恢复滚动
    public void RollingViewresume(){
        mRollingView.resume();
    }
    //让滚动标题暂停滚动
    public void RollingViewpause(){
        mRollingView.pause();

    }

    /**
     * 设置item项数据
     * @param items
     */
    public void setItems(List<HomePageItemVo> items){
        // Copies element by element into the existing list; a null argument throws before the grid
        // is notified.
        mItems.clear();
        for (HomePageItemVo itemVo : items) {
            mItems.add(itemVo);
        }

        mIemGridAdapter.notifyDataSetChanged();

        // The height is recomputed only after the adapter is notified, so the measurement sees the
        // new item count.
        DataTools.setListViewHeightBasedOnChildren(mItemGrid, 4);
    }

    /**
     * 设置轮播图监听器
     * @param onSlideClickListener
     */
    public void setOnSlideClickListener(BannerView.OnSlideClickListener onSlideClickListener){
        // Banner clicks are handled inside BannerView itself rather than forwarded by this header.
        mBannerView.setOnSlideClickListener(onSlideClickListener);
    }

    /**
     * 设置顶部滚动文字监听器
     * @param onTopStoryClickListener
     */
    public void setOnTopStoryClickListener(OnTopStoryClickListener onTopStoryClickListener){
        mOnTopStoryClickListener = onTopStoryClickListener;
    }

    /**
     * 设置item项点击监听器
     * @param onGirdItemClickListener
     */
    public void setOnGirdItemClickListener(OnGirdItemClickListener onGirdItemClickListener){
        mOnGirdItemClickListener = onGirdItemClickListener;
    }

    /**
     * 设置DIY按钮点击监听器
     * @param onLinearDiyClickListener
     */
    public void setOnLinearDiyClickListener(OnLinearDiyClickListener onLinearDiyClickListener) {
        mOnLinearDiyClickListener = onLinearDiyClickListener;
    }

    /**
     * 顶部滚动标题点击监听器
     */
    private OnClickListener mTopStoryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTopStoryClickListener != null){
            }
        }
    };

    /**
     * Grid点击监听器
     */
    private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid taps are ignored until a listener is registered; the position indexes the same
            // mItems list the adapter counts.
            if (mOnGirdItemClickListener != null){
                HomePageItemVo itemVo = mItems.get(position);
                mOnGirdItemClickListener.onItemClick(itemVo, position);
            }
        }
    };

    /**
     * Grid适配器
     */
    private BaseAdapter mIemGridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The grid shows exactly as many cells as mItems holds.
            return mItems.size();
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
            ViewHomePageItemCell cell;
            // Recycled views always came from this adapter, which only creates
            // ViewHomePageItemCell, so the cast holds.
            if (convertView != null){
                cell = (ViewHomePageItemCell) convertView;
            }else{
                cell = new ViewHomePageItemCell(mContext);
            }
            HomePageItemVo item = mItems.get(position);
            cell.setTitle(item.getName());
            cell.setIcon(item.getDrawable());
            return cell;
        }
    };

    private OnClickListener mlinearDiy = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards straight to the registered DIY listener, so one has to be set before the
            // area can be tapped.
            mOnLinearDiyClickListener.onClick();
        }
    };

    /**
     * 电视和广播按钮
     */
    private OnClickListener mItemBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, taps on the four buttons are dropped; otherwise the tapped
            // view is matched by reference to pick the callback.
            if (mOnTvRadioBtnClickListener != null){
                if (v == mItemTvBtn){
                    mOnTvRadioBtnClickListener.onTvBtnClick();
                }else if (v == mItemRadioBtn){
                    mOnTvRadioBtnClickListener.onRadioBtnClick();
                }else if (v == mItemLiveBtn){
                    mOnTvRadioBtnClickListener.onLiveBtnClick();
                }else if (v == mItemQrCodeBtn){
                    mOnTvRadioBtnClickListener.onQrCodeBtnClick();
                }
            }
        }
    };

    /**
     * 电视和广播按钮监听器
     */
    public interface OnTvRadioBtnClickListener {
        void onTvBtnClick();
        void onRadioBtnClick();
        void onLiveBtnClick();
        void onQrCodeBtnClick();
    }

    /**
     * 顶部滚动标题点击监听器
     */
    public interface OnTopStoryClickListener{
        void onTopStoryClick(int position);
    }

    /**
     * Grid点击监听器
     */
    public interface OnGirdItemClickListener{
        /**
         * Receives the tapped item together with its grid position.
         */
        void onItemClick(HomePageItemVo item, int position);
    }

    /**
     * DIY点击监听器
     */
    public interface OnLinearDiyClickListener{
        void onClick();
    }
}
