/*
 * Shows one menu item so the user can add it to an order, edit an existing order line, or just
 * view it, and hands every user action to an OrderItemPresenter. createPresenter builds the
 * presenter and its model loader from the launch intent's extras. createView lays out a list of
 * option rows, with a header for name, price, rating, photo and quantity and a footer for special
 * instructions, and returns the ViewContract the presenter calls to fill them. Option taps,
 * quantity buttons, save and remove flow back to the presenter. Selections, quantity and
 * instructions survive recreation, but are reapplied only once content has loaded. OrderItemRoute
 * packs and unpacks the intent extras, and its ResultProcessor reports a successful save to an
 * observer.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Image;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.databinding.LabelForBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderItemActivityBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderItemHeaderBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderItemSpecialInstructionsBinding;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.groups.FriendPickerDialog;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.tumblr.bookends.Bookends;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter owns the order logic; this activity only renders what the ViewContract is told and
 * forwards clicks.
 */
public class OrderItemActivity extends PresenterActivity<OrderItemPresenter, OrderItemPresenter.ViewContract> {

    /**
     * Root layout binding: list, save button and loading layout.
     */
    private OrderItemActivityBinding binding;
    /**
     * First list header, holding name, price, rating, photo and the quantity stepper.
     */
    private OrderItemHeaderBinding headerBinding;
    /**
     * List footer holding the instructions input; its text is read on save and kept across
     * recreation.
     */
    private OrderItemSpecialInstructionsBinding instructionsBinding;

    /**
     * Holds the option rows and the current option-to-selection map, which is the source saved in
     * onSaveInstanceState.
     */
    private OrderItemOptionsAdapter mAdapter;
    /**
     * Wraps mAdapter with headers and footers, so option rows start at position getHeaderCount()
     * in the list.
     */
    private Bookends bookends;
    /**
     * Stays null until the first showFriendPicker call inflates it; setSelectedFriend writes to
     * it, so it is reached only after that inflation.
     */
    private LabelForBinding friendPicker;
    /**
     * Read by onCreateOptionsMenu; set in setNewItem just before the menu is invalidated.
     */
    private boolean shouldShowRemove = false;
    /**
     * Friend the item is ordered for; null stands for everyone and is passed as is to
     * presenter.saveItem.
     */
    private Friend selectedFriend;

    /**
     * Copy of the last quantity the presenter pushed through setQuantity, kept only so it can be
     * saved; 0 until the first push.
     */
    private int quantity;
    /**
     * Bundle keys for the state saved in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String INSTANCE_STATE_SELECTIONS = "selections";
    private static final String INSTANCE_STATE_QUANTITY = "quantity";
    private static final String INSTANCE_STATE_INSTRUCTIONS = "instructions";

    /**
     * Wrapping lets the tint list follow the button's state, so setEnabled in setQuantity changes
     * the icon colour with no other drawable swap.
     */
    private void setQuantityButtonWithColorStateList(@NonNull ImageView button,
                                                     @DrawableRes int drawableId) {
        Drawable d = getResources().getDrawable(drawableId);
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(d, getResources().getColorStateList(R.color.quantity_button));
        button.setImageDrawable(d);
    }

    /**
     * Stores the pick and updates the label: null shows "Everyone"; a friend whose id equals the
     * current user's shows, for example, "Sam (You)"; any other friend shows just their label.
     */
    private void setSelectedFriend(@Nullable Friend pickedFriend, @Nullable Friend mCurrentUser) {
        this.selectedFriend = pickedFriend;
        String label;
        if (pickedFriend != null) {
            label = pickedFriend.getUserLabel();
            if (mCurrentUser != null && mCurrentUser.getId().equals(pickedFriend.getId())) {
                label += " (You)";
            }
        } else {
            label = "Everyone";
        }
        friendPicker.userLabel.setText(label);
    }

