/*
 * Bundles four lists, an InstitutionInfo object, a description string and a PageInfoVo into one
 * object built on BaseVo. Each getter and setter stores or returns its reference unchanged, with
 * no copying or checks.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class JiGouHomeVo extends BaseVo implements Serializable {

	/**
	 * Every field starts null, so a getter called before its setter returns null rather than an
	 * empty list. Nothing here ties the page_info counts to the list sizes.
	 */
	private List<MiensList> miens_list;
	private List<CommentListVo> comment_list;
	private InstitutionInfo institutioninfo;
	private String description;
	private List<TrendsListVo> trends_list;
	private PageInfoVo page_info;

	public List<MiensList> getMiens_list() {
		return miens_list;
	}

	public void setMiens_list(List<MiensList> miens_list) {
		this.miens_list = miens_list;
	}

	public List<CommentListVo> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<CommentListVo> comment_list) {
		this.comment_list = comment_list;
	}

	public InstitutionInfo getInstitutioninfo() {
		return institutioninfo;
	}

	public void setInstitutioninfo(InstitutionInfo institutioninfo) {
		this.institutioninfo = institutioninfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<TrendsListVo> getTrends_list() {
		return trends_list;
	}

	public void setTrends_list(List<TrendsListVo> trends_list) {
		this.trends_list = trends_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}


}
