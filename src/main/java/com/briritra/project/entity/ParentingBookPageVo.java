/*
 * Pairs a list of ParentingBookVo entries with a PageInfoVo paging record on top of BaseVo; both
 * start null, and the accessors pass references through unchanged.
 */
package com.briritra.project.entity;

import java.util.List;

public class ParentingBookPageVo extends BaseVo {

	private List<ParentingBookVo> parentingbook_list;

	private PageInfoVo page_info;

	public List<ParentingBookVo> getParentingbook_list() {
		return parentingbook_list;
	}

	public void setParentingbook_list(List<ParentingBookVo> parentingbook_list) {
		this.parentingbook_list = parentingbook_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}
}
