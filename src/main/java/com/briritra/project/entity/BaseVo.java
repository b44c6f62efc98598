package com.briritra.project.entity;

// Common reply header: error_code 0 (or 200 on newer APIs) means success.
public class BaseVo {
    private int error_code;
    private String error_msg;

    @Override
    public String toString() {
        return "BaseVo{error_code=" + error_code + ", error_msg='" + error_msg + "'}";
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }
}
