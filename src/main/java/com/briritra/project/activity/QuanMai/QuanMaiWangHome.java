/*
 * Hosts the store home as a NavigationFragment whose root is a QuanMaiHomeFragment, and picks the
 * home tab every time the activity starts. The tab comes from the STORE_TAB extra and is
 * overridden by the goodsInfo extra recorded in onNewIntent.
 */
package com.briritra.project.activity.QuanMai;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.fragment.NavigationFragment;
import com.briritra.project.fragment.quanMaiWang.QuanMaiHomeFragment;

public class QuanMaiWangHome extends BaseActivity {
    /**
     * Intent extra keys used by other screens; STORETYPE also carries the store type read by the
     * welfare screens.
     */
    public static String STORETYPE = "STORETYPE";
    public static String STORE_TAB = "STORE_TAB";
    private QuanMaiHomeFragment homeFragment;
    /**
     * Last goodsInfo extra seen by onNewIntent; it persists across later starts until another new
     * intent replaces it.
     */
    private String identifying;
    private int storeType;


    @Override
    protected int getBaseLayoutId() {
        return R.layout.auto_complete_list;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return false;
    }

    @Override
    protected void initBaseuUI() {
        // Read once at creation; getStoreType returns this value.
        storeType=getIntent().getIntExtra(STORETYPE, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        NavigationFragment navigationFragment = new NavigationFragment();
        homeFragment = new QuanMaiHomeFragment();
        navigationFragment.setRootFragment(homeFragment);
        ft.replace(R.id.container1, navigationFragment, "FRAGMENT_TAG");
        ft.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onNewIntent only records identifying and does not call setIntent, so STORE_TAB is read
        // from the starting intent. The value goodsInfo forces tab 2 and order forces tab 3.
        int tab = getIntent().getIntExtra(STORE_TAB,0);
        if ("goodsInfo".equals(identifying)) {
            tab = 2;
        }
        if("order".equals(identifying)){
            tab=3;
        }
        // homeFragment is assigned in initBaseuUI, which must have run before this call.
        homeFragment.selectTab(tab);
    }

    public void selectTab(int tab) {
        homeFragment.selectTab(tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        identifying=intent.getStringExtra("goodsInfo");
    }

    public void setSysBarColor(int id) {
        setSystemBarColor(id);
    }

    public int getStoreType() {
        return storeType;
    }
}
