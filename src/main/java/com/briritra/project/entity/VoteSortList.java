/*
 * Serializable key/value pair of strings, read-only through its two getters.
 */
package com.briritra.project.entity;

import java.io.Serializable;

public class VoteSortList implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
