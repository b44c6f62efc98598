/*
 * Models a shopping-cart response that extends BaseVo: data holds groups, and each group is a
 * company with its child items. Groups carry isGroupSelected and isEditing, and items carry
 * isChildSelected. These flags have setters, so selection and editing state live on the objects
 * themselves. sku_quantity can also be written, so a changed quantity can be stored back on the
 * item.
 */
package com.briritra.project.entity;

import java.util.List;

public class ShopCar extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String company;
        private List<ChildBean> child;
        /**
         * Group-level flags start false on a new object and change only through their setters.
         */
        private boolean isGroupSelected;
        private boolean isEditing;

        public String getCompany() {
            return company;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public boolean isGroupSelected() {
            return isGroupSelected;
        }

        public void setIsGroupSelected(boolean isGroupSelected) {
            this.isGroupSelected = isGroupSelected;
        }

        public boolean isEditing() {
            return isEditing;
        }

        public void setIsEditing(boolean isEditing) {
            this.isEditing = isEditing;
        }

        public static class ChildBean {
            private String id;
            private String goods_id;
            private String sku_id;
            private String name;
            private String images_url;
            private String pvname;
            private String price;
            /**
             * The quantity is text, so counting code must parse it and write a string back through
             * setSku_quantity.
             */
            private String sku_quantity;
            /**
             * Per-item selection flag, false until setIsChildSelected is called.
             */
            private boolean isChildSelected;

            public String getId() {
                return id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getSku_id() {
                return sku_id;
            }

            public String getName() {
                return name;
            }

            public String getImages_url() {
                return images_url;
            }

            public String getPvname() {
                return pvname;
            }

            public String getPrice() {
                return price;
            }

            public String getSku_quantity() {
                return sku_quantity;
            }

            public void setSku_quantity(String sku_quantity) {
                this.sku_quantity = sku_quantity;
            }

            public boolean isChildSelected() {
                return isChildSelected;
            }

            public void setIsChildSelected(boolean isChildSelected) {
                this.isChildSelected = isChildSelected;
            }
        }
    }
}
