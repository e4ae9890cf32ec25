package com.zalmeria.android.foodlerapp.demo;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.BitcoinResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveAddressCommand.SaveAddressModel;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.DriverRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ResolvedUrlResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantRatingsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsHistory;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog.Category;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog.OptionItem;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog.Reward;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.ApplePayCreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Image;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.test.utils.MockAddressBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockDeliveryAddressBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockMenuItemOrderBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockModelObjectBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockOrderBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockOrderSummaryBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockRandom;
import com.zalmeria.android.foodlerapp.test.utils.MockRestaurantBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockUserBuilder;
import com.zalmeria.android.foodlerapp.test.utils.NestedModelProvider;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Mock-backed in-memory state for demo mode: tiles, carts, orders, addresses and rewards, and the
 * user's account: favourites, cards, connected accounts, submitted orders, ratings and history.
 */
public class DemoRepository implements ModelStore {

    /**
     * Tile ids double as keys into tileRestaurants, so only ids taken from getTiles have a
     * restaurant list.
     */
    @NonNull private List<Tile> tiles = new ArrayList<>();
    @NonNull private Map<String, List<Restaurant>> tileRestaurants = new HashMap<>();
    @NonNull private DemoModelStore models = new DemoModelStore();
    @NonNull private final Map<Fid<Restaurant>, DemoCart> carts = new HashMap<>();
    /**
     * Group orders of other users that the user was invited to and has neither joined nor
     * declined.
     */
    @NonNull private final List<DemoCart> invitations = new ArrayList<>();

    private static final String FAVORITES_TILE_ID = "Favorites";
    private static final String PIZZA = "Pizza";
    /**
     * Values of the Dashed upgrade options every delivery order offers, and the upgrade's fee.
     */
    private static final String STANDARD_DELIVERY = "STANDARD";
    private static final String DASHED_DELIVERY = "DASHED";
    private static final double DASHED_FEE = 2.99;
    private static final double DELIVERY_FEE = 3.0;
    /**
     * The food total a delivery order needs, as the restaurants' "$10" minimum says.
     */
    private static final double DELIVERY_MINIMUM = 10.0;
    /**
     * A punchcard at a restaurant that rewards: each PUNCHCARD_SPEND of food ordered there earns
     * PUNCHCARD_BUCKS in Zalmeria Bucks.
     */
    private static final double PUNCHCARD_SPEND = 50.0;
    private static final double PUNCHCARD_BUCKS = 5.0;
    /**
     * What ConfigureDeliveryCommand sends as the pickup phone when none was given.
     */
    private static final String NO_PHONE = "UNKNOWN";
    /**
     * Gift codes this demo issued, with their value in Zalmeria Bucks. Each redeems once.
     */
    private static final Map<String, Double> GIFT_CARDS = new HashMap<>();
    static {
        GIFT_CARDS.put("DEMO10", 10.0);
        GIFT_CARDS.put("DEMO25", 25.0);
    }
    /**
     * A delivery goes from the restaurant to the customer in EN_ROUTE_STEPS tracking reads; the
     * driver is named DRIVER_NAME.
     */
    private static final double[] DELIVERY_FROM = {42.3663, -71.0621};
    private static final double[] DELIVERY_TO = {42.3601, -71.0589};
    private static final int EN_ROUTE_STEPS = 5;
    private static final String DRIVER_NAME = "Sam";
    private static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    /**
     * Pages of the site that the app has links for, by path (see DeepLink.Factory).
     */
    private static final Set<String> APP_PAGES = new HashSet<>(Arrays.asList(
            "", "pastOrderDetail", "trackOrder", "rewards", "venmo", "pastOrders", "contact", "restaurant", "restaurant/about"));

    /**
     * The user's account: favourite restaurants, saved cards, connected Venmo and LevelUp
     * accounts (null when not connected), the Bitcoin deposit address, submitted orders (newest
     * first), points and bucks history (newest first) and the ratings given.
     */
    @NonNull private final List<Restaurant> favorites = new ArrayList<>();
    @NonNull private final List<CreditCard> creditCards = new ArrayList<>();
    @Nullable private String venmoUserName;
    @Nullable private String levelUpEmail;
    @Nullable private String bitcoinAddress;
    @NonNull private final List<DemoCart> pastOrders = new ArrayList<>();
    @NonNull private final List<RewardsHistory.Item> rewardsHistory = new ArrayList<>();
    @NonNull private final Map<Fid<Restaurant>, Integer> restaurantRatings = new HashMap<>();
    @NonNull private final Map<Fid<Item>, Integer> itemRatings = new HashMap<>();
    @NonNull private final Map<Fid<Order>, Integer> driverRatings = new HashMap<>();
    /**
     * Restaurants that have had a cart, whose per-user info goes out with every update.
     */
    @NonNull private final Set<Fid<Restaurant>> cartRestaurants = new LinkedHashSet<>();
    @NonNull private final Set<String> redeemedGiftCodes = new HashSet<>();
    /**
     * Each cart line's price for one, with its options (the dish's base price when absent), and
     * its special instructions.
     */
    @NonNull private final Map<Fid<MenuItemOrder>, Double> unitPrices = new HashMap<>();
    @NonNull private final Map<Fid<MenuItemOrder>, String> lineInstructions = new HashMap<>();
    @NonNull private final Map<Fid<MenuItemOrder>, List<FDRSelection>> lineSelections = new HashMap<>();
    /**
     * Orders set to pickup; every other order is a delivery.
     */
    @NonNull private final Set<Fid<Order>> pickupOrders = new HashSet<>();
    /**
     * The session of the last log-in, which account changes are saved into.
     */
    @Nullable private ZalmeriaSession session;
    /**
     * The push token the device registered with at its last log-in, and the announcements home
     * shows (newest last).
     */
    @Nullable private String pushToken;
    @NonNull private final List<TilesResponse.Notification> announcements = new ArrayList<>();

    @NonNull private final ResponseHelper responseHelper;

    public DemoRepository(@NonNull ResponseHelper responseHelper) {
        this.responseHelper = responseHelper;

        // Fill the eligible tiles with valid restaurants
        final String[] tileNames = new String[]{
                "Recommended",
                "Pizza",
                "Vegetarian",
                "Breakfast",
                "Asian",
                "Japanese",
                "Indian",
                "Italian",
                "American",
                "French",
                "Thai",
                "Spanish"
        };
        // Each tile name is used as both id and display name.
        for (String tileName : tileNames) {
            Tile tile = new Tile();
            tile.id = tileName;
            tile.name = tileName;
            tile.type = Tile.Type.DELIVERY.name();
            tile.imageUrl = url("tiles/" + tile.id.toLowerCase(Locale.US) + "-large@3x.jpg");
            tiles.add(tile);

            List<Restaurant> restaurants = new ArrayList<>();
            // nextInt(4) + 1 gives 1..4, and the loop below runs while i <= numRests, so each tile
            // gets numRests + 1 restaurants, which is 2 to 5.
            final int numRests = MockRandom.RANDOM.nextInt(4) + 1;
            for (int i = 0; i <= numRests; ++i) {
                restaurants.add(put(new MockRestaurantBuilder().random().withId(MockRandom.nextId(Restaurant.class))));
            }
            tileRestaurants.put(tile.id, restaurants);
        }

        // The favourites tile lists the live favourites, which FavoriteRestaurantCommand changes.
        final Tile favoritesTile = new Tile();
        favoritesTile.id = FAVORITES_TILE_ID;
        favoritesTile.name = FAVORITES_TILE_ID;
        favoritesTile.type = Tile.Type.FAVORITES.name();
        favoritesTile.imageUrl = url("tiles/favorites-large@3x.jpg");
        tiles.add(favoritesTile);
        tileRestaurants.put(favoritesTile.id, favorites);

        // Every restaurant offers one special, drawn after the menus so their ids stay as they
        // were.
        for (Restaurant restaurant : getModels(Restaurant.class)) {
            final Special special = new Special();
            special.setId(FidHelper.toPrefixedString(MockRandom.nextId(Special.class)));
            final JsonObject dictionary = new JsonObject();
            dictionary.addProperty("title", "10% off");
            dictionary.addProperty("description", "Take 10% off the food on your order.");
            dictionary.addProperty("instructions", "The discount is taken off at checkout.");
            dictionary.addProperty("active", true);
            special.setDictionary(dictionary);
            models.put(special);
            when(restaurant.activeAndOrderedSpecialsToDisplayForUser(any(), any(), any()))
                    .thenReturn(Collections.singletonList(special));
        }

        // What the restaurant, menu and item screens read beyond the mocks, added last so the ids
        // above stay as they were. Pizza places serve pizza; every other logo of a tile has its
        // own background, so its header shows a blurred cover instead of a matte.
        for (Restaurant restaurant : tileRestaurants.get("Pizza")) {
            servePizza(restaurant);
        }
        for (Tile tile : tiles) {
            final List<Restaurant> restaurants = tileRestaurants.get(tile.id);
            for (int i = 0; i < restaurants.size(); i += 2) {
                when(restaurants.get(i).getLogoMatte()).thenReturn(null);
            }
        }
        for (Restaurant restaurant : getModels(Restaurant.class)) {
            addDetails(restaurant);
        }
    }

    @Override
    @Nullable
    public <T> T getModel(@NonNull Fid<T> fid) {
        return models.getModel(fid);
    }

    @NonNull
    @Override
    public <T> List<T> getModels(@NonNull List<Fid<T>> fids) {
        return models.getModels(fids);
    }

    @NonNull
    public <T extends ModelObject> List<T> getModels(@NonNull Class<T> klass) {
        return models.getModels(klass);
    }

    @NonNull
    private <T extends ModelObject> T put(@NonNull MockModelObjectBuilder<T> builder) {
        final T obj = builder.build();
        models.put(obj);
        if (builder instanceof NestedModelProvider) {
            for (ModelObject model : ((NestedModelProvider) builder).getNestedModels()) {
                models.put(model);
            }
        }
        return obj;
    }

    @NonNull
    public User createUser(@NonNull MockUserBuilder userBuilder, @NonNull ZalmeriaSession session) {
        // Sign up
        final User user = userBuilder.build();
        // The session is updated before the user cookie is set, and the user is stored so that
        // getUser can find it.
        session.updateSessionInfo(user.getEmail(), user, "password");
        session.setUserCookie(user.getFid());
        this.session = session;
        models.put(user);
        // A signed-in account starts with a welcome bonus: points for the cheaper rewards, not for
        // the dearer ones.
        if (!user.isAnonymous()) {
            final RewardsHistory.Item bonus = historyItem("Welcome bonus", null);
            bonus.points = 1000;
            rewardsHistory.add(0, bonus);
            when(user.getPoints()).thenReturn(bonus.points);
        }
        // The new user mock has none of the stubs yet, so carts made before logging in show.
        updateUserMocks();
        return user;
    }

    @NonNull
    public ZalmeriaResponse createResponse() {
        final ZalmeriaResponse response = mock(ZalmeriaResponse.class);
        // Each RestaurantUserInfo lookup returns a fresh empty mock. Any other fid is answered
        // from the store at call time, which gives null for an unknown id.
        when(response.getModel(any(Fid.class))).thenAnswer(new Answer<ModelObject>() {
            @Override
            public ModelObject answer(InvocationOnMock invocation) {
                final Fid<?> fid = invocation.getArgument(0);
                return fid.getModelClass().equals(RestaurantUserInfo.class)
                        ? restaurantUserInfo((Fid<RestaurantUserInfo>) fid)
                        : (ModelObject) models.getModel(fid);
            }
        });
        // Lists of fids are looked up one by one through getModel, as a real response does.
        when(response.getModels(any(List.class))).thenCallRealMethod();
        // This is stubbed once, with what models.all() returns now. It is not re-read on later
        // calls.
        when(response.getModels()).thenReturn(models.all());
        return response;
    }

    @NonNull
    public List<Tile> getTiles() {
        return tiles;
    }

    @NonNull
    public List<Restaurant> getTileRestaurants(final String tileId) {
        return tileRestaurants.get(tileId);
    }

