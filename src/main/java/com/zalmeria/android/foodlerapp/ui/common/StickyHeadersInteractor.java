/*
 * Switches sticky section headers on and off for a RecyclerView whose adapter supplies the
 * headers. Enabling adds a header decoration and, when the adapter also handles header clicks, a
 * touch listener that routes header taps to it. Disabling removes both and drops them. A data
 * observer, registered once in the constructor, invalidates the cached headers on full data
 * changes, but only while a decoration exists.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

public class StickyHeadersInteractor {
    @NonNull private final StickyRecyclerHeadersAdapter mAdapter;
    @Nullable private StickyRecyclerHeadersDecoration headerDecoration;
    @Nullable private StickyRecyclerHeadersTouchListener touchListener;
    @NonNull private final RecyclerView view;

    public StickyHeadersInteractor(@NonNull final RecyclerView view, @NonNull final StickyRecyclerHeadersAdapter adapter) {
        this.view = view;
        this.mAdapter = adapter;
        // Only an adapter that is also a RecyclerView.Adapter can be observed; other adapters get
        // no automatic header refresh.
        if (this.mAdapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter)this.mAdapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Only onChanged is overridden, so item-range notifications do not invalidate
                    // the headers.
                    if (headerDecoration != null) {
                        headerDecoration.invalidateHeaders();
                    }
                }
            });
        }
    }

    public void setEnabled(final boolean enabled) {
        if (enabled) {
            // Enabling twice adds no second decoration; the second call only invalidates the
            // existing headers.
            if (headerDecoration == null) {
                headerDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
                view.addItemDecoration(headerDecoration);

                // The touch listener is wired only when the adapter implements the header click
                // interface.
                if (mAdapter instanceof StickyRecyclerHeadersTouchListener.OnHeaderClickListener) {
                    touchListener = new StickyRecyclerHeadersTouchListener(this.view, headerDecoration);
                    touchListener.setOnHeaderClickListener((StickyRecyclerHeadersTouchListener.OnHeaderClickListener)mAdapter);
                    view.addOnItemTouchListener(touchListener);
                }
            } else {
                headerDecoration.invalidateHeaders();
            }
        } else {
            // The null checks make repeated disabling a no-op.
            if (headerDecoration != null) {
                view.removeItemDecoration(headerDecoration);
                headerDecoration = null;
            }

            if (touchListener != null) {
                view.removeOnItemTouchListener(touchListener);
                touchListener = null;
            }
        }
    }
}
