/*
 * Shows search suggestions in a RecyclerView, one row per suggestion, with the matched parts of
 * the text in bold and an icon that tells restaurant suggestions apart from query suggestions.
 * setItems replaces the whole list and redraws it. Each view holder keeps the suggestion it last
 * bound, so its click handler reports that suggestion to the Listener.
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
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchSuggestionsResponse.Suggestion;
import com.zalmeria.android.foodlerapp.databinding.SearchSuggestionBinding;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsAdapter extends RecyclerView.Adapter<SearchSuggestionsAdapter.SuggestionViewHolder> {

    /**
     * setItems replaces this reference with the caller's list, and getItemCount calls size() on
     * it, so setItems must not be given null.
     */
    @NonNull
    private List<Suggestion> mItems = new ArrayList<>();
    @NonNull
    private final Listener listener;

    public SearchSuggestionsAdapter(@NonNull Listener listener){
        this.listener = listener;
    }

    public void setItems(List<Suggestion> items){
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

    /**
     * Ids equal positions, so an id follows the row, not the suggestion shown in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final SearchSuggestionBinding binding;
        private Suggestion suggestion;

        public SuggestionViewHolder(@NonNull ViewGroup parent, @NonNull final Listener listener) {
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.search_suggestion, parent, false).getRoot());
            // The binding is read back from the root view that the constructor inflated.
            binding = (SearchSuggestionBinding) DataBindingUtil.getBinding(itemView);

            // The listener is attached once per holder and reads the suggestion field at click
            // time, so a recycled holder reports the suggestion it shows now.
            binding.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(suggestion);
                }
            });
        }

        public void setSuggestion(@NonNull Suggestion item) {
            suggestion = item;
            SpannableStringBuilder text = new SpannableStringBuilder(item.text);
            // matchingRanges is keyed by field name, and only the "text" entry is used. Each range
            // bolds location to location+length, so location 2, length 3 bolds characters 2 to 4;
            // each range must lie within the text.
            if(item.matchingRanges != null){
                List<MatchedRange> matchedRanges = item.matchingRanges.get("text");
                if(matchedRanges != null){
                    for(MatchedRange range: matchedRanges){
                        text.setSpan(new StyleSpan(Typeface.BOLD), range.location, range.location + range.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // A null restaurantId selects the query icon, and any other value the restaurant icon;
            // the wrapped drawable is tinted grey.
            Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(item.restaurantId == null ? R.drawable.ic_suggestion_query : R.drawable.ic_suggestion_restaurant));
            DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.secondary_grey_text));
            binding.text.setText(text);
            binding.text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Receives the suggestion bound to the row whose text was tapped.
     */
    public interface Listener {
        void onClick(@NonNull Suggestion suggestion);
    }
}
