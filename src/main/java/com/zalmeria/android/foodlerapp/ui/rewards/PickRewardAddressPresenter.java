/*
 * Specializes the shared address-list presenter so that tapping an address ends the screen. The
 * clicked delivery address is wrapped in the route's Result and passed to the router's navigateUp,
 * which hands it back to the caller; the router field comes from the base class.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.account.BaseAddressListPresenter;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class PickRewardAddressPresenter extends BaseAddressListPresenter<PickRewardAddressPresenter.ViewContract> {

   public PickRewardAddressPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                     @NonNull ZalmeriaSession session,
                                     @NonNull ResponseHelper responseHelper) {
      super(procedureExecutor, session, responseHelper);
   }

   @Override public void onAddressClicked(@NonNull DeliveryAddress deliveryAddress) {
      // The router must already be attached when a click arrives; the assert states that
      // precondition.
      assert router != null;
      router.navigateUp(new PickRewardAddressActivity.PickRewardAddressRoute.Result(deliveryAddress));
   }

   public interface ViewContract extends BaseAddressListPresenter.ViewContract {
   }
}
