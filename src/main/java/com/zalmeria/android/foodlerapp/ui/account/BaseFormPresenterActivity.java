/*
 * Base for form screens with a save action. Both the save menu item and the keyboard editor action
 * call the subclass's validateForm, and setSaveActionShown decides whether the save menu is
 * inflated at all.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.mvp.Presenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;

public abstract class BaseFormPresenterActivity<P extends Presenter<V>, V>
        extends PresenterActivity<P, V>
        implements TextView.OnEditorActionListener {

    /**
     * Starts true, so the save action is shown until a subclass hides it.
     */
    private boolean showSaveAction = true;

    protected abstract void validateForm();

    protected void setSaveActionShown(boolean visibility) {
        showSaveAction = visibility;
        // Invalidating the menu makes onCreateOptionsMenu read the new flag again.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (showSaveAction) {
            getMenuInflater().inflate(R.menu.save_action, menu);
            return true;
        }

        // Returning false means no options menu is shown while the save action is hidden.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            validateForm();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Key events other than ACTION_DOWN are consumed without validating, so one key press
        // validates once. A null event, as an IME action sends, always validates.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }

        validateForm();
        // Returns false after validating, so the default editor-action handling still runs.
        return false;
    }
}
