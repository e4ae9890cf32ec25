/*
 * Screen where the user edits a text query for searching one restaurant's menu, with live
 * suggestions listed under the input. createPresenter builds the presenter from the restaurant id
 * and optional query carried in the launch intent. createView inflates the layout and wires the
 * text field, clear button and suggestion list to that presenter, then returns a ViewContract that
 * pushes suggestion lists into the adapter. Each text change goes to presenter.onQueryTextChanged,
 * the search keyboard action or an Enter key release goes to onSubmitQuery, and a tapped row goes
 * to onClickSuggestion. MenuSearchQueryRoute writes the launch extras and its static getters read
 * the same keys back, so the two must stay in step.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.SearchQueryActivityBinding;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.Collections;
import java.util.List;

public class EditMenuSearchQueryActivity extends PresenterActivity<EditMenuSearchQueryPresenter, EditMenuSearchQueryPresenter.ViewContract> {

  /**
   * Both values are read from the launch intent. The presenter's constructor already sends the
   * first suggestion request for the initial query, before createView runs.
   */
  @Override @NonNull protected EditMenuSearchQueryPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    return new EditMenuSearchQueryPresenter(
        MenuSearchQueryRoute.getRestaurantId(getIntent()),
        MenuSearchQueryRoute.getQuery(getIntent()),
        new MainLooperScheduler(),
        ZalmeriaApplication.component(this).procedureExecutor());
  }

  @Override @NonNull protected EditMenuSearchQueryPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
    final SearchQueryActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.search_query_activity);

    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp_vector);

    final View closeButton = binding.clearLocation;
    final EditText editLocation = binding.location;
    editLocation.setHint(R.string.search_menu_hint);
    closeButton.setVisibility(View.GONE); // initially hide
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing goes through the TextWatcher added below, so it also hides this button and asks
        // the presenter for suggestions for the empty string.
        editLocation.setText("");
      }
    });

    // The field is prefilled only on a fresh start. The text is set before the TextWatcher is
    // attached, so it does not reach onQueryTextChanged a second time, because the presenter
    // constructor has already requested suggestions for this query.
    if (savedInstanceState == null) {
      // Prefill search query in edit text ...
      editLocation.setText(MenuSearchQueryRoute.getQuery(getIntent()));
      // ... and place the cursor at the end of the prefilled text
      editLocation.setSelection(editLocation.getText().length());
      closeButton.setVisibility((editLocation.getText().length() > 0) ? View.VISIBLE : View.GONE);
    }
    editLocation.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
        // nothing to do
      }

      // This runs on every edit, including the clear button, so each keystroke makes one presenter
      // call. The button shows only while the field holds at least one character.
      @Override public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        final String newText = sequence.toString();
        presenter.onQueryTextChanged(newText);
        closeButton.setVisibility((newText.length() > 0) ? View.VISIBLE : View.GONE);
      }

      @Override public void afterTextChanged(Editable editable) {
        // nothing to do
      }
    });
    editLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = true;
        // Returning true marks the search action as handled. Any other action returns false, so
        // the keyboard's default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          presenter.onSubmitQuery(editLocation.getText().toString());
        } else {
          result = false;
        }
        return result;
      }
    });
    editLocation.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean result = true;
        // Only the release of Enter submits. Returning false for every other key event, including
        // the Enter press itself, leaves normal typing to the EditText. Focus is requested again
        // so the field stays focused after a submit.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
          presenter.onSubmitQuery(editLocation.getText().toString());
          editLocation.requestFocus();
        } else {
          result = false;
        }
        return result;
      }
    });

    // Tapping a suggestion row hands that suggestion to the presenter, which picks the
    // destination.
    final MenuSearchSuggestionsAdapter adapter = new MenuSearchSuggestionsAdapter(new MenuSearchSuggestionsAdapter.Listener() {
      @Override public void onClick(@NonNull MenuSearchSuggestionsResponse.Suggestion suggestion) {
        presenter.onClickSuggestion(suggestion);
      }
    });
    binding.list.setLayoutManager(new LinearLayoutManager(this));
    binding.list.setAdapter(adapter);

    // The presenter reaches the screen only through this object. showEmpty clears the list by
    // giving the adapter an empty list.
    return new EditMenuSearchQueryPresenter.ViewContract() {
      @Override public void showSuggestions(List<MenuSearchSuggestionsResponse.Suggestion> suggestions) {
        adapter.setItems(suggestions);
      }

      @Override public void showEmpty() {
        adapter.setItems(Collections.<MenuSearchSuggestionsResponse.Suggestion> emptyList());
      }
    };
  }

  @Override protected void onPause() {
    super.onPause();

    // The exit animation is replaced with none (0, 0) only when the activity is really closing. A
    // pause for any other reason keeps the normal transitions.
    if (isFinishing()) {
      overridePendingTransition(0, 0);
    }
  }

  @Nullable @Override protected String getScreenName() {
    return getString(R.string.ScreenEditSearchQuery);
  }

  /**
   * The restaurant is stored as FidHelper's prefixed string and rebuilt by getRestaurantId. The
   * query extra is written even when it is null, and getQuery then returns null.
   */
  public static class MenuSearchQueryRoute implements Router.Route {

    private static final String EXTRA_RESTAURANT_ID = "restaurantId";
    private static final String EXTRA_QUERY = "query"; // optional

    @NonNull private final Fid<Restaurant> restaurantFid;

    @Nullable private final String query;

    public MenuSearchQueryRoute(@NonNull Fid<Restaurant> restaurantFid, @Nullable String query) {
      this.restaurantFid = restaurantFid;
      this.query = query;
    }

    public MenuSearchQueryRoute(@NonNull Fid<Restaurant> restaurantFid) {
      this(restaurantFid, null);
    }

    @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
      return IntentUtils.newIntentForComponent(EditMenuSearchQueryActivity.class)
          .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantFid))
          .putExtra(EXTRA_QUERY, query);
    }

    @NonNull public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
      return FidHelper.fidFromRawId(Restaurant.class, intent.getStringExtra(EXTRA_RESTAURANT_ID)); // required
    }

    @Nullable public static String getQuery(@NonNull Intent intent) {
      return intent.getStringExtra(EXTRA_QUERY); // optional
    }

  }

}
