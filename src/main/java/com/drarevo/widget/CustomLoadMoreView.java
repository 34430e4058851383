package com.drarevo.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.drarevo.R;

/**
 * Load-more row of the app's lists: layout view_load_more with its loading, failed and
 * no-more-data views.
 */
public final class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
