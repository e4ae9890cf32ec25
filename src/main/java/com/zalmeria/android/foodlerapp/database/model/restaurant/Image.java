/*
 * Holds one restaurant photo as up to three thumbnail sizes plus an optional menu item id, each a
 * public field with a matching getter and setter. Restaurant.getPhotos builds these objects from
 * its "photos" entries and keeps only those whose SITE_HOME_PAGE and LARGE thumbnails are both
 * set.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Image {

    @Nullable
    public Thumbnail SITE_HOME_PAGE;

    @Nullable
    public Thumbnail LARGE;

    /**
     * Restaurant.getPhotos does not check LARGER, so a photo it keeps may still have this field
     * null.
     */
    @Nullable
    public Thumbnail LARGER;

    @Nullable
    public String menuItemId;

    @Nullable
    public Thumbnail getSITE_HOME_PAGE() {
        return SITE_HOME_PAGE;
    }

    public void setSITE_HOME_PAGE(@Nullable Thumbnail SITE_HOME_PAGE) {
        this.SITE_HOME_PAGE = SITE_HOME_PAGE;
    }

    @Nullable
    public Thumbnail getLARGE() {
        return LARGE;
    }

    public void setLARGE(@Nullable Thumbnail LARGE) {
        this.LARGE = LARGE;
    }

    @Nullable
    public Thumbnail getLARGER() {
        return LARGER;
    }

    public void setLARGER(@Nullable Thumbnail LARGER) {
        this.LARGER = LARGER;
    }

    @Nullable
    public String getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(@Nullable String menuItemId) {
        this.menuItemId = menuItemId;
    }

    /**
     * One image size, described only by its url.
     */
    public static class Thumbnail {

        @NonNull
        public String url;

        @NonNull
        public String getUrl() {
            return url;
        }

        public void setUrl(@NonNull String url) {
            this.url = url;
        }
    }

}
