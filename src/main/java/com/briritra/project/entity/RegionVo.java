/*
 * A mutable region_id and region_name pair, each with a getter and setter. Both are strings that
 * start null. equals isn't overridden, so two instances with the same id compare unequal.
 */
package com.briritra.project.entity;

public class RegionVo {
    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
