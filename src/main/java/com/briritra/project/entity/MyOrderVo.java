/*
 * Models a paged order list under BaseVo's error fields: data holds data_list and an int
 * page_total. Each DataListBean is a Serializable order row. Its fields are read-only except
 * click, which has both a getter and a setter.
 */
package com.briritra.project.entity;

import java.io.Serializable;
import java.util.List;

public class MyOrderVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataListBean> data_list;
        private int page_total;

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public int getPage_total() {
            return page_total;
        }

        public static class DataListBean implements Serializable {
            private String order_id;
            private String module_type;
            private String title;
            private String created;
            /**
             * status, real_price and total_price are strings, so comparisons or sums need parsing
             * first.
             */
            private String status;
            private String real_price;
            private String total_price;
            /**
             * The only mutable field, and it starts false. It lives in the row object, so toggling
             * it changes that row wherever the same instance is shared, while a deserialized copy
             * keeps its own value.
             */
            private boolean click;

            public String getOrder_id() {
                return order_id;
            }

            public String getModule_type() {
                return module_type;
            }

            public String getTitle() {
                return title;
            }

            public String getCreated() {
                return created;
            }

            public String getStatus() {
                return status;
            }

            public String getReal_price() {
                return real_price;
            }

            public String getTotal_price() {
                return total_price;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}
