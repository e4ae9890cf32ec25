/*
 * Loads Bitcoin payment details and drives BitcoinActivity's view. Loading starts in the
 * constructor through a procedure interactor. attachView installs an observer that maps loading,
 * result and error to the ViewContract. The click handlers read the last loaded result from the
 * interactor's state to copy the address, open the learn-more page or navigate to the send screen.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.BitcoinResponse;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetBitcoinCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.groups.ClipboardInteractor;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class BitcoinPresenter extends ProcedureInteractingPresenter<BitcoinPresenter.ViewContract> {

  @NonNull
  private final ProcedureInteractor<BitcoinResponse> procedureInteractor;
  @NonNull
  private final ClipboardInteractor clipboardInteractor;

  public BitcoinPresenter(
      @NonNull ProcedureExecutor procedureExecutor,
      @NonNull ClipboardInteractor clipboardInteractor) {
    super(procedureExecutor);

    this.clipboardInteractor = clipboardInteractor;
    this.procedureInteractor = newProcedureInteractor();

    // The fetch starts as soon as the presenter exists, before any view is attached; results reach
    // the screen through the observer set in attachView.
    load();
  }

  private void load() {
    procedureInteractor.execute(new BasicProcedure<BitcoinResponse>(new GetBitcoinCommand()));
  }

  @Override
  public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
    super.attachView(view, router);

    procedureInteractor.setObserver(new TaskObserver<BitcoinResponse>() {
      @Override
      public void onResult(@NonNull BitcoinResponse result) {
        // This route is built only to ask the router whether the send screen can be opened; the
        // real navigation in onClickSendBitcoin uses the loaded address.
        view.showData(result, router.canNavigate(new SendBitcoinToZalmeriaRoute("example")));
      }

      @Override
      public void onError(@NonNull Throwable ex) {
        view.showError(ex, new LoadingLayout.OnRetryListener() {
          @Override
          public void onRetry() {
            // Retry reruns the same fetch, and the observer then shows loading, followed by the
            // new result or error.
            load();
          }
        });
      }

      @Override
      public void onLoading() {
        view.showLoading();
      }
    });
  }

  /**
   * Needs a loaded result, since both values come from the interactor's current result; the view
   * shows this link only after showData.
   */
  public void onClickLearnMore() {
    assert router != null;
    //noinspection ConstantConditions
    router.navigate(new BitcoinLearnMoreActivity.BitcoinLearnMoreRoute(
        procedureInteractor.getState().getResult().transactionMinimumForBonus,
        procedureInteractor.getState().getResult().transactionBonusAmount));
  }

  /**
   * Copies the loaded address and shows the given confirmation message; like the other handlers,
   * it needs a result to have loaded.
   */
  public void onClickCopyAddress() {
    clipboardInteractor.setClipBoardData(
        //noinspection ConstantConditions
        procedureInteractor.getState().getResult().address,
        R.string.bitcoin_address_copied);
  }

  public void onClickSendBitcoin() {
    assert router != null;
    //noinspection ConstantConditions
    router.navigate(new SendBitcoinToZalmeriaRoute(procedureInteractor.getState().getResult().address));
  }

  public interface ViewContract {
    void showLoading();

    void showData(@NonNull BitcoinResponse result, boolean showSendButton);

    void showError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener);
  }
}
