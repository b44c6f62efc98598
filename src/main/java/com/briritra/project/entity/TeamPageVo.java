/*
 * Pairs a list of TeamVo items with a PageInfoVo on top of BaseVo. Both start null, and the
 * getters return the stored references.
 */
package com.briritra.project.entity;

import java.util.List;

public class TeamPageVo extends BaseVo {
	private List<TeamVo> team_list;

	private PageInfoVo page_info;

	public List<TeamVo> getTeam_list() {
		return team_list;
	}

	public void setTeam_list(List<TeamVo> team_list) {
		this.team_list = team_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

}
