/*
 * Builds Mockito mocks of menu item orders that always report being available and return the item
 * id, price and quantity held by this builder. Defaults are item id 1, price zero and quantity 1;
 * the with-methods replace them and return this builder for chaining.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.utils.Fid;

import static org.mockito.Mockito.when;

public class MockMenuItemOrderBuilder extends MockModelObjectBuilder<MenuItemOrder> {
    @NonNull
    private Fid<Item> itemId = new Fid<>(Item.class, 1);

    @NonNull
    private MonetaryValue price = MonetaryValue.ZERO;

    private int quantity = 1;

    public MockMenuItemOrderBuilder() {
        super(MenuItemOrder.class);
    }

    @Override
    protected void extend(@NonNull MenuItemOrder model) {
        when(model.getItemFid()).thenReturn(itemId);
        when(model.getQuantity()).thenReturn(quantity);
        when(model.getPrice()).thenReturn(price);
        when(model.isAvailable()).thenReturn(true);
    }

    public MockMenuItemOrderBuilder withItem(Fid<Item> itemId) {
        // This sets the referenced item, not the order line's own id, which comes from withId in
        // the base class.
        this.itemId = itemId;
        return this;
    }

    public MockMenuItemOrderBuilder withPrice(MonetaryValue price) {
        this.price = price;
        return this;
    }

    public MockMenuItemOrderBuilder withQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
