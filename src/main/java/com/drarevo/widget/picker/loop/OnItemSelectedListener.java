package com.drarevo.widget.picker.loop;

public interface OnItemSelectedListener {
    /**
     * Called when the wheel comes to rest on an item.
     */
    void onItemSelected(int index);
}
