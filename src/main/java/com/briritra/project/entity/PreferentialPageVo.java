/*
 * Pairs a list of PreferentialVo entries with a PageInfoVo paging record on top of BaseVo; both
 * start null, and the accessors store and return references unchanged.
 */
package com.briritra.project.entity;

import java.util.List;

public class PreferentialPageVo extends BaseVo {

	private List<PreferentialVo> preferential_list;

	private PageInfoVo page_info;

	public List<PreferentialVo> getPreferential_list() {
		return preferential_list;
	}

	public void setPreferential_list(List<PreferentialVo> preferential_list) {
		this.preferential_list = preferential_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}
}
