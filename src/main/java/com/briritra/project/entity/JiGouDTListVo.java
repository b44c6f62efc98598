/*
 * Adds page info and a list of InstitutionInfo records to BaseVo's error fields; all are
 * read-only.
 */
package com.briritra.project.entity;

import java.util.List;

public class JiGouDTListVo extends BaseVo {
    private PageInfoVo page_info;
    private List<InstitutionInfo> institution_list;

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public List<InstitutionInfo> getInstitution_list() {
        return institution_list;
    }
}
