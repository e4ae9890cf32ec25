/*
 * Turns zalmeria-scheme URIs into DeepLink objects and runs them from a DeepLinkActivity.
 * Factory.parse reads the host, path segments and query parameters and picks one link type, or
 * returns null when nothing matches; the caller then invokes launch on the result. Most launches
 * replace the current task with an ordered list of routes that ends at the target screen. Some
 * first run a server procedure, such as joining a group order or loading a restaurant, and both
 * its success and its failure lead to navigation. LoggedInUserLink guards its subclasses by
 * sending users who are not logged in to splash and login instead.
 */
package com.zalmeria.android.foodlerapp.ui.links;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.JoinOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.account.AccountActivity;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.menu.MenuType;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantCategoryActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantFullMenuActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantPastPicksActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantSuggestionsActivity;
import com.zalmeria.android.foodlerapp.ui.orders.ActiveOrdersActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderReceiptActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderTrackingActivity;
import com.zalmeria.android.foodlerapp.ui.orders.YourOrdersActivity;
import com.zalmeria.android.foodlerapp.ui.payment.EditPaymentMethodsActivity;
import com.zalmeria.android.foodlerapp.ui.payment.VenmoConnectActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantMoreInfoActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantPresenter;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardsActivity;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contract for a parsed link: launch does all navigation on the given activity. Most
 * implementations call finishAndStartActivities with routes ordered from home to the target, so
 * earlier routes sit behind the target for back navigation; ContactZalmeriaLink only shows a
 * dialog.
 */
public interface DeepLink {
    void launch(DeepLinkActivity activity);

    /**
     * The session's isAnonymous flag, not isLoggedIn, decides between splash and home here, and no
     * login is forced, unlike the LoggedInUserLink subclasses.
     */
    class HomeLink implements DeepLink {
        @Override
        public void launch(DeepLinkActivity activity) {
            if (ZalmeriaApplication.component(activity).session().isAnonymous()) {
                activity.finishAndStartActivities(
                        new SplashActivity.SplashRoute()
                );
            } else {
                activity.finishAndStartActivities(
                        new HomeActivity.HomeRoute()
                );
            }
        }
    }

    /**
     * Opens home with the past orders list on top; the login check comes from LoggedInUserLink.
     */
    class PastOrdersLink extends LoggedInUserLink {
        @Override
        void launchForLoggedInUser(@NonNull DeepLinkActivity activity) {
            activity.finishAndStartActivities(
                    // existing stack can be removed, don't need to retain any chronological consistency
                    new HomeActivity.HomeRoute(),
                    new YourOrdersActivity.YourOrdersRoute()
            );
        }
    }

    /**
     * Factory returns this for the query-only form when io is set, so a user already in a group
     * order sees active orders instead of joining again.
     */
    class ActiveOrdersLink extends LoggedInUserLink {
        @Override
        void launchForLoggedInUser(@NonNull DeepLinkActivity activity) {
            activity.finishAndStartActivities(
                    // existing stack can be removed, don't need to retain any chronological consistency
                    new HomeActivity.HomeRoute(),
                    new ActiveOrdersActivity.ActiveOrdersRoute()
            );
        }
    }

    /**
     * Carries both an order id and a user id because the link may have been sent to a different
     * account; launch compares the user id with the session before opening the receipt.
     */
    class OrderDetailsLink extends LoggedInUserLink {
        @NonNull
        private final Fid<Order> orderId;
        @NonNull
        private final Fid<User> userId;

        public OrderDetailsLink(@NonNull Fid<Order> orderId, @NonNull Fid<User> userId) {
            this.orderId = orderId;
            this.userId = userId;
        }

        @Override
        void launchForLoggedInUser(@NonNull DeepLinkActivity activity) {
            // When the ids differ only home opens, so this method does not show one account's
            // receipt under another session.
            if (!userId.isEqual(ZalmeriaApplication.component(activity).session().getUserId())) {
                // ignore this deep link for a different user
                // (just show home screen)
                activity.finishAndStartActivities(
                        // existing stack can be removed, don't need to retain any chronological consistency
                        new HomeActivity.HomeRoute()
                );
            } else {
                activity.finishAndStartActivities(
                        // existing stack can be removed, don't need to retain any chronological consistency
                        new HomeActivity.HomeRoute(),
                        // open your orders by default, so there's something close to the back button
                        new YourOrdersActivity.YourOrdersRoute(),
                        new OrderReceiptActivity.OrderReceiptRoute(orderId)
                );
            }
        }

        @NonNull
        public Fid<Order> getOrderId() {
            return orderId;
        }

