/*
 * Pairs a list of TrendsListVo items with a PageInfoVo on top of BaseVo. Both fields start null,
 * and the getters return the same references.
 */
package com.briritra.project.entity;

import java.util.List;

public class TrendsNewListVo extends BaseVo {

	private PageInfoVo page_info;

	private List<TrendsListVo> trends_list;

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

	public List<TrendsListVo> getTrends_list() {
		return trends_list;
	}

	public void setTrends_list(List<TrendsListVo> trends_list) {
		this.trends_list = trends_list;
	}

}