    /**
     * menuItemOrderId selects an existing cart item. Null adds a new item for itemId. A cart for
     * the restaurant is created on first use.
     */
    public synchronized void editOrder(@NonNull Fid<Restaurant> restaurantId,
                                       Fid<Item> itemId,
                                       Fid<MenuItemOrder> menuItemOrderId,
                                       int quantity,
                                       List<FDRSelection> selections,
                                       @Nullable Fid<Friend> friendId,
                                       @Nullable String instructions) {
        // Priced, and a required option checked, before anything changes.
        final double unitPrice = unitPrice(getModel(itemId), selections);
        DemoCart cart = carts.get(restaurantId);
        if (cart == null) {
            cart = new DemoCart(restaurantId);
            carts.put(restaurantId, cart);
        }

        DemoCart.CartItem cartItem = null;

        // A matched item only has its quantity changed, and the method returns early. A quantity
        // of zero is stored as is; removal goes through removeItemFromOrder.
        if (menuItemOrderId != null) {
            // Update by id
            for (DemoCart.CartItem diter : cart.items) {
                if (diter.mioId.equals(menuItemOrderId)) {
                    cartItem = diter;
                    cartItem.quantity = quantity;
                    cartItem.friendId = friendId;
                    unitPrices.put(cartItem.mioId, unitPrice);
                    lineInstructions.put(cartItem.mioId, instructions);
                    lineSelections.put(cartItem.mioId, selections);
                    updateUserMocks();
                    return;
                }
            }
        }
        if (cartItem == null) {
            // Create a new item
            cartItem = new DemoCart.CartItem(itemId);
            cartItem.friendId = friendId;
            cart.items.add(cartItem);
        }
        unitPrices.put(cartItem.mioId, unitPrice);
        lineInstructions.put(cartItem.mioId, instructions);
        lineSelections.put(cartItem.mioId, selections);

        cartItem.quantity = quantity;
        updateUserMocks();
    }

    /**
     * This rebuilds every order from the carts on each change. Reusing cart.orderId and
     * cartItem.mioId keeps the ids the same across rebuilds. It does nothing until a user exists
     * under id 1.
     */
    private void updateUserMocks() {
        // Update all the user mocks
        final User user = getUser();
        if (user != null) {
            final List<Fid<Order>> orderIds = new ArrayList<>();
            final List<Order> activeOrders = new ArrayList<>();

            for (DemoCart cart : carts.values()) {
                final Restaurant restaurant = getModel(cart.restaurantId);

                final List<MenuItemOrder> mioList = new ArrayList<>();

                for (DemoCart.CartItem cartItem : cart.items) {
                    // The price comes from the item's price with its options, so the item must be
                    // in the store.
                    final MenuItemOrder mio = new MockMenuItemOrderBuilder()
                            .withItem(cartItem.itemId)
                            .withPrice(new MonetaryValue(linePrice(cartItem)))
                            .withQuantity(cartItem.quantity)
                            .withId(cartItem.mioId)
                            .build();
                    // In a group order a line nobody was picked for is the user's, who added it.
                    final Fid<Friend> friendId = cartItem.friendId != null || cart.friends.isEmpty()
                            ? cartItem.friendId : Order.friendWithUserFid(user.getFid(), cart.friends).getFid();
                    when(mio.friendId()).thenReturn(friendId);
                    when(mio.getInstructions()).thenReturn(StringUtils.isBlank(lineInstructions.get(cartItem.mioId)) ? "" : lineInstructions.get(cartItem.mioId));
                    final List<FDRSelection> chosen = lineSelections.get(cartItem.mioId);
                    final Fid<Item> itemId = cartItem.itemId;
                    when(mio.selectionForOption(any(Fid.class))).thenAnswer(new Answer<Selection>() {
                        @Override
                        public Selection answer(InvocationOnMock invocation) {
                            return selection(itemId, chosen, (Fid<Option>) invocation.getArgument(0));
                        }
                    });
                    // Mocks have no class of their own; the user's data takes updates by class.
                    doReturn(MenuItemOrder.class).when(mio).getModelClass();
                    mioList.add(mio);
                    models.put(mio);
                }

                final DeliveryAddress address = cart.deliveryAddressId == null ? null : getModel(cart.deliveryAddressId);
                final CreditCard creditCard = cart.creditCardId == null ? null : getModel(cart.creditCardId);

                // Build the order for the cart
                final Order order = new MockOrderBuilder()
                        .withItems(mioList)
                        .withRestaurant(restaurant)
                        .withAddress(address)
                        .withPayment(cart.paymentMethod, creditCard)
                        .withHours(restaurant.getDeliveryHours())
                        .withSchedule(cart.scheduled)
                        .withId(cart.orderId)
                        .build();
                stubCheckout(order, cart, user);
                doReturn(Order.class).when(order).getModelClass();

                orderIds.add(order.getFid());
                models.put(order);
                activeOrders.add(order);
            }

            // Record the order
            when(user.activeOrderFids()).thenReturn(orderIds);
            when(user.getAllActiveOrders(any(ModelStore.class))).thenReturn(activeOrders);
            // The item screen reads the order at its restaurant from these, the member picker with it.
            when(user.getActiveOrderAtRestaurant(any(Fid.class), any(ModelStore.class))).thenCallRealMethod();
            // This is a membership test against the order ids gathered by this rebuild.
            when(user.hasActiveSoloOrGroupOrderWithId(any(Fid.class))).thenAnswer(new Answer<Object>() {
                @Override
                public Object answer(InvocationOnMock invocationOnMock) throws Throwable {
                    final Fid<Order> arg = invocationOnMock.getArgument(0);
                    return orderIds.contains(arg);
                }
            });
            // Every stored DeliveryAddress counts as the user's, in store order.
            when(user.getOrderedDeliveryAddresses(any(ModelStore.class))).thenReturn(getModels(DeliveryAddress.class));
            final List<Fid<DeliveryAddress>> addressIds = new ArrayList<>();
            for (DeliveryAddress address : getModels(DeliveryAddress.class)) {
                addressIds.add(address.getFid());
            }
            when(user.deliveryAddressFids()).thenReturn(addressIds);
            stubAccount(user);
            doReturn(User.class).when(user).getModelClass();

            // Observers receive the whole store, not just the models that changed, and the user's
            // info for each restaurant that has had a cart, since those carry the active order.
            cartRestaurants.addAll(carts.keySet());
            final List<ModelObject> updated = new ArrayList<>(models.all());
            for (Fid<Restaurant> restaurantId : cartRestaurants) {
                updated.add(restaurantUserInfo(RestaurantUserInfo.fidForRestaurantFid(restaurantId, user.getFid())));
            }
            responseHelper.modelsUpdatedSubject.notifyObservers(new ModelsUpdatedEvent(updated));
        }
    }

    @Nullable
    private User getUser() {
        // The demo user is always looked up under raw id 1.
        return models.getModel(new Fid<>(User.class, 1));
    }

    @NonNull
    public Collection<DemoCart> getCarts() {
        return carts.values();
    }

    public void deleteOrder(@NonNull Fid<Restaurant> restaurantId) {
        // The Order model and its lines go too, so the update below carries only the user, whose
        // active orders no longer hold it, and the screens showing the order leave.
        final DemoCart cart = carts.remove(restaurantId);
        if (cart != null) {
            models.remove(cart.orderId);
            for (DemoCart.CartItem cartItem : cart.items) {
                models.remove(cartItem.mioId);
            }
        }
        updateUserMocks();
    }

