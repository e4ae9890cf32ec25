/*
 * Edit-mode presenter for the address form, built on the shared form presenter. It starts from a
 * cached address when one is passed in and otherwise fetches the address by id. attachView shows
 * either the cached data or a loading state and wires the fetch result into the view, enabling
 * save only once an address exists. It also offers a delete button that runs a delete command
 * through the modal interactor, and writes the address id into save commands. detachView clears
 * the load observer so fetch results stop reaching the old view.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteAddressCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveAddressCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class EditAddressPresenter extends BaseAddressFormPresenter<BaseAddressFormPresenter.ViewContract> {

    @NonNull
    private final Fid<DeliveryAddress> addressId;
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> loadProcedureInteractor;
    /**
     * cachedAddress keeps the value passed in and decides attachView's initial state. address is
     * the current value: fetch results replace it, and delete and save read it.
     */
    @Nullable
    private final DeliveryAddress cachedAddress;
    @Nullable
    protected DeliveryAddress address;

    public EditAddressPresenter(
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull Fid<DeliveryAddress> addressId,
            @NonNull String googleApiKey,
            @Nullable DeliveryAddress cachedAddress,
            RequestExecutor requestExecutor,
            @NonNull RecentLocationProvider recentLocationProvider,
            @NonNull UserCountryDetector userCountryDetector,
            @NonNull UserPreferences userPreferences) {
        super(procedureExecutor, googleApiKey, requestExecutor, recentLocationProvider, userCountryDetector, userPreferences);
        this.addressId = addressId;
        this.cachedAddress = cachedAddress;
        this.address = cachedAddress;

        // setup procedure interactor for loading address
        loadProcedureInteractor = new ProcedureInteractor<>(procedureExecutor);
        // Only a missing cached address triggers a fetch; with a cached one nothing is loaded.
        if (cachedAddress == null) {
            // load the address
            loadAddress();
        }
    }

    private void loadAddress() {
        loadProcedureInteractor.execute(new GetProcedure(addressId, 0));
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
        super.attachView(view, router);

        // Without a cached address, the view waits in loading with save hidden until the observer
        // below receives a fetch result.
        if (cachedAddress == null) {
            view.setSaveActionVisible(false);
            view.showLoading();
        } else {
            view.setAddress(cachedAddress.getAddress());
            view.showContentLoaded();
            view.setSaveActionVisible(true);
        }
        // Set on every attach and cleared in detachView, so fetch callbacks go to the current
        // view.
        loadProcedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                address = ModelStoreUtils.getModel(addressId, result);
                // A response that lacks the address is shown as a ModelNotFoundException with no
                // retry listener.
                if (address == null) {
                    view.showError(new VerifyingModelStore.ModelNotFoundException(addressId), null);
                } else {
                    view.setAddress(address.getAddress());
                    view.showContentLoaded();
                    view.setSaveActionVisible(true);
                }
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadAddress();
                    }
                });
            }

            // Nothing to do here: attachView has already shown loading when a fetch is pending.
            @Override
            public void onLoading() {
            }
        });

        view.showDeleteButton(new Runnable() {
            @Override
            public void run() {
                // Delete is ignored until an address is known, for example while the first fetch
                // is still running.
                if (address == null) {
                    return;
                }
                // The modal interactor comes from the base presenter, which shows the delete
                // progress as a dialog.
                modalProcedureInteractor.execute(new BasicProcedure(new DeleteAddressCommand(address)),
                        new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                            @Override
                            public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                                router.navigateUp();
                            }
                        });
            }
        });
    }

    @Override
    protected void modifySaveCommand(SaveAddressCommand command) {
        // Save is made visible only after address is set, either from the cache or from a fetch
        // result, and its id suffix becomes the delivery address id.
        command.setDeliveryAddressId(FidHelper.fidSuffix(address));
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Dropped so later fetch callbacks cannot reach the detached view; the next attachView
        // sets a new observer.
        loadProcedureInteractor.setObserver(null);
        super.detachView(retainInstance);
    }
}
