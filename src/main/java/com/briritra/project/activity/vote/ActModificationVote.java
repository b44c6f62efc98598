/*
 * Reuses the join screen to amend an existing entry. initData fetches the entry by vote and player
 * id, then fills in the form, both picture addresses, the video and the content, and hides name,
 * phone and title. checkInput requires the fetched form plus content and reason. submit sends to
 * the update API. The parent's upload step and reply handling still apply, so picking a new
 * picture replaces both addresses before sending.
 */
package com.briritra.project.activity.vote;

import android.view.View;

import com.briritra.R;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.VotePalyerInfo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Amend one's own entry (VOTE_ID, PALYER_ID) on the join form: text, picture and a reason.
 */
public class ActModificationVote extends ActJionVote {
    public static final String VOTE_ID = "VOTE_ID";
    public static final String PALYER_ID = "PALYER_ID";

    /**
     * Player id from the intent, sent back with the update.
     */
    private String mPlayerId;

    @Override
    protected void initData() {
        setTitle("修改参赛信息");
        mVoteId = getIntent().getStringExtra(VOTE_ID);
        mPlayerId = getIntent().getStringExtra(PALYER_ID);
        // Hidden fields are neither checked nor sent by this screen.
        mName.setVisibility(View.GONE);
        mTel.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_VOTE_PLAYER_INFO,
                URL.getVotePlayerInfo(mVoteId, mPlayerId)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                PlayerInfoReturn vo = GsonUtil.deser(response, PlayerInfoReturn.class);
                // A failed fetch leaves mForm null, which checkInput then reports.
                if (vo == null || vo.getError_code() != 0 || vo.player_info == null) {
                    UIUtil.doToast(vo == null ? "获取数据失败" : getUnNullString(vo.getError_msg(), "获取数据失败"));
                    return;
                }
                VotePalyerInfo player = vo.player_info;
                mForm = player.getForm();
                // The current addresses are kept, so a submit without a new pick resends them.
                mImageUrl = player.getPic_path();
                mImageResource = player.getPic_path_resource();
                mVideo = getUnNullString(player.getVideo_resource(), "");
                mContent.setText(player.getContent());
                ImageLoader.getInstance().displayImage(mImageUrl, mImage, ImageLoaderUtil.getOptionCustom(R.mipmap.love_sport_slide_holder));
            }
        });
    }

    @Override
    protected String checkInput() {
        // A null mForm means the fetch failed or hasn't finished.
        if (mForm == null) {
            return "获取数据失败";
        }
        if (getStringByUI(mContent).isEmpty() || getStringByUI(mReason).isEmpty()) {
            return "请填写参赛内容和修改原因";
        }
        return null;
    }

    @Override
    protected void submit() {
        VolleyUtils.requestService(RequestLink.API_VOTE_UPDATA_PLAYER, URL.getUpdataplayer(mForm, mVoteId,
                getStringByUI(mContent), mVoteId, mPlayerId, mImageResource, mImageUrl, mVideo,
                getStringByUI(mReason)), submitListener());
    }

    /** Reply of API_VOTE_PLAYER_INFO. */
    static class PlayerInfoReturn extends BaseVo {
        /**
         * Read directly by initData, which the nested class's private access allows.
         */
        private VotePalyerInfo player_info;
    }
}
