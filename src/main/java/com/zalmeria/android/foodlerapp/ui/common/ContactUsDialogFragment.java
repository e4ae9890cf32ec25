/*
 * Shows a dialog listing contact subjects; picking one launches an email intent to the matching
 * recipient, built with the current session. Dismissing the dialog also finishes the hosting
 * activity when it is a DeepLinkActivity.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;

public class ContactUsDialogFragment extends DialogFragment {
    @NonNull
    public static ContactUsDialogFragment newInstance() {
        return new ContactUsDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] subjects = getResources().getStringArray(R.array.contact_us_options);


        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.contact_us)
                .setItems(subjects, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Subjects and destinations are parallel arrays matched by the tapped
                        // index. Both resources must list their entries in the same order, and the
                        // destinations array must be at least as long as the subjects array.
                        String recipient = getResources().getStringArray(R.array.contact_us_destinations)[which];

                        startActivity(IntentUtils.getEmailZalmeriaFeedbackIntent(recipient, subjects[which], ZalmeriaApplication.component(ContactUsDialogFragment.this.getActivity()).session()).getLaunchIntent(ContactUsDialogFragment.this.getActivity()));
                    }
                }).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Activity activity = getActivity();

        // if activity is a deep link activity, we want to finish it after the email was composed
        if (activity instanceof DeepLinkActivity) {
            activity.finish();
        }
    }

    public static void show(@NonNull FragmentManager fragmentManager) {
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost that the dialog may be missing if that saved state is later restored.
        fragmentManager.beginTransaction()
                .add(newInstance(), null)
                .commitAllowingStateLoss();
    }
}
