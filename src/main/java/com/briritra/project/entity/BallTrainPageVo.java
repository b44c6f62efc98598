/*
 * Pairs one page of TrainVo entries with its PageInfoVo on top of BaseVo. Neither field is
 * checked, and both remain null until set.
 */
package com.briritra.project.entity;

import java.util.List;

public class BallTrainPageVo extends BaseVo{

    private List<TrainVo> train_list;
    private PageInfoVo page_info;

    public List<TrainVo> getTrain_list() {
        return train_list;
    }

    public void setTrain_list(List<TrainVo> train_list) {
        this.train_list = train_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
