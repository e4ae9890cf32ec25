/*
 * Model record for a stored card that hands every card detail to a CreditCardInfo built from the
 * inherited dictionary. The info object is created on first use and cached in temp, so subclasses
 * change how fields are parsed by overriding getCreditCardInfo.
 */
package com.zalmeria.android.foodlerapp.database.model.creditcard;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.YearMonth;

public class CreditCard extends ModelObject {
    /**
     * Package-private so subclasses in this package can fill the same cache; once set, it is
     * reused for the life of the object.
     */
    CreditCardInfo temp;

    @Override
    @NonNull
    public Fid<CreditCard> getFid() {
        return new Fid<>(CreditCard.class, fid);
    }

    public CreditCardInfo getCreditCardInfo() {
        if (temp==null) {
            temp = new CreditCardInfo(dictionary);
        }
        return temp;
    }

    public String getCardNumber() {
    	return getCreditCardInfo().getCardNumber();
    }

    public int getExpirationMonth() {
    	return getCreditCardInfo().getExpirationMonth();
    }

    public int getExpirationYear() {
    	return getCreditCardInfo().getExpirationYear();
    }

    /** Day of month is ignored; this is the year/month a card expires.
     */
    @NonNull
    public YearMonth getExpiration() {
        // Missing expiration fields arrive here as 0 from CreditCardInfo.
        return new YearMonth(getExpirationYear(), getExpirationMonth());
    }

    public String getTypeStr() {
    	return getCreditCardInfo().getTypeStr();
    }
    
    public CreditCardType getType() {
        return getCreditCardInfo().getType();
    }

    public Address getAddress() {
        return getCreditCardInfo().getAddress();
    }

    public boolean hasSameCreditCardInfo(CreditCardInfo info) {
        return getCreditCardInfo().hasSameCreditCardInfo(info);
    }

    @Override
    public String toString() {
        // E.g. type "VISA" with number "4111111111111111" prints "VISA 1111"; a number shorter
        // than four characters is printed whole.
        return getTypeStr() + " " + getCreditCardInfo().getLastFourOfCardNumber();
    }
}
