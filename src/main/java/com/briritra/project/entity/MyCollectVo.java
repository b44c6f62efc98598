/*
 * Models a list of collected items under BaseVo's error fields, reached through data and then
 * collect_list. A single CollectListBean type has fields for an expert-style entry (expert_id,
 * expert_name, head_path, identity, company, offices, class_name) and for a goods-style entry
 * (goods_id, name, store_name, images_url, show_price), with type and created shared. Nothing in
 * the class enforces which group is filled. All members are read-only.
 */
package com.briritra.project.entity;

import java.util.List;

public class MyCollectVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CollectListBean> collect_list;

        public List<CollectListBean> getCollect_list() {
            return collect_list;
        }

        public static class CollectListBean {
            private String type;
            private String created;
            /**
             * The only list field in an entry; it reads null if never assigned.
             */
            private List<String> class_name;
            private String expert_id;
            private String expert_name;
            private String head_path;
            private String identity;
            private String company;
            private String offices;
            private String cate_name;
            private String goods_id;
            private String name;
            private String store_name;
            /**
             * Unlike GoodsListVo, where images_url is a List, here images_url is a single String,
             * so values from the two classes aren't interchangeable.
             */
            private String images_url;
            private String show_price;

            public String getType() {
                return type;
            }

            public String getCreated() {
                return created;
            }

            public List<String> getClass_name() {
                return class_name;
            }

            public String getExpert_id() {
                return expert_id;
            }

            public String getExpert_name() {
                return expert_name;
            }

            public String getHead_path() {
                return head_path;
            }

            public String getIdentity() {
                return identity;
            }

            public String getCompany() {
                return company;
            }

            public String getOffices() {
                return offices;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getName() {
                return name;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getImages_url() {
                return images_url;
            }

            public String getShow_price() {
                return show_price;
            }
        }
    }
}
