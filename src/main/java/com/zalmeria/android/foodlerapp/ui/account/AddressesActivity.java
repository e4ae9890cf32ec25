/*
 * Builds the account's address list screen by filling BaseAddressesActivity's three generic slots:
 * AddressesPresenter as the presenter, the activity itself as the view contract, and
 * AddressesAdapter for the rows. The presenter gets its procedure executor, session and response
 * helper from the application component. AddressesRoute lets the router open this screen.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

public class AddressesActivity
	extends BaseAddressesActivity
	<
		AddressesPresenter,
		AddressesPresenter.ViewContract,
		AddressesAdapter
	>
	implements AddressesPresenter.ViewContract
	{
	@Override
	protected AddressesPresenter createPresenter()
		{
		final AppComponent app = ZalmeriaApplication.component( this );
		return new AddressesPresenter( app.procedureExecutor(), app.session(), app.responseHelper() );
		}

	@Override
	protected AddressesPresenter.ViewContract createView()
		{
		// The activity implements ViewContract itself, so it is its own view object.
		return this;
		}

	@Override
	protected AddressesAdapter createNewAdapter( @NonNull final AddressesAdapter.Listener addressListener )
		{
		// The listener is supplied by the base class, and the adapter forwards row clicks and long
		// clicks to it.
		return new AddressesAdapter( addressListener );
		}

	public static class AddressesRoute
		implements Router.Route
		{
		@NonNull
		@Override
		public Intent getLaunchIntent( @NonNull final Context context )
			{
			return IntentUtils.newIntentForComponent( AddressesActivity.class );
			}
		}
	}
