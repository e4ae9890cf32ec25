/*
 * Sends email invitations for a group order to a fixed list of contacts. The view is given the
 * contact list on each attach. A modal dialog observer on the invite interactor reports progress.
 * Dismissing the dialog after success navigates up with an InvitationsSentResult, while dismissing
 * it early cancels the running request. sendInvites reduces the contacts to their email addresses
 * and executes the invite command.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.InviteToOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.List;

public class SendInvitesPresenter extends ProcedureInteractingPresenter<SendInvitesPresenter.ViewContract> {

  public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {

    void setContacts(@NonNull List<ContactEmail> contactEmails);
  }

  @NonNull
  private final Fid<Restaurant> restaurantId;
  @NonNull
  private final List<ContactEmail> contactEmails;

  @NonNull
  private final ProcedureInteractor<ZalmeriaResponse> inviteInteractor;

  public SendInvitesPresenter(@NonNull Fid<Restaurant> restaurantId,
                              @NonNull List<ContactEmail> contactEmails,
                              @NonNull ProcedureExecutor executor) {
    super(executor);
    this.restaurantId = restaurantId;
    this.contactEmails = contactEmails;
    this.inviteInteractor = newProcedureInteractor();
  }

  @Override
  public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
    super.attachView(view, router);
    view.setContacts(contactEmails);
    inviteInteractor.setObserver(new ModalDialogTaskObserver<ZalmeriaResponse>(view, inviteInteractor.getState()) {
      @Override
      protected void onDismissSuccess(@NonNull ZalmeriaResponse result) {
        super.onDismissSuccess(result);
        // Tells the launching screen, through the route's result type, that the invites went out.
        router.navigateUp(new SendInvitesActivity.SendInvitesRoute.InvitationsSentResult());
      }

      @Override
      protected void onDismissEarly() {
        super.onDismissEarly();
        // Early dismissal also stops the pending request.
        inviteInteractor.cancel();
      }
    });
  }

  public void onClickExplanationLink() {
    // Requires an attached view.
    assert router != null;
    router.navigate(new InviteToOrderExplanationActivity.InviteToOrderExplanationRoute());
  }

  void sendInvites() {
    // Keeps list order and duplicates; an empty contact list sends an empty invitee list.
    List<String> invitees = new ArrayList<>();
    for (ContactEmail contact : contactEmails) {
      invitees.add(contact.email);
    }
    inviteInteractor.execute(new FormProcedure(new InviteToOrderCommand(restaurantId, invitees)));
  }
}
