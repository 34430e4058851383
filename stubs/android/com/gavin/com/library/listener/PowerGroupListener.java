/* Replacement for StickyDecoration's PowerGroupListener (own code, written from the app's callers). */
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    /** Name of the group the row at this adapter position belongs to; rows with equal names share one header. Null = no header. */
    String getGroupName(int position);

    /** The header view shown above the first row of the group of this position. */
    View getGroupView(int position);
}
