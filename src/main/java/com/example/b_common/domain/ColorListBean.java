/*
 * Plain holder of an id and a colour text with a getter and setter each; nothing checks the text
 * against the #RRGGBB form.
 */
package com.example.b_common.domain;

import java.io.Serializable;

/**
 * Danmaku colour ("#RRGGBB").
 */
public class ColorListBean implements Serializable {

    private String id;
    private String colorValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}