    /**
     * Offers a one-tap suggestion only when one exists and the input is still blank. For example,
     * with suggestion "No onions" and empty input the chip shows; tapping it fills the input with
     * "No onions" and hides the chip. If the user has already typed, the chip stays hidden.
     */
    private void setupSuggestedInstructions(@Nullable final String suggestedInstructions) {
        final View suggestedInstructionsContainer = instructionsBinding.suggestedInstructions;
        final EditText suggestedInstructionsInput = instructionsBinding.formedittext;
        if (StringUtils.isBlank(suggestedInstructions)) {
            suggestedInstructionsContainer.setVisibility(View.GONE);
        } else if (StringUtils.isNotBlank(suggestedInstructionsInput.getText().toString())) {
            suggestedInstructionsContainer.setVisibility(View.GONE);
        } else {
            suggestedInstructionsContainer.setVisibility(View.VISIBLE);
            instructionsBinding.suggestedInstructionsText.setText(suggestedInstructions);
            suggestedInstructionsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    suggestedInstructionsInput.setText(suggestedInstructions);
                    suggestedInstructionsContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Nullable
    @Override
    protected String getScreenName() {
        // Name reported for this screen, taken from a string resource.
        return getString(R.string.ScreenMenuItemEditor);
    }

    @NonNull
    @Override
    protected OrderItemPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Every id comes from the launch intent through OrderItemRoute; the menu item order id is
        // null when no existing order line was passed, and the same ids go to both the presenter
        // and the model loader.
        AppComponent app = ZalmeriaApplication.component(this);
        return new OrderItemPresenter(
                OrderItemRoute.getMenuItemOrderId(getIntent()),
                OrderItemRoute.getItemId(getIntent()),
                OrderItemRoute.getReadOnly(getIntent()),
                OrderItemRoute.getRestaurantId(getIntent()),
                app.procedureExecutor(),
                app.session(),
                new OrderItemModelLoader(
                        app.procedureExecutor(),
                        OrderItemRoute.getItemId(getIntent()),
                        OrderItemRoute.getMenuItemOrderId(getIntent()),
                        app.cache(),
                        OrderItemRoute.getRestaurantId(getIntent()),
                        app.session()
                ), app.tracking());
    }

    @NonNull
    @Override
    protected OrderItemPresenter.ViewContract createView(@Nullable final Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the content view before any view in binding is touched.
        binding = DataBindingUtil.setContentView(this, R.layout.order_item_activity);
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator)binding.list.getItemAnimator()).setSupportsChangeAnimations(false);
        // Adapter callbacks only forward option and topping choices to the presenter, which pushes
        // new selections back through setSelections.
        mAdapter = new OrderItemOptionsAdapter(new OrderItemOptionsAdapter.Listener() {

            @Override
            public void onPizzaToppingsSelected(@NonNull Option option,
                                                int selectedIndex,
                                                @NonNull Selection selection) {
                presenter.onPizzaToppingsSelected(option, selectedIndex, selection);
            }

            @Override
            public void onOptionSelected(@NonNull Option option, int selection) {
                presenter.onOptionSelected(option, selection);
            }
        });
        bookends = new Bookends<>(mAdapter);
        binding.list.setAdapter(bookends);

        LayoutInflater inflater = getLayoutInflater();

