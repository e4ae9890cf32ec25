/*
 * Shows a one-button alert dialog with the loyalty title and text; show adds the fragment through
 * a transaction with no tag, and the framework then calls onCreateDialog to build the dialog.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.zalmeria.android.foodlerapp.R;

public class AboutLoyaltyDialogFragment extends DialogFragment {

   public static void show(@NonNull FragmentManager fragmentManager) {
      fragmentManager.beginTransaction().add(new AboutLoyaltyDialogFragment(), null).commit();
   }

   @NonNull
   @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new AlertDialog.Builder(getContext())
         .setTitle(R.string.about_loyalty_title)
         .setMessage(R.string.about_loyalty_text)
         .setPositiveButton(R.string.ok, null)
         .create();
   }
}
