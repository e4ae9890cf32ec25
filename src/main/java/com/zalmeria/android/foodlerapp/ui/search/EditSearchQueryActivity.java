/*
 * Screen where the user edits a general restaurant search query and sees live suggestions under
 * the input. createPresenter decodes the FindParameters and optional query from the launch intent
 * and hands them to the presenter. createView inflates the shared search layout and forwards
 * edits, the search keyboard action or an Enter release, and taps on suggestion rows to the
 * presenter. It returns a ViewContract that fills the adapter and can also run a developer command
 * in this activity's context. SearchQueryRoute builds the launch intent, and its static getters
 * parse the same extras back.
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
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.databinding.SearchQueryActivityBinding;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.Collections;
import java.util.List;

public class EditSearchQueryActivity extends PresenterActivity<EditSearchQueryPresenter, EditSearchQueryPresenter.ViewContract> {

  /**
   * FindParameters come from the JSON extra and the query may be null. The presenter's constructor
   * starts the first suggestion request right away.
   */
  @Override @NonNull protected EditSearchQueryPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    return new EditSearchQueryPresenter(
        SearchQueryRoute.getFindParameters(getIntent()),
        SearchQueryRoute.getQuery(getIntent()),
        new MainLooperScheduler(),
        ZalmeriaApplication.component(this).procedureExecutor());
  }

  @Override @NonNull protected EditSearchQueryPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
    final SearchQueryActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.search_query_activity);

    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp_vector);

    final View closeButton = binding.clearLocation;
    final EditText editLocation = binding.location;
    closeButton.setVisibility(View.GONE); // initially hide
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The cleared text passes through the TextWatcher below, which hides this button again and
        // asks for suggestions for the empty string.
        editLocation.setText("");
      }
    });

    // The field is prefilled only when there is no saved state. The watcher is attached
    // afterwards, so this setText does not trigger another request beyond the one the presenter
    // constructor made.
    if (savedInstanceState == null) {
      // Prefill search query in edit text ...
      editLocation.setText(SearchQueryRoute.getQuery(getIntent()));
      // ... and place the cursor at the end of the prefilled text
      editLocation.setSelection(editLocation.getText().length());
      closeButton.setVisibility((editLocation.getText().length() > 0) ? View.VISIBLE : View.GONE);
    }
    editLocation.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
        // nothing to do
      }

      // Every edit, including a clear, produces one presenter call. The clear button is shown only
      // while the text is non-empty.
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
        // Only the search action is consumed by returning true. Other actions return false so the
        // keyboard handles them itself.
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
        // An Enter release submits and consumes the event. Every other key event, including the
        // Enter press, returns false and is left to the EditText. Focus is requested again after
        // the submit.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
          presenter.onSubmitQuery(editLocation.getText().toString());
          editLocation.requestFocus();
        } else {
          result = false;
        }
        return result;
      }
    });

    // A tapped row is passed straight to the presenter, which decides between opening a restaurant
    // and running a text search.
    final SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(new SearchSuggestionsAdapter.Listener() {
      @Override public void onClick(@NonNull SearchSuggestionsResponse.Suggestion suggestion) {
        presenter.onClickSuggestion(suggestion);
      }
    });
    binding.list.setLayoutManager(new LinearLayoutManager(this));
    binding.list.setAdapter(adapter);

    // executeDevCommand runs the text through DevCommandUtils with this activity as the context.
    // The other two methods only replace the adapter's items, and showEmpty does so with an empty
    // list.
    return new EditSearchQueryPresenter.ViewContract() {
      @Override public void executeDevCommand(@NonNull String query) {
        DevCommandUtils.exec(EditSearchQueryActivity.this, query);
      }

      @Override public void showSuggestions(List<SearchSuggestionsResponse.Suggestion> suggestions) {
        adapter.setItems(suggestions);
      }

      @Override public void showEmpty() {
        adapter.setItems(Collections.<SearchSuggestionsResponse.Suggestion> emptyList());
      }
    };
  }

  @Override protected void onPause() {
    super.onPause();

    // The exit animation is turned off (0, 0) only when the activity is finishing, not on other
    // pauses.
    if (isFinishing()) {
      overridePendingTransition(0, 0);
    }
  }

  @Nullable @Override protected String getScreenName() {
    return getString(R.string.ScreenEditSearchQuery);
  }

  /**
   * FindParameters travel as a JSON string made by JSONUtils.toJson and parsed back by
   * getFindParameters, so both sides must use the same type. The query extra may be null.
   */
  public static class SearchQueryRoute implements Router.Route {

    private static final String EXTRA_FIND_PARAMETERS = "findParameters";
    private static final String EXTRA_QUERY = "query"; // optional

    @NonNull private final FindParameters findParameters;

    @Nullable private final String query;

    public SearchQueryRoute(@NonNull FindParameters findParameters, @Nullable String query) {
      this.findParameters = findParameters;
      this.query = query;
    }

    public SearchQueryRoute(@NonNull FindParameters findParameters) {
      this(findParameters, null);
    }

    @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
      return IntentUtils.newIntentForComponent(EditSearchQueryActivity.class)
          .putExtra(EXTRA_FIND_PARAMETERS, JSONUtils.toJson(findParameters))
          .putExtra(EXTRA_QUERY, query);
    }

    @NonNull public static FindParameters getFindParameters(@NonNull Intent intent) {
      return JSONUtils.fromJson(intent.getStringExtra(EXTRA_FIND_PARAMETERS), FindParameters.class); // required
    }

    @Nullable public static String getQuery(@NonNull Intent intent) {
      return intent.getStringExtra(EXTRA_QUERY); // optional
    }

  }

}