        @NonNull
        public Fid<User> getUserId() {
            return userId;
        }
    }

    /**
     * Unlike order details, this link does not extend LoggedInUserLink and carries no user id, so
     * it launches the same way whatever the session state.
     */
    class TrackOrderLink implements DeepLink {
        @NonNull
        private final Fid<Order> orderId;

        public TrackOrderLink(@NonNull Fid<Order> orderId) {
            this.orderId = orderId;
        }

        @NonNull
        public Fid<Order> getOrderId() {
            return orderId;
        }

        @Override
        public void launch(DeepLinkActivity activity) {
            // The Play Services check runs each time the link launches, not when it is parsed.
            if (new DistributionUtils(activity).isGooglePlayServicesSupported()) {
                // order tracking needs Google Play Services
                activity.finishAndStartActivities(
                        // existing stack can be removed, don't need to retain any chronological consistency
                        new HomeActivity.HomeRoute(),
                        // open your orders by default, so there's something close to the back button
                        new YourOrdersActivity.YourOrdersRoute(),
                        new OrderTrackingActivity.OrderTrackingRoute(orderId)
                );
            } else {
                // without Google Play Services, fall back to the orders list
                activity.finishAndStartActivities(
                        // existing stack can be removed, don't need to retain any chronological consistency
                        new HomeActivity.HomeRoute(),
                        new YourOrdersActivity.YourOrdersRoute()
                );
            }
        }
    }

    /**
     * Four routes are started so that backing out of the Venmo screen passes through payment
     * methods, account and home in turn.
     */
    class VenmoLink extends LoggedInUserLink {
        @Override
        void launchForLoggedInUser(@NonNull DeepLinkActivity activity) {
            activity.finishAndStartActivities(
                    // home, account, payments, venmo
                    // existing stack can be removed, don't need to retain any chronological consistency
                    new HomeActivity.HomeRoute(),
                    // open account by default, so there's something close to the back button
                    new AccountActivity.AccountRoute(),
                    // open payment methods by default, so there's something close to the back button
                    new EditPaymentMethodsActivity.CreditCardsRoute(),
                    new VenmoConnectActivity.VenmoConnectRoute()
            );
        }
    }

    /**
     * No login check here, unlike the order and Venmo links; the rewards screen opens above home
     * for any session.
     */
    class RewardsLink implements DeepLink {

        @Override
        public void launch(DeepLinkActivity activity) {
            activity.finishAndStartActivities(
                    // existing stack can be removed, don't need to retain any chronological consistency
                    new HomeActivity.HomeRoute(),
                    new RewardsActivity.RewardsRoute()
            );
        }
    }

