/*
 * Backs a rewards screen with three observable streams: the current user, the restaurants where
 * rewards apply near the user's default search location, and whether loyalty earning is on. load()
 * drives both requests and runs again when the default search changes or a retry listener fires,
 * while model update events push fresh user objects straight into the user stream. Each
 * interactor's observer turns loading, error and result callbacks into LoadableContent values on
 * its subject, and the view reads them through the getters at the end. The click handlers only
 * build routes for the router.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.common.AccurateLocationNotFoundException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetRewardsRestaurantsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardRestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState;
import com.zalmeria.android.foodlerapp.ui.common.UnionType;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.SearchOptionsActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.Collections;

public class RewardsPresenter extends LifecycleObservableViewModel {
    /**
     * Restaurant content as a union: apply calls one of the observer's two methods, either the
     * restaurant list with a location label or the no-location state, so the view handles both
     * through one stream.
     */
    public static abstract class RewardsContent implements UnionType<RewardsContent.RewardsContentObserver> {
        public interface RewardsContentObserver {
            void showRestaurantResult(@NonNull RewardRestaurantsResponse response, String locationName);
            void showNoLocation();
        }
    }

    @NonNull
    private final PersistentDataSubject<LoadableContent<User>> userSubject = new PersistentDataSubject<>();
    @NonNull
    private final PersistentDataSubject<LoadableContent<RewardsContent>> contentSubject = new PersistentDataSubject<>();
    /**
     * Refreshed from server settings at every load and on every successful user or restaurant
     * result, so it follows the settings without a request of its own.
     */
    @NonNull
    private final PersistentDataSubject<Boolean> earningEnabled = new PersistentDataSubject<>();

    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final UserPreferences userPreferences;
    @NonNull
    private final ServerSettings serverSettings;
    @NonNull
    private final ModalProcedureInteractor modalProcedureInteractor;
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> userLoadInteractor;
    @NonNull
    private final ProcedureInteractor<RewardRestaurantsResponse> restaurantsLoadInteractor;
    @NonNull
    private final Router router;

    /**
     * Default search read at the start of each load; null means no location is set and no
     * restaurant request is made.
     */
    @Nullable
    private FindParameters findParameters;

    public RewardsPresenter(@NonNull ProcedureExecutor procedureExecutor,
                            @NonNull final ZalmeriaSession session,
                            @NonNull UserPreferences userPreferences,
                            @NonNull final StringProvider stringProvider,
                            @NonNull ResponseHelper responseHelper,
                            @NonNull final ServerSettings serverSettings,
                            @NonNull Router router) {
        this.session = session;
        this.userPreferences = userPreferences;
        this.serverSettings = serverSettings;

        modalProcedureInteractor = LifecycleProcedureHelper.newModalProcedureInteractor(this, procedureExecutor);
        userLoadInteractor = LifecycleProcedureHelper.newProcedureInteractor(this, procedureExecutor);
        restaurantsLoadInteractor = LifecycleProcedureHelper.newProcedureInteractor(this, procedureExecutor);
        this.router = router;

        // Replaces the user stream's value whenever an update event holds the session user,
        // without a new request.
        LifecycleSubscription.add(this, responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                onModelsUpdated(data);
            }
        });

        // A changed default search reruns the whole load, including the user step.
        LifecycleSubscription.add(this, userPreferences.defaultSearchUpdates(),
                new DataObserver<UserPreferences.DefaultSearchUpdatedEvent>() {
                    @Override
                    public void onData(@NonNull UserPreferences.DefaultSearchUpdatedEvent data) {
                       load();
                    }
                });

        load();

        // notify ui for user info loading
        userLoadInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                // A result here means the session should now hold the user, so a missing user is
                // thrown as a RuntimeException rather than published as null.
                earningEnabled.setData(serverSettings.isLoyaltyEarningEnabled());
                User user = session.getUser();
                if (user == null) {
                    throw new RuntimeException("No user in session");
                }
                userSubject.setData(new LoadableContent.Result<User>(user));
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // Retrying reruns the full load, so the restaurant request is repeated too.
                userSubject.setData(new LoadableContent.Error<User>(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        load();
                    }
                }));
            }

            @Override
            public void onLoading() {
                userSubject.setData(new LoadableContent.Loading<User>());
            }
        });

        // notify ui for reward restaurants loading
        restaurantsLoadInteractor.setObserver(new TaskObserver<RewardRestaurantsResponse>() {
            @Override
            public void onResult(@NonNull final RewardRestaurantsResponse result) {
                earningEnabled.setData(serverSettings.isLoyaltyEarningEnabled());
                contentSubject.setData(new LoadableContent.Result<RewardsContent>(new RewardsContent() {
                    @Override
                    public void apply(@NonNull RewardsContentObserver contract) {
                        // findParameters is read when the view applies this content, not when the
                        // result arrives, so a later load that changes the field also changes the
                        // label shown.
                        contract.showRestaurantResult(result,
                                findParameters.toShortFormattedString(stringProvider.getString(R.string.your_current_location)));
                    }
                }));
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // Three outcomes: the server code no_restaurants_in_area gives an error with no
                // retry listener; a missing location becomes a normal result that shows the
                // no-location state; any other failure gives an error whose retry reruns load().
                if (ex instanceof ZalmeriaResponseException
                        && "no_restaurants_in_area".equals(((ZalmeriaResponseException) ex).errorCode)) {
                    contentSubject.setData(new LoadableContent.Error<RewardsContent>(ex, null));
                } else if (ex instanceof AccurateLocationNotFoundException) {
                    contentSubject.setData(new LoadableContent.Result<RewardsContent>(new RewardsContent() {
                        @Override
                        public void apply(@NonNull RewardsContentObserver contract) {
                            contract.showNoLocation();
                        }
                    }));
                } else {
                    contentSubject.setData(new LoadableContent.Error<RewardsContent>(ex, new LoadingLayout.OnRetryListener() {
                        @Override
                        public void onRetry() {
                            load();
                        }
                    }));
                }
            }

            @Override
            public void onLoading() {
                contentSubject.setData(new LoadableContent.Loading<RewardsContent>());
            }
        });
    }

    private void onModelsUpdated(@NonNull ModelsUpdatedEvent e) {
        // Nothing is published when no user is signed in or when the event does not carry the
        // session user's model.
        if (session.getUserId() == null) return;

        User user = e.getModel(session.getUserId());
        if (user == null) return;

        userSubject.setData(new LoadableContent.Result<>(user));
    }

    /**
     * Each call refreshes both streams; the user part and the restaurant part are independent, so
     * one can succeed while the other fails.
     */
    private void load() {
        // load current user
        if (session.getUser() == null) {
            // With no user in the session, a GetProcedure with an empty list runs on the user
            // interactor; its onResult then reads the user from the session.
            userLoadInteractor.execute(new GetProcedure(Collections.emptyList()));
        } else {
            // A user already in the session is reported by setting ZalmeriaResponse.EMPTY as the
            // result directly, skipping the request; the observer ignores the response and reads
            // the session user.
            userLoadInteractor.getState().setResult(ZalmeriaResponse.EMPTY);
        }

        // load user restaurants rewards
        findParameters = userPreferences.getDefaultSearch();
        earningEnabled.setData(serverSettings.isLoyaltyEarningEnabled());
        if (findParameters == null) {
            // Any running restaurant request is cancelled before the state is set to an
            // AccurateLocationNotFoundException error, which the observer's onError shows as the
            // no-location content.
            restaurantsLoadInteractor.cancel();
            restaurantsLoadInteractor.getState().setError(new AccurateLocationNotFoundException());
        } else {
            restaurantsLoadInteractor.execute(new BasicProcedure<>(new GetRewardsRestaurantsCommand(findParameters)));
        }
    }

    public void onClickMemberLevel(){
        router.navigate(new MemberLevelActivity.MemberLevelRoute());
    }

    public void onClickRestaurant(@NonNull RewardRestaurantsResponse.Restaurant restaurant) {
        router.navigate(new RestaurantActivity.RestaurantRoute(restaurant.id));
    }

    public void onClickInfo() {
        router.navigate(new AboutRewardsActivity.AboutRewardsRoute());
    }

    public void onClickEnterAddress() {
        // findParameters is null here when no default search is set, and it is passed on as is.
        router.navigate(new SearchOptionsActivity.SearchOptionsRoute(findParameters));
    }

    public void onClickPoints() {
        router.navigate(new RewardCatalogsActivity.RewardCatalogsRoute());
    }

    public void onClickViewHistory() {
        router.navigate(new RewardsHistoryActivity.RewardHistoryRoute());
    }
    public void onClickBucks(){
        // Navigates only when the session has a user, because the route needs that user's bucks
        // value; otherwise the click does nothing.
        if (session.getUser() != null ){
            router.navigate(new ZalmeriaBucksDetailsActivity.ZalmeriaBucksDetailsRoute(session.getUser().getZalmeriaBucks()));
        }
    }

    @NonNull
    public ObservableData<ModalDialogState> getModalDialogState() {
        // The modal interactor is itself the observable dialog state.
        return modalProcedureInteractor;
    }

    @NonNull
    public ObservableData<LoadableContent<User>> getUser() {
        // The getters expose the subjects only as ObservableData, so the view can observe values
        // but not set them.
        return userSubject;
    }

    @NonNull
    public ObservableData<LoadableContent<RewardsContent>> getContent() {
        return contentSubject;
    }

    @NonNull
    public ObservableData<Boolean> getEarningEnabled() {
        return earningEnabled;
    }
}
