/*
 * Lists vote players two per row, where row n shows players 2n and 2n+1, and lets the user open a
 * player's detail screen or cast a vote. getView fills both halves of a row from playerListVos and
 * hides the right half when the last row has a single player. A vote tap first checks login on the
 * owning activity, then doVote sends the request. On the reply it updates that slot's vote count
 * and button, and sets the player's if_vote flag so a later rebind of the row shows the same
 * state. upData replaces the players and moreData appends them.
 */
package com.briritra.project.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.vote.ActUserVoteList;
import com.briritra.project.activity.vote.ActVoteUserInfo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.VotePlayerListVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VoteUserListAdapter extends BaseAdapter {
	/**
	 * Kept as the concrete ActUserVoteList because DoVoteListener calls checkLoginStatus on it; it
	 * also serves as the Context for inflation, resources, intents and dialogs.
	 */
	private ActUserVoteList mActivty;
	private  List<VotePlayerListVo> playerListVos;
	/**
	 * Selects with "A" to "D" what the name view shows; any other value leaves that view
	 * untouched, and a null makes the switch in getView throw NullPointerException.
	 */
	private String displayMode;

	public VoteUserListAdapter(ActUserVoteList context,String displayMode) {
		this.mActivty=context;
		this.displayMode=displayMode;
		playerListVos=new ArrayList<VotePlayerListVo>();
	}

	@Override
	public int getCount() {
		// two players per row
		int explicit=(int)Math.ceil(playerListVos.size()/2.0);
		// For 5 players, 5/2.0 = 2.5 rounds up to 3 rows, the last holding one player; an empty
		// list gives 0 rows.
		return explicit;
	}

	@Override
	public Object getItem(int position) {
		// Works on the raw position, so getItem(n) returns player n, whereas row n starts at
		// player 2n.
		return playerListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int in, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mActivty).inflate(R.layout.item_vote_list, null);
		}
		int i;
		// Row in starts at player in*2, and the in==0 branch gives the same 0 the product would;
		// row 3 uses players 6 and 7.
		if(in==0){
			i=0;
		}else{
			i=in*2;
		}
		final LinearLayout layout1=(LinearLayout) convertView.findViewById(R.id.layout1);
		final LinearLayout layout2=(LinearLayout) convertView.findViewById(R.id.layout2);
		
		// A new listener is made on every bind so a recycled row opens the player it now shows.
		layout1.setOnClickListener(new ClickListener(playerListVos.get(i)));
		final ImageView imageView1 =(ImageView) convertView.findViewById(R.id.vote_pic1);
		final ImageView img_vote_video1 =(ImageView) convertView.findViewById(R.id.img_vote_video1);
		ImageLoader.getInstance().displayImage(playerListVos.get(i).getPic_path(), imageView1,ImageLoaderUtil.getOptionCustom(R.mipmap.love_sport_slide_holder));
		
		TextView tvTitle1 = (TextView) convertView
				.findViewById(R.id.tv_title1);
		TextView tvUserN1 = (TextView) convertView
				.findViewById(R.id.tv_username1);
		TextView tvRanking1 = (TextView) convertView
				.findViewById(R.id.tv_ranking1);
		TextView tvTotalVotes1 = (TextView) convertView
				.findViewById(R.id.tv_total_votes1);
		final TextView tvDovote1 = (TextView) convertView
				.findViewById(R.id.tv_dovote1);
		
		
		// setOnClickListener also makes the view clickable again, which undoes a
		// setClickable(false) left by a recycled row; the else branch below turns it off again for
		// players who have already been voted for.
		tvDovote1.setOnClickListener(new DoVoteListener(i,tvDovote1,tvTotalVotes1));
		//判断是否可以投票  
		if("N".equals(playerListVos.get(i).getIf_vote())){
			tvDovote1.setBackgroundResource(R.drawable.bg_bule_circular);
			tvDovote1.setText(playerListVos.get(i).getNo_vote_str());
			tvDovote1.setTextColor(mActivty.getResources().getColor(R.color.white));
		}else{
			// Any if_vote value other than "N", null included, counts as already voted.
			tvDovote1.setClickable(false);
			tvDovote1.setBackgroundResource(R.drawable.bg_yidianzan);
			tvDovote1.setText(playerListVos.get(i).getYes_vote_str());
			tvDovote1.setTextColor(mActivty.getResources().getColor(R.color.vote_user_list_text));
		}
		/**
		 * A.显示姓名；B.显示编号和姓名；C.显示编号；D.不显示编号和姓名
		 */
		switch (displayMode) {
		// "A" and "B" both set the user name, "C" sets the user number, and "D" hides the view.
		case "A":
			tvUserN1.setText(playerListVos.get(i).getUser_name());
			break;
		case "B":
			tvUserN1.setText(playerListVos.get(i).getUser_name());
			break;
		case "C":
			tvUserN1.setText(playerListVos.get(i).getUser_num());
			break;
		case "D":
			tvUserN1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		tvTitle1.setText(playerListVos.get(i).getTitle());
		// The title and video badge are reset before the form switch because the row may be
		// recycled; "photo_b" hides the title, "video" shows the badge, other forms keep these
		// defaults, and a null form throws NullPointerException.
		tvTitle1.setVisibility(View.VISIBLE);
		img_vote_video1.setVisibility(View.GONE);
		switch (playerListVos.get(i).getForm()) {
		case "photo_b":
			tvTitle1.setVisibility(View.GONE);
			break;
		case "video":
			img_vote_video1.setVisibility(View.VISIBLE);
			break;
		}
		tvRanking1.setText(playerListVos.get(i).getRanking_str());
		tvTotalVotes1.setText(playerListVos.get(i).getTotal_votes()+"票");
		
		// The right half is filled only when player i+1 exists; INVISIBLE rather than GONE keeps
		// its layout space, so a lone last player keeps the same width.
		if (i + 1 < playerListVos.size()) {
				layout2.setVisibility(View.VISIBLE);
					final VotePlayerListVo player2 = playerListVos.get(i + 1);
					layout2.setOnClickListener(new ClickListener(player2));
					
					
					final ImageView imageView2 =(ImageView) convertView.findViewById(R.id.vote_pic2);
					final ImageView img_vote_video2 =(ImageView) convertView.findViewById(R.id.img_vote_video2);
					ImageLoader.getInstance().displayImage(player2.getPic_path(), imageView2,ImageLoaderUtil.getOptionCustom(R.mipmap.love_sport_slide_holder));
					
					TextView tvTitle2 = (TextView) convertView
							.findViewById(R.id.tv_title2);
					TextView tvUserN2 = (TextView) convertView
							.findViewById(R.id.tv_username2);
					TextView tvRanking2 = (TextView) convertView
							.findViewById(R.id.tv_ranking2);
					TextView tvTotalVotes2 = (TextView) convertView
							.findViewById(R.id.tv_total_votes2);
					final TextView tvDovote2 = (TextView) convertView
							.findViewById(R.id.tv_dovote2);
					
					// Passing i+1 makes doVote read and update the right-hand player.
					tvDovote2.setOnClickListener(new DoVoteListener(i+1,tvDovote2,tvTotalVotes2));
					//判断是否可以投票  
					if("N".equals(player2.getIf_vote())){
						tvDovote2.setBackgroundResource(R.drawable.bg_bule_circular);
						tvDovote2.setText(player2.getNo_vote_str());
						tvDovote2.setTextColor(mActivty.getResources().getColor(R.color.white));
					}else{
						tvDovote2.setClickable(false);
						tvDovote2.setBackgroundResource(R.drawable.bg_yidianzan);
						tvDovote2.setText(player2.getYes_vote_str());
						tvDovote2.setTextColor(mActivty.getResources().getColor(R.color.vote_user_list_text));
					}
					/**
					 * A.显示姓名；B.显示编号和姓名；C.显示编号；D.不显示编号和姓名
					 */
					switch (displayMode) {
					case "A":
						tvUserN2.setText(player2.getUser_name());
						break;
					case "B":
						tvUserN2.setText(player2.getUser_name());
						break;
					case "C":
						tvUserN2.setText(player2.getUser_num());
						break;
					case "D":
						tvUserN2.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					
					
					
					tvTitle2.setText(player2.getTitle());
					tvTitle2.setVisibility(View.VISIBLE);
					img_vote_video2.setVisibility(View.GONE);
					
					switch (player2.getForm()) {
					case "photo_b":
						tvTitle2.setVisibility(View.GONE);
						break;
					case "video":
						img_vote_video2.setVisibility(View.VISIBLE);
						break;
					}
					tvRanking2.setText(player2.getRanking_str());
					tvTotalVotes2.setText(player2.getTotal_votes()+"票");
		}else{
			layout2.setVisibility(View.INVISIBLE);;
		}
		return convertView;
	}

	/**
	 * Replaces all players; after notification getCount recomputes the rows from the new size.
	 */
	public void upData(List<VotePlayerListVo> data) {
		playerListVos.clear();
		playerListVos.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * If the old count was odd, the last existing row gains its right-hand player on the next
	 * draw; with 5 players plus 2 more, row 2 shows players 4 and 5 and a new row 3 shows player
	 * 6.
	 */
	public void moreData(List<VotePlayerListVo> data) {
		playerListVos.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Holds the player index and that slot's two TextViews so the vote reply can update them
	 * directly without rebinding the row.
	 */
	class DoVoteListener implements OnClickListener {
		private int index;
		private TextView tvDoVote;
		private TextView voteNum;

		public DoVoteListener(int i, TextView tView,TextView votesNum) {
			this.index = i;
			this.tvDoVote=tView;
			this.voteNum=votesNum;
		}

		@Override
		public void onClick(View v) {
			// 钩子  可以判断游客是否登录（投票）
			if(mActivty.checkLoginStatus()){
				doVote(index,tvDoVote,voteNum);
			}
			
		}
	}
	
	/**
	 * Opens ActVoteUserInfo with the bound player passed as an extra under PLAY_VO.
	 */
	class ClickListener implements OnClickListener {
		private VotePlayerListVo listVo;

		public ClickListener(VotePlayerListVo taLinkVo) {

			this.listVo = taLinkVo;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(mActivty,ActVoteUserInfo.class);
			intent.putExtra(ActVoteUserInfo.PLAY_VO, listVo);
			mActivty.startActivity(intent);
		}
	}

	private void doVote(final int position,final TextView tvDovote, final TextView tvTotalVotes) {
		VotePlayerListVo ListVo = playerListVos.get(position);
		URL.getUrlWithParams(RequestLink.API_DOVOTE,URL.getDoVote(ListVo.getVote_id(),ListVo.getId()));
		// Sends the vote id and player id; each override calls super first so the loading dialog
		// started with "正在投票..." keeps its own handling.
		VolleyUtils.requestService(RequestLink.API_DOVOTE,URL.getDoVote(ListVo.getVote_id(),ListVo.getId()),
				new LoadingDialogResultListenerImpl(mActivty,"正在投票...") {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						ReturnVo vo = GsonUtil.deser(result,ReturnVo.class);
						// Error code 0 means the vote counted: the total is shown and, when no
						// votes remain, the button is disabled and the player is marked "Y";
						// otherwise the remaining-votes message shows and the button stays active.
						if (vo.getError_code() == 0) {
							tvTotalVotes.setText(vo.getPlayer_total_votes()+"票");
							if(vo.getRemaining_votes()==0){
								show(vo.getRemaining_votes_str());
								tvDovote.setClickable(false);
								tvDovote.setBackgroundResource(R.drawable.bg_yidianzan);
								tvDovote.setText(playerListVos.get(position).getYes_vote_str());
								tvDovote.setTextColor(mActivty.getResources().getColor(R.color.vote_user_list_text));
								playerListVos.get(position).setIf_vote("Y");
							}else{
								show(vo.getRemaining_votes_str());
							}
						} else if (vo.getError_code() == 5) {
							show(vo.getRemaining_votes_str());
							tvDovote.setClickable(false);
							tvDovote.setBackgroundResource(R.drawable.bg_yidianzan);
							tvDovote.setText(playerListVos.get(position).getYes_vote_str());
							tvDovote.setTextColor(mActivty.getResources().getColor(R.color.vote_user_list_text));
							playerListVos.get(position).setIf_vote("Y");
						} else {
							// Any other code only shows the server's error message and leaves the
							// button and flag unchanged.
							show(vo.getError_msg());
						}
					}
					
					@Override
					public void onError() {
						super.onError();
						// A failed request shows a toast built from the player's no-vote text and
						// leaves all state as it was.
						UIUtil.doToast(playerListVos.get(position).getNo_vote_str()+"失败");
					}
				});
	}

	/**
	 * Target of the vote reply; error_code and error_msg come from BaseVo.
	 */
	class ReturnVo extends BaseVo {
		//剩余票数
		private int remaining_votes;
		//被投票者总票数
		private int player_total_votes;
		private String remaining_votes_str;

		public int getRemaining_votes() {
			return remaining_votes;
		}

		public void setRemaining_votes(int remaining_votes) {
			this.remaining_votes = remaining_votes;
		}

		public int getPlayer_total_votes() {
			return player_total_votes;
		}

		public void setPlayer_total_votes(int player_total_votes) {
			this.player_total_votes = player_total_votes;
		}

		public String getRemaining_votes_str() {
			return remaining_votes_str;
		}

		public void setRemaining_votes_str(String remaining_votes_str) {
			this.remaining_votes_str = remaining_votes_str;
		}
	}
	
	 /**
	  * Shows the message, parsed as HTML, in a dialog that the back key cannot cancel, so only the
	  * confirm view closes it; the views are looked up after setContentView because they do not
	  * exist before it.
	  */
	 private void show(String message) {
			final Dialog dl = new Dialog(mActivty, R.style.dialog_transparent);
            dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl.show();
            dl.setCancelable(false);
            dl.setContentView(R.layout.dialog_vote);
           TextView textView= (TextView) dl.findViewById(R.id.tv_hint);
           textView.setText(Html.fromHtml(message));
            TextView canel= (TextView) dl.findViewById(R.id.tv_confirm);
            canel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dl.dismiss();
				}
			});
	    }

}
