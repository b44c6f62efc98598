/*
 * Extends BaseVo with one page of DriveActivityVo items and its PageInfoVo; both are stored as
 * given, so unset values stay null and a list that is set is shared rather than copied.
 */
package com.briritra.project.entity;

import java.util.List;

/**
 * 驾车活动分页
 */
public class DriveActivityDataVo extends BaseVo {

    private List<DriveActivityVo> activity_list;
    private PageInfoVo page_info;

    public List<DriveActivityVo> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(List<DriveActivityVo> activity_list) {
        this.activity_list = activity_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
