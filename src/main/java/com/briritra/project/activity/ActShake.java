/*
 * Runs a shake-to-win draw for one activity id passed as an intent extra. initUI loads a
 * background picture for that id. Each onStart shows the first view and, when checkLoginStatus
 * passes, creates a fresh ShakeListener. A shake detaches the callback and calls daihatsu to ask
 * the server for a draw. A win stops the listener and shows a dialog that leads to
 * ActUserParticipation with the prize's exchange URL. A loss or a network error shows a dialog
 * whose buttons reattach the callback for another try.
 */
package com.briritra.project.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briritra.R;
import com.briritra.project.activity.UserModule.ActUserParticipation;
import com.briritra.project.entity.BackroundPicVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.listener.ShakeListener;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ItemUtils;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActShake extends ActionBarActivity {

    /**
     * An ImageView that receives the background picture; it is made visible whenever the waiting
     * state is restored.
     */
    @ViewInject(R.id.RelativeLayout1)
    private ImageView relativeLayout1;
    @ViewInject(R.id.img_get_gift)
    private ImageView getGift;
    @ViewInject(R.id.RelativeLayout2)
    private RelativeLayout relativeLayout2;

    private ShakeListener mShakeListener;
    private String activityId;

    /**
     * Intent extra key for the activity id used by both the background request and the draw
     * request.
     */
    public static String ACTIVITY_ID = "ACTIVITY_ID";

    /**
     * Result of the latest draw. It is null until a draw reply parses, and the gift click and win
     * dialogs read its exchange URL.
     */
    private DaihatsuVo daihatsuVo;

    private BackroundPicVo mBackroundPicVo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("摇一摇");
        setSystemBarColor(R.color.shake_red);
        setActionbarColor(getResources().getColor(R.color.shake_red));
        activityId = getIntent().getStringExtra(ACTIVITY_ID);

        getData();
    }

    private void getData(){
        // Built from the same URL helper as the draw but tagged SHAKE_BG, and only pic_path is
        // used. If the reply fails to parse, the background is left as it is.
        VolleyUtils.requestService(RequestLink.SHAKE_BG, URL.getLuckydraw(activityId), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                mBackroundPicVo = GsonUtil.deser(response,BackroundPicVo.class);
                if (mBackroundPicVo != null) {
                    ImageLoader.getInstance().displayImage(mBackroundPicVo.getPic_path(), relativeLayout1);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        relativeLayout1.setVisibility(View.VISIBLE);
        relativeLayout2.setVisibility(View.GONE);

        // The old listener is stopped before it is replaced, so repeated onStart calls do not
        // leave two listeners running. When the login check fails, no listener is created and
        // shaking does nothing.
        if (checkLoginStatus()){
            if (mShakeListener != null) {
                mShakeListener.stop();
            }
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(mOnShakeListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    @Event(R.id.img_get_gift)
    private void onClick(View v){
        switch (v.getId()){
            case R.id.img_get_gift:
                transfer(ActUserParticipation.class, "恭喜你中奖啦",ActUserParticipation.TITLE,daihatsuVo.getExchange_url(), ActUserParticipation.WEB_URL);
                break;
        }
    }

    private void daihatsu() {
        VolleyUtils.requestService(RequestLink.LUCK_YDRAW, URL.getLuckydraw(activityId), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                daihatsuVo = GsonUtil.deser(response, DaihatsuVo.class);
                // An is_obtain of "Y" means a prize. Any other value, or a reply that fails to
                // parse, takes the losing branch.
                if (daihatsuVo != null && "Y".equals(daihatsuVo.getIs_obtain())) {

                    mShakeListener.stop();//恭喜中奖先暂停摇一摇

                    ItemUtils.createDialog(ActShake.this, "恭喜你中奖啦", "查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            transfer(ActUserParticipation.class, "恭喜你中奖啦",ActUserParticipation.TITLE,daihatsuVo.getExchange_url(), ActUserParticipation.WEB_URL);
                        }
                    }).show();

                    ItemUtils.createDialog(ActShake.this, "恭喜你中奖啦", "查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            transfer(ActUserParticipation.class, "恭喜你中奖啦",ActUserParticipation.TITLE,daihatsuVo.getExchange_url(), ActUserParticipation.WEB_URL);
                        }
                    }).setCanceledOnTouchOutside(true);
                } else {

                    // Puts back the waiting view and hides the gift image; INVISIBLE keeps its
                    // space in the layout.
                    relativeLayout1.setVisibility(View.VISIBLE);
                    relativeLayout2.setVisibility(View.GONE);
                    getGift.setVisibility(View.INVISIBLE);

                    // Shows the server's error_msg when the reply parsed, otherwise a "no prize"
                    // text. Confirming reattaches the shake callback.
                    ItemUtils.createDialog(ActShake.this, daihatsuVo != null ? daihatsuVo.getError_msg() : "未中奖", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mShakeListener.setOnShakeListener(mOnShakeListener);
                        }
                    }).show();
                }
            }

            @Override
            public void onError() {
                super.onError();
                relativeLayout1.setVisibility(View.VISIBLE);
                relativeLayout2.setVisibility(View.GONE);

                // Both buttons reattach the callback, so the user can shake again whichever one
                // they press.
                ItemUtils.createDialog(ActShake.this, "未中奖", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mShakeListener.setOnShakeListener(mOnShakeListener);
                    }
                }, getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mShakeListener.setOnShakeListener(mOnShakeListener);
                    }
                }).show();
            }
        });
    }

    /**
     * Shake callback shared by every listener this activity creates; it is set to null while a
     * draw is pending.
     */
    private ShakeListener.OnShakeListener mOnShakeListener = new ShakeListener.OnShakeListener() {
        @Override
        public void onShake() {
            // Detaching first makes further shakes do nothing until a dialog reattaches the
            // callback, so only one draw request is in flight at a time.
            mShakeListener.setOnShakeListener(null);
            daihatsu();
        }
    };

    /**
     * Draw reply: the BaseVo status fields plus the is_obtain flag and the exchange_url of a won
     * prize.
     */
    class DaihatsuVo extends BaseVo {
        private String is_obtain;
        private String exchange_url;

        public String getIs_obtain() {
            return is_obtain;
        }

        public void setIs_obtain(String is_obtain) {
            this.is_obtain = is_obtain;
        }

        public String getExchange_url() {
            return exchange_url;
        }

        public void setExchange_url(String exchange_url) {
            this.exchange_url = exchange_url;
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Restores the waiting view and restarts the listener that was stopped after a win, then
        // reattaches the callback so the user can shake again.
        relativeLayout1.setVisibility(View.VISIBLE);
        relativeLayout2.setVisibility(View.GONE);
        mShakeListener.start();
        mShakeListener.setOnShakeListener(mOnShakeListener);
    }
}
