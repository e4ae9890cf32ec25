/*
 * Turns an incoming link into app screens. A link that DeepLink.Factory already recognises is
 * parsed and launched at once, and if parsing fails the launch screen opens instead. Any other
 * link is sent to the server through ResolveZalmeriaURLCommand: a "success" answer yields an app
 * URL that is launched the same way, and every other outcome opens the original link in a browser.
 * While it works the activity shows only a loading indicator, and the procedure it starts is kept
 * in a field so onDestroy can stop it. finishAndStartActivities is how a parsed link hands over
 * its routes to the screens it opens.
 */
package com.zalmeria.android.foodlerapp.ui.links;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ResolveZalmeriaURLCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ResolvedUrlResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.ui.common.LoadingIndicatorLayoutProvider;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class DeepLinkActivity extends ZalmeriaActivity {

    /**
     * Set by startProcedure, not by the local of the same name in onCreate; stays null when the
     * link was launched without a server lookup.
     */
    @Nullable Procedure procedure;
    private ErrorService errorService;

    public static Intent newIntent(Uri uri) {
        return IntentUtils.newIntentForComponent(DeepLinkActivity.class).setData(uri);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        errorService = ZalmeriaApplication.component(this).errors();

        setContentView(LoadingIndicatorLayoutProvider.getLoadingIndicatorLayoutId(this));

        // Touches outside the window do not finish the activity, so a resolve in progress is not
        // cut short.
        setFinishOnTouchOutside(false);

        final Intent intent = getIntent();
        final Uri data = intent.getData();

        // Known link formats skip the network round trip; the return keeps the server lookup below
        // from also running.
        if (DeepLink.Factory.isDeepLink(data)) {
            launchZalmeriaUri(data, new Runnable() {
                @Override public void run() {
                    errorService.report(new RuntimeException("Error parsing zalmeria URI: \"" + data
                        + "\", falling back to launch screen"));
                    finish();
                    startActivity(LaunchActivity.newIntent());
                }
            });
            return;
        }

        // From here data is dereferenced without a null check, so a link that reaches this point
        // must carry a URI.
        errorService.log(Log.INFO, getClass().getSimpleName(), "Resolving " + data);

        Procedure<ResolvedUrlResponse> procedure =
            new BasicProcedure<>(new ResolveZalmeriaURLCommand(data.toString()));
        procedure.addListener(new OnProcedureCompleteListener<ResolvedUrlResponse>() {
            @Override public void onProcedureSuccess(@NonNull ResolvedUrlResponse result) {
                // Both a missing appUrl and any status other than exactly "success" fall through
                // to the browser.
                if (result.appUrl != null && "success".equals(result.appUrl.status)) {
                    final Uri deepLinkUri = Uri.parse(result.appUrl.url);
                    launchZalmeriaUri(deepLinkUri, new Runnable() {
                        @Override public void run() {
                            errorService.report(new RuntimeException("Error parsing zalmeria URI: \""
                                + deepLinkUri + "\", falling back to browser"));
                            launchBrowser();
                        }
                    });
                    return;
                }

                launchBrowser();
            }

            @Override public void onProcedureFail(@NonNull Throwable ex) {
                launchBrowser();
            }

            // Opens the original incoming URI, not the resolved one, so the user still reaches the
            // page they tapped.
            private void launchBrowser() {
                errorService.log(
                    Log.INFO, getClass().getSimpleName(), "Could not resolve; opening browser instead");
                startActivity(IntentUtils.getBrowserIntent(data.toString()));
                finish();
            }
        });

        startProcedure(procedure);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Stops the lookup when the activity goes away.
        if (procedure != null) {
            procedure.stop();
        }
    }

    /**
     * Storing the procedure before executing it lets onDestroy stop it even if the executor is
     * still running it.
     */
    public void startProcedure(Procedure procedure) {
        this.procedure = procedure;

        ZalmeriaApplication.component(this).procedureExecutor().execute(this.procedure);
    }

    /**
     * A null result from DeepLink.Factory.parse means the URI was not understood; the caller's
     * fallback then decides where the user goes.
     */
    private void launchZalmeriaUri(@NonNull Uri uri, @NonNull Runnable fallback) {
        errorService.log(Log.INFO, getClass().getSimpleName(), "Launching URI " + uri.toString());
        @Nullable DeepLink link = DeepLink.Factory.parse(uri);
        if (link == null) {
            fallback.run();
        } else {
            link.launch(this);
        }
    }

    public void finishAndStartActivities(@NonNull Router.Route... routes) {
        finishAndStartActivities(Arrays.asList(routes));
    }

    /**
     * Finishes this activity and starts the activities for the given routes.
     *
     * If the link was marked as internal, all intents are started in order. Otherwise only the
     * last intent is started, in a new cleared task, carrying the preceding intents as its deep
     * link stack.
     *
     * @param routes are the arguments to startActivities, in order specified
     */
    public void finishAndStartActivities(@NonNull Collection<Router.Route> routes) {
        ArrayList<Intent> routeIntents = new ArrayList<>(routes.size());
        for (Router.Route route : routes) {
            routeIntents.add(route.getLaunchIntent(this));
        }

        // For routes A, B, C on an internal link, finish() runs and then A, B and C are started in
        // that order.
        if (getIntent().getBooleanExtra("com.zalmeria.android.foodlerapp.INTERNAL_URI", false)) {
            finish();
            startActivities(routeIntents.toArray(new Intent[routeIntents.size()]));
        } else {
            // For an external link with routes A, B, C, C is started alone and carries [A, B]
            // under "deepLinkStack". An empty route list makes this remove(-1) throw.
            final Intent topIntent = routeIntents.remove(routeIntents.size() - 1);
            if (routeIntents.size() > 0) {
                topIntent.putParcelableArrayListExtra("deepLinkStack", routeIntents);
            }

            finish();
            // The new cleared task means the screens opened from an outside link do not stack on
            // top of whatever task was already running.
            topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(topIntent);
        }
    }

    @Override public void finish() {
        // finishAndRemoveTask exists only from Lollipop, so older devices get a plain finish.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            super.finish();
        } else {
            finishAndRemoveTask();
        }
    }

    @Override protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            // Finishing uses no enter animation and a fade-out for this screen, so the loading
            // screen fades away as the target opens.
            overridePendingTransition(0, R.anim.fade_out);
        }
    }

    /**
     * Tracks whether an app screen is visible; DeepLinkActivity is skipped, so passing through it
     * never flips APP_IN_FOREGROUND.
     */
    public static class ForegroundListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Global, mutable and static; true from the resume of any other activity until its pause.
         */
        public static boolean APP_IN_FOREGROUND = false;

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityResumed(Activity activity) {
            if (!(activity instanceof DeepLinkActivity)) {
                APP_IN_FOREGROUND = true;
            }
        }

        @Override public void onActivityPaused(Activity activity) {
            if (!(activity instanceof DeepLinkActivity)) {
                APP_IN_FOREGROUND = false;
            }
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
    }
}
