package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

/**
 * This object is returned as part of a {@link TilesResponse}.
 */
public class Tile {

    public enum Type {
        DELIVERY,
        TAKEOUT,
        FAVORITES,
        PAST_ORDERS,
    }

    /**
     * Kept as a raw string, so values outside Type still deserialize without error.
     */
    public String type;

    public String id;

    public String name;

    public ZalmeriaScalableImageUrl imageUrl;

}
