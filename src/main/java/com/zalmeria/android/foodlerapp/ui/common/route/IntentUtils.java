/*
 * Static helpers that build the intents and Router.Route objects used to leave the app or reach
 * its own screens. Several builders first try a specific handler (a store app, the Facebook or
 * Instagram app, a geo: handler), test it through the PackageManager, and fall back to a browser
 * or a plain VIEW intent when nothing resolves. The methods that return a Route defer building the
 * intent until getLaunchIntent is called with a live context.
 */
package com.zalmeria.android.foodlerapp.ui.common.route;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.BuildConfig;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.links.DeepLink;
import com.zalmeria.android.foodlerapp.ui.rewards.ZalmeriaWebViewActivity;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.List;

public enum IntentUtils {
    /**
     * An enum with no constants cannot be instantiated, so the type serves only as a holder for
     * static methods.
     */
    ;

    @NonNull
    public static ComponentName getComponentName(Class<? extends Activity> code) {
        // Pairs this build's application id with the activity's class name, so the explicit target
        // is always an activity inside this app.
        return new ComponentName(BuildConfig.APPLICATION_ID, code.getName());
    }

    @NonNull
    public static Intent newIntentForComponent(Class<? extends Activity> code) {
        return new Intent().setComponent(getComponentName(code));
    }

    @NonNull
    public static Intent getEmailIntent(@NonNull String to,
                                        @Nullable String subject,
                                        @Nullable String body) {
        // A SENDTO intent with a mailto: URI limits matching to apps that handle that scheme, and
        // Uri.fromParts encodes the address.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        if (subject != null) { // subject nullable
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) { // body nullable
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        }
        // The chooser makes the user pick a mail app on each launch, and its caption is a fixed
        // literal rather than a string resource.
        return Intent.createChooser(emailIntent, "Send with…");
    }

    @NonNull
    public static EmailRoute getEmailZalmeriaFeedbackIntent(@NonNull String recipient,
                                                           @Nullable String subjectText,
                                                           @NonNull ZalmeriaSession zalmeriaSession) {
        // Starts empty so that the subject ends without an id when the session has no user;
        // otherwise a space and the suffix FidHelper derives from the raw user id are appended.
        String mailFid = "";
        final Fid<User> myUserFid = zalmeriaSession.getUserId();
        if (myUserFid != null) {
            mailFid = " " + FidHelper.fidSuffixFromFid(User.class, myUserFid.getRawId());
        }
        // For example, subjectText "Help" with a user gives "Help <tag> <suffix>", a null
        // subjectText gives "<tag> <suffix>" with no leading space, and no user gives "Help
        // <tag>".
        String newSubject = (subjectText != null ? subjectText + " " : "") + "(Android v2.10-DEBUG)" + mailFid;
        // The empty body is not null, so getEmailIntent still attaches it as EXTRA_TEXT; the
        // chooser is built only when the route is launched.
        return new EmailRoute(recipient, newSubject, "");
    }

    @NonNull
    public static Intent getSmsIntent(@NonNull String number) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
    }

    @Nullable
    public static Router.Route getInternalUriRoute(@NonNull String dataUri,
                                                   boolean enableWebview,
                                                   @Nullable String title) {
        // There are three outcomes: a URI that is not a deep link becomes an in-app web view route
        // when enableWebview is set, or an InternalUriRoute otherwise; a parseable deep link
        // becomes an InternalUriRoute; an unparseable deep link yields null, which callers must
        // handle.
        Uri uri = Uri.parse(dataUri);
        if (!DeepLink.Factory.isDeepLink(uri)) { // When it's not a deep link
            if (enableWebview) { // When webview is enabled
                return new ZalmeriaWebViewActivity.ZalmeriaWebViewRoute(title, dataUri); // Show in-app
            } else { // When webview is not enabled
                return new InternalUriRoute(dataUri); // Launch external intent if needed
            }
        } else { // When it's a deep link
            // A deep link that DeepLink.Factory cannot parse gets no route at all, rather than
            // falling back to the web view.
            if (DeepLink.Factory.parse(uri) == null) return null; // We cannot parse this link
            return new InternalUriRoute(dataUri); // Let DeepLinkActivity handle the url
        }
    }

    public static Intent getBrowserIntent(@NonNull String url) {
        // Giving both the text/html type and CATEGORY_BROWSABLE narrows resolution to
        // browser-capable activities.
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(url), "text/html")
                .addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @NonNull
    public static AppStoreRoute getViewZalmeriaAppStoreRoute() {
        // Wraps only this app's own id; AppStoreRoute resolves the store-or-browser intent later,
        // in getLaunchIntent.
        return new AppStoreRoute(BuildConfig.APPLICATION_ID);
    }

    @NonNull
    public static Intent getViewZalmeriaAppStoreIntent(@NonNull Context context) {
        return getAppStoreIntent(context, BuildConfig.APPLICATION_ID);
    }

    @NonNull
    public static Intent getAppStoreIntent(@NonNull Context context, @NonNull String packageName) {
        // DistributionUtils supplies a store URI for the package, and the VIEW intent is returned
        // only if some activity resolves it.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse((new DistributionUtils(context)).getInstallUri(packageName)));
        if (canStartIntent(intent, context)) {
            return intent;
        }

        // With no store handler, the same package's web install URL is opened through a browser
        // intent; a fresh DistributionUtils is created for this lookup.
        return getBrowserIntent((new DistributionUtils(context)).getInstallUrl(packageName));
    }

    public static Intent getZalmeriaFacebookProfileIntent(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getString(R.string.facebook_zalmeria_uri))); // try Facebook launch uri
        // Probes the app URI with MATCH_DEFAULT_ONLY, which counts only activities that accept
        // default implicit launches, and reuses the same intent with the web URL when the list is
        // empty.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) { // Facebook app not installed so use web url
            intent.setData(Uri.parse(context.getString(R.string.facebook_zalmeria_url)));
        }
        return intent;
    }

    public static Intent getZalmeriaTwitterProfileIntent(@NonNull Context context) {
        // Makes no app-specific attempt: the web URL goes to whichever app handles it.
        Uri uri = Uri.parse(context.getString(R.string.twitter_zalmeria_url));
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @NonNull
    public static Intent getZalmeriaInstagramProfileIntent(@NonNull Context context) {
        // Pinning the Instagram package opens the profile in that app when it is installed;
        // otherwise the same URL is sent without a package, so a browser or any other handler can
        // take it.
        Intent insta_intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.instagram_zalmeria_url))).setPackage("com.instagram.android");
        if (canStartIntent(insta_intent, context)) {
            return insta_intent;
        }
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.instagram_zalmeria_url)));
    }

    public static Intent getGoogleMapsIntent(@NonNull Context context, @NonNull String query) {
        // geo:0,0 with a q parameter asks a maps app to search for the query instead of showing
        // fixed coordinates, and appendQueryParameter encodes it, for example "Main St & 5th"
        // becomes q=Main%20St%20%26%205th.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0").buildUpon().appendQueryParameter("q", query).build());
        if (canStartIntent(mapIntent, context)) {
            return mapIntent;
        }

        // The fallback runs the same encoded query as a Google Maps web search through
        // getBrowserIntent.
        return getBrowserIntent(Uri.parse("https://maps.google.com/").buildUpon().appendQueryParameter("q", query).build().toString());
    }

    public static boolean canStartIntent(@NonNull Intent intent, @NonNull Context context) {
        // resolveActivity returns null when no activity matches, so true means some activity
        // currently accepts the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
