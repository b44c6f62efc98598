/*
 * Lists teams for voting, each with an image, title, description and a vote count after a fixed
 * label. The first three positions get a TOP1–TOP3 badge, so the caller's list order decides the
 * ranking.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.TeamVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 球队投票
 */

public class TeamVoteAdapter extends BaseAdapter {
    private Context mContext;
    private List<TeamVo> mTeamVoList;

    public TeamVoteAdapter(Context context, List<TeamVo> teamVoList) {
        mContext = context;
        mTeamVoList = teamVoList;
    }

    @Override
    public int getCount() {
        return mTeamVoList.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TeamVoteHolder teamVoteHolder = null;
        if (view == null) {
            teamVoteHolder = new TeamVoteHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_team_vote, null);
            teamVoteHolder.txtTop = (TextView) view.findViewById(R.id.txt_ranking);
            teamVoteHolder.imageView = (ImageView) view.findViewById(R.id.img_team);
            teamVoteHolder.title = (TextView) view.findViewById(R.id.txt_team_name);
            teamVoteHolder.description = (TextView) view.findViewById(R.id.txt_team_description);
            teamVoteHolder.ticket = (TextView) view.findViewById(R.id.txt_team_ticket);
            view.setTag(teamVoteHolder);
        } else {
            teamVoteHolder = (TeamVoteHolder) view.getTag();
        }
        TeamVo teamVo = mTeamVoList.get(i);
        ImageLoader.getInstance().displayImage(teamVo.getPic_path(), teamVoteHolder.imageView, ImageLoaderUtil.getOptionCustom(0));
        teamVoteHolder.title.setText(teamVo.getTitle());
        teamVoteHolder.description.setText(teamVo.getDescription());
        // getVote is joined to the label as given, with no number formatting.
        teamVoteHolder.ticket.setText("票数：" + teamVo.getVote());
        // Shown again before the branch because a recycled view may have been hidden while it
        // showed a lower row.
        teamVoteHolder.txtTop.setVisibility(View.VISIBLE);
        if (i == 0) {
            teamVoteHolder.txtTop.setText("TOP1");
        } else if (i == 1) {
            teamVoteHolder.txtTop.setText("TOP2");
        } else if (i == 2) {
            teamVoteHolder.txtTop.setText("TOP3");
        } else {
            teamVoteHolder.txtTop.setVisibility(View.GONE);
        }
        return view;
    }

    class TeamVoteHolder {
        ImageView imageView;
        TextView title;
        TextView description;
        TextView ticket;
        TextView txtTop;
    }
}
