/*
 * Base presenter for the credit card form that owns the card scan flow and the save call.
 * attachView registers router observers for permission results and scan results and attaches the
 * modal procedure interactor to the view. onClickScanCard either starts a scan or asks for camera
 * permission, and a later grant resumes the scan. saveCreditCard turns form data into a
 * SaveCreditCardCommand and runs it through the modal interactor. On success it calls the
 * onCardSaved hook and then navigates up.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveCreditCardCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import io.card.payment.CreditCard;

public abstract class BaseCreditCardFormPresenter<V extends BaseCreditCardFormPresenter.ViewContract>
    extends ProcedureInteractingPresenter<V> {

  @NonNull protected final TrackingService trackingService;
  @NonNull private final PermissionInteractor permissionInteractor;
  @NonNull protected final ModalProcedureInteractor modalProcedureInteractor;

  public BaseCreditCardFormPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                     @NonNull TrackingService trackingService,
                                     @NonNull PermissionInteractor permissionInteractor) {
    super(procedureExecutor);
    this.trackingService = trackingService;
    this.permissionInteractor = permissionInteractor;
    // Built in the constructor so it already exists when attachView attaches the view to it.
    modalProcedureInteractor = newModalProcedureInteractor();
  }

  @Override
  public void attachView(@NonNull final V view, @NonNull Router router) {
    super.attachView(view, router);
    router.addObserver(new Router.PermissionRequestListener() {
      @Override
      public void onPermissionsGranted() {
        // Checked again because the grant callback names no permission, so a scan starts only if
        // the camera permission is now held.
        if (permissionInteractor.isGranted(Manifest.permission.CAMERA)) {
          startCardScan();
        }
      }

      @Override
      public void onPermissionsDenied() {
      }
    });

    router.addObserver(new CardIORoute.Observer() {
      @Override
      public void onCreditCardScanned(@NonNull CreditCard creditCard) {
        // Only the card number from the scan result is copied into the form.
        view.setCreditCardInfoFromScan(creditCard.cardNumber);
        trackingService.trackEvent(R.string.EventCategoryPayment, R.string.EventActionPaymentScanCardFinished);
      }
    });

    modalProcedureInteractor.attachView(view);
  }

  /**
   * Hook for subclasses; it runs after a successful save and before navigating up.
   */
  protected void onCardSaved() {
    // noop
  }

  protected void saveCreditCard(BaseCreditCardFormActivity.CreditCardFormData formData, String cardType, @Nullable String creditCardFid) {
    assert view != null;

    SaveCreditCardCommand newCardCommand = new SaveCreditCardCommand();
    newCardCommand.setZip(formData.zip);
    newCardCommand.setCardNumber(formData.cardNumber);
    newCardCommand.setSecurityCode(formData.securityCode);
    // formData.expiration must not be null here; validateForm only builds form data after
    // verifyExpiration has rejected null.
    newCardCommand.setExpirationMonth(formData.expiration.getMonth());
    newCardCommand.setExpirationYear(formData.expiration.getYear());
    newCardCommand.setType(cardType);
    // Passed through as given, and null is allowed.
    newCardCommand.setCreditCardId(creditCardFid);

    final FormProcedure formProcedure = new FormProcedure(newCardCommand);
    // Only a successful dismissal has a handler here; other outcomes are left to the interactor.
    modalProcedureInteractor.execute(formProcedure, new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
      @Override
      public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
        onCardSaved();
        assert router != null;
        router.navigateUp();
      }
    });
  }

  public void onClickScanCard() {
    assert router != null;
    // Without the camera permission the request goes through the router, and the grant observer
    // from attachView starts the scan.
    if (permissionInteractor.isGranted(Manifest.permission.CAMERA)) {
      startCardScan();
    } else {
      router.requestPermissions(Manifest.permission.CAMERA);
    }
  }

  private void startCardScan() {
    assert router != null;
    trackingService.trackEvent(R.string.EventCategoryPayment, R.string.EventActionPaymentScanCardStarted);
    router.navigate(new CardIORoute());
  }

  /**
   * Callbacks the presenter uses on the form, on top of loading, content and error states and
   * access to the modal dialog.
   */
  public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider, LceViewContract {
    void setSaveActionVisible(boolean visible);

    /**
     * Written with its full name because io.card.payment.CreditCard is the CreditCard imported in
     * this file.
     */
    void setCreditCardInfoFromSavedCard(@NonNull com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard model);

    void setCreditCardInfoFromScan(@NonNull String creditCardNumber);
    void showDeleteButton(@NonNull Runnable onConfirm);
  }
}
