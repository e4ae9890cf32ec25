/*
 * Lets the user edit a location query, choose delivery or pickup, and choose ASAP or a scheduled
 * time. Every input event goes to a SearchOptionsPresenter, and the screen is redrawn from the
 * presenter's streams. createPresenter builds the presenter from shared app services and the
 * FindParameters in the launching intent. createView binds the layout, wires the listeners and
 * subscribes to four streams: suggestions, selection, dev commands and time-picker requests. The
 * nested SearchOptionsRoute stores FindParameters as JSON under one extra key, both when launching
 * and when returning a result; its ResultProcessor reads that key back for an observer.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.databinding.SearchOptionsBinding;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.checkout.TimePickerDialog;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.base.ItemDecorationUtils;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.ResourcesLocaleProvider;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;

public class SearchOptionsActivity extends ViewModelActivity<SearchOptionsPresenter> {

    /**
     * Created in createView with the presenter as its callback target, and refilled on every
     * suggestion-model emission.
     */
    private SuggestedLocationsAdapter adapter;
    /**
     * Assigned only in createView, so the NonNull mark holds only after the layout has been bound.
     */
    @NonNull
    private SearchOptionsBinding binding;
    /**
     * Holds the dialog last shown so a new picker request or onDestroy can dismiss it, keeping at
     * most one on screen.
     */
    @Nullable
    private TimePickerDialog timePickerDialog;

    @VisibleForTesting
    @NonNull
    public SearchOptionsBinding getBinding() {
        return binding;
    }

    @Override
    @NonNull
    protected SearchOptionsPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The UserCountryDetector below gets the same recentLocation instance that the presenter
        // receives directly.
        AppComponent app = ZalmeriaApplication.component(this);
        return new SearchOptionsPresenter(
                app.session(),
                new MainLooperScheduler(),
                getString(R.string.google_api_browser_key),
                new ResourcesLocaleProvider(this),
                app.requestExecutor(),
                app.preferences(),
                app.recentLocation(),
                new UserCountryDetector(this, app.recentLocation()),
                app.distribution(),
                SearchOptionsRoute.getFindParameters(getIntent()),
                app.userData(),
                app.procedureExecutor(),
                router);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // createView reads presenter.getModel() and related streams directly, so the presenter
        // from createPresenter must already exist when this runs.
        binding = DataBindingUtil.setContentView(this, R.layout.search_options);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        // The clear button starts hidden; the text watcher shows it once the field holds any text.
        binding.clearLocation.setVisibility(View.INVISIBLE);
        binding.clearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the TextWatcher, so the presenter also receives an empty
                // query and the button hides again.
                binding.location.setText("");
            }
        });

        binding.location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                // Each edit is forwarded, so typing "ab" sends "a" and then "ab" to the presenter.
                presenter.onQueryTextChanged(newText);
                binding.clearLocation.setVisibility(newText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard Done action submits the current text. Returning true consumes it, and any
        // other action falls through to default handling.
        binding.location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                final boolean handled;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.onSubmitQuery(binding.location.getText().toString());
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        binding.location.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is matched, so one Enter press submits once rather than on both
                // down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        presenter.onSubmitQuery(binding.location.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        adapter = new SuggestedLocationsAdapter(presenter);
        // Disabling nested scrolling makes the list scroll with its parent rather than on its own.
        binding.suggessedListView.setNestedScrollingEnabled(false);
        binding.suggessedListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.suggessedListView.addItemDecoration(ItemDecorationUtils.horizontalDivider(this,
                R.drawable.inset_thin_grey_divider));
        binding.suggessedListView.setAdapter(adapter);

        binding.optionDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickDelivery();
            }
        });
        binding.optionPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickPickUp();
            }
        });
        binding.scheduleAsap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onScheduleAsap();
            }
        });
        binding.scheduleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onScheduleTime();
            }
        });

        subscribe(presenter.getModel(), new DataObserver<SearchOptionsPresenter.SuggestionModel>() {
            @Override
            public void onData(@NonNull SearchOptionsPresenter.SuggestionModel model) {
                // The loading layout is shown only for a non-empty suggestion list, yet
                // setContentLoaded runs on every emission, including empty ones.
                binding.loadingLayout.setVisibility(model.suggestions.size() > 0 ? View.VISIBLE : View.GONE);
                binding.loadingLayout.setContentLoaded();
                // showDivider also drives the type and time option groups, so all three appear or
                // hide together.
                binding.suggestionsDivider.setVisibility(model.showDivider ? View.VISIBLE : View.GONE);
                adapter.setItems(model.suggestions, model.selectedSuggestion);
                binding.poweredByGoogle.setVisibility(model.attributeToGoogle ? View.VISIBLE : View.GONE);
                binding.typeOptions.setVisibility(model.showDivider ? View.VISIBLE : View.GONE);
                binding.timeOptions.setVisibility(model.showDivider ? View.VISIBLE : View.GONE);
            }
        });
        subscribe(presenter.getSelection(), new DataObserver<SearchOptionsPresenter.SelectionModel>() {
            @Override
            public void onData(@NonNull SearchOptionsPresenter.SelectionModel data) {
                // Delivery is checked exactly when forPickup is false; a null scheduledTime means
                // ASAP, and a set one checks the time option.
                binding.optionDelivery.setChecked(!data.forPickup);
                binding.optionPickup.setChecked(data.forPickup);
                binding.scheduleAsap.setChecked(data.scheduledTime == null);
                binding.scheduleTime.setChecked(data.scheduledTime != null);
                if (data.scheduledTime != null) {
                    // Builds a label of the formatted schedule time, two spaces, then the
                    // localized edit word. The colour span covers only that word, from 0 to its
                    // length in str2.
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(HomeActivity.getFormattedScheduleTime(data.scheduledTime,
                            getApplicationContext()));
                    ssb.append("  ");
                    SpannableString str2 = new SpannableString(getString(R.string.edit));
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zalmeria_orange)),
                            0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(str2);
                    binding.scheduleTime.setText(ssb);

                } else {
                    binding.scheduleTime.setText(R.string.search_option_schedule);
                }
            }
        });
        subscribe(presenter.getDevCommandSubject(), new DataObserver<String>() {
            @Override
            public void onData(@NonNull String data) {
                // Strings from the presenter's dev-command stream are passed straight to
                // DevCommandUtils with this activity as context.
                DevCommandUtils.exec(SearchOptionsActivity.this, data);
            }
        });
        subscribe(presenter.getTimePicker(), new DataObserver<SearchOptionsPresenter.TimePickerModel>() {
            @Override
            public void onData(@NonNull SearchOptionsPresenter.TimePickerModel data) {
                // The previous dialog is dismissed before its reference is overwritten, so an old
                // dialog is never left showing unreachable.
                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }
                // The dialog always works in TimeUtil.UTC, and the presenter's model supplies its
                // mode, initial time, listener and available days and times.
                timePickerDialog = new TimePickerDialog(binding.getRoot().getContext(),
                        TimeUtil.UTC,
                        data.mode,
                        data.scheduledTime,
                        data.timeSetListener,
                        data.daysAndTimes);
                timePickerDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open picker from outliving the activity's window.
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Returning true makes the inflated done action appear in the toolbar.
        getMenuInflater().inflate(R.menu.done_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final boolean handled;

        if (item.getItemId() == R.id.action_done) {
            // The Done menu item calls onClickDone, which differs from the onSubmitQuery used by
            // the keyboard. Other items, such as the close (up) button, fall to the superclass.
            presenter.onClickDone(binding.location.getText().toString());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Describes how to open this screen and how its result comes back, using the JSON extra under
     * EXTRA_FIND_PARAMS for both directions.
     */
    public static class SearchOptionsRoute implements Router.Route<SearchOptionsRoute.ResultProcessor> {

        public static class Result implements Router.Result<SearchOptionsRoute> {

            @NonNull
            private final FindParameters newFindParameters;

            /**
             * Carries the FindParameters chosen on this screen back to the caller.
             */
            public Result(@NonNull FindParameters newFindParameters) {
                this.newFindParameters = newFindParameters;
            }

            @Nullable
            @Override
            public Intent getData() {
                // Writes the same extra key that getFindParameters reads, so one decoder serves
                // both launch and result intents.
                return new Intent().putExtra(EXTRA_FIND_PARAMS, JSONUtils.toJson(newFindParameters));
            }
        }

        public interface Observer extends Router.Observer<SearchOptionsRoute> {

            void onLocationSelected(@NonNull FindParameters findParameters);
        }

        /**
         * Turns the returned intent back into FindParameters and hands them to a
         * SearchOptionsRoute.Observer.
         */
        public static class ResultProcessor implements Router.ResultProcessor<SearchOptionsRoute.Observer> {

            @Override
            public short getRequestCode() {
                // This fixed code pairs the activity result with this processor.
                return 11111;
            }

            @Override
            public void handleResult(@Nullable Intent data, int status, @NonNull SearchOptionsRoute.Observer observer) {
                // The observer is told only for RESULT_OK with data whose extra decodes to
                // non-null parameters; a cancel or missing data is ignored silently.
                if (status == Activity.RESULT_OK && data != null) {
                    final FindParameters findParameters = getFindParameters(data);
                    if (findParameters != null) {
                        observer.onLocationSelected(findParameters);
                    }
                }
            }
        }

        /**
         * A single key shared by launch intents and result intents.
         */
        private static final String EXTRA_FIND_PARAMS = "findParams";

        @Nullable
        private final FindParameters findParameters;

        public SearchOptionsRoute(@Nullable FindParameters findParameters) {
            this.findParameters = findParameters;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // Null parameters open SearchNewLocationActivity with no extra. Otherwise this
            // activity opens with the parameters serialized as JSON.
            return findParameters == null
                    ? IntentUtils.newIntentForComponent(SearchNewLocationActivity.class)
                    : IntentUtils.newIntentForComponent(SearchOptionsActivity.class)
                        .putExtra(EXTRA_FIND_PARAMS, JSONUtils.toJson(findParameters));
        }

        @Nullable
        public static FindParameters getFindParameters(@NonNull Intent data) {
            // Decodes the JSON extra into FindParameters. It is marked Nullable, so callers such
            // as handleResult check the result before use.
            return JSONUtils.fromJson(data.getStringExtra(EXTRA_FIND_PARAMS), FindParameters.class);
        }
    }

    @Nullable
    @Override
    protected String getScreenName() {
        // The analytics screen name comes from a string resource, so it follows the app's
        // resources rather than the class name.
        return getString(R.string.ScreenEditLocation);
    }
}
