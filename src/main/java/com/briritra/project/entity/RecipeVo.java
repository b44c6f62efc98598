/*
 * A read-only record with a float score and six strings: id, title, description, pic_path,
 * store_title and cook_name. An unassigned score reads 0.0, the same as an explicit zero.
 */
package com.briritra.project.entity;

public class RecipeVo {
    private String id;
    private String title;
    private String description;
    private String pic_path;
    private float score;
    private String store_title;
    private String cook_name;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPic_path() {
        return pic_path;
    }

    public float getScore() {
        return score;
    }

    public String getStore_title() {
        return store_title;
    }

    public String getCook_name() {
        return cook_name;
    }
}
