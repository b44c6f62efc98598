/*
 * Shows a product's comments as a paged list with four filter tabs, fetched by GET with the goods
 * id, page number, page size 10 and a type filter. initUI reads the intent extras and builds the
 * result listeners, then initView wires the list and sends the first request behind a loading
 * dialog. doOnSuccess parses each reply; the first reply with data builds the tab bar with its
 * counts, and every reply appends its comments. Pull-down reloads page 1, pull-up asks for the
 * next page until page_total is reached, and a tab click reloads page 1 of that type through
 * getTabData. The page counters, the type filter and the comment list are fields shared by all
 * these paths.
 */
package com.briritra.project.activity.Shopping;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.ImageViewPager;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.GoodsCommentVo;
import com.briritra.project.ui.NoScrollGridView;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActShopComment extends ActionBarActivity {
    /**
     * Intent extra key. Its value is read as a Serializable string and becomes the goods id sent
     * in every comment-list request.
     */
    public static final String GOODS_ID = "GOODS_ID";
    /**
     * Intent extra key for the product name. It is used only to build the page name passed to the
     * analytics calls in onStart and onStop.
     */
    public static final String GOODS_TITLE = "GOODS_TITLE";
    private String id;
    /**
     * Last parsed reply. initView only sends a first request while this is null, and each
     * successful reply overwrites it.
     */
    private GoodsCommentVo mGoodsCommentVo;
    /**
     * Listener without a dialog, used for pull-to-refresh and load-more. The dialog listener below
     * is used for the first load.
     */
    private ResultListenerImpl mResultListener;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    @ViewInject(R.id.shop_comment_list)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    @ViewInject(R.id.shop_comment_tab)
    private NoScrollGridView commentTab;
    /**
     * Page number sent with the next request. It starts at 1, load-more raises it, and refresh or
     * a tab click resets it to 1.
     */
    private int mLastPage = 1;
    /**
     * Page count reported by the server. getMoreData compares mLastPage against it to decide
     * whether another page exists.
     */
    private int mTotalPage = 1;
    /**
     * Filter value sent as a request parameter. Tab clicks replace it with the clicked tab's type,
     * and refresh and load-more reuse it.
     */
    private String type = "all";
    /**
     * Rows shown by mCommentListAdapter. The adapter reads this field on every call, so it also
     * picks up a list swapped in by the tab path.
     */
    private List<GoodsCommentVo.DataBean.CommentListBean> mCommentList = new ArrayList<>();
    /**
     * Summary of the comment counts. It stays null until the first reply that carries data, and
     * that keeps the tab bar from being built twice.
     */
    private GoodsCommentVo.DataBean.CommentBean mComment;
    /**
     * Display options, with a placeholder image, for the comment pictures drawn by PicAdapter.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private String goodsName;

    @Override
    protected int getLayoutId() {
        return R.layout.act_shop_comment;
    }

    @Override
    protected void initUI()   {
        // The injection has to run before initView touches the injected list and tab views. The
        // extras and listeners have to exist before initView, because its first request uses the
        // id and the dialog listener.
        super.initUI();
        x.view().inject(this);
        setTitle("评价");
        id = (String) getIntent().getSerializableExtra(GOODS_ID);
        goodsName = (String) getIntent().getSerializableExtra(GOODS_TITLE);
        mDisplayImageOptions=ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
        initResultListener();
        initView();
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // The ListView sits inside the refreshable view and is found by id. The empty-data text is
        // hidden from the start.
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // Converts 0.5 dp to pixels for a hairline divider.
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setAdapter(mCommentListAdapter);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        if (mGoodsCommentVo == null) {
            getCommentData(true);
        }
        commentTab.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Builds the list URL from id, mLastPage, a page size of 10 and type. showLoading picks the
     * dialog listener over the plain one. For example, mLastPage 2 with type "well" asks for the
     * second page of ten "well" comments.
     */
    private void getCommentData(boolean showLoading) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_GOODS_COMMENT_LIST, URL.getGoodsCommentList(id, mLastPage, 10, type)), showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    private void initResultListener() {
        // Listener for the first load. After its base success handling it hands the reply to
        // doOnSuccess, like the plain listener below.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
            }
        };
        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // The plain listener serves the pull requests, so on failure it must close the
                // header and footer itself or they keep spinning. A failed load-more gives back
                // its page so the next pull asks for it again.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Closes the pull header and footer before parsing, so every outcome below stops the spinners.
     * A reply that parses to null shows a generic toast. Only error_code 200 fills the views. Any
     * other code shows the server's message, or the fallback when that message is null.
     */
    public void doOnSuccess(String response) {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mGoodsCommentVo = GsonUtil.deser(response,GoodsCommentVo.class);
        if (mGoodsCommentVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (mGoodsCommentVo.getError_code() == 200) {
            setDataInView();
        } else {
            UIUtil.doToast(BaseActivity.getUnNullString(mGoodsCommentVo.getError_msg(), "获取数据失败"));
        }
    }

    /**
     * The first block runs once, when data is present and mComment is still null. It sets
     * mTotalPage and builds the four tabs in a fixed order: all, well, medium, bay. A tab's
     * position in the grid is its index in mTabList, and the click listener relies on that to find
     * its type. Later replies on this path leave mTotalPage as it is.
     */
    private void setDataInView() {
        if (mGoodsCommentVo.getData() != null&&mComment==null) {
            mTotalPage=mGoodsCommentVo.getData().getPage_total();
            mComment=mGoodsCommentVo.getData().getComment();
            tab allTab=new tab();
            tab wellTab=new tab();
            tab mediumTab=new tab();
            tab badTab=new tab();
            allTab.setTab("全部评论");
            allTab.setType("all");
            allTab.setNum(mComment.getTotal());
            mTabList.add(allTab);
            wellTab.setTab("好评");
            wellTab.setType("well");
            wellTab.setNum(mComment.getWell());
            mTabList.add(wellTab);
            mediumTab.setTab("中评");
            mediumTab.setType("medium");
            mediumTab.setNum(mComment.getMedium());
            mTabList.add(mediumTab);
            badTab.setTab("差评");
            badTab.setType("bay");
            badTab.setNum(mComment.getBay());
            mTabList.add(badTab);
            TabAdapter tabAdapter=new TabAdapter();
            commentTab.setAdapter(tabAdapter);
        }
        // Appends rather than replaces, so load-more pages pile up under earlier ones. refreshData
        // clears the list before asking for page 1 again.
        if (mGoodsCommentVo.getData() != null && mGoodsCommentVo.getData().getCommentList() != null) {
            mCommentList.addAll(mGoodsCommentVo.getData().getCommentList());
            mCommentListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends the same list request for the given type, using a fresh dialog listener. Its success
     * goes to the one-argument setDataInView, not doOnSuccess, so it does not touch the pull
     * header or footer. The caller sets mLastPage to 1 first.
     */
    private void getTabData(String type) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_GOODS_COMMENT_LIST, URL.getGoodsCommentList(id, mLastPage, 10, type)), new LoadingDialogResultListenerImpl(this,"加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(TAG,response);
                mGoodsCommentVo= GsonUtil.deser(response,GoodsCommentVo.class);
                if (mGoodsCommentVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (mGoodsCommentVo.getError_code() == 200) {
                    setDataInView(mGoodsCommentVo);
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(mGoodsCommentVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Filled once by setDataInView with four tab entries. The grid position is the index into it.
     */
    private List<tab> mTabList=new ArrayList<>();

    /**
     * Adapter for the tab grid. getCount is fixed at 4 to match the four entries setDataInView
     * adds, so it must not be bound before mTabList is filled.
     */
    class TabAdapter extends BaseAdapter{
        private LinearLayout.LayoutParams layoutParams;
        public TabAdapter(){
            int dWidth = App.getInstance().getDisplayWidth();
            // Cell width is (display width - 30 dp) / 3, and cell height is that width / 0.89. For
            // example, at 1080 px with 30 dp = 90 px, the width is 990 / 3 = 330 and the height is
            // (int)(330 / 0.89) = 370.
            layoutParams = new LinearLayout.LayoutParams((dWidth-DensityUtil.dip2px(30))/3, (int)(((dWidth-DensityUtil.dip2px(30))/3)/0.89));
        }
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return mTabList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActShopComment.this).inflate(R.layout.item_shop_comment_tab, null);
                myView.tvClass= (TextView) convertView.findViewById(R.id.shop_comment_class);
                myView.tvNum= (TextView) convertView.findViewById(R.id.shop_comment_num);
                myView.line=convertView.findViewById(R.id.shop_comment_line);
                convertView.setTag(myView);
            }else{
                myView=(MyView)convertView.getTag();
            }
            // While no tab is selected, position 0 is drawn in blue and remembered as lastView.
            // changeTag can then grey it out when another tab is clicked.
            if (lastPosition==-1&&position==0){
                lastPosition=position;
                lastView=convertView;
                myView.tvClass.setTextColor(getResources().getColor(R.color.blue));
                myView.tvNum.setTextColor(getResources().getColor(R.color.blue));
                myView.line.setBackgroundColor(getResources().getColor(R.color.blue));
            }
            // Concatenating with "" turns the int count into text for setText.
            myView.tvNum.setText(""+mTabList.get(position).getNum());
            myView.tvClass.setText(mTabList.get(position).getTab());
            return convertView;
        }
        class MyView{
            TextView tvClass,tvNum;
            View line;
        }
    }

    /**
     * Clears the current rows, then points mCommentList at the reply's own list, so later
     * load-more pages append into that list object. It also updates mTotalPage and sets the
     * adapter again so the list view redraws from the new rows.
     */
    private void setDataInView(GoodsCommentVo mGoodsCommentVo) {
        mGoodsCommentVo.getData();
        mCommentList.clear();
        if (mGoodsCommentVo.getData() != null && mGoodsCommentVo.getData().getCommentList() != null) {
            mCommentList = mGoodsCommentVo.getData().getCommentList();
        }
        if (mGoodsCommentVo.getData() != null) {
            mTotalPage=mGoodsCommentVo.getData().getPage_total();
        }
        mListView.setAdapter(mCommentListAdapter);
        mCommentListAdapter.notifyDataSetChanged();
    }

    /**
     * -1 means no tab has been highlighted yet. Otherwise it holds the highlighted tab's position,
     * and lastView holds its view.
     */
    private int lastPosition=-1;
    private View lastView=null;
    /**
     * Colors the clicked tab blue. When it differs from the highlighted one, changeTag greys the
     * old tab and records the new one. Every branch then takes the tab's type, resets the page to
     * 1 and fetches that filter.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tvClass= (TextView) view.findViewById(R.id.shop_comment_class);
            TextView tvNum= (TextView) view.findViewById(R.id.shop_comment_num);
            View line=view.findViewById(R.id.shop_comment_line);
            if (lastPosition==-1){
                lastPosition=position;
                lastView=view;
                tvNum.setTextColor(getResources().getColor(R.color.blue));
                tvClass.setTextColor(getResources().getColor(R.color.blue));
                line.setBackgroundColor(getResources().getColor(R.color.blue));
            }else if(lastPosition!=-1&&lastPosition!=position){
                tvNum.setTextColor(getResources().getColor(R.color.blue));
                tvClass.setTextColor(getResources().getColor(R.color.blue));
                line.setBackgroundColor(getResources().getColor(R.color.blue));
                changeTag(view,position);
            }else if (lastPosition==position){
                tvNum.setTextColor(getResources().getColor(R.color.blue));
                tvClass.setTextColor(getResources().getColor(R.color.blue));
                line.setBackgroundColor(getResources().getColor(R.color.blue));
            }
            type=mTabList.get(position).getType();
            mLastPage=1;
            getTabData(type);
        }
    };

    /**
     * Restores the grey text and light line on the previously highlighted view, paints the new
     * view blue, and stores pos and thisV as the new selection.
     */
    private void changeTag(View thisV, int pos){
        TextView tvNum= (TextView) lastView.findViewById(R.id.shop_comment_num);
        TextView tvClass= (TextView) lastView.findViewById(R.id.shop_comment_class);
        View line=lastView.findViewById(R.id.shop_comment_line);
        TextView tvNum1= (TextView) thisV.findViewById(R.id.shop_comment_num);
        TextView tvClass1= (TextView) thisV.findViewById(R.id.shop_comment_class);
        View line1=thisV.findViewById(R.id.shop_comment_line);
        tvNum.setTextColor(Color.parseColor("#666666"));
        tvClass.setTextColor(Color.parseColor("#666666"));
        line.setBackgroundColor(Color.parseColor("#f0f0f0"));
        tvNum1.setTextColor(getResources().getColor(R.color.blue));
        tvClass1.setTextColor(getResources().getColor(R.color.blue));
        line1.setBackgroundColor(getResources().getColor(R.color.blue));
        lastPosition=pos;
        lastView=thisV;
    }

    /**
     * Comment list adapter. It reuses row views through a view holder kept in the view's tag.
     */
    private BaseAdapter mCommentListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActShopComment.this).inflate(R.layout.item_shop_comment_list, null);
                myView.tvName = (TextView) convertView.findViewById(R.id.tv_username);
                myView.tvHits = (TextView) convertView.findViewById(R.id.tv_shop_hits_num);
                myView.tvTime = (TextView) convertView.findViewById(R.id.shop_comment_time);
                myView.tvClass = (TextView) convertView.findViewById(R.id.shop_comment_class);
                myView.tvUserComment = (TextView) convertView.findViewById(R.id.shop_comment_ueser);
                myView.tvBusinessComment = (TextView) convertView.findViewById(R.id.shop_comment_business);
                myView.picList = (NoScrollGridView) convertView.findViewById(R.id.shop_comment_pic);
                myView.imgAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                myView.img = (ImageView) convertView.findViewById(R.id.img_shop_zan);
                myView.linearZan= (LinearLayout) convertView.findViewById(R.id.Linear_shop_zan);
                convertView.setTag(myView);
            }else{
                myView=(MyView)convertView.getTag();
            }
            final MyView itemHolder=myView;
            // The listener is set again on every bind, so a recycled row's like button always uses
            // the current position. A new listener also replaces the old one.
            myView.linearZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URL.getUrlWithParams(RequestLink.API_SHOPPING_LIKES,URL.getGoodsCommentLike(mCommentList.get(position).getId()));
                    // Sends a like request for this row's comment id. On code 200 it shows the
                    // server message and sets the row's text to the stored like count + 1. The
                    // stored count itself is not changed, so a later rebind shows the value from
                    // the list again.
                    VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SHOPPING_LIKES,URL.getGoodsCommentLike(mCommentList.get(position).getId())), new LoadingDialogResultListenerImpl(ActShopComment.this,"加载中...") {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            LogUtil.e(TAG, response);
                            BaseVo mGoodsCommentVo = GsonUtil.deser(response, BaseVo.class);
                            if (mGoodsCommentVo == null) {
                                UIUtil.doToast("获取数据失败");
                            } else if (mGoodsCommentVo.getError_code() == 200) {
                                UIUtil.doToast(mGoodsCommentVo.getError_msg());
                                itemHolder.tvHits.setText((mCommentList.get(position).getLike()+1)+"");
                            } else {
                                UIUtil.doToast(mGoodsCommentVo.getError_msg());
                            }
                        }

                        @Override
                        public void onError() {
                            super.onError();
                        }
                    });
                }
            });
            // The picture grid is shown only for a non-null image list; otherwise it is hidden so
            // a recycled row does not keep old pictures.
            if (mCommentList.get(position).getImages()!=null&&!"".equals(mCommentList.get(position).getImages())){
                PicAdapter picAdapter=new PicAdapter(mCommentList.get(position));
                final List<String> images=mCommentList.get(position).getImages();
                myView.picList.setVisibility(View.VISIBLE);
                myView.picList.setAdapter(picAdapter);
                myView.picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position is the index of the tapped picture within this comment's
                        // images, not the row position. The index and list are set on
                        // ImageViewPager before the activity starts.
                        ImageViewPager.setCurrentIndex(position);
                        ImageViewPager.setImageList(images);
                        Intent intent = new Intent(ActShopComment.this, ImageViewPager.class);
                        ActShopComment.this.startActivity(intent);
                    }
                });
            }else{
                myView.picList.setVisibility(View.GONE);
            }
            // Only the first reply is shown. The span covers characters 0 to 5, which is exactly
            // the five-character prefix, so only the prefix is drawn in black.
            if (mCommentList.get(position).getReply()!=null&&!mCommentList.get(position).getReply().isEmpty()){
                myView.tvBusinessComment.setVisibility(View.VISIBLE);
                SpannableString spanString = new SpannableString("卖家回复：" +
                        mCommentList.get(position).getReply().get(0).getContent());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
                spanString.setSpan(span,0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                myView.tvBusinessComment.setText(spanString);
            }else{
                myView.tvBusinessComment.setVisibility(View.GONE);
            }

            myView.tvName.setText(mCommentList.get(position).getUser_name());
            myView.tvHits.setText(mCommentList.get(position).getLike() + "");
            myView.tvTime.setText(mCommentList.get(position).getCreated());
            myView.tvUserComment.setText(mCommentList.get(position).getContent());
            myView.tvClass.setText(mCommentList.get(position).getSku_name());
            // Loads the avatar with the circle options, showing the default head image as a
            // placeholder.
            ImageLoader.getInstance().displayImage(mCommentList.get(position).getHead_path(),myView.imgAvatar,ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
            return convertView;
        }

        class MyView {
            NoScrollGridView picList;
            ImageView imgAvatar;
            TextView tvName, tvTime, tvHits, tvClass, tvUserComment, tvBusinessComment;
            ImageView img;
            LinearLayout linearZan;
        }
    };

    /**
     * One grid cell per image URL of a single comment. Cell size uses the same formula as the tab
     * cells and is applied to every image in getView.
     */
    class PicAdapter extends BaseAdapter {
        private LinearLayout.LayoutParams layoutParams;
        GoodsCommentVo.DataBean.CommentListBean listBean;
        public PicAdapter(GoodsCommentVo.DataBean.CommentListBean listBean){
            this.listBean=listBean;
            int dWidth = App.getInstance().getDisplayWidth();
            layoutParams = new LinearLayout.LayoutParams((dWidth-DensityUtil.dip2px(30))/3, (int)(((dWidth-DensityUtil.dip2px(30))/3)/0.89));
        }
        @Override
        public int getCount() {
            return listBean.getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return listBean.getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActShopComment.this).inflate(R.layout.item_parent_child_story, null);
                myView.storyImg = (ImageView) convertView.findViewById(R.id.img_story);
                myView.txtStoryName = (TextView) convertView.findViewById(R.id.txt_story_name);
                // The reused item layout has a name label, which is hidden here because picture
                // cells show only the image.
                myView.txtStoryName.setVisibility(View.GONE);
                convertView.setTag(myView);
            }else{
                myView=(MyView)convertView.getTag();
            }
            myView.storyImg.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(listBean.getImages().get(position),myView.storyImg,mDisplayImageOptions);
            return convertView;
        }
        class MyView{
            TextView txtStoryName;
            ImageView storyImg;
        }
    }



    /**
     * Pull-down reloads from page 1 and pull-up loads the next page, both without a dialog.
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            refreshData();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    /**
     * Resets the page, then empties and redraws the list so the old rows disappear right away. It
     * keeps the current type, so a refresh stays inside the selected tab.
     */
    private void refreshData() {
        mLastPage = 1;
        mCommentList.clear();
        mCommentListAdapter.notifyDataSetChanged();
        getCommentData(false);
    }

    /**
     * With mLastPage 2 and mTotalPage 3, it asks for page 3. At 3 of 3 it only closes the footer
     * and shows the no-more-data toast. If a load-more request fails, the plain listener lowers
     * the page again.
     */
    private void getMoreData() {
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getCommentData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(ActShopComment.this,goodsName+"评价");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(ActShopComment.this,goodsName+"评价");
    }

    /**
     * Data holder for one tab: its label, the type value sent to the server, and the count shown
     * under the label.
     */
    class tab{
        String tab,type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        int num;
    }
}
