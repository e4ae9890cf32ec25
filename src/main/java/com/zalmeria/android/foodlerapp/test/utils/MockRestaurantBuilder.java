/*
 * Produces a Mockito mock Restaurant whose extend hook stubs the name, payment options, hours,
 * open-status texts, logos and categories from this builder's fields. By default the restaurant is
 * active, has no ratings and accepts every payment type. random() replaces these with a varied
 * name, logo, rating, draw and six categories, all drawn from the shared seeded MockRandom. Scalar
 * fields are copied into the stubs when extend runs. The categories list is stubbed by reference,
 * so categories added later still show. getNestedModels flattens those categories and their items.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantHours;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType.knownCreditCardTypes;
import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Creates a mock restaurant that can be customized via a variety of `when.then()` extension
 * points, as needed.  The basic mock that is created ships with necessary default values.  When
 * you want to customize the restaurant mock, call random() to randomize or do nothing if you
 * want the default values
 */
public class MockRestaurantBuilder extends MockModelObjectBuilder<Restaurant>
  implements NestedModelProvider {

  /**
   * random() joins one prefix and one suffix with a space, giving 5 × 3 = 15 possible names, such
   * as "Fresh Bistro".
   */
  private String[] NAME_PREFIXES = { "Gourmet", "Fresh", "Garden", "International", "Grand" };

  private String[] NAME_SUFFIXES = { "Cafe", "Restaurant", "Bistro" };

  /**
   * Stays null unless random() runs, so both logo URL stubs return null by default.
   */
  @Nullable private ZalmeriaScalableImageUrl logoUrl;
  @NonNull private String name = "Gourmet Cafe";
  /**
   * Rating and count change together, and only inside random(); by default the mock reports
   * Rating.NONE with 0 ratings.
   */
  @Nullable private Rating rating = Rating.NONE;
  private int numRatings = 0;
  @Nullable private String draw = null;
  /**
   * The same list instance backs both category stubs and getNestedModels, so categories added
   * after extend still appear through the mock.
   */
  @NonNull private final List<MenuCategory> categories = new ArrayList<>();

  public MockRestaurantBuilder() {
    super(Restaurant.class);
  }

  @Override protected void extend(@NonNull Restaurant restaurant) {
    when(restaurant.getName()).thenReturn(name);
    when(restaurant.getDateTimeZone()).thenReturn(TimeUtil.UTC);
    when(restaurant.getRatingAverage()).thenReturn(rating);
    when(restaurant.getRatingCount()).thenReturn(numRatings);
    when(restaurant.isActive()).thenReturn(true);
    when(restaurant.getAddress()).thenReturn(new MockAddressBuilder().build());
    when(restaurant.getCost()).thenReturn(2.0);
    when(restaurant.deliveryFeeDisplayBriefMessage()).thenReturn("$3");
    when(restaurant.deliveryMinimumDisplayBriefMessage()).thenReturn("$10");
    when(restaurant.getDraw()).thenReturn(draw);

    when(restaurant.acceptsCash()).thenReturn(true);
    when(restaurant.acceptsCashForTakeoutOrders()).thenReturn(true);
    when(restaurant.acceptsZalmeriaBucks()).thenReturn(true);
    when(restaurant.acceptsLevelUp()).thenReturn(true);
    // Any card type is accepted, in line with the full known list that acceptedCreditCards
    // returns.
    when(restaurant.acceptsCreditCardType(any(CreditCardType.class))).thenReturn(true);
    when(restaurant.acceptedCreditCards()).thenReturn(knownCreditCardTypes());

    // accepted payment types
    List<String> paymentTypes = new ArrayList<>();
    paymentTypes.add("CASH");
    paymentTypes.add("FBUX");
    for (CreditCardType creditCardType : CreditCardType.knownCreditCardTypes()) {
      paymentTypes.add(creditCardType.identifier);
    }
    when(restaurant.paymentTypes()).thenReturn(paymentTypes);

    when(restaurant.acceptsCash()).thenReturn(true);
    when(restaurant.acceptsCashForTakeoutOrders()).thenReturn(true);
    when(restaurant.acceptsZalmeriaBucks()).thenReturn(true);
    when(restaurant.acceptedCreditCards()).thenReturn(knownCreditCardTypes());
    when(restaurant.acceptsCreditCardType(any(CreditCardType.class))).thenReturn(true);

    // Seven identical [0, 1440] entries; one HoursDict instance serves both delivery and takeout
    // hours.
    Restaurant.Fulfillment.Hours hours = new Restaurant.Fulfillment.Hours();
    //noinspection all
    for (int i = 0; i < 7; i++) {
      hours.dow.add(Arrays.asList(0, 1440));
    }
    HoursDict hoursDict = new HoursDict(hours);
    when(restaurant.getDeliveryHours()).thenReturn(hoursDict);
    when(restaurant.getTakeoutHours()).thenReturn(hoursDict);

    // A separate RestaurantHours mock returns fixed HTML that marks delivery and pickup OPEN for
    // any restaurant, string provider and formatter.
    RestaurantHours restaurantHours = mock(RestaurantHours.class);
    when(restaurantHours.detailedDeliveryStatusText(any(Restaurant.class),
        any(StringProvider.class), any(DateTimeFormatter.class))).thenReturn("Delivery <font color=\"#5ebb41\"><b>OPEN</b></font>");
    when(restaurantHours.detailedPickupStatusText(any(Restaurant.class),
        any(StringProvider.class), any(DateTimeFormatter.class))).thenReturn("Pickup <font color=\"#5ebb41\"><b>OPEN</b></font>");
    when(restaurant.getRestaurantHours()).thenReturn(restaurantHours);

    when(restaurant.getLogoMatte()).thenReturn(Color.GRAY);
    when(restaurant.getCategories(any(ModelStore.class))).thenReturn(categories);
    when(restaurant.activeAndOrderedCategories(any(ModelStore.class))).thenReturn(categories);
    when(restaurant.getLogoUrl()).thenReturn(logoUrl);
    when(restaurant.getLargeLogoUrl()).thenReturn(logoUrl);
    when(restaurant.offersTakeout()).thenReturn(true);
  }


  @NonNull public MockRestaurantBuilder withCategory(@NonNull MenuCategory category) {
    this.categories.add(category);
    return this;
  }

  /**
   * Draws from the shared seeded Random, so the results depend on every earlier draw in the run.
   * The logo id is nextInt(24) + 1, from 1 to 24. With probability 0.9 the rating becomes 2 + f ×
   * 3, in [2, 5), and the count falls between 10 and 10009. The draw is Triple Points! when the
   * first float exceeds 0.7 (about 30%). Otherwise it is Double Points! when a second, fresh float
   * exceeds 0.4 (0.7 × 0.6 = 42%). Failing both, it keeps its current value.
   */
  @NonNull public MockRestaurantBuilder random() {
    name = MockRandom.choice(NAME_PREFIXES) + " " + MockRandom.choice(NAME_SUFFIXES);
    int randomLogoId = MockRandom.RANDOM.nextInt(24) + 1;
    logoUrl = new ZalmeriaScalableImageUrl("file:///android_asset/restaurants/" + randomLogoId + "@2x.png");

    if (MockRandom.RANDOM.nextFloat() < 0.9) {
      rating = new Rating(2 + MockRandom.RANDOM.nextFloat() * 3);
      numRatings = MockRandom.RANDOM.nextInt(10000) + 10;
    }

    if (MockRandom.RANDOM.nextFloat() > 0.7) {
      draw = "Triple Points!";
    } else if (MockRandom.RANDOM.nextFloat() > 0.4) {
      draw = "Double Points!";
    }

    // Appends rather than replaces, so each call adds six categories with new ids from the shared
    // counter; two calls give twelve.
    for (int i = 0; i < 6; i++) {
      categories.add(new MockCategoryBuilder().random().withId(MockRandom.nextId(MenuCategory.class)).build());
    }

    return this;
  }

  /**
   * Lists each category followed by its active, ordered items, querying each category with a fresh
   * ModelStore mock.
   */
  @NonNull @Override public List<ModelObject> getNestedModels() {
    List<ModelObject> nestedModels = new ArrayList<>();
    for (MenuCategory category : categories) {
      nestedModels.add(category);
      nestedModels.addAll(category.activeAndOrderedItems(mock(ModelStore.class)));
    }
    return nestedModels;
  }

}
