/*
 * Reads a server order from its JSON dictionary and answers what the UI asks about it: delivery or
 * takeout, payments, totals and tip, attached specials and rebates, validation results, timing,
 * and group-order friends. Each accessor reads its key afresh from the dictionary held by
 * ModelObject, and nested objects such as "valid", "totals" and "validation" are deserialized into
 * the small static classes declared here. Methods that resolve ids into models take a ModelStore,
 * and the time methods take the Restaurant for its time zone. All the payment checks go through
 * getPayments, and expectedTime falls back through requestedTimeInRestaurantTimeZone and then
 * estimatedTimeIfSubmittedNow.
 */
package com.zalmeria.android.foodlerapp.database.model.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardInfo;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Order extends ModelObject {

    @NonNull
	public Fid<User> getUserFid() {
		// The order's owning user; isAdmin and getGroupAdmin both compare against this id.
		return new Fid<>(User.class, JSONUtils.getStringOrEmptyString(getDictionary(), "user"));
    };
	@NonNull
	public String deliveryTypeStr() {
		// Only "DELIVERY" and "TAKEOUT", matched ignoring case, are recognized below, so any other
		// value makes both isDeliveryOrder and isPickupOrder false.
		return JSONUtils.getStringOrEmptyString(getDictionary(), "type");
	};
    public boolean isDeliveryOrder() {
        return deliveryTypeStr().equalsIgnoreCase("DELIVERY");
    }
    public boolean isPickupOrder() {
        return deliveryTypeStr().equalsIgnoreCase("TAKEOUT");
    }
    /**
     * Cash needs the restaurant's general flag and, for takeout orders, its takeout flag as well.
     * For example, a restaurant that takes cash but not for takeout gives true for delivery and
     * false for pickup; orders of any other type use only the general flag.
     */
    public boolean acceptsCash(@NonNull Restaurant restaurant) {
        boolean acceptsCash = restaurant.acceptsCash();
        if (acceptsCash && isPickupOrder()) {
            acceptsCash = restaurant.acceptsCashForTakeoutOrders();
        }
        return acceptsCash;
    }
    @Nullable
    public Address getDeliverToAddress() {
    	return JSONUtils.getObjectOrNull(getDictionary(), "address", Address.class);
	}
    @NonNull
    public String getPickupUserPhone() {
		return JSONUtils.getStringOrEmptyString(getDictionary(), "userPhone");
	}
    @Nullable
    public String getRestaurantPhoneLabel() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "restaurantPhoneLabel");
    }
    @Nullable
    public String getRestaurantPhoneNumber() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "restaurantPhoneNumber");
    }



	public boolean userHasScheduledDeliveryTime() {
        // A non-blank requestedTimeServerTz means the user picked a time; requestedOrderDate
        // parses the same key.
        String requestedTime = JSONUtils.getStringOrEmptyString(getDictionary(), "requestedTimeServerTz");
        return StringUtils.isNotBlank(requestedTime);
    }

	@NonNull
	private Validation validDictionary() {
        // Deserializes the "valid" object on every call. Callers below use its specials map (keyed
        // by raw special id), its addresses map (keyed by delivery address id) and its hours.
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "valid", Validation.class);
    };
	
	/**
	 * The field initializers give empty maps and hours, so a Validation with nothing filled in
	 * reports every special and address as invalid instead of failing on a null map.
	 */
	public static class Validation {
		public Map<String, JSONUtils.EmptyObject> specials = new HashMap<String, JSONUtils.EmptyObject>();
		public Map<String, DeliveryValidation> addresses = new HashMap<>();
		public Restaurant.Fulfillment.Hours hours = new  Restaurant.Fulfillment.Hours();
		public static class DeliveryValidation {
			public double minimum = 0;
		}
	}
	public boolean isValidSpecial(Special special) {
		// Only the presence of the special's id as a key counts; the mapped value is an empty
		// object and is never read.
		return validDictionary().specials.containsKey(special.getId());
	}

	@Nullable
	private Validation.DeliveryValidation validDictionaryForDeliveryAddress(@Nullable DeliveryAddress deliveryAddress) {
		// A null address has no entry, so isValidDeliveryAddress is false for it and its minimum
		// is zero.
		if (deliveryAddress == null) {
			return null;
		}
		return validDictionary().addresses.get(deliveryAddress.getId());
	}
	
	public boolean isValidDeliveryAddress(@Nullable DeliveryAddress deliveryAddress) {
		return validDictionaryForDeliveryAddress(deliveryAddress) != null;
	}

	public static class Charge {
		public String description;
		public double amount;

		@NonNull
		public MonetaryValue getAmount() {
			return new MonetaryValue(amount);
		}
	}

	@NonNull
	public List<Charge> getCharges() {
		return JSONUtils.getObjectList(getDictionary(), "charges", Charge.class);
	}

	@NonNull
	public MonetaryValue validMinimumForDeliveryAddress(@Nullable DeliveryAddress deliveryAddress) {
		Validation.DeliveryValidation deliveryValid = validDictionaryForDeliveryAddress(deliveryAddress);
        // Zero covers both an address with no minimum and an address missing from the valid map;
        // use isValidDeliveryAddress to tell the two apart.
        if (deliveryValid == null) {
            return MonetaryValue.ZERO;
        }
        return new MonetaryValue(deliveryValid.minimum);
    }


	@Nullable
	public DeliveryAddress getDeliverToDeliveryAddress(@NonNull ZalmeriaSession session, @NonNull ModelStore modelStore) {
		DeliveryAddress deliveryAddress = null;
		Address realAddress = getDeliverToAddress();
		if (realAddress != null) {
			try {
				// Matches the order's raw address against the session user's saved delivery
				// addresses; any Throwable from this lookup is caught, and the result is then
				// null.
				deliveryAddress = session.getUser().deliveryAddressWithLooselySameAddress(realAddress, modelStore);
			} catch (Throwable e) {
			}
		}
		return deliveryAddress;
	}

	/**
	 * @return true if this order has a payment method configured.
	 */
	public boolean hasAtLeastOnePaymentMethodConfigured()	{
        // Counts every entry in "payments", including entries whose class maps to
        // FDRPaymentMethodUnknown.
        return getPayments().size() > 0;
    }
	public boolean hasZalmeriaBucksApplied()	{
        return getPaymentByClass(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks) != null;
    }
	public boolean isPaymentInCash() {
		return getPaymentByClass(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCash) != null;
	}
	@Nullable
	public Payment getPaymentByClass(@NonNull ConfigurePaymentCommand.PaymentMethod class_) {
        // Returns the first match in the sorted order from getPayments. Collections.sort is
        // stable, so among several payments of one method the earliest in the JSON wins.
        for (Payment payment : getPayments()) {
            if (payment.getPaymentMethod() == class_) {
                return payment;
            }
        }
        return null;
    }

	public static class Payment {
		@NonNull
		private final JsonObject dict;
		public Payment(@NonNull JsonObject dict_) {
			// The wrapped element of the "payments" array is kept by reference and read on each
			// call.
			dict = dict_;
		}
		public ConfigurePaymentCommand.PaymentMethod getPaymentMethod() {
			// Maps the "class" string ignoring case, so "CASH" and "cash" both give
			// FDRPaymentMethodCash; a missing or unrecognized class gives FDRPaymentMethodUnknown.
			String paymentClass = JSONUtils.getStringOrEmptyString(dict, "class");
            if ("cash".equalsIgnoreCase(paymentClass)) { return ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCash; }
            else if ("zalmeriaBucks".equalsIgnoreCase(paymentClass)) { return ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks; }
            else if ("creditCard".equalsIgnoreCase(paymentClass)) { return ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCreditCard; }
            else if ("levelUp".equalsIgnoreCase(paymentClass)) { return ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodLevelUp; }
			else if ("BRAINTREE_ANDROID_PAY".equalsIgnoreCase(paymentClass)) { return ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodAndroidPay; }
			else if ("BRAINTREE_VENMO".equalsIgnoreCase(paymentClass)) { return ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodVenmo; }
			else { return ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodUnknown; }
		}
		@NonNull
		public CreditCardInfo getCreditCard() {
			// With no "creditCard" object, the CreditCardInfo wraps a fresh JsonObject instead of
			// null.
			return new CreditCardInfo(JSONUtils.getJSONObjectOrNewInstance(dict, "creditCard"));
		}
	}
	@NonNull
	public Currency getCurrency() {
		// The currency comes from the singular "payment" object, not from the "payments" array.
		JsonObject paymentDict = JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "payment");
		String currencyCode = JSONUtils.getStringOrEmptyString(paymentDict, "currencyCode");
		// Currency.getInstance throws IllegalArgumentException for a code that is not a supported
		// ISO 4217 code.
		return Currency.getInstance(currencyCode);
	}
    public List<Payment> getPayments() {
    	JsonArray paymentsArray = JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "payments");
        List<Payment> list = new ArrayList<>();
        for (JsonElement jsonElem: paymentsArray) {
            // getAsJsonObject throws IllegalStateException for any element that is not a JSON
            // object.
            list.add(new Payment(jsonElem.getAsJsonObject()));
        }
        // Sorts by enum constant name, which is alphabetical: FDRPaymentMethodAndroidPay comes
        // before FDRPaymentMethodCash, and that comes before FDRPaymentMethodCreditCard.
        Collections.sort(list, new Comparator<Payment>() {
			@Override
			public int compare(Payment lhs, Payment rhs) {
				return lhs.getPaymentMethod().toString().compareTo(rhs.getPaymentMethod().toString());
			}
        });
        return list;
    }
    public int getPoints() {
        return JSONUtils.getIntegerOrZero(getDictionary(), "ownerPoints" );
    }
    @NonNull
    public MonetaryValue getBucksEarned() {
        return new MonetaryValue(JSONUtils.getDoubleOrZero(getDictionary(), "ownerBucksEarned"));
    }
    public boolean getOwnerGoldStatusEarned() {
		return JSONUtils.getBooleanOrFalse(getDictionary(), "ownerGoldStatusEarned");
	}

	public static class AttachedSpecial {
        /**
         * applies defaults to false, so a special listed without the flag counts as attached but
         * not applied.
         */
        public boolean applies = false;
    }
	@NonNull
    private Map<String, AttachedSpecial> attachedSpecialsDictionary() {
		// Keys are raw special ids; attachedSpecialDictionaryForSpecial looks them up with
		// special.getId().
		return JSONUtils.getMapOrNewInstance(getDictionary(), "specials", AttachedSpecial.class);
    }
	
	public static class AttachedRebate {
        public double amount = 0;
    }
	@NonNull
    private Map<String, AttachedRebate> attachedRebateSpecialsDictionary() {
		// rebateForSpecialWithFid looks these keys up with FidHelper.toPrefixedString, while
		// attachedSpecialOrRebateFids turns them into fids with fidsFromRawIds.
		return JSONUtils.getMapOrNewInstance(getDictionary(), "rebates", AttachedRebate.class);
    }

	@NonNull
	public Fid<Restaurant> getRestaurantId() {
		return new Fid<>(Restaurant.class, JSONUtils.getStringOrEmptyString(getDictionary(), "restaurant"));
	}
	@NonNull
	public Set<Fid<Special>> attachedSpecialOrRebateFids() {
		// The LinkedHashSet puts specials before rebates and keeps a single entry for a special
		// that appears in both maps.
		final Set<Fid<Special>> list = new LinkedHashSet<>();
        list.addAll(FidHelper.fidsFromRawIds(Special.class, attachedSpecialsDictionary().keySet()));
		list.addAll(FidHelper.fidsFromRawIds(Special.class, attachedRebateSpecialsDictionary().keySet()));
		return list;
	}
	
	@Nullable
	public MonetaryValue getTip() {
		// An absent tip gives null, which is distinct from a zero tip; a negative value is
		// clamped, so -2.0 becomes 0.
		JsonElement tipVal = getDictionary().get("tip");
        if (tipVal == null) {
            return null;
        } else {
            return new MonetaryValue(Math.max(0, tipVal.getAsDouble()));
        }
    }

	public static class Totals {
        public double food = 0;
        public double due = 0;
    }
	@NonNull
    private Totals totalsDictionary() {
    	// A missing "totals" object leaves food and due at their zero defaults.
    	return JSONUtils.getObjectOrNewInstance(getDictionary(), "totals", Totals.class);
    }
	private double foodTotalAsNumber() {
        return totalsDictionary().food;
    }
	public MonetaryValue getFoodTotal() {
        return new MonetaryValue(foodTotalAsNumber());
    }
    public double dueTotalAsNumber() {
        return totalsDictionary().due;
    }
    public MonetaryValue getDueTotal() {
        return new MonetaryValue(dueTotalAsNumber());
    }
    public MonetaryValue getDueTotalForPickup() {
        // Pickup uses the due total without the tip.
        return getDueTotalExcludingTip();
    }
    public MonetaryValue getDueTotalExcludingTip() {
        // For example, a due total of 25.00 with a tip of 4.00 gives 21.00.
        return getDueTotal().subtract(getTip());
    }

	@NonNull
    public List<Fid<MenuItemOrder>>	getMenuItemOrderFids() {
		// These are the ids of the item orders under "items"; getMenuItemOrders resolves them
		// through the ModelStore.
		return JSONUtils.getFidList(MenuItemOrder.class, getDictionary(), "items");
    }

	@NonNull
	public List<MenuItemOrder> getMenuItemOrders(@NonNull ModelStore modelStore) {
        return ModelStoreUtils.getModels(getMenuItemOrderFids(), modelStore);
    }

	public boolean isSpecialAttached(Special special) {
		// True for either kind of special once it is attached, whether or not it applies;
		// isSpecialAttachedAndApplied makes the stricter check.
		return attachedSpecialOrRebateFids().contains(special.getFid());
    }
	/**
	 * Important: use {@link #isSpecialAttachedAndApplied} instead of this
	 */
	@NonNull
	public MonetaryValue rebateForSpecialWithFid(@NonNull Fid<Special> specialFidWithRebate) {
		AttachedRebate attachedRebate = attachedRebateSpecialsDictionary().get(FidHelper.toPrefixedString(specialFidWithRebate));
        // No rebate entry gives zero, which reads the same as a rebate of 0.
        if (attachedRebate == null) {
            return MonetaryValue.ZERO;
        }
        return new MonetaryValue(attachedRebate.amount);
    }

	@Nullable
	private AttachedSpecial attachedSpecialDictionaryForSpecial(Special special) {
		return attachedSpecialsDictionary().get(special.getId());
	}
	
	/**
	 * For non-rebate specials, server returns applies: true/false. For rebate specials, attachment does not imply applying, so must check rebate amount > 0
	 */
	public boolean isSpecialAttachedAndApplied(Special special) {
		if (special.isRebate()) {
			MonetaryValue rebateAmount = rebateForSpecialWithFid(special.getFid());
			return !rebateAmount.isZeroValue();
		} else {
			AttachedSpecial specialDict = attachedSpecialDictionaryForSpecial(special);
			// A non-rebate special that is missing from the map, or present without applies set,
			// is not applied.
			return specialDict != null && specialDict.applies;
		}
    }

	public boolean isAdmin(@Nullable Fid<User> currentUserFid) {
		// A null current user is never the admin; otherwise only the order's owner is.
		return currentUserFid != null && currentUserFid.isEqual(getUserFid());
	}

	/**
	 * @return this order's requested time, as a {@link DateTime} in the restaurant's {@link TimeZone}
	 */
	public DateTime requestedTimeInRestaurantTimeZone(Restaurant restaurant) {
		TimeZone timeZone = restaurant.getDateTimeZone();
		DateTime requestedOrderDate = requestedOrderDate(restaurant);
		// Null when the restaurant has no time zone or the order has no requested time.
		return timeZone == null || requestedOrderDate == null ? null : requestedOrderDate.withZone(timeZone);
	}

	/**
	 * Deserialized from the "validation" object. time carries an error string, and deliveryMinimum
	 * carries a range and the amount still remaining.
	 */
	public static class ValidationErrors {
		@Nullable
		public TimeValidation time;
		@Nullable
		public DeliveryMinimum deliveryMinimum;
		public static class TimeValidation {
			@NonNull
			private String error;

			@NonNull
			public String getError() {
				return error;
			}

			public void setError(@NonNull String error) {
				this.error = error;
			}
		}
		public static class DeliveryMinimum {
			public static class Range {
				public double min, max;
			}
			public Range range;
			/**
			 * Boxed, so an absent value stays null instead of reading as 0.
			 */
			@Nullable
			public Double remaining;
		}

		public static enum TimeValidationError {
			closed,
			deliveryClosed,
			pickupClosed,
			unavailableAtRequestedTime,
		}
		@Nullable
		public TimeValidationError getTimeValidationError() {
			TimeValidationError err = null;
			// valueOf is case-sensitive and needs an exact constant name, so "closed" maps to a
			// constant; "CLOSED" or any unknown string is caught and gives null.
			if (time != null && time.getError() != null) {
				try {
					err = TimeValidationError.valueOf(time.getError());
				} catch (IllegalArgumentException argEx) {
				}
			}
			return err;
		}
	}

	/**
	 * @return this order's {@link ValidationErrors}
	 */
	@NonNull
	public ValidationErrors getValidationErrors() {
		// When "validation" is absent, the fresh instance leaves both time and deliveryMinimum
		// null.
		return JSONUtils.getObjectOrNewInstance(getDictionary(), "validation", ValidationErrors.class);
	}

	public HoursDict validHours() {
		return new HoursDict(validDictionary().hours);
	}

	@NonNull
	public DateTime estimatedTimeIfSubmittedNow() {
		DateTime now = DateTime.now(TimeZone.getDefault());
		// Converts minutes to seconds, and the cast drops the fraction: delayMinutes 12.51 gives
		// 750.6, which becomes 750.
		int delayMillis = (int) (delayMinutes() * 60);
		// Adds the delay to the current time in the device's default zone, then passes the result
		// to TimeUtil.roundDate with 5.
		return TimeUtil.roundDate(now.plusSeconds(delayMillis), 5);
	}

	@NonNull
	public DateTime expectedTime(Restaurant restaurant) {
		// Takes the first available time: the server's expectedTime, then the user's requested
		// time, then now plus delayMinutes, each expressed in the restaurant's zone.
		DateTime time = null;

		String expectedTimeStr = JSONUtils.getStringOrEmptyString(getDictionary(), "expectedTime");
		if (StringUtils.isNotBlank(expectedTimeStr)) {
			// The server's expected time is parsed as ISO 8601 and then moved into the
			// restaurant's zone.
			time = TimeUtil.parseISO8601(expectedTimeStr).withZone(restaurant.getDateTimeZone());
		}

		if (time == null) {
			time = requestedTimeInRestaurantTimeZone(restaurant);
		}

		if (time == null) {
			time = estimatedTimeIfSubmittedNow().withZone(restaurant.getDateTimeZone());
		}

		return time;
	}

	@Nullable
	public DateTime requestedOrderDate(Restaurant restaurant) {
		String fromServerTz = JSONUtils.getStringOrEmptyString(getDictionary(), "requestedTimeServerTz");
		// The requested time is parsed with the restaurant's zone; a blank or missing string gives
		// null.
		return StringUtils.isNotBlank(fromServerTz) ? TimeUtil.parseISO8601(fromServerTz, restaurant.getDateTimeZone()) : null;
	}

	public double delayMinutes() {
		return JSONUtils.getDoubleOrZero(getDictionary(), "delayMinutes");
	}

	public boolean isPaymentConfigured(CreditCard paymentAccount) {
		boolean isConfigured = false;
        for (Payment payment : getPayments()) {
            // Only credit card payments are compared, by their card info against the given
            // account's card info.
            if ((payment.getPaymentMethod() == ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCreditCard) && payment.getCreditCard().hasSameCreditCardInfo(paymentAccount.getCreditCardInfo())) {
                isConfigured = true;
                break;
            }
        }
        return isConfigured;
	}
	/**
	 * True when any payment's class maps to the given method; asking for FDRPaymentMethodUnknown
	 * matches payments with an unrecognized class.
	 */
	public boolean isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod method) {
		boolean isConfigured = false;
        for (Payment payment : getPayments()) {
            if ((payment.getPaymentMethod() == method)) {
                isConfigured = true;
                break;
            }
        }
        return isConfigured;
	}

    public boolean isGroupOrder() {
        // An order is a group order exactly when its "friends" list is non-empty.
        return !getFriendIds().isEmpty();
    }
    @NonNull
	public List<Fid<Friend>> getFriendIds() {
		return JSONUtils.getFidList(Friend.class, getDictionary(), "friends");
	}
    @NonNull
    public List<Friend> getFriends(ModelStore modelStore) {
        return ModelStoreUtils.getModels(getFriendIds(), modelStore);
    }
	@NonNull
    public Friend getGroupAdmin(ModelStore modelStore) {
        List<Friend> friends = getFriends(modelStore);
        return getGroupAdmin(friends);
    }
	@NonNull
    public Friend getGroupAdmin(Iterable<Friend> friends) {
		Fid<User> userId = getUserFid();
        for (Friend friend : friends) {
            // The admin is the friend whose user id matches the order's owner.
            if (friend.getUserFid().isEqual(userId)) {
                return friend;
            }
        }
        // With no match, a placeholder is returned instead of null, so callers can use the result
        // without a null check.
        return emptyFriend();
    }
    @NonNull
    private static Friend emptyFriend() {
        // return this friend instead of a null value
        Friend friend = new Friend();
        // The placeholder gets its own empty dictionary and a blank id.
        friend.setDictionary(new JsonObject());
        friend.setId("");
        return friend;
    }
    @Nullable
    public static Friend friendWithUserFid(@NonNull Fid<User> userFid, @NonNull List<Friend> fromFriendList) {
    	for (Friend friend : fromFriendList) {
    		if (friend.getUserFid().isEqual(userFid)) {
    			return friend;
    		}
    	}
    	return null;
    }

    @Nullable
    public Friend friendForCurrentUser(ModelStore modelStore, ZalmeriaSession session) {
        // Null unless this is a group order, the session has a user id, and that user is among the
        // order's friends.
        if (isGroupOrder()) {
            Fid<User> currentUserId = session.getUserId();
            if (currentUserId != null) {
                return Order.friendWithUserFid(currentUserId, getFriends(modelStore));
            }
        }
        return null;
    }

    public String getJoinUrl() {
      return JSONUtils.getStringOrEmptyString(getDictionary(), "joinUrl");
    }

	public String getComments() {
		return JSONUtils.getStringOrEmptyString(getDictionary(), "comments");
	}

	@NonNull
	public List<DashedUpgradeOption> getDashedUpgradeOptions() {
		// Takeout orders always get an empty list; other orders read the options array inside
		// "dashedUpgrade".
		return isPickupOrder()
				? Collections.<DashedUpgradeOption>emptyList()
				: JSONUtils.getObjectList(
						JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "dashedUpgrade"),
						"options",
				DashedUpgradeOption.class
		);
	}

	/**
	 * One entry of dashedUpgrade.options, filled field by field from the JSON.
	 */
	public static class DashedUpgradeOption {
		public String value;
		public boolean selected;
		public boolean disabled;
		public String text, details;
	}

	@Override @NonNull
    public Fid<Order> getFid() {
        return FidHelper.fid(this);
    }
}
