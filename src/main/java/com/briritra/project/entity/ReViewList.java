/*
 * Pairs a PageInfoVo paging record with a list of ShowList entries on top of BaseVo; both start
 * null and pass through the accessors unchanged.
 */
package com.briritra.project.entity;

import java.util.List;

public class ReViewList extends BaseVo{
	private PageInfoVo page_info;
	private List<ShowList> show_list;

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

	public List<ShowList> getShow_list() {
		return show_list;
	}

	public void setShow_list(List<ShowList> show_list) {
		this.show_list = show_list;
	}
}
