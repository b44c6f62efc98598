/*
 * Shows the signed-in user's own topics and the topics they commented on as two paged
 * pull-to-refresh lists, with only one list visible at a time, chosen by `type`. Tab clicks, pull
 * gestures and `onResume` all reset or advance `mLastPage` and call `getData`, which sends a GET
 * for that page. The reply reaches `doOnSuccess` through one of two listeners. `doOnSuccess`
 * parses it for the current tab, and `setDataInView` appends the rows to `mThemeList` or
 * `mCommentList` and refreshes the matching adapter. Failed pages roll `mLastPage` back so the
 * next pull-up asks for the same page again.
 */
package com.briritra.project.activity.PersonalCenter;

import android.graphics.drawable.ColorDrawable;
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
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.QuestionAnswer.AskWebInfo;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.MyComment;
import com.briritra.project.entity.MyThemeVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyTopic extends ActionBarActivity {
    @ViewInject(R.id.tv_user_theme)
    private TextView tv_user_theme;
    @ViewInject(R.id.tv_user_comment)
    private TextView tv_user_comment;
    @ViewInject(R.id.mytopic_mPullToRefreshListView)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.mytopic_mPullToRefreshListView1)
    private PullToRefreshListView mPullToRefreshListView1;
    /**
     * Serves requests made with `isFirstIn` true, which show a loading dialog. It is created in
     * `initResultListener`, so it stays null until `initUI` has run.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    /**
     * Handles replies for silent requests through the wrapper built in `getData`, and every error
     * from those requests. It is also created in `initResultListener`.
     */
    private ResultListenerImpl mResultListener;
    /**
     * Page number of the most recent request. It is set to 1 on refresh, resume and tab switch,
     * raised by one before a pull-up request, and lowered again when that page fails.
     */
    private int mLastPage = 1;
    /**
     * This is reset on a tab switch and otherwise only replaced when a non-empty page arrives. With a total of 3, pull-up fetches
     * pages 2 and 3, then shows the no-more-data toast.
     */
    private int mTotalPage = 1;
    /**
     * Last parsed reply for each tab. `myComment` stays null until a comment reply parses, and
     * `initView` checks it to decide whether to load.
     */
    private MyThemeVo myTheme;
    private MyComment myComment;
    private int type = 0;//0是我的话题，1是我评论的话题
    /**
     * Inner list views found inside each pull-to-refresh container under the id `lv`. The adapters
     * and the item click listener are attached to these.
     */
    private ListView mListView, mListView1;
    private List<MyThemeVo.ThemeListBean> mThemeList = new ArrayList<>();//我的话题信息
    private List<MyComment.CommentListBean> mCommentList = new ArrayList<>();//我的评论信息
    /**
     * item点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The shared listener picks the source list from the current `type`. It uses
            // `position` directly as the index into `mThemeList` or `mCommentList`. Comment rows
            // open their `api` address in the in-app browser titled "详情".
            if (type == 0) {
                //话题
                if (mThemeList.get(position).getType().equals("qa")) {
                    transfer(AskWebInfo.class, mThemeList.get(position).getId(), "WEB_INFO", mThemeList.get(position).getTitle(), "WEB_TITLE");
                } else {
                    // Only id and content are copied into the `BbsListVo`. The topic type travels
                    // separately under "BBS_TYPE".
                    BbsListVo mBbsListVo = new BbsListVo();
                    mBbsListVo.setId(mThemeList.get(position).getId());
                    mBbsListVo.setContent(mThemeList.get(position).getContent());
                    transfer(TopicInfo.class, mThemeList.get(position).getType(), "BBS_TYPE", mBbsListVo, "BBS_ITEM");
                }
            } else {
                //评论
                ActInnerBrowser.openUrl(MyTopic.this, "详情", mCommentList.get(position).getApi());
            }
        }
    };
    /**
     * 我的话题adapter
     */
    private BaseAdapter mThemeAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mThemeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mThemeList.get(position);
        }

        // Returns 0 for every row. Clicks rely on `position`, not on the id.
        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Rows are recycled with the holder pattern. Each recycled row has all of its images, its
        // visibility and its text set again, so no value from an earlier item carries over.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView mMyView;
            if (convertView == null) {
                mMyView = new MyView();
                convertView = LayoutInflater.from(MyTopic.this).inflate(R.layout.item_mytopic_theme, null);
                mMyView.title = (TextView) convertView.findViewById(R.id.NewsCellTypeD_mTitle);
                mMyView.comtent = (TextView) convertView.findViewById(R.id.NewsCellTypeD_mComtent);
                mMyView.time = (TextView) convertView.findViewById(R.id.NewsCellTypeD_time);
                mMyView.lookHits = (TextView) convertView.findViewById(R.id.NewsCellTypeD_mLookHits);
                mMyView.message = (TextView) convertView.findViewById(R.id.NewsCellTypeD_message);
                mMyView.img = (ImageView) convertView.findViewById(R.id.NewsCellTypeD_mImage1);
                mMyView.img2 = (ImageView) convertView.findViewById(R.id.NewsCellTypeD_mImage2);
                mMyView.img3 = (ImageView) convertView.findViewById(R.id.NewsCellTypeD_mImage3);
                mMyView.linearImg = (LinearLayout) convertView.findViewById(R.id.linear_img);
                convertView.setTag(mMyView);
            } else
                mMyView = (MyView) convertView.getTag();
            // A null or empty picture list hides the whole image strip (`GONE`). Otherwise up to
            // the first three pictures load through the shared `ImageLoader` with a placeholder.
            if (mThemeList.get(position).getPic_path_list() != null && mThemeList.get(position).getPic_path_list().size() > 0) {
                mMyView.linearImg.setVisibility(View.VISIBLE);
                // Unused image slots are set `INVISIBLE` rather than `GONE`, so they keep their
                // space. With one picture only the first slot shows. With two pictures the third
                // slot is hidden. With three or more the first three are shown and the rest are
                // ignored.
                if (mThemeList.get(position).getPic_path_list().size() == 1) {
                    ImageLoader.getInstance().displayImage(mThemeList.get(position).getPic_path_list().get(0), mMyView.img, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                    mMyView.img2.setVisibility(View.INVISIBLE);
                    mMyView.img3.setVisibility(View.INVISIBLE);
                } else if (mThemeList.get(position).getPic_path_list().size() == 2) {
                    mMyView.img2.setVisibility(View.VISIBLE);
                    mMyView.img3.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(mThemeList.get(position).getPic_path_list().get(0), mMyView.img, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                    ImageLoader.getInstance().displayImage(mThemeList.get(position).getPic_path_list().get(1), mMyView.img2, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                } else {
                    mMyView.img2.setVisibility(View.VISIBLE);
                    mMyView.img3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mThemeList.get(position).getPic_path_list().get(0), mMyView.img, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                    ImageLoader.getInstance().displayImage(mThemeList.get(position).getPic_path_list().get(1), mMyView.img2, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                    ImageLoader.getInstance().displayImage(mThemeList.get(position).getPic_path_list().get(2), mMyView.img3, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                }
            } else
                mMyView.linearImg.setVisibility(View.GONE);
            mMyView.time.setText(mThemeList.get(position).getCreate_date());
            mMyView.lookHits.setText(mThemeList.get(position).getHits());
            mMyView.message.setText(mThemeList.get(position).getComment_total());
            // "qa" items show the title as the heading and the content below it. Other types use
            // the content as the heading and hide the second text view.
            if (mThemeList.get(position).getType().equals("qa")) {
                mMyView.comtent.setVisibility(View.VISIBLE);
                mMyView.title.setText(mThemeList.get(position).getTitle());
                mMyView.comtent.setText(mThemeList.get(position).getContent());
            } else {
                mMyView.comtent.setVisibility(View.GONE);
                mMyView.title.setText(mThemeList.get(position).getContent());
            }
            return convertView;
        }

        // Holds the row's child views and is stored as the row's tag. A recycled row then skips
        // the `findViewById` lookups.
        class MyView {
            TextView title, comtent, time, lookHits, message;
            ImageView img, img2, img3;
            LinearLayout linearImg;
        }
    };
    /**
     * 我的评论adapter
     */
    private BaseAdapter mCommentAdapter = new BaseAdapter() {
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

        // Same recycling pattern as the topic adapter, with only the date and the comment text to
        // fill.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView mMyView;
            if (convertView == null) {
                mMyView = new MyView();
                convertView = LayoutInflater.from(MyTopic.this).inflate(R.layout.item_mytopic_comment, null);
                mMyView.comtent = (TextView) convertView.findViewById(R.id.tv_comment);
                mMyView.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(mMyView);
            } else {
                mMyView = (MyView) convertView.getTag();
            }
            mMyView.time.setText(mCommentList.get(position).getCreate_date());
            mMyView.comtent.setText(mCommentList.get(position).getContent());
            return convertView;
        }

        class MyView {
            TextView comtent, time;
        }
    };
    /**
     * Both refresh listeners route to the same methods. Those methods act on whichever tab `type`
     * currently names, so it does not matter which container fired.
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
    PullToRefreshBase.OnRefreshListener mOnRefreshListener1 = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_topic;
    }

    /**
     * `initResultListener` must run before anything calls `getData`, because `getData` passes the
     * listener fields it creates.
     */
    @Override
    protected void initUI() {
        super.initUI();
        // 将加载好的xml转化为view对象，支持拓展的inject方式，支持注解和手动调用
        x.view().inject(this);
        setTitle("我的话题");
        initResultListener();
        // Switching tabs clears both lists and resets paging, including `mTotalPage`. It then
        // loads page 1 with the loading dialog, so stale rows from the other tab are never shown.
        tv_user_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mPullToRefreshListView1.setVisibility(View.GONE);
                tv_user_theme.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_user_comment.setTextColor(getResources().getColor(R.color.dark_gray));
                type = 0;
                mLastPage = 1;
                mTotalPage = 1;
                mThemeList.clear();
                mCommentList.clear();
                mThemeAdapter.notifyDataSetChanged();
                mCommentAdapter.notifyDataSetChanged();
                getData(true);
            }
        });
        // Besides the reset done by the other tab, this handler also configures the comment list
        // view. `initView` configures it only when `type` is already 1 at start-up.
        tv_user_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullToRefreshListView.setVisibility(View.GONE);
                mPullToRefreshListView1.setVisibility(View.VISIBLE);
                tv_user_comment.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_user_theme.setTextColor(getResources().getColor(R.color.dark_gray));
                type = 1;
                mLastPage = 1;
                mTotalPage = 1;
                mThemeList.clear();
                mCommentList.clear();
                mThemeAdapter.notifyDataSetChanged();
                mCommentAdapter.notifyDataSetChanged();
                getData(true);

                // This runs on every click of the comment tab. It rebinds the same adapter,
                // listener and divider settings each time.
                mListView1 = (ListView) mPullToRefreshListView1.getRefreshableView().findViewById(R.id.lv);
                mPullToRefreshListView1.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
                mListView1.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
                mListView1.setDividerHeight(DensityUtil.dip2px(0.5f));
                mPullToRefreshListView1.setPullRefreshEnabled(true);
                mPullToRefreshListView1.setPullLoadEnabled(true);

                mListView1.setAdapter(mCommentAdapter);
                mListView1.setOnItemClickListener(mOnItemClickListener);
                mPullToRefreshListView1.setOnRefreshListener(mOnRefreshListener1);
            }
        });
        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        // With `type` at its initial 0 when `initUI` calls this, the topic branch runs and the
        // comment list is left for its tab click.
        if (type == 0) {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mPullToRefreshListView1.setVisibility(View.GONE);
            mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
            mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
            mPullToRefreshListView.setPullRefreshEnabled(true);
            mPullToRefreshListView.setPullLoadEnabled(true);

            // The first page is loaded by onResume, which also runs on opening.
            mListView.setAdapter(mThemeAdapter);
            mListView.setOnItemClickListener(mOnItemClickListener);
            mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        } else {
            mPullToRefreshListView.setVisibility(View.GONE);
            mPullToRefreshListView1.setVisibility(View.VISIBLE);
            mListView1 = (ListView) mPullToRefreshListView1.getRefreshableView().findViewById(R.id.lv);
            mPullToRefreshListView1.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
            mListView1.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mListView1.setDividerHeight(DensityUtil.dip2px(0.5f));
            mPullToRefreshListView1.setPullRefreshEnabled(true);
            mPullToRefreshListView1.setPullLoadEnabled(true);

            // The comment tab fetches its first page here only when no comment reply has been
            // parsed yet.
            if (myComment == null) {
                getData(true);
            }
            mListView1.setAdapter(mCommentAdapter);
            mListView1.setOnItemClickListener(mOnItemClickListener);
            mPullToRefreshListView1.setOnRefreshListener(mOnRefreshListener1);
        }
    }


    /**
     * Picks the endpoint from `type` and appends the page parameter built from `mLastPage`.
     * Callers set `mLastPage` before calling.
     */
    private void getData(boolean isFirstIn) {
        String url;

        if (type == 0) {
            url = RequestLink.API_MYTOPIC_JOIN;
        } else {
            url = RequestLink.API_MYTOPIC_COMMENT;
        }
        URL.getUrlWithParams(url, URL.getPage(String.valueOf(mLastPage)));
        // Requests page mLastPage of the URL for the current type. A silent reply that arrives
        // after the user switched tabs is dropped, so it is not parsed as the other tab's data.
        final int sentType = type;
        // `isFirstIn` selects the dialog listener, which calls `doOnSuccess` directly without the
        // tab check. Otherwise a new wrapper checks the tab and forwards to `mResultListener`.
        // Errors from the wrapper are forwarded whatever tab is active.
        VolleyUtils.requestGetService(URL.getUrlWithParams(url, URL.getPage(String.valueOf(mLastPage))), isFirstIn ? mLoadingDialogResultListener : new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                if (sentType == type) {
                    mResultListener.onSuccess(response);
                }
            }

            @Override
            public void onError() {
                mResultListener.onError();
            }
        });
    }

    /**
     * Both listeners call their superclass first and then feed successful replies into
     * `doOnSuccess`, so parsing and paging stay in one place.
     */
    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            // The dialog listener's error path only calls `super`. It leaves `mLastPage` and the
            // pull indicators as they are. Its callers have just reset the page to 1, so there is
            // nothing to roll back.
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
                // A failed page after the first is asked for again by the next pull-up.
                if (mLastPage > 1) mLastPage--;
                // Only the visible tab's container has its pull-down and pull-up indicators
                // stopped.
                if (type == 0) {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                } else {
                    mPullToRefreshListView1.onPullDownRefreshComplete();
                    mPullToRefreshListView1.onPullUpRefreshComplete();
                }
            }
        };
    }

    /**
     * Decides by the `type` current when the reply arrives. It stops both pull indicators of that
     * tab before parsing, so the spinners end on every outcome.
     */
    public void doOnSuccess(String response) {
        if (type == 0) {
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
            //解析ThemeJson
            myTheme = GsonUtil.deser(response, MyThemeVo.class);
            // A reply that cannot be parsed counts as a failed page. For example, if page 3 fails,
            // `mLastPage` drops to 2 and the next pull-up requests 3 again. Page 1 is never
            // lowered.
            if (myTheme == null) {
                UIUtil.doToast("获取数据失败");
                if (mLastPage > 1) mLastPage--;
            } else if (myTheme.getError_code().equals("200")) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(myTheme.getError_msg(), "获取数据失败"));
                if (mLastPage > 1) mLastPage--;
            }
        } else {
            mPullToRefreshListView1.onPullDownRefreshComplete();
            mPullToRefreshListView1.onPullUpRefreshComplete();
            //解析CommentJson
            myComment = GsonUtil.deser(response, MyComment.class);
            if (myComment == null) {
                UIUtil.doToast("获取数据失败");
                if (mLastPage > 1) mLastPage--;
            } else if (myComment.getError_code().equals("200")) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(myComment.getError_msg(), "获取数据失败"));
                if (mLastPage > 1) mLastPage--;
            }
        }
    }

    /**
     * Appends rather than replaces, so callers that start over must clear the list first.
     * `refreshData`, `onResume` and the tab handlers do this.
     */
    private void setDataInView() {
        if (type == 0) {
            // An empty page adds nothing and leaves `mTotalPage` unchanged. For example, a reply
            // with 10 rows and a `page_total` of "4" grows the list by 10 and sets `mTotalPage` to
            // 4.
            if (myTheme.getTheme_list().size() > 0) {
                mThemeList.addAll(myTheme.getTheme_list());
                // `Integer.parseInt` throws `NumberFormatException` if `page_total` is not a
                // decimal integer.
                mTotalPage = Integer.parseInt(myTheme.getPage_info().getPage_total());
                mThemeAdapter.notifyDataSetChanged();
            }
        } else {
            if (myComment.getComment_list().size() > 0) {
                mCommentList.addAll(myComment.getComment_list());
                mTotalPage = Integer.parseInt(myComment.getPage_info().getPage_total());
                mCommentAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Pull-down starts the current tab over at page 1 without the dialog. `mTotalPage` keeps its
     * old value until the new reply updates it.
     */
    private void refreshData() {
        mLastPage = 1;
        mThemeList.clear();
        mCommentList.clear();
        mThemeAdapter.notifyDataSetChanged();
        mCommentAdapter.notifyDataSetChanged();
        getData(false);
    }

    /**
     * With `mLastPage` 2 and `mTotalPage` 2, nothing is requested, and the toast shows instead.
     */
    private void getMoreData() {
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            // Both containers are completed because `type` is not checked here. Completing the
            // hidden one has no visible effect.
            mPullToRefreshListView.onPullUpRefreshComplete();
            mPullToRefreshListView1.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Returning from a topic or comment screen also reloads page 1 of the current tab. This drops
     * any further pages that had already been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLastPage = 1;
        mThemeList.clear();
        mCommentList.clear();
        mThemeAdapter.notifyDataSetChanged();
        mCommentAdapter.notifyDataSetChanged();
        getData(false);
    }

    /**
     * The page-start and page-end events use the same label so the analytics calls pair up.
     * `onStop` must keep the label identical.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "个人中心-我的话题");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "个人中心-我的话题");
    }

}
