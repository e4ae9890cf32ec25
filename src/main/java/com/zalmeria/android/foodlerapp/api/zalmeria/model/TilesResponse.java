/*
 * Holds a tiles listing: the sort option in use, optional notifications (each with an id, rating
 * info and generic message content), the tile list, tile dimensions and optional column break
 * widths. Further fields are inherited from BaseFindResponse.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

import java.util.List;

/**
 * Models the Zalmeria Server response object for tiles.
 */
public class TilesResponse extends BaseFindResponse {

    public static class Notification {
        public String id;
        public OrderRatingInfo rating;

        public static class GenericInfo {
            public String title;
            public String text;
            public ZalmeriaScalableImageUrl imageUrl;
            public String actionButtonTitle;
            public String actionUrl;
            public boolean external;
        }

        public GenericInfo generic;
    }

    @NonNull
    public SearchOption orderBy;

    public List<Notification> notifications;

    @NonNull
    public List<Tile> tiles;

    public int tileWidth;

    public int tileHeight;

    /**
     * Nullable, so check it before iterating.
     */
    @Nullable
    public int[] columnBreakWidths;
}
