/*
 * Builds a Mockito mock of a menu category whose name, summary and item list come from this
 * builder. random() picks a name from a fixed list, sometimes a summary, and appends twelve random
 * items named after the category.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;

import java.util.ArrayList;
import java.util.List;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

public class MockCategoryBuilder extends MockModelObjectBuilder<MenuCategory> {
    private static String[] NAMES = {
        "Pizza",
        "Burger",
        "Soup",
        "Salad",
        "Maki",
        "Sushi",
        "Wings",
        "Cake",
        "Cookie",
        "Curry",
        "Pasta",
        "Appetizer"
    };

    private static String[] SUMMARIES = {
            "Served with rice"
    };

    @NonNull
    private String name = NAMES[0];

    @NonNull
    private String summary = "";

    @NonNull
    private final List<Item> items = new ArrayList<>();

    public MockCategoryBuilder() {
        super(MenuCategory.class);
    }

    @Override
    protected void extend(@NonNull MenuCategory model) {
        when(model.getName()).thenReturn(name);
        // Both item queries return the same list object, whatever store is passed, so items added
        // through withItem after build still appear in the mock.
        when(model.getItems(any(ModelStore.class))).thenReturn(items);
        when(model.activeAndOrderedItems(any(ModelStore.class))).thenReturn(items);
        when(model.getSummary()).thenReturn(summary);
    }

    public @NonNull
    MockCategoryBuilder withItem(@NonNull Item item) {
        items.add(item);
        return this;
    }

    public @NonNull
    MockCategoryBuilder random() {
        name = MockRandom.choice(NAMES);
        // nextFloat is in [0, 1), so about one call in four sets the summary; otherwise it keeps
        // its previous value.
        if (MockRandom.RANDOM.nextFloat() > .75) {
            summary = MockRandom.choice(SUMMARIES);
        }

        // populate with 12 items
        for (int i=0; i<12; ++i) {
            // Each item's name ends with the category name, e.g. "Tofu Pizza" for "Pizza"; items
            // are appended, so earlier withItem entries stay and a second random call gives 24
            // random ones.
            items.add(new MockItemBuilder().random(name)
                    .withId(MockRandom.nextId(Item.class))
                    .build());
        }

        return this;
    }
}
