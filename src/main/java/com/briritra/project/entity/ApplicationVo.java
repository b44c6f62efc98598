/*
 * A plain holder of an app's name, type and package name, with a getter and setter for each.
 */
package com.briritra.project.entity;

public class ApplicationVo {
    private String name;
    private String type;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
