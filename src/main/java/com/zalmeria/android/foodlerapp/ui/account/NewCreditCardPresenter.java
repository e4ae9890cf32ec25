package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.payment.BaseCreditCardFormActivity;
import com.zalmeria.android.foodlerapp.ui.payment.BaseCreditCardFormPresenter;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import me.brendanweinstein.ValidateCreditCard;

/**
 * Presenter for entering a new card: the form starts empty and ready to save, and the card type
 * sent with the save is told from the number.
 */
public class NewCreditCardPresenter extends BaseCreditCardFormPresenter<BaseCreditCardFormPresenter.ViewContract> {

    public NewCreditCardPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                  @NonNull TrackingService trackingService,
                                  @NonNull PermissionInteractor permissionInteractor) {
        super(procedureExecutor, trackingService, permissionInteractor);
    }

    @Override
    public void attachView(@NonNull ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        // Nothing to load for a new card.
        view.showContentLoaded();
        view.setSaveActionVisible(true);
    }

    /**
     * Saves as a new card: no card fid is sent.
     */
    public void startSaveProcedure(@NonNull BaseCreditCardFormActivity.CreditCardFormData creditCardFormData) {
        saveCreditCard(creditCardFormData, getCardTypeIdentifier(creditCardFormData.cardNumber), null);
    }

    /**
     * The server's type identifier for the brand of the number, or "" when no known brand
     * matches.
     */
    @NonNull
    private static String getCardTypeIdentifier(@NonNull String cardNumber) {
        // Grouped input such as "4111 1111 1111 1111" is told from its digits.
        switch (ValidateCreditCard.getCardType(cardNumber.replaceAll("\\s", ""))) {
            case VISA:
                return CreditCardType.VISA.identifier;
            case MASTERCARD:
                return CreditCardType.MASTERCARD.identifier;
            case AMERICAN_EXPRESS:
                return CreditCardType.AMEX.identifier;
            case DISCOVER:
                return CreditCardType.DISCOVER.identifier;
            default:
                return "";
        }
    }
}
