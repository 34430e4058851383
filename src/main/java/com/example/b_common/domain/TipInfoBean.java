/*
 * Serializable pair of String fields, id and tipsInfo, each with a plain getter and setter and
 * nothing else.
 */
package com.example.b_common.domain;

import java.io.Serializable;

public class TipInfoBean  implements Serializable {

    private String id;
    private String tipsInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTipsInfo() {
        return tipsInfo;
    }

    public void setTipsInfo(String tipsInfo) {
        this.tipsInfo = tipsInfo;
    }
}
