/*
 * Carries one flag marking that the first area selection finished. It stays false until set.
 */
package com.zaltefen.springrain.event;

/**
 * 完成第一次选择地区操作
 */

public class EventFinshFirstSelectArea {

    private boolean isFinshFirstSelectArea;

    public boolean isFinshFirstSelectArea() {
        return isFinshFirstSelectArea;
    }

    public void setFinshFirstSelectArea(boolean finshFirstSelectArea) {
        isFinshFirstSelectArea = finshFirstSelectArea;
    }
}
