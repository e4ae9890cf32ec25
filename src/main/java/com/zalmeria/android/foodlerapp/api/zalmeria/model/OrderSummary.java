/*
 * Parsed summary of one order: the order itself, its restaurant and user, an SMS number, and
 * optional live Delivery data. The nested Order, Restaurant and User shadow the database model
 * types of the same names. Those database types are therefore written with full package names
 * inside each Fid. equals and hashCode look only at order.id. Two summaries of the same order
 * therefore count as equal in sets and maps whatever their other fields hold.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

import java.math.BigDecimal;
import java.util.List;

public class OrderSummary {
    /**
     * Must not be null on either object being compared, because equals and hashCode both
     * dereference it.
     */
    public Order order;
    public Restaurant restaurant;
    public User user;
    public String zalmeriaSmsNumber;
    /**
     * Nullable: a summary may come with no delivery block at all.
     */
    @Nullable
    public Delivery delivery;

    public static class Delivery {
        @Nullable
        public Integer etaInSecs;
        public String eta;
        public Restaurant restaurant;
        public User user;
        /**
         * Nullable, so delivery data can exist while no driver is attached.
         */
        @Nullable
        public Driver driver;
        public static class Driver {
            public String firstName;
            public String vehicleType;
            public Location loc;
            public Location prevLoc;
            public int locValidSecs;
        }
        public static class Restaurant {
            public Location loc;
            public boolean showMarker;
        }
        public static class User {
            public String id;
        }
    }

    /**
     * An Address extended with a phone number, an extension and a Location. Order.deliveryAddress
     * uses this type.
     */
    public static class AddressPhoneLocation extends Address {
        public String phone;
        public String phoneExt;
        public Location loc;
    }

    public static class Address {
        public String address1;
        public String address2;
        public String city;
        public String state;
        public String zip;
        public String country;

    }

    public static class Location {
        public double lat;
        public double lng;
    }

    /**
     * Holds a typed Fid of the database User. Delivery.User instead keeps its id as a plain
     * string.
     */
    public static class User {
        public Fid<com.zalmeria.android.foodlerapp.database.model.user.User> id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderSummary that = (OrderSummary) o;

        if (order.id != null) {
            return order.id.equals(that.order.id);
        } else return that.order.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and a null id gives 0.
        return order.id != null ? order.id.hashCode() : 0;
    }

    public static class Restaurant {
        public Fid<com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant> id;
        public String name;
        public Address address;
        public String phoneLabel;
        public String phoneNumber;
        public ZalmeriaScalableImageUrl logoUrl;
        public String tz;
    }

    public static class Order {
        /**
         * Named tracking states. The trackingStatus field below is declared as a String, not as
         * this enum.
         */
        public enum TrackingStatus {
            APPROACHING,
            CANCELLED,
            COMPLETED,
            CONFIRMED,
            DELIVERED,
            EN_ROUTE,
            NOT_SUBMITTED,
            PROCESSING,
            SCHEDULED
        }

        public enum OrderType {
            TAKEOUT,
            DELIVERY
        }

        public Fid<com.zalmeria.android.foodlerapp.database.model.orders.Order> id;
        public boolean hasDetailedTracking;
        public String trackingStatus;

        public int numItems;
        public String summary;

        public String type;

        public Group group;

        public Payment payment;

        public String submittedTime;
        public String deliveredTime;
        public String requestedTime;

        public String expectedTime;

        public String userPhone;
        public String userComments;

        /**
         * Each charge is a description with a BigDecimal amount, kept in response order.
         */
        public List<Charge> charges;

        public List<MenuOrderItem> items;

        /**
         * Nullable, so a missing tip is null here rather than zero.
         */
        @Nullable
        public BigDecimal tip;

        public BigDecimal dueTotal;

        public List<Participant> participants;

        public DriverRating driverRating;

        public AddressPhoneLocation deliveryAddress;

        /**
         * isFullyPaidFor is its own field from the response. Nothing here derives it from the
         * method amounts.
         */
        public static class Payment {
            public List<Method> methods;
            public boolean isFullyPaidFor;
            public static class Method {
                public boolean active;
                public String details;
                public BigDecimal amount;
            }
        }

        public static class Charge {
            public String description;
            public BigDecimal amount;
        }

        public static class Participant {
            public String participantId;
            public String label;
            public boolean isCurrentUser;
            public boolean isOwner;
            public boolean isDone;
            public BigDecimal paymentSplit;
            public PointSummary points;

            public static class PointSummary {
                public int total;
                public List<EarnedPointsItem> breakdown;

                public static class EarnedPointsItem {
                    public String name;
                    public int points;
                }
            }
        }

        public static class MenuOrderItem {
            public String id;
            public Fid<Item> itemId;
            public String name;
            public String detail;
            public int quantity;
            public BigDecimal price;
            public boolean available;
            public String forParticipantId;
        }

        public static class Group {
            public String joinUrl;
            public String ownerLabel;
        }

        /**
         * Adds the isRatable flag to the rating fields inherited from DriverRatingInfo.
         */
        public static class DriverRating extends DriverRatingInfo {
            public boolean isRatable;
        }
    }
}
