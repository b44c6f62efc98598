/*
 * Hosts the store's four tab pages behind a bottom tab bar, swapping them into
 * R.id.HomeFragment_mContent with the child fragment manager. onCreateContentView reads the store
 * type, then initBar adjusts the default icons, init creates the four page fragments once,
 * initView selects the home tab and initListener sends taps to selectTab. init must precede
 * initView because selectTab uses the manager and the fragment fields. The selected tab and page
 * are kept in mCurrentSelectTab and mCurrentFragment, and selecting the tab that is already
 * selected does nothing.
 */
package com.briritra.project.fragment.quanMaiWang;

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
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.fragment.BaseFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 全麦界面主界面Fragment
 */

public class QuanMaiHomeFragment extends BaseFragment {
    /**
     * Child manager, so the tab pages are nested inside this fragment rather than the activity.
     */
    FragmentManager mFragmentManager;
    /**
     * Each tab LinearLayout has an ImageView icon as child 0 and a TextView title as child 1;
     * initBar, selectTab and cancelCurrrentSelectTab all rely on that order.
     */
    @ViewInject(R.id.MainFragment_mHomeTab)
    private LinearLayout mHomeTab;
    @ViewInject(R.id.MainFragment_mClassifyTab)
    private LinearLayout mClassifyTab;
    @ViewInject(R.id.MainFragment_mShopCarTab)
    private LinearLayout mShopCarTab;
    @ViewInject(R.id.MainFragment_myTab)
    private LinearLayout myTab;
    /**
     * Created once in init and reused; each replace removes the shown page, so a page's view is
     * built again whenever its tab is chosen, while its fields keep their values.
     */
    private HomeFrament mHomeFragment;
    private ClassifyFragment mClassifyFragment;
    private ShopCarFragment mShopCarFragment;
    private MyFragment mMyFragment;
    /**
     * Both stay null until the first selectTab call, which cancelCurrrentSelectTab checks for.
     */
    private BaseFragment mCurrentFragment;
    private LinearLayout mCurrentSelectTab;
    private int type;

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quan_mai_home1, null);
        x.view().inject(this, view);
        type = ((QuanMaiWangHome) getActivity()).getStoreType();
        // type must be read before these steps, since the icons, colours and selected images all
        // depend on it.
        initBar();
        init();
        initView();
        initListener();
        return view;
    }

    private void initBar() {
        // Only type 2 swaps the unselected icons to the wlty set; the other types keep the
        // layout's icons, matching the general icons cancelCurrrentSelectTab restores.
        if (type == 2) {
            ((ImageView) mHomeTab.getChildAt(0)).setImageResource(R.mipmap.wlty_home_general);
            ((ImageView) mClassifyTab.getChildAt(0)).setImageResource(R.mipmap.wlty_classify_general);
            ((ImageView) mShopCarTab.getChildAt(0)).setImageResource(R.mipmap.wlty_shopcar_general);
            ((ImageView) myTab.getChildAt(0)).setImageResource(R.mipmap.wlty_my_general);

        }
    }


    /**
     * One shared listener for all four tabs; the cast holds because it is only set on the tab
     * LinearLayouts.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab((LinearLayout) v);
        }
    };

    private void init() {
        mFragmentManager = getChildFragmentManager();
        mHomeFragment = new HomeFrament();
        mClassifyFragment = new ClassifyFragment();
        mShopCarFragment = new ShopCarFragment();
        mMyFragment = new MyFragment();
    }

    private void initView() {
        selectTab(mHomeTab);
    }

    private void initListener() {
        mHomeTab.setOnClickListener(mOnClickListener);
        mClassifyTab.setOnClickListener(mOnClickListener);
        mShopCarTab.setOnClickListener(mOnClickListener);
        myTab.setOnClickListener(mOnClickListener);
    }

    /**
     * Index entry point: 0 to 3 select the tabs in bar order, and any other value is ignored.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                selectTab(mHomeTab);
                break;
            case 1:
                selectTab(mClassifyTab);
                break;
            case 2:
                selectTab(mShopCarTab);
                break;
            case 3:
                selectTab(myTab);
                break;
            default:
                break;

        }
    }

    private void selectTab(LinearLayout selectTab) {
        // Reselecting the current tab returns early, so its page is neither replaced nor rebuilt.
        if (selectTab != mCurrentSelectTab) {
            cancelCurrrentSelectTab();
            ImageView image = (ImageView) selectTab.getChildAt(0);
            TextView title = (TextView) selectTab.getChildAt(1);
            // The icon is picked by tab and type: type 0 uses quan_mai images, type 1 tai_huo and
            // any other wlty, so type 1 on the classify tab gives tai_huo_classify_selected.
            int resId = 0;
            if (selectTab == mHomeTab) {
                if (type == 0) {
                    resId = R.mipmap.quan_mai_home_selected;
                } else if (type == 1) {
                    resId = R.mipmap.tai_huo_home_selected;
                } else resId = R.mipmap.wlty_home_selected;
                mCurrentFragment = mHomeFragment;
            } else if (selectTab == mClassifyTab) {
                if (type == 0) {
                    resId = R.mipmap.quan_mai_classify_selected;
                } else if (type == 1) {
                    resId = R.mipmap.tai_huo_classify_selected;
                } else resId = R.mipmap.wlty_classify_selected;
                mCurrentFragment = mClassifyFragment;
            } else if (selectTab == mShopCarTab) {
                if (type == 0) {
                    resId = R.mipmap.quan_mai_shopcar_selected;
                } else if (type == 1) {
                    resId = R.mipmap.tai_huo_shopcar_selected;
                } else resId = R.mipmap.wlty_shopcar_selected;
                mCurrentFragment = mShopCarFragment;
            } else if (selectTab == myTab) {
                if (type == 0) {
                    resId = R.mipmap.quan_mai_my_selected;
                } else if (type == 1) {
                    resId = R.mipmap.tai_huo_my_selected;
                } else resId = R.mipmap.wlty_my_selected;
                mCurrentFragment = mMyFragment;
            }
            image.setImageResource(resId);
            // The title colour follows the same three-way split by type as the icon.
            if (type == 0) {
                title.setTextColor(getResources().getColor(R.color.quan_mai_home_tab_selected));
            } else if (type == 1) {
                title.setTextColor(getResources().getColor(R.color.action_bar_background));
            } else title.setTextColor(getResources().getColor(R.color.wlty_bar_background));
            // commitAllowingStateLoss lets a switch after the state has been saved go through
            // without throwing, at the cost that the change may not survive a restore.
            mFragmentManager.beginTransaction().replace(R.id.HomeFragment_mContent, mCurrentFragment).commitAllowingStateLoss();

            // Stored last so the next call can compare against it and clear this tab first.
            mCurrentSelectTab = selectTab;
        }
    }

    /**
     * Restores the unselected look of the current tab: wlty icons for type 2, quan_mai icons for
     * any other type, and the home_tab_general title colour; on the first selection there is no
     * current tab and nothing changes.
     */
    private void cancelCurrrentSelectTab() {
        if (mCurrentSelectTab != null) {
            ImageView image = (ImageView) mCurrentSelectTab.getChildAt(0);
            TextView title = (TextView) mCurrentSelectTab.getChildAt(1);
            int resId = 0;
            if (mCurrentSelectTab == mHomeTab) {
                resId = type == 2 ? R.mipmap.wlty_home_general : R.mipmap.quan_mai_home_general;
            } else if (mCurrentSelectTab == mClassifyTab) {
                resId = type == 2 ? R.mipmap.wlty_classify_general : R.mipmap.quan_mai_classify_general;
            } else if (mCurrentSelectTab == mShopCarTab) {
                resId = type == 2 ? R.mipmap.wlty_shopcar_general : R.mipmap.quan_mai_shopcar_general;
            } else if (mCurrentSelectTab == myTab) {
                resId = type == 2 ? R.mipmap.wlty_my_general : R.mipmap.quan_mai_my_general;
            }
            image.setImageResource(resId);
            title.setTextColor(getResources().getColor(R.color.home_tab_general));
        }
    }
}
