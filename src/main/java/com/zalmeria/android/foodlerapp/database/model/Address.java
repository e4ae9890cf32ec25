package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchedAddress;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.Locale;

/**
 * A postal address with the phone and delivery instructions that go with it. It is read from and
 * written to JSON with Gson, so the field names are the JSON keys; any field may be null.
 */
public class Address {

    @Nullable private String address1;
    @Nullable private String address2;
    @Nullable private String city;
    @Nullable private String state;
    @Nullable private String zip;
    @Nullable private String country;
    @Nullable private String phone;
    @Nullable private String phoneExt;
    @Nullable private String instructions;

    public Address() {
    }

    /**
     * Copies the address parts of a searched address; it has no phone or instructions.
     */
    public Address(@NonNull SearchedAddress searchedAddress) {
        address1 = searchedAddress.address1;
        address2 = searchedAddress.address2;
        city = searchedAddress.city;
        state = searchedAddress.state;
        zip = searchedAddress.zip;
        country = searchedAddress.country;
    }

    @Nullable
    public String getAddress1() {
        return address1;
    }

    public void setAddress1(@Nullable String address1) {
        this.address1 = address1;
    }

    @Nullable
    public String getAddress2() {
        return address2;
    }

    public void setAddress2(@Nullable String address2) {
        this.address2 = address2;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    public void setCity(@Nullable String city) {
        this.city = city;
    }

    @Nullable
    public String getState() {
        return state;
    }

    public void setState(@Nullable String state) {
        this.state = state;
    }

    @Nullable
    public String getZip() {
        return zip;
    }

    public void setZip(@Nullable String zip) {
        this.zip = zip;
    }

    /**
     * Two-letter code such as "US", when known.
     */
    @Nullable
    public String getCountry() {
        return country;
    }

    public void setCountry(@Nullable String country) {
        this.country = country;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    @Nullable
    public String getPhoneExt() {
        return phoneExt;
    }

    public void setPhoneExt(@Nullable String phoneExt) {
        this.phoneExt = phoneExt;
    }

    /**
     * Delivery instructions for this address.
     */
    @Nullable
    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(@Nullable String instructions) {
        this.instructions = instructions;
    }

    /**
     * Street line: address1, then address2 after a space when set, e.g. "1 Main St Suite 2".
     */
    @NonNull
    public String firstLine() {
        return join(" ", address1, address2);
    }

    /**
     * "City, ST 12345", leaving out blank parts.
     */
    @NonNull
    private String secondLine() {
        return join(", ", city, join(" ", state, zip));
    }

    /**
     * e.g. "1 Main St Suite 2, City, ST 12345"; blank parts are left out.
     */
    @NonNull
    public String addressAsSingleLine() {
        return join(", ", firstLine(), secondLine());
    }

    /**
     * e.g. "1 Main St Suite 2\nCity, ST 12345"; blank parts are left out.
     */
    @NonNull
    public String addressAsMultiLine() {
        return join("\n", firstLine(), secondLine());
    }

    /**
     * True when street, city, state and zip are all given; address2 and country are optional.
     */
    public boolean isFullAddress() {
        return StringUtils.isNotBlank(address1) && StringUtils.isNotBlank(city)
               && StringUtils.isNotBlank(state) && StringUtils.isNotBlank(zip);
    }

    /**
     * Loose match for telling whether two addresses are the same place: street lines and zip
     * must agree, ignoring case, spacing and blank versus null. City, state, country, phone and
     * instructions are not compared.
     */
    public boolean isCloseTo(@NonNull Address other) {
        return loose(address1).equals(loose(other.address1))
               && loose(address2).equals(loose(other.address2))
               && loose(zip).equals(loose(other.zip));
    }

    @NonNull
    private static String loose(@Nullable String text) {
        return text == null ? "" : StringUtils.whitespaceToSingleSpace(text).toLowerCase(Locale.US);
    }

    /**
     * Joins the non-blank parts, each trimmed, with the separator.
     */
    @NonNull
    private static String join(@NonNull String separator, @Nullable String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (StringUtils.isNotBlank(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }

    /**
     * Equal when every field is equal as a string, null only matching null.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (this == o) {
            equal = true;
        } else if (o == null || getClass() != o.getClass()) {
            equal = false;
        } else {
            Address other = (Address) o;
            equal = same(address1, other.address1) && same(address2, other.address2)
                    && same(city, other.city) && same(state, other.state) && same(zip, other.zip)
                    && same(country, other.country) && same(phone, other.phone)
                    && same(phoneExt, other.phoneExt) && same(instructions, other.instructions);
        }
        return equal;
    }

    private static boolean same(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Uses the same fields as equals, so equal addresses hash alike.
     */
    @Override
    public int hashCode() {
        int result = 0;
        for (String field : new String[]{address1, address2, city, state, zip, country, phone, phoneExt, instructions}) {
            result = 31 * result + (field != null ? field.hashCode() : 0);
        }
        return result;
    }
}
