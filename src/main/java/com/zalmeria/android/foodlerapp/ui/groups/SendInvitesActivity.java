/*
 * Screen that lists the contacts chosen for an email invitation and sends the invitations on
 * request. The route carries the restaurant id and the contacts in intent extras. It also supplies
 * the static readers that createPresenter uses, so the key strings stay private to the route.
 * createView wires the send button and the explanation text to the presenter and returns a view
 * contract that renders one row per contact. The route's result processor reports back to the
 * launching screen only when the result code is RESULT_OK.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.SendInvitesBinding;
import com.zalmeria.android.foodlerapp.databinding.SendInvitesItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.ArrayList;
import java.util.List;

public class SendInvitesActivity extends PresenterActivity<SendInvitesPresenter, SendInvitesPresenter.ViewContract> {

  @Override
  @NonNull
  protected SendInvitesPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    return new SendInvitesPresenter(
        SendInvitesRoute.getRestaurantId(getIntent()),
        SendInvitesRoute.getContactEmails(getIntent()),
        ZalmeriaApplication.component(this).procedureExecutor());
  }

  @Override
  @NonNull
  protected SendInvitesPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    final SendInvitesBinding binding = DataBindingUtil.setContentView(this, R.layout.send_invites);

    binding.sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // sendInvites is package-private; this call works because both classes share a package.
        presenter.sendInvites();
      }
    });

    binding.explanation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.onClickExplanationLink();
      }
    });

    return new SendInvitesPresenter.ViewContract() {
      @Override
      public void setContacts(@NonNull List<ContactEmail> contactEmails) {
        // Clears earlier rows first, since the presenter sends the list again on each attach. An
        // empty list leaves the container empty.
        binding.recipients.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();
        for (ContactEmail contactEmail : contactEmails) {
          // Inflated with attachToParent set to true, so each row is added to the recipients
          // container in list order; only the contact's name is shown.
          SendInvitesItemBinding itemBinding =
              DataBindingUtil.inflate(inflater, R.layout.send_invites_item, binding.recipients, true);
          itemBinding.text.setText(contactEmail.name);
        }
      }

      @NonNull
      @Override
      public ModalDialogContract getModalDialogContract() {
        return ModalDialogFragment.get(getSupportFragmentManager());
      }
    };
  }

  /**
   * Both writes the launch extras and reads them back, keeping the key names in one place.
   */
  public static class SendInvitesRoute implements Router.Route<SendInvitesRoute.ResultProcessor> {

    @NonNull
    final Fid<Restaurant> restaurantId;
    @NonNull
    final List<ContactEmail> contactEmails;
    private static final String EXTRA_RESTAURANT_ID = "restaurantId";
    private static final String EXTRA_CONTACTS = "contacts";

    public SendInvitesRoute(@NonNull Fid<Restaurant> restaurantId, @NonNull List<ContactEmail> contactEmails) {
      this.restaurantId = restaurantId;
      this.contactEmails = contactEmails;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
      return IntentUtils.newIntentForComponent(SendInvitesActivity.class)
          .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId))
          .putParcelableArrayListExtra(EXTRA_CONTACTS, new ArrayList<>(contactEmails));
    }

    @NonNull
    public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
      // The id is written in prefixed form and read back here through fidFromRawId.
      return FidHelper.fidFromRawId(Restaurant.class, intent.getStringExtra(EXTRA_RESTAURANT_ID));
    }

    public static List<ContactEmail> getContactEmails(@NonNull Intent intent) {
      // Returns null if the extra is missing.
      return intent.getParcelableArrayListExtra(EXTRA_CONTACTS);
    }

    public interface ResultObserver extends Router.Observer<SendInvitesRoute> {
      void onInvitationsSent();
    }

    /**
     * Carries no data, so the result code is the only signal.
     */
    public static class InvitationsSentResult implements Router.Result<SendInvitesRoute> {
      @Nullable
      @Override
      public Intent getData() {
        return null;
      }
    }

    public static class ResultProcessor implements Router.ResultProcessor<ResultObserver> {

      @Override
      public short getRequestCode() {
        // Request code that marks activity results as belonging to this route.
        return 69;
      }

      @Override
      public void handleResult(@Nullable Intent data, int resultCode, @NonNull ResultObserver observer) {
        // Any other result code, such as a cancelled screen, is ignored, and the data intent is
        // never read.
        if (Activity.RESULT_OK == resultCode) {
          observer.onInvitationsSent();
        }
      }
    }
  }
}
