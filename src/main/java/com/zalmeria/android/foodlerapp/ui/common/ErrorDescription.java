/*
 * Turns any Throwable into a user-facing message made of an optional title, a text and a drawable
 * icon, with the strings taken from resources according to the exception's type. fromException
 * tests the cases in a fixed order, and the first match wins. A DescribedException carries a
 * description that is already built through code that throws, and fromException hands it back
 * unchanged. titleAndText renders the fields for display, and toString renders them for messages
 * and logs.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.common.AccurateLocationNotFoundException;
import com.zalmeria.android.foodlerapp.api.common.HttpStatusError;
import com.zalmeria.android.foodlerapp.api.common.LocationDisabledException;
import com.zalmeria.android.foodlerapp.api.common.NoLocationPermissionException;
import com.zalmeria.android.foodlerapp.api.common.ResolutionRequiredException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.AbstractCommandProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.PasswordExpiredException;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

public class ErrorDescription {
    @DrawableRes
    public static final int ICON_WARNING = R.drawable.ic_error_warning;
    @DrawableRes
    public static final int ICON_NETWORK = R.drawable.ic_error_internet;
    @DrawableRes
    public static final int ICON_LOCATION = R.drawable.ic_error_pin;

    /**
     * Drawable shown next to the message. The two shorter constructors set it to ICON_WARNING.
     */
    @DrawableRes
    public final int iconResource;

    /**
     * Optional heading. When it is null, toString returns only the text, and titleAndText shows no
     * heading line.
     */
    @Nullable
    public final String title;
    @NonNull
    public final String text;

    public ErrorDescription(@Nullable String title, @NonNull String text, @DrawableRes int iconResource) {
        this.title = title;
        this.text = text;
        this.iconResource = iconResource;
    }

    public ErrorDescription(@Nullable String title, @NonNull String text) {
        this(title, text, ICON_WARNING);
    }

    public ErrorDescription(@NonNull String text) {
        this(null, text, ICON_WARNING);
    }

    /**
     * Builds the display form: a bold title, a newline, then the text. Example: title "Oops" and
     * text "Try again" give "Oops\nTry again" with only "Oops" in bold. A title that
     * StringUtils.isNotBlank rejects is left out completely, so the result does not start with an
     * empty line.
     */
    @NonNull
    public CharSequence titleAndText() {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        if (StringUtils.isNotBlank(title)) {
            final SpannableString boldText = new SpannableString(title);
            // EXCLUSIVE_EXCLUSIVE keeps the bold span from growing over characters appended after
            // it, so the newline and the text stay in the normal style.
            boldText.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(boldText);
            sb.append("\n");
        }
        sb.append(text);
        return sb;
    }

    @NonNull
    @Override
    public String toString() {
        // Only a null title is dropped here. A blank, non-null title still produces the ": "
        // separator, unlike in titleAndText.
        return title == null ? text : title + ": " + text;
    }

    @NonNull
    public static ErrorDescription fromException(@NonNull Throwable exception, @NonNull Context context) {
        final Resources r = context.getResources();
        final ErrorDescription errorDescription;
        // Order matters. A DescribedException is returned as is. Any exception that
        // ErrorUtils.isNetworkError accepts then gets the network message, whatever later branch
        // it would also match.
        if (exception instanceof ErrorDescription.DescribedException) {
            errorDescription = ((ErrorDescription.DescribedException) exception).errorDescription;
        } else if (ErrorUtils.isNetworkError(exception)) {
            // The title tells "connected but the request failed" apart from "no connection". The
            // text is the same in both cases.
            final boolean isConnectedToNetwork = ErrorUtils.isConnectedToNetwork(context);
            final String title = r.getString(isConnectedToNetwork ? R.string.network_error_title : R.string.network_not_connected_title);
            final String text = r.getString(R.string.network_error_text);
            errorDescription = new ErrorDescription(title, text, R.drawable.ic_error_internet);
        } else if (exception instanceof ZalmeriaResponseException) {
            // Shows the text supplied in the server's response, with no title and the warning
            // icon.
            errorDescription = new ErrorDescription(((ZalmeriaResponseException) exception).getErrorText());
        } else if (exception instanceof HttpStatusError) {
            final HttpStatusError error = (HttpStatusError) exception;
            final String title;
            // Status 500 and above gets the server-error title, and every other code gets the
            // generic title. Example: 503 gives the server title, 404 the generic one.
            if (error.statusCode >= 500) title = r.getString(R.string.http_error_server_title);
            else title = r.getString(R.string.generic_error_title);
            final String text;
            // A non-blank status message is formatted into the text when there is one. Otherwise
            // the numeric code is, for example 404.
            if (StringUtils.isNotBlank(error.statusMessage)) {
                text = r.getString(R.string.http_error_message_text, error.statusMessage);
            } else {
                text = r.getString(R.string.http_error_code_text, error.statusCode);
            }
            errorDescription = new ErrorDescription(title, text, ICON_WARNING);
        } else if (exception instanceof AbstractCommandProcedure.AppUpdateRequiredException) {
            // The update prompt names the store given by DistributionUtils.
            errorDescription = new ErrorDescription(r.getString(R.string.please_update, new DistributionUtils(context).getAppStoreName()));
        } else if (exception instanceof PasswordExpiredException) {
            errorDescription = new ErrorDescription(r.getString(R.string.password_expired));
        } else if (exception instanceof NoLocationPermissionException) {
            errorDescription = new ErrorDescription(r.getString(R.string.no_location_permission_title),
                    r.getString(R.string.no_location_permission_text),
                    R.drawable.ic_error_pin);
        } else if (exception instanceof LocationDisabledException) {
            errorDescription = new ErrorDescription(r.getString(R.string.location_off_title),
                    r.getString(R.string.location_off_text),
                    R.drawable.ic_error_pin);
        } else if (exception instanceof AccurateLocationNotFoundException || exception instanceof ResolutionRequiredException) {
            errorDescription = new ErrorDescription(r.getString(R.string.accurate_location_notfound_title),
                    r.getString(R.string.accurate_location_notfound_text),
                    R.drawable.ic_error_pin);
        } else {
            errorDescription = new ErrorDescription(r.getString(R.string.generic_error_title),
                    r.getString(R.string.generic_error_text),
                    R.drawable.ic_error_warning);
        }
        return errorDescription;
    }

    /**
     * Unchecked carrier for a description that is already built. Its message is the description's
     * toString, so logs show "title: text".
     */
    public static class DescribedException extends RuntimeException {
        @NonNull
        public final ErrorDescription errorDescription;

        public DescribedException(@NonNull ErrorDescription errorDescription) {
            super(errorDescription.toString());
            this.errorDescription = errorDescription;
        }
    }
}
