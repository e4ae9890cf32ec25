/*
 * Shows the account screen with the user's name and email, and rows for the name, credit cards,
 * delivery addresses and logout. createPresenter builds the presenter from the application
 * component and the activity's router. createView then routes each row's click to a presenter
 * method and subscribes to the presenter's user and dialog-state streams, so the screen only shows
 * what those streams emit. The logout confirmation dialog is the one piece of state the activity
 * keeps itself, and it is dismissed when the activity is destroyed. AccountRoute lets the router
 * launch this screen.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.databinding.AccountBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.GuidUtils;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;

public class AccountActivity
	extends ViewModelActivity<AccountPresenter>
	{
	/**
	 * The logout confirmation currently on screen, if any. It stays null until the first logout
	 * tap and is kept so that a repeated tap can replace it and onDestroy can dismiss it.
	 */
	@Nullable
	private Dialog logoutDialog;

	@Override
	@NonNull
	protected AccountPresenter createPresenter(@Nullable final Bundle savedInstanceState)
		{
		final AppComponent app = ZalmeriaApplication.component( this );
		// router is not declared in this class; it comes from the base activity and is handed to
		// the presenter here.
		return new AccountPresenter(
			app.procedureExecutor(),
			router,
			app.session(),
			app.errors()
		);
		}

	@Override
	@NonNull
	protected void createView(@Nullable final Bundle savedInstanceState)
		{
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );

		// binding
		final AccountBinding binding = DataBindingUtil.setContentView( this, R.layout.account );

		binding.nameholder.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( final View v )
				{
				presenter.onClickName();
				}
			} );

		binding.creditCards.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( final View v )
				{
				presenter.onClickCreditCards();
				}
			} );

		binding.deliveryAddresses.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( final View v )
				{
				presenter.onClickAddresses();
				}
			} );

		// Captured because inside the anonymous listeners "this" means the listener, yet the
		// dialog needs the activity as a Context and the logout needs its content resolver.
		final AccountActivity activity = this;

		binding.logout.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( final View v )
				{
				// An earlier dialog is dismissed before a new one is built, so a second tap does
				// not stack two confirmations on screen.
				if ( logoutDialog != null )
					{
					logoutDialog.dismiss();
					}

				logoutDialog = new AlertDialog.Builder( activity )
					.setMessage( R.string.confirm_log_out )
					.setNegativeButton( android.R.string.cancel, null )
					.setPositiveButton( R.string.logout, new DialogInterface.OnClickListener(){
						@Override
						public void onClick( final DialogInterface dialog, final int which )
							{
							// Only the positive button triggers logout, passing a GUID obtained
							// from the content resolver. Cancel has a null listener, so it just
							// closes the dialog.
							presenter.logOut( GuidUtils.getGuid( activity.getContentResolver() ) );
							}
						} )
					.setCancelable( true )
					.show();
				}
			} );


		// reactive bits
		subscribe( presenter.getUser(), new DataObserver< User >(){
			@Override
			public void onData( @NonNull final User user )
				{
				final String fullName = user.getFullName();
				// A blank full name falls back to the generic account label, so the header never
				// shows empty text.
				if ( StringUtils.isBlank( fullName ))
					{
					binding.myname.setText( R.string.account );
					}
				else
					{
					binding.myname.setText( user.getFullName() );
					}
				binding.registeredEmail.setText( user.getEmail() );
				}
			} );

		// Dialog state emitted by the presenter is rendered through ModalDialogFragment on this
		// activity's support fragment manager.
		subscribe( presenter.getDialogState(), ModalDialogFragment.lazyObserver( getSupportFragmentManager() ) );
		}

	@Override
	protected void onDestroy()
		{
		super.onDestroy();
		// A dialog still showing when the activity goes away is dismissed, so its window does not
		// outlive the activity.
		if ( logoutDialog != null )
			{
			logoutDialog.dismiss();
			}
		}

	public static class AccountRoute
		implements Router.Route
		{
		@NonNull
		@Override
		public Intent getLaunchIntent( @NonNull final Context context )
			{
			// The context argument is not used; the intent names the component by class alone.
			return IntentUtils.newIntentForComponent( AccountActivity.class );
			}
		}

	@Override
	@Nullable
	protected String getScreenName()
		{
		return getString( R.string.ScreenAccount );
		}
	}
