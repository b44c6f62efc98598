/*
 * Pairs a list of PlayerVo entries with a PageInfoVo paging record on top of BaseVo, passing
 * references through its accessors unchanged.
 */
package com.briritra.project.entity;

import java.util.List;

public class PlayerPageVo extends BaseVo {

	private List<PlayerVo> players_list;

	private PageInfoVo page_info;

	public List<PlayerVo> getPlayers_list() {
		return players_list;
	}

	public void setPlayers_list(List<PlayerVo> players_list) {
		this.players_list = players_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}
}
