/*
 * Declares the two calls a sectioned list adapter adds to ListAdapter: the header view for a row's
 * section and the id that groups neighbouring rows.
 */
package com.evtemex.kf.wight.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter whose rows are grouped into sections. Consecutive rows with the same header id share one
 * header, shown above the first row of the section and pinned at the top while it scrolls.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
