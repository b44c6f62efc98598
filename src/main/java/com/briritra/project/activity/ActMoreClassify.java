/*
 * Lets the user rearrange home page entries across two drag grids: the upper grid shows the user's
 * chosen entries and the lower grid shows the remaining ones, and dropping a lower item onto an
 * upper one swaps them. setData reads the saved order from preferences, or falls back to a
 * resource array, and initData shows it. savaData writes the order back on back navigation and
 * broadcasts HomeFragment's action. userChannelList holds every chosen entry, but only those from
 * index 6 on appear in the editable grid, so grid positions are offset by 6. Tapping an entry
 * opens its screen, web page or installed app through girdItemSkip, and a swap plays a short
 * animation of a bitmap copy that blocks taps until it ends.
 */
package com.briritra.project.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.CarLife.ActCarLifeHome;
import com.briritra.project.activity.LoveExercise.ActLoveExercise;
import com.briritra.project.activity.ParentChild.ActParentChild;
import com.briritra.project.activity.PlayBall.ActPlayBallHome;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.activity.QuestionAnswer.ActQuestionAnswer;
import com.briritra.project.activity.TravelAround.ActTravelAround;
import com.briritra.project.activity.quanzhouFood.QuanzhouFood;
import com.briritra.project.activity.specialTopic.ActSpecialTopic;
import com.briritra.project.adapter.AppGridAdapter;
import com.briritra.project.adapter.DragAdapter;
import com.briritra.project.entity.ApplicationVo;
import com.briritra.project.entity.ChangeAppVo;
import com.briritra.project.entity.HomePageItemVo;
import com.briritra.project.fragment.home.HomeFragment;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.DragGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActMoreClassify extends ActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * userGridView shows userChannelList from index 6 on, and otherGridView shows
     * otherChannelList, whose last element is always a blank item.
     */
    private DragGrid userGridView;
    private DragGrid otherGridView;
    DragAdapter userAdapter;
    DragAdapter otherAdapter;
    /**
     * Both keys are passed to PreferenceUtil when setData reads and when savaData writes, so
     * changing either one loses the saved order.
     */
    public static String SEQUENCE_NAME = "SEQUENCE_NAME";
    public static String SEQUENCE_KEY = "SEQUENCE_KEY";
    AppGridAdapter adapter;
    Dialog dialog;
    boolean isChange;
    /**
     * Launcher activities found by loadApps; showMore's dialog looks up the tapped app by click
     * position in this list.
     */
    private List<ResolveInfo> mApps;
    ArrayList<HomePageItemVo> otherChannelList = new ArrayList<HomePageItemVo>();
    /**
     * The full ordered selection as persisted; the first six entries are saved and restored but
     * never shown in the editable grid.
     */
    ArrayList<HomePageItemVo> userChannelList = new ArrayList<HomePageItemVo>();
    ArrayList<HomePageItemVo> homePageItemVos = new ArrayList<HomePageItemVo>();
    /**
     * True from the start to the end of a swap animation.
     */
    boolean isMove = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_classify;
    }

    @Override
    protected void initUI() {
        // Views must be looked up before initData sets adapters and listeners on them.
        super.initUI();
        initView();
        initData();
        loadApps();
    }

    private void initData() {
        setData();
        // Collects the same entries the user grid shows, from index 6 onward.
        for (int i = 6; i < userChannelList.size(); i++) {
            homePageItemVos.add(userChannelList.get(i));

        }
        // subList(6, size) needs at least six items; with fewer, the start index exceeds the end
        // and the call throws. With the 14 defaults, the grid shows indexes 6 to 13, eight cells.
        userAdapter = new DragAdapter(this, userChannelList.subList(6, userChannelList.size()));
        userGridView.setAdapter(userAdapter);
        otherAdapter = new DragAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        // The count includes the trailing blank item; a 20-name resource array with 14 defaults
        // leaves six names plus the blank, so index 6 is passed.
        otherGridView.setFixationIndex(otherAdapter.getCount() - 1);
        //设置GRidView item单击监听
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
        // The lower grid cannot reorder its own items; only drops onto the upper grid, handled
        // below, change anything.
        otherGridView.setCanExchangeItem(false);
        otherGridView.setupListener(new DragGrid.UpListener() {
            @Override
            public void getXY(int x, int y, int startPosition) {
                // Converts the drop point from the lower grid's coordinates to the upper grid's.
                // Example: tops of 800 and 200 give 600, so a drop at y 50 is tested at y 650.
                int skewing = otherGridView.getTop() - userGridView.getTop();
                int pos = userGridView.getTempPostion(x, y + skewing);
                // -1 means the drop landed on no user cell, and nothing changes.
                if (pos != -1) {
                    HomePageItemVo user = userChannelList.subList(6, userChannelList.size()).get(pos);
                    HomePageItemVo other = otherChannelList.get(startPosition);
                    // The dragged item takes the user cell, and the displaced user item takes the
                    // dragged item's old slot at startPosition.
                    userAdapter.replace(pos, other);
                    otherAdapter.replace(startPosition, user);
                    moveItemAnim(pos, startPosition);
                }
            }
        });
        // Setting a listener again replaces the activity registered above, so taps in the user
        // grid land here; adding 6 maps the grid position back to userChannelList.
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                girdItemSkip(userChannelList.get(i + 6));
            }
        });
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The trailing blank item opens nothing.
                if (i != otherAdapter.getCount() - 1) {
                    girdItemSkip(otherChannelList.get(i));
                }
            }
        });
    }

    /**
     * Dispatches on the item's type rather than its name, so a saved system app, whose name is its
     * label, still matches its type case. A type with no case does nothing.
     */
    private void girdItemSkip(HomePageItemVo itemVo) {
        String name = itemVo.getType();
        switch (name) {
            case "亲子乐":
                transfer(ActParentChild.class);
                break;
            case "周边游":
                transfer(ActTravelAround.class);
                break;
            case "爱运动":
                transfer(ActLoveExercise.class);
                break;
            case "篮球吧":
                transfer(ActPlayBallHome.class);
                break;
            case "泉州美食":
                transfer(QuanzhouFood.class);
                break;
            case "车生活":
                transfer(ActCarLifeHome.class);
                break;
            case "泉知道":
                transfer(ActQuestionAnswer.class);
                break;
            case "泉视优选":
                // The three store entries open the same screen and differ only by the index passed
                // with the STORETYPE key.
                transfer(QuanMaiWangHome.class, 0, QuanMaiWangHome.STORETYPE);
                break;
            case "台货GO":
                transfer(QuanMaiWangHome.class, 1, QuanMaiWangHome.STORETYPE);
                break;
            case "泉州公交":
                // Web entries open the in-app browser, using the entry's type as the page title.
                ActInnerBrowser.openUrl(this, name, "http://wap.bus.qzjtjt.com/index.php/Home/Line/index");
                break;
            case "网上审批":
                ActInnerBrowser.openUrl(this, name, "http://www.sg.fjqz.gov.cn/apas/portal/mobile/book/index.jsp?apply_from=weixin");
                break;
            case "预约挂号":
                ActInnerBrowser.openUrl(this, name, "http://app.quyiyuan.com/quyiyuan/#/hospital_selector");
                break;
            case "未来体育":
                transfer(QuanMaiWangHome.class, 2, QuanMaiWangHome.STORETYPE);
                break;
            case "公共自行车":
                ActInnerBrowser.openUrl(this, name, "https://www.youbike.me/cn/station_map.php?from=groupmessage&isappinstalled=0");
                break;
            case "查询":
                // These two pages build their address from a request link plus the shared base
                // parameters.
                String url = URL.getUrlWithParams(RequestLink.WEB_QUERY, URL.getBaseParams());
                ActInnerBrowser.openUrl(this, name, url);
                break;
            case "生活缴费":
                ActInnerBrowser.openUrl(this, name, URL.getUrlWithParams(RequestLink.LIFE_PAY, URL.getBaseParams()));
                break;
            case "找车位":
                ActInnerBrowser.openUrl(this, name, "http://quanzhoujiaojin.flzhan.com/index.html");
                break;
            case "泉州银行":
                // Special topic entries pass a theme id and a title, each followed by the key name
                // it is sent under.
                transfer(ActSpecialTopic.class, "21", "KEY_THEME_ID", "泉州银行", "KEY_THEME_TITLE");
                break;
            case "鲤城频道":
                transfer(ActSpecialTopic.class, "15", "KEY_THEME_ID", "鲤城频道", "KEY_THEME_TITLE");
                break;
            case "刺桐检阅":
                transfer(ActSpecialTopic.class, "11", "KEY_THEME_ID", "刺桐检阅", "KEY_THEME_TITLE");
                break;
            case "南安频道":
                transfer(ActSpecialTopic.class, "12", "KEY_THEME_ID", "南安频道", "KEY_THEME_TITLE");
                break;
            case "台商区频道":
                transfer(ActSpecialTopic.class, "13", "KEY_THEME_ID", "台商区频道", "KEY_THEME_TITLE");
                break;
            case "司法在线":
                transfer(ActSpecialTopic.class, "14", "KEY_THEME_ID", "司法在线", "KEY_THEME_TITLE");
                break;
            case "泉港频道":
                transfer(ActSpecialTopic.class, "16", "KEY_THEME_ID", "泉港频道", "KEY_THEME_TITLE");
                break;
            case "昆仑决":
                transfer(ActSpecialTopic.class, "1", "KEY_THEME_ID", "昆仑决", "KEY_THEME_TITLE");
                break;
            case "买火车票":
                // The current user id from App is appended to the page address.
                ActInnerBrowser.openUrl(this, name, "http://wx.17u.cn/traincooperators?refid=REFID_PLACEHOLDER&token=" + App.getInstance().getUserId_2());
                break;
            case "买汽车票":
                ActInnerBrowser.openUrl(this, name, "http://m.ly.com/busn/webapp/bus/index.html?refid=REFID_PLACEHOLDER");
                break;
            case "摄影赛":
                transfer(ActSpecialTopic.class, "2", "KEY_THEME_ID", "摄影赛", "KEY_THEME_TITLE");
                break;
            case "学生街":
                transfer(ActSpecialTopic.class, "4", "KEY_THEME_ID", "学生街", "KEY_THEME_TITLE");
                break;
            case "二次元动漫":
                transfer(ActSpecialTopic.class, "9", "KEY_THEME_ID", "二次元动漫", "KEY_THEME_TITLE");
                break;
            case "滴滴出行":
                ActInnerBrowser.openUrl(this, name, "http://common.diditaxi.com.cn/general/webEntry?wx=true&biz=3&card_id=CARD_ID_PLACEHOLDER&encrypt_code=ENCRYPT_CODE_PLACEHOLDER&openid=OPENID_PLACEHOLDER&code=CODE_PLACEHOLDER&state=123");
                break;
            case "系统应用":
                PackageManager mm = getPackageManager();
                // The launch intent is null when the package is gone or has no launcher activity,
                // and then nothing opens.
                Intent openApp = mm.getLaunchIntentForPackage(itemVo.getPakageName());
                if (openApp != null) {
                    startActivity(openApp);
                }
                break;
            case "更多":
                // Opens another instance of this screen on top of the current one.
                transfer(ActMoreClassify.class);
                break;
        }
    }

    private void setData() {
        // The resource array is the full catalogue of built-in names; it drives both the default
        // order and the other list.
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.home_page_items));
        userChannelList = new ArrayList<HomePageItemVo>();
        userChannelList.clear();
        // Any failure to find or parse a saved order, or an empty one, falls through to the
        // defaults below.
        ChangeAppVo vo = GsonUtil.deser(PreferenceUtil.getString(SEQUENCE_NAME, SEQUENCE_KEY), ChangeAppVo.class);
        if(vo!=null&&vo.getVos()!=null&&vo.getVos().size()>0){
            for (ApplicationVo appVo : vo.getVos()) {
                HomePageItemVo item = new HomePageItemVo();
                item.setName(appVo.getName());
                item.setType(appVo.getType());
                item.setPakageName(appVo.getPackageName());
                // Drawables are not persisted, so each is rebuilt from type and package name on
                // every load.
                item.setDrawable(DataTools.getItemDrawable(this, appVo.getType(), appVo.getPackageName()));
                userChannelList.add(item);
            }
        }else {
            // With nothing saved, the first 14 resource items form the default order. The full
            // list is kept, so the loop below offers the remaining items in the other list.
            List<String> defaults = list;
            if(list.size()>14){
                defaults = list.subList(0,14);
            }
            for (String str : defaults) {
                HomePageItemVo item = new HomePageItemVo();
                item.setName(str);
                item.setType(str);
                item.setDrawable(DataTools.getItemDrawable(this, str,""));
                userChannelList.add(item);
            }
        }
        otherChannelList = new ArrayList<HomePageItemVo>();
        // An entry is offered in the lower grid only if no user item has the same name. A name
        // repeated in the array and not chosen appears once per occurrence.
        for (String str : list) {
            boolean own = false;
            for (HomePageItemVo itemVo : userChannelList) {
                if (str.equals(itemVo.getName())) {
                    own = true;
                    break;
                }
            }
            if (own) {
                continue;
            }
            HomePageItemVo item = new HomePageItemVo();
            item.setName(str);
            item.setType(str);
            item.setDrawable(DataTools.getItemDrawable(this, str,""));
            otherChannelList.add(item);
        }
        // The blank item is appended last on every load; initData fixes its index and the click
        // handler ignores it.
        HomePageItemVo item = new HomePageItemVo();
        otherChannelList.add(item);
    }

    private void initView() {
        setTitle("无线泉州");
        userGridView = (DragGrid) findViewById(R.id.usergridView);
        otherGridView = (DragGrid) findViewById(R.id.othergridView);
        // Only the upper grid allows its items to be exchanged by dragging.
        userGridView.setCanExchangeItem(true);
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before finishing, so the toolbar back button keeps the new order just as
                // the back key does.
                savaData();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 saves once per press, even if the key is held; the superclass still
        // handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            savaData();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void savaData() {
        // Every entry in userChannelList is written, including the six hidden ones, with type,
        // name and package but no drawable.
        ChangeAppVo changeAppVo = new ChangeAppVo();
        List<ApplicationVo> vos = new ArrayList<ApplicationVo>();
        for (HomePageItemVo itemVo : userChannelList) {
            ApplicationVo vo = new ApplicationVo();
            vo.setType(itemVo.getType());
            vo.setName(itemVo.getName());
            vo.setPackageName(itemVo.getPakageName());
            vos.add(vo);
        }
        changeAppVo.setVos(vos);
        PreferenceUtil.savaString(SEQUENCE_NAME, GsonUtil.ser(changeAppVo), SEQUENCE_KEY);
        // Broadcasts only after the preference is written, so a receiver reading it sees the new
        // order.
        Intent mIntent = new Intent(HomeFragment.CHANGE_DATA_TAG);
        sendBroadcast(mIntent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void moveItemAnim(final int userPos, final int otherPos) {
        // getChildAt indexes the children currently laid out, so userPos matches an adapter
        // position only while the first item is on screen.
        View view = userGridView.getChildAt(userPos);
        final ImageView moveImageView = getView(view);
        if (moveImageView != null) {
            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            // The animation starts from the window location of the cell's text label.
            newTextView.getLocationInWindow(startLocation);
            final HomePageItemVo channel = userAdapter.getItem(userPos);// 获取点击的频道内容

            // The lower grid's items stay hidden until the animation ends or the delayed step
            // below fails.
            otherAdapter.setVisible(false);
            // Waiting 50 ms lets the swapped grids lay out before the end position is read. Any
            // exception, such as no child at otherPos, skips the animation and shows the other grid again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        // 获取终点的坐标
                        otherGridView.getItemAtPosition(3);
                        // The end point is the window location of the lower grid cell that
                        // received the swapped item.
                        otherGridView.getChildAt(otherPos).getLocationInWindow(endLocation);
                        MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                    } catch (Exception e) {
                        otherAdapter.setVisible(true);
                        otherAdapter.notifyDataSetChanged();
                    }
                }
            }, 50L);
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final HomePageItemVo moveChannel,
                          final GridView clickGridView) {
        // The copy's location is used as its margins in the overlay layer.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        // The listener is set after startAnimation, but the animation only begins on the next
        // frame, so onAnimationStart still fires and sets isMove.
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The moving copy is removed, and then the LinearLayout layer is detached from
                // the decor view.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                }
                // Clearing the flag lets taps through again.
                isMove = false;
            }
        });
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // The decor view is the window's root, so the full-size layer (-1 is MATCH_PARENT) covers
        // the whole window.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获得要移动的VIEW,并放入对应的容器中
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // The view must have no parent yet; the ImageView from getView is new. Margins place it,
        // wrap-sized (-2 is WRAP_CONTENT), at the given window location.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动VIEW
     */
    private ImageView getView(View view) {
        // Destroying the old cache first makes the snapshot reflect the cell's current content,
        // and the bitmap is built before the cache is disabled and dropped.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    private void loadApps() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches every activity that appears in a launcher.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mApps = getPackageManager().queryIntentActivities(mainIntent, 0);
    }

    private void showMore() {
        // The dialog and adapter are built only on the first call; later calls show the same
        // dialog again.
        if (adapter == null && dialog == null) {
            adapter = new AppGridAdapter(this, mApps);
            new AlertDialog.Builder(this);
            dialog = new Dialog(this);
            // The no-title feature must be requested before content is set, so it comes before
            // show and setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            dialog.setContentView(R.layout.dialog_system_app);
            GridView gridView = (GridView) dialog.findViewById(R.id.app_gridview);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The picked app becomes an item of type 系统应用, which girdItemSkip launches by
                    // package name.
                    ResolveInfo info = mApps.get(i);
                    HomePageItemVo itemVo = new HomePageItemVo();
                    itemVo.setType("系统应用");
                    itemVo.setName(info.activityInfo.loadLabel(getPackageManager()).toString());
                    itemVo.setDrawable(info.activityInfo.loadIcon(getPackageManager()));
                    String packageName = info.activityInfo.packageName.toString();
                    itemVo.setPakageName(packageName);
                    // Inserting at the front keeps the blank item last, and the fixed index is
                    // moved to the new last position.
                    otherChannelList.add(0, itemVo);
                    otherAdapter.notifyDataSetChanged();
                    otherGridView.setFixationIndex(otherChannelList.size() - 1);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.show();
        }

    }
}
