/*
 * Shows the players in a vote, each with a photo, name, team title and vote count. The first three
 * rows carry a TOP1–TOP3 label. Ranks come only from list position, so the list has to be ordered
 * before it is handed in.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.entity.PlayerVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 球队美男
 */

public class TeamMenVoteAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlayerVo> mPlayerVoList;
    private DisplayImageOptions mDisplayImageOptions;
    private RelativeLayout.LayoutParams layoutParams;

    public TeamMenVoteAdapter(Context context, List<PlayerVo> playerVoList) {
        mContext = context;
        mPlayerVoList = playerVoList;
        // Built once with the grey profile placeholder and reused for every image load.
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.image_gray_profile_holder);
        int dispalyWidth = App.getInstance().getDisplayWidth();
        // Width fills the parent, and the height uses integer halving before the division: 1080px
        // gives 540 / 0.87 = 620 after the cast. The single LayoutParams instance is shared by all
        // rows.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) ((dispalyWidth / 2) / 0.87));
    }

    @Override
    public int getCount() {
        return mPlayerVoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenVoteHolder menVoteHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_team_men_vote, null);
            menVoteHolder = new MenVoteHolder();
            menVoteHolder.imgTeamMen = (ImageView) view.findViewById(R.id.img_team_men);
            menVoteHolder.teamName = (TextView) view.findViewById(R.id.txt_team_name);
            menVoteHolder.ticket = (TextView) view.findViewById(R.id.txt_ticket);
            menVoteHolder.name = (TextView) view.findViewById(R.id.txt_player_name);
            menVoteHolder.txtTop = (TextView) view.findViewById(R.id.txt_ranking);
            view.setTag(menVoteHolder);
        } else {
            menVoteHolder = (MenVoteHolder) view.getTag();
        }
        // Applied on every bind, so both recycled and new rows get the size.
        menVoteHolder.imgTeamMen.setLayoutParams(layoutParams);
        PlayerVo playerVo = mPlayerVoList.get(i);
        ImageLoader.getInstance().displayImage(playerVo.getPic_path(), menVoteHolder.imgTeamMen, mDisplayImageOptions);
        menVoteHolder.teamName.setText(playerVo.getTeam_title());
        menVoteHolder.ticket.setText(playerVo.getVote());
        menVoteHolder.name.setText(playerVo.getTitle());
        // Visibility is reset first because a recycled row may still be GONE from a row past third
        // place.
        menVoteHolder.txtTop.setVisibility(View.VISIBLE);
        // Labels depend on adapter position, not on the vote count.
        if (i == 0) {
            menVoteHolder.txtTop.setText("TOP1");
        } else if (i == 1) {
            menVoteHolder.txtTop.setText("TOP2");
        } else if (i == 2) {
            menVoteHolder.txtTop.setText("TOP3");
        } else {
            menVoteHolder.txtTop.setVisibility(View.GONE);
        }
        return view;
    }

    class MenVoteHolder {
        ImageView imgTeamMen;
        TextView teamName;
        TextView ticket;
        TextView name;
        TextView txtTop;
    }
}
