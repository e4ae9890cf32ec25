/*
 * Drives a location-aware restaurant search and publishes each state as an OptionalState of
 * FindStatusModel: loading, an error with an optional retry, or a result with an optional address
 * correction. find stores the parameters, then either starts the subclass's executeFindProcedure
 * directly or first asks CurrentLocationInteractor for a position. The location observer
 * registered in the constructor either merges that position and searches, or maps the failure to a
 * one-time prompt launched through Router. Results update findParameters, save them silently as
 * the default search, and record the schedule range in a static field that every instance shares.
 * Subclasses supply executeFindProcedure and refresh.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.common.LocationDisabledException;
import com.zalmeria.android.foodlerapp.api.common.NoLocationPermissionException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FindParametersUtil;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.BaseFindResponse;
import com.zalmeria.android.foodlerapp.api.google.PlayServicesConnectionException;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.LatLng;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskState;

public abstract class FindHelper<FindResponseT extends BaseFindResponse> {
    /**
     * Static, so it is shared by every FindHelper instance. It is written only by
     * saveScheduleRange and keeps its last value when a response has no range.
     */
    @Nullable
    public static Pair<LocalDateTime, LocalDateTime> mostRecentScheduleRange;

    @NonNull
    public final ProcedureInteractor<FindResponseT> findProcedureInteractor;
    @NonNull
    protected final StringProvider stringProvider;
    @NonNull
    private final CurrentLocationInteractor currentLocationInteractor;
    @NonNull
    private final UserPreferences userPreferences;
    @NonNull
    private final Router router;


    /**
     * Current search state. The location and result callbacks read it without a null check, so
     * find must have run before they fire.
     */
    @Nullable
    public FindParameters findParameters;

    /**
     * Single sink for every status change. All writes go through setFindStatus, and observers get
     * it through getRootFindSubject.
     */
    @NonNull
    private final PersistentDataSubject<OptionalState<FindStatusModel<FindResponseT>>> findSubject = new PersistentDataSubject<>();

    @NonNull
    public DataSubject<OptionalState<FindStatusModel<FindResponseT>>> getRootFindSubject() {
        return findSubject;
    }

    /**
     * A null range leaves the previously saved pair untouched.
     */
    private static void saveScheduleRange(@Nullable BaseFindResponse.ScheduleRange scheduleRange) {
        if (scheduleRange != null) {
            mostRecentScheduleRange = new Pair<>(FindParametersUtil.parseDateTime(scheduleRange.start), FindParametersUtil.parseDateTime(scheduleRange.end));
        }
    }

    public FindHelper(@NonNull Observable<LifecycleObservableViewModel.LifecycleObserver> lifecycle,
                      @NonNull ProcedureExecutor procedureExecutor,
                      @NonNull CurrentLocationInteractor currentLocationInteractor,
                      @NonNull StringProvider stringProvider,
                      @NonNull UserPreferences userPreferences,
                      @NonNull Router router) {
        this.findProcedureInteractor = LifecycleProcedureHelper.newProcedureInteractor(lifecycle, procedureExecutor);
        this.currentLocationInteractor = currentLocationInteractor;
        this.stringProvider = stringProvider;
        this.userPreferences = userPreferences;
        this.router = router;

        // A default-search change from UserPreferences restarts the search through
        // onDefaultSearchUpdated. The subscription is tied to the lifecycle observable.
        LifecycleSubscription.add(lifecycle, userPreferences.defaultSearchUpdates(), new DataObserver<UserPreferences.DefaultSearchUpdatedEvent>() {
            @Override
            public void onData(@NonNull UserPreferences.DefaultSearchUpdatedEvent data) {
                onDefaultSearchUpdated(data);
            }
        });

        // Publishes the initial status: empty while no search has been set, and loading otherwise.
        if (findParameters == null) {
            setFindStatus(OptionalState.<FindStatusModel<FindResponseT>>empty());
        } else {
            showLoading();
        }

        // Reacts to location outcomes. A position is merged into the parameters and the search
        // runs. An error is mapped to a prompt, a fallback search, or an error screen. Loading is
        // mirrored as loading status.
        currentLocationInteractor.getState().addObserver(new DataObserver<TaskState<CurrentLocationInteractor.CurrentLocation>>() {
            @Override
            public void onData(@NonNull TaskState<CurrentLocationInteractor.CurrentLocation> data) {
                data.apply(new TaskObserver<CurrentLocationInteractor.CurrentLocation>() {
                    @Override
                    public void onResult(@NonNull CurrentLocationInteractor.CurrentLocation result) {
                        // Keeps the rest of the parameters and swaps in latLng and accuracy.
                        // executeFind then clears the location interactor before searching.
                        findParameters = findParameters.withLocation(new FindLocationParameters(findParameters, result.latLng, result.accuracy));
                        executeFind();
                    }

                    @Override
                    public void onError(@NonNull Throwable ex) {
                        // Decision order. With no resolvable cause, a search on the current
                        // location shows the error with refresh as retry, and any other search
                        // runs without a position. If the prompt was already shown, the same split
                        // applies, but the retry reruns the resolution. The first time a prompt
                        // comes up, the error is shown, the prompt is recorded and the resolution
                        // is launched. Example: a first NoLocationPermissionException requests
                        // permissions, and a later one with currentLocationSelected false just
                        // searches.
                        final ResolvableError resolvableError = getResolvableError(ex);
                        if (resolvableError == null) {
                            if (findParameters.currentLocationSelected) {
                                showError(ex, new LoadingLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry() {
                                        refresh();
                                    }
                                });
                            } else {
                                executeFind();
                            }
                        } else if (findParameters.promptsShown.contains(resolvableError.prompt)) {
                            if (findParameters.currentLocationSelected) {
                                showError(ex, new LoadingLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry() {
                                        resolvableError.resolution.run();
                                    }
                                });
                            } else {
                                executeFind();
                            }
                        } else {
                            showError(ex, new LoadingLayout.OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    refresh();
                                }
                            });
                            // The prompt is recorded and persisted before the resolution runs. The
                            // refresh that follows permission or resolution callbacks then takes
                            // the "already shown" branch instead of prompting again.
                            findParameters = findParameters.withPromptShown(resolvableError.prompt);
                            userPreferences.setDefaultSearchSilently(findParameters);
                            resolvableError.resolution.run();
                        }
                    }

                    @Override
                    public void onLoading() {
                        showLoading();
                    }
                });
            }
        });

        findProcedureInteractor.addObserver(new TaskObserver<FindResponseT>() {
            @Override
            public void onResult(@NonNull FindResponseT response) {
                onFindResult(response);
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // This server error code gets a null retry listener, so the error has no retry
                // action. Every other find error retries through refresh.
                if (ex instanceof ZalmeriaResponseException && "no_restaurants_in_area".equals(((ZalmeriaResponseException) ex).errorCode)) {
                    showError(ex, null);
                } else {
                    showError(ex, new LoadingLayout.OnRetryListener() {
                        @Override
                        public void onRetry() {
                            refresh();
                        }
                    });
                }
            }

            @Override
            public void onLoading() {
                showLoading();
            }
        });

        // Both a completed resolution route and either permission answer end in refresh, so the
        // search reruns against the new location state.
        this.router.addObserver(new CurrentLocationInteractor.LocationResolutionRoute.LocationResolutionObserver() {
            @Override
            public void onExceptionResolutionCompleted() {
                refresh();
            }
        });

        this.router.addObserver(new Router.PermissionRequestListener() {
            @Override
            public void onPermissionsDenied() {
                refresh();
            }

            @Override
            public void onPermissionsGranted() {
                refresh();
            }
        });
    }

    /**
     * Keeps the current header parameters so the search label stays visible next to the error. An
     * error never carries a correction.
     */
    private void showError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryClick) {
        setFindStatus(OptionalState.present(new FindStatusModel<FindResponseT>(
                getModelParams(), null,
                new LoadableContent.Error<FindResponseT>(ex, onRetryClick))));
    }

    private void showLoading() {
        setFindStatus(OptionalState.present(new FindStatusModel<FindResponseT>(getModelParams(), null, new LoadableContent.Loading<FindResponseT>())));
    }

    /**
     * Clears the location interactor's state before searching. This is used from the location
     * callbacks, while find has already stopped location loading itself.
     */
    private void executeFind() {
        currentLocationInteractor.clear();
        executeFindProcedure();
    }

    protected abstract void executeFindProcedure();

    /**
     * Steps: store the parameters, stop any location lookup, then cancel and clear the previous
     * find. A search with neither queryLocation nor deliveryAddressFid needs a position, so it
     * continues asynchronously in the location observer. Any other search runs the procedure at
     * once.
     */
    public void find(@NonNull FindParameters findParameters) {
        this.findParameters = findParameters;
        currentLocationInteractor.stopLoading();
        clearFindResult();
        if (findParameters.queryLocation == null && findParameters.deliveryAddressFid == null) {
            // Location parameters with a null position and accuracy. The cast picks the
            // constructor overload, and the location observer fills in the real values later.
            this.findParameters = findParameters.withLocation(new FindLocationParameters(findParameters, (LatLng) null, null));
            currentLocationInteractor.determineLocation();
        } else {
            executeFindProcedure();
        }
    }

    protected void onDefaultSearchUpdated(UserPreferences.DefaultSearchUpdatedEvent event) {
        find(event.findParameters);
    }

    /**
     * Cancels the running procedure, then clears its stored state so an old result or error is not
     * delivered again.
     */
    protected void clearFindResult() {
        findProcedureInteractor.cancel();
        findProcedureInteractor.getState().clear();
    }

    public abstract void refresh();

    /**
     * Maps the three location failures to a prompt key and an action that opens the matching
     * permission request or resolution route. Anything else returns null, which the location
     * observer treats as unresolvable.
     */
    @Nullable
    protected ResolvableError getResolvableError(@NonNull final Throwable ex) {
        if (ex instanceof NoLocationPermissionException) {
            return new ResolvableError(FindParameters.Prompt.LOCATION_PERMISSION, new Runnable() {
                @Override
                public void run() {
                    router.requestPermissions(CurrentLocationInteractor.REQUIRED_PERMISSIONS);
                }
            });
        } else if (ex instanceof PlayServicesConnectionException) {
            return new ResolvableError(FindParameters.Prompt.PLAY_SERVICES, new Runnable() {
                @Override
                public void run() {
                    router.navigate(new CurrentLocationInteractor.LocationResolutionRoute(((PlayServicesConnectionException) ex).getResolution()));
                }
            });
        } else if (ex instanceof LocationDisabledException) {
            return new ResolvableError(FindParameters.Prompt.LOCATION_SETTING, new Runnable() {
                @Override
                public void run() {
                    router.navigate(new CurrentLocationInteractor.LocationResolutionRoute(((LocationDisabledException) ex).getResolution()));
                }
            });
        } else {
            return null;
        }
    }

    /**
     * Header data for the status model, or null before any search. The localized "current
     * location" label is passed to toShortFormattedString.
     */
    @Nullable
    private FindStatusModel.Params getModelParams() {
        if (findParameters == null) {
            return null;
        } else {
            return new FindStatusModel.Params(
                    findParameters.toShortFormattedString(stringProvider.getString(R.string.current_location)),
                    findParameters.forPickup,
                    findParameters.scheduledTime);
        }
    }

    /**
     * A corrected address is shown as a result with a Correction offer, and nothing is saved until
     * the user accepts it. An uncorrected address is merged into findParameters, saved as the
     * default search, and its schedule range is recorded before the result is published. A
     * response without an address only publishes.
     */
    public void onFindResult(@Nullable final FindResponseT findResponse) {
        assert findParameters != null;
        if (findResponse.address != null && findResponse.address.corrected) {
            // Built from the response address alone. Only promptsShown carries over from the
            // current parameters, and pickup and time come from the response.
            final FindParameters correctedFindParameters = new FindParameters(new FindLocationParameters(findResponse.address), findParameters.promptsShown, findResponse.isForPickup(), findResponse.getDateTime());
            setFindStatus(OptionalState.present(new FindStatusModel<FindResponseT>(
                    getModelParams(),
                    new FindStatusModel.Correction(correctedFindParameters.getAddress().addressAsSingleLine(), new Runnable() {
                        @Override
                        public void run() {
                            // Accepting the correction adopts the corrected parameters, saves them
                            // and the schedule range, and republishes the same response without
                            // the correction offer.
                            findParameters = correctedFindParameters;
                            userPreferences.setDefaultSearchSilently(correctedFindParameters);

                            saveScheduleRange(findResponse.scheduleRange);
                            setFindStatus(OptionalState.present(
                                    new FindStatusModel<FindResponseT>(
                                            new FindStatusModel.Params(
                                                    correctedFindParameters.queryStr,
                                                    correctedFindParameters.forPickup,
                                                    correctedFindParameters.scheduledTime),
                                            null,
                                            new LoadableContent.Result<FindResponseT>(findResponse))
                            ));
                        }
                    }),
                    new LoadableContent.Result<FindResponseT>(findResponse))
            ));
        } else {
            if (findResponse.address != null) {
                // Unlike the correction path, this merges the response address into the existing
                // location parameters.
                findParameters = new FindParameters(new FindLocationParameters(findParameters, findResponse.address), findParameters.promptsShown, findResponse.isForPickup(), findResponse.getDateTime());
                userPreferences.setDefaultSearchSilently(findParameters);

                saveScheduleRange(findResponse.scheduleRange);
            }

            setFindStatus(OptionalState.present(new FindStatusModel<FindResponseT>(
                    getModelParams(),
                    null,
                    new LoadableContent.Result<FindResponseT>(findResponse))
            ));
        }
    }

    private void setFindStatus(@NonNull OptionalState<FindStatusModel<FindResponseT>> model) {
        findSubject.setData(model);
    }

    /**
     * Pairs the prompt key recorded in FindParameters with the action that shows that prompt.
     */
    protected static class ResolvableError {
        @NonNull
        public final Runnable resolution;
        @NonNull
        public final FindParameters.Prompt prompt;

        public ResolvableError(@NonNull FindParameters.Prompt prompt, @NonNull Runnable resolution) {
            this.prompt = prompt;
            this.resolution = resolution;
        }
    }

    /**
     * Immutable snapshot published through findSubject: header parameters, an optional correction
     * offer, and the loading, error or result content.
     */
    public static class FindStatusModel<FindResponseT> {
        @NonNull
        public final Params params;
        @Nullable
        public final Correction correction;
        @NonNull
        public final LoadableContent<FindResponseT> result;

        /**
         * Address the server proposes, plus the action that adopts it when the user taps the
         * offer.
         */
        public static class Correction {
            @NonNull
            public final String correctedAddress;
            @NonNull
            public final Runnable onClickCorrection;

            public Correction(@NonNull String correctedAddress, @NonNull Runnable onClickCorrection) {
                this.correctedAddress = correctedAddress;
                this.onClickCorrection = onClickCorrection;
            }
        }

        /**
         * Header values: the search label, pickup versus delivery, and the optional scheduled
         * time.
         */
        public static class Params {
            @NonNull
            public final String text;
            public final boolean forPickup;
            @Nullable
            public final LocalDateTime scheduledTime;

            public Params(@NonNull String text, boolean forPickup, @Nullable LocalDateTime scheduledTime) {
                this.text = text;
                this.forPickup = forPickup;
                this.scheduledTime = scheduledTime;
            }
        }

        public FindStatusModel(@NonNull Params params, @Nullable Correction correction, @NonNull LoadableContent<FindResponseT> result) {
            this.params = params;
            this.correction = correction;
            this.result = result;
        }
    }
}
