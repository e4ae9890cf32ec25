/*
 * Callbacks from the selection action mode: delete the selection, or cancel it.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

public interface SelectionModePresenter {

  void onDeleteSelection();

  void onCancelSelection();
}
