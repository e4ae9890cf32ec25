/*
 * Shows the account-editing screen: the presenter loads the current user and submits changes, and
 * this activity only renders presenter state and forwards input. createView binds the layout and
 * subscribes to three presenter streams. Field errors highlight and annotate the matching input,
 * dialog state drives a modal dialog, and loadable user content switches the loading layout and
 * fills the name and email fields. The save menu item and the editor action on the old-password
 * field both call submit, which hands all five field texts to the presenter. The isLoading flag,
 * set from the loading stream, decides whether the save action is inflated.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.databinding.EditAccountBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

public class EditAccountActivity
        extends ViewModelActivity<EditAccountPresenter>
        implements TextView.OnEditorActionListener {

    /**
     * Assigned in createView before any subscription is made, so the observers below and submit
     * can read the views from it.
     */
    private EditAccountBinding binding;
    /**
     * True while user content is loading, and onCreateOptionsMenu reads it to hide the save
     * action. Both places that change it call supportInvalidateOptionsMenu afterwards so the menu
     * is rebuilt.
     */
    private boolean isLoading = false;

    @NonNull
    @Override
    protected EditAccountPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Session and background executor come from the application component, while router comes
        // from the base activity.
        AppComponent app = ZalmeriaApplication.component(this);
        return new EditAccountPresenter(
                app.session(),
                app.procedureExecutor(),
                router);
    }

    @Override
    @NonNull
    protected void createView(@Nullable final Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding = (EditAccountBinding) DataBindingUtil.setContentView(this, R.layout.edit_account);
        // Only the old-password field submits from the keyboard, through onEditorAction below.
        binding.oldPass.setOnEditorActionListener(this);

        subscribe(presenter.getFieldErrors(), new DataObserver<EditAccountPresenter.FieldError>() {
            @Override
            public void onData(@NonNull EditAccountPresenter.FieldError data) {
                // The background span covers the field's whole current text, so on an empty field
                // it covers zero characters and only the error marker shows. Only an error flagged
                // as focus takes focus; the presenter sets that flag for the first reported field
                // only.
                EditText editText = editTextForField(data.field);
                editText.getText().setSpan(
                        new BackgroundColorSpan(getResources().getColor(R.color.highlight_bg)),
                        0, editText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setError(data.error);
                if (data.focus) {
                    editText.requestFocus();
                }
            }

            // Maps each of the three Field values to its input; a value outside them throws
            // IllegalArgumentException.
            private EditText editTextForField(@NonNull EditAccountPresenter.Field field) {
                EditText editText;
                switch (field) {
                    case OLD_PASSWORD:
                        editText = binding.oldPass;
                        break;
                    case NEW_PASSWORD:
                        editText = binding.newPass;
                        break;
                    case EMAIL:
                        editText = binding.email;
                        break;
                    default:
                        throw new IllegalArgumentException(field.name());
                }
                return editText;
            }
        });

        // The presenter's save interactor supplies this state, so saving shows and dismisses the
        // modal dialog.
        subscribe(presenter.getDialogState(), ModalDialogFragment.lazyObserver(getSupportFragmentManager()));

        subscribe(presenter.getViewModel(), new LoadableContentObserver<User>() {
            @Override
            public void onResult(@NonNull User result) {
                // Clears the loading view and re-enables the save action, then fills only the name
                // and email fields; the password fields are left as typed.
                binding.loadingLayout.setContentLoaded();
                isLoading = false;
                supportInvalidateOptionsMenu();
                binding.firstName.setText(result.getFirstName());
                binding.lastName.setText(result.getLastName());
                binding.email.setText(result.getEmail());
                // Runs after the fields are filled, so restored view state overrides the freshly
                // loaded values. It repeats on every result, because the captured
                // savedInstanceState stays non-null.
                if (savedInstanceState != null) {
                    onRestoreInstanceState(savedInstanceState);
                }
            }

            @Override
            public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                // isLoading is not reset here, so the save action stays hidden until a result
                // arrives; the retry listener comes from the presenter.
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void onLoading() {
                binding.loadingLayout.setLoading();
                isLoading = true;
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true even when nothing is inflated, so the menu can be rebuilt later once
        // loading ends.
        if (!isLoading)
            getMenuInflater().inflate(R.menu.save_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_submit:
                submit();
                break;
        }
        // Every item, including submit, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        presenter.onSubmit(
                binding.firstName.getText().toString(),
                binding.lastName.getText().toString(),
                binding.email.getText().toString(),
                binding.oldPass.getText().toString(),
                binding.newPass.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits once per key press: a null event, as IME actions deliver, or the ACTION_DOWN of
        // an Enter key triggers submit, while the matching ACTION_UP does not. The method returns
        // false after submitting and true otherwise.
        boolean send = true;
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            submit();
            send = false;
        }
        return send;
    }

    /**
     * Builds a launch intent with no extras; the presenter takes everything it needs from the
     * session.
     */
    public static class EditAccountRoute implements Router.Route {
        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(EditAccountActivity.class);
        }
    }
}
