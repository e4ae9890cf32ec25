/*
 * Lets the user pick a new search location by typing, submitting, or tapping a suggestion, and
 * shows the suggestions the presenter produces. The presenter is built from the app component's
 * shared services, and createView then connects the screen's widgets to it. Text edits, keyboard
 * submits and list clicks flow into the presenter. The presenter's model, dev-command and
 * modal-dialog streams flow back to redraw the list, run developer commands and show dialogs.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.databinding.SearchNewLocationBinding;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.utils.ResourcesLocaleProvider;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;

public class SearchNewLocationActivity extends ViewModelActivity<SearchNewLocationPresenter>  {
    private SuggestedLocationsAdapter adapter;
    private SearchNewLocationBinding binding;

    @Override
    @NonNull
    protected SearchNewLocationPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        // The router is not declared in this class and comes from the base activity. The presenter
        // uses it to navigate up with the chosen location as the result.
        return new SearchNewLocationPresenter(
                app.session(),
                new MainLooperScheduler(),
                getString(R.string.google_api_browser_key),
                new ResourcesLocaleProvider(this),
                app.requestExecutor(),
                app.preferences(),
                app.recentLocation(),
                new UserCountryDetector(this, app.recentLocation()),
                app.distribution(),
                app.userData(),
                app.procedureExecutor(),
                router);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.search_new_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        // The field starts empty, so the clear button starts hidden. INVISIBLE rather than GONE
        // keeps its space in the layout, so the text field does not resize when the button
        // appears.
        binding.clearLocation.setVisibility(View.INVISIBLE);
        binding.clearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the TextWatcher below, so the presenter receives the
                // empty query and the button hides itself again.
                binding.location.setText("");
            }
        });
        binding.location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                // Called on every edit, so typing "ab" sends "a" and then "ab" to the presenter,
                // which refreshes suggestions each time.
                presenter.onQueryTextChanged(newText);
                binding.clearLocation.setVisibility(newText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed. Other editor actions return false so their
                // default handling still runs.
                if  (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.onSubmitQuery(binding.location.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        binding.location.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Checking ACTION_DOWN means one Enter press submits once instead of once for the
                // down event and again for the up event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    presenter.onSubmitQuery(binding.location.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        // The presenter is the adapter's click listener, so taps on suggestions go straight to the
        // presenter's onClick methods.
        adapter = new SuggestedLocationsAdapter(presenter);
        binding.suggessedListView.setNestedScrollingEnabled(false);
        binding.suggessedListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.suggessedListView.setAdapter(adapter);

        subscribe(presenter.getModel(), new DataObserver<AddressSuggestionInteractor.Model>() {
            @Override
            public void onData(@NonNull AddressSuggestionInteractor.Model data) {
                // Each model the presenter publishes marks loading as finished, including the
                // first one made in its constructor. That first model may hold only the
                // current-location entry.
                binding.loadingLayout.setContentLoaded();
                adapter.setItems(data.suggestions);
                // The attribution flag comes from the interactor's model and is false until that
                // model exists. GONE removes the attribution from the layout entirely.
                binding.poweredByGoogle.setVisibility(data.attributeToGoogle ? View.VISIBLE : View.GONE);
            }
        });

        subscribe(presenter.getDevCommands(), new DataObserver<String>() {
            @Override
            public void onData(@NonNull String data) {
                // Runs text that the presenter recognised as a developer command when it was
                // submitted from the location field.
                DevCommandUtils.exec(SearchNewLocationActivity.this, data);
            }
        });
        // Shows or hides the dialog driven by the presenter's modal interactor, which is used
        // while a tapped prediction is being looked up.
        subscribe(presenter.getModalDialogState(), ModalDialogFragment.lazyObserver(getSupportFragmentManager()));
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenEditLocation);
    }

    @VisibleForTesting
    public SearchNewLocationBinding getBinding() {
        return binding;
    }
}
