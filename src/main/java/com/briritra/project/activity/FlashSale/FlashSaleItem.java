/*
 * A compound view for one flash-sale card that inflates its own layout, fills it from a
 * FlashSaleVo and runs a live countdown to the sale's end. setVo copies the display fields and
 * converts the end time from seconds to milliseconds. It then either starts a main-thread handler
 * that ticks once per second or shows a zeroed countdown straight away. Each tick recomputes the
 * remaining time from the system clock. When that time reaches zero, the status is forced to ended
 * and the button is redrawn. The pending tick is dropped on detach and whenever setVo runs again.
 */
package com.briritra.project.activity.FlashSale;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.FlashSaleVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 限时抢购Item
 */
public class FlashSaleItem extends LinearLayout {

    /**
     * Arguments are days, hours, minutes and seconds, each zero-padded to two digits; a day count
     * above 99 prints in full.
     */
    private static final String TIME_FORMAT = "%02d天 %02d时 %02d分 %02d秒";

    private Context mContext;

    @ViewInject(R.id.FlashSaleItem_mImage)
    private ImageView mImage;
    @ViewInject(R.id.FlashSaleItem_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.FlashSaleItem_mPrice)
    private TextView mPrice;
    @ViewInject(R.id.FlashSaleItem_mRealPrice)
    private TextView mRealPrice;
    @ViewInject(R.id.FlashSaleItem_mCount)
    private TextView mCount;
    @ViewInject(R.id.FlashSaleItem_mRemainTime)
    private TextView mRemainTime;
    @ViewInject(R.id.FlashSaleItem_mButton)
    private TextView mButton;

    private int mItemCount = 0;
    /**
     * Selects the button look in updateButtonState: 0 open, 1 sold out, 2 ended, 3 not started,
     * and any other value hides the button.
     */
    private int mStatus = 0;
    /**
     * Sale end in epoch milliseconds, compared against System.currentTimeMillis on every tick.
     */
    private long mEndTime;
    /**
     * True once the countdown has reached zero or the vo reported no remaining time.
     */
    private boolean mEnded = false;

    public FlashSaleItem(Context context) {
        super(context);
        initView(context);
    }

    public FlashSaleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlashSaleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Using this view as the root attaches the inflated layout as children of this
        // LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_flash_sale_item, this);
        // Injection must come before the strike-through below touches mPrice.
        x.view().inject(FlashSaleItem.this, view);

        // Crosses out the original price so it reads as the old price next to the real one.
        mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public boolean isEnded() {
        return mEnded;
    }

    public void setImage(String url) {
        ImageLoader.getInstance().displayImage(url, mImage, ImageLoaderUtil.getOptionCustom
                (0));
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setPrice(String text) {
        mPrice.setText("¥" + text);
    }

    public void setRealPrice(String text) {
        mRealPrice.setText("¥" + text);
    }

    public void setCount(int count) {
        mItemCount = count;

        // The count is wrapped in a red font tag and rendered through Html.fromHtml.
        String text = String.format("剩余数量：<font color='red'>%d</font>份", count);

        mCount.setText(Html.fromHtml(text));
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setVo(FlashSaleVo flashSaleVo) {
        setImage(flashSaleVo.getPic_path());
        setTitle(flashSaleVo.getTitle());
        setPrice(flashSaleVo.getPrice());
        setRealPrice(flashSaleVo.getReal_price());
        setCount(flashSaleVo.getSurplus());
        setStatus(flashSaleVo.getStatus());

        // The vo carries seconds; the long literal keeps the multiplication in long arithmetic,
        // matching System.currentTimeMillis.
        mEndTime = flashSaleVo.getEnd_time() * 1000L;

        int remainTime = flashSaleVo.getRemaining_time();
        // Only remaining_time decides whether ticking starts; the ticks themselves measure against
        // mEndTime and the device clock.
        if (remainTime > 0) {
            mEnded = false;

            // Removing first keeps a single tick chain when a card receives a new vo; otherwise
            // two chains would each keep rescheduling themselves.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        } else {
            handler.removeMessages(0);
            mEnded = true;

            String time = String.format(TIME_FORMAT, 0, 0, 0, 0);

            mRemainTime.setText(time);
        }

        // Drawn at once from the vo's status, before the first queued tick runs; the handler
        // redraws it only when the countdown ends.
        updateButtonState();
    }

    /**
     * Bound to the main looper, so every tick updates views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reschedules itself every second while time remains; the final tick refreshes
                    // the button to the ended status that updateRemainTime has just set.
                    if (updateRemainTime()) {
                        handler.sendEmptyMessageDelayed(0, 1000L);
                    } else {
                        updateButtonState();
                    }
                    break;
            }
        }
    };

    private boolean updateRemainTime() {
        long currentTime = System.currentTimeMillis();

        long time = mEndTime - currentTime;

        if (time > 0) {
            mEnded = false;

            // Example: 90061000 ms left gives second 90061, days 1, hours (90061-86400)/3600 = 1,
            // minutes (3661-3600)/60 = 1, seconds 90061 % 60 = 1, shown as 01天 01时 01分 01秒.
            long second = time / 1000L;

            long days = second / (24 * 60 * 60);
            long hours = (second - (days * 24 * 60 * 60)) / (60 * 60);
            long minutes = (second - (days * 24 * 60 * 60) - (hours * 60 * 60)) / 60;
            long seconds = second % 60;

            String timeString = String.format(TIME_FORMAT, days, hours, minutes, seconds);

            mRemainTime.setText(timeString);
        } else {
            mEnded = true;

            String timeString = String.format(TIME_FORMAT, 0, 0, 0, 0);

            mRemainTime.setText(timeString);

            // 倒计时结束，状态置为已结束
            mStatus = 2;
        }

        // True while the countdown is still running, which tells the handler to schedule the next
        // tick.
        return !mEnded;
    }

    private void updateButtonState() {
        switch (mStatus) {
            case 0:
                mButton.setVisibility(View.VISIBLE);
                mButton.setBackgroundResource(R.drawable.flash_sale_button);
                mButton.setText("马上抢 >");
                break;

            case 1:
                mButton.setVisibility(View.VISIBLE);
                mButton.setBackgroundResource(R.drawable.flash_sale_button_gray);
                mButton.setText("抢光了...");
                break;

            case 2:
                mButton.setVisibility(View.VISIBLE);
                mButton.setBackgroundResource(R.drawable.flash_sale_button_gray);
                mButton.setText("已结束");
                break;

            case 3:
                mButton.setVisibility(View.VISIBLE);
                mButton.setBackgroundResource(R.drawable.flash_sale_button_gray);
                mButton.setText("还未开始");
                break;

            // Any other code hides the button and resets its background and text.
            default:
                mButton.setVisibility(View.GONE);
                mButton.setBackgroundResource(R.drawable.flash_sale_button_gray);
                mButton.setText("");
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the tick chain once the view leaves the window; nothing restarts it on reattach,
        // only a new setVo call does.
        handler.removeMessages(0);
    }
}