    /**
     * An unknown restaurant does nothing. An unknown item id leaves the cart as it was but still
     * refreshes the mocks.
     */
    public void removeItemFromOrder(@NonNull Fid<Restaurant> restaurantId,
                                    @NonNull Fid<MenuItemOrder> menuItemOrderId) {
        DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            // Find the menu item order by id
            DemoCart.CartItem toRemove = null;
            for (DemoCart.CartItem ci : cart.items) {
                if (ci.mioId.equals(menuItemOrderId)) {
                    toRemove = ci;
                    break;
                }
            }

            if (toRemove != null) {
                cart.items.remove(toRemove);
                // Its model goes too, as a deleted order's lines do, so no later answer carries it.
                models.remove(toRemove.mioId);
            }

            updateUserMocks();
        }
    }

    /**
     * Null clears the schedule. Only an existing cart is changed.
     */
    public void scheduleOrder(@NonNull Fid<Restaurant> restaurantId, @Nullable LocalDateTime ldt) {
        DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            cart.scheduled = ldt;
            updateUserMocks();
        }
    }

    @NonNull
    public ZalmeriaResponse editAddress(@NonNull Address address, @Nullable Fid<DeliveryAddress> id) {
        DeliveryAddress m = id == null ? null : models.getModel(id);

        if (m == null) {
            // Create a new model because we're in demo mode and want to just return a model
            m = new MockDeliveryAddressBuilder()
                    .withId(MockRandom.nextId(DeliveryAddress.class))
                    .build();
        }
        // m must be a Mockito mock for this stub to apply.
        when(m.getAddress()).thenReturn(address);
        models.put(m);
        // Address observers get the single changed model, and updateUserMocks then sends the full
        // store as well.
        responseHelper.modelsUpdatedSubject.notifyObservers(new ModelsUpdatedEvent(Collections.<ModelObject>singletonList(m)));
        updateUserMocks();

        // The response is created after the put, so its getModels includes this address.
        final ZalmeriaResponse response = createResponse();
        final SaveAddressModel saveAddress = new SaveAddressModel();
        when(response.getObject("SaveAddress", SaveAddressModel.class)).thenReturn(saveAddress);
        // This is set after stubbing. The stub returns this same instance, so the raw id is still
        // visible to callers.
        saveAddress.address = m.getFid().getRawId();
        return response;
    }

    public void deleteAddress(@NonNull Fid<DeliveryAddress> id) {
        models.remove(id);

        // Clear it from the carts
        for (DemoCart cart : carts.values()) {
            // Carts are cleared so that no rebuilt order points at the removed address.
            if (cart.deliveryAddressId != null && cart.deliveryAddressId.equals(id)) {
                cart.deliveryAddressId = null;
            }
        }

        updateUserMocks();
    }

    public void configureDelivery(@NonNull Fid<Restaurant> restaurantId, @Nullable Fid<DeliveryAddress> id, @Nullable String phone, boolean isDelivery) {
        DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            // A delivery with no address named keeps the chosen one, and a pickup with no phone
            // keeps the phone given before.
            if (isDelivery) {
                pickupOrders.remove(cart.orderId);
                if (id != null) {
                    cart.deliveryAddressId = id;
                }
            } else {
                pickupOrders.add(cart.orderId);
                if (phone != null && !NO_PHONE.equals(phone)) {
                    cart.phone = phone;
                }
            }
            updateUserMocks();
        }
    }

    public void configurePayment(@NonNull Fid<Restaurant> restaurantId, @NonNull ConfigurePaymentCommand.PaymentMethod pm, @Nullable Fid<CreditCard> id) {
        DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            // Bucks are applied or cancelled beside the payment method, which they leave as it is.
            if (pm == ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks
                    || pm == ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCancelZalmeriaBucks) {
                cart.bucksApplied = pm == ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks;
            } else {
                cart.paymentMethod = pm;
                cart.creditCardId = id;
            }
            updateUserMocks();
        }
    }

    public void submitOrder(@NonNull Fid<Restaurant> restaurantId) {
        // The Order is read from the store, so it must have been built by an earlier
        // updateUserMocks. That only happens while a user exists.
        final DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            if (!pickupOrders.contains(cart.orderId) && foodTotal(cart) < DELIVERY_MINIMUM) {
                throw refusal("This order is below the restaurant's delivery minimum.");
            }
            // What the applied bucks leave due needs a payment method.
            final double bucks = bucksCredit(cart);
            if (cart.paymentMethod == null && dueTotal(cart) > bucks) {
                throw refusal("Oops! Please add a payment method.");
            }
            carts.remove(restaurantId);
            cart.submitted = DateTime.now(TimeUtil.UTC);
            final DeliveryAddress deliveryAddress = cart.deliveryAddressId == null ? null : getModel(cart.deliveryAddressId);
            cart.address = deliveryAddress == null ? new MockAddressBuilder().build() : deliveryAddress.getAddress();
            // The order's food goes onto the restaurant's punchcard; each card it fills earns its bucks.
            final PunchcardStatus punchcard = punchcard(restaurantId);
            final double bucksEarned = punchcard == null ? 0
                    : PUNCHCARD_BUCKS * Math.floor((punchcard.spendProgress + foodTotal(cart)) / PUNCHCARD_SPEND);
            pastOrders.add(0, cart);

            final Order order = getModel(cart.orderId);
            when(order.getBucksEarned()).thenReturn(new MonetaryValue(bucksEarned));
            final User user = getUser();
            if (user != null) {
                final Restaurant restaurant = getModel(restaurantId);
                final RewardsHistory.Item earned = historyItem(restaurant.getName(), "Order #" + cart.orderId.getRawId());
                earned.points = order.getPoints();
                earned.orderId = cart.orderId;
                earned.restaurantId = restaurantId;
                earned.details.add(historyDetail("Order submitted", order.getPoints()));
                if (bucksEarned > 0) {
                    earned.zalmeriaBucks = bucksEarned;
                }
                rewardsHistory.add(0, earned);

                // Points and bucks are added to the user's current stubbed values and then stubbed
                // again, so repeated submits add up.
                final int newPoints = user.getPoints() + order.getPoints();
                when(user.getPoints()).thenReturn(newPoints);

                // Bucks applied to the order pay as much of it as they cover.
                cart.bucksSpent = bucks;
                final MonetaryValue newBucks = user.getZalmeriaBucks().add(order.getBucksEarned()).subtract(new MonetaryValue(cart.bucksSpent));
                stubBucks(user, newBucks);
            }
            // With the cart removed, this rebuild drops the submitted order from the active lists.
            updateUserMocks();
        }
    }

    /**
     * Logs in by user id, as the app does again after a push token refresh. A known user keeps the
     * account. An unknown one, since the demo forgets its users on restart, gets a new user that
     * is logged in when the session was.
     */
    @NonNull
    public User loginUser(@NonNull Fid<User> userId, @NonNull ZalmeriaSession session, @Nullable String password) {
        final User user = models.getModel(userId);
        if (user == null) {
            return createUser(session.isLoggedIn() ? new MockUserBuilder() : new MockUserBuilder().withAnonymous(), session);
        }
        session.updateSessionInfo(user.getEmail(), user, password);
        session.setUserCookie(user.getFid());
        this.session = session;
        return user;
    }

    /**
     * Saves the names, the email and a new password into the user and the session, as
     * SaveAccountCommand does with a server's reply. A field left out keeps its value.
     */
    public void saveAccount(@NonNull Map<String, String> form) {
        final User user = getUser();
        if (user == null || session == null) {
            throw refusal("Log in to change your account.");
        }
        final String email = form.containsKey("email") ? form.get("email").trim() : user.getEmail();
        if (form.containsKey("email") && !email.contains("@")) {
            throw refusal("Please enter a valid email address.", "email");
        }
        // A new email or password takes the current password.
        if ((!email.equalsIgnoreCase(user.getEmail()) || StringUtils.isNotBlank(form.get("password")))
                && StringUtils.isBlank(form.get("oldPass"))) {
            throw refusal("Please enter your current password.", "oldPass");
        }
        final String firstName = form.containsKey("firstName") ? form.get("firstName").trim() : user.getFirstName();
        final String lastName = form.containsKey("lastName") ? form.get("lastName").trim() : user.getLastName();
        when(user.getEmail()).thenReturn(email);
        when(user.getFirstName()).thenReturn(firstName);
        when(user.getLastName()).thenReturn(lastName);
        when(user.isAnonymous()).thenReturn(StringUtils.isBlank(email));
        final String password = form.get("password");
        session.updateSessionInfo(email, user, StringUtils.isNotBlank(password) ? password : session.getPassword());
        updateUserMocks();
    }

    /**
     * Drops the account of the user logging out, so the anonymous user the app creates next
     * starts empty. Redeemed gift codes stay redeemed.
     */
    public void logOut() {
        final User user = getUser();
        if (user != null) {
            models.remove(user.getFid());
        }
        for (DeliveryAddress address : new ArrayList<>(getModels(DeliveryAddress.class))) {
            models.remove(address.getFid());
        }
        for (CreditCard card : creditCards) {
            models.remove(card.getFid());
        }
        carts.clear();
        invitations.clear();
        favorites.clear();
        creditCards.clear();
        venmoUserName = null;
        levelUpEmail = null;
        bitcoinAddress = null;
        pastOrders.clear();
        rewardsHistory.clear();
        restaurantRatings.clear();
        itemRatings.clear();
        driverRatings.clear();
        cartRestaurants.clear();
    }

    /**
     * The error a server reply with this text under "err" gives, for requests the demo turns
     * down, naming the form fields at fault.
     */
    @NonNull
    public static ZalmeriaResponseException refusal(@NonNull String text, @NonNull String... fields) {
        return new ZalmeriaResponseException(text, "", Arrays.asList(fields), new ZalmeriaResponseException.GenericObjectContainer() {
            @Nullable
            @Override
            public <T> T get(@NonNull String key, @NonNull Class<T> clazz) {
                return null;
            }
        });
    }

    /**
     * The cart for the restaurant, created on first use as editOrder does.
     */
    @NonNull
    private DemoCart cart(@NonNull Fid<Restaurant> restaurantId) {
        DemoCart cart = carts.get(restaurantId);
        if (cart == null) {
            cart = new DemoCart(restaurantId);
            carts.put(restaurantId, cart);
        }
        return cart;
    }

    @NonNull
    private DemoCart activeCart(@NonNull Fid<Restaurant> restaurantId) {
        final DemoCart cart = carts.get(restaurantId);
        if (cart == null) {
            throw refusal("There is no order at this restaurant.");
        }
        return cart;
    }

    public void favoriteRestaurant(@NonNull Fid<Restaurant> restaurantId, boolean favorite) {
        final Restaurant restaurant = getModel(restaurantId);
        if (restaurant == null) {
            throw refusal("That restaurant can't be found.");
        }
        favorites.remove(restaurant);
        if (favorite) {
            favorites.add(restaurant);
        }
        updateUserMocks();
    }

    public void setTip(@NonNull Fid<Restaurant> restaurantId, @NonNull MonetaryValue tip) {
        if (tip.isNegativeValue()) {
            throw refusal("The tip can't be negative.");
        }
        activeCart(restaurantId).tip = new MonetaryValue(MonetaryValue.roundToTwoDecimalPlaces(tip.getRawValue()));
        updateUserMocks();
    }

    public void setComments(@NonNull Fid<Restaurant> restaurantId, @NonNull String comments) {
        activeCart(restaurantId).comments = comments.trim();
        updateUserMocks();
    }

    /**
     * Takes one of the values dashedUpgradeOptions offers; standard delivery clears the upgrade.
     */
    public void setDashedUpgrade(@NonNull Fid<Restaurant> restaurantId, @NonNull String value) {
        if (!STANDARD_DELIVERY.equals(value) && !DASHED_DELIVERY.equals(value)) {
            throw refusal("That delivery option isn't offered.");
        }
        activeCart(restaurantId).dashedUpgrade = DASHED_DELIVERY.equals(value) ? value : null;
        updateUserMocks();
    }

    /**
     * Attaches one of the restaurant's specials, starting an order if there is none yet. An order
     * holds one special, so this replaces any other.
     */
    public void selectSpecial(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<Special> specialId) {
        final Restaurant restaurant = getModel(restaurantId);
        final Special special = getModel(specialId);
        if (restaurant == null || special == null
                || !restaurant.activeAndOrderedSpecialsToDisplayForUser(null, this, null).contains(special)) {
            throw refusal("That special isn't offered here.");
        }
        cart(restaurantId).specialId = specialId;
        updateUserMocks();
    }

    public void removeSpecial(@NonNull Fid<Restaurant> restaurantId) {
        activeCart(restaurantId).specialId = null;
        updateUserMocks();
    }

    private double foodTotal(@NonNull DemoCart cart) {
        double food = 0;
        for (DemoCart.CartItem cartItem : cart.items) {
            food += linePrice(cartItem);
        }
        return MonetaryValue.roundToTwoDecimalPlaces(food);
    }

    /**
     * The special's discount (10% of the food), the delivery fee and the Dashed upgrade's fee.
     */
    @NonNull
    private List<Order.Charge> charges(@NonNull DemoCart cart) {
        final List<Order.Charge> charges = new ArrayList<>();
        if (cart.specialId != null) {
            final Special special = getModel(cart.specialId);
            charges.add(charge(special.getTitle(), -MonetaryValue.roundToTwoDecimalPlaces(foodTotal(cart) * 0.1)));
        }
        // A pickup has no delivery charges.
        if (!pickupOrders.contains(cart.orderId)) {
            charges.add(charge("Delivery fee", DELIVERY_FEE));
            if (DASHED_DELIVERY.equals(cart.dashedUpgrade)) {
                charges.add(charge("Dashed delivery", DASHED_FEE));
            }
        }
        return charges;
    }

    @NonNull
    private static Order.Charge charge(@NonNull String description, double amount) {
        final Order.Charge charge = new Order.Charge();
        charge.description = description;
        charge.amount = amount;
        return charge;
    }

    /**
     * The bucks applied to the cart pay as much of its due total as the user's bucks cover.
     */
    private double bucksCredit(@NonNull DemoCart cart) {
        final User user = getUser();
        return !cart.bucksApplied || user == null ? 0 : Math.min(user.getZalmeriaBucks().getRawValue(), dueTotal(cart));
    }

    /**
     * Food, charges and tip.
     */
    private double dueTotal(@NonNull DemoCart cart) {
        double due = foodTotal(cart) + (cart.tip == null ? 0 : cart.tip.getRawValue());
        for (Order.Charge charge : charges(cart)) {
            due += charge.amount;
        }
        return MonetaryValue.roundToTwoDecimalPlaces(due);
    }

    @NonNull
    private static List<Order.DashedUpgradeOption> dashedUpgradeOptions(@NonNull DemoCart cart) {
        final String selected = cart.dashedUpgrade == null ? STANDARD_DELIVERY : cart.dashedUpgrade;
        return Arrays.asList(
                dashedUpgradeOption(STANDARD_DELIVERY, "Standard delivery", "Delivered by the restaurant.", selected),
                dashedUpgradeOption(DASHED_DELIVERY, String.format(Locale.US, "Dashed delivery (+$%.2f)", DASHED_FEE),
                        "Faster delivery by a dedicated driver.", selected));
    }

    @NonNull
    private static Order.DashedUpgradeOption dashedUpgradeOption(@NonNull String value, @NonNull String text,
                                                                 @NonNull String details, @NonNull String selected) {
        final Order.DashedUpgradeOption option = new Order.DashedUpgradeOption();
        option.value = value;
        option.text = text;
        option.details = details;
        option.selected = value.equals(selected);
        return option;
    }

    /**
     * Stubs what the checkout and the order screens read beyond MockOrderBuilder: totals, tip,
     * comments, Dashed options, the special and the group members. The builder takes any chosen
     * payment as cash, so that is stubbed again from the cart.
     */
    private void stubCheckout(@NonNull Order order, @NonNull final DemoCart cart, @NonNull User user) {
        // Worked out before stubbing, since they read other mocks.
        final double food = foodTotal(cart);
        final List<Order.Charge> charges = charges(cart);
        final double due = dueTotal(cart);
        final double tip = cart.tip == null ? 0 : cart.tip.getRawValue();
        when(order.getFoodTotal()).thenReturn(new MonetaryValue(food));
        when(order.getCharges()).thenReturn(charges);
        when(order.getTip()).thenReturn(cart.tip);
        when(order.getDueTotal()).thenReturn(new MonetaryValue(due));
        when(order.getDueTotalExcludingTip()).thenReturn(new MonetaryValue(due - tip));
        when(order.getDueTotalForPickup()).thenReturn(new MonetaryValue(due - tip));
        when(order.getComments()).thenReturn(cart.comments);
        final boolean pickup = pickupOrders.contains(cart.orderId);
        when(order.isPickupOrder()).thenReturn(pickup);
        when(order.isDeliveryOrder()).thenReturn(!pickup);
        when(order.getPickupUserPhone()).thenReturn(cart.phone == null ? "" : cart.phone);
        when(order.getDashedUpgradeOptions()).thenReturn(pickup ? Collections.<Order.DashedUpgradeOption>emptyList() : dashedUpgradeOptions(cart));
        // A delivery below the minimum can't be placed; the order says by how much.
        final Order.ValidationErrors validation = new Order.ValidationErrors();
        if (!pickup && food < DELIVERY_MINIMUM) {
            validation.deliveryMinimum = new Order.ValidationErrors.DeliveryMinimum();
            validation.deliveryMinimum.range = new Order.ValidationErrors.DeliveryMinimum.Range();
            validation.deliveryMinimum.range.min = DELIVERY_MINIMUM;
            validation.deliveryMinimum.range.max = DELIVERY_MINIMUM;
            validation.deliveryMinimum.remaining = MonetaryValue.roundToTwoDecimalPlaces(DELIVERY_MINIMUM - food);
        }
        when(order.getValidationErrors()).thenReturn(validation);
        when(order.isPaymentInCash()).thenReturn(cart.paymentMethod == ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCash);
        when(order.hasZalmeriaBucksApplied()).thenReturn(cart.bucksApplied);
        if (cart.bucksApplied) {
            // Applied bucks are one more payment, beside the payment method.
            final Order.Payment bucks = mock(Order.Payment.class);
            when(bucks.getPaymentMethod()).thenReturn(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks);
            final List<Order.Payment> payments = new ArrayList<>(order.getPayments());
            payments.add(bucks);
            when(order.getPayments()).thenReturn(payments);
            when(order.getPaymentByClass(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks)).thenReturn(bucks);
            when(order.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks)).thenReturn(true);
            when(order.hasAtLeastOnePaymentMethodConfigured()).thenReturn(true);
        }

        final Set<Fid<Special>> specialIds = new LinkedHashSet<>();
        if (cart.specialId != null) {
            specialIds.add(cart.specialId);
        }
        when(order.attachedSpecialOrRebateFids()).thenReturn(specialIds);
        // The special is no rebate and applies once attached to an order with food.
        final Answer<Boolean> isAttached = new Answer<Boolean>() {
            @Override
            public Boolean answer(InvocationOnMock invocation) {
                return ((Special) invocation.getArgument(0)).getFid().equals(cart.specialId);
            }
        };
        when(order.isSpecialAttached(any(Special.class))).thenAnswer(isAttached);
        if (cart.items.isEmpty()) {
            when(order.isSpecialAttachedAndApplied(any(Special.class))).thenReturn(false);
        } else {
            when(order.isSpecialAttachedAndApplied(any(Special.class))).thenAnswer(isAttached);
        }
        when(order.isValidSpecial(any(Special.class))).thenReturn(true);
        when(order.rebateForSpecialWithFid(any(Fid.class))).thenReturn(MonetaryValue.ZERO);

        // The first member organizes the group order: the user, or whoever invited the user.
        final List<Fid<Friend>> friendIds = new ArrayList<>();
        for (Friend friend : cart.friends) {
            friendIds.add(friend.getFid());
        }
        final Friend organizer = cart.friends.isEmpty() ? null : cart.friends.get(0);
        if (organizer != null) {
            organizer.getDictionary().addProperty("points", order.getPoints());
            when(order.getGroupAdmin(any(ModelStore.class))).thenReturn(organizer);
        }
        when(order.getFriendIds()).thenReturn(friendIds);
        when(order.getFriends(any(ModelStore.class))).thenReturn(new ArrayList<>(cart.friends));
        when(order.isGroupOrder()).thenReturn(organizer != null);
        final Friend member = Order.friendWithUserFid(user.getFid(), cart.friends);
        when(order.friendForCurrentUser(any(ModelStore.class), any(ZalmeriaSession.class))).thenReturn(member);
        final Fid<User> userId = organizer == null ? user.getFid() : organizer.getUserFid();
        when(order.getUserFid()).thenReturn(userId);
        when(order.isAdmin(any(Fid.class))).thenAnswer(new Answer<Boolean>() {
            @Override
            public Boolean answer(InvocationOnMock invocation) {
                return userId.equals(invocation.getArgument(0));
            }
        });
        when(order.getJoinUrl()).thenReturn(cart.joinUrl());
    }

    /**
     * Stubs the rest of the user's account: favourites, saved cards, the Venmo and LevelUp
     * connections and the restaurant ratings.
     */
    private void stubAccount(@NonNull User user) {
        final List<Fid<Restaurant>> favoriteIds = new ArrayList<>();
        for (Restaurant restaurant : favorites) {
            favoriteIds.add(restaurant.getFid());
        }
        when(user.getFavoriteRestaurantFids()).thenReturn(favoriteIds);
        final List<Fid<CreditCard>> cardIds = new ArrayList<>();
        for (CreditCard card : creditCards) {
            cardIds.add(card.getFid());
        }
        when(user.creditCardFids()).thenReturn(cardIds);
        when(user.isVenmoConnected()).thenReturn(venmoUserName != null);
        when(user.venmoUsername()).thenReturn(venmoUserName);
        when(user.isLevelUpConnected()).thenReturn(levelUpEmail != null);
        when(user.levelUpEmailAddress()).thenReturn(levelUpEmail);

        // Both overloads take a restaurant or its id.
        final Answer<Rating> rating = new Answer<Rating>() {
            @Override
            public Rating answer(InvocationOnMock invocation) {
                return restaurantRating(restaurantId(invocation.getArgument(0)));
            }
        };
        final Answer<Boolean> canRate = new Answer<Boolean>() {
            @Override
            public Boolean answer(InvocationOnMock invocation) {
                return canRateRestaurant(restaurantId(invocation.getArgument(0)));
            }
        };
        when(user.getRatingForRestaurant(any(Fid.class))).thenAnswer(rating);
        when(user.getRatingForRestaurant(any(Restaurant.class))).thenAnswer(rating);
        when(user.canRateRestaurant(any(Fid.class))).thenAnswer(canRate);
        when(user.canRateRestaurant(any(Restaurant.class))).thenAnswer(canRate);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private static Fid<Restaurant> restaurantId(@NonNull Object restaurantOrId) {
        return restaurantOrId instanceof Restaurant ? ((Restaurant) restaurantOrId).getFid() : (Fid<Restaurant>) restaurantOrId;
    }

    private boolean hasOrderedFrom(@NonNull Fid<Restaurant> restaurantId) {
        for (DemoCart past : pastOrders) {
            if (past.restaurantId.equals(restaurantId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A restaurant can be rated once ordered from, and stays rateable once rated.
     */
    private boolean canRateRestaurant(@NonNull Fid<Restaurant> restaurantId) {
        return hasOrderedFrom(restaurantId) || restaurantRatings.containsKey(restaurantId);
    }

    /**
     * The user's rating. A restaurant that can be rated but isn't yet reads as a zero rating, which
     * the app takes as rateable; any other reads as none.
     */
    @Nullable
    private Rating restaurantRating(@NonNull Fid<Restaurant> restaurantId) {
        final Integer rating = restaurantRatings.get(restaurantId);
        return rating != null ? new Rating(rating) : canRateRestaurant(restaurantId) ? new Rating(0) : Rating.NONE;
    }

    @Nullable
    public Rating itemRating(@NonNull Fid<Item> itemId) {
        final Integer rating = itemRatings.get(itemId);
        return rating == null ? Rating.NONE : new Rating(rating);
    }

    /**
     * The driver of a submitted order can be rated; one not rated yet reads as a zero rating, which
     * the app takes as rateable, as with restaurants.
     */
    @NonNull
    private Rating driverRating(@NonNull Fid<Order> orderId) {
        final Integer rating = driverRatings.get(orderId);
        return new Rating(rating == null ? 0 : rating);
    }

    /**
     * Ratings run from 1 to 5; zero or less takes a rating back.
     */
    private static <K> void putRating(@NonNull Map<K, Integer> ratings, @NonNull K key, int rating) {
        if (rating > 0) {
            ratings.put(key, Math.min(rating, 5));
        } else {
            ratings.remove(key);
        }
    }

    public void rateRestaurant(@NonNull Fid<Restaurant> restaurantId, int rating) {
        if (getModel(restaurantId) == null) {
            throw refusal("That restaurant can't be found.");
        }
        putRating(restaurantRatings, restaurantId, rating);
        updateUserMocks();
    }

    /**
     * Item ratings live in the user's info for the item's restaurant, which goes out to observers.
     */
    public void rateItem(@NonNull Fid<Item> itemId, int rating) {
        final Restaurant restaurant = restaurantOf(itemId);
        if (restaurant == null) {
            throw refusal("That menu item can't be found.");
        }
        putRating(itemRatings, itemId, rating);
        final User user = getUser();
        if (user != null) {
            responseHelper.modelsUpdatedSubject.notifyObservers(new ModelsUpdatedEvent(Collections.<ModelObject>singletonList(
                    restaurantUserInfo(RestaurantUserInfo.fidForRestaurantFid(restaurant.getFid(), user.getFid())))));
        }
    }

    public void rateDriver(@NonNull Fid<Order> orderId, int rating) {
        if (pastOrder(orderId) == null) {
            throw refusal("Only the driver of a submitted order can be rated.");
        }
        putRating(driverRatings, orderId, rating);
    }

    @Nullable
    private Restaurant restaurantOf(@NonNull Fid<Item> itemId) {
        for (Restaurant restaurant : getModels(Restaurant.class)) {
            for (MenuCategory category : restaurant.getCategories(this)) {
                for (Item item : category.getItems(this)) {
                    if (item.getFid().equals(itemId)) {
                        return restaurant;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The restaurant's ratings with the items the user ordered there or rated.
     */
    @NonNull
    public RestaurantRatingsResponse restaurantRatings(@NonNull Fid<Restaurant> restaurantId) {
        final Set<Fid<Item>> itemIds = new LinkedHashSet<>();
        for (DemoCart past : pastOrders) {
            if (past.restaurantId.equals(restaurantId)) {
                for (DemoCart.CartItem cartItem : past.items) {
                    itemIds.add(cartItem.itemId);
                }
            }
        }
        for (Fid<Item> itemId : itemRatings.keySet()) {
            final Restaurant restaurant = restaurantOf(itemId);
            if (restaurant != null && restaurant.getFid().equals(restaurantId)) {
                itemIds.add(itemId);
            }
        }
        return restaurantRatings(restaurantId, itemIds);
    }

    @NonNull
    private RestaurantRatingsResponse restaurantRatings(@NonNull Fid<Restaurant> restaurantId, @NonNull Collection<Fid<Item>> itemIds) {
        final Restaurant restaurant = getModel(restaurantId);
        if (restaurant == null) {
            throw refusal("That restaurant can't be found.");
        }
        final RestaurantRatingsResponse response = new RestaurantRatingsResponse();
        response.id = restaurantId;
        response.name = restaurant.getName();
        response.logoUrl = restaurant.getLogoUrl();
        response.averageRating = restaurant.getRatingAverage();
        response.numRatings = restaurant.getRatingCount();
        final Integer rating = restaurantRatings.get(restaurantId);
        response.userRating = rating == null ? Rating.NONE : new Rating(rating);
        response.canRate = canRateRestaurant(restaurantId);
        response.items = new ArrayList<>();
        for (Fid<Item> itemId : itemIds) {
            final Item item = getModel(itemId);
            final RestaurantRatingsResponse.ItemRatingResponse itemRating = new RestaurantRatingsResponse.ItemRatingResponse();
            itemRating.id = itemId;
            itemRating.name = item.getName();
            itemRating.averageRating = item.getRatingAverage();
            itemRating.userRating = itemRating(itemId);
            response.items.add(itemRating);
        }
        return response;
    }

    /**
     * Ratings of a submitted order: its restaurant, its items and its driver.
     */
    @NonNull
    public OrderRatingInfo orderRatingInfo(@NonNull Fid<Order> orderId) {
        final DemoCart cart = pastOrder(orderId);
        if (cart == null) {
            throw refusal("Only a submitted order can be rated.");
        }
        final Set<Fid<Item>> itemIds = new LinkedHashSet<>();
        for (DemoCart.CartItem cartItem : cart.items) {
            itemIds.add(cartItem.itemId);
        }
        final OrderRatingInfo info = new OrderRatingInfo();
        info.orderId = orderId;
        info.date = iso(cart.submitted);
        info.restaurant = restaurantRatings(cart.restaurantId, itemIds);
        info.driver = new DriverRatingInfo();
        info.driver.driverName = DRIVER_NAME;
        info.driver.userRating = driverRating(orderId);
        return info;
    }

    /**
     * Keeps the push token of the device info an auth command sends; a device without one keeps
     * none.
     */
    public void registerDevice(@NonNull Map<String, String> deviceInfo) {
        pushToken = deviceInfo.get("pushToken");
    }

    @Nullable
    public String getPushToken() {
        return pushToken;
    }

    /**
     * Posts an announcement to home, with a link the app opens when it is tapped.
     */
    public void announce(@NonNull String id, @NonNull String title, @NonNull String text,
                         @NonNull String actionTitle, @NonNull String actionUrl) {
        final TilesResponse.Notification notification = new TilesResponse.Notification();
        notification.id = id;
        notification.generic = new TilesResponse.Notification.GenericInfo();
        notification.generic.title = title;
        notification.generic.text = text;
        notification.generic.actionButtonTitle = actionTitle;
        notification.generic.actionUrl = actionUrl;
        announcements.add(notification);
    }

    @NonNull
    public List<TilesResponse.Notification> getAnnouncements() {
        return announcements;
    }

    /**
     * Home's prompts to rate: one for each delivered order whose driver isn't rated yet, newest
     * first.
     */
    @NonNull
    public List<TilesResponse.Notification> ratingNotifications() {
        final List<TilesResponse.Notification> notifications = new ArrayList<>();
        for (DemoCart past : pastOrders) {
            if (past.delivered != null && !driverRatings.containsKey(past.orderId)) {
                final TilesResponse.Notification notification = new TilesResponse.Notification();
                notification.id = "rate-" + past.orderId.getRawId();
                notification.rating = orderRatingInfo(past.orderId);
                notifications.add(notification);
            }
        }
        return notifications;
    }

    /**
     * The user's punchcard at a restaurant that rewards (one with a draw, as the rewards list
     * has); null at any other.
     */
    @Nullable
    public PunchcardStatus punchcard(@NonNull Fid<Restaurant> restaurantId) {
        final Restaurant restaurant = getModel(restaurantId);
        if (restaurant == null || StringUtils.isBlank(restaurant.getDraw())) {
            return null;
        }
        final PunchcardStatus punchcard = new PunchcardStatus();
        punchcard.rewardBucks = PUNCHCARD_BUCKS;
        punchcard.spendProgress = MonetaryValue.roundToTwoDecimalPlaces(punchcardSpend(restaurantId) % PUNCHCARD_SPEND);
        punchcard.spendRemaining = MonetaryValue.roundToTwoDecimalPlaces(PUNCHCARD_SPEND - punchcard.spendProgress);
        return punchcard;
    }

    /**
     * The food of every order placed at the restaurant.
     */
    private double punchcardSpend(@NonNull Fid<Restaurant> restaurantId) {
        double spend = 0;
        for (DemoCart past : pastOrders) {
            if (past.restaurantId.equals(restaurantId)) {
                spend += foodTotal(past);
            }
        }
        return spend;
    }

    /**
     * The user's info for one restaurant: the active order, the recent orders, the punchcard and
     * the item ratings.
     */
    @NonNull
    private RestaurantUserInfo restaurantUserInfo(@NonNull Fid<RestaurantUserInfo> fid) {
        final RestaurantUserInfo info = MockModelObjectBuilder.mockModel(RestaurantUserInfo.class, fid);
        // The raw id is the restaurant's, "x", then the user's, as fidForRestaurantFid builds it.
        final String rawId = fid.getRawId();
        final Fid<Restaurant> restaurantId = new Fid<>(Restaurant.class, rawId.substring(0, Math.max(0, rawId.indexOf('x'))));
        when(info.getRestaurantId()).thenReturn(restaurantId);
        final DemoCart cart = carts.get(restaurantId);
        final Order order = cart == null ? null : models.getModel(cart.orderId);
        when(info.activeOrderId()).thenReturn(order == null ? null : cart.orderId);
        when(info.getActiveOrder(any(ModelStore.class))).thenReturn(order);
        final List<String> recent = new ArrayList<>();
        for (DemoCart past : pastOrders) {
            if (past.restaurantId.equals(restaurantId)) {
                recent.add(past.orderId.getRawId());
            }
        }
        when(info.recentOrdersFid()).thenReturn(recent);
        // Worked out before stubbing, since it reads other mocks.
        final PunchcardStatus punchcard = punchcard(restaurantId);
        when(info.getPunchcard()).thenReturn(punchcard);
        // Both overloads take an item or its id.
        final Answer<Rating> rating = new Answer<Rating>() {
            @Override
            public Rating answer(InvocationOnMock invocation) {
                final Object item = invocation.getArgument(0);
                return itemRating(item instanceof Item ? ((Item) item).getFid() : (Fid<Item>) item);
            }
        };
        when(info.getRatingForItem(any(Fid.class))).thenAnswer(rating);
        when(info.getRatingForItem(any(Item.class))).thenAnswer(rating);
        when(info.hasRatedItem(any(Item.class))).thenAnswer(new Answer<Boolean>() {
            @Override
            public Boolean answer(InvocationOnMock invocation) {
                return itemRatings.containsKey(((Item) invocation.getArgument(0)).getFid());
            }
        });
        when(info.canRateItem(any(Item.class))).thenReturn(true);
        when(info.isValidSpecial(any(Special.class), any())).thenReturn(true);
        return info;
    }

    /**
     * Names the restaurant's first category, and its dishes, after pizza.
     */
    private void servePizza(@NonNull Restaurant restaurant) {
        final MenuCategory category = restaurant.getCategories(this).get(0);
        when(category.getName()).thenReturn(PIZZA);
        for (Item item : category.getItems(this)) {
            final String name = item.getName();
            when(item.getName()).thenReturn(name.substring(0, name.lastIndexOf(' ') + 1) + PIZZA);
        }
    }

    /**
     * The about text, the opening hours as the server formats them, photos of the first dishes of
     * the first two categories, which the special also suggests, and for every dish its category,
     * whether it is popular (the first of each category) or a past pick (ordered before), and
     * options on the second of each category: toppings on a pizza, otherwise a size, a side to
     * choose and extras.
     */
    private void addDetails(@NonNull Restaurant restaurant) {
        // Worked out before stubbing, since stubbing a mock can't call one in between.
        final String summary = restaurant.getName()
                + " has cooked for the neighbourhood since 1998.\n\nEverything is made to order from fresh ingredients.";
        when(restaurant.getSummary()).thenReturn(summary);
        final Restaurant.FormattedHoursItem everyDay = new Restaurant.FormattedHoursItem();
        everyDay.setName("Every day");
        everyDay.setHours(Collections.singletonList("Open 24 hours"));
        when(restaurant.getFormattedDeliveryHours()).thenReturn(Collections.singletonList(everyDay));
        when(restaurant.getFormattedTakeoutHours()).thenReturn(Collections.singletonList(everyDay));

        final List<Image> photos = new ArrayList<>();
        final List<String> suggested = new ArrayList<>();
        for (MenuCategory category : restaurant.getCategories(this)) {
            final List<Item> items = category.getItems(this);
            final boolean pizza = PIZZA.equals(category.getName());
            final Fid<MenuCategory> categoryId = category.getFid();
            for (int i = 0; i < items.size(); i++) {
                final Item item = items.get(i);
                final Fid<Item> itemId = item.getFid();
                when(item.categoryFid()).thenReturn(categoryId);
                when(item.isActive()).thenReturn(true);
                when(item.isPopular()).thenReturn(i == 0);
                when(item.isTopRatedWithRestaurantUserInfo(any())).thenCallRealMethod();
                when(item.isPastPickWithRestaurantUserInfo(any())).thenAnswer(new Answer<Boolean>() {
                    @Override
                    public Boolean answer(InvocationOnMock invocation) {
                        for (DemoCart past : pastOrders) {
                            for (DemoCart.CartItem ordered : past.items) {
                                if (ordered.itemId.equals(itemId)) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                if (i == 1) {
                    final List<Fid<Option>> options = options(pizza);
                    when(item.optionFids()).thenReturn(options);
                }
            }
            if (photos.size() < 2 && !items.isEmpty()) {
                final Image photo = new Image();
                // Every restaurant's first and second photos are the assets photos/1 and photos/2.
                photo.SITE_HOME_PAGE = thumbnail("photos/" + (photos.size() + 1) + "-small.jpg");
                photo.LARGE = thumbnail("photos/" + (photos.size() + 1) + ".jpg");
                photo.menuItemId = FidHelper.toPrefixedString(items.get(0).getFid());
                photos.add(photo);
                suggested.add(items.get(0).getFid().getRawId());
            }
        }
        when(restaurant.getPhotos()).thenReturn(photos);
        for (Special special : restaurant.activeAndOrderedSpecialsToDisplayForUser(null, this, null)) {
            special.getDictionary().add("suggestions", JSONUtils.toJSONArray(suggested));
        }
    }

    @NonNull
    private static Image.Thumbnail thumbnail(@NonNull String path) {
        final Image.Thumbnail thumbnail = new Image.Thumbnail();
        thumbnail.url = "file:///android_asset/" + path;
        return thumbnail;
    }

    /**
     * A new set of options for one dish. The side is required ("min"), which only the server
     * checks. Extras and toppings cost more on the larger size; each pizza topping after the first
     * is discounted ("mtds").
     */
    @NonNull
    private List<Fid<Option>> options(boolean pizza) {
        final List<Fid<Option>> ids = new ArrayList<>();
        if (pizza) {
            ids.add(option("{\"type\":\"size\",\"prompt\":\"Size\",\"what\":[\"Small\",\"Large\"],\"prices\":[0,4]}"));
            ids.add(option("{\"type\":\"pizza\",\"prompt\":\"Toppings\",\"what\":[\"Pepperoni\",\"Mushrooms\",\"Onions\",\"Olives\"],"
                    + "\"prices\":[[1,1.5],[1,1.5],[0.75,1],[0.75,1]],\"mtds\":[[0.25,0.5]]}"));
        } else {
            ids.add(option("{\"type\":\"size\",\"prompt\":\"Size\",\"what\":[\"Regular\",\"Large\"],\"prices\":[0,2.5]}"));
            ids.add(option("{\"type\":\"extra\",\"prompt\":\"Choose a side\",\"what\":[\"Fries\",\"Salad\",\"Rice\"],\"prices\":[0,0,1],"
                    + "\"max\":1,\"min\":1}"));
            ids.add(option("{\"type\":\"extra\",\"prompt\":\"Add extras\",\"what\":[\"Cheese\",\"Bacon\",\"Avocado\"],"
                    + "\"prices\":[[1,1.5],[1.5,2],[2,2.5]],\"max\":2}"));
        }
        return ids;
    }

    @NonNull
    private Fid<Option> option(@NonNull String json) {
        final Option option = new Option();
        option.setId(FidHelper.toPrefixedString(MockRandom.nextId(Option.class)));
        option.setDictionary(JSONUtils.fromJson(json));
        models.put(option);
        return option.getFid();
    }

    /**
     * The price of one of a dish with these selections, as the server works it out: the base price
     * plus the chosen size, choices, extras and toppings at that size, each pizza topping after the
     * first less its discount. A required option left empty is refused.
     */
    private double unitPrice(@NonNull Item item, @NonNull List<FDRSelection> selections) {
        final List<Option> options = ModelStoreUtils.getModels(item.optionFids(), this);
        int size = 0;
        for (FDRSelection selection : selections) {
            if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypeSize) {
                size = Math.max(0, selection.size);
            }
        }
        double price = item.getBasePrice().getRawValue();
        for (FDRSelection selection : selections) {
            final Option option = options.get(selection.optionIndex);
            final List<Integer> picks = new ArrayList<>();
            switch (selection.optionType) {
                case FDROptionTypeSize:
                    picks.add(selection.size);
                    break;
                case FDROptionTypeChoice:
                    picks.add(selection.choice);
                    break;
                case FDROptionTypeExtra:
                    for (String pick : selection.picks) {
                        picks.add(Integer.parseInt(pick));
                    }
                    break;
                case FDROptionTypePizza:
                    final Set<String> toppings = new HashSet<>();
                    toppings.addAll(selection.isHalfPizzaSelectionMode ? selection.leftPizzaToppings : selection.wholePizzaToppings);
                    if (selection.isHalfPizzaSelectionMode) {
                        toppings.addAll(selection.rightPizzaToppings);
                    }
                    for (int i = 0; i < option.getWhat().size(); i++) {
                        if (toppings.contains(String.valueOf(i))) {
                            picks.add(i);
                        }
                    }
                    break;
                default:
                    break;
            }
            if (picks.size() < JSONUtils.getIntegerOrZero(option.getDictionary(), "min")) {
                throw refusal("Please choose: " + option.getPrompt() + ".");
            }
            final List<List<MonetaryValue>> discounts = option.getMultiToppingDiscounts();
            for (int n = 0; n < picks.size(); n++) {
                if (picks.get(n) < 0 || picks.get(n) >= option.getPrices().size()) {
                    continue;
                }
                double pickPrice = atSize(option.getPrices().get(picks.get(n)), size);
                if (n > 0 && !discounts.isEmpty()) {
                    pickPrice = Math.max(0, pickPrice - atSize(discounts.get(Math.min(n - 1, discounts.size() - 1)), size));
                }
                price += pickPrice;
            }
        }
        return price;
    }

    /**
     * A cart line's price: its price for one times the quantity.
     */
    private double linePrice(@NonNull DemoCart.CartItem cartItem) {
        final Double unitPrice = unitPrices.get(cartItem.mioId);
        return (unitPrice == null ? getModel(cartItem.itemId).getBasePrice().getRawValue() : unitPrice) * cartItem.quantity;
    }

    /**
     * What a cart line has chosen for one option of its dish, described in its instructions as
     * the server does ("Large", "Salad", "Left: Pepperoni"); empty when nothing was chosen.
     */
    @NonNull
    private Selection selection(@NonNull Fid<Item> itemId, @Nullable List<FDRSelection> chosen, @NonNull Fid<Option> optionId) {
        final Selection selection = new Selection();
        final List<Option> options = ModelStoreUtils.getModels(getModel(itemId).optionFids(), this);
        for (FDRSelection made : chosen == null ? Collections.<FDRSelection>emptyList() : chosen) {
            final Option option = options.get(made.optionIndex);
            if (!option.getFid().equals(optionId)) {
                continue;
            }
            final List<String> what = option.getWhat();
            final List<String> names = new ArrayList<>();
            switch (made.optionType) {
                case FDROptionTypeSize:
                    if (made.size >= 0 && made.size < what.size()) {
                        selection.setSize(what.get(made.size));
                        names.add(what.get(made.size));
                    }
                    break;
                case FDROptionTypeChoice:
                    if (made.choice >= 0 && made.choice < what.size()) {
                        selection.setChoice(what.get(made.choice));
                        names.add(what.get(made.choice));
                    }
                    break;
                case FDROptionTypeExtra:
                    final List<Integer> picks = new ArrayList<>();
                    for (String pick : made.picks) {
                        picks.add(Integer.parseInt(pick));
                        names.add(what.get(Integer.parseInt(pick)));
                    }
                    selection.setPickIndices(picks);
                    break;
                case FDROptionTypePizza:
                    if (made.isHalfPizzaSelectionMode) {
                        selection.setPizzaToppingSelectionMode(Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeHalfAndHalf);
                        selection.setLeftPizzaToppings(toppingNames(what, made.leftPizzaToppings));
                        selection.setRightPizzaToppings(toppingNames(what, made.rightPizzaToppings));
                        names.add("Left: " + TextUtils.join(", ", selection.getLeftPizzaToppings()));
                        names.add("Right: " + TextUtils.join(", ", selection.getRightPizzaToppings()));
                    } else {
                        selection.setPizzaToppingSelectionMode(Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeWhole);
                        selection.setWholePizzaToppings(toppingNames(what, made.wholePizzaToppings));
                        names.addAll(selection.getWholePizzaToppings());
                    }
                    break;
                default:
                    break;
            }
            if (!names.isEmpty()) {
                selection.getDictionary().addProperty("instructions", TextUtils.join(", ", names));
            }
        }
        return selection;
    }

    @NonNull
    private static List<String> toppingNames(@NonNull List<String> what, @NonNull List<String> indexes) {
        final List<String> names = new ArrayList<>();
        for (String index : indexes) {
            names.add(what.get(Integer.parseInt(index)));
        }
        return names;
    }

    private static double atSize(@NonNull Object price, int size) {
        if (price instanceof List) {
            final List<?> bySize = (List<?>) price;
            return bySize.isEmpty() ? 0 : ((MonetaryValue) bySize.get(Math.min(size, bySize.size() - 1))).getRawValue();
        }
        return ((MonetaryValue) price).getRawValue();
    }

    /**
     * Saves a new card, or updates the one under "_ccId". A masked number ("XXXX...1234") keeps the
     * saved one. Like a server, only the last four digits are kept.
     */
    public void saveCreditCard(@NonNull Map<String, String> form) {
        final String id = form.get("_ccId");
        final CreditCard saved = id == null ? null : findCreditCard(id, false);
        if (id != null && saved == null) {
            throw refusal("That card is no longer saved.");
        }
        String number = form.get("cardNumber").replaceAll("\\s", "");
        if (saved != null && number.startsWith("X")) {
            number = saved.getCardNumber();
        } else if (!number.matches("\\d{12,19}")) {
            throw refusal("Please check the card number.");
        }
        if (StringUtils.isBlank(form.get("type"))) {
            throw refusal("Please use a Visa, MasterCard, American Express or Discover card.");
        }
        final int month;
        final int year;
        try {
            month = Integer.parseInt(form.get("expirationMonth"));
            year = Integer.parseInt(form.get("expirationYear"));
        } catch (NumberFormatException e) {
            throw refusal("Please check the expiration date.");
        }
        if (month < 1 || month > 12) {
            throw refusal("Please check the expiration date.");
        }
        final JsonObject dictionary = new JsonObject();
        dictionary.addProperty("cardNumber", number.replaceAll("\\d(?=\\d{4})", "X"));
        dictionary.addProperty("type", form.get("type"));
        dictionary.addProperty("expirationMonth", month);
        dictionary.addProperty("expirationYear", year);
        final JsonObject billingAddress = new JsonObject();
        billingAddress.addProperty("zip", form.get("zip"));
        dictionary.add("billingAddress", billingAddress);

        // A new object each time, since a card keeps the info it read first.
        final CreditCard card = new CreditCard();
        card.setId(saved == null ? FidHelper.toPrefixedString(MockRandom.nextId(CreditCard.class)) : saved.getId());
        card.setDictionary(dictionary);
        if (saved == null) {
            creditCards.add(card);
        } else {
            creditCards.set(creditCards.indexOf(saved), card);
        }
        models.put(card);
        updateUserMocks();
    }

    @Nullable
    private CreditCard findCreditCard(@NonNull String rawId, boolean applePay) {
        for (CreditCard card : creditCards) {
            if (card instanceof ApplePayCreditCard == applePay && card.getFid().getRawId().equals(rawId)) {
                return card;
            }
        }
        return null;
    }

    /**
     * A card already gone counts as deleted. Orders paying with the card lose their payment.
     */
    public void deleteCreditCard(@NonNull String rawId, boolean applePay) {
        final CreditCard card = findCreditCard(rawId, applePay);
        if (card != null) {
            creditCards.remove(card);
            models.remove(card.getFid());
            for (DemoCart cart : carts.values()) {
                if (card.getFid().equals(cart.creditCardId)) {
                    cart.creditCardId = null;
                    cart.paymentMethod = null;
                }
            }
            updateUserMocks();
        }
    }

    /**
     * Orders paying with the method lose their payment.
     */
    private void dropPayment(@NonNull ConfigurePaymentCommand.PaymentMethod paymentMethod) {
        for (DemoCart cart : carts.values()) {
            if (cart.paymentMethod == paymentMethod) {
                cart.paymentMethod = null;
            }
        }
    }

    /**
     * Used for display only: the user's name, else the email, else "You".
     */
    @NonNull
    private static String userLabel(@NonNull User user) {
        final String name = ((user.getFirstName() == null ? "" : user.getFirstName()) + " "
                + (user.getLastName() == null ? "" : user.getLastName())).trim();
        return !name.isEmpty() ? name : StringUtils.isNotBlank(user.getEmail()) ? user.getEmail() : "You";
    }

    /**
     * Connects the user's Venmo account. With a restaurant the order there pays with it too.
     */
    public void connectVenmo(@Nullable Fid<Restaurant> restaurantId) {
        final User user = getUser();
        if (user == null) {
            throw refusal("Log in to connect Venmo.");
        }
        venmoUserName = "@" + userLabel(user).replaceAll("[\\s@]+", "-");
        final DemoCart cart = restaurantId == null ? null : carts.get(restaurantId);
        if (cart != null) {
            cart.paymentMethod = ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodVenmo;
            cart.creditCardId = null;
        }
        updateUserMocks();
    }

    public void disconnectVenmo() {
        venmoUserName = null;
        dropPayment(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodVenmo);
        updateUserMocks();
    }

    /**
     * Connects the LevelUp account of the email. With a restaurant the order there pays with it
     * too.
     */
    public void connectLevelUp(@Nullable String email, @Nullable String token, @Nullable Fid<Restaurant> restaurantId) {
        if (StringUtils.isBlank(email) || StringUtils.isBlank(token)) {
            throw refusal("LevelUp didn't confirm this account.");
        }
        levelUpEmail = email;
        final DemoCart cart = restaurantId == null ? null : carts.get(restaurantId);
        if (cart != null) {
            cart.paymentMethod = ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodLevelUp;
            cart.creditCardId = null;
        }
        updateUserMocks();
    }

    public void disconnectLevelUp() {
        levelUpEmail = null;
        dropPayment(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodLevelUp);
        updateUserMocks();
    }

    /**
     * The user's deposit address stays the same. It holds 'O', which is outside the Bitcoin
     * alphabet, so no wallet sends anything to it.
     */
    @NonNull
    public BitcoinResponse getBitcoin() {
        if (bitcoinAddress == null) {
            final String alphabet = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
            final StringBuilder address = new StringBuilder("1DEMO");
            while (address.length() < 34) {
                address.append(alphabet.charAt(MockRandom.RANDOM.nextInt(alphabet.length())));
            }
            bitcoinAddress = address.toString();
        }
        final BitcoinResponse response = new BitcoinResponse();
        response.address = bitcoinAddress;
        response.bitcoinInUSD = 612.47;
        response.transactionMinimumForBonus = 25;
        response.transactionBonusAmount = 2;
        response.exchangeRateUpdated = iso(DateTime.now(TimeUtil.UTC));
        return response;
    }

    /**
     * Sets the user's Zalmeria Bucks, in both forms the user reads them.
     */
    private static void stubBucks(@NonNull User user, @NonNull MonetaryValue bucks) {
        when(user.getZalmeriaBucks()).thenReturn(bucks);
        when(user.getZalmeriaBucksAsNumber()).thenReturn(Double.valueOf(bucks.getRawValue()));
    }

    /**
     * Adds a gift card this demo issued to the user's Zalmeria Bucks, and returns the message
     * saying so.
     */
    @NonNull
    public String redeemGiftCard(@NonNull String code) {
        final String key = code.trim().toUpperCase(Locale.US);
        final Double value = GIFT_CARDS.get(key);
        if (value == null) {
            throw refusal("That gift code isn't valid.");
        }
        if (redeemedGiftCodes.contains(key)) {
            throw refusal("That gift code has already been redeemed.");
        }
        final User user = getUser();
        if (user == null) {
            throw refusal("Log in to redeem a gift code.");
        }
        redeemedGiftCodes.add(key);
        final MonetaryValue credit = new MonetaryValue(value);
        final MonetaryValue newBucks = user.getZalmeriaBucks().add(credit);
        stubBucks(user, newBucks);
        final RewardsHistory.Item redeemed = historyItem("Gift card redeemed", key);
        redeemed.zalmeriaBucks = value;
        rewardsHistory.add(0, redeemed);
        updateUserMocks();
        return credit.getValue() + " was added to your Zalmeria Bucks.";
    }

    /**
     * Redeems a catalog reward's option for points, and returns the message saying so. As on the
     * reward screen, gold members pay the gold cost, and the points must cover the cost.
     */
    @NonNull
    public String redeemPoints(@NonNull Map<String, String> form) {
        Reward reward = null;
        for (Category category : getRewards()) {
            for (Reward candidate : category.rewards) {
                if (candidate.id.equals(form.get("award"))) {
                    reward = candidate;
                }
            }
        }
        if (reward == null) {
            throw refusal("That reward is no longer offered.");
        }
        OptionItem option = null;
        for (OptionItem candidate : reward.optionItems) {
            if (candidate.id.equals(form.get(reward.optionId))) {
                option = candidate;
            }
        }
        if (option == null) {
            throw refusal("Please choose an option.");
        }
        final User user = getUser();
        if (user == null) {
            throw refusal("Log in to redeem points.");
        }
        final int cost = user.isGoldBenefit() ? option.goldCost : option.standardCost;
        if (!option.inStock) {
            throw refusal("Out of stock: " + option.label + ".");
        }
        if (user.getPoints() < cost) {
            throw refusal("Not enough points. This reward needs " + (cost - user.getPoints()) + " more.");
        }
        final int newPoints = user.getPoints() - cost;
        when(user.getPoints()).thenReturn(newPoints);
        final String label = reward.optionItems.size() > 1 ? option.label : null;
        final RewardsHistory.Item redeemed = historyItem(reward.name, label);
        redeemed.points = -cost;
        rewardsHistory.add(0, redeemed);
        updateUserMocks();
        return "Your " + reward.name + (label == null ? "" : " (" + label + ")") + " is on its way.";
    }

    @NonNull
    private static RewardsHistory.Item historyItem(@NonNull String title, @Nullable String subtitle) {
        final RewardsHistory.Item item = new RewardsHistory.Item();
        item.title = title;
        item.subtitle = subtitle;
        item.when = iso(DateTime.now(TimeUtil.UTC));
        item.messages = new ArrayList<>();
        item.details = new ArrayList<>();
        item.links = new ArrayList<>();
        return item;
    }

    @NonNull
    private static RewardsHistory.Item.Detail historyDetail(@NonNull String title, int points) {
        final RewardsHistory.Item.Detail detail = new RewardsHistory.Item.Detail();
        detail.title = title;
        detail.points = points;
        return detail;
    }

    /**
     * Points earned and spent and bucks received, newest first, with the totals earned.
     */
    @NonNull
    public RewardsHistory getRewardsHistory() {
        final RewardsHistory history = new RewardsHistory();
        history.history = new ArrayList<>(rewardsHistory);
        history.links = new ArrayList<>();
        int points = 0;
        double bucks = 0;
        for (RewardsHistory.Item item : rewardsHistory) {
            if (item.points != null && item.points > 0) {
                points += item.points;
            }
            if (item.zalmeriaBucks != null && item.zalmeriaBucks > 0) {
                bucks += item.zalmeriaBucks;
            }
        }
        history.totalPointsEarned = points;
        history.totalZalmeriaBucksEarned = bucks;
        return history;
    }

    @NonNull
    private Friend friend(@Nullable Fid<User> userId, @NonNull String label, @Nullable String email) {
        final Friend friend = new Friend();
        friend.setId(FidHelper.toPrefixedString(MockRandom.nextId(Friend.class)));
        final JsonObject dictionary = new JsonObject();
        dictionary.addProperty("user", userId == null ? "" : FidHelper.toPrefixedString(userId));
        dictionary.addProperty("label", label);
        dictionary.addProperty("email", email == null ? "" : email);
        dictionary.addProperty("done", false);
        friend.setDictionary(dictionary);
        models.put(friend);
        return friend;
    }

    /**
     * Makes the order at the restaurant a group order, starting one if there is none, with the
     * user as organizer, and adds each email not in it yet as a member.
     */
    @NonNull
    public Order inviteToOrder(@NonNull Fid<Restaurant> restaurantId, @NonNull List<String> emails) {
        final User user = getUser();
        if (user == null || user.isAnonymous()) {
            throw refusal("Log in to start a group order.");
        }
        if (getModel(restaurantId) == null) {
            throw refusal("That restaurant can't be found.");
        }
        final DemoCart cart = cart(restaurantId);
        if (cart.friends.isEmpty()) {
            cart.friends.add(friend(user.getFid(), userLabel(user), user.getEmail()));
        }
        for (String email : emails) {
            final String address = email.trim();
            boolean isMember = StringUtils.isBlank(address);
            for (Friend friend : cart.friends) {
                isMember |= friend.getZalmeriaEmail().equalsIgnoreCase(address);
            }
            if (!isMember) {
                cart.friends.add(friend(null, address.contains("@") ? address.substring(0, address.indexOf('@')) : address, address));
            }
        }
        updateUserMocks();
        return getModel(cart.orderId);
    }

    @NonNull
    private DemoCart groupCart(@NonNull Fid<Restaurant> restaurantId) {
        final DemoCart cart = carts.get(restaurantId);
        if (cart == null || cart.friends.isEmpty()) {
            throw refusal("There is no group order at this restaurant.");
        }
        return cart;
    }

    /**
     * Marks the user done adding to the group order.
     */
    public void groupDone(@NonNull Fid<Restaurant> restaurantId) {
        Order.friendWithUserFid(getUser().getFid(), groupCart(restaurantId).friends).getDictionary().addProperty("done", true);
        updateUserMocks();
    }

    /**
     * Takes the user out of a group order someone else organizes. The user's lines move to an
     * order of the user's own at the restaurant; an organizer deletes an order rather than
     * leaving it.
     */
    public void leaveGroupOrder(@NonNull Fid<Restaurant> restaurantId) {
        final DemoCart cart = groupCart(restaurantId);
        final Friend member = Order.friendWithUserFid(getUser().getFid(), cart.friends);
        if (member == cart.friends.get(0)) {
            throw refusal("You started this group order, so it can't be left. Delete it instead.");
        }
        carts.remove(restaurantId);
        models.remove(cart.orderId);
        cart.friends.remove(member);
        for (DemoCart.CartItem line : new ArrayList<>(cart.items)) {
            if (line.friendId == null || line.friendId.equals(member.getFid())) {
                cart.items.remove(line);
                line.friendId = null;
                cart(restaurantId).items.add(line);
            }
        }
        updateUserMocks();
    }

    /**
     * Another user starts a group order at the restaurant with its first dish that has no options
     * and invites the user; the data of the push that tells the app, with the order's join link.
     */
    @NonNull
    public Map<String, String> inviteUser(@NonNull Fid<Restaurant> restaurantId, @NonNull String organizerLabel) {
        final Restaurant restaurant = getModel(restaurantId);
        final DemoCart cart = new DemoCart(restaurantId);
        final Friend organizer = friend(MockRandom.nextId(User.class), organizerLabel, null);
        cart.friends.add(organizer);
        for (MenuCategory category : restaurant.getCategories(this)) {
            for (Item item : category.getItems(this)) {
                if (cart.items.isEmpty() && item.optionFids().isEmpty()) {
                    final DemoCart.CartItem line = new DemoCart.CartItem(item.getFid());
                    line.friendId = organizer.getFid();
                    cart.items.add(line);
                }
            }
        }
        invitations.add(cart);
        final Map<String, String> push = new HashMap<>();
        push.put("category", "io");
        push.put("sm", organizerLabel + " invited you to a group order from " + restaurant.getName());
        push.put("url", new Uri.Builder().scheme("zalmeria").authority("www.zalmeria.com")
                .appendQueryParameter("ju", cart.joinUrl())
                .appendQueryParameter("r", restaurantId.getRawId())
                .appendQueryParameter("io", cart.orderId.getRawId())
                .build().toString());
        return push;
    }

    /**
     * Joins the group order with the join path, which may come as a full URL: one the user was
     * invited to, which becomes the user's order at its restaurant, or one the user is in already.
     */
    public void joinOrder(@NonNull String joinUrl) {
        for (DemoCart cart : carts.values()) {
            if (!cart.friends.isEmpty() && joinUrl.endsWith(cart.joinUrl())) {
                return;
            }
        }
        for (DemoCart invitation : invitations) {
            if (joinUrl.endsWith(invitation.joinUrl())) {
                if (carts.containsKey(invitation.restaurantId)) {
                    throw refusal("You have an order at this restaurant already.");
                }
                final User user = getUser();
                invitations.remove(invitation);
                invitation.friends.add(friend(user.getFid(), userLabel(user), user.getEmail()));
                carts.put(invitation.restaurantId, invitation);
                updateUserMocks();
                return;
            }
        }
        throw refusal("This group order is no longer open.");
    }

    /**
     * Declines the invitation to the group order, whose link then joins it no more.
     */
    public void declineInvitation(@NonNull Fid<Order> orderId) {
        for (DemoCart invitation : invitations) {
            if (invitation.orderId.equals(orderId)) {
                invitations.remove(invitation);
                return;
            }
        }
    }

    /**
     * Puts the items of a submitted order into the cart at its restaurant, starting one if needed,
     * and returns that cart's order id.
     */
    @NonNull
    public Fid<Order> recreateOrder(@NonNull Fid<Order> pastOrderId) {
        final DemoCart past = pastOrder(pastOrderId);
        if (past == null) {
            throw refusal("That order can't be found.");
        }
        final DemoCart cart = cart(past.restaurantId);
        for (DemoCart.CartItem pastItem : past.items) {
            final DemoCart.CartItem cartItem = new DemoCart.CartItem(pastItem.itemId);
            cartItem.quantity = pastItem.quantity;
            unitPrices.put(cartItem.mioId, unitPrices.get(pastItem.mioId));
            lineInstructions.put(cartItem.mioId, lineInstructions.get(pastItem.mioId));
            lineSelections.put(cartItem.mioId, lineSelections.get(pastItem.mioId));
            cart.items.add(cartItem);
        }
        updateUserMocks();
        return cart.orderId;
    }

    /**
     * Every stored model by its id, for a response built as a server reply.
     */
    @NonNull
    public Map<Fid<? extends ModelObject>, ModelObject> modelMap() {
        final Map<Fid<? extends ModelObject>, ModelObject> map = new HashMap<>();
        for (ModelObject model : models.all()) {
            map.put(model.getFid(), model);
        }
        return map;
    }

    /**
     * Submitted orders, newest first.
     */
    @NonNull
    public List<DemoCart> getPastOrders() {
        return pastOrders;
    }

    @Nullable
    public DemoCart pastOrder(@NonNull Fid<Order> orderId) {
        for (DemoCart past : pastOrders) {
            if (past.orderId.equals(orderId)) {
                return past;
            }
        }
        return null;
    }

    /**
     * A submitted order by its tracking token, else a submitted or active order by its raw id.
     */
    @Nullable
    public DemoCart findOrder(@Nullable String orderId, @Nullable String token) {
        for (DemoCart past : pastOrders) {
            if (token != null ? token.equals(trackingToken(past)) : past.orderId.getRawId().equals(orderId)) {
                return past;
            }
        }
        if (token == null) {
            for (DemoCart cart : carts.values()) {
                if (cart.orderId.getRawId().equals(orderId)) {
                    return cart;
                }
            }
        }
        return null;
    }

    @NonNull
    public static String trackingToken(@NonNull DemoCart cart) {
        return "track-" + cart.orderId.getRawId();
    }

    /**
     * A submitted order is confirmed, then en route for EN_ROUTE_STEPS tracking reads, then
     * approaching for one, then delivered. A scheduled one stays scheduled.
     */
    @NonNull
    public static OrderSummary.Order.TrackingStatus trackingStatus(@NonNull DemoCart cart) {
        final OrderSummary.Order.TrackingStatus status;
        if (cart.submitted == null) {
            status = OrderSummary.Order.TrackingStatus.NOT_SUBMITTED;
        } else if (cart.scheduled != null) {
            status = OrderSummary.Order.TrackingStatus.SCHEDULED;
        } else if (cart.trackingStep == 0) {
            status = OrderSummary.Order.TrackingStatus.CONFIRMED;
        } else if (cart.trackingStep <= EN_ROUTE_STEPS) {
            status = OrderSummary.Order.TrackingStatus.EN_ROUTE;
        } else if (cart.trackingStep == EN_ROUTE_STEPS + 1) {
            status = OrderSummary.Order.TrackingStatus.APPROACHING;
        } else {
            status = OrderSummary.Order.TrackingStatus.DELIVERED;
        }
        return status;
    }

    /**
     * Submitted orders still on their way.
     */
    @NonNull
    public List<DemoCart> getLiveOrders() {
        final List<DemoCart> live = new ArrayList<>();
        for (DemoCart past : pastOrders) {
            switch (trackingStatus(past)) {
                case CONFIRMED:
                case EN_ROUTE:
                case APPROACHING:
                    live.add(past);
                    break;
                default:
                    break;
            }
        }
        return live;
    }

    /**
     * One tracking read: moves a live order one step along, the driver with it.
     */
    public void advanceTracking(@NonNull DemoCart cart) {
        if (getLiveOrders().contains(cart)) {
            cart.trackingStep++;
            if (trackingStatus(cart) == OrderSummary.Order.TrackingStatus.DELIVERED) {
                cart.delivered = DateTime.now(TimeUtil.UTC);
            }
        }
    }

    @NonNull
    private static OrderSummary.Location location(double[] from, double[] to, double fraction) {
        final OrderSummary.Location location = new OrderSummary.Location();
        location.lat = from[0] + (to[0] - from[0]) * fraction;
        location.lng = from[1] + (to[1] - from[1]) * fraction;
        return location;
    }

    /**
     * The driver leaves the restaurant at step 1 and reaches the customer at the approaching step.
     */
    @NonNull
    private static OrderSummary.Location driverLocation(int step) {
        return location(DELIVERY_FROM, DELIVERY_TO, Math.min(1.0, (step - 1) / (double) EN_ROUTE_STEPS));
    }

    @Nullable
    private static String iso(@Nullable DateTime dateTime) {
        return dateTime == null ? null : dateTime.toString(ISO8601);
    }

    @NonNull
    private static <T extends OrderSummary.Address> T summaryAddress(@NonNull T summaryAddress, @NonNull Address address) {
        summaryAddress.address1 = address.getAddress1();
        summaryAddress.address2 = address.getAddress2();
        summaryAddress.city = address.getCity();
        summaryAddress.state = address.getState();
        summaryAddress.zip = address.getZip();
        summaryAddress.country = address.getCountry();
        return summaryAddress;
    }

    @NonNull
    private static OrderSummary.Order.Participant participant(@Nullable String id, @NonNull String label, boolean organizer,
                                                             int points, boolean done) {
        final OrderSummary.Order.Participant participant = new OrderSummary.Order.Participant();
        participant.participantId = id;
        participant.label = label;
        participant.isOwner = organizer;
        participant.isCurrentUser = organizer;
        participant.isDone = done;
        participant.points = new OrderSummary.Order.Participant.PointSummary();
        participant.points.total = points;
        participant.points.breakdown = new ArrayList<>();
        if (points > 0) {
            final OrderSummary.Order.Participant.PointSummary.EarnedPointsItem earned = new OrderSummary.Order.Participant.PointSummary.EarnedPointsItem();
            earned.name = "Order submitted";
            earned.points = points;
            participant.points.breakdown.add(earned);
        }
        return participant;
    }

    /**
     * How the order pays, as the receipt lists it, or null without a payment.
     */
    @Nullable
    private String paymentDetails(@NonNull DemoCart cart) {
        if (cart.paymentMethod == null) {
            return null;
        }
        switch (cart.paymentMethod) {
            case FDRPaymentMethodCreditCard: {
                final CreditCard card = cart.creditCardId == null ? null : getModel(cart.creditCardId);
                return card == null ? "Credit card" : card.getTypeStr() + " (" + card.getCreditCardInfo().getLastFourOfCardNumber() + ")";
            }
            case FDRPaymentMethodCash:
                return "Cash";
            case FDRPaymentMethodVenmo:
                return "Venmo";
            case FDRPaymentMethodLevelUp:
                return "LevelUp";
            case FDRPaymentMethodAndroidPay:
                return "Android Pay";
            default:
                return null;
        }
    }

    /**
     * The summary of an active or submitted order, as the order lists, the receipt and tracking
     * read it.
     */
    @NonNull
    public OrderSummary orderSummary(@NonNull DemoCart cart) {
        final Restaurant restaurant = getModel(cart.restaurantId);
        final Order order = getModel(cart.orderId);
        final User user = getUser();
        final OrderSummary summary = new MockOrderSummaryBuilder()
                .withRestaurant(cart.restaurantId, restaurant.getName())
                .withId(cart.orderId)
                .build();
        summary.user = new OrderSummary.User();
        summary.user.id = user == null ? null : user.getFid();
        summary.restaurant.address = summaryAddress(new OrderSummary.Address(), restaurant.getAddress());
        summary.restaurant.phoneLabel = restaurant.getName();
        summary.restaurant.phoneNumber = order.getRestaurantPhoneNumber();
        summary.restaurant.logoUrl = restaurant.getLogoUrl();

        final OrderSummary.Order summaryOrder = summary.order;
        final DeliveryAddress deliveryAddress = cart.deliveryAddressId == null ? null : getModel(cart.deliveryAddressId);
        final Address address = cart.address != null ? cart.address
                : deliveryAddress != null ? deliveryAddress.getAddress() : new MockAddressBuilder().build();
        summaryOrder.deliveryAddress = summaryAddress(new OrderSummary.AddressPhoneLocation(), address);
        summaryOrder.deliveryAddress.phone = address.getPhone();
        summaryOrder.deliveryAddress.phoneExt = address.getPhoneExt();
        summaryOrder.deliveryAddress.loc = location(DELIVERY_TO, DELIVERY_TO, 0);
        summaryOrder.userPhone = address.getPhone();
        summaryOrder.userComments = cart.comments;

        final Friend organizer = cart.friends.isEmpty() ? null : cart.friends.get(0);
        summaryOrder.participants = new ArrayList<>();
        if (organizer == null) {
            summaryOrder.participants.add(participant(null, user == null ? "You" : userLabel(user), true, order.getPoints(), false));
        } else {
            for (Friend friend : cart.friends) {
                final OrderSummary.Order.Participant member = participant(friend.getFid().getRawId(), friend.getUserLabel(), friend == organizer,
                        friend.getPoints(), friend.isDoneOrdering());
                member.isCurrentUser = user != null && user.getFid().equals(friend.getUserFid());
                summaryOrder.participants.add(member);
            }
            summaryOrder.group = new OrderSummary.Order.Group();
            summaryOrder.group.joinUrl = cart.joinUrl();
            summaryOrder.group.ownerLabel = organizer.getUserLabel();
        }

        final List<String> lines = new ArrayList<>();
        summaryOrder.items = new ArrayList<>();
        for (DemoCart.CartItem cartItem : cart.items) {
            final Item item = getModel(cartItem.itemId);
            final OrderSummary.Order.MenuOrderItem line = new OrderSummary.Order.MenuOrderItem();
            line.id = FidHelper.toPrefixedString(cartItem.mioId);
            line.itemId = cartItem.itemId;
            line.name = item.getName();
            line.quantity = cartItem.quantity;
            line.price = BigDecimal.valueOf(MonetaryValue.roundToTwoDecimalPlaces(linePrice(cartItem)));
            line.available = true;
            if (organizer != null) {
                line.forParticipantId = (cartItem.friendId != null ? cartItem.friendId : organizer.getFid()).getRawId();
            }
            summaryOrder.items.add(line);
            lines.add(cartItem.quantity > 1 ? cartItem.quantity + " x " + item.getName() : item.getName());
        }
        summaryOrder.numItems = cart.items.size();
        summaryOrder.summary = TextUtils.join(", ", lines);

        summaryOrder.charges = new ArrayList<>();
        for (Order.Charge charge : charges(cart)) {
            final OrderSummary.Order.Charge summaryCharge = new OrderSummary.Order.Charge();
            summaryCharge.description = charge.description;
            summaryCharge.amount = BigDecimal.valueOf(charge.amount);
            summaryOrder.charges.add(summaryCharge);
        }
        summaryOrder.tip = cart.tip == null ? null : BigDecimal.valueOf(cart.tip.getRawValue());
        summaryOrder.dueTotal = BigDecimal.valueOf(dueTotal(cart));
        // Payment stand-ins never take the money, so an order is never paid for in full.
        summaryOrder.payment = new OrderSummary.Order.Payment();
        summaryOrder.payment.methods = new ArrayList<>();
        if (cart.bucksSpent > 0) {
            final OrderSummary.Order.Payment.Method bucks = new OrderSummary.Order.Payment.Method();
            bucks.active = true;
            bucks.details = "Zalmeria Bucks";
            bucks.amount = BigDecimal.valueOf(cart.bucksSpent);
            summaryOrder.payment.methods.add(bucks);
        }
        final String paymentDetails = paymentDetails(cart);
        if (paymentDetails != null) {
            final OrderSummary.Order.Payment.Method method = new OrderSummary.Order.Payment.Method();
            method.active = true;
            method.details = paymentDetails;
            method.amount = summaryOrder.dueTotal.subtract(BigDecimal.valueOf(cart.bucksSpent));
            summaryOrder.payment.methods.add(method);
        }

        final OrderSummary.Order.TrackingStatus status = trackingStatus(cart);
        summaryOrder.trackingStatus = status.name();
        summaryOrder.hasDetailedTracking = cart.submitted != null;
        summaryOrder.submittedTime = iso(cart.submitted);
        summaryOrder.expectedTime = cart.submitted == null ? null : iso(cart.scheduled != null
                ? new DateTime(cart.scheduled.date, cart.scheduled.time, TimeUtil.UTC) : cart.submitted.plusMinutes(45));
        summaryOrder.deliveredTime = iso(cart.delivered);
        if (status == OrderSummary.Order.TrackingStatus.EN_ROUTE || status == OrderSummary.Order.TrackingStatus.APPROACHING) {
            summary.delivery = new OrderSummary.Delivery();
            summary.delivery.driver = new OrderSummary.Delivery.Driver();
            summary.delivery.driver.firstName = DRIVER_NAME;
            summary.delivery.driver.vehicleType = "car";
            summary.delivery.driver.loc = driverLocation(cart.trackingStep);
            summary.delivery.driver.prevLoc = cart.trackingStep > 1 ? driverLocation(cart.trackingStep - 1) : null;
            // Tracking polls again when the location runs out, which is one step later.
            summary.delivery.driver.locValidSecs = 5;
            summary.delivery.etaInSecs = (EN_ROUTE_STEPS + 2 - cart.trackingStep) * 60;
            summary.delivery.eta = iso(DateTime.now(TimeUtil.UTC).plusSeconds(summary.delivery.etaInSecs));
            summary.delivery.restaurant = new OrderSummary.Delivery.Restaurant();
            summary.delivery.restaurant.loc = location(DELIVERY_FROM, DELIVERY_FROM, 0);
            summary.delivery.restaurant.showMarker = true;
            summary.delivery.user = new OrderSummary.Delivery.User();
            summary.delivery.user.id = user == null ? null : FidHelper.toPrefixedString(user.getFid());
        } else if (status == OrderSummary.Order.TrackingStatus.DELIVERED) {
            summaryOrder.driverRating = new OrderSummary.Order.DriverRating();
            summaryOrder.driverRating.isRatable = true;
            summaryOrder.driverRating.driverName = DRIVER_NAME;
            summaryOrder.driverRating.userRating = driverRating(cart.orderId);
        }
        return summary;
    }

    /**
     * Maps a link to the site onto the app's link: a group order's join link, or a page the app
     * has, under the same path and query. Anything else is left to the browser.
     */
    @NonNull
    public ResolvedUrlResponse resolveUrl(@NonNull String url) {
        final ResolvedUrlResponse response = new ResolvedUrlResponse();
        response.appUrl = new ResolvedUrlResponse.AppUrl();
        response.appUrl.status = "failure";
        for (DemoCart cart : carts.values()) {
            if (!cart.friends.isEmpty() && url.endsWith(cart.joinUrl())) {
                // "io" tells the app the user is in the order already.
                response.appUrl.status = "success";
                response.appUrl.url = new Uri.Builder().scheme("zalmeria").authority("www.zalmeria.com")
                        .appendQueryParameter("ju", cart.joinUrl())
                        .appendQueryParameter("r", cart.restaurantId.getRawId())
                        .appendQueryParameter("io", "1")
                        .build().toString();
                return response;
            }
        }
        final Uri uri = Uri.parse(url);
        final String page = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/+|/+$", "");
        if (APP_PAGES.contains(page)) {
            response.appUrl.status = "success";
            response.appUrl.url = "zalmeria://www.zalmeria.com/" + page
                    + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        }
        return response;
    }

    @NonNull
    private static ZalmeriaScalableImageUrl url(@NonNull String path) {
        // Demo images are served from the app's bundled assets.
        return new ZalmeriaScalableImageUrl("file:///android_asset/" + path);
    }

    @NonNull
    private static Reward createReward(@NonNull String fileName,
                                       @NonNull String description,
                                       @NonNull String title,
                                       @NonNull List<OptionItem> items) {
        final Reward reward = new Reward();
        reward.id = fileName.toLowerCase();
        reward.fullListImageUrl = url("rewards/" + reward.id + "-list@3x.webp");
        reward.fullImageUrl = url("rewards/" + reward.id + "@3x.webp");
        reward.listName = description;
        reward.name = title;
        // Goods are mailed to the user; gift cards go by email.
        reward.deliveryAddressRequired = !title.endsWith("Gift Card");
        reward.optionItems = items;
        // A summary is built only for two or more options, such as "S, M, L, XL, XXL".
        // Single-option rewards leave listSummary unset.
        if (items.size() > 1) {
            final List<String> opts = new ArrayList<>();
            for (OptionItem item : items) {
                opts.add(item.label);
            }
            reward.listSummary = TextUtils.join(", ", opts);
        }

        return reward;
    }

    @NonNull
    private static OptionItem createOption(int jewels, @NonNull String description) {
        final OptionItem item = new OptionItem();
        item.standardCost = jewels;
        item.label = description;
        // The gold cost is the standard cost scaled by 0.9 and rounded: 450 gives 405, 17400 gives
        // 15660, and 32800 gives 29520.
        item.goldCost = Math.round(item.standardCost * 0.9f);
        item.inStock = true;
        // The id is the label, so ids repeat across rewards, such as "S" on both shirts or "$50"
        // on every gift card.
        item.id = item.label;
        return item;
    }

    @NonNull
    public List<Category> getRewards() {
        final List<Category> categories = new ArrayList<>();

        final Category tshirtCat = new Category();
        tshirtCat.name = "T-shirts";
        tshirtCat.rewards = new ArrayList<>();
        // Both T-shirt rewards share these same option instances.
        final List<OptionItem> tshirtOptions = Arrays.asList(
                createOption(450, "S"),
                createOption(450, "M"),
                createOption(450, "L"),
                createOption(450, "XL"),
                createOption(450, "XXL")
        );
        tshirtCat.rewards.add(createReward("tshirt-logo", "Zalmeria Logo", "Zalmeria Logo T-shirt", tshirtOptions));
        tshirtCat.rewards.add(createReward("tshirt-hungry", "I'm Hungry", "I'm Hungry T-shirt", tshirtOptions));
        categories.add(tshirtCat);

        final Category gcCat = new Category();
        gcCat.name = "Gift Cards";
        gcCat.rewards = new ArrayList<>();
        for (String description : Arrays.asList("Apple", "Amazon", "Starbucks")) {
            gcCat.rewards.add(createReward(description, description, description + " Gift Card", Arrays.asList(
                    createOption(17400, "$50"),
                    createOption(32800, "$100")
            )));
        }
        categories.add(gcCat);

        final Category csCat = new Category();
        csCat.name = "Cool Stuff";
        csCat.rewards = new ArrayList<>();
        csCat.rewards.add(createReward("umbrella-orange", "Umbrella", "Zalmeria Umbrella", Collections.singletonList(
                createOption(450, "Umbrella")
        )));
        csCat.rewards.add(createReward("newmug", "Coffee Cup", "Zalmeria Coffee Cup", Collections.singletonList(
                createOption(3000, "Coffee Cup")
        )));
        csCat.rewards.add(createReward("tote", "Tote", "Zalmeria Tote", Collections.singletonList(
                createOption(1000, "Tote")
        )));
        categories.add(csCat);
        return categories;
    }
}
