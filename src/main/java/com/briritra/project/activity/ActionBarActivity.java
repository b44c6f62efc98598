/*
 * Frames a screen in the shared action-bar layout. initBaseuUI finds the bar views, paints the bar
 * with action_bar_background, inflates the subclass's getLayoutId into the content frame, then
 * builds both buttons and calls initUI. Subclasses supply buttons through onCreateLeftButton and
 * onCreateRightButton. A null left button becomes a back arrow that finishes the activity, while a
 * null right button leaves that side empty. createImageBtn and createTextBtn make buttons sized
 * for the bar.
 */
package com.briritra.project.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

import org.xutils.common.util.DensityUtil;

/**
 * A screen under an action bar (title, left and right buttons), the activity twin of
 * fragment/ActionBarFragment and built on the same layout: subclasses give getLayoutId and initUI.
 */
public abstract class ActionBarActivity extends BaseActivity {
    private LinearLayout mActionBarLy;
    private LinearLayout mLeftBtnHolder;
    protected LinearLayout mRightBtnHolder;
    private TextView mTitleView;
    private View mActionbarDivider;
    /**
     * 12.5 dp turned into pixels once, when the activity object is constructed, and used as
     * padding for every button made here.
     */
    private int padding = DensityUtil.dip2px(12.5f);

    protected abstract int getLayoutId();

    @Override
    protected int getBaseLayoutId() {
        return R.layout.fragment_with_action_bar;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return false;
    }

    /**
     * The order matters: the bar views must be found before setActionbarColor and the buttons use
     * them, and the content is inflated before initUI so subclasses can look up or inject their
     * own views there.
     */
    @Override
    protected void initBaseuUI() {
        mActionBarLy = (LinearLayout) findViewById(R.id.ActionBarFrgment_mActionBarLy);
        mLeftBtnHolder = (LinearLayout) findViewById(R.id.ActionBarFrgment_mLeftBtnHolder);
        mRightBtnHolder = (LinearLayout) findViewById(R.id.ActionBarFrgment_mRightBtnHolder);
        mTitleView = (TextView) findViewById(R.id.ActionBarFrgment_mTitle);
        mActionbarDivider = findViewById(R.id.ActionBarFrgment_mActionbarDivider);
        setActionbarColor(getResources().getColor(R.color.action_bar_background));
        FrameLayout content = (FrameLayout) findViewById(R.id.ActionBarFrgment_mContentLy);
        // attachToRoot is true, so the inflated layout goes straight into the content frame.
        getLayoutInflater().inflate(getLayoutId(), content, true);
        initActionBarButton();
        initUI();
    }

    protected void initUI() {
    }

    protected void initActionBarButton() {
        initLeftBtn();
        initRightBtn();
    }

    /**
     * Clears the holder first, so calling this again to rebuild replaces the button instead of
     * adding a second one.
     */
    public void initLeftBtn() {
        mLeftBtnHolder.removeAllViews();
        View v = onCreateLeftButton();
        if (v == null) {
            v = createImageBtn(R.mipmap.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mLeftBtnHolder.addView(v);
    }

    /**
     * A subclass can call this again after its state changes; the old right button is removed, and
     * nothing is added when onCreateRightButton returns null.
     */
    public void initRightBtn() {
        mRightBtnHolder.removeAllViews();
        View v = onCreateRightButton();
        if (v != null) {
            mRightBtnHolder.addView(v);
        }
    }

    protected View onCreateLeftButton() {
        return null;
    }

    protected View onCreateRightButton() {
        return null;
    }

    protected void setActionbarColor(int color) {
        mActionBarLy.setBackgroundColor(color);
    }

    protected void setActionbarGone() {
        mActionBarLy.setVisibility(View.GONE);
    }

    protected void setActionbarVisible() {
        mActionBarLy.setVisibility(View.VISIBLE);
    }

    protected void showActionBarDivider(boolean isShow) {
        mActionbarDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTitleView is null until initBaseuUI runs, and a null or empty title leaves the bar text
        // as it was, though super still sets the window title.
        if (mTitleView != null && title != null && title.length() > 0) {
            mTitleView.setText(title);
        }
    }

    protected ImageView createImageBtn(int imageResId, View.OnClickListener l) {
        ImageView button = new ImageView(this);
        // 45 dp wide and the full bar height; CENTER_INSIDE keeps the icon within the padded area.
        button.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(45f), LinearLayout.LayoutParams.MATCH_PARENT));
        button.setImageResource(imageResId);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(l);
        return button;
    }

    protected TextView createTextBtn(String string, View.OnClickListener l) {
        return createTextBtn(string, null, l);
    }

    /**
     * A null color gives white text; the size 17 is in sp.
     */
    protected TextView createTextBtn(String string, Integer color, View.OnClickListener l) {
        TextView btn = new TextView(this);
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        btn.setPadding(padding, 0, padding, 0);
        btn.setGravity(Gravity.CENTER_VERTICAL);
        btn.setTextColor(color != null ? color : Color.WHITE);
        btn.setTextSize(17);
        btn.setText(string);
        btn.setOnClickListener(l);
        return btn;
    }
}
