/*
 * Response body for a player search: the BaseVo status fields plus the list of matching players.
 */
package com.briritra.project.activity.vote;

import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.VotePlayerListVo;

import java.util.List;

class ReturnSerachPlayer extends BaseVo {

    private List<VotePlayerListVo> query_list;

    public List<VotePlayerListVo> getQuery_list() {
        return query_list;
    }

    public void setQuery_list(List<VotePlayerListVo> query_list) {
        this.query_list = query_list;
    }
}
