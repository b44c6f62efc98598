/*
 * Models a paged goods list. It inherits the BaseVo error fields, then data holds page_total and
 * goods_list. Each GoodsListBean is one product with a list of image URLs and prices kept as
 * strings. Only an item's id and name can be set here; every other member is read-only.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsListVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page_total;
        private List<GoodsListBean> goods_list;

        public int getPage_total() {
            return page_total;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        /**
         * Only this inner item implements Serializable; the outer reply and DataBean don't.
         * is_can_buy is held as text, so any yes/no check has to compare strings.
         */
        public static class GoodsListBean implements Serializable {
            private String id;
            private String name;
            private String layout;
            private List<String> images_url;
            private String is_can_buy;
            private String show_price;
            private String market_price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLayout() {
                return layout;
            }

            public List<String> getImages_url() {
                return images_url;
            }

            public String getIs_can_buy() {
                return is_can_buy;
            }

            public String getShow_price() {
                return show_price;
            }

            public String getMarket_price() {
                return market_price;
            }
        }
    }
}
