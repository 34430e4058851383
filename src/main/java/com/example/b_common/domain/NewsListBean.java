package com.example.b_common.domain;

import java.io.Serializable;

/**
 * Hot news entry shown as a tip in the live room.
 */
public class NewsListBean implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
