/*
 * Stand-in for Tumblr's Bookends (com.tumblr.bookends): a RecyclerView adapter that wraps another
 * adapter and adds header views before its rows and footer views after them. A working
 * replacement. Not the real library.
 */
package com.tumblr.bookends;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run headers first, then the wrapped adapter's rows, then footers. Each header and
 * footer has its own view type, below any the wrapped adapter can sensibly use, so its one view is
 * never bound as another row. Changes the wrapped adapter announces are passed on shifted past the
 * headers; the wrapper has stable ids when the wrapped adapter has them at construction.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_VIEW_TYPE_BASE = Integer.MIN_VALUE / 2;

    @NonNull
    private final T base;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public Bookends(@NonNull T base) {
        this.base = base;
        setHasStableIds(base.hasStableIds());
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView only reports moves of a single item.
                notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
            }
        });
    }

    /** Adds a header after the ones already added. */
    public void addHeader(@NonNull View view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    /** Adds a footer after the ones already added. */
    public void addFooter(@NonNull View view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + base.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int header = headers.size();
        int baseCount = base.getItemCount();
        if (position < header) {
            return HEADER_VIEW_TYPE_BASE + position;
        }
        if (position < header + baseCount) {
            return base.getItemViewType(position - header);
        }
        return FOOTER_VIEW_TYPE_BASE + position - header - baseCount;
    }

    @Override
    public long getItemId(int position) {
        int header = headers.size();
        int baseCount = base.getItemCount();
        if (position >= header && position < header + baseCount) {
            return base.getItemId(position - header);
        }
        // Headers and footers take ids from the bottom of the range, away from the wrapped ones.
        return Long.MIN_VALUE + getItemViewType(position) - (long) Integer.MIN_VALUE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_VIEW_TYPE_BASE && viewType < HEADER_VIEW_TYPE_BASE + headers.size()) {
            return new BookendViewHolder(headers.get(viewType - HEADER_VIEW_TYPE_BASE));
        }
        if (viewType >= FOOTER_VIEW_TYPE_BASE && viewType < FOOTER_VIEW_TYPE_BASE + footers.size()) {
            return new BookendViewHolder(footers.get(viewType - FOOTER_VIEW_TYPE_BASE));
        }
        return base.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BookendViewHolder)) {
            base.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!(holder instanceof BookendViewHolder)) {
            base.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof BookendViewHolder)) {
            base.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof BookendViewHolder)) {
            base.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof BookendViewHolder)) {
            base.onViewDetachedFromWindow(holder);
        }
    }

    /** Holds one header or footer view. */
    private static final class BookendViewHolder extends RecyclerView.ViewHolder {
        BookendViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
