package com.briritra.project.entity;

// Reply header of the newer APIs, where error_code is text ("200" = success).
public class BaseNewVo {
    private String error_code;
    private String error_msg;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }
}
