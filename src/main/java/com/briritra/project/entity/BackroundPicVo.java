/*
 * Holds one picture address, pic_path.
 */
package com.briritra.project.entity;

public class BackroundPicVo {
    private String pic_path;

    public String getPic_path() {
        return pic_path;
    }
}
