/*
 * Builds the display state for the screen shown after an order is placed and publishes it through
 * a single observable subject. The constructor first tries to assemble a Model from the local
 * ModelStore. If that store lacks a record, load() runs a GetProcedure, and the interactor's
 * observer converts the loading, result or error callbacks into subject states. setModel keeps the
 * Model for the click handlers and turns it into a NewModel result. Contact and order-detail
 * clicks read that stored Model, so they need content to have been delivered first.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.CallRoute;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.MemberLevelActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardCatalogsActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.TimeZone;

public class OrderCompletedPresenter extends LifecycleObservableViewModel {

    /**
     * Read-only source of the records setModel combines; the order and restaurant must be present,
     * while the friend entries, restaurant user info and current user may be null and are checked
     * before use, except getGroupAdmin.
     */
    public interface Model {

        @Nullable
        Friend getFriendForCurrentUser();

        @Nullable
        Friend getGroupAdmin();

        @NonNull
        Order getOrder();

        @NonNull
        Restaurant getRestaurant();

        @Nullable
        RestaurantUserInfo getRestaurantUserInfo();

        @Nullable
        User getCurrentUser();
    }

    /**
     * Sole output channel: every loading, error or result state is set here, replacing the
     * previous one, and views read it through getModel().
     */
    @NonNull private final PersistentDataSubject<LoadableContent<NewModel>> subject = new PersistentDataSubject<>();

    @NonNull private final Fid<Order> orderId;
    @NonNull private final Fid<Restaurant> restaurantId;
    @NonNull private final ZalmeriaSession session;
    @NonNull private final StringProvider stringProvider;
    @NonNull private final DateTimeFormatter dateTimeFormatter;
    @NonNull private final UserPreferences userPreferences;
    @NonNull private final Router router;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;

    /**
     * Null until setModel runs; onClickContactRestaurant, onClickViewOrderDetails and
     * expectedTimeString dereference it without a check.
     */
    @Nullable private Model model;

    /**
     * Immutable snapshot of everything the view renders, computed once per setModel call.
     */
    public static class NewModel {

        @NonNull public final String titleText;
        @NonNull public final String orderTimeHtml;
        public final boolean freeToEditOrder;
        public final boolean showReviewOrder;
        @NonNull public final MonetaryValue earnedBucks;
        @NonNull public final MonetaryValue bucksBalance;
        @Nullable public final PunchcardStatus punchcard;
        @Nullable public final ZalmeriaScalableImageUrl logoUrl;
        public final boolean showGoldEarned;
        @Nullable public final String restaurantPhoneNumber;
        @Nullable public final String restaurantPhoneLabel;
        public final boolean appRatingPromptVisible;
        /**
         * Set only for an anonymous or missing user whose friend record shows more than zero
         * points.
         */
        @Nullable public final String signUpPromptText;
        /**
         * Null for anonymous or missing users, and for registered users whose earned value is
         * zero, so the balance text is hidden along with it.
         */
        @Nullable public final EarnedPoints earnedPoints;

        public static class EarnedPoints {
            @NonNull public final String earnedPointsText;
            @NonNull public final String havePointsHtml;

            public EarnedPoints(
                    @NonNull String earnedPointsText,
                    @NonNull String havePointsHtml
            ) {
                this.earnedPointsText = earnedPointsText;
                this.havePointsHtml = havePointsHtml;
            }
        }

        public NewModel(
                @NonNull String titleText,
                @NonNull String orderTimeHtml,
                boolean freeToEditOrder,
                boolean showReviewOrder,
                @NonNull MonetaryValue earnedBucks,
                @NonNull MonetaryValue bucksBalance,
                @Nullable PunchcardStatus punchcard,
                @Nullable ZalmeriaScalableImageUrl logoUrl,
                boolean showGoldEarned,
                @Nullable String restaurantPhoneNumber,
                @Nullable String restaurantPhoneLabel,
                boolean showAppRatingPrompt,
                @Nullable String signUpPromptText,
                @Nullable EarnedPoints earnedPoints
        ) {
            this.titleText = titleText;
            this.orderTimeHtml = orderTimeHtml;
            this.freeToEditOrder = freeToEditOrder;
            this.showReviewOrder = showReviewOrder;
            this.earnedBucks = earnedBucks;
            this.bucksBalance = bucksBalance;
            this.punchcard = punchcard;
            this.logoUrl = logoUrl;
            this.showGoldEarned = showGoldEarned;
            this.restaurantPhoneNumber = restaurantPhoneNumber;
            this.restaurantPhoneLabel = restaurantPhoneLabel;
            // Stored under a different name than the parameter: true means the rate-the-app prompt
            // should be shown.
            this.appRatingPromptVisible = showAppRatingPrompt;
            this.signUpPromptText = signUpPromptText;
            this.earnedPoints = earnedPoints;
        }
    }

    public OrderCompletedPresenter(
            @NonNull final Fid<Order> orderId,
            @NonNull final Fid<Restaurant> restaurantId,
            final boolean isGroupOrder,
            @NonNull final ZalmeriaSession session,
            @NonNull ModelStore modelCache,
            @NonNull final StringProvider stringProvider,
            @NonNull TrackingService tracker,
            @NonNull DateTimeFormatter dateTimeFormatter,
            @NonNull UserPreferences userPreferences,
            @NonNull Router router,
            @NonNull ProcedureExecutor procedureExecutor
    ) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.session = session;
        this.stringProvider = stringProvider;
        this.dateTimeFormatter = dateTimeFormatter;
        this.userPreferences = userPreferences;
        this.router = router;

        // The interactor's callbacks go to the observer added below; creating it before that
        // registration and before any load() call lets the first execution report through it.
        procedureInteractor =
                LifecycleProcedureHelper.<ZalmeriaResponse>newProcedureInteractor(
                        this, procedureExecutor
                );

        // The screen name depends only on the constructor flag, not on the loaded order, so it is
        // tracked before any data exists.
        if (isGroupOrder) {
            tracker.trackScreen(stringProvider.getString(R.string.ScreenGroupOrderFinished));
        } else {
            tracker.trackScreen(stringProvider.getString(R.string.ScreenOrderPlaced));
        }

        this.procedureInteractor.addObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                setModel(OrderCompletedInteractor.getModel(orderId, session, result));
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // Retrying calls load() again, which rebuilds and re-executes the same four-record
                // request.
                subject.setData(
                        new LoadableContent.Error<>(ex, new LoadingLayout.OnRetryListener() {
                            @Override
                            public void onRetry() {
                                load();
                            }
                        })
                );
            }

            @Override
            public void onLoading() {
                subject.setData(new LoadableContent.Loading<NewModel>());
            }
        });

        // Cache first: when every record is already stored, content is shown without a network
        // call; a missing record raises ModelNotFoundException and falls back to load().
        try {
            setModel(OrderCompletedInteractor.getModel(orderId, session, modelCache));
        } catch (VerifyingModelStore.ModelNotFoundException e) {
            load();
        }
    }

    @NonNull
    public ObservableData<LoadableContent<NewModel>> getModel() {
        return subject;
    }

    public void onClickGoldEarned() {
        router.navigate(new MemberLevelActivity.MemberLevelRoute());
    }

    public void onClickPointsEarned() {
        router.navigate(new RewardCatalogsActivity.RewardCatalogsRoute());
    }

    public void onClickContactRestaurant() {
        router.navigate(new CallRoute(model.getOrder().getRestaurantPhoneNumber()));
    }

    public void onClickRateApp() {
        // The flag is saved before navigating, so any NewModel built later gets
        // appRatingPromptVisible false.
        userPreferences.setAppRated(true);
        router.navigate(IntentUtils.getViewZalmeriaAppStoreRoute());
    }

    private void load() {
        // A session user id is required, because it is part of two of the four requested records.
        Fid<User> userId = session.getUserId();
        assert userId != null;

        // Requests the order at maximum depth and the restaurant, user and per-restaurant user
        // info at depth 0; the observer's onResult builds the Model from the response.
        GetProcedure orderProcedure = new GetProcedure(
                Arrays.asList(
                        new FidAndDepth(orderId, Integer.MAX_VALUE),
                        new FidAndDepth(restaurantId, 0),
                        new FidAndDepth(userId, 0),
                        new FidAndDepth(RestaurantUserInfo.fidForRestaurantFid(restaurantId, userId), 0)
                )
        );

        procedureInteractor.execute(orderProcedure);
    }

    private void setModel(@NonNull Model model) {
        this.model = model;

        // A new login observer is added on every call; after a login, for example one started from
        // onClickSignUp, the app jumps to the home screen.
        router.addObserver(new LoginActivity.LogInRoute.Observer() {
            @Override
            public void onLogIn() {
                router.teleport(new HomeActivity.HomeRoute());
            }
        });

        // Example: a solo order gives true without checking the user; in a group order, a current
        // user whose fid matches the admin gives true, and a missing user passes null to isAdmin.
        boolean isAdmin = !model.getOrder().isGroupOrder() || // solo order,
                model.getOrder().isAdmin(
                        model.getCurrentUser() == null ? null : model.getCurrentUser().getFid()
                ); // or group order admin

        String title = isAdmin
                ? stringProvider.getString(R.string.orderplaced)
                : stringProvider.getString(R.string.order_finished);

        String orderTime;
        boolean freeToEditOrder;
        // Admins see the expected pickup or delivery time and cannot edit; other group members see
        // who handles checkout and keep editing rights.
        if (isAdmin) {
            orderTime = stringProvider.getString(
                    model.getOrder().isPickupOrder()
                            ? R.string.order_completed_expected_pick_up
                            : R.string.order_completed_expected_delivery,
                    expectedTimeString(model.getOrder())
            );
            freeToEditOrder = false;
        } else {
            orderTime = stringProvider.getString(
                    R.string.admin_will_handle_checkout,
                    model.getGroupAdmin().getUserLabel() // assume admin must exist for non-admin user
            );
            freeToEditOrder = true;
        }

        // Calculate points that the user can or already earned.

        String signUpPromptText = null;
        NewModel.EarnedPoints earnedPoints = null;
        // An anonymous or missing user only gets a sign-up prompt: a friend record with 120 points
        // yields the "could earn" text for 120, while zero points or no friend record yields no
        // prompt.
        if (model.getCurrentUser() == null || model.getCurrentUser().isAnonymous()) {
            final int potentialPoints;
            Friend friend = model.getFriendForCurrentUser();
            if (friend != null) {
                potentialPoints = friend.getPoints();
            } else {
                potentialPoints = 0;
            }
            if (potentialPoints > 0) {
                signUpPromptText = stringProvider.getString(R.string.you_could_earn_points, potentialPoints);
            }
        } else {
            String havePointsHtml;
            // Uses default-locale grouping, so 1234 becomes "1,234" in a US locale.
            String currentPointsHtml =
                    NumberFormat.getNumberInstance().format(model.getCurrentUser().getPoints());
            // Group orders say "currently have" because points are not yet final; solo orders say
            // "now have".
            havePointsHtml = stringProvider.getString(
                    model.getOrder().isGroupOrder()
                            ? R.string.order_completed_you_currently_have_points
                            : R.string.order_completed_you_now_have_points,
                    currentPointsHtml
            );

            final int earnedPointsValue;
            // In a group order the user's share comes from their friend record; a solo order's
            // points belong to the user directly.
            if (model.getOrder().isGroupOrder()) {
                Friend friend = model.getFriendForCurrentUser();
                if (friend != null) {
                    earnedPointsValue = friend.getPoints();
                } else {
                    earnedPointsValue = 0;
                }
            } else {
                earnedPointsValue = model.getOrder().getPoints();
            }

            // The verb follows isAdmin: "earned" once the order is placed, "will earn" for a group
            // member waiting on the admin.
            if (earnedPointsValue > 0) {
                String earnedPointsText = stringProvider.getString(
                        isAdmin
                                ? R.string.order_completed_you_earned_points
                                : R.string.order_completed_you_will_earn_points,
                        NumberFormat.getNumberInstance().format(earnedPointsValue)
                );

                earnedPoints = new NewModel.EarnedPoints(earnedPointsText, havePointsHtml);
            }
        }

        // showReviewOrder reuses isAdmin, earned bucks are zero for non-admins, and the bucks
        // balance is zero when no user is known.
        subject.setData(
                new LoadableContent.Result<>(
                        new NewModel(
                                title,
                                orderTime,
                                freeToEditOrder,
                                isAdmin,
                                isAdmin ? this.model.getOrder().getBucksEarned() : MonetaryValue.ZERO,
                                this.model.getCurrentUser() == null ? MonetaryValue.ZERO : this.model.getCurrentUser().getZalmeriaBucks(),
                                // The punchcard is shown to the admin only when the order earned no bucks.
                                isAdmin && this.model.getRestaurantUserInfo() != null && this.model.getOrder().getBucksEarned().isZeroValue() ? this.model.getRestaurantUserInfo().getPunchcard() : null,
                                this.model.getRestaurant().getLogoUrl(),
                                this.model.getOrder().getOwnerGoldStatusEarned(),
                                this.model.getOrder().getRestaurantPhoneNumber(),
                                this.model.getOrder().getRestaurantPhoneLabel(),
                                !userPreferences.isAppRated(),
                                signUpPromptText,
                                earnedPoints
                        )
                )
        );
    }

    public void onClickSignUp() {
        router.navigate(new LoginActivity.LogInRoute(false, null));
    }

    public void onClickViewOrderDetails() {
        router.navigate(new OrderReceiptActivity.OrderReceiptRoute(model.getOrder().getFid()));
    }

    /**
     * Produces "<relative date>, <time>", appending the restaurant's short zone name only when it
     * differs from the device zone, e.g. "<date>, 6:30 PM PST".
     */
    @NonNull
    private String expectedTimeString(Order order) {
        TimeZone restaurantTZ = model.getRestaurant().getDateTimeZone();
        // The time comes from the order passed in, but the restaurant and its zone come from the
        // stored model.
        DateTime expectedAt = order.expectedTime(model.getRestaurant());

        String expectedDate = TimeUtil.formatRelativeDate(
                expectedAt,
                dateTimeFormatter,
                DateTimeFormatter.Format.MONTH_DAY
        );

        String expectedTime = expectedDate + ", " +
                dateTimeFormatter.format(expectedAt, DateTimeFormatter.Format.TIME);

        if (!TimeUtil.isCurrentTimeZone(restaurantTZ)) {
            // Passing false requests the standard-time short name, so it is shown even while
            // daylight time is in effect.
            expectedTime += " " + restaurantTZ.getDisplayName(false, TimeZone.SHORT);
        }
        return expectedTime;
    }

}
