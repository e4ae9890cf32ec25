/*
 * Extends the location parameters with a pickup-or-delivery flag, an optional scheduled time and
 * the set of prompts already shown. Instances are immutable: each with/for/scheduled method
 * returns a new object, passing this as the location part so the copy constructor carries those
 * fields across. getAddress rebuilds an address from the stored parts, and toFormattedString picks
 * the text that describes the search.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FindParameters extends FindLocationParameters {

    public final boolean forPickup;
    @Nullable
    public final LocalDateTime scheduledTime;
    @NonNull
    public final Set<Prompt> promptsShown;


    /**
     * Default: current location, delivery, no scheduled time and no prompts shown.
     */
    protected FindParameters() {
        this(new FindLocationParameters(), Collections.<Prompt>emptySet(), false, null);
    }
    public FindParameters(@NonNull FindLocationParameters locationParameters, @NonNull Set<Prompt> promptsShown, boolean forPickup, @Nullable LocalDateTime scheduledTime) {
        super(locationParameters);
        // Copied into a LinkedHashSet, which keeps insertion order, and wrapped as unmodifiable.
        // Later changes to the caller's set do not show here, and the set cannot be changed
        // through this object.
        this.promptsShown = Collections.unmodifiableSet(new LinkedHashSet<>(promptsShown));
        this.forPickup = forPickup;
        this.scheduledTime = scheduledTime;
    }

    @NonNull
    public FindParameters withLocation(@NonNull FindLocationParameters locationParameters) {
        return new FindParameters(locationParameters, promptsShown, forPickup, scheduledTime);
    }
    @NonNull
    public FindParameters forPickup() {
        return new FindParameters(this, promptsShown, true, scheduledTime);
    }
    @NonNull
    public FindParameters forDelivery() {
        return new FindParameters(this, promptsShown, false, scheduledTime);
    }
    @NonNull
    public FindParameters scheduledFor(@Nullable LocalDateTime dt) {
        return new FindParameters(this, promptsShown, forPickup, dt);
    }

    /**
     * Adding a prompt already shown gives an equal set but still a new instance.
     */
    @NonNull
    public FindParameters withPromptShown(@NonNull Prompt prompt) {
        Set<Prompt> shown = new LinkedHashSet<>();
        shown.addAll(promptsShown);
        shown.add(prompt);
        return new FindParameters(this, shown, forPickup, scheduledTime);
    }

    @Nullable
    public LatLngAddress getAddress() {
        // Null only when all five parts (address1, address2, city, state, zip) are blank. Country
        // plays no part in this check and is not copied into the result.
        if (StringUtils.isBlank(address1) && StringUtils.isBlank(address2)
                && StringUtils.isBlank(city) && StringUtils.isBlank(state)
                && StringUtils.isBlank(zip)) {
            return null;
        } else {
            LatLngAddress addr = new LatLngAddress();
            addr.setLocation(this.queryLocation);
            addr.setAddress1(address1);
            addr.setAddress2(address2);
            addr.setCity(city);
            addr.setState(state);
            addr.setZip(zip);
            return addr;
        }
    }

    @NonNull
    public String toFormattedString(@NonNull String currentLocStr) {
        return toFormattedString(currentLocStr, false);
    }
    @NonNull
    public String toShortFormattedString(@NonNull String currentLocStr) {
        return toFormattedString(currentLocStr, true);
    }
    /**
     * Chooses the text in this order: currentLocStr when the current location is selected; the
     * first address line in short form when an address exists; a non-blank query; the single-line
     * address. Failing all of these it throws IllegalStateException. Example: a query-only search
     * with useFirstLine true has no address, so it returns queryStr.
     */
    @NonNull
    public String toFormattedString(@NonNull String currentLocStr, boolean useFirstLine) {
        if (!currentLocationSelected) {
            Address addr = getAddress();
            if (useFirstLine && addr != null) {
                return addr.firstLine();
            } else if (StringUtils.isNotBlank(queryStr)) {
                return queryStr;
            } else {
                if (addr != null) {
                    return addr.addressAsSingleLine();
                } else {
                    throw new IllegalStateException("Could not determine formatted search string");
                }
            }
        } else {
            return currentLocStr;
        }
    }

    public static enum Prompt {
        LOCATION_PERMISSION,
        LOCATION_SETTING,
        PLAY_SERVICES,
    }
}
