/*
 * Builds a screen made of a custom action bar above a content area. onCreateContentView inflates
 * the frame, paints the bar, asks the subclass for its content and then builds the bar buttons.
 * The left slot comes from onCreateLeftButton, or failing that a back button that pops the
 * navigation stack, and the right slot comes from onCreateRightButton. Each button passes through
 * adjustView, and updateActionBarBtnWidth then gives both slots the same width.
 */
package com.briritra.project.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.util.StringUtils;

import org.xutils.common.util.DensityUtil;

/**
 * @Description: 包含actionBar的fragment,子类实现onCreateActionBarFragmentContentView
 */
public abstract class ActionBarFragment extends BaseFragment {
    private LinearLayout mActionBarLy;
    private LinearLayout mLeftBtnHolder;
    private LinearLayout mRightBtnHolder;
    private TextView mTitle;
    private FrameLayout mContentLy;
    private View mActionbarDivider;
    /**
     * Button padding, converted from 12.5dp to pixels once when the fragment is constructed and
     * used on all four sides of created buttons.
     */
    private int padding = DensityUtil.dip2px(12.5f);

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_action_bar, null);
        mActionBarLy = (LinearLayout) view.findViewById(R.id.ActionBarFrgment_mActionBarLy);
        mLeftBtnHolder = (LinearLayout) view.findViewById(R.id.ActionBarFrgment_mLeftBtnHolder);
        mRightBtnHolder = (LinearLayout) view.findViewById(R.id.ActionBarFrgment_mRightBtnHolder);
        mTitle = (TextView) view.findViewById(R.id.ActionBarFrgment_mTitle);
        mActionbarDivider = view.findViewById(R.id.ActionBarFrgment_mActionbarDivider);
        // Must run after mActionBarLy is looked up, since setActionbarColor writes straight to it.
        this.setActionbarColor(getResources().getColor(R.color.action_bar_background));
        mContentLy = (FrameLayout) view.findViewById(R.id.ActionBarFrgment_mContentLy);
        // The subclass content goes into mContentLy; a null return leaves that area empty.
        View contentView = onCreateActionBarFragmentContentView(inflater, mContentLy, savedInstanceState);
        if (contentView != null) {
            mContentLy.addView(contentView);
        }
        // Buttons are built after the content view, so the button hooks can use anything the
        // subclass set up while creating its content.
        initActionBarButton();
        return view;
    }


    protected void initActionBarButton() {
        initLeftBtn();
        initRightBtn();
        updateActionBarBtnWidth();
    }

    /**
     * Public so a subclass can rebuild the left slot later. It clears the holder first so buttons
     * never stack up, but it does not re-equalize slot widths; follow it with
     * updateActionBarBtnWidth.
     */
    public void initLeftBtn() {
        mLeftBtnHolder.removeAllViews();
        View v = onCreateLeftButton();
        if (v == null) {
            v = createBackButton();
        }
        if (v != null) {
            mLeftBtnHolder.addView(adjustView(v, true));
        }
    }

    public void initRightBtn() {
        mRightBtnHolder.removeAllViews();
        View v = onCreateRightButton();
        if (v != null) {
            mRightBtnHolder.addView(adjustView(v, false));
        }
    }

    /**
     * Measures with both specs at 0 (UNSPECIFIED) to get the natural size, and widens any view
     * narrower than tall, say 30x60 px, to 45dp. The view must already carry LayoutParams, which
     * createImageBtn and createTextBtn set.
     */
    private View adjustView(View v, boolean isLeft) {
        // 调整button大小
        v.measure(0, 0);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        if (width < height) {
            v.getLayoutParams().width = DensityUtil.dip2px(45f);
            v.requestLayout();
        }
        // action bar对齐图片
        if (v instanceof ImageView) {
            // Pushes content toward the outer edge: left-slot images and text align left, and
            // right-slot ones align right.
            ImageView iv = (ImageView) v;
            iv.setScaleType(isLeft ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END);
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setGravity((isLeft ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        }
        return v;
    }

    protected void setActionbarColor(Integer color) {
        mActionBarLy.setBackgroundColor(color);
    }

    protected void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    protected View createBackButton() {
        boolean showBackButton = false;
        // The back button appears only when getNavigationFragment() is non-null and reports more
        // than one child; otherwise this returns null.
        if (getNavigationFragment() != null) {
            if (getNavigationFragment().getChildCount() > 1) {
                showBackButton = true;
            } else {
                showBackButton = false;
            }
        }
        View leftBtn = null;
        if (showBackButton) {
            leftBtn = createImageBtn(R.mipmap.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNavigationFragment().popFragment();
                }
            });
        }
        return leftBtn;
    }

    protected View onCreateLeftButton() {
        return null;
    }

    protected View onCreateRightButton() {
        return null;
    }

    protected ImageView createImageBtn(int imageResId, View.OnClickListener l) {
        ImageView button = new ImageView(getActivity());
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        button.setImageResource(imageResId);
        button.measure(0, 0);
        int width = button.getMeasuredWidth();
        int height = button.getMeasuredHeight();
        // Keeps the image's aspect ratio inside a 45dp-high box, measured before padding is
        // applied. At density 2, padding is 25px and 45dp is 90px, so a 48x24 image gives
        // (90-50)*48/24+50 = 130px. The image must measure a nonzero height, or the division
        // throws.
        int viewWidht = ((DensityUtil.dip2px(45f) - (padding * 2)) * width / height) + (padding * 2);
        button.getLayoutParams().width = viewWidht;
        button.requestLayout();
        button.setPadding(padding, padding, padding, padding);
        if (l != null) {
            button.setOnClickListener(l);
        }
        return button;
    }

    protected TextView createTextBtn(String string, View.OnClickListener l) {
        return createTextBtn(string, null, l);
    }

    protected TextView createTextBtn(String string, Integer color, View.OnClickListener l) {
        TextView btn = new TextView(getActivity());
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        btn.setPadding(padding, padding, padding, padding);
        // A null color falls back to white. The size 17 is in sp, the default unit of
        // setTextSize(float).
        if (color != null) {
            btn.setTextColor(color);
        } else {
            btn.setTextColor(Color.WHITE);
        }
        btn.setTextSize(17);
        btn.setText(string);
        if (l != null) {
            btn.setOnClickListener(l);
        }
        return btn;
    }

    /**
     * Sets both holders to the wider of their natural widths so the side slots match. For example,
     * left 130px and right 0px both become 130px.
     */
    public void updateActionBarBtnWidth() {
        mLeftBtnHolder.measure(0, 0);
        mRightBtnHolder.measure(0, 0);
        int actionBtnW = mLeftBtnHolder.getMeasuredWidth();
        int lw = mRightBtnHolder.getMeasuredWidth();
        actionBtnW = actionBtnW > lw ? actionBtnW : lw;
        ViewGroup.LayoutParams lpL = mLeftBtnHolder.getLayoutParams();
        ViewGroup.LayoutParams lpR = mRightBtnHolder.getLayoutParams();
        lpL.width = actionBtnW;
        lpR.width = actionBtnW;
        mRightBtnHolder.requestLayout();
        mLeftBtnHolder.requestLayout();
    }

    protected void setTitle(String title) {
        // Only text accepted by StringUtils.isNotEmpty is shown; otherwise the previous title
        // stays.
        if (StringUtils.isNotEmpty(title)) {
            mTitle.setText(title);
        }
    }

    protected void setTitle(int titleRes) {
        String title = getString(titleRes);
        setTitle(title);
    }

    protected void showActionBarDivider(boolean isShow) {
        mActionbarDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public abstract View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

}
