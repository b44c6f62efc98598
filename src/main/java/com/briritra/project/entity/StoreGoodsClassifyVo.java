/*
 * Carries a paged list of StoreClassificationListVo rows and a series title. It keeps its own
 * error code and message instead of extending BaseVo.
 */
package com.briritra.project.entity;

import java.util.List;

public class StoreGoodsClassifyVo {

	/**
	 * The error code is a primitive int, so it reads 0 until set rather than null.
	 */
	private int error_code;
	private String error_msg;
	/**
	 * The getter hands back this same list reference, so edits made through it show here.
	 */
	private List<StoreClassificationListVo> classification_list;
	private PageInfoVo page_info;
	private String series_title;

    public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public List<StoreClassificationListVo> getClassification_list() {
		return classification_list;
	}

	public void setClassification_list(List<StoreClassificationListVo> classification_list) {
		this.classification_list = classification_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

	public String getSeries_title() {
		return series_title;
	}

	public void setSeries_title(String series_title) {
		this.series_title = series_title;
	}
	
	
	
}
