/*
 * Extends BaseVo with one page of ClubVo items plus its PageInfoVo; both are stored and returned
 * as given, so either is null until set.
 */
package com.briritra.project.entity;

import java.util.List;

public class ClubPageVo extends BaseVo {

    private List<ClubVo> club_list;
    private PageInfoVo page_info;

    public List<ClubVo> getClub_list() {
        return club_list;
    }

    public void setClub_list(List<ClubVo> club_list) {
        this.club_list = club_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
