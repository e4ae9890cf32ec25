/*
 * Presenter for the account's address list. All list behaviour is inherited from
 * BaseAddressListPresenter, and this class adds only one decision: tapping an address opens the
 * edit form for that address. Its ViewContract adds nothing to the base contract.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class AddressesPresenter
	extends BaseAddressListPresenter< AddressesPresenter.ViewContract >
	{
	public AddressesPresenter( @NonNull final ProcedureExecutor procedureExecutor,
							   @NonNull final ZalmeriaSession session,
							   @NonNull final ResponseHelper responseHelper)
		{
		super( procedureExecutor, session, responseHelper );
		}

	@Override
	public void onAddressClicked( @NonNull final DeliveryAddress address )
		{
		// router is an inherited field; the assert states that it is expected to be set by the
		// time a click arrives.
		assert router != null;
		router.navigate( new EditAddressActivity.EditAddressRoute( address ));
		}

	public interface ViewContract extends BaseAddressListPresenter.ViewContract
		{
		}
	}
