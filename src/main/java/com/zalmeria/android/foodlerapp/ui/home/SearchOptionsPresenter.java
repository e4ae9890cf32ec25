/*
 * Drives the search-options screen: it builds the list of location suggestions, tracks delivery or
 * pickup mode and the scheduled time, and returns the chosen FindParameters to the caller. Query
 * text goes to AddressSuggestionInteractor, and each change to that interactor's model re-runs
 * publishSuggestions, which merges local entries with the interactor's suggestions into
 * modelSubject. Mode and time changes replace the working findParameters and publish to
 * selectionSubject. Every finish path saves the parameters as the default search and then
 * navigates up with them as the route result.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.checkout.TimePickerDialogPresenter;
import com.zalmeria.android.foodlerapp.ui.common.FindHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.LocaleProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SearchOptionsPresenter extends LifecycleObservableViewModel implements SuggestedLocationsAdapter.SuggestedLocationClickListener {
	/**
	 * The model and selection subjects are updated with setData, while the time-picker and
	 * dev-command subjects are only fired through notifyObservers as one-off events.
	 */
	@NonNull private final PersistentDataSubject<SuggestionModel> modelSubject = new PersistentDataSubject<>();
	@NonNull private final PersistentDataSubject<SelectionModel> selectionSubject = new PersistentDataSubject<>();
	@NonNull private final DataSubject<TimePickerModel> timePickerSubject = new DataSubject<>();
	@NonNull private final DataSubject<String> devCommandSubject = new DataSubject<>();

	@NonNull private final ZalmeriaSession session;
	@NonNull private final Scheduler scheduler;
	@NonNull private final String googleApiKey;
	@NonNull private final RequestExecutor requestExecutor;
	@NonNull private final UserPreferences userPreferences;
	@NonNull private final DistributionUtils distributionUtils;
	/**
	 * Kept unchanged so the location the screen opened with can still be listed, unselected, after
	 * the user picks a different one.
	 */
	@NonNull private final FindParameters initialFindParameters;
	@NonNull private final ModalProcedureInteractor modalDialogInteractor;

	@NonNull private final Router router;

	@NonNull private final AddressSuggestionInteractor addressSuggestionInteractor;
	/**
	 * Working copy, replaced rather than mutated on each mode, time or location change, and only
	 * persisted when a finish path runs.
	 */
	@NonNull
	private FindParameters findParameters;

	//these are needed so we know what else must be added to a suggestion list
	@Nullable private String query;

	public SearchOptionsPresenter(@NonNull ZalmeriaSession session,
								  @NonNull Scheduler scheduler,
								  @NonNull String googleApiKey,
								  @NonNull LocaleProvider localeProvider,
								  @NonNull RequestExecutor requestExecutor,
								  @NonNull UserPreferences userPreferences,
								  @NonNull RecentLocationProvider recentLocationProvider,
								  @NonNull UserCountryDetector userCountryDetector,
								  @NonNull DistributionUtils distributionUtils,
								  @NonNull FindParameters findParameters,
								  @NonNull UserDataHelper userDataHelper,
								  @NonNull ProcedureExecutor procedureExecutor,
								  @NonNull Router router) {
		this.session = session;
		this.scheduler = scheduler;
		this.googleApiKey = googleApiKey;
		this.requestExecutor = requestExecutor;
		this.userPreferences = userPreferences;
		this.distributionUtils = distributionUtils;
		this.initialFindParameters = findParameters;
		this.findParameters = findParameters;
		// Modal procedures run through this interactor, which is tied to this presenter's
		// lifecycle; prediction lookups in onClickPrediction use it.
		this.modalDialogInteractor = LifecycleProcedureHelper.newModalProcedureInteractor(this, procedureExecutor);
		this.router = router;
		this.addressSuggestionInteractor = new AddressSuggestionInteractor(this,
																		   recentLocationProvider,
																		   userCountryDetector,
																		   googleApiKey,
																		   session,
																		   localeProvider,
																		   LifecycleProcedureHelper.newProcedureInteractor(
																				   this,
																				   procedureExecutor),
																		   requestExecutor,
																		   userDataHelper);
		// Remote and recent suggestions arrive asynchronously, so each new interactor model
		// rebuilds the merged list.
		addressSuggestionInteractor.getModelSubject().addObserver(new DataObserver<AddressSuggestionInteractor.Model>() {
			@Override
			public void onData(@NonNull AddressSuggestionInteractor.Model data) {
				publishSuggestions();
			}
		});
		// Publishes both models at construction so the view has data before any typing; the
		// interactor model may still be null here, which publishSuggestions handles.
		publishSuggestions();
		publishSelection();
	}

	@NonNull
	public ObservableData<SuggestionModel> getModel() {
		return modelSubject;
	}

	@NonNull
	public ObservableData<SelectionModel> getSelection() {
		return selectionSubject;
	}

	@NonNull
	public ObservableData<TimePickerModel> getTimePicker() {
		return timePickerSubject;
	}

	@NonNull
	public ObservableData<String> getDevCommandSubject() {
		return devCommandSubject;
	}

	private void publishSelection() {
		selectionSubject.setData(new SelectionModel(findParameters.forPickup, findParameters.scheduledTime));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears pending scheduled work so nothing runs against a destroyed screen.
		scheduler.clear();
	}

	/**
	 * Blank input is ignored, a dev command is only broadcast, and any other text finishes the
	 * screen at once with a restaurant search for that text.
	 */
	public void onSubmitQuery(String query) {
		if (!StringUtils.isBlank(query)) {
			if (DevCommandUtils.isDevCommand(query)) {
				devCommandSubject.notifyObservers(query);
			} else {
				finishWithNewLocation(AddressSuggestionInteractor.restaurantSearchForQuery(query));
			}
		}
	}

	public void onQueryTextChanged(String query) {
		// Stored so publishSuggestions can decide whether to add the local entries, which only
		// appear for a blank query.
		this.query = query;
		addressSuggestionInteractor.setQuery(query);
		publishSuggestions();
	}

	/**
	 * Builds local entries first, then appends the interactor's suggestions. For example, with a
	 * blank query, Play services supported, current location selected and an initial address A,
	 * the list is [current location, A, interactor items...] with current location checked.
	 */
	private void publishSuggestions() {
		List<Object> suggestions = new ArrayList<>();
		Object selectedSuggestion = null;
		if (StringUtils.isBlank(query)) {
			// The current-location row is offered only when Google Play services are supported.
			if (distributionUtils.isGooglePlayServicesSupported()) {
				SuggestedLocationsAdapter.CurrentLocationSuggestion suggestion = new SuggestedLocationsAdapter.CurrentLocationSuggestion();
				suggestions.add(suggestion);
				if (findParameters.currentLocationSelected) {
					selectedSuggestion = suggestion;
				}
			}
			// When the working selection is a plain address or query, it is listed and checked;
			// otherwise the initial address or query is listed unchecked so the user can return to
			// it.
			if (findParameters.deliveryAddressFid == null && !findParameters.currentLocationSelected) {
				LatLngAddress latLngAddress = findParameters.getAddress();
				if (latLngAddress != null) {
					suggestions.add(latLngAddress);
					selectedSuggestion = latLngAddress;
				} else if (StringUtils.isNotBlank(findParameters.queryStr)) {
					SuggestedLocationsAdapter.QuerySuggestion querySuggestion = new SuggestedLocationsAdapter.QuerySuggestion(findParameters.queryStr);
					suggestions.add(querySuggestion);
					selectedSuggestion = querySuggestion;
				}
			} else {
				if (initialFindParameters.deliveryAddressFid == null && !initialFindParameters.currentLocationSelected) {
					LatLngAddress latLngAddress = initialFindParameters.getAddress();
					if (latLngAddress != null) {
						suggestions.add(latLngAddress);
					} else if (StringUtils.isNotBlank(initialFindParameters.queryStr)) {
						SuggestedLocationsAdapter.QuerySuggestion querySuggestion = new SuggestedLocationsAdapter.QuerySuggestion(initialFindParameters.queryStr);
						suggestions.add(querySuggestion);
					}
				}
			}
		}

		// Null until the interactor has produced a model, in which case only the local entries are
		// published and Google attribution is off.
		AddressSuggestionInteractor.Model model = addressSuggestionInteractor.getModelSubject().getData();
		if (model == null) {
			modelSubject.setData(new SuggestionModel(suggestions, false, selectedSuggestion, StringUtils.isBlank(query)));
		} else {
			suggestions.addAll(model.suggestions);
			// A saved delivery address is matched by fid against the interactor's suggestions; if
			// several match, the last one is selected.
			if (findParameters.deliveryAddressFid != null) {
				for (Object suggestion : model.suggestions) {
					if (suggestion instanceof DeliveryAddress && ((DeliveryAddress) suggestion).getFid().equals(findParameters.deliveryAddressFid)) {
						selectedSuggestion = suggestion;
					}
				}
			}
			// The divider flag is true exactly when the query is blank, that is, when local
			// entries lead the list.
			modelSubject.setData(new SuggestionModel(suggestions, model.attributeToGoogle, selectedSuggestion, StringUtils.isBlank(query)));
		}
	}

	/**
	 * The click handlers below only change the selection and stay on screen, except predictions,
	 * which resolve the place and then finish.
	 */
	@Override
	public void onClickCurrentLocation() {
		setNewLocation(new FindLocationParameters());
	}

	@Override
	public void onClickDeliveryAddress(@NonNull DeliveryAddress object) {
		setNewLocation(new FindLocationParameters(object));
	}

	@Override
	public void onClickAddress(@NonNull LatLngAddress address) {
		setNewLocation(new FindLocationParameters(address));
	}

	@Override
	public void onClickPrediction(@NonNull AutoCompletePrediction query) {
		AddressSuggestionInteractor.onClickPrediction(query,
													  googleApiKey,
													  requestExecutor,
													  modalDialogInteractor,
													  new DataObserver<FindLocationParameters>() {
														  @Override
														  public void onData(@NonNull FindLocationParameters data) {
															  finishWithNewLocation(data);
														  }
													  });
	}

	@Override
	public void onClickQuery(@NonNull String query) {
		setNewLocation(AddressSuggestionInteractor.restaurantSearchForQuery(query));
	}

	/**
	 * Text in the search field takes priority and goes through onSubmitQuery; otherwise the
	 * current working parameters are returned.
	 */
	public void onClickDone(String query) {
		if (StringUtils.isNotBlank(query)) {
			onSubmitQuery(query);
		} else {
			finishWithNewParameters(findParameters);
		}
	}

	public void onClickDelivery() {
		findParameters = findParameters.forDelivery();
		publishSelection();
	}

	public void onClickPickUp() {
		findParameters = findParameters.forPickup();
		publishSelection();
	}

	/**
	 * Swaps only the location part, keeping promptsShown, pickup mode and scheduled time, then
	 * refreshes the list so the new choice is checked.
	 */
	private void setNewLocation(@NonNull FindLocationParameters locationParameters) {
		findParameters = new FindParameters(locationParameters,
											findParameters.promptsShown,
											findParameters.forPickup,
											findParameters.scheduledTime);
		publishSuggestions();
	}

	private void finishWithNewLocation(@NonNull FindLocationParameters locationParameters) {
		finishWithNewParameters(new FindParameters(locationParameters,
												   findParameters.promptsShown,
												   findParameters.forPickup,
												   findParameters.scheduledTime));
	}

	/**
	 * The parameter shadows the field, so the saved and returned value is whatever the caller
	 * passed, not necessarily the working copy.
	 */
	private void finishWithNewParameters(@NonNull FindParameters findParameters) {
		userPreferences.setDefaultSearch(findParameters);
		router.navigateUp(new SearchOptionsActivity.SearchOptionsRoute.Result(findParameters));
	}

	public void onScheduleAsap() {
		findParameters = findParameters.scheduledFor(null);
		publishSelection();
	}

	/**
	 * Builds every selectable day and time and hands them to the time-picker view along with the
	 * current choice.
	 */
	public void onScheduleTime() {
		DateTime start, end;
		if (FindHelper.mostRecentScheduleRange == null) {
			// With no cached range, choices start one hour after the next slot from now and run 14
			// days.
			start = TimeUtil.getNextSlotFromTime(DateTime.now(TimeZone.getDefault())).plusHours(1);
			end = start.plusDays(14);
		} else {
			// A cached range from FindHelper is read as UTC date and time pairs.
			start = new DateTime(FindHelper.mostRecentScheduleRange.first.date, FindHelper.mostRecentScheduleRange.first.time, TimeUtil.UTC);
			end = new DateTime(FindHelper.mostRecentScheduleRange.second.date, FindHelper.mostRecentScheduleRange.second.time, TimeUtil.UTC);
		}

		List<LocalDate> dates = new ArrayList<>();
		Map<LocalDate, List<TimePickerDialogPresenter.TimeSelection>> times = new HashMap<>();
		// Steps 15 minutes with an exclusive end: from 10:00 to 10:45 it yields 10:00, 10:15 and
		// 10:30. Days keep the order they first appear in, and each has its own list of times.
		for (DateTime dt = start; dt.isBefore(end); dt = dt.plusMinutes(15)) {
			LocalDate ld = dt.toLocalDate();
			if (!dates.contains(ld)) {
				dates.add(ld);
				times.put(ld, new ArrayList<TimePickerDialogPresenter.TimeSelection>());
			}
			times.get(ld).add(new TimePickerDialogPresenter.SpecificTimeSelection(dt.toLocalTime()));
		}

		TimePickerDialogPresenter.DaysAndTimes daysAndTimes = new TimePickerDialogPresenter.DaysAndTimes(dates, times);

		// Null means ASAP, so the picker opens with no specific time chosen.
		DateTime scheduled;
		if (findParameters.scheduledTime != null) {
			scheduled = new DateTime(findParameters.scheduledTime.date, findParameters.scheduledTime.time, TimeUtil.UTC);
		} else {
			scheduled = null;
		}
		timePickerSubject.notifyObservers(new TimePickerModel(findParameters.forPickup ? TimePickerDialogPresenter.PickerMode.Pickup : TimePickerDialogPresenter.PickerMode.Delivery,
															  scheduled,
															  new TimePickerDialogPresenter.OnTimeSetListener() {
																  @Override
																  public void onTimeSet(LocalDate day, LocalTime time) {
																	  // The picked day and time replace the schedule and
																	  // the selection is republished; the screen is not
																	  // finished.
																	  findParameters = findParameters.scheduledFor(new LocalDateTime(day, time));
																	  publishSelection();
																  }

																  @Override
																  public void onInvalidTimeSet(boolean day, boolean time) {
																  }

																  @Override
																  public void onASAPSelected() {
																	  onScheduleAsap();
																  }
															  },
															  daysAndTimes));
	}

	/**
	 * Extends the interactor's model with the row to check and whether a divider separates the
	 * local entries from the rest.
	 */
	public static class SuggestionModel extends AddressSuggestionInteractor.Model {
		@Nullable
		public final Object selectedSuggestion;
		public final boolean showDivider;

		public SuggestionModel(@NonNull List<Object> suggestions,
							   boolean attributeToGoogle,
							   @Nullable Object selectedSuggestion,
							   boolean showDivider) {
			super(suggestions, attributeToGoogle);
			this.selectedSuggestion = selectedSuggestion;
			this.showDivider = showDivider;
		}
	}

	/**
	 * Snapshot of the mode and schedule for the view's toggles; a null time means ASAP.
	 */
	public static class SelectionModel {
		public final boolean forPickup;
		@Nullable
		public final LocalDateTime scheduledTime;

		public SelectionModel(boolean forPickup, @Nullable LocalDateTime scheduledTime) {
			this.forPickup = forPickup;
			this.scheduledTime = scheduledTime;
		}
	}

	/**
	 * Everything the time-picker dialog needs, including the listener that writes the chosen time
	 * back into this presenter.
	 */
	public static class TimePickerModel {
		public final TimePickerDialogPresenter.PickerMode mode;
		public final DateTime scheduledTime;
		public final TimePickerDialogPresenter.OnTimeSetListener timeSetListener;
		public final TimePickerDialogPresenter.DaysAndTimes daysAndTimes;

		public TimePickerModel(TimePickerDialogPresenter.PickerMode mode,
							   DateTime scheduledTime,
							   TimePickerDialogPresenter.OnTimeSetListener timeSetListener,
							   TimePickerDialogPresenter.DaysAndTimes daysAndTimes) {
			this.mode = mode;
			this.scheduledTime = scheduledTime;
			this.timeSetListener = timeSetListener;
			this.daysAndTimes = daysAndTimes;
		}
	}
}
