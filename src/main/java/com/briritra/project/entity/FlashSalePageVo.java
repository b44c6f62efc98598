/*
 * Extends BaseVo with one page of FlashSaleVo items and its PageInfoVo, and prints both through
 * their own toString.
 */
package com.briritra.project.entity;

import java.util.List;

public class FlashSalePageVo extends BaseVo {

    /**
     * These two fields have no private modifier, so classes in this package can read or replace
     * them directly without going through the setters.
     */
    List<FlashSaleVo> sale_list;
    PageInfoVo page_info;

    public List<FlashSaleVo> getSale_list() {
        return sale_list;
    }

    public void setSale_list(List<FlashSaleVo> sale_list) {
        this.sale_list = sale_list;
    }

    public PageInfoVo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfoVo page_info) {
        this.page_info = page_info;
    }

    @Override
    public String toString() {
        return "FlashSalePageVo{" +
                "sale_list=" + sale_list +
                ", page_info=" + page_info +
                '}';
    }
}
