/*
 * Drives the home screen by running tile searches through a FindHelper, republishing their status,
 * turning one notification from each loaded result into a NotificationModel, and keeping a drawer
 * model in step with the signed-in user. The constructor does all the wiring: it subscribes to
 * model updates, starts a search with the stored default parameters if any, publishes the first
 * drawer, observes log-ins, and may route to the availability error screen. The view reads the
 * find, notification and drawer subjects and reports clicks, which mostly become Router
 * navigation. The chosen sort option is kept in a field and read each time the find procedure
 * runs.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetTilesCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOptionItem;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.notifications.gcm.GoogleCloudMessagingRegistrar;
import com.zalmeria.android.foodlerapp.ui.account.AccountActivity;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.common.CurrentLocationInteractor;
import com.zalmeria.android.foodlerapp.ui.common.FindHelper;
import com.zalmeria.android.foodlerapp.ui.common.GoogleApiAvailabilityErrorActivity;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.OptionalState;
import com.zalmeria.android.foodlerapp.ui.common.UnionType;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.help.HelpAndFeedbackActivity;
import com.zalmeria.android.foodlerapp.ui.orders.YourOrdersActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RateOrderActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.ZalmeriaBucksDetailsActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardCatalogsActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardsActivity;
import com.zalmeria.android.foodlerapp.ui.search.EditSearchQueryActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.NavigationActions;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.LinkedHashSet;
import java.util.Set;

public class HomePresenter extends LifecycleObservableViewModel {
    @NonNull
    private final FindHelper<TilesResponse> findHelper;
    @NonNull
    private final UserPreferences userPreferences;
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final Router router;
    @NonNull
    private final ServerSettings serverSettings;

    /**
     * Null means GetTilesCommand gets no sort value; once set by onClickSortOption it stays in
     * force for every later find, including refreshes.
     */
    @Nullable
    private SearchOptionItem selectedSortOption;

    /**
     * Mirrors every status from the FindHelper's root subject; it is fed by the observer added at
     * the end of the constructor.
     */
    @NonNull
    private final PersistentDataSubject<OptionalState<FindHelper.FindStatusModel<TilesResponse>>> findSubject = new PersistentDataSubject<>();
    /**
     * Only present values are published here, each wrapping at most one notification from the
     * latest loaded response.
     */
    @NonNull
    private final PersistentDataSubject<OptionalState<NotificationModel>> notificationSubject = new PersistentDataSubject<>();
    @NonNull
    private final PersistentDataSubject<DrawerModel> drawerSubject = new PersistentDataSubject<>();

    public HomePresenter(@NonNull final ProcedureExecutor procedureExecutor,
                         @NonNull CurrentLocationInteractor currentLocationInteractor,
                         @NonNull final ZalmeriaSession session,
                         @NonNull StringProvider stringProvider,
                         @NonNull UserPreferences userPreferences,
                         @NonNull GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar,
                         final @NonNull ResponseHelper responseHelper,
                         @NonNull Router router,
                         @NonNull ServerSettings serverSettings) {
        this.serverSettings = serverSettings;
        // The overrides reach the helper through the outer findHelper field, so they must not run
        // before this assignment completes. executeFindProcedure builds GetTilesCommand from the
        // helper's current findParameters plus the sort value. refresh repeats find with the same
        // parameters, so a changed sort option takes effect.
        this.findHelper = new FindHelper<TilesResponse>(this, procedureExecutor, currentLocationInteractor, stringProvider, userPreferences, router) {
            @Override
            protected void executeFindProcedure() {
                findHelper.findProcedureInteractor.execute(new BasicProcedure<>(new GetTilesCommand(findHelper.findParameters, selectedSortOption == null ? null : selectedSortOption.value)));
            }

            @Override
            public void refresh() {
                findHelper.find(findHelper.findParameters);
            }
        };
        this.userPreferences = userPreferences;
        this.session = session;
        this.router = router;

        // Tied to this presenter's lifecycle through LifecycleSubscription; each event may rebuild
        // the drawer via onModelsUpdated.
        LifecycleSubscription.add(this, responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                onModelsUpdated(data);
            }
        });

        FindParameters defaultFindParameters = userPreferences.getDefaultSearch();

        // With no stored default search, no search starts here.
        if (defaultFindParameters != null) {
            findHelper.find(defaultFindParameters);
        }

        // getUser may return null; setDrawerModel then shows the signed-out drawer.
        setDrawerModel(session.getUser());

        // After a log-in completes, the router teleports to a new HomeRoute rather than updating
        // this presenter in place.
        this.router.addObserver(new LoginActivity.LogInRoute.Observer() {
            @Override
            public void onLogIn() {
                HomePresenter.this.router.teleport(new HomeActivity.HomeRoute());
            }
        });

        GoogleCloudMessagingRegistrar.ResolvableError error = googleCloudMessagingRegistrar.getResolvableError();
        // Only the presence of an error matters; the error itself is not passed to the route.
        if (error != null) {
            this.router.navigate(new GoogleApiAvailabilityErrorActivity.GoogleApiAvailabilityErrorRoute());
        }

        // Each status is copied to findSubject; only a loaded TilesResponse goes on to
        // showNotifications, while loading, error and empty states leave the current notification
        // as it is.
        findHelper.getRootFindSubject().addObserver(new DataObserver<OptionalState<FindHelper.FindStatusModel<TilesResponse>>>() {
            @Override
            public void onData(@NonNull OptionalState<FindHelper.FindStatusModel<TilesResponse>> data) {
                findSubject.setData(data);
                data.apply(new OptionalState.OptionalObserver<FindHelper.FindStatusModel<TilesResponse>>() {
                    @Override
                    public void onPresent(@NonNull FindHelper.FindStatusModel<TilesResponse> value) {
                        value.result.apply(new LoadableContentObserver<TilesResponse>() {
                            @Override
                            public void onLoading() {
                                // Ignore
                            }

                            @Override
                            public void onResult(@NonNull TilesResponse result) {
                                showNotifications(result);
                            }

                            @Override
                            public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                                // Ignore
                            }
                        });
                    }

                    @Override
                    public void onEmpty() {
                        //Ignore
                    }
                });
            }
        });
    }

    /**
     * The drawer always gets the actions NavigationActions allows for this user. The user section
     * is null when the user is null or anonymous, and the balance is null unless loyalty
     * redemption is visible for the user. For example, an anonymous user yields a DrawerModel with
     * actions and a null user.
     */
    private void setDrawerModel(@Nullable User user) {
        drawerSubject.setData(
                new DrawerModel(
                        NavigationActions.forUser(user, serverSettings),
                        user == null || user.isAnonymous() ? null :
                                new DrawerModel.User(
                                        user.getFullName(),
                                        user.getEmail(),
                                        serverSettings.isLoyaltyRedemptionVisibleFor(user) ?
                                                new DrawerModel.User.RewardsBalance(user.getZalmeriaBucks(), user.getPoints()) :
                                                null
                                )
                )
        );
    }

    /**
     * Walks the notifications in order, skips those already dismissed, and publishes the first
     * rating or generic one, then stops. Entries with neither part, and generic ones whose link
     * yields no route, are skipped. For example, [dismissed A, generic B with an unresolvable
     * link, rating C] publishes C.
     */
    protected void showNotifications(@NonNull TilesResponse response) {
        if (response.notifications != null) {
            for (final TilesResponse.Notification notification : response.notifications) {
                if (userPreferences.hasNotificationBeenDismissed(notification.id)) {
                    continue;
                }
                if (notification.rating != null) {
                    notificationSubject.setData(OptionalState.present(new NotificationModel() {
                        @Override
                        public void apply(@NonNull NotificationModel.NotificationObserver contract) {
                            // Checked again at apply time because the model can be applied after a
                            // dismissal has been logged, and a dismissed notification must not
                            // reappear.
                            if (userPreferences.hasNotificationBeenDismissed(notification.id)) {
                                return;
                            }
                            contract.showRatingNotification(
                                    notification.rating,
                                    new RateOrderNotification.Listener() {
                                        @Override
                                        public void onClick() {
                                            router.navigate(new RateOrderActivity.RateOrderRoute(notification.rating));
                                            // Logged as dismissed after navigating, so the same
                                            // notification id is skipped by later responses.
                                            userPreferences.logNotificationDismissed(notification.id);
                                        }

                                        @Override
                                        public void onDismiss() {
                                            userPreferences.logNotificationDismissed(notification.id);
                                        }
                                    });
                        }
                    }));
                    // At most one notification is published per response.
                    break;
                } else if (notification.generic != null) {
                    final Router.Route route;
                    // A blank actionUrl leaves route null, but the notification is still shown.
                    if (StringUtils.isNotBlank(notification.generic.actionUrl)) {
                        route = IntentUtils.getInternalUriRoute(notification.generic.actionUrl, !notification.generic.external, notification.generic.title);
                        // A non-blank link that cannot become a route drops this notification and
                        // moves on to the next one.
                        if (route == null) {
                            //Invalid link
                            continue;
                        }
                    } else {
                        route = null;
                    }
                    notificationSubject.setData(OptionalState.present(new NotificationModel() {
                        @Override
                        public void apply(@NonNull NotificationModel.NotificationObserver contract) {
                            if (userPreferences.hasNotificationBeenDismissed(notification.id)) {
                                return;
                            }
                            contract.showGenericNotification(
                                    notification.generic,
                                    new RateOrderNotification.Listener() {
                                        @Override
                                        public void onClick() {
                                            assert route != null : "Click listener should only be bound if actionUrl is not blank";
                                            router.navigate(route);
                                            userPreferences.logNotificationDismissed(notification.id);
                                        }

                                        @Override
                                        public void onDismiss() {
                                            userPreferences.logNotificationDismissed(notification.id);
                                        }
                                    });
                        }
                    }));
                    break;
                }
            }
        }
    }

    /**
     * Does nothing without an authenticated user id, or when the event does not contain that user;
     * otherwise it rebuilds the drawer from the updated user.
     */
    private void onModelsUpdated(@NonNull ModelsUpdatedEvent event) {
        Fid<User> authenticatedUserId = session.getUserId();
        if (authenticatedUserId != null) {
            User updatedUser = ModelStoreUtils.getModel(authenticatedUserId, event);
            if (updatedUser != null) {
                setDrawerModel(updatedUser);
            }
        }
    }

    public void onClickEditLocation() {
        router.navigate(new SearchOptionsActivity.SearchOptionsRoute(findHelper.findParameters));
    }

    public void onClickTile(@NonNull Tile tile) {
        router.navigate(new TileActivity.TileRoute(tile, findHelper.findParameters));
    }

    /**
     * The sort option is stored before refresh because executeFindProcedure reads it when the
     * search runs again.
     */
    public void onClickSortOption(@NonNull SearchOptionItem sortOption) {
        selectedSortOption = sortOption;
        findHelper.refresh();
    }

    public void onClickEditQuery() {
        // Requires findParameters to be set before the query can be edited.
        assert findHelper.findParameters != null;
        router.navigate(new EditSearchQueryActivity.SearchQueryRoute(findHelper.findParameters));
    }

    /**
     * The argument is an R.id navigation item; ids not listed here are ignored. Log in and sign up
     * differ only in the first LogInRoute argument.
     */
    public void onNavigationAction(int navigationAction) {
        switch (navigationAction) {
            case R.id.nav_log_in:
                router.navigate(new LoginActivity.LogInRoute(true, null));
                break;

            case R.id.nav_sign_up:
                router.navigate(new LoginActivity.LogInRoute(false, null));
                break;

            case R.id.nav_order_history:
                router.navigate(new YourOrdersActivity.YourOrdersRoute());
                break;

            case R.id.nav_rewards:
                router.navigate(new RewardsActivity.RewardsRoute());
                break;

            case R.id.nav_account:
                router.navigate(new AccountActivity.AccountRoute());
                break;

            case R.id.nav_feedback:
                router.navigate(new HelpAndFeedbackActivity.HelpAndFeedbackRoute());
                break;
        }
    }

    public void onClickPoints() {
        router.navigate(new RewardCatalogsActivity.RewardCatalogsRoute());
    }

    public void onClickBucks() {
        // Requires a signed-in user; getUser is called twice and both calls must return a user.
        assert session.getUser() != null;
        router.navigate(new ZalmeriaBucksDetailsActivity.ZalmeriaBucksDetailsRoute(session.getUser().getZalmeriaBucks()));
    }

    /**
     * The three getters expose the private subjects only as ObservableData, so the view can
     * observe them but cannot publish to them.
     */
    @NonNull
    public ObservableData<OptionalState<FindHelper.FindStatusModel<TilesResponse>>> getFind() {
        return findSubject;
    }

    @NonNull
    public ObservableData<OptionalState<NotificationModel>> getNotification() {
        return notificationSubject;
    }

    @NonNull
    public ObservableData<DrawerModel> getDrawer() {
        return drawerSubject;
    }

    /**
     * Immutable snapshot for the drawer; a null user means the signed-out layout.
     */
    public static class DrawerModel {
        @NonNull
        public final Set<Integer> visibleActions;
        @Nullable
        public final User user;

        public DrawerModel(@NonNull Set<Integer> visibleActions, @Nullable User user) {
            // Copied into a LinkedHashSet, so later changes to the caller's set do not affect it
            // and the caller's iteration order is kept.
            this.visibleActions = new LinkedHashSet<>(visibleActions);
            this.user = user;
        }

        public static class User {
            @NonNull
            public final String fullName;
            @NonNull
            public final String email;
            /**
             * Null hides the rewards balance.
             */
            @Nullable
            public final RewardsBalance balance;

            public User(@NonNull String fullName, @NonNull String email, @Nullable RewardsBalance balance) {
                this.fullName = fullName;
                this.email = email;
                this.balance = balance;
            }

            public static class RewardsBalance {
                @NonNull
                public final MonetaryValue zalmeriaBucks;
                public final int points;

                public RewardsBalance(@NonNull MonetaryValue zalmeriaBucks, int points) {
                    this.zalmeriaBucks = zalmeriaBucks;
                    this.points = points;
                }
            }
        }
    }

    /**
     * The private constructor means only classes nested in HomePresenter can extend it; each
     * instance shown calls at most one observer method when applied.
     */
    public static abstract class NotificationModel implements UnionType<NotificationModel.NotificationObserver> {
        private NotificationModel() {

        }

        /**
         * Both variants take a RateOrderNotification.Listener, so generic notifications reuse the
         * rating banner's click and dismiss contract.
         */
        public interface NotificationObserver {
            void showRatingNotification(@NonNull OrderRatingInfo rating, @NonNull RateOrderNotification.Listener listener);

            void showGenericNotification(@NonNull TilesResponse.Notification.GenericInfo notification, @NonNull RateOrderNotification.Listener listener);
        }
    }
}
