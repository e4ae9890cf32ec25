/*
 * Turns a non-editable text field into a spinner-like picker: tapping or long-pressing opens a
 * modal dropdown list anchored to the field, and picking a row writes that item's text into the
 * field. The adapter supplies the rows and also maps items to positions and display text. The
 * field stores only the selected index, so getSelectedItem reads back through whichever adapter is
 * current. Every selection change goes through the private setSelectedItem. The item-selected
 * listener fires only for rows picked in the popup, never for programmatic selection. setAdapter
 * must run before clicks can open the popup, because it installs the click listeners.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SpinnerEditText<T> extends NoInputEditText {

    /**
     * Most recently created popup, kept so it can be dismissed when the view leaves its window;
     * null until the first click.
     */
    @Nullable private DropdownPopup popup;
    SpinnerEditTextAdapter<T> mSpinnerAdapter;
    /**
     * Position of the selected row in mSpinnerAdapter, or -1 when nothing is selected; the
     * displayed text is derived from it.
     */
    int selectedIndex = -1;
    OnItemSelectedListener onItemSelectedListener;

    public SpinnerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpinnerEditText(final Context context) {
        this(context, null);
    }

    public SpinnerEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Carries the selection across adapter swaps by item rather than by index: the old item is
     * looked up in the new adapter, and a negative position clears the text. On the first call the
     * index is still -1, so the field starts empty.
     */
    public void setAdapter(@NonNull final SpinnerEditTextAdapter<T> adapter) {
        final T previouslySelectedItem = this.getSelectedItem();
        this.mSpinnerAdapter = adapter;
        this.setSelectedItem(previouslySelectedItem);

        // The click listeners are installed only here, so no popup can open before an adapter
        // exists.
        configureOnClickListener();
    }

    private void configureOnClickListener() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A fresh popup on each click picks up the current adapter and selection; the
                // field keeps a reference so it can dismiss the popup on detach.
                popup = new DropdownPopup(getContext(), SpinnerEditText.this);
                popup.show();
            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                popup = new DropdownPopup(getContext(), SpinnerEditText.this);
                popup.show();
                // Returning true consumes the long press, so it does nothing beyond opening the
                // popup.
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dismisses a popup that is still open while its anchor view is leaving the window.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Nullable
    public T getSelectedItem() {
        return this.selectedIndex >= 0 ? mSpinnerAdapter.getItem(selectedIndex) : null;
    }

    public void setSelectedItem(@Nullable final T item) {
        if (item == null){
            this.setSelectedItem(null, -1);
        } else {
            // The position comes from the adapter; an item the adapter does not contain yields a
            // negative position, which clears the text.
            this.setSelectedItem(item, mSpinnerAdapter.getPosition(item));
        }
    }

    public void setSelection(final int index) {
        // Out-of-range indices, including -1, clear the selection instead of failing; for example,
        // index 5 with 5 items clears it.
        if (index >= 0 && index < mSpinnerAdapter.getCount()) {
            this.setSelectedItem(mSpinnerAdapter.getItem(index), index);
        } else {
            this.setSelectedItem(null, -1);
        }
    }

    /**
     * The only place where the selection index and the displayed text change together; the text is
     * the adapter's getText for the item, or null to empty the field.
     */
    private void setSelectedItem(@Nullable final T item, final int index) {
        this.selectedIndex = index;

        if (this.selectedIndex >= 0) {
            this.setText(this.mSpinnerAdapter.getText(item));
        } else {
            this.setText(null);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    public interface SpinnerEditTextAdapter<T> extends ListAdapter {
        int getPosition(final T item);

        @Override
        T getItem(final int index);

        @NonNull
        String getText(final T item);
    }

    public interface OnItemSelectedListener {
        /**
         * Called by the popup after a row is picked, with the item as read back from the adapter
         * and its index.
         */
        void onItemSelectedListener(Object item, int selectedIndex);
    }

    /**
     * ListPopupWindow anchored to the field; it sizes itself to its widest measured row and
     * reports row clicks back to the field.
     */
    private static class DropdownPopup extends ListPopupWindow {
        private Rect mTempRect = new Rect();
        private final SpinnerEditText spinnerEditText;

        /** Maximum number of items to measure for a vertical drop down. */
        private static final int MAX_ITEMS_MEASURED = 15;

        /**
         * Shim method to provide backward compatibility, should not actually be overriden.
         *
         * @return Whether the layout should be treated using right-to-left constraints
         */
        private boolean isLayoutRtl() {
            return false;
        }

        public DropdownPopup(final Context context, final SpinnerEditText spinnerEditText) {
            super(context);

            this.spinnerEditText = spinnerEditText;

            this.setAnchorView(spinnerEditText);
            // Modal, so touches outside the popup dismiss it instead of reaching the views
            // beneath.
            this.setModal(true);
            this.setPromptPosition(POSITION_PROMPT_ABOVE);
            this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View v, int position, long id) {
                    // The selection is stored first so the listener below reads the new item and
                    // index.
                    spinnerEditText.setSelection(position);
                    if (spinnerEditText.onItemSelectedListener != null) {
                        spinnerEditText.onItemSelectedListener.onItemSelectedListener(spinnerEditText.getSelectedItem(), spinnerEditText.selectedIndex);
                    }
                    dismiss();
                }
            });

            this.setAdapter(spinnerEditText.mSpinnerAdapter);
        }

        /**
         * Sets the popup's content width and horizontal offset before it is shown. The width is
         * the widest measured row, capped at the screen width minus the background's left and
         * right padding, but never narrower than the field's inner width. For example, a 1080
         * screen, padding 8 and 8, and 1200-wide rows give 1064; 200-wide rows in a 400-wide field
         * with 16 and 16 padding give 368.
         */
        void computeContentWidth() {
            final Drawable background = getBackground();
            int hOffset = 0;
            if (background != null) {
                background.getPadding(mTempRect);
                // isLayoutRtl returns false, so the offset starts at minus the background's left
                // padding.
                hOffset = isLayoutRtl() ?
                        mTempRect.right : -mTempRect.left;
            } else {
                mTempRect.right = mTempRect.left = 0;
            }

            final int spinnerPaddingLeft = spinnerEditText.getPaddingLeft();
            final int spinnerPaddingRight = spinnerEditText.getPaddingRight();
            final int spinnerWidth = spinnerEditText.getWidth();

            int contentWidth = measureContentWidth(spinnerEditText.mSpinnerAdapter, getBackground());
            final int contentWidthLimit = spinnerEditText.getResources().getDisplayMetrics().widthPixels
                    - mTempRect.left - mTempRect.right;
            if (contentWidth > contentWidthLimit) {
                contentWidth = contentWidthLimit;
            }
            setContentWidth(Math.max(contentWidth, spinnerWidth - spinnerPaddingLeft - spinnerPaddingRight));

            if (isLayoutRtl()) {
                hOffset += spinnerWidth - spinnerPaddingRight - getWidth();
            } else {
                // Adding the field's left padding lines the list content up with the field's own
                // text.
                hOffset += spinnerPaddingLeft;
            }
            setHorizontalOffset(hOffset);
        }

        /**
         * Measures up to MAX_ITEMS_MEASURED rows around the current selection with unconstrained
         * specs. Returns the widest row plus the background's horizontal padding; a null adapter
         * gives 0.
         */
        int measureContentWidth(final Adapter adapter, final Drawable background) {
            if (adapter == null) {
                return 0;
            }

            int width = 0;
            View itemView = null;
            int itemType = 0;
            final int widthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Make sure the number of items we'll measure is capped. If it's a huge data set
            // with wildly varying sizes, oh well.
            int start = Math.max(0, getSelectedItemPosition());
            // The window covers at most 15 rows starting at the selection (a negative position
            // counts as 0); near the end it shifts back to still cover 15 when possible. For
            // example, selection 20 of 25 gives end 25, count 5 and start 20 - (15 - 5) = 10, so
            // rows 10 to 24 are measured.
            final int end = Math.min(adapter.getCount(), start + MAX_ITEMS_MEASURED);
            final int count = end - start;
            start = Math.max(0, start - (MAX_ITEMS_MEASURED - count));
            for (int i = start; i < end; i++) {
                final int positionType = adapter.getItemViewType(i);
                // A change of view type drops the recycled view, so getView is never handed a view
                // of the wrong type.
                if (positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }
                itemView = adapter.getView(i, itemView, getListView());
                // Rows without layout params get wrap-content ones, so measuring does not depend
                // on a parent having set any.
                if (itemView.getLayoutParams() == null) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, itemView.getMeasuredWidth());
            }
            // Add background padding to measured width
            if (background != null) {
                // mTempRect is shared with computeContentWidth, which uses the same background
                // padding for its width limit.
                background.getPadding(mTempRect);
                width += mTempRect.left + mTempRect.right;
            }
            return width;
        }

        @Override
        public void show() {
            // The width must be computed before super.show so the popup opens at that size.
            this.computeContentWidth();

            // The list takes no text input, so the popup is marked as not needing the input
            // method.
            this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
            super.show();
            // The list view exists only after super.show, so the choice mode and the highlighted
            // row are set afterwards.
            this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            this.setSelection(spinnerEditText.selectedIndex);
        }
    }
}
