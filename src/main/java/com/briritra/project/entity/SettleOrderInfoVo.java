/*
 * Holds one read-only double, goods_price, for an order settlement.
 */
package com.briritra.project.entity;

public class SettleOrderInfoVo {
    private double goods_price;

    public double getGoods_price() {
        return goods_price;
    }
}
