/*
 * Extends BaseVo with three separate lists: chat entries typed as BbsListVo, slides and training
 * items. It has no page info, and each list is stored by reference and stays null until set.
 */
package com.briritra.project.entity;

import java.util.List;

public class ExerciseVo extends BaseVo {

    private List<BbsListVo> chat_list;

    private List<SlideVo> slide_list;

    private List<TrainVo> train_list;

    public List<BbsListVo> getChat_list() {
        return chat_list;
    }

    public void setChat_list(List<BbsListVo> chat_list) {
        this.chat_list = chat_list;
    }

    public List<SlideVo> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(List<SlideVo> slide_list) {
        this.slide_list = slide_list;
    }

    public List<TrainVo> getTrain_list() {
        return train_list;
    }

    public void setTrain_list(List<TrainVo> train_list) {
        this.train_list = train_list;
    }
}
