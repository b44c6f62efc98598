/*
 * Pairs a list of LiveVo entries with a PageInfoVo paging record on top of BaseVo; both start
 * null, and the accessors pass references through unchanged.
 */
package com.briritra.project.entity;

import java.util.List;

public class LivePageVo extends BaseVo {
	
	private List<LiveVo> liveradio_list;
	
	private PageInfoVo page_info;

	public List<LiveVo> getLiveradio_list() {
		return liveradio_list;
	}

	public void setLiveradio_list(List<LiveVo> liveradio_list) {
		this.liveradio_list = liveradio_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

}
