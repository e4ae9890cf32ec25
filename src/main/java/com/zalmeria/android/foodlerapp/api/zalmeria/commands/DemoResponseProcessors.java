package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ModelResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.BaseRestaurantResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Orders;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardRestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOption;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchedAddress;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ServerPropertiesResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.server.GetServerSettingsCommand;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.demo.DemoCart;
import com.zalmeria.android.foodlerapp.demo.DemoRepository;
import com.zalmeria.android.foodlerapp.test.utils.MockOrderSummaryBuilder;
import com.zalmeria.android.foodlerapp.test.utils.MockUserBuilder;
import com.zalmeria.android.foodlerapp.ui.common.ErrorDescription;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.mockito.Mockito;

/**
 * Serves canned demo responses in-process instead of contacting a server. Each command class maps
 * to a DemoProcessor that builds its response from the shared DemoRepository.
 */
public class DemoResponseProcessors {

	/**
	 * Keyed by the exact runtime class of a command. getProcessor looks up command.getClass(), so
	 * a subclass of a registered command finds no processor.
	 */
	@NonNull private final Map<Class<? extends CommandInterface>, DemoProcessor<?, ?>> processors = new HashMap<>();
	@NonNull private final ResponseHelper responseHelper;
	/**
	 * Created lazily by getRepository and held per DemoResponseProcessors instance, not
	 * statically. All processors of one instance share it.
	 */
	@Nullable private DemoRepository INSTANCE;

	/**
	 * Never returns null. A null address gives an empty SearchedAddress whose fields are left at
	 * their defaults.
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
	 * Synchronized so concurrent first calls still create only one repository and later callers
	 * never see two.
	 */
	@NonNull
	public synchronized DemoRepository getRepository() {
		if (INSTANCE == null)
			INSTANCE = new DemoRepository(responseHelper);

		return INSTANCE;
	}

