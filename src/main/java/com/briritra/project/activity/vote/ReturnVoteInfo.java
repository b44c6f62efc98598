/*
 * Response body for one vote: the BaseVo status fields wrapping a single VoteInfoVo.
 */
package com.briritra.project.activity.vote;

import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.VoteInfoVo;

class ReturnVoteInfo extends BaseVo {
    private VoteInfoVo vote_info;

    public VoteInfoVo getVote_info() {
        return vote_info;
    }

    public void setVote_info(VoteInfoVo vote_info) {
        this.vote_info = vote_info;
    }
}