        // Inflated without attaching; Bookends adds the root to the list as a header.
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.order_item_header, binding.list, false);

        bookends.addHeader(headerBinding.getRoot());
        // instructionsBinding is assigned a few lines below, but the listener reads it only when
        // clicked, by which time it is set.
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.saveItem(instructionsBinding.formedittext.getText().toString(), selectedFriend);
            }
        });

        // The instructions view becomes the list footer, so it scrolls after the last option row.
        instructionsBinding = DataBindingUtil.inflate(inflater, R.layout.order_item_special_instructions, binding.list, false);
        bookends.addFooter(instructionsBinding.getRoot());

        // Both stepper icons get the same state-based tint.
        setQuantityButtonWithColorStateList(headerBinding.quantityAdd, R.drawable.ic_quantity_add);
        setQuantityButtonWithColorStateList(headerBinding.quantitySubtract, R.drawable.ic_quantity_subtract);
        // The stepper only asks the presenter to change quantity; the new value and button enabled
        // states come back through setQuantity.
        headerBinding.quantityAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addQuantity();
            }
        });
        headerBinding.quantitySubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.subtractQuantity();
            }
        });

        // isNewItem and total live here so the save button text can be rebuilt whenever either one
        // changes.
        return new OrderItemPresenter.ViewContract() {
            private boolean isNewItem = true;
            private MonetaryValue total = MonetaryValue.ZERO;

            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract() {
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void setNewItem(boolean newItem, boolean readOnly) {
                // Title and save text depend on whether the order line is new; the remove action
                // is shown only for an existing line that is not read-only.
                isNewItem = newItem;
                OrderItemActivity.this.setTitle(OrderItemActivity.this.getString(isNewItem ? R.string.add_item : R.string.edit_item));
                shouldShowRemove = !readOnly && !newItem;
                // Makes the framework call onCreateOptionsMenu again so the new shouldShowRemove
                // takes effect.
                supportInvalidateOptionsMenu();
                updateSaveButtonText();
            }

            @Override
            public void setContent(@Nullable Order order,
                                   @NonNull Item item,
                                   @Nullable MenuItemOrder menuItemOrder,
                                   boolean isReadOnly,
                                   @NonNull Rating userItemRating) {
                headerBinding.name.setText(item.getName());
                // Shows the item's base price; the running total goes on the save button instead.
                headerBinding.cost.setText(item.getBasePrice().toString(MonetaryValue.PLAIN));

                headerBinding.description.setVisibility(StringUtils.isBlank(item.getSummary()) ? View.GONE : View.VISIBLE);
                headerBinding.description.setText(item.getSummary());

                // A pepper icon sits at the right of the name when spiciness is above 0; resource
                // id 0 means no icon.
                headerBinding.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, (item.getSpiciness() > 0) ?
                        R.drawable.spicy_pepper : 0, 0);

                headerBinding.menuItemRating.setRatings(item.getRatingAverage(), userItemRating, false);
                headerBinding.menuItemRating.setStyle(ZalmeriaRatingBar.RatingBarStyle.LIST);
                // The rating bar and the no-ratings label are exclusive: a rating above 0 after
                // setRatings shows the bar, otherwise only the label.
                headerBinding.menuItemRating.setVisibility(headerBinding.menuItemRating.getRating() > 0 ? View.VISIBLE : View.GONE);
                headerBinding.menuItemNoRatingsYet.setVisibility(headerBinding.menuItemRating.getRating() > 0 ? View.GONE : View.VISIBLE);

                // Image
                Image image = item.getPhoto();
                // A photo is shown only when a LARGE version exists. The larger version is used on
                // screens wider than 800 pixels when present: width 1080 with LARGER gives
                // LARGER's url, width 720 gives LARGE's url.
                if (image == null || image.LARGE == null) {
                    headerBinding.imageContainer.setVisibility(View.GONE);
                } else {
                    headerBinding.imageContainer.setVisibility(View.VISIBLE);
                    DrawableTypeRequest<String> request = Glide.with(OrderItemActivity.this)
                            .load(image.LARGER != null && (getResources().getDisplayMetrics().widthPixels > 800) ? image.LARGER.url : image.LARGE.url);
                    // When present, the smaller home page image loads as a thumbnail and shows
                    // while the main image loads.
                    if (image.SITE_HOME_PAGE != null) {
                        request.thumbnail(Glide.with(OrderItemActivity.this).load(image.SITE_HOME_PAGE.url));
                    }
                    request.into(headerBinding.image);
                }
                // Existing instructions are filled in only when an order line exists; a new item
                // keeps whatever the input already holds.
                if (menuItemOrder != null) {
                    instructionsBinding.formedittext.setText(menuItemOrder.getInstructions());
                }
                // Read-only mode locks the instructions and hides save, so nothing can be
                // submitted.
                instructionsBinding.formedittext.setEnabled(!isReadOnly);
                binding.save.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
            }

            @Override
            public void setSelections(@NonNull Map<Option, Selection> selections, boolean isReadOnly) {
                // Read-only is set before the selections so the rebound rows pick it up; the
                // changed range starts after the headers and covers only adapter rows.
                mAdapter.setReadOnly(isReadOnly);
                mAdapter.setSelections(selections);
                bookends.notifyItemRangeChanged(bookends.getHeaderCount(), mAdapter.getItemCount());
            }

            @Override
            public void setSuggestedInstructions(@Nullable String suggestedInstructions) {
                setupSuggestedInstructions(suggestedInstructions);
            }

            @Override
            public void setTotalPrice(@NonNull MonetaryValue total) {
                // Stored so updateSaveButtonText can also be called from setNewItem with the
                // latest total.
                this.total = total;
                updateSaveButtonText();
            }

            private void updateSaveButtonText() {
                // Button reads "add" or "update" by isNewItem, with the total's value shown aside.
                binding.save.setText(getString(isNewItem ? R.string.add_item : R.string.update_item));
                binding.save.setAside(total.getValue());
            }

            @Override
            public void showToast(@StringRes int res) {
                Toast.makeText(OrderItemActivity.this, res, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void setQuantity(int quantity, boolean enableAdd, boolean enableSubtract) {
                // Mirrored into the activity field so onSaveInstanceState can store it.
                OrderItemActivity.this.quantity = quantity;
                headerBinding.quantity.setText(String.valueOf(quantity));
                headerBinding.quantityAdd.setEnabled(enableAdd);
                headerBinding.quantitySubtract.setEnabled(enableSubtract);
            }

            @Override
            public void showFriendPicker(@NonNull final List<Friend> friends, @Nullable final Friend currentUser, @Nullable Friend pickedFriend) {
                // The picker row is inflated and added once; later calls only refresh its label.
                if (friendPicker == null) {
                    friendPicker = DataBindingUtil.inflate(getLayoutInflater(), R.layout.label_for, binding.list, false);
                    friendPicker.userLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog opens with the current selectedFriend highlighted, and a
                            // pick updates both the field and the label.
                            new FriendPickerDialog(OrderItemActivity.this, friends, currentUser, new FriendPickerDialog.FriendPickerListener() {
                                @Override
                                public void onFriendPicked(Friend friend) {
                                    setSelectedFriend(friend, currentUser);
                                }
                            }).setSelectedFriend(selectedFriend).show();
                        }
                    });
                    // Added as another header, which raises getHeaderCount, the offset used when
                    // notifying option row changes.
                    bookends.addHeader(friendPicker.getRoot());
                }

                // Applies the presenter's pick, or "Everyone" when it is null.
                setSelectedFriend(pickedFriend, currentUser);
            }

            @Override
            public void showLoading() {
                binding.loadingLayout.setLoading();
            }

            @Override
            public void showError(@NonNull Throwable exception, @NonNull LoadingLayout.OnRetryListener onRetryListener) {
                binding.loadingLayout.setError(exception, onRetryListener);
            }

            @Override
            public void extraLimitReached(int maxExtras) {
                DialogUtil.showDialogWithOkButton(OrderItemActivity.this,
                        getResources().getQuantityString(R.plurals.maximum_extras, maxExtras, maxExtras));
            }

            @Override
            public void finishSuccessfully() {
                // Returns the launch intent as result data, so ResultProcessor can read the
                // restaurant id that getLaunchIntent put in it.
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void setContentLoaded() {
                binding.loadingLayout.setContentLoaded();
                // Saved state is applied only after loading so the user's selections, quantity and
                // text replace the loaded defaults instead of being replaced by them.
                if (savedInstanceState != null) {
                    onRestoreInstanceState(savedInstanceState);
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is still built; returning true when remove is added ensures the menu is
        // shown.
        boolean superResult = super.onCreateOptionsMenu(menu);
        if (shouldShowRemove) {
            getMenuInflater().inflate(R.menu.remove_action, menu);
            return true;
        } else {
            return superResult;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Delete goes to the presenter; all other items, such as home/up, go to the base class.
        if (item.getItemId() == R.id.action_delete) {
            presenter.removeItem();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection map cannot go into a Bundle directly, so each entry becomes a parcelable
        // OptionSelection in a list.
        ArrayList<OptionSelection> selections = new ArrayList<>(mAdapter.getSelections().size());

        for (Map.Entry<Option,Selection> entry : mAdapter.getSelections().entrySet()) {
            selections.add(new OptionSelection(entry.getKey(), entry.getValue()));
        }
        outState.putParcelableArrayList(INSTANCE_STATE_SELECTIONS, selections);
        // Quantity and instructions are stored next to the selections and read back by
        // onRestoreInstanceState.
        outState.putInt(INSTANCE_STATE_QUANTITY, quantity);
        outState.putString(INSTANCE_STATE_INSTRUCTIONS, instructionsBinding.formedittext.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Rebuilding into a LinkedHashMap keeps options in the list's saved order.
        ArrayList<OptionSelection> arr = savedInstanceState.getParcelableArrayList(INSTANCE_STATE_SELECTIONS);
        if (arr != null) {
            Map<Option, Selection> selections = new LinkedHashMap<>(arr.size());
            for (OptionSelection optionSelection : arr) {
                selections.put(optionSelection.option, optionSelection.selection);
            }
            mAdapter.setSelections(selections);
            // Same range as in setSelections: only the option rows after the headers are rebound.
            bookends.notifyItemRangeChanged(bookends.getHeaderCount(), mAdapter.getItemCount());
        }

        // getInt returns 0 for a missing key, so 0 is read as nothing saved and the presenter
        // keeps its own quantity.
        int quantity = savedInstanceState.getInt(INSTANCE_STATE_QUANTITY);
        if (quantity != 0) {
            presenter.setQuantity(quantity);
        }

        String instructions = savedInstanceState
                .getString(INSTANCE_STATE_INSTRUCTIONS);
        // Null means no text was saved; an empty string is still written back.
        if (instructions != null) {
            EditText et = instructionsBinding.formedittext;
            et.setText(instructions);
        }
    }

    @Override
    public String toString() {
        // Describes the screen by the ids in its launch intent, falling back to the default text
        // when there is no intent.
        if (getIntent() == null) {
            return super.toString();
        } else {
            // Null when no order line id was passed, printed as "null".
            Fid<MenuItemOrder> mioId = OrderItemRoute.getMenuItemOrderId(getIntent());
            return getClass().getSimpleName() + "{" +
                    "menuItemId='" + OrderItemRoute.getItemId(getIntent()).getRawId() + '\'' +
                    ", restaurantId='" + OrderItemRoute.getRestaurantId(getIntent()).getRawId() + '\'' +
                    ", menuItemOrderId='" + (mioId == null ? "null" : mioId.getRawId()) + '\'' +
                    '}';
        }
    }

    @VisibleForTesting
    public OrderItemHeaderBinding getHeaderBinding() {
        return headerBinding;
    }

    //region route

    public static class OrderItemRoute implements Router.Route<OrderItemRoute.ResultProcessor> {

        /**
         * Ids and flags passed to the launch intent; getLaunchIntent writes each one under its own
         * key.
         */
        @NonNull
        private final Fid<Restaurant> restaurantId;
        @NonNull
        private final Fid<Item> itemId;
        @Nullable
        private final Fid<MenuItemOrder> mItemOrderId; // not null only if editing existing item
        private final boolean readOnly;
        @NonNull
        private final String itemName;

        public OrderItemRoute(@NonNull Fid<Restaurant> restaurantId,
                              @NonNull Fid<Item> itemId,
                              @Nullable Fid<MenuItemOrder> mItemOrderId,
                              boolean readOnly,
                              @NonNull String itemName) {
            this.restaurantId = restaurantId;
            this.itemId = itemId;
            this.mItemOrderId = mItemOrderId;
            this.readOnly = readOnly;
            this.itemName = itemName;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // Ids are written as prefixed strings, which the static getters turn back into Fid
            // values.
            Bundle arguments = new Bundle();
            arguments.putString(ARG_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
            arguments.putString(ARG_MENU_ITEM, FidHelper.toPrefixedString(itemId));
            // Left out for a new item, so getMenuItemOrderId then finds no extra and returns null.
            if (mItemOrderId != null)
                arguments.putString(ARG_MENU_ITEM_ORDER, FidHelper.toPrefixedString(mItemOrderId));
            arguments.putBoolean(ARG_READ_ONLY, readOnly);
            arguments.putString(ARG_ITEM_NAME, itemName);
            return IntentUtils.newIntentForComponent(OrderItemActivity.class).putExtras(arguments);
        }

        /**
         * Extra keys shared by getLaunchIntent, the static getters and ResultProcessor.
         */
        private static final String ARG_RESTAURANT_ID = "restaurant_id";
        private static final String ARG_MENU_ITEM = "MenuItem";
        private static final String ARG_MENU_ITEM_ORDER = "MenuItemOrder";
        private static final String ARG_READ_ONLY = "READONLY";
        private static final String ARG_ITEM_NAME = "itemName";

        @NonNull
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent data) {
            // Wraps the stored string in a Fid typed for Restaurant.
            return new Fid<>(Restaurant.class, data.getStringExtra(ARG_RESTAURANT_ID));
        }

        @NonNull
        public static Fid<Item> getItemId(@NonNull Intent data) {
            // Wraps the stored string in a Fid typed for Item.
            return new Fid<>(Item.class, data.getStringExtra(ARG_MENU_ITEM));
        }

        // null when no menu item order id was passed
        @Nullable
        public static Fid<MenuItemOrder> getMenuItemOrderId(@NonNull Intent data) {
            // A missing or blank extra both give null, which marks the screen as adding a new
            // item.
            String itemOrderId = data.getStringExtra(ARG_MENU_ITEM_ORDER);
            return StringUtils.isBlank(itemOrderId) ?
                    null : new Fid<>(MenuItemOrder.class, itemOrderId);
        }

        public static boolean getReadOnly(@NonNull Intent data) {
            // Defaults to false, so an intent without the flag opens an editable screen.
            return data.getBooleanExtra(ARG_READ_ONLY, false);
        }

        @NonNull
        public static String getItemName(@NonNull Intent data) {
            // Plain string extra written by getLaunchIntent.
            return data.getStringExtra(ARG_ITEM_NAME);
        }

        /**
         * Callback that receives the restaurant id after a successful add or update.
         */
        public interface Observer extends Router.Observer<OrderItemRoute> {
            void onItemAddedOrUpdated(@NonNull Fid<Restaurant> restaurantFid);
        }

        public static class ResultProcessor implements Router.ResultProcessor<Observer> {

            @Override
            public short getRequestCode() {
                // Request code that pairs this route's launch with its result.
                return 88;
            }

            @Override
            public void handleResult(@Nullable Intent data, int resultCode, @NonNull Observer observer) {
                // Only RESULT_OK is reported; the data is the launch intent returned by
                // finishSuccessfully, so the restaurant id extra is there. Any other result code
                // is ignored.
                if (resultCode == RESULT_OK) {
                    assert data != null;
                    observer.onItemAddedOrUpdated(new Fid<Restaurant>(Restaurant.class, data.getStringExtra(ARG_RESTAURANT_ID)));
                }
            }
        }
    }

    //endregion

    public static class OptionSelection implements Parcelable {

        /**
         * Pairs one option with its selection so a map entry can be written to a Parcel.
         */
        public Option option;
        public Selection selection;

        public OptionSelection(Option option, Selection selection) {
            this.option = option;
            this.selection = selection;
        }

        /**
         * Reads in the order writeToParcel writes: option first, then selection.
         */
        protected OptionSelection(Parcel in) {
            option = in.readParcelable(Option.class.getClassLoader());
            selection = in.readParcelable(Selection.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // No file descriptors are held, so no special content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor.
            dest.writeParcelable(option, flags);
            dest.writeParcelable(selection, flags);
        }

        @SuppressWarnings("unused")
        public static final Creator<OptionSelection> CREATOR = new Creator<OptionSelection>() {
            @Override
            public OptionSelection createFromParcel(Parcel in) {
                return new OptionSelection(in);
            }

            @Override
            public OptionSelection[] newArray(int size) {
                return new OptionSelection[size];
            }
        };
    }
}
