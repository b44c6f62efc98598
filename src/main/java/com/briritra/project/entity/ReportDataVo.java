/*
 * Holds one page of ReportVo items with its PageInfoVo, on top of what BaseVo carries; both fields
 * are null until their setters run.
 */
package com.briritra.project.entity;

import java.util.List;

public class ReportDataVo extends BaseVo {
	private List<ReportVo> report_list;
	private PageInfoVo page_info;

	public List<ReportVo> getReport_list() {
		return report_list;
	}

	public void setReport_list(List<ReportVo> report_list) {
		this.report_list = report_list;
	}

	public PageInfoVo getPage_info() {
		return page_info;
	}

	public void setPage_info(PageInfoVo page_info) {
		this.page_info = page_info;
	}

}
