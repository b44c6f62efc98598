/*
 * Builds the home screen. It is a pull-to-refresh news list whose header (ViewHomePageHeader)
 * holds a banner carousel, headline stories, a grid of shortcut items and TV/radio/live/shake
 * buttons. onCreateContentView injects the views, registers a broadcast receiver, builds the grid
 * from saved preferences or a resource array, then requests home data; doOnSuccess swaps in the
 * new slide, headline and news lists and refreshes the adapter. Grid taps are dispatched on the
 * item's type string to activities or in-app browser pages. The avatar and new-message tip come
 * from a user-info request on create and on resume.
 */
package com.briritra.project.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActMoreClassify;
import com.briritra.project.activity.CarLife.ActCarLifeHome;
import com.briritra.project.activity.LoveExercise.ActLoveExercise;
import com.briritra.project.activity.ParentChild.ActParentChild;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.activity.QuestionAnswer.ActQuestionAnswer;
import com.briritra.project.activity.TelevisionRadio.TelevisionRadio;
import com.briritra.project.activity.TravelAround.ActTravelAround;
import com.briritra.project.activity.live.ActLive;
import com.briritra.project.activity.quanzhouFood.QuanzhouFood;
import com.briritra.project.activity.specialTopic.ActSpecialTopic;
import com.briritra.project.entity.ApplicationVo;
import com.briritra.project.entity.ChangeAppVo;
import com.briritra.project.entity.HomePageDataVo;
import com.briritra.project.entity.HomePageItemVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.SlideListVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.fragment.BaseFragment;
import com.briritra.project.fragment.activity.ActShakeActivity;
import com.briritra.project.ui.BannerView;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.ui.ViewHomePageHeader;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.NewsCellFactory;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseFragment {
    /**
     * Request code checked in onActivityResult; only a result returned for this code has its
     * "codedContent" extra shown as a toast.
     */
    public static int SCAN = 10009;
    /**
     * Broadcast action the receiver is registered for; any Intent sent with this action makes the
     * grid rebuild itself from preferences.
     */
    public static String CHANGE_DATA_TAG = "CHANGE_HOT_ITEM_DATA";
    /**
     * These fields are filled by x.view().inject in onCreateContentView and are null until that
     * call runs.
     */
    @ViewInject(R.id.FrgmentHome_mPullToTefreshLisView)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Shown only when the user-info response's newmsg equals "1", hidden otherwise.
     */
    @ViewInject(R.id.tip)  private ImageView mTip;
    @ViewInject(R.id.FrgmentHome_mShareBtn)
    private ImageView mShareBtn;
    @ViewInject(R.id.FrgmentHome_mProfileBtn)
    private ImageView mProfileBtn;

    /**
     * The inner list inside the pull-to-refresh view. The header added in initView takes position
     * 0, so news rows are offset by one in click positions.
     */
    private ListView mListView;
    private TextView hintText;

    private ViewHomePageHeader mViewHomePageHeader;

    /**
     * Last parsed home response, null until the first parse. onCreateContentView only issues the
     * loading-dialog request while this is null, so a view recreated after a load skips the
     * initial request.
     */
    private HomePageDataVo mHomePageDataVo;

    /**
     * The dialog listener serves the first load and the plain listener serves pull-down refresh;
     * both feed doOnSuccess.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

    /**
     * Grid items, rebuilt by initData; the list always ends with the "更多" entry.
     */
    private List<HomePageItemVo> mItems = new ArrayList<>();
    /**
     * The slide, headline and news lists are reassigned wholesale by doOnSuccess, and every reader
     * goes through these fields, so they see the new lists.
     */
    private List<SlideVo> mSlideList = new ArrayList<>();
    private List<SlideVo> mTopStoryList = new ArrayList<>();
    private List<NewsVo> mNewsList = new ArrayList<>();
    private SlideListVo slideListVo;

    /**
     * Only pull-down does work: it issues the request without a loading dialog, and that
     * listener's success or error path ends the refresh indicator.
     */
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // 下拉刷新
            getData(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // 上拉加载无需处理
        }
    };

    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int position) {
            // position indexes mSlideList, the same list handed to setSlide, so banner positions
            // line up with it.
            SlideVo slideVo = mSlideList.get(position);
            DataTools.handleSlideRedirect(getMainActivity(), slideVo);
        }
    };

    private ViewHomePageHeader.OnTopStoryClickListener mOnTopStoryClickListener = new ViewHomePageHeader.OnTopStoryClickListener() {
        @Override
        public void onTopStoryClick(int position) {
            // Indexes mTopStoryList, the list last passed to setTopStorys, so headline positions
            // match.
            SlideVo headline = mTopStoryList.get(position);
            DataTools.handleSlideRedirect(getMainActivity(), headline);
        }
    };

    private ViewHomePageHeader.OnGirdItemClickListener mOnGirdItemClickListener = new ViewHomePageHeader.OnGirdItemClickListener() {
        @Override
        public void onItemClick(HomePageItemVo itemVo, int position) {
            girdItemSkip(itemVo);
        }
    };

    private ViewHomePageHeader.OnLinearDiyClickListener mOnLinearDiyClickListener = new ViewHomePageHeader.OnLinearDiyClickListener() {
        @Override
        public void onClick() {
            transfer(ActMoreClassify.class);
        }
    };

    private ViewHomePageHeader.OnTvRadioBtnClickListener mOnTvRadioBtnClickListener = new ViewHomePageHeader.OnTvRadioBtnClickListener() {
        @Override
        public void onTvBtnClick() {
            // TV and radio open the same activity and differ only in the value passed with the key
            // "TRAVEL_ITEM": 1 for TV, 0 for radio.
            transfer(TelevisionRadio.class, 1, "TRAVEL_ITEM");
        }

        @Override
        public void onRadioBtnClick() {
            transfer(TelevisionRadio.class, 0, "TRAVEL_ITEM");
        }

        @Override
        public void onLiveBtnClick() {
            transfer(ActLive.class);
        }

        @Override
        public void onQrCodeBtnClick() {
            //摇一摇
            Intent intent = new Intent(getActivity(), ActShakeActivity.class);
            // Starts the shake activity with a plain Intent rather than transfer, so no extras are
            // attached.
            startActivity(intent);
        }
    };


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view, so a tap on the first news row arrives as position 1
            // and reads mNewsList.get(0).
            if (position == 0) {
                //头部
            } else if (position > 0) {
                // Rows whose event is "column_jump" are repacked into a SlideVo carrying only
                // link, link id and title, so the banner redirect handler can route them. Any
                // other row opens the news detail page through a cast of getParentFragment, which
                // requires this fragment to sit inside MainFragment.
                if ("column_jump".equals(mNewsList.get(position - 1).getEvent())) {
                    SlideVo slideVo = new SlideVo();
                    slideVo.setHplink(mNewsList.get(position - 1).getHplink());
                    slideVo.setHplink_id(mNewsList.get(position - 1).getHplink_id());
                    slideVo.setTitle(mNewsList.get(position - 1).getTitle());
                    DataTools.handleSlideRedirect(getMainActivity(), slideVo);
                } else {
                    ((MainFragment) getParentFragment()).toNewsDetailPage(mNewsList.get(position - 1));
                }
            }
        }
    };

    /**
     * Reads mNewsList directly. getItem returns null and getItemId returns 0, so callers must work
     * from the position, as the click listener does.
     */
    private BaseAdapter mNewsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mNewsList.size();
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
        public int getItemViewType(int position) {
            // The view type comes from NewsCellFactory, and the type count is the number of
            // NewsCellType constants. ListView requires every returned type to lie in 0 to count-1
            // so that recycled views match.
            NewsVo news = mNewsList.get(position);
            return NewsCellFactory.getViewType(news);
        }

        @Override
        public int getViewTypeCount() {
            return NewsCellFactory.NewsCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsVo news = mNewsList.get(position);
            // convertView is handed to the factory for reuse; ListView only passes one that was
            // made for the same view type.
            View viewNewsCell = NewsCellFactory.createNewCell(getActivity(), convertView, news);
            return viewNewsCell;
        }
    };

    /**
     * Dispatch is on the item's type, not its display name; a type with no case does nothing.
     * Browser cases use the item name as page title. The three store cases open QuanMaiWangHome
     * with index 0, 1 or 2 under STORETYPE. Special-topic cases pass a theme id string and the
     * title.
     */
    private void girdItemSkip(HomePageItemVo itemVo) {
        String name = itemVo.getType();
        switch (name) {
            case "生活缴费":
                // The URL is the request link with the shared base parameters appended by
                // URL.getUrlWithParams.
                String url = URL.getUrlWithParams(RequestLink.LIFE_PAY, URL.getBaseParams());
                ActInnerBrowser.openUrl(getActivity(), name, url);
                break;
            case "车生活":
                transfer(ActCarLifeHome.class);
                break;
            case "公共自行车":
                ActInnerBrowser.openUrl(getActivity(), name, "https://www.youbike.me/cn/station_map.php?from=groupmessage&isappinstalled=0");
                break;
            case "泉州公交":
                ActInnerBrowser.openUrl(getActivity(), name, "http://wap.bus.qzjtjt.com/index.php/Home/Line/index");
                break;
            case "网上审批":
                ActInnerBrowser.openUrl(getActivity(), name, "http://www.sg.fjqz.gov.cn/apas/portal/mobile/book/index.jsp?apply_from=weixin");
                break;
            case "泉视优选":
                transfer(QuanMaiWangHome.class, 0, QuanMaiWangHome.STORETYPE);
                break;
            case "台货GO":
                transfer(QuanMaiWangHome.class, 1, QuanMaiWangHome.STORETYPE);
                break;
            case "未来体育":
                transfer(QuanMaiWangHome.class, 2, QuanMaiWangHome.STORETYPE);
                break;
            case "预约挂号":
                ActInnerBrowser.openUrl(getActivity(), name, "http://app.quyiyuan.com/quyiyuan/#/hospital_selector");
                break;
            case "亲子乐":
                transfer(ActParentChild.class);
                break;
            case "爱运动":
                transfer(ActLoveExercise.class);
                break;
            case "周边游":
                transfer(ActTravelAround.class);
                break;
            case "滴滴出行":
                ActInnerBrowser.openUrl(getActivity(), name, "http://common.diditaxi.com.cn/general/webEntry?wx=true&biz=3&card_id=YOUR_CARD_ID&encrypt_code=YOUR_ENCRYPT_CODE&openid=YOUR_OPENID&code=YOUR_CODE&state=123");
                break;
            case "买汽车票":
                ActInnerBrowser.openUrl(getActivity(), name, "http://m.ly.com/busn/webapp/bus/index.html?refid=YOUR_REF_ID");
                break;
            case "买火车票":
                // The user id is read from App at tap time and appended as the token parameter, so
                // it reflects the current login.
                ActInnerBrowser.openUrl(getActivity(), name, "http://wx.17u.cn/traincooperators?refid=YOUR_REF_ID&token=" + App.getInstance().getUserId_2());
                break;
            case "查询":
                String url1 = URL.getUrlWithParams(RequestLink.WEB_QUERY, URL.getBaseParams());
                ActInnerBrowser.openUrl(getActivity(), name, url1);
                break;
            case "泉知道":
                transfer(ActQuestionAnswer.class);
                break;
            case "系统应用":
                // The package name comes from the saved item. getLaunchIntentForPackage returns
                // null when the package is not installed or has no launcher entry, hence the null
                // check.
                PackageManager pm = getActivity().getPackageManager();
                Intent it = pm.getLaunchIntentForPackage(itemVo.getPakageName());
                // 应用可能已被卸载
                if (it != null)
                    startActivity(it);
                break;
            case "刺桐检阅":
                // Each special topic differs only in the theme id string and title passed to
                // ActSpecialTopic.
                transfer(ActSpecialTopic.class, "11", "KEY_THEME_ID", "刺桐检阅", "KEY_THEME_TITLE");
                break;
            case "南安频道":
                transfer(ActSpecialTopic.class, "12", "KEY_THEME_ID", "南安频道", "KEY_THEME_TITLE");
                break;
            case "泉州银行":
                transfer(ActSpecialTopic.class, "21", "KEY_THEME_ID", "泉州银行", "KEY_THEME_TITLE");
                break;
            case "台商区频道":
                transfer(ActSpecialTopic.class, "13", "KEY_THEME_ID", "台商区频道", "KEY_THEME_TITLE");
                break;
            case "司法在线":
                transfer(ActSpecialTopic.class, "14", "KEY_THEME_ID", "司法在线", "KEY_THEME_TITLE");
                break;
            case "鲤城频道":
                transfer(ActSpecialTopic.class, "15", "KEY_THEME_ID", "鲤城频道", "KEY_THEME_TITLE");
                break;
            case "泉港频道":
                transfer(ActSpecialTopic.class, "16", "KEY_THEME_ID", "泉港频道", "KEY_THEME_TITLE");
                break;
            case "学生街":
                transfer(ActSpecialTopic.class, "4", "KEY_THEME_ID", "学生街", "KEY_THEME_TITLE");
                break;
            case "二次元动漫":
                transfer(ActSpecialTopic.class, "9", "KEY_THEME_ID", "二次元动漫", "KEY_THEME_TITLE");
                break;
            case "泉州美食":
                transfer(QuanzhouFood.class);
                break;
            case "摄影赛":
                transfer(ActSpecialTopic.class, "2", "KEY_THEME_ID", "摄影赛", "KEY_THEME_TITLE");
                break;
            case "昆仑决":
                transfer(ActSpecialTopic.class, "1", "KEY_THEME_ID", "昆仑决", "KEY_THEME_TITLE");
                break;
            case "篮球吧":
                transfer(ActSpecialTopic.class, "5", "KEY_THEME_ID", "篮球吧", "KEY_THEME_TITLE");
                break;
            case "找车位":
                ActInnerBrowser.openUrl(getActivity(), name, "http://quanzhoujiaojin.flzhan.com/index.html");
                break;
            case "更多":

                // Same destination as the header's custom-item button.
                transfer(ActMoreClassify.class);
                break;
            default:
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Injection must come first, since every later step reads the annotated views.
        x.view().inject(this, view);
        // One registration per view creation, matched by the single unregister in onDestroyView.
        registerReceiver();
        // initData must run before initView, which hands mItems to the header. initResultListener
        // must run before getData, which picks one of those listeners.
        initData();
        initResultListener();

        if (mHomePageDataVo == null) {
            // doOnSuccess uses mViewHomePageHeader, which initView below creates.
            getData(true);
        }

        initView();
        initListener();

        // When the fragment is rebuilt with slides kept from an earlier response, they are put
        // back into the new header without refetching.
        if (mSlideList != null && mSlideList.size() > 0)
            mViewHomePageHeader.setSlide(mSlideList);

        // The user-info request is only made when a user is logged in.
        if(App.getInstance().getUserInfoVo()!=null)
            getUserData();

        return view;
    }

    private void initResultListener() {
        // The first-load listener lets the superclass handle the response first, then parses it.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(getActivity(), getString(R.string.loading)) {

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

        // On error this listener closes both refresh states, so the pull indicator does not stay
        // active after a failed refresh.
        mResultListener = new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Clears mItems first so repeated calls, such as from the receiver, do not duplicate cells. It
     * then builds the list from the saved order or from defaults, saves that order back, and
     * appends "更多".
     */
    private void initData() {
        mItems.clear();
        // 从本地sp中获取当前保存的数据列表
        ChangeAppVo vo = GsonUtil.deser(PreferenceUtil.getString(ActMoreClassify.SEQUENCE_NAME,
                ActMoreClassify.SEQUENCE_KEY), ChangeAppVo.class);

        if (vo != null && vo.getVos() != null && vo.getVos().size() > 0) {
            List<ApplicationVo> tempList = new ArrayList<>();
            tempList.addAll(vo.getVos());
            // Loops over a copy while writing into vo.getVos(); both lists have the same order, so
            // indexOf on the copy gives the right slot. A saved "泉州打的" entry is renamed to "泉州公交"
            // and saved at once, and the HomePageItemVo built next already carries the new values.
            for (ApplicationVo appVo : tempList) {
                if ("泉州打的".equals(appVo.getType())) {
                    int index = tempList.indexOf(appVo);
                    appVo.setType("泉州公交");
                    appVo.setName("泉州公交");
                    vo.getVos().set(index, appVo);
                    PreferenceUtil.savaString(ActMoreClassify.SEQUENCE_NAME, GsonUtil.ser(vo), ActMoreClassify.SEQUENCE_KEY);
                }
                HomePageItemVo item = new HomePageItemVo();
                item.setName(appVo.getName());
                item.setType(appVo.getType());
                item.setPakageName(appVo.getPackageName());
                item.setDrawable(DataTools.getItemDrawable(getActivity(), appVo.getType(), appVo.getPackageName()));
                mItems.add(item);
            }
        } else {
            // With no saved order, the resource array supplies defaults capped at 14. Twenty
            // entries, for example, become the first 14, plus "更多" makes 15 cells. Default items
            // have no package name.
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.home_page_items));

            // 如果超过14个,只展示前面14个和更多
            if (list.size() > 14) {
                list = list.subList(0, 14);
            }
            for (String itemName : list) {
                HomePageItemVo item = new HomePageItemVo();
                item.setName(itemName);
                item.setType(itemName);
                item.setDrawable(DataTools.getItemDrawable(getActivity(), itemName, ""));
                mItems.add(item);
            }
        }

        // Saved before "更多" is appended, so the stored order never includes it. On first run this
        // seeds preferences with the defaults, and later runs take the saved-order branch.
        ChangeAppVo changeAppVo = new ChangeAppVo();
        List<ApplicationVo> vos = new ArrayList<>();
        for (HomePageItemVo itemVo : mItems) {
            ApplicationVo newAppVo = new ApplicationVo();
            newAppVo.setType(itemVo.getType());
            newAppVo.setName(itemVo.getName());
            newAppVo.setPackageName(itemVo.getPakageName());
            vos.add(newAppVo);
        }
        changeAppVo.setVos(vos);
        PreferenceUtil.savaString(ActMoreClassify.SEQUENCE_NAME, GsonUtil.ser(changeAppVo), ActMoreClassify.SEQUENCE_KEY);
        HomePageItemVo item = new HomePageItemVo();
        item.setName("更多");
        item.setType("更多");
        item.setDrawable(DataTools.getItemDrawable(getActivity(), "更多", ""));
        mItems.add(item);

    }

    private void initView() {
        mViewHomePageHeader = new ViewHomePageHeader(getActivity());
        mViewHomePageHeader.setTopStorys(mTopStoryList);
        // Advert info is only set once a response exists; doOnSuccess sets it later otherwise.
        if(mHomePageDataVo!=null)
        mViewHomePageHeader.setAdvertInfo(mHomePageDataVo.getAdvert_info());
        mViewHomePageHeader.setItems(mItems);
        // Both views are looked up inside the refreshable view rather than the fragment layout;
        // the no-data hint starts hidden.
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        hintText = (TextView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // The 0.5dp divider height is converted to pixels for the current density.
        mListView.setDividerHeight(DataTools.dip2px(getActivity(), 0.5f));
        // The header is added before setAdapter; older Android versions do not allow adding a
        // header after the adapter is set.
        mListView.addHeaderView(mViewHomePageHeader);
        mListView.setAdapter(mNewsAdapter);
        hintText.setVisibility(View.GONE);
    }

    private void initListener() {
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the account page, others to login; nothing happens unless
                // the parent is a MainFragment.
                Fragment fragment = getParentFragment();
                if (App.getInstance().getUserInfoVo() != null) {
                    if (fragment != null && fragment instanceof MainFragment)
                        ((MainFragment) fragment).toAccountPage();
                } else {
                    if (fragment != null && fragment instanceof MainFragment)
                        ((MainFragment) fragment).toLoginPage();
                }
            }
        });
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataTools.Share(getActivity(), "无线泉州", "无线泉州——泉州城市生活服务平台", URL.getUrlWithParams(RequestLink.SHARE_INFO, URL.getBaseParams()));
            }
        });
        // 设置广告轮播点击监听器
        mViewHomePageHeader.setOnSlideClickListener(mOnSlideClickListener);
        // 设置九宫格条目点击监听器
        mViewHomePageHeader.setOnGirdItemClickListener(mOnGirdItemClickListener);
        // 设置电视台电台按钮点击事件
        mViewHomePageHeader.setOnTvRadioBtnClickListener(mOnTvRadioBtnClickListener);
        // 设置自定义条目点击事件
        mViewHomePageHeader.setOnLinearDiyClickListener(mOnLinearDiyClickListener);
    }

    /**
     * 获取首页数据
     */
    private void getData(boolean showLoading) {
        // showLoading true picks the dialog listener used on first load; false picks the silent
        // listener used by pull-down.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.GET_HOME_PAGE_DATA, URL.getHomePageData()), showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * 获取数据成功后将数据显示在ui上
     *
     * @param response
     */
    private void doOnSuccess(String response) {

        // The null branch and the nonzero error_code branch (toast the server message) both just
        // end the refresh. A zero code replaces all lists and ends the refresh too, including
        // after the first load.
        mHomePageDataVo = GsonUtil.deser(response, HomePageDataVo.class);

        LogUtil.i(TAG, "mHomePageDataVo >>> " + mHomePageDataVo);

        if (mHomePageDataVo == null) {
            mPullToRefreshListView.onPullDownRefreshComplete();
            return;
        }

        if (mHomePageDataVo != null && mHomePageDataVo.getError_code() != 0) {
            UIUtil.doToast(mHomePageDataVo.getError_msg());
            mPullToRefreshListView.onPullDownRefreshComplete();
            return;
        } else {
            // Reassigning mNewsList is enough for the adapter, which reads the field on each call,
            // once notifyDataSetChanged runs.
            mSlideList = mHomePageDataVo.getSlide_list();
            mViewHomePageHeader.setSlide(mSlideList);
            mTopStoryList = mHomePageDataVo.getHeadline_list();
            mViewHomePageHeader.setTopStorys(mTopStoryList);
            mViewHomePageHeader.setAdvertInfo(mHomePageDataVo.getAdvert_info());
            mNewsList = mHomePageDataVo.getNews_list();
            mNewsAdapter.notifyDataSetChanged();
            mPullToRefreshListView.onPullDownRefreshComplete();
        }
    }

    /**
     * Rebuilds mItems from preferences and rebinds them to the header, so changes saved elsewhere
     * appear without recreating the fragment.
     */
    private BroadcastReceiver ChangeItemDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播后刷新九宫格条目
            initData();
            mViewHomePageHeader.setItems(mItems);
        }
    };

    public void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(CHANGE_DATA_TAG);
        getActivity().registerReceiver(ChangeItemDataReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateContentView; both go through the same activity.
        getActivity().unregisterReceiver(ChangeItemDataReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a SCAN result with RESULT_OK and a non-null Intent.
        if (requestCode == SCAN) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    String codedContent = data.getStringExtra("codedContent");
                    UIUtil.doToast(codedContent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");

        //开启轮播展示
        mViewHomePageHeader.RollingViewresume();
        // Each resume refetches user info when logged in; when logged out it resets the avatar to
        // the default image.
        if (App.getInstance().getUserInfoVo() != null)
            getUserData();
        else
            mProfileBtn.setImageResource(R.mipmap.user_head_portrait);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        //停止轮播展示
        mViewHomePageHeader.RollingViewpause();

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("onHiddenChanged", "onHiddenChanged");
        // Uses the cached user info from App without a network request. The circle option shows
        // the default portrait while the image loads.
        if (App.getInstance().getUserInfoVo() != null)
            ImageLoader.getInstance().displayImage(App.getInstance().getUserInfoVo().getHead_path(), mProfileBtn, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
        else
            mProfileBtn.setImageResource(R.mipmap.user_head_portrait);

    }

    //请求用户信息
    private void getUserData() {
        // Unlike the home data, this response's error_code is a string compared with "200".
        VolleyUtils.requestService(RequestLink.GET_USER_INFO_NEW, URL.getUserinfo(), new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                LogUtil.e(TAG, response);
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);

                if (returnVo == null) {
                    UIUtil.doToast("获取用户信息失败");
                } else if (returnVo.getError_code().equals("200")) {
                    ImageLoader.getInstance().displayImage(returnVo.getUser_info().getHead_path(), mProfileBtn, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
                    // Any newmsg value other than "1" hides the tip.
                    if (returnVo.getNewmsg().equals("1"))
                        mTip.setVisibility(View.VISIBLE);
                    else
                        mTip.setVisibility(View.GONE);
                    // Stores the fresh user info in App, so later login checks and onHiddenChanged
                    // use it.
                    App.getInstance().setUserInfoVo(returnVo.getUser_info());
                } else {
                    UIUtil.doToast(returnVo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Holds the parsed user-info response. error_code and newmsg are strings compared against
     * "200" and "1"; version is not read in this file.
     */
    class ReturnVo {

        private String error_code;
        private String error_msg;
        private UserInfoVo user_info;
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNewmsg() {
            return newmsg;
        }

        public void setNewmsg(String newmsg) {
            this.newmsg = newmsg;
        }

        private String newmsg;

        public UserInfoVo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoVo user_info) {
            this.user_info = user_info;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

    }

}
