/*
 * Feeds a RecyclerView with one TextView row per menu category and reports row clicks to a
 * Listener. The category list is held by reference and read on every count and bind, so
 * setCategories simply swaps it. Each bind attaches a click handler that remembers the category of
 * that row.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;

import java.util.ArrayList;
import java.util.List;

public class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.ViewHolder> {


    public interface Listener {
        void onClickMenuCategory(@NonNull MenuCategory menuCategory);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final TextView textView;

        /**
         * The row layout menu_category_item must inflate to a bare TextView, since
         * onCreateViewHolder casts the inflated view to one.
         */
        public ViewHolder(@NonNull TextView v) {
            super(v);
            textView = v;
        }
    }

    @NonNull
    private List<MenuCategory> mCategories = new ArrayList<MenuCategory>();
    @NonNull
    private final Listener listener;

    public MenuCategoryAdapter(@NonNull List<MenuCategory> categories, @NonNull Listener listener) {
        mCategories = categories;
        this.listener = listener;
    }

    /**
     * Swaps the list reference but calls no notify method, so rows already shown keep their old
     * text until they are bound again.
     */
    public void setCategories(List<MenuCategory> categories) {
        mCategories = categories;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public MenuCategory getItem(int i) {
        return mCategories.get(i);
    }

    @Override
    public MenuCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_category_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuCategory menuCategory = getItem(position);

        holder.textView.setText(menuCategory.getName());
        // A fresh listener is set on each bind, so a recycled row always reports the category it
        // currently shows.
        holder.textView.setOnClickListener(new View.OnClickListener()  {
            @Override public void onClick(View v) {
                listener.onClickMenuCategory(menuCategory);
            }
        });
    }

    /**
     * The position doubles as the id, so ids follow position and not the category.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

}
