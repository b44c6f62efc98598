/*
 * Extends BaseVo with one page of DriveRouteVo items and its PageInfoVo, both kept exactly as set,
 * with no copying or null defaults.
 */
package com.briritra.project.entity;

import java.util.List;

public class DriveRouteDataVo extends BaseVo {

    private List<DriveRouteVo> route_list;
    private PageInfoVo page_info;

    public List<DriveRouteVo> getRoute_list() {
        return route_list;
    }

    public void setRoute_list(List<DriveRouteVo> route_list) {
        this.route_list = route_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