    /**
     * Shows a dialog on the DeepLinkActivity without calling finishAndStartActivities, so that
     * activity stays open as the fragment's host.
     */
    class ContactZalmeriaLink implements DeepLink {
        @Override
        public void launch(DeepLinkActivity activity) {
            ContactUsDialogFragment.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Opens a restaurant's menu, optionally deeper into a named category, optionally after joining
     * a group order, and optionally recording the restaurant as a best bet. Factory builds it from
     * the query-only form (r, b) or from the restaurant path (r, cn, ju, bb).
     */
    class RestaurantMenuLink implements DeepLink {

        @NonNull
        private final Fid<Restaurant> restaurantId;
        /**
         * Either one of the fixed labels matched in launchActivity or the exact name of a
         * MenuCategory; null stops at the restaurant screen without loading anything.
         */
        @Nullable
        private final String categoryName;
        /**
         * Null or blank skips the join step and goes straight to launchActivity.
         */
        @Nullable
        private final String joinUrl;
        private final boolean bestBet;

        public RestaurantMenuLink(@NonNull Fid<Restaurant> restaurantId, @Nullable String categoryName, @Nullable String joinUrl, boolean bestBet) {
            this.restaurantId = restaurantId;
            this.categoryName = categoryName;
            this.joinUrl = joinUrl;
            this.bestBet = bestBet;
        }

        @Override
        public void launch(final DeepLinkActivity activity) {

            // The best bet is recorded before any network step, so it is kept even if the join or
            // the restaurant load later fails.
            if (bestBet) {
                BestBetsTracker.addBestBet(restaurantId);
            }

            if (StringUtils.isBlank(joinUrl)) {
                launchActivity(activity);
            } else {
                // join before launching the restaurant menu
                FormProcedure formProcedure = new FormProcedure(new JoinOrderCommand(joinUrl));
                // Both outcomes call launchActivity, so a failed join still ends on the menu; the
                // final activity parameter is what lets the listener reach it.
                formProcedure.addListener(new OnProcedureCompleteListener<ZalmeriaResponse>() {
                    @Override
                    public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                        launchActivity(activity);
                    }

                    @Override
                    public void onProcedureFail(@NonNull Throwable ex) {
                        // even if join fails, open the restaurant menu
                        launchActivity(activity);
                    }
                });
                activity.startProcedure(formProcedure);
            }
        }

        /**
         * Builds the route list home then restaurant and appends a third route only when
         * categoryName resolves. The list is final so the anonymous listener below can append to
         * it after the restaurant has loaded.
         */
        private void launchActivity(final DeepLinkActivity activity) {
            final ArrayList<Router.Route> stack = new ArrayList<>();
            // home, restaurant, menu
            stack.add(new HomeActivity.HomeRoute());
            stack.add(new RestaurantActivity.RestaurantRoute(restaurantId));
            // Only null skips the load; an empty categoryName is not null and still goes through
            // the load path below.
            if (categoryName == null) {
                // simple case: just open restaurant menu (with prerequisites above)
                activity.finishAndStartActivities(stack);
            } else {
                // load restaurant to determine category
                Procedure<ZalmeriaResponse> p = RestaurantPresenter.createLoadProcedure(restaurantId, ZalmeriaApplication.component(activity).session().getUserId());
                p.addListener(new OnProcedureCompleteListener<ZalmeriaResponse>() {
                    @Override
                    public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                        // Labels are matched exactly and case-sensitively by the String switch;
                        // for example cn=Most Popular adds a suggestions route with
                        // MenuType.POPULAR, while cn=most popular falls through to the category
                        // search.
                        switch (categoryName) {
                            case "Full Menu":
                                stack.add(new RestaurantFullMenuActivity.RestaurantFullMenuRoute(restaurantId));
                                break;
                            case "My Past Picks":
                                stack.add(new RestaurantPastPicksActivity.RestaurantPastPicksRoute(restaurantId));
                                break;
                            case "Recommendations":
                            case "Best Bets":
                                // Recommendations and Best Bets both lead to the same RECOMMENDED
                                // suggestions screen.
                                stack.add(new RestaurantSuggestionsActivity.RestaurantSuggestionsRoute(restaurantId, MenuType.RECOMMENDED));
                                break;
                            case "Most Popular":
                                stack.add(new RestaurantSuggestionsActivity.RestaurantSuggestionsRoute(restaurantId, MenuType.POPULAR));
                                break;
                            case "Top Rated":
                                stack.add(new RestaurantSuggestionsActivity.RestaurantSuggestionsRoute(restaurantId, MenuType.TOP_RATED));
                                break;
                            default:
                                // restaurant category
                                Restaurant restaurant = ModelStoreUtils.getModel(restaurantId, result);
                                if (restaurant != null) {
                                    for (MenuCategory category : restaurant.getCategories(result)) {
                                        // Only the first category with an equal name is used; this
                                        // inner break leaves the for loop, and the break after it
                                        // leaves the switch.
                                        if (category.getName().equals(categoryName)) {
                                            stack.add(new RestaurantCategoryActivity.RestaurantCategoryRoute(restaurantId, category.getFid()));
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        activity.finishAndStartActivities(stack);
                    }

                    // On failure the list still holds only the home and restaurant routes.
                    @Override
                    public void onProcedureFail(@NonNull Throwable ex) {
                        // continue to restaurant menu
                        activity.finishAndStartActivities(stack);
                    }
                });
                activity.startProcedure(p);
            }
        }

        @NonNull
        public Fid<Restaurant> getRestaurantId() {
            return restaurantId;
        }

        @Nullable
        public String getCategoryName() {
            return categoryName;
        }

        @Nullable
        public String getJoinUrl() {
            return joinUrl;
        }

        public boolean isBestBet() {
            return bestBet;
        }

        public static Uri createUri(@NonNull Fid<Restaurant> restaurantId) {
            return new Uri.Builder()
                    .scheme("zalmeria")
                    .authority("www.zalmeria.com")
                    .appendQueryParameter("r", restaurantId.getRawId())
                    .build();
        }
    }

    /**
     * Applies the same best-bet rule as RestaurantMenuLink but goes straight to the more-info
     * screen with no network step.
     */
    class RestaurantAboutLink implements DeepLink {
        @NonNull
        private final Fid<Restaurant> restaurantId;
        private final boolean bestBet;

        public RestaurantAboutLink(@NonNull Fid<Restaurant> restaurantId, boolean bestBet) {
            this.restaurantId = restaurantId;
            this.bestBet = bestBet;
        }

        @Override
        public void launch(DeepLinkActivity activity) {
            if (bestBet) {
                BestBetsTracker.addBestBet(restaurantId);
            }
            activity.finishAndStartActivities(
                    // home, restaurant, about
                    new HomeActivity.HomeRoute(),
                    new RestaurantActivity.RestaurantRoute(restaurantId),
                    new RestaurantMoreInfoActivity.RestaurantMoreInfoRoute(restaurantId)
            );
        }

        @NonNull
        public Fid<Restaurant> getRestaurantId() {
            return restaurantId;
        }

        public boolean isBestBet() {
            return bestBet;
        }
    }

    /**
     * Factory creates this only from the query-only form, when ju is non-blank and io is empty;
     * restaurantId comes from the optional r parameter and may be null.
     */
    class JoinOrderLink implements DeepLink {
        @NonNull
        private final String joinUrl;
        @Nullable
        private final Fid<Restaurant> restaurantId;

        public JoinOrderLink(@NonNull String joinUrl, @Nullable Fid<Restaurant> restaurantId) {
            this.joinUrl = joinUrl;
            this.restaurantId = restaurantId;
        }

        @Override
        public void launch(final DeepLinkActivity activity) {
            // The join runs first, and navigation happens only when the procedure reports back
            // through the listener.
            JoinOrderCommand joinOrderCommand = new JoinOrderCommand(joinUrl);
            FormProcedure formProcedure = new FormProcedure(joinOrderCommand);
            formProcedure.addListener(new OnProcedureCompleteListener<ZalmeriaResponse>() {
                @Override
                public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                    onComplete();
                }

                @Override
                public void onProcedureFail(@NonNull Throwable ex) {
                    // even if the command fails, show the activities
                    onComplete();
                }

                // Shared by both callbacks: with a restaurant id the user lands on that
                // restaurant, otherwise on active orders.
                private void onComplete() {
                    if (restaurantId != null) {
                        activity.finishAndStartActivities(
                                new HomeActivity.HomeRoute(),
                                new RestaurantActivity.RestaurantRoute(restaurantId)
                        );
                    } else {
                        // open active orders by default, so there's something close to the back button
                        activity.finishAndStartActivities(
                                // existing stack can be removed, don't need to retain any chronological consistency
                                new HomeActivity.HomeRoute(),
                                new ActiveOrdersActivity.ActiveOrdersRoute()
                        );
                    }
                }
            });
            activity.startProcedure(formProcedure);
        }

        @NonNull
        public String getJoinUrl() {
            return joinUrl;
        }

        @Nullable
        public Fid<Restaurant> getRestaurantId() {
            return restaurantId;
        }
    }

    /**
     * Base for links that need an account: launch checks the session and calls
     * launchForLoggedInUser only when logged in, otherwise it starts splash followed by login.
     * Subclasses implement only launchForLoggedInUser.
     */
    abstract class LoggedInUserLink implements DeepLink {

        @Override
        public void launch(DeepLinkActivity activity) {
            if (ZalmeriaApplication.component(activity).session().isLoggedIn()) {
                launchForLoggedInUser(activity);
            } else {
                activity.finishAndStartActivities(
                        // existing stack can be removed, don't need to retain any chronological consistency
                        new SplashActivity.SplashRoute(),
                        // go to login activity, and redirect after logging in
                        new LoginActivity.LogInRoute(true, null)
                );
            }
        }

        /**
         * Called only from launch after the login check, so implementations can assume a logged-in
         * session.
         */
        abstract void launchForLoggedInUser(@NonNull DeepLinkActivity activity);
    }

    /**
     * An enum with no constants cannot be instantiated, so it serves purely as a holder for the
     * static parsing helpers.
     */
    enum Factory {
        ; // no instances, static methods only

        /**
         * The comparison with "zalmeria" is exact and case-sensitive; any other scheme is not a
         * deep link.
         */
        public static boolean isDeepLink(@NonNull Uri uri) {
            return uri.getScheme().equals("zalmeria");
        }

        @Nullable
        public static DeepLink parse(Uri uri) {
            // Copied so that the host can be inserted at index 0 without changing the Uri's own
            // segment list.
            List<String> pathSegments = new ArrayList<>(uri.getPathSegments());
            String host = uri.getHost();
            // host name is like a path element
            if (uri.getHost() != null && !host.contains("zalmeria") && !TextUtils.isEmpty(host)) {
                pathSegments.add(0, host);
            }

            // The segment count picks the family: none means query-only forms, one a named screen,
            // two the restaurant sub-pages; any other count reaches the final null.
            switch (pathSegments.size()) {
                case 0: {
                    if (uri.getQueryParameterNames().isEmpty()) {
                        // general link: show home screen
                        return new HomeLink();
                    } else {
                        String pastOrderIdSuffix = uri.getQueryParameter("po");
                        String userIdSuffix = uri.getQueryParameter("u");
                        // po together with u takes priority over every other parameter in the
                        // query-only form.
                        if (StringUtils.isNotBlank(pastOrderIdSuffix) && StringUtils.isNotBlank(userIdSuffix)) {
                            return new OrderDetailsLink(new Fid<>(Order.class, pastOrderIdSuffix), new Fid<>(User.class, userIdSuffix));
                        }

                        String joinUrl = uri.getQueryParameter("ju");
                        String restIdSuffix = uri.getQueryParameter("r");
                        Fid<Restaurant> restId;
                        if (StringUtils.isBlank(restIdSuffix)) {
                            restId = null;
                        } else {
                            restId = new Fid<>(Restaurant.class, restIdSuffix);
                        }

                        // ju outranks r, and r is then only passed on to JoinOrderLink; for
                        // example ?ju=X&r=Y joins X and opens restaurant Y, but ?ju=X&io=1 opens
                        // active orders and uses neither.
                        if (StringUtils.isNotBlank(joinUrl)) {
                            // "io" set: user is already in the order, so show active orders instead of joining
                            return (TextUtils.isEmpty(uri.getQueryParameter("io"))) ?
                                    new JoinOrderLink(joinUrl, restId) : new ActiveOrdersLink();
                        } else if (restId != null) {
                            String b = uri.getQueryParameter("b");
                            // Boolean.valueOf is true only for "true" ignoring case, so b=1 counts
                            // as false.
                            boolean bestBet = (b != null && Boolean.valueOf(b));
                            return new RestaurantMenuLink(restId, null, null, bestBet);
                        }
                        // Query parameters matching none of the forms above leave the switch and
                        // reach the final null.
                        break;
                    }
                }
                case 1: {
                    // Names are matched case-sensitively; an unknown name, or a missing required
                    // parameter, leaves this switch and returns null.
                    switch (pathSegments.get(0)) {
                        case "pastOrderDetail": {
                            String orderIdSuffix = uri.getQueryParameter("po");
                            String userIdSuffix = uri.getQueryParameter("u");
                            if (StringUtils.isNotBlank(orderIdSuffix) && StringUtils.isNotBlank(userIdSuffix)) {
                                return new OrderDetailsLink(new Fid<>(Order.class, orderIdSuffix), new Fid<>(User.class, userIdSuffix));
                            }
                            break;
                        }
                        case "trackOrder": {
                            // trackOrder reads its order id from o, not from po as the past-order
                            // forms do.
                            String orderIdSuffix = uri.getQueryParameter("o");
                            if (StringUtils.isNotBlank(orderIdSuffix)) {
                                return new TrackOrderLink(new Fid<>(Order.class, orderIdSuffix));
                            }
                            break;
                        }
                        case "rewards": {
                            return new RewardsLink();
                        }
                        case "venmo": {
                            return new VenmoLink();
                        }
                        case "pastOrders": {
                            return new PastOrdersLink();
                        }
                        case "contact": {
                            return new ContactZalmeriaLink();
                        }
                        case "restaurant": {
                            String restaurantIdSuffix = uri.getQueryParameter("r");
                            if (StringUtils.isNotBlank(restaurantIdSuffix)) {
                                // cn and ju may be absent and pass through as null; bb is false
                                // unless it reads true ignoring case.
                                return new RestaurantMenuLink(new Fid<>(Restaurant.class, restaurantIdSuffix), uri.getQueryParameter("cn"),
                                        uri.getQueryParameter("ju"), Boolean.parseBoolean(uri.getQueryParameter("bb")));
                            }
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    switch (pathSegments.get(0)) {
                        case "restaurant": {
                            // restaurant/about is the only two-segment form recognised; any other
                            // second segment returns null.
                            switch (pathSegments.get(1)) {
                                case "about": {
                                    String restaurantIdSuffix = uri.getQueryParameter("r");
                                    if (StringUtils.isNotBlank(restaurantIdSuffix)) {
                                        return new RestaurantAboutLink(new Fid<>(Restaurant.class, restaurantIdSuffix), Boolean.parseBoolean(uri.getQueryParameter("bb")));
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // it seems like this is a deep link to Zalmeria, but we could not recognize it
            return null;
        }
    }
}
