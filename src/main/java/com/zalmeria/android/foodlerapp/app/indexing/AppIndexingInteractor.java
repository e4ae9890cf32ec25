package com.zalmeria.android.foodlerapp.app.indexing;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Handles setting the current activity as the screen of the currently-visible view. Only one view can be set at a time.
 */
public interface AppIndexingInteractor {

    /**
     * A class used to set properties of Uri to be returned. This class should not create the Uri until getUri is
     * called.
     */
    interface UriProvider {
        /**
         * May be called more than once for the same view, once for each index update or user
         * action built from it.
         */
        Uri getUri();
    }

    /**
     * Pairs a view name with its deep-link provider; both fields are fixed at construction.
     */
    class ViewInfo {
        @NonNull public final String name;
        @NonNull public final UriProvider uriProvider;


        /**
         * Creates a new {@link ViewInfo}.
         *
         * @param name        the name of the view that is now active in the app.
         * @param uriProvider provides the uri of the deep link to this view.
         */
        public ViewInfo(@NonNull String name, @NonNull UriProvider uriProvider) {
            this.name = name;
            this.uriProvider = uriProvider;
        }
    }

    /**
     * Each call replaces the view set by the previous call, since only one view is current at a
     * time.
     */
    void onViewRendered(@NonNull ViewInfo viewInfo);

    /**
     * Clears the current view; with no view set, the Firebase implementation does nothing.
     */
    void onViewDestroyed();
}
