/*
 * Extends BaseVo with the parts of one expert screen: slides, classifications, a page of ExpertVo
 * items and its PageInfoVo. Nothing links the lists, so an ExpertVo's classification_id is not
 * checked against classification_list here; each field is stored as given and stays null until
 * set.
 */
package com.briritra.project.entity;

import java.util.List;

public class ExpertDataVo extends BaseVo {

    private List<SlideVo> slide_list;
    private List<ClassificationVo> classification_list;
    private List<ExpertVo> expert_list;
    private PageInfoVo page_info;

    public List<SlideVo> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<SlideVo> slide_list) {
        this.slide_list = slide_list;
    }

    public List<ClassificationVo> getClassification_list() {
        return classification_list;
    }

    public void setClassification_list(List<ClassificationVo> classification_list) {
        this.classification_list = classification_list;
    }

    public List<ExpertVo> getExpert_list() {
        return expert_list;
    }

    public void setExpert_list(List<ExpertVo> expert_list) {
        this.expert_list = expert_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
