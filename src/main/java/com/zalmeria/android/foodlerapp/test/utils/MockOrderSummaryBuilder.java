/*
 * Builds a complete OrderSummary graph in the constructor: one owner participant, one restaurant,
 * one line item and a delivery order not yet submitted. Chained with* calls then overwrite parts
 * of it. Every with* method changes the one shared summary in place, and build() returns that same
 * object, so calls made after build() still alter it. Where two calls write the same field the
 * last wins: withCompletedOrder and withEnRouteOrder both set trackingStatus, and withOrder ends
 * through withId, replacing any id set earlier.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MockOrderSummaryBuilder {

  /**
   * Formats the submitted and expected times as date, 'T', time with milliseconds and a numeric
   * zone offset from the Z letter, such as +0000.
   */
  final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

  /**
   * Created once in the constructor and never replaced; build() hands back this instance rather
   * than a copy.
   */
  @NonNull private final OrderSummary orderSummary;

  /**
   * Fills in every nested object the summary needs, so a test can call build() directly; the
   * restaurant's tz of UTC matches the UTC clock used for the two times.
   */
  public MockOrderSummaryBuilder() {
    orderSummary = new OrderSummary();
    OrderSummary.Order.Participant.PointSummary pointSummary =
        new OrderSummary.Order.Participant.PointSummary();
    pointSummary.total = 100;
    pointSummary.breakdown = new ArrayList<>();
    List<OrderSummary.Order.Participant> participantList = new ArrayList<>();
    OrderSummary.Order.Participant participant = new OrderSummary.Order.Participant();
    // The only participant is both owner and current user, holding 100 points with an empty
    // breakdown.
    participant.isOwner = true;
    participant.isCurrentUser = true;
    participant.points = pointSummary;

    participantList.add(participant);
    OrderSummary.Restaurant restaurant = new OrderSummary.Restaurant();
    restaurant.id = new Fid<>(Restaurant.class, 1);
    restaurant.name = "Restaurant";
    restaurant.tz = "UTC";
    List<OrderSummary.Order.MenuOrderItem> items = new ArrayList<>();
    OrderSummary.Order.MenuOrderItem moi = new OrderSummary.Order.MenuOrderItem();
    moi.name = "Pizza";
    moi.quantity = 1;
    // The single item costs 1, while dueTotal is 10 and tip is 1; those totals are set directly
    // and are not derived from the items.
    moi.price = BigDecimal.ONE;
    items.add(moi);
    OrderSummary.AddressPhoneLocation addressPhoneLocation =
        new OrderSummary.AddressPhoneLocation();
    OrderSummary.Order order = new OrderSummary.Order();
    order.id = new Fid<>(Order.class, 1);
    // Each time reads the clock separately, so the two strings can differ by the time between the
    // calls.
    order.submittedTime = DateTime.now(TimeUtil.UTC).toString(ISO8601);
    order.expectedTime = DateTime.now(TimeUtil.UTC).toString(ISO8601);
    order.type = OrderSummary.Order.OrderType.DELIVERY.name();
    order.deliveryAddress = addressPhoneLocation;
    order.participants = participantList;
    order.dueTotal = BigDecimal.TEN;
    order.items = items;
    order.tip = BigDecimal.ONE;
    order.charges = new ArrayList<>();
    order.payment = new OrderSummary.Order.Payment();
    order.trackingStatus = OrderSummary.Order.TrackingStatus.NOT_SUBMITTED.name();
    orderSummary.order = order;
    orderSummary.restaurant = restaurant;

  }

  public OrderSummary build() {
    return orderSummary;
  }

  public MockOrderSummaryBuilder withGroup() {
    orderSummary.order.group = new OrderSummary.Order.Group();
    orderSummary.order.group.ownerLabel = "Owner";
    orderSummary.order.group.joinUrl = "http://joinurl.example.com";
    return this;
  }

  public MockOrderSummaryBuilder withCompletedOrder() {
    orderSummary.order.trackingStatus = OrderSummary.Order.TrackingStatus.COMPLETED.name();
    return this;
  }

  /**
   * Adds a delivery with a named driver as well as the status; a later withCompletedOrder changes
   * only the status and leaves that delivery in place.
   */
  public MockOrderSummaryBuilder withEnRouteOrder() {
    orderSummary.delivery = new OrderSummary.Delivery();
    orderSummary.delivery.driver = new OrderSummary.Delivery.Driver();
    orderSummary.delivery.driver.firstName = "Bob";
    orderSummary.order.trackingStatus = OrderSummary.Order.TrackingStatus.EN_ROUTE.name();
    return this;
  }

  public MockOrderSummaryBuilder withId(Fid<Order> orderId) {
    orderSummary.order.id = orderId;
    return this;
  }

  /**
   * Only id and name change; the tz stays UTC.
   */
  public MockOrderSummaryBuilder withRestaurant(Fid<Restaurant> id, String name) {
    orderSummary.restaurant.id = id;
    orderSummary.restaurant.name = name;
    return this;
  }

  /**
   * Replaces the default line item with one entry per MenuItemOrder of the given order, each
   * looked up in modelStore by its item fid; dueTotal, tip and participants keep their defaults.
   * An order with no menu item orders leaves items empty and numItems 0.
   */
  @NonNull
  public MockOrderSummaryBuilder withOrder(@NonNull Order order,
                                           @NonNull ModelStore modelStore) {
    // expectedTime and submittedTime stay null after this method.
    orderSummary.order.submittedTime = null;
    orderSummary.order.expectedTime = null;
    List<OrderSummary.Order.MenuOrderItem> items = new ArrayList<>();
    List<String> summary = new ArrayList<>();
    for (MenuItemOrder mio : order.getMenuItemOrders(modelStore)) {
      Item item = modelStore.getModel(mio.getItemFid());
      OrderSummary.Order.MenuOrderItem moi = new OrderSummary.Order.MenuOrderItem();
      moi.name = item.getName();
      moi.quantity = mio.getQuantity();
      // Price is the item's base price and is not multiplied by the quantity.
      moi.price = BigDecimal.valueOf(item.getBasePrice().getRawValue());
      items.add(moi);
      // Adds a name once per MenuItemOrder whatever its quantity, so a quantity of 3 still adds a
      // single name.
      summary.add(item.getName());
    }
    orderSummary.order.items = items;
    orderSummary.order.numItems = items.size();
    // The summary holds the item names joined by ", ", e.g. "Pizza, Salad".
    orderSummary.order.summary = TextUtils.join(", ", summary);
    // Ending with withId makes the summary's id the order's fid.
    return withId(order.getFid());
  }
}
