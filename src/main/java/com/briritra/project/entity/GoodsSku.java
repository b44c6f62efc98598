/*
 * Nests a list of id and pvname pairs inside DataBean. The outer GoodsSku class has no fields of
 * its own. Both nested classes are read-only, and the list is null until assigned.
 */
package com.briritra.project.entity;

import java.util.List;

public class GoodsSku {

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String pvname;

            public String getId() {
                return id;
            }

            public String getPvname() {
                return pvname;
            }
        }
    }
}
