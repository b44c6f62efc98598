/*
 * Wraps a list of ApplicationVo entries. The field is package-private, so same-package code can
 * skip the accessors.
 */
package com.briritra.project.entity;

import java.util.List;

public class ChangeAppVo {
    List<ApplicationVo> vos;

    public List<ApplicationVo> getVos() {
        return vos;
    }

    public void setVos(List<ApplicationVo> vos) {
        this.vos = vos;
    }
}
