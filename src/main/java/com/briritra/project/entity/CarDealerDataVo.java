/*
 * Pairs one page of CarDealerVo entries with its PageInfoVo on top of BaseVo. Both start null, and
 * the list setter stores the caller's list as is.
 */
package com.briritra.project.entity;

import java.util.List;

public class CarDealerDataVo extends BaseVo {
    private PageInfoVo page_info;
    private List<CarDealerVo> cardealer_list;

    public List<CarDealerVo> getCardealer_list() {
        return cardealer_list;
    }

    public void setCardealer_list(List<CarDealerVo> cardealer_list) {
        this.cardealer_list = cardealer_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }


}
