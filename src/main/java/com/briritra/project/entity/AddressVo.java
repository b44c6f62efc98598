/*
 * Holds one contact address entry as a Serializable bean with ten String fields, each written only
 * by its setter and read only by its getter. Fields are declared between the setters, but Java
 * treats them the same wherever they appear in the class body. Every field starts null.
 */
package com.briritra.project.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the computed one changes whenever a field is added, removed
 * or retyped.
 */
public class AddressVo implements Serializable {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public void setContact_region(String contact_region) {
        this.contact_region = contact_region;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    /**
     * is_default is plain text. Nothing in this class stops several entries with the same user_id
     * from holding the same is_default value.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    private String contact_region;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String create_date;

    
    
    
    private String contact_phone;

    private String is_default;

    private String user_id;

    private String is_trash;

    private String type;

    public void setIs_trash(String is_trash) {
        this.is_trash = is_trash;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContact_addr(String contact_addr) {
        this.contact_addr = contact_addr;
    }

    private String contact;

    private String contact_addr;


    public String getId() {
        return id;
    }

    public String getContact_region() {
        return contact_region;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIs_trash() {
        return is_trash;
    }

    public String getType() {
        return type;
    }

    public String getContact() {
        return contact;
    }

    public String getContact_addr() {
        return contact_addr;
    }
}
