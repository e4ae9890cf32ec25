/*
 * Shows search suggestions. Each row is a text with bold matched spans and a tinted leading icon
 * that marks it as an item, a category or a plain query. Each holder remembers the suggestion it
 * last bound. Its single click listener, set once when the holder is created, reports that
 * suggestion to the Listener. setItems swaps in a new list and refreshes the whole view.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.databinding.SearchSuggestionBinding;

import java.util.ArrayList;
import java.util.List;

public class MenuSearchSuggestionsAdapter
        extends RecyclerView.Adapter<MenuSearchSuggestionsAdapter.SuggestionViewHolder> {

    public interface Listener {
        void onClick(@NonNull MenuSearchSuggestionsResponse.Suggestion item);
    }

    @NonNull
    private List<MenuSearchSuggestionsResponse.Suggestion> mItems = new ArrayList<>();

    @NonNull
    private final Listener listener;

    public MenuSearchSuggestionsAdapter(@NonNull Listener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than copying the entries.
     */
    public void setItems(List<MenuSearchSuggestionsResponse.Suggestion> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        holder.setSuggestion(mItems.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final SearchSuggestionBinding binding;

        /**
         * Updated on every bind, so the click listener set in the constructor always sees the
         * suggestion the row currently shows.
         */
        private MenuSearchSuggestionsResponse.Suggestion suggestion;

        public SuggestionViewHolder(@NonNull ViewGroup parent, @NonNull final Listener listener) {
            // The view is inflated through DataBindingUtil, so getBinding can recover the binding
            // from the root view.
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.search_suggestion, parent, false).getRoot());
            binding = DataBindingUtil.getBinding(itemView);
            // The click listener is set once per holder, not on each bind, and reads the
            // suggestion field when the tap happens.
            binding.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(suggestion);
                }
            });
        }

        public void setSuggestion(@NonNull MenuSearchSuggestionsResponse.Suggestion item) {
            suggestion = item;

            // Each range bolds the characters from location up to, but not including, location
            // plus length. Example: for "chicken curry", location 8 and length 5 bold "curry".
            // Only the ranges stored under the "text" key are used.
            SpannableStringBuilder constructed = new SpannableStringBuilder(item.text);
            if (item.matchingRanges != null) {
                List<MatchedRange> ranges = item.matchingRanges.get("text");
                if (ranges != null) {
                    for (MatchedRange range : ranges) {
                        constructed.setSpan(new StyleSpan(Typeface.BOLD),
                                range.location,
                                range.location + range.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            final int iconId;
            // An item id takes precedence over a category id. A suggestion with neither is shown
            // with the query icon.
            if (item.itemId != null) {
                iconId = R.drawable.ic_suggestion_item;
            } else if (item.categoryId != null) {
                iconId = R.drawable.ic_suggestion_category;
            } else {
                iconId = R.drawable.ic_suggestion_query;
            }

            // The drawable is wrapped before tinting so that setTint takes effect through
            // DrawableCompat, and it is tinted with the secondary grey text colour.
            Drawable icon = DrawableCompat.wrap(
                    itemView.getResources().getDrawable(iconId));
            DrawableCompat.setTint(icon, itemView.getResources().getColor(R.color.secondary_grey_text));

            binding.text.setText(constructed);
            // Places the icon at the start of the text, sized to its intrinsic bounds.
            binding.text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }
}
