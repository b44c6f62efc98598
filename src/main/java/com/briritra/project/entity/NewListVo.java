/*
 * Wraps a list of NewsVo items and a PageInfoVo on top of BaseVo, and prints both through
 * toString.
 */
package com.briritra.project.entity;

import java.util.List;

public class NewListVo extends BaseVo {

	private List<NewsVo> news_list;
	private PageInfoVo page_info;

	public List<NewsVo> getNews_list() {
		return news_list;
	}

	public void setNews_list(List<NewsVo> news_list) {
		this.news_list = news_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

	@Override
	public String toString() {
		// The concatenation calls the list's and page_info's own toString, and a null field prints
		// as null.
		return "NewListVo{" +
				"news_list=" + news_list +
				", page_info=" + page_info +
				'}';
	}

}
