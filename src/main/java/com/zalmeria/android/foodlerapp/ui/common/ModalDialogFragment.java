/*
 * Keeps at most one modal dialog on screen for an activity, using a fragment with no view that is
 * stored in the FragmentManager under a fixed tag. Callers send ModalDialogState values through
 * lazyObserver, and each value calls one of the show or dismiss methods below. Each show method
 * first calls dismiss() to close whatever is open, then stores its new dialog in the dialog field.
 * The callDismissListener flag is shared by all dismiss listeners, and onDestroy dismisses the
 * current dialog so it does not outlive the fragment.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.PasswordExpiredException;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;

public class ModalDialogFragment extends Fragment implements ModalDialogContract {
	private static final String TAG = ModalDialogFragment.class.getName();
	/** Cleared while a dialog is dismissed programmatically, so its dismiss listener is not invoked. */
	private boolean callDismissListener = true;	
	@Nullable private Dialog dialog;
	
	@NonNull 
	public static ModalDialogFragment get(@NonNull FragmentManager fragmentManager) {
		// Finds the existing instance by tag, or adds a new one; executePendingTransactions runs
		// the add at once, so a second call right after finds this fragment instead of adding
		// another.
		ModalDialogFragment fragment = (ModalDialogFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new ModalDialogFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		return fragment;
	}

	@NonNull 
	public static DataObserver<ModalDialogState> lazyObserver(final @NonNull FragmentManager fragmentManager) {
		return new DataObserver<ModalDialogState>() {
			@Override
			public void onData(@NonNull ModalDialogState state) {
				// The fragment is looked up again for each state rather than captured once, so a
				// fragment recreated by the system is the one that shows the dialog.
				state.apply(get(fragmentManager));
			}
		};
	}

	@Override
	public void showLoading(final @Nullable Runnable onDismissListener) {
		dismiss();

		dialog = new Dialog(getActivity(), R.style.Theme_Zalmeria_LoadingDialog);
		// The loading dialog can't be cancelled unless a listener is supplied; the listener is
		// then attached as a cancel listener, so it runs when the user backs out but not when
		// dismiss() closes the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(LoadingIndicatorLayoutProvider.getLoadingIndicatorLayoutId(getContext()));
		dialog.getWindow().setGravity(Gravity.CENTER);

		if (onDismissListener != null) {
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onDismissListener.run();
				}
			});
		}

		dialog.show();
	}
	
	@Override
	public void showMessage(@NonNull String text, final @Nullable Runnable onDismissListener) {
		showMessage(null, text, onDismissListener);
	}

	private void showMessage(@Nullable String title, @NonNull String text, final @Nullable Runnable onDismissListener) {
		dismiss();
		
		Dialog dialog = DialogUtil.showMessageDialog(
				getActivity(), title, text);
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs the caller's listener only when callDismissListener is set; dismiss()
				// lowers that flag while it closes the dialog.
				if (callDismissListener && onDismissListener != null) {
					onDismissListener.run();
				}
			}
		});
		
		this.dialog = dialog;
	}

	@Override
	public void showError(@NonNull Throwable err, final @Nullable Runnable onDismissListener) {
		final ErrorDescription errorDescription = ErrorDescription.fromException(err, getActivity());
		// An expired password gets its own dialog whose log-in button logs the session out and
		// routes to the splash screen; every other error becomes a titled message dialog.
		if (err instanceof PasswordExpiredException) {
			dismiss();

			dialog = new AlertDialog.Builder(getActivity())
				.setTitle(errorDescription.title)
				.setMessage(errorDescription.text)
				.setCancelable(true)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.nav_log_in, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ZalmeriaApplication.component(getActivity()).session()
								.logOut();
						new Router(getContext())
								.teleport(new SplashActivity.SplashRoute());
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (callDismissListener && onDismissListener != null) {
							onDismissListener.run();
						}
					}
				})
				.show();
		} else {
			showMessage(errorDescription.title, errorDescription.text, onDismissListener);
		}
	}
	
	@Override
	public void dismiss() {
		if (dialog != null) {
			// The flag is restored right after the call, so a later dismissal by the user still
			// reaches the dismiss-listener check.
			callDismissListener = false;
			dialog.dismiss();
			callDismissListener = true;
		}
		// The field is cleared even when it is already null, so repeated calls do nothing.
		dialog = null;
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismiss();
	}
}
