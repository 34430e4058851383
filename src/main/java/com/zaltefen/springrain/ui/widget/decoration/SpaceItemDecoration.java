package com.zaltefen.springrain.ui.widget.decoration;

import com.lzy.imagepicker.view.GridSpacingItemDecoration;

/**
 * 网格列表间距
 * spanCount 列数，spacing 间距(px)，includeEdge 是否给左右边缘也留出间距
 * The spacing is the image picker's grid spacing, under the name the app's lists use.
 */
public class SpaceItemDecoration extends GridSpacingItemDecoration {

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
