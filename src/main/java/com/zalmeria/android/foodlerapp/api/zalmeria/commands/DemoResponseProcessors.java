/*
 * Answers app API commands from an in-process DemoRepository instead of a server. The constructor
 * registers one DemoProcessor per command class. Each one reads the command's fields or parameter
 * map, changes or queries the shared repository and builds the reply model. getProcessor finds a
 * command's processor by its exact class and wraps it as a ResponseProcessor that ignores the
 * reply text, so the repository work runs only when that wrapper's process is called. Every
 * processor reaches one lazily built repository through getRepository, so state left by one
 * command, such as login, cart edits or ratings, is seen by the next; most commands that change
 * state answer with createResponse, and a few run the command's own reply processing on an empty
 * JSON object.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.BitcoinResponse;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ModelResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.BaseRestaurantResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Orders;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ResolvedUrlResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantRatingsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardRestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsHistory;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOption;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchedAddress;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ServerPropertiesResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.server.GetServerSettingsCommand;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.demo.DemoCart;
import com.zalmeria.android.foodlerapp.demo.DemoRepository;
import com.zalmeria.android.foodlerapp.test.utils.MockUserBuilder;
import com.zalmeria.android.foodlerapp.ui.common.ErrorDescription;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;
import com.zalmeria.android.foodlerapp.utils.dev.DevGetEnRouteCommand;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.mockito.Mockito;

/**
 * Holds the command-to-processor table and the repository together. Two instances of this class
 * keep separate demo state, since each builds its own repository.
 */
public class DemoResponseProcessors {

	/**
	 * Keyed by the command's exact runtime class. add uses put, so a second registration for the
	 * same class replaces the first. The map is filled only in the constructor.
	 */
	@NonNull private final Map<Class<? extends CommandInterface>, DemoProcessor<?, ?>> processors = new HashMap<>();
	/**
	 * Given to the repository when it is first built, and to a command's own processor in
	 * processReply.
	 */
	@NonNull private final ResponseHelper responseHelper;
	/**
	 * Null until the first getRepository call, then kept for the life of this object. Read it only
	 * through getRepository, which does the null check under this object's lock.
	 */
	@Nullable private DemoRepository INSTANCE;

	/**
	 * Copies the address fields across one by one. A null address gives a SearchedAddress with
	 * every field left at its default, so callers never get null back.
	 */
	@NonNull
	private static SearchedAddress toSearchAddress(@Nullable LatLngAddress address) {
		SearchedAddress searchedAddress = new SearchedAddress();
		if (address != null) {
			searchedAddress.address1 = address.getAddress1();
			searchedAddress.address2 = address.getAddress2();
			searchedAddress.city = address.getCity();
			searchedAddress.state = address.getState();
			searchedAddress.zip = address.getZip();
			searchedAddress.country = address.getCountry();
			searchedAddress.location = address.getLocation();
		}
		return searchedAddress;
	}

	/**
	 * Synchronized so that two threads calling it first at the same moment share one repository.
	 * Every processor body calls this instead of keeping its own reference.
	 */
	@NonNull
	public synchronized DemoRepository getRepository() {
		if (INSTANCE == null)
			INSTANCE = new DemoRepository(responseHelper);

		return INSTANCE;
	}

