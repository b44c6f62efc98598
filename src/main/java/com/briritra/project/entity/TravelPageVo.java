/*
 * Pairs a TravelVo list with a PageInfoVo on top of BaseVo and prints both through toString.
 */
package com.briritra.project.entity;

import java.util.List;

public class TravelPageVo extends BaseVo {
	/**
	 * These two fields have package access rather than private, so other classes in this package
	 * can read and write them without the accessors.
	 */
	List<TravelVo> travel_list;
	PageInfoVo page_info;

	public List<TravelVo> getTravel_list() {
		return travel_list;
	}

	public void setTravel_list(List<TravelVo> travel_list) {
		this.travel_list = travel_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

	@Override
	public String toString() {
		return "TravelPageVo{" +
				super.toString()+
				"travel_list=" + travel_list +
				", page_info=" + page_info +
				'}';
	}
}
