/*
 * A `RecyclerView` adapter that flattens a map from options to selections into display rows. Each
 * option gets a header followed by one row per choice, or a single summary row for pizza toppings.
 * `setSelections` rebuilds the row list and keeps the map itself; binding then reads that map to
 * draw check marks, prices and topping summaries. Taps on a row only call the `Listener`, and only
 * when not read-only. The adapter itself never writes to the map, so selection changes have to
 * happen outside it before rows are rebound.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderItemSelectionBinding;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderItemOptionsAdapter extends RecyclerView.Adapter<ViewHolderImpl> {
    @NonNull
    private final List<Item> items = new ArrayList<>();
    @NonNull
    private final Listener mListener;
    @NonNull
    private Map<Option, Selection> optionsToSelection = new HashMap<>();
    /**
     * Only affects rows bound after it changes. When true, rows are disabled and no click listener
     * is attached in `onBindViewHolder`.
     */
    private boolean readOnly;

    public interface Item {

    }

    public OrderItemOptionsAdapter(@NonNull Listener mListener) {
        this.mListener = mListener;
        // Ids are simply positions (see `getItemId`), so they identify a row only while the row
        // list stays the same.
        setHasStableIds(true);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @NonNull
    public Map<Option, Selection> getSelections() {
        return optionsToSelection;
    }

    /**
     * Example: a map of Size with choices [Small, Large] then Pizza gives Header(size prompt),
     * Choice(Small,0), Choice(Large,1), Header(pizza prompt), PizzaToppings. Size, choice and
     * extra options with an empty choice list add no rows, not even a header. Unknown options are
     * skipped, and any other type throws. Row order follows the map's iteration order.
     */
    public void setSelections(@NonNull Map<Option, Selection> selections) {
        optionsToSelection = selections;
        items.clear();
        for (Option option: selections.keySet()) {
            switch (option.getType()) {
                case OptionTypeUnknown:
                    // Inside the loop, `continue` moves straight to the next option and adds
                    // nothing.
                    continue;
                case OptionTypeSize:
                case OptionTypeChoice:
                case OptionTypeExtra:
                    List<String> whats = option.getWhat();
                    if (whats.size()>0) {
                        items.add(new HeaderItem(option.getPrompt()));
                        for (int i=0 ; i<whats.size() ; i++) {
                            items.add(new ChoiceItem(option, i, whats.get(i)));
                        }
                    }
                    break;
                case OptionTypePizza:
                    items.add(new HeaderItem(option.getPrompt()));
                    items.add(new PizzaToppingsItem(option));
                    break;
                default:
                    throw new IllegalArgumentException(option.getType().name());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes are 0 header, 1 pizza toppings, 2 choice; they must match the cases in
        // `onCreateViewHolder`.
        int result;
        Item item = getItem(position);
        if (item instanceof HeaderItem) {
            result=0;
        } else if (item instanceof PizzaToppingsItem) {
            result=1;
        } else if (item instanceof ChoiceItem) {
            result=2;
        } else {
            throw new IllegalStateException(item.getClass().getName());
        }
        return result;
    }

    @Override
    public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderImpl result;
        switch (viewType) {
            case 0:
                result = new ViewHolderImpl(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_item, parent, false));
                break;

            case 1:
            // Pizza-topping and choice rows share one layout but keep separate view types.
            case 2:
                result = new ViewHolderImpl(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.order_item_selection, parent, false));
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(viewType));
        }
        return result;
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int position) {
        Item item = getItem(position);
        if (item instanceof HeaderItem) {
            HeaderItemBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.setText(((HeaderItem)item).text);
        } else if (item instanceof PizzaToppingsItem) {
            final OrderItemSelectionBinding binding = DataBindingUtil.bind(holder.itemView);
            final Option option = ((PizzaToppingsItem) item).option;
            // `getToppingsText` needs a non-null selection, so every pizza option in the map must
            // have an entry.
            final Selection selection = optionsToSelection.get(option);
            binding.selectionName.setText(getToppingsText(selection));
            binding.selection.setEnabled(!readOnly);
            if (!readOnly)
            binding.selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size index is computed at tap time from the current map, so a size
                    // picked after this row was bound is used.
                    mListener.onPizzaToppingsSelected(option, OrderItemUtils.sizeIndex(optionsToSelection), selection);
                }
            });
        } else {
            final OrderItemSelectionBinding binding = DataBindingUtil.bind(holder.itemView);
            final ChoiceItem choiceItem = (ChoiceItem) item;
            final Option option = choiceItem.option;
            final View selectionHolder = binding.selection;
            binding.selection.setEnabled(!readOnly);
            if (!readOnly)
            selectionHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOptionSelected(option, choiceItem.whatIndex);
                }
            });
            // The price depends on the option, this choice's index and the currently selected
            // size. A null price shows empty text; otherwise "+ " is followed by the value in
            // `PLAIN` format.
            MonetaryValue add = OrderItemUtils.priceForOption(option, choiceItem.whatIndex, OrderItemUtils.sizeIndex(optionsToSelection));
            binding.add.setText(add==null ? "" : "+ "+add.toString(MonetaryValue.PLAIN));
            binding.selectionName.setText(choiceItem.name);
            // The check uses `INVISIBLE` rather than `GONE`, so rows keep the same width whether
            // or not they are selected.
            boolean isSelected = optionsToSelection.get(option).isChoiceSelected(option.getWhat().get(choiceItem.whatIndex), choiceItem.whatIndex, option.getType());
            binding.check.setVisibility(!isSelected ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Builds a topping summary. Half-and-half with left [Ham] and right [Olives, Onion] gives
     * "Left: Ham\nRight: Olives, Onion". Left only gives "Left: Ham", and both sides empty give
     * "None". Whole mode joins the picks with ", " or gives "None". Any other mode throws.
     */
    private static String getToppingsText(@NonNull Selection selection) {
        String result;
        switch (selection.getPizzaToppingSelectionMode()) {
            case PizzaToppingSelectionModeHalfAndHalf:
                List<String> left = selection.getLeftPizzaToppings();
                List<String> right = selection.getRightPizzaToppings();
                if (left.size() == 0 && right.size() == 0) {
                    result = "None";
                } else {
                    result = "";
                    if (left.size() > 0) {
                        result += "Left: " + TextUtils.join(", ", left);
                        if (right.size() > 0) {
                            result += "\n";
                        }
                    }
                    if (right.size() > 0) {
                        result += "Right: " + TextUtils.join(", ", right);
                    }
                }
                break;
            case PizzaToppingSelectionModeWhole:
                List<String> picks = selection.getWholePizzaToppings();
                if (picks.size() == 0) {
                    result = "None";
                } else {
                    result = TextUtils.join(", ", picks);
                }

                break;
            default:
                throw new IllegalArgumentException(selection.getPizzaToppingSelectionMode().name());
        }
        return result;
    }

    /**
     * Receives taps. `onOptionSelected` gets the option and the index into its `getWhat()` list.
     * `onPizzaToppingsSelected` gets the option, the size index at tap time and the option's
     * current selection.
     */
    public interface Listener {

        void onOptionSelected(@NonNull Option option, int whatIndex);

        void onPizzaToppingsSelected(Option option, int sizeIndex, Selection selection);
    }

    /**
     * Row showing an option's prompt above its choices.
     */
    public final class HeaderItem implements Item {
        @NonNull
        private final String text;

        public HeaderItem(@NonNull String text) {
            this.text = text;
        }
    }

    /**
     * Single row summarising a pizza option's toppings; tapping it hands the option's selection to
     * the listener.
     */
    public final class PizzaToppingsItem implements Item {
        @NonNull
        private final Option option;

        public PizzaToppingsItem(@NonNull Option option) {
            this.option = option;
        }
    }

    /**
     * One selectable choice. `whatIndex` is its position in `option.getWhat()` and is used for the
     * price lookup, the selected check and the tap callback.
     */
    public final class ChoiceItem implements Item {
        @NonNull
        private final Option option;
        private final int whatIndex;
        @NonNull
        private final String name;

        public ChoiceItem(@NonNull Option option, int whatIndex, @NonNull String name) {
            this.option = option;
            this.whatIndex = whatIndex;
            this.name = name;
        }
    }
}