	/**
	 * Only registers; no processor runs here. Each anonymous class captures this object, which is
	 * how its body reaches getRepository and the private static helpers.
	 */
	public DemoResponseProcessors(@NonNull ResponseHelper responseHelper) {
		this.responseHelper = responseHelper;
		add(GetTilesCommand.class, new DemoProcessor<TilesResponse, GetTilesCommand>() {
			@Override
			public TilesResponse process(@NonNull GetTilesCommand command) {
				// The repository's tiles are copied into a new list, and the layout values are
				// fixed numbers whatever the command asks.
				TilesResponse response = new TilesResponse();
				response.tiles = new ArrayList<>(getRepository().getTiles());
				response.tileWidth = 400;
				response.tileHeight = 150;
				response.columnBreakWidths = new int[]{900, 1800, 2700};
				// Rating notifications come first and announcements are appended to the same list,
				// so in the reply the rating prompts precede the announcements.
				response.notifications = getRepository().ratingNotifications();
				response.notifications.addAll(getRepository().getAnnouncements());
				return response;
			}
		});

		add(GetTileRestaurantsCommand.class, new DemoProcessor<RestaurantsResponse, GetTileRestaurantsCommand>() {
			@Override
			public RestaurantsResponse process(@NonNull GetTileRestaurantsCommand command) {
				// One group holds every restaurant of the command's tile in repository order, with
				// rating, fee and minimum display text added to the base fields.
				RestaurantsResponse response = new RestaurantsResponse();

				RestaurantsResponse.Group group = new RestaurantsResponse.Group();
				group.restaurants = new ArrayList<>();
				for (Restaurant model : getRepository().getTileRestaurants(command.tileId)) {
					RestaurantsResponse.Restaurant restaurant = new RestaurantsResponse.Restaurant();
					prepareBaseRestaurant(restaurant, model);
					restaurant.averageRating = model.getRatingAverage();
					restaurant.numRatings = model.getRatingCount();
					restaurant.deliveryFee = model.deliveryFeeDisplayBriefMessage();
					restaurant.deliveryMinimum = model.deliveryMinimumDisplayBriefMessage();
					group.restaurants.add(restaurant);
				}

				response.groups = new ArrayList<>();
				response.groups.add(group);
				response.orderBy = new SearchOption();
				response.orderBy.options = new ArrayList<>();
				response.address = new SearchedAddress();
				response.orderBy = new SearchOption();
				// The sort is reported as unknown with no options, and the address echoes the one
				// in the command's parameters.
				response.orderBy.selected = RestaurantsResponse.OrderByValue.unknown.name();
				response.address = toSearchAddress(command.parameters.getAddress());
				return response;
			}
		});

		add(LoginCommand.class, new DemoProcessor<ZalmeriaResponse, LoginCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull LoginCommand command) {
				// A login by email creates a mock user from the email alone, bound to the command's
				// session. A login by user id, which also registers the device again after a push
				// token refresh, keeps the user.
				getRepository().registerDevice(command.getParamsMap());
				// A non-null userId takes the login-by-id path; otherwise the email path runs. In
				// both cases the device is registered first.
				if (command.userId != null) {
					getRepository().loginUser(command.userId, command.session, command.password);
				} else {
					getRepository().createUser(new MockUserBuilder().withEmail(command.emailAddress), command.session);
				}
				return getRepository().createResponse();
			}
		});

		add(RegisterCommand.class, new DemoProcessor<ZalmeriaResponse, RegisterCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RegisterCommand command) {
				// The mock user is built from first name, last name and email and bound to the
				// command's session. Unlike login and anonymous creation, this path does not call
				// registerDevice.
				getRepository().createUser(new MockUserBuilder().withName(command.firstName, command.lastName)
						.withEmail(command.emailAddress), command.session);
				return getRepository().createResponse();
			}
		});

		add(CreateAnonCommand.class, new DemoProcessor<ZalmeriaResponse, CreateAnonCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull CreateAnonCommand command) {
				// The device is registered before the anonymous user is created for the command's
				// session.
				getRepository().registerDevice(command.getParamsMap());
				getRepository().createUser(new MockUserBuilder().withAnonymous(), command.session);
				return getRepository().createResponse();
			}
		});

		add(GetServerSettingsCommand.class, new DemoProcessor<ServerPropertiesResponse, GetServerSettingsCommand>() {
			@Override
			public ServerPropertiesResponse process(@NonNull GetServerSettingsCommand command) {
				// Loyalty earning and redeeming are both reported as on, and all three display
				// options set below are shown, whatever the command asks.
				ServerPropertiesResponse properties = new ServerPropertiesResponse();
				properties.properties = new ServerPropertiesResponse.Properties();
				properties.properties.loyalty = new ServerPropertiesResponse.Properties.Loyalty();
				properties.properties.loyalty.earning = true;
				properties.properties.loyalty.redeeming = true;
				properties.properties.bitcoin = new ServerPropertiesResponse.Properties.DisplayOption();
				properties.properties.bitcoin.display = true;
				properties.properties.levelup = new ServerPropertiesResponse.Properties.DisplayOption();
				properties.properties.levelup.display = true;
				properties.properties.venmo = new ServerPropertiesResponse.Properties.DisplayOption();
				properties.properties.venmo.display = true;
				// Braintree is on only when its gateway stand-in runs (stubs/com/zalmeria/braintreestub).
				properties.properties.braintree = new ServerPropertiesResponse.Properties.Braintree();
				// Read from a JVM system property. When the property is unset, System.getProperty
				// returns null and the tokenization key stays null.
				properties.properties.braintree.tokenizationKey = System.getProperty("braintree.authorization");
				return properties;
			}
		});

		add(MultiCommand.class, new DemoProcessor<ZalmeriaResponse, MultiCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull MultiCommand command) {
				// Ignores the command's contents and answers with the repository's current state.
				return getRepository().createResponse();
			}
		});

		add(GetSearchSuggestionsCommand.class, new DemoProcessor<SearchSuggestionsResponse, GetSearchSuggestionsCommand>() {
			@Override
			public SearchSuggestionsResponse process(@NonNull GetSearchSuggestionsCommand command) {
				// Restaurant names that start with the query come first, at most 5, then menu item
				// names that start with it, until the list holds 10. For a query of "pi" with
				// restaurants "Pizza Place" and "Pita Hut" and an item "Pickles", the list is the
				// two restaurants, then "Pickles".
				SearchSuggestionsResponse response = new SearchSuggestionsResponse();
				response.suggestions = new ArrayList<>();
				// Lowercased with Locale.US so that matching doesn't change with the device
				// language. Trimmed, so a query of only spaces counts as blank and returns an
				// empty list.
				String query = command.query.toLowerCase(Locale.US).trim();
				if (!StringUtils.isBlank(query)) {
					for (Restaurant builder : getRepository().getModels(Restaurant.class)) {
						if (!builder.getName().toLowerCase(Locale.US).startsWith(query))
							continue;

						SearchSuggestionsResponse.Suggestion suggestion = new SearchSuggestionsResponse.Suggestion();
						suggestion.text = builder.getName();
						suggestion.restaurantId = builder.getFid();
						response.suggestions.add(suggestion);

						// Ends the restaurant pass at 5, which leaves room for at least 5 item
						// suggestions under the overall cap of 10.
						if (response.suggestions.size() >= 5)
							break;
					}

					for (Restaurant restaurant : getRepository().getModels(Restaurant.class)) {
						for (MenuCategory menuCategory : restaurant.getCategories(getRepository())) {
							for (Item item : menuCategory.getItems(getRepository())) {
								if (!item.getName().toLowerCase(Locale.US).startsWith(query))
									continue;

								// Item suggestions carry only their text; no restaurant id is set
								// on them.
								SearchSuggestionsResponse.Suggestion suggestion = new SearchSuggestionsResponse.Suggestion();
								suggestion.text = item.getName();
								response.suggestions.add(suggestion);

								// The count includes the restaurant suggestions already added, and
								// returning here leaves all three loops at once.
								if (response.suggestions.size() >= 10)
									return response;
							}
						}
					}
				}
				return response;
			}
		});

		add(GetSuggestionsCommand.class, new DemoProcessor<ZalmeriaResponse, GetSuggestionsCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull GetSuggestionsCommand command) {
				return getRepository().createResponse();
			}
		});

		add(EditOrderCommand.class, new DemoProcessor<ZalmeriaResponse, EditOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull EditOrderCommand command) {
				// All edit fields go to the repository exactly as they came. The reply is built
				// after the edit, so it shows the changed cart.
				getRepository().editOrder(command.restaurantId,
						command.menuItemId,
						command.menuItemOrderId,
						command.quantity,
						command.selections,
						command.friendId,
						command.instructions);
				return getRepository().createResponse();
			}
		});

		add(RemoveFromOrderCommand.class, new DemoProcessor<ZalmeriaResponse, RemoveFromOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RemoveFromOrderCommand command) {
				// Removes one cart line, named by menuItemOrderId, from the cart of the given
				// restaurant.
				getRepository().removeItemFromOrder(command.restaurantId, command.menuItemOrderId);
				return getRepository().createResponse();
			}
		});

		add(SaveAccountCommand.class, new DemoProcessor<ZalmeriaResponse, SaveAccountCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SaveAccountCommand command) {
				// Passes the raw parameter map, so the repository reads whichever account fields
				// the command sent.
				getRepository().saveAccount(command.getParamsMap());
				return getRepository().createResponse();
			}
		});

		add(GetOrdersCommand.class, new DemoProcessor<ModelResponse<Orders>, GetOrdersCommand>() {
			@Override
			public ModelResponse<Orders> process(@NonNull GetOrdersCommand command) {
				// A Mockito mock. Only getRoot and getModelObjects are stubbed below, so any other
				// call on it gets Mockito's default answer.
				ModelResponse<Orders> response = Mockito.mock(ModelResponse.class);

				Map<String, Object> orderMap = new HashMap<>();
				Orders orders = new Orders();
				orders.active = new ArrayList<>();
				orders.recent = new ArrayList<>();
				// Invitations to other users' group orders reach the app by push alone here.
				orders.invited = new ArrayList<>();
				// One order by token or id, else the lists the flags ask for.
				final Map<String, String> params = command.getParamsMap();
				// Either key switches to single-order mode, even with an empty value. In that mode
				// the active and recent flags are ignored.
				final boolean isOneOrder = params.containsKey("orderToken") || params.containsKey("orderId");
				final List<DemoCart> listed = new ArrayList<>();
				if (isOneOrder) {
					// Both values are passed; a key that is absent reaches the lookup as null.
					final DemoCart cart = getRepository().findOrder(params.get("orderId"), params.get("orderToken"));
					if (cart == null) {
						throw DemoRepository.refusal("That order can't be found.");
					}
					listed.add(cart);
				} else {
					// Boolean.parseBoolean treats a missing flag as false, so a request with
					// neither flag and no order key gets empty lists. With both flags, carts are
					// listed before past orders.
					if (Boolean.parseBoolean(params.get("active"))) {
						listed.addAll(getRepository().getCarts());
					}
					if (Boolean.parseBoolean(params.get("recent"))) {
						listed.addAll(getRepository().getPastOrders());
					}
				}
				for (DemoCart cart : listed) {
					// When filterRestId is given, only orders whose restaurant raw id equals it
					// are kept. This applies in single-order mode too, so an order that was found
					// can still be left out.
					if (params.get("filterRestId") != null && !cart.restaurantId.getRawId().equals(params.get("filterRestId"))) {
						continue;
					}
					OrderSummary summary = getRepository().orderSummary(cart);

					// The same key goes into orders.active or orders.recent and into orderMap, so
					// each entry resolves through the map. A raw id of 42 gives "OS:42".
					String key = "OS:" + summary.order.id.getRawId();
					(cart.submitted == null ? orders.active : orders.recent).add(key);
					orderMap.put(key, summary);
					// Reading one submitted order is a tracking poll, which moves it along.
					if (isOneOrder) {
						// Only single-order reads advance tracking. Listing active or recent
						// orders never moves an order along.
						getRepository().advanceTracking(cart);
					}
				}

				// Stubbed after the loop, so the mock returns the filled lists and map.
				Mockito.when(response.getRoot()).thenReturn(orders);
				Mockito.when(response.getModelObjects()).thenReturn(orderMap);
				return response;
			}
		});

		add(DeleteOrderCommand.class, new DemoProcessor<ZalmeriaResponse, DeleteOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull DeleteOrderCommand command) {
				// Deletes the cart of the named restaurant.
				getRepository().deleteOrder(command.restaurantId);
				return getRepository().createResponse();
			}
		});

		add(ConfigureCheckoutCommand.class, new DemoProcessor<ZalmeriaResponse, ConfigureCheckoutCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ConfigureCheckoutCommand command) {
				// Checkout configuration changes nothing in the repository; the reply is the
				// current state.
				return getRepository().createResponse();
			}
		});

		add(ScheduleOrderCommand.class, new DemoProcessor<ZalmeriaResponse, ScheduleOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ScheduleOrderCommand command) {
				// A LocalDateTime is built only when both date and time are present. If either is
				// null, the repository gets null.
				getRepository().scheduleOrder(command.restaurantId, command.date == null || command.time == null ? null : new LocalDateTime(command.date, command.time));
				return getRepository().createResponse();
			}
		});

		add(SaveAddressCommand.class, new DemoProcessor<ZalmeriaResponse, SaveAddressCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SaveAddressCommand command) {
				// A blank deliveryAddressId becomes a null Fid, so editAddress gets no id; a
				// non-blank one is wrapped as a DeliveryAddress Fid. editAddress returns the reply
				// itself, so createResponse isn't called here.
				return getRepository().editAddress(command.address, StringUtils.isBlank(command.deliveryAddressId) ? null : new Fid<DeliveryAddress>(DeliveryAddress.class, command.deliveryAddressId));
			}
		});

		add(DeleteAddressCommand.class, new DemoProcessor<ZalmeriaResponse, DeleteAddressCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull DeleteAddressCommand command) {
				getRepository().deleteAddress(command.deliveryAddressId);
				return getRepository().createResponse();
			}
		});

		add(ConfigureDeliveryCommand.class, new DemoProcessor<ZalmeriaResponse, ConfigureDeliveryCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ConfigureDeliveryCommand command) {
				// The address id, takeout phone number and delivery flag all go to
				// configureDelivery together, as sent.
				getRepository().configureDelivery(command.restaurantId, command.deliveryAddressId, command.takeoutPhoneNumber, command.isDelivery);
				return getRepository().createResponse();
			}
		});

		add(ConfigurePaymentCommand.class, new DemoProcessor<ZalmeriaResponse, ConfigurePaymentCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ConfigurePaymentCommand command) {
				// The payment method and card id go to the repository as sent, for the named
				// restaurant's cart.
				getRepository().configurePayment(command.restaurantId, command.paymentMethod, command.creditCardId);
				return getRepository().createResponse();
			}
		});

		add(SubmitOrderCommand.class, new DemoProcessor<ZalmeriaResponse, SubmitOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SubmitOrderCommand command) {
				// Submits the cart of the named restaurant.
				getRepository().submitOrder(command.restaurantId);
				return getRepository().createResponse();
			}
		});

		add(SearchCommand.class, new DemoProcessor<SearchResponse, SearchCommand>() {
			@Override
			public SearchResponse process(@NonNull SearchCommand command) {
				// Unlike the suggestion commands, search matches anywhere in a name. At most 2
				// tiles, 4 restaurants and 4 items come back. A query that trims to empty returns
				// three empty lists.
				String query = command.query.toLowerCase(Locale.US).trim();
				SearchResponse response = new SearchResponse();
				response.tiles = new ArrayList<>();
				response.restaurants = new ArrayList<>();
				response.items = new ArrayList<>();
				if (query.length() >= 1) {
					for (Tile tile : getRepository().getTiles()) {
						if (!tile.name.toLowerCase(Locale.US).contains(query))
							continue;

						SearchResponse.Tile searchTile = new SearchResponse.Tile();
						searchTile.id = tile.id;
						searchTile.name = tile.name;
						searchTile.imageUrl = tile.imageUrl;
						// Counts a tile's restaurants by fetching the full list, so each matching
						// tile costs one getTileRestaurants call.
						searchTile.numRestaurants = getRepository().getTileRestaurants(tile.id).size();
						searchTile.type = tile.type;
						response.tiles.add(searchTile);

						if (response.tiles.size() >= 2)
							break;
					}

					for (Restaurant restaurant : getRepository().getModels(Restaurant.class)) {
						if (!restaurant.getName().toLowerCase(Locale.US).contains(query))
							continue;

						SearchResponse.Restaurant searchRest = new SearchResponse.Restaurant();
						searchRest.id = restaurant.getFid();
						searchRest.name = restaurant.getName();
						searchRest.averageRating = restaurant.getRatingAverage();
						searchRest.numRatings = restaurant.getRatingCount();
						searchRest.deliveryFee = restaurant.deliveryFeeDisplayBriefMessage();
						searchRest.deliveryMinimum = restaurant.deliveryMinimumDisplayBriefMessage();
						// pointsBonus takes getDraw, the same value prepareBaseRestaurant puts in
						// the tile and reward listings.
						searchRest.pointsBonus = restaurant.getDraw();
						searchRest.logoUrl = restaurant.getLogoUrl();
						searchRest.largeLogoUrl = restaurant.getLargeLogoUrl();
						response.restaurants.add(searchRest);

						if (response.restaurants.size() >= 4)
							break;
					}

					for (Restaurant restaurant : getRepository().getModels(Restaurant.class)) {
						for (MenuCategory menuCategory : restaurant.getCategories(getRepository())) {
							for (Item item : menuCategory.getItems(getRepository())) {
								if (!item.getName().toLowerCase(Locale.US).contains(query))
									continue;

								SearchResponse.MenuItem searchItem = new SearchResponse.MenuItem();
								searchItem.id = item.getFid();
								searchItem.name = item.getName();
								// The price is the raw value of the item's base price.
								searchItem.price = item.getBasePrice().getRawValue();
								searchItem.description = item.getSummary();

								searchItem.restaurantId = restaurant.getFid();
								searchItem.restaurantName = restaurant.getName();
								searchItem.averageRating = item.getRatingAverage();
								searchItem.spiciness = item.getSpiciness();
								response.items.add(searchItem);

								// Returning here leaves all three loops at the fourth item; tiles
								// and restaurants are already complete by then.
								if (response.items.size() >= 4)
									return response;
							}
						}
					}
				}
				return response;
			}
		});

		add(GetRewardsRestaurantsCommand.class, new DemoResponseProcessors.DemoProcessor<RewardRestaurantsResponse, GetRewardsRestaurantsCommand>() {
			@Override
			public RewardRestaurantsResponse process(@NonNull GetRewardsRestaurantsCommand command) {
				// Lists only restaurants whose getDraw isn't blank, each with the user's punchcard
				// for that restaurant.
				RewardRestaurantsResponse response = new RewardRestaurantsResponse();
				response.restaurants = new ArrayList<>();
				for (Restaurant restaurant : getRepository().getModels(Restaurant.class)) {
					if (!StringUtils.isBlank(restaurant.getDraw())) {
						RewardRestaurantsResponse.Restaurant r = new RewardRestaurantsResponse.Restaurant();
						prepareBaseRestaurant(r, restaurant);
						r.punchcard = getRepository().punchcard(restaurant.getFid());
						// show and address are set inside the loop, so they are filled only when
						// at least one restaurant qualifies. With none, the list is empty and both
						// stay unset. forPickup true gives "takeout" and false gives "delivery".
						response.show = command.parameters.forPickup ? "takeout" : "delivery";
						response.address = toSearchAddress(command.parameters.getAddress());
						response.restaurants.add(r);
					}
				}
				return response;
			}
		});

		add(GetRewardsCatalogCommand.class, new DemoResponseProcessors.DemoProcessor<RewardsCatalog, GetRewardsCatalogCommand>() {
			@Override
			public RewardsCatalog process(@NonNull GetRewardsCatalogCommand command) {
				RewardsCatalog catalog = new RewardsCatalog();
				// The categories come straight from the repository.
				catalog.categories = getRepository().getRewards();
				return catalog;
			}
		});

		add(ForgotPasswordCommand.class, new DemoProcessor<ZalmeriaResponse, ForgotPasswordCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ForgotPasswordCommand command) {
				// No mail goes out from the demo, so only the address is checked.
				if (StringUtils.isBlank(command.getEmailAddress()) || !command.getEmailAddress().contains("@")) {
					throw DemoRepository.refusal("Please enter the email address of your account.");
				}
				return getRepository().createResponse();
			}
		});

		add(LogoutCommand.class, new DemoProcessor<ZalmeriaResponse, LogoutCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull LogoutCommand command) {
				// The repository logs out first. The command's own processor then runs on an empty
				// JSON object.
				getRepository().logOut();
				// The command's own processing logs the session out, as on a server's reply.
				return processReply(command, "{}");
			}
		});

		add(FavoriteRestaurantCommand.class, new DemoProcessor<ZalmeriaResponse, FavoriteRestaurantCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull FavoriteRestaurantCommand command) {
				// parseBoolean makes any value other than "true", ignoring case, unfavorite the
				// restaurant. A missing key also unfavorites it.
				final Map<String, String> params = command.getParamsMap();
				getRepository().favoriteRestaurant(new Fid<Restaurant>(Restaurant.class, params.get("restId")),
						Boolean.parseBoolean(params.get("favorite")));
				return getRepository().createResponse();
			}
		});

		add(SelectSpecialCommand.class, new DemoProcessor<ZalmeriaResponse, SelectSpecialCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SelectSpecialCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// Both ids arrive as raw strings in the parameter map and are wrapped as Fids of
				// their types.
				getRepository().selectSpecial(new Fid<Restaurant>(Restaurant.class, params.get("restId")),
						new Fid<Special>(Special.class, params.get("specialId")));
				final ZalmeriaResponse response = getRepository().createResponse();
				// The specials screen opens the order only when the reply has this key.
				Mockito.when(response.containsKey("SelectSpecial")).thenReturn(true);
				return response;
			}
		});

		add(RemoveSpecialCommand.class, new DemoProcessor<ZalmeriaResponse, RemoveSpecialCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RemoveSpecialCommand command) {
				getRepository().removeSpecial(new Fid<Restaurant>(Restaurant.class, command.getParamsMap().get("restId")));
				return getRepository().createResponse();
			}
		});

		add(SetOrderTipCommand.class, new DemoProcessor<ZalmeriaResponse, SetOrderTipCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SetOrderTipCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// Double.parseDouble throws NullPointerException when "tip" is missing and
				// NumberFormatException when it isn't a number, so no tip is set. "2.5" sets a tip
				// of 2.5.
				getRepository().setTip(new Fid<Restaurant>(Restaurant.class, params.get("restId")),
						new MonetaryValue(Double.parseDouble(params.get("tip"))));
				return getRepository().createResponse();
			}
		});

		add(SetOrderCommentsCommand.class, new DemoProcessor<ZalmeriaResponse, SetOrderCommentsCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SetOrderCommentsCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// The comments are passed as sent, or as null when the key is missing.
				getRepository().setComments(new Fid<Restaurant>(Restaurant.class, params.get("restId")), params.get("comments"));
				return getRepository().createResponse();
			}
		});

		add(SetDashedUpgradeCommand.class, new DemoProcessor<ZalmeriaResponse, SetDashedUpgradeCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SetDashedUpgradeCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// The value is passed as the raw string.
				getRepository().setDashedUpgrade(new Fid<Restaurant>(Restaurant.class, params.get("restId")), params.get("value"));
				return getRepository().createResponse();
			}
		});

		add(RedeemGiftCardCommand.class, new DemoProcessor<ZalmeriaResponse, RedeemGiftCardCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RedeemGiftCardCommand command) {
				// At checkout the code comes as "_gcCode", from the account as "gcCode". Either way
				// it goes to the user's Zalmeria Bucks.
				final Map<String, String> params = command.getParamsMap();
				// containsKey, not a null check, picks the key, so "_gcCode" wins whenever it is
				// present, even when "gcCode" is sent too. The repository's message is shown to
				// the user through withMessage.
				final String message = getRepository().redeemGiftCard(params.containsKey("_gcCode") ? params.get("_gcCode") : params.get("gcCode"));
				return withMessage(getRepository().createResponse(), message);
			}
		});

		add(SaveCreditCardCommand.class, new DemoProcessor<ZalmeriaResponse, SaveCreditCardCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SaveCreditCardCommand command) {
				// The whole parameter map goes to the repository, which reads the card fields from
				// it.
				getRepository().saveCreditCard(command.getParamsMap());
				return getRepository().createResponse();
			}
		});

		add(DeleteCreditCardCommand.class, new DemoProcessor<ZalmeriaResponse, DeleteCreditCardCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull DeleteCreditCardCommand command) {
				// false marks an ordinary saved card, read from "_ccId"; the command below passes
				// true, with the id from "_applePayId".
				getRepository().deleteCreditCard(command.getParamsMap().get("_ccId"), false);
				return getRepository().createResponse();
			}
		});

		add(DeleteApplePayCreditCardCommand.class, new DemoProcessor<ZalmeriaResponse, DeleteApplePayCreditCardCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull DeleteApplePayCreditCardCommand command) {
				getRepository().deleteCreditCard(command.getParamsMap().get("_applePayId"), true);
				return getRepository().createResponse();
			}
		});

		add(VenmoConnectCommand.class, new DemoProcessor<ZalmeriaResponse, VenmoConnectCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull VenmoConnectCommand command) {
				final String restaurantId = command.getParamsMap().get("restId");
				// restId is optional; without it the connect call gets a null restaurant.
				getRepository().connectVenmo(restaurantId == null ? null : new Fid<Restaurant>(Restaurant.class, restaurantId));
				return getRepository().createResponse();
			}
		});

		add(VenmoDisconnectCommand.class, new DemoProcessor<ZalmeriaResponse, VenmoDisconnectCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull VenmoDisconnectCommand command) {
				getRepository().disconnectVenmo();
				return getRepository().createResponse();
			}
		});

		add(LevelUpConnectCommand.class, new DemoProcessor<ZalmeriaResponse, LevelUpConnectCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull LevelUpConnectCommand command) {
				final Map<String, String> params = command.getParamsMap();
				final String restaurantId = params.get("restId");
				// Email and token go to the repository as sent, and the restaurant is optional
				// here too.
				getRepository().connectLevelUp(params.get("email"), params.get("token"),
						restaurantId == null ? null : new Fid<Restaurant>(Restaurant.class, restaurantId));
				return getRepository().createResponse();
			}
		});

		add(LevelUpDisconnectCommand.class, new DemoProcessor<ZalmeriaResponse, LevelUpDisconnectCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull LevelUpDisconnectCommand command) {
				getRepository().disconnectLevelUp();
				return getRepository().createResponse();
			}
		});

		add(GetBitcoinCommand.class, new DemoProcessor<BitcoinResponse, GetBitcoinCommand>() {
			@Override
			public BitcoinResponse process(@NonNull GetBitcoinCommand command) {
				// The repository builds the whole reply.
				return getRepository().getBitcoin();
			}
		});

		add(RecreateOrderCommand.class, new DemoProcessor<ZalmeriaResponse, RecreateOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RecreateOrderCommand command) {
				// recreateOrder returns the id of the order that the past order's items were
				// placed into.
				final Fid<Order> orderId = getRepository().recreateOrder(
						new Fid<Order>(Order.class, command.getParamsMap().get("pastOrderId")));
				// The receipt casts the reply to RecreateOrderResult to read the id of the order
				// the items went to.
				final JsonObject result = new JsonObject();
				// Builds {RESULT_KEY: {ID_KEY: raw id}}, the shape RecreateOrderResult reads the
				// id from, with the repository's model map alongside.
				result.addProperty(RecreateOrderCommand.RecreateOrderResult.ID_KEY, orderId.getRawId());
				final JsonObject reply = new JsonObject();
				reply.add(RecreateOrderCommand.RecreateOrderResult.RESULT_KEY, result);
				return new RecreateOrderCommand.RecreateOrderResult(command, reply, getRepository().modelMap());
			}
		});

		add(GetRestaurantRatingsCommand.class, new DemoProcessor<RestaurantRatingsResponse, GetRestaurantRatingsCommand>() {
			@Override
			public RestaurantRatingsResponse process(@NonNull GetRestaurantRatingsCommand command) {
				// The restaurant id is the second-to-last segment of the request path.
				return getRepository().restaurantRatings(new Fid<Restaurant>(Restaurant.class, idFromPath(command)));
			}
		});

		add(RateRestaurantRatingsCommand.class, new DemoProcessor<RestaurantRatingsResponse, RateRestaurantRatingsCommand>() {
			@Override
			public RestaurantRatingsResponse process(@NonNull RateRestaurantRatingsCommand command) {
				final Fid<Restaurant> restaurantId = new Fid<>(Restaurant.class, idFromPath(command));
				// Integer.parseInt throws NumberFormatException when the rating is missing or
				// isn't a whole number. The rating is stored before the ratings are read back, so
				// the reply includes it.
				getRepository().rateRestaurant(restaurantId, Integer.parseInt(command.getParamsMap().get("rating")));
				return getRepository().restaurantRatings(restaurantId);
			}
		});

		add(RateItemRestaurantRatingsCommand.class, new DemoProcessor<RestaurantRatingsResponse, RateItemRestaurantRatingsCommand>() {
			@Override
			public RestaurantRatingsResponse process(@NonNull RateItemRestaurantRatingsCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// The item id comes from the parameters and the restaurant id from the path. The
				// reply is that restaurant's ratings after the change.
				getRepository().rateItem(new Fid<Item>(Item.class, params.get("itemId")), Integer.parseInt(params.get("rating")));
				return getRepository().restaurantRatings(new Fid<Restaurant>(Restaurant.class, idFromPath(command)));
			}
		});

		add(GetOrderRatingsCommand.class, new DemoProcessor<OrderRatingInfo, GetOrderRatingsCommand>() {
			@Override
			public OrderRatingInfo process(@NonNull GetOrderRatingsCommand command) {
				// The order id comes from the request path.
				return getRepository().orderRatingInfo(new Fid<Order>(Order.class, idFromPath(command)));
			}
		});

		add(RateRestaurantFromOrderRatingsCommand.class, new DemoProcessor<OrderRatingInfo, RateRestaurantFromOrderRatingsCommand>() {
			@Override
			public OrderRatingInfo process(@NonNull RateRestaurantFromOrderRatingsCommand command) {
				final Fid<Order> orderId = new Fid<>(Order.class, idFromPath(command));
				final DemoCart order = getRepository().pastOrder(orderId);
				// An unknown order is turned down by orderRatingInfo.
				if (order != null) {
					// The restaurant rated is the one on the past order, not one named in the
					// parameters.
					getRepository().rateRestaurant(order.restaurantId, Integer.parseInt(command.getParamsMap().get("restRating")));
				}
				return getRepository().orderRatingInfo(orderId);
			}
		});

		add(RateItemFromOrderRatingsCommand.class, new DemoProcessor<OrderRatingInfo, RateItemFromOrderRatingsCommand>() {
			@Override
			public OrderRatingInfo process(@NonNull RateItemFromOrderRatingsCommand command) {
				final Fid<Order> orderId = new Fid<>(Order.class, idFromPath(command));
				final Map<String, String> params = command.getParamsMap();
				// The item rating is saved only for a known past order. For an unknown order the
				// reply comes from orderRatingInfo alone.
				if (getRepository().pastOrder(orderId) != null) {
					getRepository().rateItem(new Fid<Item>(Item.class, params.get("itemId")), Integer.parseInt(params.get("rating")));
				}
				return getRepository().orderRatingInfo(orderId);
			}
		});

		add(RateDriverFromOrderRatingsCommand.class, new DemoProcessor<OrderRatingInfo, RateDriverFromOrderRatingsCommand>() {
			@Override
			public OrderRatingInfo process(@NonNull RateDriverFromOrderRatingsCommand command) {
				final Fid<Order> orderId = new Fid<>(Order.class, idFromPath(command));
				if (getRepository().pastOrder(orderId) != null) {
					// Saved against the order id, and only when the past order exists.
					getRepository().rateDriver(orderId, Integer.parseInt(command.getParamsMap().get("driverRating")));
				}
				return getRepository().orderRatingInfo(orderId);
			}
		});

		add(RateDriverCommand.class, new DemoProcessor<ZalmeriaResponse, RateDriverCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RateDriverCommand command) {
				// "DRIVER_O:42" names the driver of order 42; Fid drops everything up to the ':'.
				final Map<String, String> params = command.getParamsMap();
				// Integer.parseInt throws NumberFormatException for a missing or non-integer
				// rating, so nothing is stored.
				getRepository().rateDriver(new Fid<Order>(Order.class, params.get("fid")), Integer.parseInt(params.get("rating")));
				// The command's own processing tells the order screens of the new rating.
				return processReply(command, "{}");
			}
		});

		add(RateRestaurantCommand.class, new DemoProcessor<ZalmeriaResponse, RateRestaurantCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RateRestaurantCommand command) {
				// The prefixed fid, such as "R:7", names the restaurant.
				final Map<String, String> params = command.getParamsMap();
				// The rating must parse as an int, or the processor throws before anything is
				// stored.
				getRepository().rateRestaurant(new Fid<Restaurant>(Restaurant.class, params.get("fid")), Integer.parseInt(params.get("rating")));
				return getRepository().createResponse();
			}
		});

		add(RateMenuItemCommand.class, new DemoProcessor<ZalmeriaResponse, RateMenuItemCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RateMenuItemCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// Reads "menuItemId" here, unlike the "itemId" key the ratings-screen commands
				// use.
				getRepository().rateItem(new Fid<Item>(Item.class, params.get("menuItemId")), Integer.parseInt(params.get("rating")));
				return getRepository().createResponse();
			}
		});

		add(InviteToOrderCommand.class, new DemoProcessor<ZalmeriaResponse, InviteToOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull InviteToOrderCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// Participants come one per line: "a@x\nb@y" gives two entries. A trailing newline
				// adds no empty entry, because String.split drops trailing empty strings. A
				// missing key throws NullPointerException.
				final Order order = getRepository().inviteToOrder(new Fid<Restaurant>(Restaurant.class, params.get("restId")),
						Arrays.asList(params.get("participants").split("\n")));
				final ZalmeriaResponse response = getRepository().createResponse();
				// The invite-by-link screen takes its join link from the first order among the
				// models, so the group order comes first.
				final List<ModelObject> models = new ArrayList<>();
				models.add(order);
				for (ModelObject model : response.getModels()) {
					// Compares by identity, so the group order appears once, at the head, and the
					// other models keep their order behind it.
					if (model != order) {
						models.add(model);
					}
				}
				// Replaces the reply's getModels answer with the reordered list.
				Mockito.when(response.getModels()).thenReturn(models);
				return response;
			}
		});

		add(GroupDoneCommand.class, new DemoProcessor<ZalmeriaResponse, GroupDoneCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull GroupDoneCommand command) {
				// Marks the named restaurant's group order as done.
				getRepository().groupDone(new Fid<Restaurant>(Restaurant.class, command.getParamsMap().get("restId")));
				return getRepository().createResponse();
			}
		});

		add(LeaveGroupOrderCommand.class, new DemoProcessor<ZalmeriaResponse, LeaveGroupOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull LeaveGroupOrderCommand command) {
				// Leaves the group order at the named restaurant.
				getRepository().leaveGroupOrder(new Fid<Restaurant>(Restaurant.class, command.getParamsMap().get("restId")));
				return getRepository().createResponse();
			}
		});

		add(JoinOrderCommand.class, new DemoProcessor<ZalmeriaResponse, JoinOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull JoinOrderCommand command) {
				// The join link is the request path.
				getRepository().joinOrder(command.getPath());
				return getRepository().createResponse();
			}
		});

		add(DeclineOrderCommand.class, new DemoProcessor<ZalmeriaResponse, DeclineOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull DeclineOrderCommand command) {
				// The invitation is named by its order id, taken from "orderId".
				getRepository().declineInvitation(new Fid<Order>(Order.class, command.getParamsMap().get("orderId")));
				return getRepository().createResponse();
			}
		});

		add(GetRewardsHistoryCommand.class, new DemoProcessor<RewardsHistory, GetRewardsHistoryCommand>() {
			@Override
			public RewardsHistory process(@NonNull GetRewardsHistoryCommand command) {
				// The repository builds the whole reply.
				return getRepository().getRewardsHistory();
			}
		});

		add(RedeemPointCommand.class, new DemoProcessor<ZalmeriaResponse, RedeemPointCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RedeemPointCommand command) {
				// The whole parameter map goes to the repository. The message it returns is shown
				// through withMessage, as with a gift card.
				final String message = getRepository().redeemPoints(command.getParamsMap());
				return withMessage(getRepository().createResponse(), message);
			}
		});

		add(ResolveZalmeriaURLCommand.class, new DemoProcessor<ResolvedUrlResponse, ResolveZalmeriaURLCommand>() {
			@Override
			public ResolvedUrlResponse process(@NonNull ResolveZalmeriaURLCommand command) {
				// The link to resolve comes from the "url" parameter.
				return getRepository().resolveUrl(command.getParamsMap().get("url"));
			}
		});

		add(MenuSearchCommand.class, new DemoProcessor<MenuSearchResponse, MenuSearchCommand>() {
			@Override
			public MenuSearchResponse process(@NonNull MenuSearchCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// "q" must be present; if params.get returns null, toLowerCase throws
				// NullPointerException. An unknown restaurant, or a query that trims to empty,
				// gives empty lists.
				final String query = params.get("q").toLowerCase(Locale.US).trim();
				final Restaurant restaurant = getRepository().getModel(new Fid<Restaurant>(Restaurant.class, params.get("restaurantId")));
				final MenuSearchResponse response = new MenuSearchResponse();
				response.categories = new ArrayList<>();
				response.items = new ArrayList<>();
				// The restaurant's categories and items whose names hold the query, with where.
				if (restaurant != null && query.length() >= 1) {
					for (MenuCategory menuCategory : restaurant.getCategories(getRepository())) {
						// Category and item matches are independent: an item is listed when its
						// own name matches, whether or not its category's name did.
						final List<MatchedRange> categoryRanges = matchedRanges(menuCategory.getName(), query);
						if (!categoryRanges.isEmpty()) {
							final MenuSearchResponse.Category category = new MenuSearchResponse.Category();
							category.id = menuCategory.getFid();
							category.name = menuCategory.getName();
							category.matchingRanges = Collections.singletonMap("name", categoryRanges);
							response.categories.add(category);
						}
						for (Item item : menuCategory.getItems(getRepository())) {
							final List<MatchedRange> itemRanges = matchedRanges(item.getName(), query);
							if (itemRanges.isEmpty())
								continue;

							final MenuSearchResponse.MenuItem menuItem = new MenuSearchResponse.MenuItem();
							menuItem.id = item.getFid();
							menuItem.name = item.getName();
							menuItem.description = item.getSummary();
							menuItem.price = item.getBasePrice().getRawValue();
							menuItem.spiciness = item.getSpiciness();
							menuItem.averageRating = item.getRatingAverage();
							// The user's own rating of the item, as the repository holds it.
							menuItem.userRating = getRepository().itemRating(item.getFid());
							menuItem.categoryId = menuCategory.getFid();
							menuItem.categoryName = menuCategory.getName();
							// Ranges are keyed "name" because the name is the only field searched.
							menuItem.matchingRanges = Collections.singletonMap("name", itemRanges);
							response.items.add(menuItem);
						}
					}
				}
				return response;
			}
		});

		add(GetMenuSearchSuggestionsCommand.class, new DemoProcessor<MenuSearchSuggestionsResponse, GetMenuSearchSuggestionsCommand>() {
			@Override
			public MenuSearchSuggestionsResponse process(@NonNull GetMenuSearchSuggestionsCommand command) {
				final Map<String, String> params = command.getParamsMap();
				// Same parsing as menu search: "q" is required, and is lowercased with Locale.US
				// and trimmed.
				final String query = params.get("q").toLowerCase(Locale.US).trim();
				final Restaurant restaurant = getRepository().getModel(new Fid<Restaurant>(Restaurant.class, params.get("restaurantId")));
				final MenuSearchSuggestionsResponse response = new MenuSearchSuggestionsResponse();
				response.suggestions = new ArrayList<>();
				// The restaurant's category names, then item names, that hold the query. Each name
				// comes once, and at most 10 come.
				if (restaurant != null && query.length() >= 1) {
					// Holds every name already suggested, across categories and items, so an item
					// named like its category is suggested once, as the category.
					final Set<String> texts = new HashSet<>();
					final List<MenuCategory> categories = restaurant.getCategories(getRepository());
					for (MenuCategory category : categories) {
						final List<MatchedRange> ranges = matchedRanges(category.getName(), query);
						// The size check comes before texts.add, so once 10 are in, later names
						// are neither added nor recorded in the set.
						if (!ranges.isEmpty() && response.suggestions.size() < 10 && texts.add(category.getName())) {
							final MenuSearchSuggestionsResponse.Suggestion suggestion = new MenuSearchSuggestionsResponse.Suggestion();
							suggestion.categoryId = category.getFid();
							suggestion.text = category.getName();
							suggestion.matchingRanges = Collections.singletonMap("text", ranges);
							response.suggestions.add(suggestion);
						}
					}
					// The category list is fetched once and walked twice, so all category names
					// come before any item names.
					for (MenuCategory category : categories) {
						for (Item item : category.getItems(getRepository())) {
							final List<MatchedRange> ranges = matchedRanges(item.getName(), query);
							if (!ranges.isEmpty() && response.suggestions.size() < 10 && texts.add(item.getName())) {
								final MenuSearchSuggestionsResponse.Suggestion suggestion = new MenuSearchSuggestionsResponse.Suggestion();
								suggestion.itemId = item.getFid();
								suggestion.text = item.getName();
								suggestion.matchingRanges = Collections.singletonMap("text", ranges);
								response.suggestions.add(suggestion);
							}
						}
					}
				}
				return response;
			}
		});

		add(DevGetEnRouteCommand.class, new DemoProcessor<DevGetEnRouteCommand.Orders, DevGetEnRouteCommand>() {
			@Override
			public DevGetEnRouteCommand.Orders process(@NonNull DevGetEnRouteCommand command) {
				// Submitted orders still on their way. Each tracking read of one moves its driver
				// along.
				final DevGetEnRouteCommand.Orders orders = new DevGetEnRouteCommand.Orders();
				orders.orders = new ArrayList<>();
				// Each live order gives its id, its tracking token and its tracking status name.
				for (DemoCart cart : getRepository().getLiveOrders()) {
					final DevGetEnRouteCommand.Item item = new DevGetEnRouteCommand.Item();
					item.id = cart.orderId;
					item.token = DemoRepository.trackingToken(cart);
					item.trackingStatus = DemoRepository.trackingStatus(cart).name();
					orders.orders.add(item);
				}
				return orders;
			}
		});
	}

	/**
	 * Runs the command's own response processing on a server reply, so what the command does with
	 * a reply (logging the session out, telling observers) happens as with a server.
	 */
	@NonNull
	private <T> T processReply(@NonNull CommandInterface<T> command, @NonNull String reply) {
		// Only a ZalmeriaResponseProcessor gets the helper; other processors run on the reply as
		// they are.
		final ResponseProcessor<T> processor = command.getProcessor();
		if (processor instanceof ZalmeriaResponseProcessor) {
			((ZalmeriaResponseProcessor) processor).setResponseHelper(responseHelper);
		}
		// The reply is raw JSON text; the logout and driver-rating processors both pass "{}".
		return processor.process(reply);
	}

	/**
	 * Gives the response the message a server puts under "displayMsg".
	 */
	@NonNull
	private static ZalmeriaResponse withMessage(@NonNull ZalmeriaResponse response, @NonNull String message) {
		// Stubbing with Mockito requires the response to be a Mockito mock. Field.UNKNOWN ties the
		// message to no input field.
		Mockito.when(response.getDisplayMessage()).thenReturn(
				new ZalmeriaResponse.DisplayMessage(message, ZalmeriaResponse.DisplayMessage.Field.UNKNOWN));
		return response;
	}

	/**
	 * The id in a ratings path, such as 7 in /api/v1/restaurants/7/ratings.
	 */
	@NonNull
	private static String idFromPath(@NonNull CommandInterface<?> command) {
		// "/api/v1/restaurants/7/ratings" splits into "", "api", "v1", "restaurants", "7",
		// "ratings", and the second-to-last is "7". A trailing slash changes nothing, since split
		// drops trailing empty strings. A path with fewer than two segments throws
		// ArrayIndexOutOfBoundsException.
		final String[] segments = command.getPath().split("/");
		return segments[segments.length - 2];
	}

	/**
	 * Where the lowercased query occurs in the text, ignoring case. "Tofu Soup" and "soup" give
	 * one range at 5 of length 4.
	 */
	@NonNull
	private static List<MatchedRange> matchedRanges(@NonNull String text, @NonNull String query) {
		final List<MatchedRange> ranges = new ArrayList<>();
		// Only the text is lowercased here. Callers pass a query that is already lowercased and
		// trimmed; a query with capitals would match nothing.
		final String lowerText = text.toLowerCase(Locale.US);
		// The next search starts after the current match, so matches never overlap: "aaaa" with
		// "aa" gives ranges at 0 and 2, not at 1. The isEmpty check stops an empty query at once,
		// since indexOf would keep finding it. Every range's first argument is 0.
		for (int at = lowerText.indexOf(query); at >= 0 && !query.isEmpty(); at = lowerText.indexOf(query, at + query.length())) {
			ranges.add(new MatchedRange(0, at, query.length()));
		}
		return ranges;
	}

	/**
	 * Fills the fields shared through BaseRestaurantResponse; the tile and reward listings call it
	 * before adding their own fields.
	 */
	private static void prepareBaseRestaurant(@NonNull BaseRestaurantResponse restaurant, @NonNull Restaurant model) {
		restaurant.name = model.getName();
		restaurant.id = model.getFid();
		restaurant.logoUrl = model.getLogoUrl();
		restaurant.pointsBonus = model.getDraw();
	}

	/**
	 * The generic bounds tie the processor's reply type to the command's reply type, so a
	 * mismatched registration won't compile. The map erases that link, which getProcessor's cast
	 * relies on add to have kept.
	 */
	private <ResponseT, CommandT extends CommandInterface<ResponseT>> void add(@NonNull Class<CommandT> command, DemoProcessor<ResponseT, CommandT> processor) {
		processors.put(command, processor);
	}

	@NonNull
	public <T, CommandT extends CommandInterface<T>> ResponseProcessor<T> getProcessor(@NonNull CommandT command) {
		// The unchecked cast holds because add stores only processors whose command type matches
		// their key. Lookup is by getClass, so a subclass of a registered command finds nothing.
		final DemoProcessor<T, CommandT> demoProcessor = (DemoProcessor<T, CommandT>) processors.get(command.getClass());
		if (demoProcessor == null) {
			return new ResponseProcessor<T>() {
				@Override
				public T process(String response) {
					// Thrown when process runs, not when getProcessor is called, and the message
					// carries the command's simple class name.
					throw new ErrorDescription.DescribedException(new ErrorDescription("Not Implemented", command.getClass().getSimpleName() + " is not implemented."));
				}
			};
		}
		return new ResponseProcessor<T>() {

			@Override
			public T process(String response) {
				// The server reply text is ignored. The demo processor works from the command
				// captured here, so its repository changes happen each time process is called.
				return demoProcessor.process(command);
			}
		};
	}

	/**
	 * One implementation per command class; T is the reply type that the command declares.
	 */
	interface DemoProcessor<T, CommandT extends CommandInterface<T>> {

		T process(@NonNull CommandT command);

	}
}
