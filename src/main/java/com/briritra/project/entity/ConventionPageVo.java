/*
 * Extends BaseVo with one page of ConventionVo items and the PageInfoVo that goes with it; both
 * are plain references with no copying or defaults.
 */
package com.briritra.project.entity;

import java.util.List;

public class ConventionPageVo extends BaseVo {

    private List<ConventionVo> convention_list;

    private PageInfoVo page_info;

    public List<ConventionVo> getConvention_list() {
        return convention_list;
    }

    public void setConvention_list(List<ConventionVo> convention_list) {
        this.convention_list = convention_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
