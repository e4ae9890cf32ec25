/*
 * An immutable money amount held as a double. Arithmetic returns new instances, zero and equality
 * checks use a tolerance of 1e-7, and static helpers handle rounding, while formatting goes
 * through shared DecimalFormat instances. The static block adjusts DOLLARS once, and toString
 * renders with it. Instances travel through a Parcel as a single double.
 */
package com.zalmeria.android.foodlerapp.database.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class MonetaryValue implements Parcelable {

    @NonNull public static final MonetaryValue ZERO = new MonetaryValue(0);

    /**
     * Formats a value into currency in the form of $3.50.
     */
    @NonNull public static final DecimalFormat DOLLARS = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
    @NonNull public static final DecimalFormat PLAIN;
    @NonNull public static final DecimalFormat PLAIN_NO_CENTS;

    private final double rawValue;

    static {
        // Negative amounts render with the Unicode minus sign U+2212 before the currency symbol
        // and no suffix, e.g. −$3.50 when the symbol is $.
        DOLLARS.setNegativePrefix("\u2212" + DOLLARS.getCurrency().getSymbol());
        DOLLARS.setNegativeSuffix("");

        /** Formats a value into currency in the form of 3.50. */
        PLAIN = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        // Formats whole units with no decimals, e.g. 3 for 3.00.
        PLAIN_NO_CENTS = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
    }


    /**
     * @param percent    double in 0 - 100 form
     * @param orderValue double
     * @return MonetaryValue
     */
    public static MonetaryValue calculateMonetaryValueFromPercent(double percent, double orderValue) {
        // Example: percent 15 and orderValue 20.00 give 0.15 × 20.00 = 3.0, which rounds to 3.00.
        double percentAsFraction = (percent / 100.0d);
        double resultAsDouble = orderValue * percentAsFraction;
        resultAsDouble = roundToTwoDecimalPlaces(resultAsDouble);

        MonetaryValue monetaryValueFromPercent = new MonetaryValue(resultAsDouble);
        return monetaryValueFromPercent;
    }


    public MonetaryValue(double value) {
        this.rawValue = value;
    }


    public boolean isZeroValue() {
        // A value within 1e-7 of zero counts as zero, which absorbs floating-point drift from add
        // and subtract; equals uses the same bound.
        return rawValue > -0.0000001 && rawValue < 0.0000001;
    }

    public double getRawValue() {
        return rawValue;
    }


    /**
     * Returns the given percent of this value, rounded to two decimal places.
     **/
    public MonetaryValue monetaryValueFromPercent(double percent) {

        return calculateMonetaryValueFromPercent(percent, this.rawValue);

    }

    /**
     * @param value - double
     * @return double
     */
    public static double roundToTwoDecimalPlaces(double value) {

        BigDecimal bd;

        // BigDecimal cannot represent NaN or infinity, so those inputs become 0.00 instead of
        // throwing NumberFormatException.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            bd = new BigDecimal(0);
        } else {
            bd = new BigDecimal(value);
        }

        // This rounds half-up at two places, so 3.456 becomes 3.46 and 3.454 becomes 3.45.
        BigDecimal rounded = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return rounded.doubleValue();
    }


    public String getValue() {
        return toString(DOLLARS);
    }

    public MonetaryValue add(@Nullable MonetaryValue value) {
        // A null argument counts as zero, here and in subtract.
        double newRawValue = this.rawValue + (value == null ? 0 : value.rawValue);
        return new MonetaryValue(newRawValue);
    }

    public MonetaryValue subtract(@Nullable MonetaryValue value) {
        double newRawValue = this.rawValue - (value == null ? 0 : value.rawValue);
        return new MonetaryValue(newRawValue);
    }



    /**
     * Checks whether the monetary amount represented in this object is LESS THAN the value of
     * the parameter.
     */
    public boolean isLessThanMonetaryValue(MonetaryValue r) {
        // A null argument yields false rather than throwing.
        return r != null && this.rawValue < r.rawValue;
    }



    public MonetaryValue multipliedBy(double times) {
        return new MonetaryValue(rawValue * times);
    }

    public boolean isNegativeValue() {
        return this.rawValue < 0.0D;
    }


    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof MonetaryValue) {
            MonetaryValue other = (MonetaryValue) o;
            double diff = rawValue - other.rawValue;
            return diff > -0.0000001 && diff < 0.0000001;
        }
        return false;
    }

    @Override public int hashCode() {
        // Equality uses a tolerance, so any values that compare equal must share one hash.
        return 0;
    }

    @Override
    public String toString() {
        return getValue();
    }

    @NonNull
    public String toString(@NonNull DecimalFormat format) {
        // Cents are rounded with Math.round before formatting, e.g. 3.456 → 345.6 → 346 → 3.46.
        // PLAIN then gives "3.46", and DOLLARS adds the currency symbol.
        return format.format(Math.round(rawValue * 100) / 100d);
    }

    public MonetaryValue negate() {
        return new MonetaryValue(-rawValue);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Only the raw double is written; the Parcel constructor below reads it back in the same
        // order.
        dest.writeDouble(this.rawValue);
    }

    protected MonetaryValue(Parcel in) {
        this.rawValue = in.readDouble();
    }

    public static final Parcelable.Creator<MonetaryValue> CREATOR = new Parcelable.Creator<MonetaryValue>() {
        @Override public MonetaryValue createFromParcel(Parcel source) {
            return new MonetaryValue(source);
        }

        @Override public MonetaryValue[] newArray(int size) {
            return new MonetaryValue[size];
        }
    };

    @NonNull public String toStringOptionalCents() {
        // Removes a trailing .00 from the formatted dollars, so $3.00 becomes $3 while $3.50 is
        // unchanged.
        return this.toString().replaceAll(".00$", "");
    }
}
