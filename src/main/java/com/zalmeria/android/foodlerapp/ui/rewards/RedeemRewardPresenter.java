/*
 * Holds the redemption state for one reward and turns view events into a redeem request.
 * attachView sends the view the reward, the session user's points and gold status, and any address
 * picked earlier. It then listens for addresses from the pick-address route and connects the
 * redeem interactor to a modal dialog observer. onOptionItemSelected and the address route set
 * selectedOptionItem and mAddress. beginRedeemAward checks both, builds a RedeemPointCommand, runs
 * it as a FormProcedure, and on success leaves for the completion screen.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RedeemPointCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.EnumSet;

public class RedeemRewardPresenter extends ProcedureInteractingPresenter<RedeemRewardPresenter.ViewContract> {

    /**
     * Besides the two setters, the view must supply a modal dialog contract, which
     * beginRedeemAward uses for its prompts and the redeem observer is built on.
     */
    public interface ViewContract
            extends ModalDialogTaskObserver.ModalDialogContractProvider
    {
        void setReward(@NonNull RewardsCatalog.Reward mReward, int userPoints, boolean isGoldBenefit);
        void setAddress(@NonNull Address address);
    }
    @NonNull
    private final RewardsCatalog.Reward mReward;
    @NonNull
    final StringProvider stringProvider;
    @NonNull
    final ZalmeriaSession session;
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> redeemInteractor;

    /**
     * Kept in the presenter instead of the view, so a re-attached view gets it back through
     * setAddress in attachView.
     */
    @Nullable
    private Address mAddress;
    @Nullable
    private RewardsCatalog.OptionItem selectedOptionItem;

    public RedeemRewardPresenter(
            @NonNull RewardsCatalog.Reward mReward,
            @NonNull StringProvider stringProvider,
            @NonNull ZalmeriaSession session,
            @NonNull ProcedureExecutor procedureExecutor
    ) {
        super(procedureExecutor);
        this.mReward = mReward;
        this.stringProvider = stringProvider;
        this.session = session;
        // Created once per presenter, while attachView gives it a fresh observer bound to each
        // newly attached view.
        redeemInteractor = newProcedureInteractor();
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        User user = session.getUser();
        // With no session user the view gets zero points and standard pricing, so only options
        // with a cost of zero show as affordable.
        int points = 0;
        boolean isGoldBenefit = false;
        if (user != null) {
            points = user.getPoints();
        }
        if (user != null) {
            isGoldBenefit = user.isGoldBenefit();
        }

        view.setReward(mReward, points, isGoldBenefit);
        if (mAddress != null) {
            view.setAddress(mAddress);
        }

        // The picked address is stored before the view is updated, so a later re-attach can
        // restore it.
        router.addObserver(new PickRewardAddressActivity.PickRewardAddressRoute.Observer() {
            @Override
            public void onAddressPicked(@NonNull Address address) {
                mAddress = address;
                view.setAddress(address);
            }
        });


        // The observer is built from the interactor's current state and every DisplayMessage
        // field, which ties the redeem task to the view's modal dialog.
        redeemInteractor.setObserver(new ModalDialogTaskObserver<>(view, redeemInteractor.getState(),
                EnumSet.allOf(ZalmeriaResponse.DisplayMessage.Field.class)));
    }

    public void onOptionItemSelected(@NonNull RewardsCatalog.OptionItem optionItem) {
        selectedOptionItem = optionItem;
    }

    public void beginRedeemAward() {
        assert(view != null);
        assert(router != null);

        // Checks run in order: a missing option first, then a required but missing address; a
        // request is sent only when both pass.
        if (selectedOptionItem == null) {
            view.getModalDialogContract().showMessage(stringProvider.getString(R.string.select_size_please), null);
        } else if (mReward.deliveryAddressRequired && mAddress == null) {
            // The Runnable given with the message opens the address picker, and the chosen address
            // comes back through the route observer registered in attachView.
            view.getModalDialogContract().showMessage(stringProvider.getString(R.string.select_address), new Runnable() {
                @Override
                public void run() {
                    router.navigate(new PickRewardAddressActivity.PickRewardAddressRoute());
                }
            });
        } else {
            User user = session.getUser();
            assert(user != null);
            // The cost is recomputed from the current session user rather than taken from the
            // view. For example, a gold user choosing an option with goldCost 300 is charged 300.
            final int pointCost = user.isGoldBenefit() ? selectedOptionItem.goldCost : selectedOptionItem.standardCost;
            // mAddress can still be null here when the reward needs no delivery address.
            RedeemPointCommand command = new RedeemPointCommand(
                    user.getEmail(),
                    user.getFullName(),
                    mReward.id,
                    pointCost,
                    mReward.optionId,
                    selectedOptionItem.id,
                    mAddress
            );
            FormProcedure procedure = new FormProcedure(command);
            procedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
                @Override
                public void onProcedureSuccess(@NonNull ZalmeriaResponse response) {
                    ZalmeriaResponse.DisplayMessage displayMessage = response.getDisplayMessage();

                    // Leaves this screen before opening the completion screen, and passes the
                    // message text (empty if there is none), the points spent and the session
                    // user's balance read at that moment.
                    router.navigateUp();
                    router.navigate(new RewardCompletedActivity.RewardCompletedRoute(
                            displayMessage == null ? "" : displayMessage.getText(),
                            pointCost,
                            session.getUser().getPoints()
                    ));
                }
            });
            // Running through the interactor rather than directly lets the observer set in
            // attachView follow the task.
            redeemInteractor.execute(procedure);
        }
    }

    public void onClickAddress() {
        assert(router != null);
        router.navigate(new PickRewardAddressActivity.PickRewardAddressRoute());
    }

}
