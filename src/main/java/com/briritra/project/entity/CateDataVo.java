/*
 * Bundles three lists on top of BaseVo: BbsListVo entries as party_list, plus a SlideVo list and a
 * RecommendedVo list. Each list is set on its own, kept by reference rather than copied, and null
 * until set.
 */
package com.briritra.project.entity;

import java.util.List;

public class CateDataVo extends BaseVo {

    private List<BbsListVo> party_list;
    private List<SlideVo> slide_list;
    private List<RecommendedVo> recommended_list;


    public List<BbsListVo> getParty_list() {
        return party_list;
    }

    public void setParty_list(List<BbsListVo> party_list) {
        this.party_list = party_list;
    }

    public List<SlideVo> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<SlideVo> slide_list) {
        this.slide_list = slide_list;
    }

    public List<RecommendedVo> getRecommended_list() {
        return recommended_list;
    }

    public void setRecommended_list(List<RecommendedVo> recommended_list) {
        this.recommended_list = recommended_list;
    }
}
