/*
 * Pairs a list of ScenicVo items with a PageInfoVo, on top of BaseVo, and prints all of them
 * through toString.
 */
package com.briritra.project.entity;

import java.util.List;

public class ScenicListVo extends BaseVo {
	private List<ScenicVo> scenic_list;
	private PageInfoVo page_info;

	public List<ScenicVo> getScenic_list() {
		return scenic_list;
	}

	public void setScenic_list(List<ScenicVo> scenic_list) {
		this.scenic_list = scenic_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

	/**
	 * Puts the BaseVo text right after the opening brace with no separator before scenic_list, and
	 * a null field prints as null.
	 */
	@Override
	public String toString() {
		return "ScenicListVo{" +
				super.toString()+
				"scenic_list=" + scenic_list +
				", page_info=" + page_info +
				'}';
	}
}
