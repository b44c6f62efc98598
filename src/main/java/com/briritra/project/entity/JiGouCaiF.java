/*
 * Extends BaseVo with a single MienList value, stored and returned as given.
 */
package com.briritra.project.entity;

public class JiGouCaiF extends BaseVo {
    private MienList mien_list;

    public MienList getMien_list() {
        return mien_list;
    }

    public void setMien_list(MienList mien_list) {
        this.mien_list = mien_list;
    }
}
