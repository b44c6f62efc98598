/*
 * Response body for a player list: the BaseVo status fields, plus the players of one page and the
 * paging info that comes with them.
 */
package com.briritra.project.activity.vote;

import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.VotePlayerListVo;

import java.util.List;

class ReturnPlayer extends BaseVo {
    private List<VotePlayerListVo> player_list;
    private PageInfoVo page_info;

    public List<VotePlayerListVo> getPlayer_list() {
        return player_list;
    }

    public void setPlayer_list(List<VotePlayerListVo> player_list) {
        this.player_list = player_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
