/*
 * Serializable holder for one goods item's id, an int type, a name and a recommendation text, set
 * and read through plain getters and setters with no checks.
 */
package com.briritra.project.activity.QuanMai;

import java.io.Serializable;

// What ActGoogsInfo needs to show and share one goods item.
public class GoodsParameterVo implements Serializable {
    private String goodId;
    /**
     * Stays 0 until setType is called; no range is enforced here.
     */
    private int type;
    private String goodsName;
    private String goodsRecommend;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsRecommend() {
        return goodsRecommend;
    }

    public void setGoodsRecommend(String goodsRecommend) {
        this.goodsRecommend = goodsRecommend;
    }
}
