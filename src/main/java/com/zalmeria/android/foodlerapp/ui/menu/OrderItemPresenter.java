/*
 * Presents one menu item for adding to or editing within an order, or for read-only viewing, and
 * turns the user's option picks and quantity into a running price and a save or remove request.
 * The constructor starts loading a Model through the loader and, when editable, fetches suggested
 * instructions. attachView installs observers on modelState and on the three procedure
 * interactors, and these render the loaded Model, report save and remove outcomes, and show
 * suggestions. User actions mutate model.selections and quantity in place and recompute the price
 * each time. Pizza topping results return through the router and are queued until both model and
 * view exist. saveItem, removeItem and the option handlers assert a loaded model, so they must run
 * only after loading succeeds.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.EditOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetSuggestionsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RemoveFromOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModelInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.tasks.ObservableTaskState;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderItemPresenter
        extends ProcedureInteractingPresenter<OrderItemPresenter.ViewContract> {
    /**
     * Passed to every view call that renders content; when true it also disables quantity stepping
     * and skips the suggestions request and the friend picker.
     */
    private final boolean readOnlyMode;
    @NonNull private final Fid<Restaurant> mRestaurantID;
    @NonNull private final ModelInteractor<Model> loader;
    @NonNull private final TrackingService trackingService;
    @Nullable private final Fid<User> userId;

    /**
     * Null until the loader's onLoad runs; every method that asserts model != null depends on that
     * having happened.
     */
    @Nullable private Model model;

    /**
     * True when no itemOrderID was given; it picks the title, the success toast and whether
     * add-to-cart is tracked.
     */
    private final boolean isNewItem;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> suggestionsProcedureInteractor;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> addItemInteractor;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> removeItemInteractor;

    /**
     * Replaced on load by the first quantity option or by the existing order's quantity;
     * changeQuantity and setViewQuantity find it by indexOf in the item's quantity list, so it is
     * expected to be one of those values.
     */
    private int quantity = 1;
    private ObservableTaskState<Model> modelState = new ObservableTaskState<>();
    /**
     * Holds pizza selections that arrive while model or view is null; LinkedHashMap keeps arrival
     * order, and a later entry for the same option replaces the earlier one.
     */
    private Map<Option, Selection> queuedSelectionUpdates = new LinkedHashMap<>();

    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void setSelections(@NonNull Map<Option, Selection> selections, boolean readOnly);

        void setNewItem(boolean isNew, boolean readOnly);

        void setTotalPrice(@NonNull MonetaryValue value);

        void setContent(@Nullable Order order, @NonNull Item item,
                        @Nullable MenuItemOrder itemOrder, boolean readOnly, @NonNull Rating userRating);

        void setSuggestedInstructions(@Nullable String suggestion);

        void setQuantity(int quantity, boolean canIncrement, boolean canDecrement);

        void showFriendPicker(@NonNull List<Friend> friends, @Nullable Friend user,
                              @Nullable Friend selFriend);

        void finishSuccessfully();

        void showToast(@StringRes int resID);

        void extraLimitReached(int limit);

        void showLoading();
        void showError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener listener);
        void setContentLoaded();
    }

    /**
     * Only whether itemOrderID is null is used here: null means a new item is being added rather
     * than an existing order line edited.
     */
    public OrderItemPresenter(@Nullable Fid<MenuItemOrder> itemOrderID,
                              @NonNull Fid<Item> itemFid,
                              boolean readOnly,
                              @NonNull Fid<Restaurant> restaurantID,
                              @NonNull ProcedureExecutor taskExecutor,
                              @NonNull ZalmeriaSession session,
                              @NonNull ModelInteractor<Model> loader,
                              @NonNull TrackingService trackingService) {
        super(taskExecutor);
        this.readOnlyMode = readOnly;
        this.mRestaurantID = restaurantID;
        this.loader = loader;
        this.trackingService = trackingService;
        isNewItem = (itemOrderID == null);
        suggestionsProcedureInteractor = newProcedureInteractor();
        addItemInteractor = newProcedureInteractor();
        removeItemInteractor = newProcedureInteractor();
        userId = session.getUserId();

        // Marking loading before loadContent ensures the state is never left without a value if
        // the load is in progress when a view attaches.
        modelState.setLoading();
        loadContent();

        // Suggested instructions are only useful when the user can edit, so read-only screens
        // never request them.
        if (!readOnly) {
            suggestionsProcedureInteractor
                    .execute(new FormProcedure(new GetSuggestionsCommand(itemFid)));
        }
    }

    /**
     * Called from the constructor and again from the error retry listener; results reach the view
     * only through modelState.
     */
    private void loadContent() {
        loader.load(new ModelInteractor.Listener<Model>() {
            @Override
            public void onLoad(@NonNull Model model) {
                OrderItemPresenter.this.model = model;
                // Example: quantities [1, 2, 4] with no existing order gives quantity 1; an
                // existing order of 4 keeps 4. An empty quantities list makes get(0) throw.
                if (model.mMenuItemOrder == null) {
                    // new orders start with the first quantity
                    quantity = model.mItem.getQuantities().get(0);
                } else {
                    quantity = model.mMenuItemOrder.getQuantity();
                }
                // Set last so the observer sees model and quantity already updated when it
                // renders.
                modelState.setResult(model);
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                modelState.setError(ex);
            }
        });
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);

        // Set titles
        view.setNewItem(isNewItem, readOnlyMode);

        // Receives the Selection returned from the pizza toppings screen and routes it through
        // setPizzaSelection, which queues it if the model is not ready.
        router.addObserver(new PizzaToppingsActivity.PizzaToppingsRoute.Observer() {
            @Override
            public void setPizzaSelection(Selection selectionFromActivityResult, Option optionFromActivityResult) {
                OrderItemPresenter.this.setPizzaSelection(selectionFromActivityResult, optionFromActivityResult);
            }
        });

        modelState.setObserver(new TaskObserver<Model>() {
            @Override
            public void onLoading() {
                view.showLoading();
            }

            @Override
            public void onResult(@NonNull Model result) {
                // Queued pizza selections override whatever the loader produced for the same
                // option, and the queue is cleared so they are applied once.
                for (Map.Entry<Option, Selection> queuedUpdate : queuedSelectionUpdates.entrySet()) {
                    result.selections.put(queuedUpdate.getKey(), queuedUpdate.getValue());
                }
                queuedSelectionUpdates.clear();

                // Set up content
                view.setContent(result.mOrder, result.mItem, result.mMenuItemOrder, readOnlyMode, result.userRatingForItem);
                view.setSelections(result.selections, readOnlyMode);

                // The friend picker appears only for an editable group order administered by the
                // current user; the assert relies on isAdmin having matched a non-null userId.
                if (result.mOrder != null && result.mOrder.isGroupOrder() && result.mOrder.isAdmin(userId) && !readOnlyMode) {
                    assert userId != null;
                    view.showFriendPicker(
                            result.friends, Order.friendWithUserFid(userId, result.friends), getAssignedFriend());
                }

                // Quantity buttons and price are computed from the merged selections, so they
                // follow the selection merge above.
                setViewQuantity();
                updateTotalPrice();
                view.setContentLoaded();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadContent();
                    }
                });
            }
        });

        suggestionsProcedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onLoading() {
                // we don't display anything to the user if the suggestions are loading
            }

            // Blank or missing suggestions are ignored, leaving the view's instructions untouched.
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                String suggestedInstructions =
                        GetSuggestionsCommand.getSuggestionFromResponse(result);
                if (StringUtils.isNotBlank(suggestedInstructions)) {
                    view.setSuggestedInstructions(suggestedInstructions);
                }
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // we don't display anything to the user if the suggestions fail to load
            }
        });

        addItemInteractor.setObserver(new ModalDialogTaskObserver<ZalmeriaResponse>(view,
                addItemInteractor.getState()) {
            @Override
            protected void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                super.onDismissSuccess(result);
                int msg;
                if (isNewItem) {
                    msg = R.string.order_item_added;
                    trackingService.trackAddToCart();
                } else {
                    msg = R.string.order_item_updated;
                }
                view.showToast(msg);
                view.finishSuccessfully();
            }

            @Override
            protected void onDismissEarly() {
                super.onDismissEarly();
                // Dismissing the progress dialog early also cancels the running edit request.
                addItemInteractor.cancel();
            }
        });

        removeItemInteractor.setObserver(new ModalDialogTaskObserver<ZalmeriaResponse>(view,
                removeItemInteractor.getState()) {
            @Override
            protected void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                super.onDismissSuccess(result);
                view.showToast(R.string.order_item_removed);
                // The item was removed, navigate to the previous view
                router.navigateUp();
            }
        });
    }

    @Nullable
    private Friend getAssignedFriend() {
        Friend selFriend;
        assert model != null;
        if (model.mMenuItemOrder != null) {
            String friendFid = model.mMenuItemOrder.friendFid();
            if (StringUtils.isNotBlank(friendFid)) {
                selFriend = null;
                for (Friend friend : model.friends) {
                    if (friend.getId().equals(friendFid)) {
                        selFriend = friend;
                        break;
                    }
                }

                // A non-blank friendFid that matches no friend in the model is treated as
                // inconsistent data and throws rather than silently preselecting nobody.
                if (selFriend == null) {
                    throw new IllegalStateException("Friend " + friendFid + " was not returned with order"
                            + friendFid);
                }

            } else {
                selFriend = null;
            }
        } else {
            // New items default to the current user, which requires a logged-in session.
            assert userId != null;
            selFriend = Order.friendWithUserFid(userId, model.friends);
        }

        return selFriend;
    }

    /**
     * Example: quantities [1, 2, 4] and quantity 4 give index 2, so increment is off and decrement
     * is on. A quantity missing from the list gives index -1, which disables decrement but enables
     * increment for any non-empty list.
     */
    private void setViewQuantity() {
        assert view != null;
        assert model != null;

        List<Integer> quantityOptions = model.mItem.getQuantities();
        int quantityPosition = quantityOptions.indexOf(quantity);
        boolean canIncrement = !readOnlyMode && quantityPosition < (quantityOptions.size() - 1);
        boolean canDecrement = !readOnlyMode && quantityPosition > 0;
        view.setQuantity(quantity, canIncrement, canDecrement);
    }

    /**
     * Clearing the observer stops results reaching a detached view; the loader is destroyed only
     * when the presenter will not be reused.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        modelState.setObserver(null);
        if (!retainInstance) {
            loader.destroy();
        }
    }

    /**
     * Converts each entry of model.selections into an FDRSelection that refers to options by
     * position and to picks by index into option.getWhat(), then sends one EditOrderCommand with
     * quantity, instructions and friend.
     */
    public void saveItem(@Nullable String instructions,
                         @Nullable Friend selFriend) {
        assert model != null;

        List<FDRSelection> selections = new ArrayList<>();
        for (Map.Entry<Option, Selection> e : model.selections.entrySet()) {
            Option option = e.getKey();
            Selection selection = e.getValue();

            FDRSelection fdrSelection = new FDRSelection();
            // optionIndex is the entry's position in the selections map's iteration order: 0, 1, 2
            // and so on.
            fdrSelection.optionIndex = selections.size();
            selections.add(fdrSelection);

            switch (option.getType()) {
                case OptionTypeSize:
                    fdrSelection.optionType = FDRSelection.FDROptionType.FDROptionTypeSize;
                    // Unlike choices, a size not found in the list is sent as -1.
                    fdrSelection.size = option.getWhat().indexOf(selection.getSize());
                    break;
                case OptionTypeChoice:
                    fdrSelection.optionType = FDRSelection.FDROptionType.FDROptionTypeChoice;
                    int ind = option.getWhat().indexOf(selection.getChoice());
                    // A choice not found in the list falls back to the first choice.
                    if (ind < 0) ind = 0;
                    fdrSelection.choice = ind;
                    break;
                case OptionTypeExtra:
                    fdrSelection.optionType = FDRSelection.FDROptionType.FDROptionTypeExtra;
                    ArrayList<String> pickIndices = new ArrayList<>();
                    // Negative pick indices are dropped and the rest are sent as decimal strings,
                    // e.g. [0, -1, 3] becomes ["0", "3"].
                    for (Integer index : selection.getPickIndices()) {
                        if (index >= 0) {
                            pickIndices.add(index + "");
                        }
                    }

                    fdrSelection.picks = pickIndices;
                    break;
                case OptionTypePizza:
                    fdrSelection.optionType = FDRSelection.FDROptionType.FDROptionTypePizza;
                    List<String> leftpicks, rightpicks;
                    // Topping names are mapped to their positions in option.getWhat(); names not
                    // in the list are skipped. Example: what [Ham, Olive, Onion] with whole
                    // toppings [Olive, Onion] gives ["1", "2"].
                    switch (selection.getPizzaToppingSelectionMode()) {
                        case PizzaToppingSelectionModeWhole:
                            fdrSelection.isHalfPizzaSelectionMode = false;

                            List<String> picks = new ArrayList<>();
                            for (String pick : selection.getWholePizzaToppings()) {
                                int index = option.getWhat().indexOf(pick);
                                if (index >= 0) {
                                    picks.add(option.getWhat().indexOf(pick) + "");
                                }
                            }
                            fdrSelection.wholePizzaToppings = picks;
                            break;
                        case PizzaToppingSelectionModeHalfAndHalf:
                            fdrSelection.isHalfPizzaSelectionMode = true;

                            leftpicks = new ArrayList<>();
                            for (String pick : selection.getLeftPizzaToppings()) {
                                int index = option.getWhat().indexOf(pick);
                                if (index >= 0) {
                                    leftpicks.add(index + "");
                                }
                            }

                            rightpicks = new ArrayList<>();
                            for (String pick : selection.getRightPizzaToppings()) {
                                int index = option.getWhat().indexOf(pick);
                                if (index >= 0) {
                                    rightpicks.add(index + "");
                                }
                            }

                            fdrSelection.leftPizzaToppings = leftpicks;
                            fdrSelection.rightPizzaToppings = rightpicks;
                            break;
                    }
                    break;
                case OptionTypeUnknown:
                    fdrSelection.optionType = FDRSelection.FDROptionType.FDROptionTypeUnknown;
                    break;
            }
        }

        Fid<Friend> selFridFid;
        // A friend is sent only for group orders; for other orders the picked friend is ignored.
        if (model.mOrder != null && selFriend != null && model.mOrder.isGroupOrder()) {
            selFridFid = selFriend.getFid();
        } else {
            selFridFid = null;
        }

        FormProcedure formProcedure;
        // The last argument identifies the existing order line to replace, or null to add a new
        // line.
        addItemInteractor.execute(formProcedure =
                new FormProcedure(new EditOrderCommand(mRestaurantID, model.mItem.getFid(),
                        selections, quantity, instructions,
                        BestBetsTracker.isBestBet(mRestaurantID), selFridFid,
                        model.mMenuItemOrder == null ? null : model.mMenuItemOrder.getFid())));
    }

    /**
     * Sums the base price and every selected option's price, then multiplies by quantity. Example:
     * base 8.00, size 2.00, one extra 1.50 gives 11.50, and quantity 2 gives 23.00.
     */
    private MonetaryValue getCurrentTotalPrice(@NonNull Map<Option, Selection> selections,
                                               int quantity) {
        assert (model != null);
        // Compute base price
        MonetaryValue totalPrice = new MonetaryValue(0d);
        MonetaryValue basePrice = model.mItem.getBasePrice();

        totalPrice = totalPrice.add(basePrice);

        // Compute options price
        int sizeIndex = OrderItemUtils.sizeIndex(selections);
        MonetaryValue selectionPrice;
        for (Map.Entry<Option, Selection> e : selections.entrySet()) {
            Option option = e.getKey();
            Selection selection = e.getValue();

            switch (option.getType()) {
                case OptionTypeSize:
                    List<Object> prices = option.getPrices();
                    if (prices.size() > 0) {
                        int i = option.getWhat().indexOf(selection.getSize());
                        selectionPrice = (MonetaryValue) OrderItemUtils.getBounded(prices, i);
                        totalPrice = totalPrice.add(selectionPrice);
                    }
                    break;
                case OptionTypeChoice:
                    prices = option.getPrices();
                    int i = option.getWhat().indexOf(selection.getChoice());
                    // A choice's price entry is either one MonetaryValue or a list of per-size
                    // values; a choice not found or beyond the price list adds nothing.
                    if (i >= 0 && i < prices.size()) {
                        Object temp = prices.get(i);
                        if (temp instanceof List) {
                            List<MonetaryValue> pricesBySize = (List<MonetaryValue>) temp;
                            selectionPrice = OrderItemUtils.getBounded(pricesBySize, sizeIndex);
                        } else {
                            selectionPrice = (MonetaryValue) temp;
                        }
                        totalPrice = totalPrice.add(selectionPrice);
                    }
                    break;
                case OptionTypeExtra:
                    prices = option.getPrices();
                    List<Integer> pickIndices = selection.getPickIndices();
                    for (Integer pickIndex : pickIndices) {
                        // Each non-negative pick index is used directly into the price list, so it
                        // must be within that list or get throws.
                        if (pickIndex > -1) {
                            Object temp = prices.get(pickIndex);
                            if (temp instanceof List) {
                                List<MonetaryValue> pricesBySize =
                                        (List<MonetaryValue>) prices.get(pickIndex);
                                selectionPrice = OrderItemUtils.getBounded(pricesBySize, sizeIndex);
                            } else {
                                selectionPrice = (MonetaryValue) temp;
                            }
                            totalPrice = totalPrice.add(selectionPrice);
                        }
                    }
                    break;
                case OptionTypePizza:
                    // A Set means a topping on both halves is priced once. Example: left [Ham],
                    // right [Ham, Onion] prices Ham and Onion once each.
                    Set<String> picks = new HashSet<>();

                    switch (selection.getPizzaToppingSelectionMode()) {
                        case PizzaToppingSelectionModeWhole:
                            picks.addAll(selection.getWholePizzaToppings());
                            break;
                        case PizzaToppingSelectionModeHalfAndHalf:
                            picks.addAll(selection.getLeftPizzaToppings());
                            picks.addAll(selection.getRightPizzaToppings());
                            break;
                        default:
                            throw new IllegalArgumentException(selection.getPizzaToppingSelectionMode().name());
                    }
                    for (String pick : picks) {
                        totalPrice = totalPrice.add(OrderItemUtils.priceForTopping(pick, option, sizeIndex, selection));
                    }
                    break;
                case OptionTypeUnknown:
                    // Do nothing
                    break;
            }
        }

        return totalPrice.multipliedBy(quantity);
    }

    /**
     * Only valid for an existing order line, as the asserts require a loaded MenuItemOrder.
     */
    public void removeItem() {
        assert model != null;
        assert model.mMenuItemOrder != null;
        removeItemInteractor.execute(new FormProcedure(new RemoveFromOrderCommand(
                mRestaurantID, model.mMenuItemOrder.getFid())));
    }

    public void updateTotalPrice() {
        assert view != null;
        assert model != null;
        // Update price label
        MonetaryValue currentPrice = getCurrentTotalPrice(model.selections, quantity);
        MonetaryValue totalPrice;
        // A computed total of zero is replaced by the item's base price for display only; the
        // saved order is unaffected.
        if (currentPrice.isZeroValue()) {
            // Fall back to the base price when the computed total is zero
            totalPrice = model.mItem.getBasePrice();
        } else {
            totalPrice = currentPrice;
        }
        view.setTotalPrice(totalPrice);
    }

    public void addQuantity() {
        changeQuantity(1);
    }

    public void subtractQuantity() {
        changeQuantity(-1);
    }

    /**
     * Steps through the item's list of allowed quantities rather than adding to the number.
     * Example: quantities [1, 2, 5, 10] and quantity 2 with delta +1 give 5; stepping past either
     * end makes get throw.
     */
    private void changeQuantity(int delta) {
        assert model != null;
        List<Integer> quantityOptions = model.mItem.getQuantities();
        int quantityIndex = quantityOptions.indexOf(quantity);
        int newQuantity = quantityOptions.get(quantityIndex + delta);
        setQuantity(newQuantity);
    }

    /**
     * Accepts any value; before the model loads it only stores it, and onLoad then overwrites it.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        if (model != null) {
            updateTotalPrice();
            setViewQuantity();
        }
    }

    /**
     * Applied immediately only when both model and view exist; otherwise queued and merged in the
     * model observer's onResult.
     */
    private void setPizzaSelection(@NonNull Selection selection, @NonNull Option option) {
        if (model != null && view != null) {
            model.selections.put(option, selection);
            view.setSelections(model.selections, readOnlyMode);
            updateTotalPrice();
        } else {
            queuedSelectionUpdates.put(option, selection);
        }
    }

    /**
     * The chosen toppings come back through the router observer registered in attachView, not as a
     * return value.
     */
    public void onPizzaToppingsSelected(Option option, int sizeIndex, Selection selection) {
        assert router != null;
        router.navigate(new PizzaToppingsActivity.PizzaToppingsRoute(option, sizeIndex, selection));
    }

    /**
     * Requires a Selection already present for the option. Size and choice replace the selected
     * name; extras toggle a pick index. Example: max 2 with picks [0, 3]: tapping 3 removes it,
     * tapping 5 reports the limit and changes nothing. Other option types throw.
     */
    public void onOptionSelected(@NonNull Option option, int whatIndex) {
        assert model != null;
        assert view != null;
        Selection selection = model.selections.get(option);
        List<String> whats = option.getWhat();
        switch (option.getType()) {
            case OptionTypeSize:
                selection.setSize(whats.get(whatIndex));
                break;
            case OptionTypeChoice:
                selection.setChoice(whats.get(whatIndex));
                break;
            case OptionTypeExtra:
                List<Integer> selectedWhatIndexes = selection.getPickIndices();
                if (selectedWhatIndexes.contains(whatIndex)) {
                    // The cast makes this remove(Object), removing the value rather than the
                    // element at that position.
                    selectedWhatIndexes.remove((Integer) whatIndex);
                } else {
                    if (selectedWhatIndexes.size() >= option.getMax()) {
                        view.extraLimitReached(option.getMax());
                        // Leaves the switch only, so selections and price are still re-rendered
                        // below.
                        break;
                    }
                    selectedWhatIndexes.add((Integer) whatIndex);
                }
                selection.setPickIndices(selectedWhatIndexes);
                break;
            default:
                throw new IllegalArgumentException(option.getType().name());
        }
        view.setSelections(model.selections, readOnlyMode);
        updateTotalPrice();
    }

    /**
     * Loaded data for one screen; its references are final, but the selections map is mutated in
     * place by the option, pizza and queue handlers.
     */
    public static class Model {
        @NonNull  public final Item mItem;
        @Nullable public final MenuItemOrder mMenuItemOrder;
        @NonNull  public final Map<Option, Selection> selections;
        @Nullable public final Order mOrder;
        @NonNull  public final List<Friend> friends;
        @NonNull  public final Rating userRatingForItem;

        public Model(@NonNull Item item, @Nullable MenuItemOrder menuItemOrder, @NonNull Map<Option, Selection> selections, @Nullable Order order, @NonNull List<Friend> friends, @NonNull Rating userRating) {
            mItem = item;
            mMenuItemOrder = menuItemOrder;
            this.selections = selections;
            mOrder = order;
            this.friends = friends;
            userRatingForItem = userRating;
        }
    }
}
