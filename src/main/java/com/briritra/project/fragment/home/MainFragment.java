/*
 * Hosts five tab bars and swaps a child fragment into one content container to match the tapped
 * tab. onCreateContentView injects the tab views, builds the five child fragments once, selects
 * the home tab and wires one shared click listener to every tab. selectTab restyles the previous
 * tab through cancelCurrrentSelectTab, highlights the new one and replaces the container's
 * fragment. mCurrentSelectTab and mCurrentFragment record which pair is showing. Child fragments
 * call back through the public to*Page methods to switch tabs or to open the account, login and
 * news detail screens.
 */
package com.briritra.project.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.PersonalCenter.UserCenter;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.fragment.BaseFragment;
import com.briritra.project.fragment.activity.ActivityFragment;
import com.briritra.project.fragment.brockNews.NewBrockNewsFragment;
import com.briritra.project.fragment.news.NewsFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainFragment extends BaseFragment {


    /**
     * Each tab layout must hold an ImageView as child 0 and a TextView as child 1, because the
     * selection code casts those children directly.
     */
    @ViewInject(R.id.MainFragment_mHomeTab)
    private LinearLayout mHomeTab;      //首页
    @ViewInject(R.id.MainFragment_mHotTab)
    private LinearLayout mHotTab;//今热点
    @ViewInject(R.id.MainFragment_mNewsTab)
    private LinearLayout mNewsTab;//新闻
    @ViewInject(R.id.MainFragment_mActivityTab)
    private LinearLayout mActivityTab;//活动
    @ViewInject(R.id.MainFragment_mBrockNewsTab)
    private LinearLayout mBrockNewsTab;//百科新闻

    /**
     * Null until the first selectTab call, and compared by reference to decide whether a tap
     * changes anything.
     */
    private LinearLayout mCurrentSelectTab;//当前选择的TAB

    FragmentManager mFragmentManager;

    private HomeFragment mHomeFragment;
    /**
     * The hot and news tabs share the NewsFragment class and differ only by the type argument
     * passed to newInstance in init.
     */
    private NewsFragment mHotFragment;
    private NewsFragment mNewsFragment;
    private ActivityFragment mActivityFragment;
    private NewBrockNewsFragment mBrockNewsFragment;

    private BaseFragment mCurrentFragment;

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_main, null);
        // Injection has to run before init and initView, because selectTab reads the injected tab
        // fields and the fragments created in init; without it those fields would still be null.
        x.view().inject(this, view);
        init();
        initView();
        initListener();
        return view;
    }

    private void init() {
        // Child fragments go through this fragment's own child manager, so they are nested inside
        // it, and getParentFragment in them returns this instance.
        mFragmentManager = getChildFragmentManager();

        // These instances are created once per view creation and reused by every later selectTab,
        // so a tab's fragment object and its fields survive switching away and back.
        mHomeFragment = new HomeFragment();
        mHotFragment = NewsFragment.newInstance("hot");
        mNewsFragment = NewsFragment.newInstance("quan");
        mActivityFragment = new ActivityFragment();
        mBrockNewsFragment = new NewBrockNewsFragment();
    }

    private void initView() {
        selectTab(mHomeTab);
    }

    private void initListener() {
        mHomeTab.setOnClickListener(mOnClickListener);
        mHotTab.setOnClickListener(mOnClickListener);
        mNewsTab.setOnClickListener(mOnClickListener);
        mActivityTab.setOnClickListener(mOnClickListener);
        mBrockNewsTab.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectTab((LinearLayout) view);
        }
    };

    private void selectTab(LinearLayout tabView) {
        // Tapping the tab that is already shown is ignored, so no restyle and no new transaction
        // happen.
        if (tabView != mCurrentSelectTab) {
            cancelCurrrentSelectTab();

            ImageView iamge = (ImageView) tabView.getChildAt(0);
            TextView title = (TextView) tabView.getChildAt(1);

            int imageRsc = 0;

            if (tabView == mHomeTab) {
                imageRsc = R.mipmap.home_selected;
                mCurrentFragment = mHomeFragment;
            } else if (tabView == mHotTab) {
                imageRsc = R.mipmap.hot_selected;
                mCurrentFragment = mHotFragment;
            } else if (tabView == mNewsTab) {
                imageRsc = R.mipmap.news_selected;
                mCurrentFragment = mNewsFragment;
            } else if (tabView == mActivityTab) {
                imageRsc = R.mipmap.activity_selected;
                mCurrentFragment = mActivityFragment;
            } else if (tabView == mBrockNewsTab) {
                imageRsc = R.mipmap.brock_news_selected;
                mCurrentFragment = mBrockNewsFragment;
            }


            iamge.setImageResource(imageRsc);
            title.setTextColor(getResources().getColor(R.color.home_tab_selected));

            // replace removes whichever fragment the container held and adds the chosen one.
            // commitAllowingStateLoss lets the switch go through even after the host's state has
            // been saved, but such a change is not restored with that state.
            mFragmentManager.beginTransaction().replace(R.id.HomeFragment_mContent, mCurrentFragment).commitAllowingStateLoss();

            mCurrentSelectTab = tabView;
        }
    }

    /**
     * Restores the general icon and text color of the previously selected tab; on the very first
     * selection no tab is recorded yet, so nothing changes.
     */
    private void cancelCurrrentSelectTab() {
        if (mCurrentSelectTab != null) {
            ImageView iamge = (ImageView) mCurrentSelectTab.getChildAt(0);
            TextView title = (TextView) mCurrentSelectTab.getChildAt(1);

            int imageRsc = 0;

            if (mCurrentSelectTab == mHomeTab) {
                imageRsc = R.mipmap.home_general;
            } else if (mCurrentSelectTab == mHotTab) {
                imageRsc = R.mipmap.hot_general;
            } else if (mCurrentSelectTab == mNewsTab) {
                imageRsc = R.mipmap.news_general;
            } else if (mCurrentSelectTab == mActivityTab) {
                imageRsc = R.mipmap.activity_general;
            } else if (mCurrentSelectTab == mBrockNewsTab) {
                imageRsc = R.mipmap.brock_news_general;
            }

            iamge.setImageResource(imageRsc);
            title.setTextColor(getResources().getColor(R.color.home_tab_general));
        }
    }

    //跳转到账户页面
    public void toAccountPage() {
        // Reached from NewsFragment's profile button when the App holds user info.
        transfer(UserCenter.class);
    }

    //跳转到新闻详情
    public void toNewsDetailPage(NewsVo newsVo) {
        // Used by NewsFragment for rows whose event is not a column jump; the host activity is
        // passed in.
        NewsDetailActivity.open(getActivity(), newsVo);
    }

    //跳转到登录页面
    public void toLoginPage() {
        transfer(ActLogin.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //页面跳转到首页
    public void toHomePage(){
        // Each public switch goes through selectTab, so asking for the tab already shown does
        // nothing.
        selectTab(mHomeTab);
    }
    //页面跳转到今热点
    public void toHotPage(){
        selectTab(mHotTab);
    }
    //页面跳转到新闻汇
    public void toNewsPage(){
        selectTab(mNewsTab);
    }
    //页面跳转到活动
    public void toActivityPage(){
        selectTab(mActivityTab);
    }
    //页面跳转到百科
    public void toBrockNewsPage(){
        selectTab(mBrockNewsTab);
    }
}
