/*
 * Bundles a SlideVo list and a RecommendedVo list on top of BaseVo. Each is set independently,
 * held by reference, and null until its setter runs.
 */
package com.briritra.project.entity;

import java.util.List;

public class CarLifeDataVo extends BaseVo{

    private List<SlideVo> slide_list;
    private List<RecommendedVo> recommended_list;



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
