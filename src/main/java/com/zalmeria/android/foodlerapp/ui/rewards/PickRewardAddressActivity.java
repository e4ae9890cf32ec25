/*
 * Lets the user choose one of their saved delivery addresses and returns it to the caller. The
 * activity only wires the shared address-list screen: it builds the presenter from
 * application-wide services, acts as its own view and supplies a plain adapter. The nested route
 * defines the launch intent, the Result the presenter sends back, and the ResultProcessor that
 * decodes it for an Observer under a fixed request code.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.account.AddressesAdapter;
import com.zalmeria.android.foodlerapp.ui.account.BaseAddressesActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

public class PickRewardAddressActivity extends BaseAddressesActivity<PickRewardAddressPresenter, PickRewardAddressPresenter.ViewContract, AddressesAdapter> implements PickRewardAddressPresenter.ViewContract {

   @Override protected PickRewardAddressPresenter createPresenter() {
      AppComponent app = ZalmeriaApplication.component(this);
      // The presenter's services come from the application component.
      return new PickRewardAddressPresenter(app.procedureExecutor(), app.session(), app.responseHelper());
   }

   @Override protected PickRewardAddressPresenter.ViewContract createView() {
      // The activity implements the view contract itself, so the presenter calls back into this
      // instance.
      return this;
   }

   @Override protected AddressesAdapter createNewAdapter(@NonNull AddressesAdapter.Listener listener) {
      return new AddressesAdapter(listener);
   }

   /**
    * Result Params:
    *    deliveryAddress - Address as JSON
    */
   public static class PickRewardAddressRoute implements Router.Route<PickRewardAddressRoute.ResultProcessor> {

      /**
       * Key shared by Result.getData, which writes the JSON, and handleResult, which reads it
       * back.
       */
      private static final String EXTRA_ADDRESS = "deliveryAddress";

      @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
         return IntentUtils.newIntentForComponent(PickRewardAddressActivity.class);
      }

      public interface Observer extends Router.Observer<PickRewardAddressRoute> {
         void onAddressPicked(@NonNull Address address);
      }

      public static class Result implements Router.Result<PickRewardAddressRoute> {
         @NonNull public final DeliveryAddress deliveryAddress;

         public Result(@NonNull DeliveryAddress deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
         }

         @Nullable @Override public Intent getData() {
            // Only getAddress() is serialized, which is why the observer receives an Address
            // rather than a DeliveryAddress.
            return new Intent().putExtra(EXTRA_ADDRESS, JSONUtils.toJson(deliveryAddress.getAddress()));
         }
      }

      public static class ResultProcessor implements Router.ResultProcessor<Observer> {
         @Override public short getRequestCode() {
            // Request code that marks results meant for this processor.
            return 8283;
         }

         @Override public void handleResult(@Nullable Intent data, int status, @NonNull Observer observer) {
            // Only RESULT_OK is forwarded; any other status calls nothing on the observer. The
            // data intent is then read without a null check, so it relies on Result.getData having
            // supplied it.
            if (status == Activity.RESULT_OK) {
               observer.onAddressPicked(JSONUtils.fromJson(data.getStringExtra(EXTRA_ADDRESS), Address.class));
            }
         }
      }
   }
}
