/*
 * Holds a place-details result read from JSON and turns its address components into the app's
 * LatLngAddress. Geometry supplies the coordinates, getLocation filters out zero values, and
 * toAddress scans every component type to fill street, city, state, zip and country before
 * attaching that location. The single-field lookups share
 * shortNameForFirstAddressComponentWithType. shouldUseNeighborhoodAsCityGivenPlace compares two of
 * them against an AutoCompletePrediction's description.
 */
package com.zalmeria.android.foodlerapp.api.google.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.utils.LatLng;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.List;

public class GooglePlaceDetail {
	public Geometry geometry;
    public List<String> types;
	public String formatted_address;
	public String vicinity;

	public List<AddressComponent> address_components;
	
	@Nullable
	private LatLng location() {
		return geometry == null ? null : geometry.location;
	}

	@Nullable
	public LatLng getLocation() {
		LatLng location = location();
		// A coordinate of exactly 0 on either axis counts as missing, so a point on the equator or
		// the prime meridian also yields null.
		if (location != null && location.lat != 0 && location.lng != 0) {
			return location;
		} else {
			return null;
		}
	}
	
	public static class Geometry {
		public LatLng location;
	}

	@NonNull
	public String getSummaryWithoutCountry() {
		String summary = this.formatted_address;
		int commaIndex = summary.lastIndexOf(",");
		// When there is no comma, the address is returned unchanged. For example, "1 Main St,
		// Springfield, IL 62701, USA" becomes "1 Main St, Springfield, IL 62701".
		if (commaIndex >= 0 && commaIndex < summary.length()) {
			String suffix = summary.substring(commaIndex + 1);
			suffix = suffix.trim();

			if (suffix.equalsIgnoreCase("United States") || suffix.equalsIgnoreCase("USA") || suffix.equalsIgnoreCase("Canada")) {
				summary = summary.substring(0, commaIndex);
			}

		}
		return summary;
	}

	/**
	 * The number and the route may come from different components, and every component is scanned
	 * before deciding.
	 */
	public boolean isStreetAddress() {
		boolean addressHasNum = false;
		boolean addressHasRoute = false;

		for (AddressComponent addressComponent : address_components) {
			if (addressComponent.hasType(AddressComponent.Type.street_number)) {
				addressHasNum = true;
			}
			if (addressComponent.hasType(AddressComponent.Type.route)) {
				addressHasRoute = true;
			}
		}
		return addressHasNum && addressHasRoute;
	}

	@NonNull
	public LatLngAddress toAddress() {
		String streetNumber = "";
		String route = "";
		String locality = "";
		String state = "";
		String postalCode = "";
		String country = "";
		// A later component overwrites an earlier one of the same type. Each type string matches
		// at most one branch of the chain. The street number keeps a trailing space, so "12 " plus
		// "Main St" gives "12 Main St".
		for (AddressComponent component : address_components) {
			for (String type : component.types) {
				if (type.equalsIgnoreCase(AddressComponent.Type.postal_code)) {
					postalCode = component.short_name;
				} else if (type.equalsIgnoreCase(AddressComponent.Type.street_number)) {
					streetNumber = component.short_name + " ";
				} else if (type.equalsIgnoreCase(AddressComponent.Type.route)) {
					route = component.short_name;
				} else if (type.equalsIgnoreCase(AddressComponent.Type.locality)) {
					locality = component.short_name;
				} else if (type.equalsIgnoreCase(AddressComponent.Type.administrative_area_level_1)) {
					state = component.short_name;
				} else if (type.equalsIgnoreCase(AddressComponent.Type.country)) {
					country = component.short_name;
				}
			}
		}
		// A missing or blank locality falls back to vicinity, which may itself be null.
		if (StringUtils.isBlank(locality)) {
			locality = vicinity;
		}

		LatLngAddress latLngAddress = new LatLngAddress();
		latLngAddress.setAddress1(streetNumber + route);
		latLngAddress.setCity(locality);
		latLngAddress.setState(state);
		latLngAddress.setCountry(country);
		latLngAddress.setZip(postalCode);
		latLngAddress.setLocation(getLocation());
		return latLngAddress;
	}

	public static class AddressComponent {
		public String short_name;
		public List<String> types;

		/**
		 * Membership is tested case-insensitively against every entry of types.
		 */
		boolean hasType(String aType) {
			for (String type : types) {
				if (type.equalsIgnoreCase(aType)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * An enum with no constants serves only as a holder for type strings. city() and state()
		 * look up "city" and "state", while toAddress reads "locality" and
		 * "administrative_area_level_1".
		 */
		public enum Type {
			;
			public static final String postal_code = "postal_code";
			public static final String neighborhood = "neighborhood";

			public static final String route = "route";
			public static final String street_number = "street_number";

			public static final String state = "state";
			public static final String administrative_area_level_1 = "administrative_area_level_1";
			public static final String locality = "locality";
			public static final String city = "city";
			public static final String country = "country";
		}
	}

    /**
     * Returns the short name of the first component in list order that has the type, or null when
     * none does.
     */
    @Nullable
    private String shortNameForFirstAddressComponentWithType(String type) {
        for (AddressComponent addressComponent : address_components) {
            if (addressComponent.hasType(type)) {
                return addressComponent.short_name;
            }
        }
        return null;
    }

    @Nullable
    public String neighborhood() {
        return shortNameForFirstAddressComponentWithType(AddressComponent.Type.neighborhood);
    }

    @Nullable
    public String city() {
        return shortNameForFirstAddressComponentWithType(AddressComponent.Type.city);
    }

    @Nullable
    public String state() {
        return shortNameForFirstAddressComponentWithType(AddressComponent.Type.state);
    }

    @Nullable
    public String postalCode() {
        return shortNameForFirstAddressComponentWithType(AddressComponent.Type.postal_code);
    }

    /**
     * True only when the description contains the neighborhood name and does not contain the city
     * name. Both checks are case-sensitive substring tests. For example, description "Mission, San
     * Francisco" with neighborhood "Mission" and no city component gives true. A null place or a
     * missing neighborhood gives false.
     */
    public boolean shouldUseNeighborhoodAsCityGivenPlace(@Nullable AutoCompletePrediction place) {
        boolean shouldUseNeighborhoodAsCity = false;
        if (place != null) {
            String placeName = place.description;
            String neighborhood = neighborhood();
            boolean placeNameContainsNeighborhood = placeName != null && neighborhood != null &&
                    placeName.contains(neighborhood);
            String city = city();
            boolean placeNameContainsCity = placeName != null && city != null &&
                    placeName.contains(city);
            shouldUseNeighborhoodAsCity = placeNameContainsNeighborhood && !placeNameContainsCity;
        }
        return shouldUseNeighborhoodAsCity;
    }
}
