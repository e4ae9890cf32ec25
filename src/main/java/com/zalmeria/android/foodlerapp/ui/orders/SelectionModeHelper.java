/*
 * Keeps a contextual action mode in step with a selection state: it starts the mode when selecting
 * begins, finishes it when selecting ends, and keeps the title showing the selected count. Delete
 * taps and dismissal of the mode are passed to the presenter.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;

/**
 * A helper class for showing and hiding a contextual action mode that follows a selection state.
 */
public class SelectionModeHelper implements DataObserver<SelectionHelper.SelectionState<?>> {
  private final @NonNull AppCompatActivity activity;
  private final @NonNull SelectionModePresenter presenter;
  /**
   * Null whenever no mode is showing; both show and the destroy callback rely on this to avoid
   * starting a second mode.
   */
  private @Nullable ActionMode actionMode;
  /**
   * Kept so that a mode started later can be given the latest title.
   */
  private @Nullable String title;

  public SelectionModeHelper(@NonNull AppCompatActivity activity,
      @NonNull SelectionModePresenter presenter) {
    this.activity = activity;
    this.presenter = presenter;
  }

  @Override
  public void onData(@NonNull SelectionHelper.SelectionState<?> state) {
    if (state.selecting) {
      show();
    } else {
      hide();
    }
    // The title is updated on every state, even while hidden, so the stored text stays current for
    // the next show.
    setTitle(activity.getString(R.string.selection_mode_title, state.selected.size()));
  }

  private void show() {
    if (actionMode == null) {
      actionMode = activity.startSupportActionMode(new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
          MenuInflater inflater = mode.getMenuInflater();
          inflater.inflate(R.menu.contextual_delete, menu);
          return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
          // Returning false reports that the menu was not changed on prepare.
          return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
          boolean handled = false;
          if (item.getItemId() == R.id.action_delete) {
            presenter.onDeleteSelection();
            handled = true;
          }
          return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
          // Runs both when the user dismisses the mode and after hide calls finish, so the
          // presenter is told to cancel in both cases.
          presenter.onCancelSelection();
          actionMode = null;
        }
      });
      assert actionMode != null;
      // A new mode first gets the previously stored title; onData then calls setTitle right after
      // show with the new count.
      actionMode.setTitle(title);
    }
  }

  private void setTitle(@NonNull String text) {
    title = text;
    if (actionMode != null) {
      actionMode.setTitle(text);
    }
  }

  private void hide() {
    if (actionMode != null) {
      actionMode.finish();
      actionMode = null;
    }
  }
}