	public DemoResponseProcessors(@NonNull ResponseHelper responseHelper) {
		this.responseHelper = responseHelper;
		add(GetTilesCommand.class, new DemoProcessor<TilesResponse, GetTilesCommand>() {
			@Override
			public TilesResponse process(@NonNull GetTilesCommand command) {
				TilesResponse response = new TilesResponse();
				// Copied into a new list, so later changes to the response list do not touch the
				// repository's tile list.
				response.tiles = new ArrayList<>(getRepository().getTiles());
				response.tileWidth = 400;
				response.tileHeight = 150;
				response.columnBreakWidths = new int[]{900, 1800, 2700};
				response.notifications = new ArrayList<>();
				return response;
			}
		});

		add(GetTileRestaurantsCommand.class, new DemoProcessor<RestaurantsResponse, GetTileRestaurantsCommand>() {
			@Override
			public RestaurantsResponse process(@NonNull GetTileRestaurantsCommand command) {
				RestaurantsResponse response = new RestaurantsResponse();

				RestaurantsResponse.Group group = new RestaurantsResponse.Group();
				group.restaurants = new ArrayList<>();
				// All restaurants of the tile go into a single group, in repository order.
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
				response.orderBy.selected = RestaurantsResponse.OrderByValue.unknown.name();
				response.address = toSearchAddress(command.parameters.getAddress());
				return response;
			}
		});

		add(LoginCommand.class, new DemoProcessor<ZalmeriaResponse, LoginCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull LoginCommand command) {
				// Creates a mock user from the email alone, bound to the command's session. Only
				// the email is used from the command.
				getRepository().createUser(new MockUserBuilder().withEmail(command.emailAddress), command.session);
				return getRepository().createResponse();
			}
		});

		add(RegisterCommand.class, new DemoProcessor<ZalmeriaResponse, RegisterCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RegisterCommand command) {
				getRepository().createUser(new MockUserBuilder().withName(command.firstName, command.lastName)
						.withEmail(command.emailAddress), command.session);
				return getRepository().createResponse();
			}
		});

		add(CreateAnonCommand.class, new DemoProcessor<ZalmeriaResponse, CreateAnonCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull CreateAnonCommand command) {
				getRepository().createUser(new MockUserBuilder().withAnonymous(), command.session);
				return getRepository().createResponse();
			}
		});

		add(GetServerSettingsCommand.class, new DemoProcessor<ServerPropertiesResponse, GetServerSettingsCommand>() {
			@Override
			public ServerPropertiesResponse process(@NonNull GetServerSettingsCommand command) {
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
				return properties;
			}
		});

		// Returns the repository's current state without changing it. The same holds for the other
		// processors that only call createResponse.
		add(MultiCommand.class, new DemoProcessor<ZalmeriaResponse, MultiCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull MultiCommand command) {
				return getRepository().createResponse();
			}
		});

		add(GetSearchSuggestionsCommand.class, new DemoProcessor<SearchSuggestionsResponse, GetSearchSuggestionsCommand>() {
			@Override
			public SearchSuggestionsResponse process(@NonNull GetSearchSuggestionsCommand command) {
				SearchSuggestionsResponse response = new SearchSuggestionsResponse();
				response.suggestions = new ArrayList<>();
				// Lowercased with Locale.US so matching does not depend on the device locale. A
				// null query throws NullPointerException here.
				String query = command.query.toLowerCase(Locale.US).trim();
				// A blank query yields an empty suggestion list.
				if (!StringUtils.isBlank(query)) {
					for (Restaurant builder : getRepository().getModels(Restaurant.class)) {
						if (!builder.getName().toLowerCase(Locale.US).startsWith(query))
							continue;

						SearchSuggestionsResponse.Suggestion suggestion = new SearchSuggestionsResponse.Suggestion();
						suggestion.text = builder.getName();
						suggestion.restaurantId = builder.getFid();
						response.suggestions.add(suggestion);

						// Restaurant-name suggestions are capped at 5. Item suggestions then fill
						// the list up to 10 in total. For example, 3 matching restaurants leave
						// room for 7 items.
						if (response.suggestions.size() >= 5)
							break;
					}

					for (Restaurant restaurant : getRepository().getModels(Restaurant.class)) {
						for (MenuCategory menuCategory : restaurant.getCategories(getRepository())) {
							for (Item item : menuCategory.getItems(getRepository())) {
								// Prefix match here, unlike SearchCommand, which matches
								// substrings.
								if (!item.getName().toLowerCase(Locale.US).startsWith(query))
									continue;

								SearchSuggestionsResponse.Suggestion suggestion = new SearchSuggestionsResponse.Suggestion();
								suggestion.text = item.getName();
								response.suggestions.add(suggestion);

								// Returns as soon as the combined count reaches 10, skipping the
								// remaining restaurants.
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
				getRepository().editOrder(command.restaurantId,
						command.menuItemId,
						command.menuItemOrderId,
						command.quantity,
						command.selections);
				return getRepository().createResponse();
			}
		});

		add(RemoveFromOrderCommand.class, new DemoProcessor<ZalmeriaResponse, RemoveFromOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull RemoveFromOrderCommand command) {
				getRepository().removeItemFromOrder(command.restaurantId, command.menuItemOrderId);
				return getRepository().createResponse();
			}
		});

		add(SaveAccountCommand.class, new DemoProcessor<ZalmeriaResponse, SaveAccountCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SaveAccountCommand command) {
				return getRepository().createResponse();
			}
		});

		add(GetOrdersCommand.class, new DemoProcessor<ModelResponse<Orders>, GetOrdersCommand>() {
			@Override
			public ModelResponse<Orders> process(@NonNull GetOrdersCommand command) {
				// Mocked with Mockito, so only getRoot and getModelObjects are stubbed. Any other
				// call returns Mockito's defaults (null, zero or empty).
				ModelResponse<Orders> response = Mockito.mock(ModelResponse.class);

				Map<String, Object> orderMap = new HashMap<>();
				Orders orders = new Orders();
				orders.active = new ArrayList<>();
				for (DemoCart cart : getRepository().getCarts()) {
					Restaurant restaurant = getRepository().getModel(cart.restaurantId);
					Order order = getRepository().getModel(cart.orderId);
					OrderSummary summary = new MockOrderSummaryBuilder().withRestaurant(cart.restaurantId, restaurant.getName())
							.withOrder(order, getRepository())
							.build();

					// The same key goes into orders.active and into orderMap, so each active entry
					// resolves through the map. A raw id of 42 gives "OS:42". Carts whose orders
					// share a raw id overwrite each other in the map but appear twice in active.
					String key = "OS:" + summary.order.id.getRawId();
					orders.active.add(key);
					orderMap.put(key, summary);
				}

				Mockito.when(response.getRoot()).thenReturn(orders);
				Mockito.when(response.getModelObjects()).thenReturn(orderMap);
				return response;
			}
		});

		add(DeleteOrderCommand.class, new DemoProcessor<ZalmeriaResponse, DeleteOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull DeleteOrderCommand command) {
				getRepository().deleteOrder(command.restaurantId);
				return getRepository().createResponse();
			}
		});

		add(ConfigureCheckoutCommand.class, new DemoProcessor<ZalmeriaResponse, ConfigureCheckoutCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ConfigureCheckoutCommand command) {
				return getRepository().createResponse();
			}
		});

		add(ScheduleOrderCommand.class, new DemoProcessor<ZalmeriaResponse, ScheduleOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ScheduleOrderCommand command) {
				// Scheduling needs both date and time. If either is missing, null is passed
				// instead of a LocalDateTime.
				getRepository().scheduleOrder(command.restaurantId, command.date == null || command.time == null ? null : new LocalDateTime(command.date, command.time));
				return getRepository().createResponse();
			}
		});

		add(SaveAddressCommand.class, new DemoProcessor<ZalmeriaResponse, SaveAddressCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SaveAddressCommand command) {
				// A blank id passes null rather than a Fid built from an empty string. This
				// processor returns editAddress's own response rather than calling createResponse.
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
				getRepository().configureDelivery(command.restaurantId, command.deliveryAddressId, command.takeoutPhoneNumber);
				return getRepository().createResponse();
			}
		});

		add(ConfigurePaymentCommand.class, new DemoProcessor<ZalmeriaResponse, ConfigurePaymentCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull ConfigurePaymentCommand command) {
				getRepository().configurePayment(command.restaurantId, command.paymentMethod, command.creditCardId);
				return getRepository().createResponse();
			}
		});

		add(SubmitOrderCommand.class, new DemoProcessor<ZalmeriaResponse, SubmitOrderCommand>() {
			@Override
			public ZalmeriaResponse process(@NonNull SubmitOrderCommand command) {
				getRepository().submitOrder(command.restaurantId);
				return getRepository().createResponse();
			}
		});

		add(SearchCommand.class, new DemoProcessor<SearchResponse, SearchCommand>() {
			@Override
			public SearchResponse process(@NonNull SearchCommand command) {
				// After trimming, a whitespace-only query has length 0 and returns empty tiles,
				// restaurants and items.
				String query = command.query.toLowerCase(Locale.US).trim();
				SearchResponse response = new SearchResponse();
				response.tiles = new ArrayList<>();
				response.restaurants = new ArrayList<>();
				response.items = new ArrayList<>();
				if (query.length() >= 1) {
					for (Tile tile : getRepository().getTiles()) {
						// Substring match. At most 2 tiles, 4 restaurants and 4 items are
						// returned, each list capped on its own.
						if (!tile.name.toLowerCase(Locale.US).contains(query))
							continue;

						SearchResponse.Tile searchTile = new SearchResponse.Tile();
						searchTile.id = tile.id;
						searchTile.name = tile.name;
						searchTile.imageUrl = tile.imageUrl;
						// Counts every restaurant of the tile, not just ones matching the query.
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
								searchItem.price = item.getBasePrice().getRawValue();
								searchItem.description = item.getSummary();

								searchItem.restaurantId = restaurant.getFid();
								searchItem.restaurantName = restaurant.getName();
								searchItem.averageRating = item.getRatingAverage();
								searchItem.spiciness = item.getSpiciness();
								response.items.add(searchItem);

								// Returns early once 4 items are found. The tile and restaurant
								// lists are already complete at this point.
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
				RewardRestaurantsResponse response = new RewardRestaurantsResponse();
				response.restaurants = new ArrayList<>();
				for (Restaurant restaurant : getRepository().getModels(Restaurant.class)) {
					// Only restaurants with a non-blank draw are listed.
					if (!StringUtils.isBlank(restaurant.getDraw())) {
						RewardRestaurantsResponse.Restaurant r = new RewardRestaurantsResponse.Restaurant();
						prepareBaseRestaurant(r, restaurant);
						// show and address are set only inside the loop. If no restaurant
						// qualifies, they stay unset and the list is empty.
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
				catalog.categories = getRepository().getRewards();
				return catalog;
			}
		});
	}

	/**
	 * Copies the fields shared by every restaurant response type. pointsBonus comes from getDraw.
	 */
	private static void prepareBaseRestaurant(@NonNull BaseRestaurantResponse restaurant, @NonNull Restaurant model) {
		restaurant.name = model.getName();
		restaurant.id = model.getFid();
		restaurant.logoUrl = model.getLogoUrl();
		restaurant.pointsBonus = model.getDraw();
	}

	/**
	 * The type parameters tie the processor's response type to the command's. That pairing is what
	 * makes the unchecked cast in getProcessor hold. Registering the same command class again
	 * replaces the earlier processor.
	 */
	private <ResponseT, CommandT extends CommandInterface<ResponseT>> void add(@NonNull Class<CommandT> command, DemoProcessor<ResponseT, CommandT> processor) {
		processors.put(command, processor);
	}

	@NonNull
	public <T, CommandT extends CommandInterface<T>> ResponseProcessor<T> getProcessor(@NonNull CommandT command) {
		// Unchecked cast, valid only because add() stores each processor under the command class
		// it was typed for.
		final DemoProcessor<T, CommandT> demoProcessor = (DemoProcessor<T, CommandT>) processors.get(command.getClass());
		// An unregistered command does not fail at lookup. The returned processor throws a
		// DescribedException ("Not Implemented") only when process is called.
		if (demoProcessor == null) {
			return new ResponseProcessor<T>() {
				@Override
				public T process(String response) {
					throw new ErrorDescription.DescribedException(new ErrorDescription("Not Implemented", command.getClass().getSimpleName() + " is not implemented."));
				}
			};
		}
		return new ResponseProcessor<T>() {

			@Override
			public T process(String response) {
				// The raw response string is ignored. The result is computed from the command
				// against the repository.
				return demoProcessor.process(command);
			}
		};
	}

	/**
	 * Builds a typed response directly from a command. The response type is fixed by the command's
	 * CommandInterface parameter.
	 */
	interface DemoProcessor<T, CommandT extends CommandInterface<T>> {

		T process(@NonNull CommandT command);

	}
}
