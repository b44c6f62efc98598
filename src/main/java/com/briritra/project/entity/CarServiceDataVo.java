/*
 * Pairs one page of CarServiceVo entries with its PageInfoVo on top of BaseVo. Neither field is
 * validated, and both getters return null until set.
 */
package com.briritra.project.entity;

import java.util.List;

public class CarServiceDataVo extends BaseVo{
    private PageInfoVo  page_info;
    private List<CarServiceVo> carservice_list;

    public List<CarServiceVo> getCarservice_list() {
        return carservice_list;
    }

    public void setCarservice_list(List<CarServiceVo> carservice_list) {
        this.carservice_list = carservice_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }
}
