/*
 * Bundles four independently set parts (slide_list, classification_list, ask_list and page_info)
 * on top of BaseVo. None depends on another, and each getter returns null until its setter runs.
 */
package com.briritra.project.entity;

import java.util.List;

public class AskDataVo extends BaseVo{

    /**
     * Each list setter stores the caller's list itself, so changes made to that list afterwards
     * show through the getter.
     */
    private List<SlideVo> slide_list;
    private List<ClassificationVo> classification_list;
    private List<AskVo> ask_list;
    private PageInfoVo page_info;

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }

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

    public List<AskVo> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(List<AskVo> ask_list) {
        this.ask_list = ask_list;
    }

}
