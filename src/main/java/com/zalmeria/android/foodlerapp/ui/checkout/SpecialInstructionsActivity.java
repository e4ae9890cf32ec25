/*
 * Screen for editing an order's special instructions text. The launch intent carries a restaurant
 * id and the current text, and the text pre-fills the field. Submitting from the menu action or
 * the keyboard sends the field's contents to SpecialInstructionsPresenter. The presenter saves
 * them under a modal dialog and then closes the screen through the view contract returned by
 * createView.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class SpecialInstructionsActivity
    extends PresenterActivity<SpecialInstructionsPresenter, SpecialInstructionsPresenter.ViewContract> {

    private EditText editText;

    @Override
    protected void onCreatePresenterActivity(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenterActivity(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean handled;
        // The submit action saves, and any other item falls through to the superclass.
        if (item.getItemId() == R.id.action_submit) {
            submit();
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    @NonNull
    protected SpecialInstructionsPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new SpecialInstructionsPresenter(
            ZalmeriaApplication.component(this).procedureExecutor(),
            SpecialInstructionsRoute.getRestaurantId(getIntent()));
    }

    @Override
    @NonNull
    protected SpecialInstructionsPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        // Shows a close icon in place of the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        setContentView(R.layout.special_instructions_activity);

        editText = (EditText)findViewById(R.id.edit_text);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the keyboard Done action, or on the key-down of a hardware Enter,
                // which arrives as IME_NULL with a key event. The key-up is ignored, so one press
                // submits once.
                if (actionId == EditorInfo.IME_ACTION_DONE
                    || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submit();
                }

                // Returning true consumes every action, so the keyboard's own handling never runs,
                // even for actions that do not submit.
                return true;
            }
        });

        // Only on a fresh start. After recreation the EditText restores its own text, and copying
        // the extra again would overwrite the user's edits.
        if (savedInstanceState == null) {
            editText.setText(SpecialInstructionsRoute.getText(getIntent()));
            // Puts the cursor at the end of the pre-filled text.
            editText.setSelection(editText.getText().length());
        }

        // The view contract is an inner object. It supplies the modal dialog from this activity's
        // fragment manager and closes the activity when the presenter calls finish.
        return new SpecialInstructionsPresenter.ViewContract() {
            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract() {
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void finish() {
                SpecialInstructionsActivity.this.finish();
            }
        };
    }

    private void submit() {
        // The text is sent as typed, including an empty string.
        presenter.saveInstructions(editText.getText().toString());
    }

    public static class SpecialInstructionsRoute implements Router.Route {

        private static final String EXTRA_RESTAURANT_ID = "restaurantId";
        private static final String EXTRA_TEXT = "text";

        @NonNull
        private final Fid<Restaurant> restaurantId;

        @Nullable
        private final String text;

        public SpecialInstructionsRoute(@NonNull Fid<Restaurant> restaurantId, @Nullable String text) {
            this.restaurantId = restaurantId;
            this.text = text;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // The text extra may be null. getText then returns null, and setText shows an empty
            // field.
            return IntentUtils.newIntentForComponent(SpecialInstructionsActivity.class)
                .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId))
                .putExtra(EXTRA_TEXT, text);
        }

        @Nullable
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
            // Reads the id in the form getLaunchIntent writes it.
            return new Fid<>(Restaurant.class, intent.getStringExtra(EXTRA_RESTAURANT_ID));
        }

        @Nullable
        public static String getText(@NonNull Intent intent) {
            return intent.getStringExtra(EXTRA_TEXT);
        }
    }
}
