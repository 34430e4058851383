package com.example.b_common.domain;

import java.io.Serializable;

/**
 * Common reply of the live module's server: stat "200" means success.
 */
public class BaseResponse implements Serializable {

    private String stat;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }
}
