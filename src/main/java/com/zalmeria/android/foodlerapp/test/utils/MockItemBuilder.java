/*
 * Builds Mockito mocks of menu items with a name, base price, rating and spiciness from this
 * builder and quantities 1 to 10. random(suffix) overwrites the name and price and sometimes the
 * rating and spiciness; fields it skips keep their earlier values.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;

import java.util.Arrays;

import static org.mockito.Mockito.when;

/* package */ class MockItemBuilder extends MockModelObjectBuilder<Item> {
    private static String[] PREFIXES = {
        "Cheese",
        "Chicken",
        "Buffalo",
        "Tofu",
        "Baked",
        "Hawaiian",
        "Italian",
        "French",
        "Smoked",
        "Boston",
        "California",
        "New York"
    };

    @NonNull
    private String name = PREFIXES[0]  + " Pizza";

    @Nullable
    private Rating rating = Rating.NONE;

    @NonNull
    private int spicy = 0;

    @NonNull
    private MonetaryValue basePrice = MonetaryValue.ZERO;

    public MockItemBuilder() {
        super(Item.class);
    }

    @Override
    protected void extend(@NonNull Item model) {
        when(model.getName()).thenReturn(name);
        when(model.getBasePrice()).thenReturn(basePrice);
        when(model.getQuantities()).thenReturn(Arrays.asList(1,2,3,4,5,6,7,8,9,10));
        when(model.getRatingAverage()).thenReturn(rating);
        when(model.getSpiciness()).thenReturn(Integer.valueOf(spicy));
    }

    public MockItemBuilder random(@NonNull String suffix) {
        name = MockRandom.choice(PREFIXES) + " " + suffix;
        // Price is uniform in [0, 20).
        basePrice = new MonetaryValue(MockRandom.RANDOM.nextDouble() * 20);

        // About nine calls in ten set a rating in [2, 5); otherwise the rating set before remains,
        // NONE by default.
        if (MockRandom.RANDOM.nextFloat() > 0.1) {
            rating = new Rating(2 + MockRandom.RANDOM.nextFloat() * 3);
        }

        // About one call in four sets spiciness to 0, 1 or 2.
        if (MockRandom.RANDOM.nextFloat() > 0.75) {
            spicy = MockRandom.RANDOM.nextInt(3);
        }

        return this;
    }
}
