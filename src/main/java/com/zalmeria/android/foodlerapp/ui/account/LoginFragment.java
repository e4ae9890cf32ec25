/*
 * One page of the login pager, shown in either sign-in or sign-up mode depending on the hasAccount
 * argument. The mode sets the submit label, hides or shows the name fields and forgot-password
 * links, and chooses the field that gets the keyboard. Submitting from the button or the keyboard
 * validates the email and password, then calls login or register on the presenter owned by the
 * hosting LoginActivity. Otherwise it shows an explanatory dialog.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.LoginBinding;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.SoftKeyboardUtils;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaFragment;

public class LoginFragment extends ZalmeriaFragment implements TextView.OnEditorActionListener {
    private LoginBinding binding;

    /**
     * The default is replaced in onCreate by the argument that createArguments stores.
     */
    protected boolean hasAccount = false;
    public static final String HAS_ACCOUNT = "hasAccount";

    public static Bundle createArguments(boolean hasAccount) {
        Bundle args = new Bundle();
        args.putBoolean(HAS_ACCOUNT, hasAccount);
        return args;
    }

    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set, which newInstance does with the bundle from createArguments.
        hasAccount = getArguments().getBoolean(HAS_ACCOUNT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.login, container, false);

        binding.password.setOnEditorActionListener(this);
        // Clears the email field each time the view is created.
        binding.email.setText("");

        binding.contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUsDialogFragment.show(getFragmentManager());
            }
        });

        binding.forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty address that matches the email pattern starts a reset; anything
                // else shows a hint dialog instead.
                String email = binding.email.getText().toString();
                if (!TextUtils.isEmpty(email)
                        && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    getPresenter().forgotPassword(binding.email.getText().toString());
                } else {
                    DialogUtil.showDialogWithOkButton(getActivity(), getResources().getString(R.string.forgotPasswordDialog));
                }
            }
        });

        // In sign-in mode the name fields are hidden and the forgot-password and contact links are
        // shown; sign-up mode is the reverse.
        binding.submit.setText(hasAccount ? R.string.sign_in : R.string.sign_up);
        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        binding.nameHolder.setVisibility(hasAccount ? View.GONE : View.VISIBLE);
        binding.forgotPasswordAndContact.setVisibility(hasAccount ? View.VISIBLE : View.GONE);
        // Focuses email for sign-in and first name for sign-up, since first name is the top field
        // of the sign-up form.
        SoftKeyboardUtils.show(getActivity(), hasAccount ? binding.email :  binding.firstName);

        return binding.getRoot();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event (an IME action) or a key-down submits once, and any other event returns
        // true without submitting, so one Enter press does not submit twice.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            submit();
            return false;
        }
        return true;
    }

    private void submit() {
        boolean submitEmail = false;

        // The email is checked and sent trimmed. The password is sent as typed.
        String inputEmail = binding.email.getText().toString().trim();
        if (!TextUtils.isEmpty(inputEmail)
                && Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches()) {
            submitEmail = true;
        }

        // A password of only spaces counts as empty, but a password that passes is sent with its
        // spaces intact.
        boolean submitPass = !TextUtils.isEmpty(binding.password.getText().toString().trim());

        if (submitEmail && submitPass) {
            SoftKeyboardUtils.hide(getActivity());
            if (hasAccount) {
                getPresenter().login(inputEmail, binding.password.getText().toString());
            } else {
                // First and last names are sent without any validation.
                getPresenter().register(
                        binding.firstName.getText().toString(),
                        binding.lastName.getText().toString(),
                        inputEmail,
                        binding.password.getText().toString());
            }
        } else {
            // Shown when the email or password fails its check; no request is made in that case.
            DialogUtil.showDialogWithOkButton(getActivity(), getResources().getString(R.string.loginDialog));
        }
    }

    private @NonNull LogInPresenter getPresenter() {
        // Assumes the fragment is hosted by LoginActivity, and the cast fails under any other
        // activity.
        return ((LoginActivity) getActivity()).getPresenter();
    }

    @VisibleForTesting
    public LoginBinding getBinding() {
        return binding;
    }

    @VisibleForTesting
    public boolean isHasAccount() {
        return hasAccount;
    }
}
