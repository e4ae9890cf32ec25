/*
 * Turns an order's presentation model and its specials into a flat list of rows for a
 * RecyclerView, then creates and binds each row type. setData builds mListItems in display order.
 * A specials section comes first. A group order then has the current user's items, an add-items
 * button, the organizer's items, unassigned items and other friends' items. A solo order has its
 * items followed by the button. getItemViewType maps each row class to a ListItemType ordinal,
 * which onCreateViewHolder turns back into a layout, and onBindViewHolder fills that layout using
 * the current selectionState and forwards taps to the Listener. Neither setData nor
 * setSelectionState notifies the adapter, so redrawing is left to the caller.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.databinding.ActiveOrderItemBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderSpecialViewBinding;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ActiveOrderItemListAdapter extends RecyclerView.Adapter<ViewHolderImpl> {

    @NonNull
    private final Context context;

    @NonNull
    private final Listener ambListener;

    /**
     * Holds the selectable items, the selected items and a selecting flag, all read during
     * binding; an empty state makes nothing long-clickable or checked.
     */
    @NonNull
    private SelectionHelper.SelectionState<?> selectionState = SelectionHelper.SelectionState.empty();

    /**
     * Kept for bind time: hasScheduledDeliveryTime picks the unavailable text and groupOrder and
     * items choose the button label.
     */
    private ActiveOrderPresenter.OrderPresentationModel order;
    private ArrayList<ListItem> mListItems = new ArrayList<>();
    /**
     * Kept as a field because the button row reads its size to pick its label.
     */
    private ArrayList<ListItem> yourItems = new ArrayList<>();

    public ActiveOrderItemListAdapter(@NonNull Context context, @NonNull Listener ambListener) {
        super();
        // Stable ids come from getItemId, which combines the view type with an fid suffix or the
        // position.
        setHasStableIds(true);
        this.context = context;
        this.ambListener = ambListener;
    }

    /**
     * Rebuilds both lists from scratch on each call, so rows from an earlier order never linger.
     */
    public void setData(@NonNull ActiveOrderPresenter.OrderPresentationModel order, @NonNull List<ActiveOrderPresenter.SpecialPresentationModel> specials) {
        this.order = order;
        yourItems = new ArrayList<>();
        mListItems = new ArrayList<>();
        if (!specials.isEmpty()) {
            // The specials section gets a header whose done flag is always false.
            mListItems.add(new GroupOrderHeaderViewListItem(context.getString(R.string.special), false));
            for (ActiveOrderPresenter.SpecialPresentationModel special : specials) {
                mListItems.add(new SpecialListItem(special));
            }
        }
        if (order.groupOrder) {
            // Groups items by friend id in first-seen order; items with no friend share the null
            // key, which LinkedHashMap accepts. For example items from A, null, A give two groups:
            // A with two items, then null with one.
            LinkedHashMap<String, FriendOrder> orders = new LinkedHashMap<>();
            for (ActiveOrderPresenter.MenuItemOrderPresentationModel tmpItem : order.items) {
                String tmpItemFriendId = tmpItem.friend == null ? null : tmpItem.friend.getId();
                FriendOrder tmpOrder = orders.get(tmpItemFriendId);
                if(tmpOrder == null) {
                    tmpOrder = new FriendOrder(tmpItem.friend);
                    orders.put(tmpItemFriendId, tmpOrder);
                }
                tmpOrder.addItem(tmpItem);
            }

            Friend user = order.friendForCurrentUser;
            yourItems = new ArrayList<>();
            // The header's done mark reflects whether the current user's friend entry has finished
            // ordering; no friend entry shows it as not done.
            yourItems.add(new GroupOrderHeaderViewListItem(context.getString(R.string.group_order_your_items_header), user != null && user.isDoneOrdering()));
            ArrayList<ListItem> organizerList = new ArrayList<>();
            ArrayList<ListItem> everyoneElseList = new ArrayList<>();
            {
                ArrayList<ListItem> friendsList = new ArrayList<>();

                Friend organizer = order.admin;

                for (FriendOrder friendOrder : orders.values()) {
                    // Items with no friend form the "everyone" section, which gets its own header.
                    if (friendOrder.friend == null) {
                        everyoneElseList.add(new GroupOrderHeaderViewListItem(context.getString(R.string.group_order_everyone_items_header), false));
                        everyoneElseList.addAll(friendOrder.getItems());
                    } else if (organizer != null && friendOrder.friend.is(organizer)) {
                        if (user != null && user.is(organizer)) {
                            yourItems.addAll(friendOrder.getItems());
                        } else {
                            Friend currentFriend = friendOrder.friend;
                            organizerList.add(new GroupOrderHeaderViewListItem(context.getString(R.string.group_order_organizer_items_header, organizer.getUserLabel()), currentFriend.isDoneOrdering()));
                            organizerList.addAll(friendOrder.getItems());
                        }
                    } else if (user != null && friendOrder.friend.is(user)) {
                        yourItems.addAll(friendOrder.getItems());
                    } else {
                        Friend currentFriend = friendOrder.friend;
                        // A friend whose dictionary is null or empty is skipped along with all of
                        // that friend's items.
                        if (currentFriend.getDictionary() != null && currentFriend.getDictionary().size() > 0) {
                            friendsList.add(new GroupOrderHeaderViewListItem(context.getString(R.string.group_order_friend_items_header, currentFriend.getUserLabel()), currentFriend.isDoneOrdering()));
                            friendsList.addAll(friendOrder.getItems());
                        }
                    }
                }
                // Other friends come after the unassigned items no matter where they appear in the
                // map.
                everyoneElseList.addAll(friendsList);
            }

            // Final group order: your header and items, the button, organizer section, everyone
            // section, then friends. With one organizer item and two of yours, for example, that
            // is header, 2 items, button, organizer header, 1 item.
            mListItems.addAll(yourItems);
            mListItems.add(new ButtonListItem());
            mListItems.addAll(organizerList);
            mListItems.addAll(everyoneElseList);

        } else {
            // The solo header is only needed to separate the items from a specials section above
            // them.
            if (!specials.isEmpty()) {
                mListItems.add(new GroupOrderHeaderViewListItem(context.getString(R.string.solo_order_your_items_header), false));
            }
            for (ActiveOrderPresenter.MenuItemOrderPresentationModel item : order.items) {
                mListItems.add(new MenuItemOrderListItem(item));
            }

            // show button to add items
            mListItems.add(new ButtonListItem());
        }
    }

    /**
     * Collects the rows for one friend, or for the unassigned items when friend is null, while
     * setData groups the order's items.
     */
    public static class FriendOrder {
        @NonNull private final ArrayList<MenuItemOrderListItem> items = new ArrayList<>();

        @Nullable private final Friend friend;

        public FriendOrder(@Nullable Friend friend) {
            this.friend = friend;
        }

        public void addItem(ActiveOrderPresenter.MenuItemOrderPresentationModel item) {
            items.add(new MenuItemOrderListItem(item));
        }

        @NonNull
        public List<MenuItemOrderListItem> getItems() {
            return items;
        }
    }

    public void setSelectionState(@NonNull SelectionHelper.SelectionState<Object> data) {
        this.selectionState = data;
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    /**
     * The returned ordinal is what onCreateViewHolder receives, and it also forms the high half of
     * each stable id.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        ListItemType type;
        if (item instanceof MenuItemOrderListItem) {
            type = ListItemType.MENU_ITEM;
        } else if (item instanceof GroupOrderHeaderViewListItem) {
            type = ListItemType.GROUP_ORDER_HEADER;
        } else if (item instanceof ButtonListItem) {
            type = ListItemType.BUTTON;
        } else if (item instanceof SpecialListItem) {
            type = ListItemType.SPECIAL;
        } else {
            // Any other row class stops here, so new row kinds must be added to both this method
            // and ListItemType.
            throw new IllegalStateException("Unexpected item type " + item.getClass().getName());
        }
        return type.ordinal();
    }

    public ListItem getItem(int i) {
        return mListItems.get(i);
    }

    /**
     * Menu items and specials take their id from their fid suffix, so the id stays the same when
     * rows move; Integer.parseInt throws NumberFormatException if the suffix is not a decimal int.
     * Headers and the button fall back to their position.
     */
    @Override
    public long getItemId(int position) {
        final int fid;
        final Object object = getItem(position);
        if (object instanceof MenuItemOrderListItem) {
            MenuItemOrderListItem listItem = (MenuItemOrderListItem)object;
            fid = Integer.parseInt(FidHelper.fidSuffix(listItem.data.menuItemOrderId));
        } else if (object instanceof SpecialListItem) {
            ActiveOrderPresenter.SpecialPresentationModel special = ((SpecialListItem)object).special;
            fid = Integer.parseInt(FidHelper.fidSuffix(special.id));
        } else {
            fid = position;
        }
        // The view type sits above the low 32 bits. For example, menu item suffix 42 gives 0<<32 |
        // 42 = 42, and the button (type 2) at position 7 gives (2L<<32) | 7.
        return (((long)getItemViewType(position)) << 32) | (fid & 0xFFFFFFFFL);
    }

    @Override
    public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the view type is an index into ListItemType.values().
        ListItemType type = ListItemType.values()[viewType];
        ViewHolderImpl holder;
        switch (type) {
            case MENU_ITEM:
                // Inflating through DataBindingUtil lets onBindViewHolder fetch the binding with
                // getBinding on the root view.
                holder = new ViewHolderImpl(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.active_order_item, parent, false).getRoot());
                break;
            case GROUP_ORDER_HEADER:
                GroupOrderHeaderView orderHeaderView = new GroupOrderHeaderView(context);
                holder = new ViewHolderImpl(orderHeaderView);
                break;
            case BUTTON:
                holder  = new ViewHolderImpl(LayoutInflater.from(context).inflate(R.layout.btn_group_add_menu_item, parent, false));
                break;
            case SPECIAL:
                holder = new ViewHolderImpl(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.order_special_view, parent, false).getRoot());
                break;
            default:
                throw new IllegalStateException();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int position) {
        // Resources are read from the holder's own view context in this method.
        final Context context = holder.itemView.getContext();

        final Object object = getItem(position);
        if (object instanceof MenuItemOrderListItem) {
            final MenuItemOrderListItem listItem = (MenuItemOrderListItem)object;

            ActiveOrderItemBinding binding = DataBindingUtil.getBinding(holder.itemView);

            binding.name.setText(listItem.data.name);

            final String quantity = String.valueOf(listItem.data.quantity);
            binding.quantity.setText(quantity);

            binding.cost.setText(listItem.data.price.toString(MonetaryValue.PLAIN));

            String details = listItem.data.details;
            if (StringUtils.isBlank(details)) {
                binding.instructions.setVisibility(View.GONE);
            } else {
                binding.instructions.setVisibility(View.VISIBLE);
                binding.instructions.setText(details);
            }
            if (listItem.data.isAvailable) {
                binding.unavailable.setVisibility(View.GONE);
            } else {
                binding.unavailable.setVisibility(View.VISIBLE);
                // Unavailable items explain themselves relative to the scheduled time when one is
                // set, otherwise relative to now.
                if (order.hasScheduledDeliveryTime) {
                    binding.unavailable.setText(R.string.item_unavailable_at_requested_time);
                } else {
                    binding.unavailable.setText(R.string.item_unavailable_now);
                }
            }

            binding.getRoot()
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ambListener.onClickMenuItem(listItem.data);
                                }
                            }
                    );

            // Holders are recycled, so the long-click listener is always either set or cleared;
            // only selectable items enter selection by long press.
            if (selectionState.selectable.contains(listItem.data)) {
                binding.getRoot()
                        .setOnLongClickListener(
                                new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        ambListener.onLongClickMenuItem(listItem.data);
                                        return true;
                                    }
                                }
                        );
            } else {
                binding.getRoot().setOnLongClickListener(null);
            }
            // The checkbox appears only while selecting and only on selectable rows, but activated
            // and checked follow selection regardless.
            binding.getRoot().setActivated(selectionState.selected.contains(listItem.data));
            binding.checkbox.setChecked(selectionState.selected.contains(listItem.data));
            binding.checkbox.setVisibility(
                    selectionState.selecting && selectionState.selectable.contains(listItem.data) ?
                            View.VISIBLE :
                            View.GONE
            );
        } else if (object instanceof GroupOrderHeaderViewListItem) {
            // The cast holds because GROUP_ORDER_HEADER holders wrap a GroupOrderHeaderView as
            // their item view.
            final GroupOrderHeaderView yourHeader = (GroupOrderHeaderView)holder.itemView;

            yourHeader.setUserLabel(((GroupOrderHeaderViewListItem)object).userLabel);
            yourHeader.setUserDone(((GroupOrderHeaderViewListItem)object).userDone);

        } else if (object instanceof ButtonListItem) {
            TextView b = (TextView)holder.itemView.findViewById(R.id.addMenuItemsBtn);
            // In a group order yourItems starts with its header, so a size above 1 means the user
            // already has items; a solo order has no such header, so its own items are checked.
            if (yourItems.size() > 1 || (!order.groupOrder && !order.items.isEmpty())) {//more than the your items header
                b.setText(R.string.add_more);
            } else {
                b.setText(R.string.add_menu_items);
            }
            b.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ambListener.onViewMenu();
                        }
                    }
            );
        } else if (object instanceof SpecialListItem) {
            final OrderSpecialViewBinding binding = DataBindingUtil.getBinding(holder.itemView);
            final ActiveOrderPresenter.SpecialPresentationModel special = ((SpecialListItem) object).special;

            binding.rebateTextTitle.setText(special.title);
            binding.rebateTextSummary.setText(special.summary);

            if (special.applied) {
                binding.rebateApplied.setVisibility(View.VISIBLE);
                binding.rebateTextInstructions.setVisibility(View.GONE);
                // With a rebate, its value is formatted into the string resource and rendered as
                // HTML; without one, a plain applied text is shown.
                binding.rebateAppliedText.setText(
                        special.rebate == null ?
                                context.getString(R.string.special_applied) :
                                Html.fromHtml(
                                        context.getString(
                                                R.string.rebate_applied,
                                                special.rebate.getValue()
                                        )
                                )
                );
            } else {
                binding.rebateApplied.setVisibility(View.GONE);
                binding.rebateTextInstructions.setVisibility(View.VISIBLE);
                binding.rebateTextInstructions.setText(special.instructions);
            }

            // A tap is handled when the special has suggested items or can be selected; otherwise
            // the listener is cleared for the recycled view.
            if (special.hasSuggestedItems || selectionState.selectable.contains(special)) {
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ambListener.onClickSpecial(special);
                    }
                });
            } else {
                binding.getRoot().setOnClickListener(null);
            }

            if (selectionState.selectable.contains(special)) {
                binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ambListener.onLongClickSpecial(special);
                        return true;
                    }
                });
            } else {
                binding.getRoot().setOnLongClickListener(null);
            }

            // Selection marks follow the same rules as menu item rows, using the special itself as
            // the key.
            binding.getRoot().setActivated(selectionState.selected.contains(special));
            binding.checkbox.setChecked(selectionState.selected.contains(special));
            binding.checkbox.setVisibility(
                    selectionState.selecting && selectionState.selectable.contains(special) ?
                            View.VISIBLE :
                            View.GONE
            );
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Marker type for the row kinds; getItemViewType decides how each one is shown.
     */
    public interface ListItem {}

    public static class MenuItemOrderListItem implements ListItem {
        public final ActiveOrderPresenter.MenuItemOrderPresentationModel data;

        public MenuItemOrderListItem(ActiveOrderPresenter.MenuItemOrderPresentationModel data) {
            this.data = data;
        }
    }

    /* Button to add menu items */
    public static class ButtonListItem implements ListItem {
    }
    public static class GroupOrderHeaderViewListItem implements ListItem {
        public final String userLabel;
        public final boolean userDone;

        public GroupOrderHeaderViewListItem(String userLabel, boolean userDone) {
            this.userLabel = userLabel;
            this.userDone = userDone;
        }
    }
    public static class SpecialListItem implements ListItem {
        public final ActiveOrderPresenter.SpecialPresentationModel special;

        public SpecialListItem(ActiveOrderPresenter.SpecialPresentationModel special) {
            this.special = special;
        }
    }

    /**
     * The declaration order is the view type value, so reordering changes the ids from getItemId
     * and the layout picked in onCreateViewHolder.
     */
    private enum ListItemType {
        MENU_ITEM,
        GROUP_ORDER_HEADER,
        BUTTON,
        SPECIAL
    }

    /**
     * Receives taps from bound rows: plain and long clicks on menu items and specials, and the
     * add-items button.
     */
    public interface Listener {
        void onClickMenuItem(@NonNull ActiveOrderPresenter.MenuItemOrderPresentationModel menuItem);
        void onLongClickMenuItem(@NonNull ActiveOrderPresenter.MenuItemOrderPresentationModel menuItem);

        void onClickSpecial(@NonNull ActiveOrderPresenter.SpecialPresentationModel special);
        void onLongClickSpecial(@NonNull ActiveOrderPresenter.SpecialPresentationModel special);

        void onViewMenu();
    }
}
