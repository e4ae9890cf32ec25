package com.zalmeria.android.foodlerapp.demo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveAddressCommand.SaveAddressModel;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog.Category;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog.OptionItem;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog.Reward;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.test.utils.MockDeliveryAddressBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockMenuItemOrderBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockModelObjectBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockOrderBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockRandom;
import com.zalmeria.android.foodlerapp.test.utils.MockRestaurantBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockUserBuilder;
import com.zalmeria.android.foodlerapp.test.utils.NestedModelProvider;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Mock-backed in-memory state for demo mode: tiles, carts, orders, addresses and rewards.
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
        models.put(user);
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
                        ? mock(RestaurantUserInfo.class)
                        : (ModelObject) models.getModel(fid);
            }
        });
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
                                       List<FDRSelection> selections) {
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
                    updateUserMocks();
                    return;
                }
            }
        } else {
            // Create a new item
            cartItem = new DemoCart.CartItem(itemId);
            cart.items.add(cartItem);
        }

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
                    // The price comes from the item's base price, so the item must be in the
                    // store.
                    final Item item = getModel(cartItem.itemId);
                    final MenuItemOrder mio = new MockMenuItemOrderBuilder()
                            .withItem(cartItem.itemId)
                            .withPrice(item.getBasePrice())
                            .withQuantity(cartItem.quantity)
                            .withId(cartItem.mioId)
                            .build();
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

                orderIds.add(order.getFid());
                models.put(order);
                activeOrders.add(order);
            }

            // Record the order
            when(user.activeOrderFids()).thenReturn(orderIds);
            when(user.getAllActiveOrders(any(ModelStore.class))).thenReturn(activeOrders);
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

            // Observers receive the whole store, not just the models that changed.
            responseHelper.modelsUpdatedSubject.notifyObservers(new ModelsUpdatedEvent(models.all()));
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
        // The Order model built earlier stays in the store. The rebuild below simply leaves it out
        // of the user's active orders.
        carts.remove(restaurantId);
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

    public void configureDelivery(@NonNull Fid<Restaurant> restaurantId, @Nullable Fid<DeliveryAddress> id, @Nullable String phone) {
        DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            cart.deliveryAddressId = id;
            // A phone is kept only when no address is chosen. Picking an address clears it.
            cart.phone = id != null ? null : phone;
            updateUserMocks();
        }
    }

    public void configurePayment(@NonNull Fid<Restaurant> restaurantId, @NonNull ConfigurePaymentCommand.PaymentMethod pm, @Nullable Fid<CreditCard> id) {
        DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            cart.paymentMethod = pm;
            cart.creditCardId = id;
            updateUserMocks();
        }
    }

    public void submitOrder(@NonNull Fid<Restaurant> restaurantId) {
        // The Order is read from the store, so it must have been built by an earlier
        // updateUserMocks. That only happens while a user exists.
        final DemoCart cart = carts.get(restaurantId);
        if (cart != null) {
            carts.remove(restaurantId);

            final Order order = getModel(cart.orderId);
            final User user = getUser();
            if (user != null) {
                // Points and bucks are added to the user's current stubbed values and then stubbed
                // again, so repeated submits add up.
                final int newPoints = user.getPoints() + order.getPoints();
                when(user.getPoints()).thenReturn(newPoints);

                final MonetaryValue newBucks = user.getZalmeriaBucks().add(order.getBucksEarned());
                when(user.getZalmeriaBucks()).thenReturn(newBucks);
                when(user.getZalmeriaBucksAsNumber()).thenReturn(Double.valueOf(newBucks.getRawValue()));
            }
            // With the cart removed, this rebuild drops the submitted order from the active lists.
            updateUserMocks();
        }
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
        reward.deliveryAddressRequired = false;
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
