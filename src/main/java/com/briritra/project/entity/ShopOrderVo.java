/*
 * Models an order response that extends BaseVo, nested three levels deep: data wraps a store list,
 * and each store has an order id, a company, delivery fields, a message and a child list of
 * ordered items. Everything is read through getters except a store's message, which is the one
 * field with a setter. That lets a message be attached to each store after the data is filled in.
 */
package com.briritra.project.entity;

import java.util.List;

public class ShopOrderVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StoreBean> store;

        public List<StoreBean> getStore() {
            return store;
        }

        public static class StoreBean {
            private String order_id;
            private String company;
            /**
             * An int, while the fee and total below are strings; code comparing or summing them
             * must parse the strings first.
             */
            private int delivery_status;
            private String delivery_fee;
            private String goods_total;
            /**
             * Writable through setMessage, the only setter in this model.
             */
            private String message;
            private List<ChildBean> child;

            public String getOrder_id() {
                return order_id;
            }

            public String getCompany() {
                return company;
            }

            public int getDelivery_status() {
                return delivery_status;
            }

            public String getDelivery_fee() {
                return delivery_fee;
            }

            public String getGoods_total() {
                return goods_total;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            /**
             * Items of one store; price and sku_quantity are both strings, so a line total needs
             * both parsed.
             */
            public static class ChildBean {
                private String name;
                private String images_url;
                private String price;
                private String pvname;
                private String sku_quantity;

                public String getName() {
                    return name;
                }

                public String getImages_url() {
                    return images_url;
                }

                public String getPrice() {
                    return price;
                }

                public String getPvname() {
                    return pvname;
                }

                public String getSku_quantity() {
                    return sku_quantity;
                }
            }
        }
    }
}
