package com.zalmeria.android.foodlerapp.ui.common.route;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.TaskStackBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs routes with results through generic type arguments read by reflection: Route<Processor>,
 * Observer<Route>, Result<Route>. Each class must declare these interfaces itself, because
 * superclasses are not searched.
 */
@SuppressWarnings("WeakerAccess")
public class Router {

    /**
     * Holds the launching route's class name and is added only to launches that await a result.
     * navigateUp(Result) checks it.
     */
    private static final String ROUTE_EXTRA = "_Route";

    /**
     * One code covers every permission request, so separate requests cannot be told apart in the
     * callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * The value is the observer handed to handleResult. Entries sharing a request code are all
     * notified.
     */
    private final Map<ResultProcessor, Object> observers = new HashMap<>();
    private final List<PermissionRequestListener> permissionObservers = new ArrayList<>();

    @NonNull
    private Context context;

    @Nullable
    private Fragment fragment;

    public Router(@NonNull Context context) {
        this.setContext(context, null);
    }

    /**
     * Uses the fragment's Activity as context.
     *
     * @param fragment that launches routes for results
     */
    public Router(@NonNull Fragment fragment) {
        // The fragment must already be attached, since getActivity() returns null before that.
        this.setContext(fragment.getActivity(), fragment);
    }

    /**
     * Updates the context and fragment used for navigation.
     *
     * @param context used to launch routes
     * @param fragment that is attached to the parent Activity
     */
    public void setContext(@NonNull Context context, @Nullable Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Takes an generically parameterized observer and binds on its route/result pair
     *
     * @param observer for managing results
     */
    @SuppressWarnings("unchecked")
    public void addObserver(@NonNull Observer observer) {
        // Example: X implements Observer<LoginRoute> and LoginRoute implements
        // Route<LoginProcessor>. LoginProcessor is then created, and results with its request code
        // reach X.
        Type observerType = getImplementedInterfaceType(observer.getClass(), Observer.class);
        assert observerType != null; // implemented
        // The observer must implement Observer with a type argument; a raw Observer makes this
        // cast throw ClassCastException.
        Type routeType = ((ParameterizedType) observerType).getActualTypeArguments()[0];
        if (routeType == null) {
            throw new IllegalArgumentException(observer.getClass().getSimpleName() + " must declare Route type");
        }
        // Builds a fresh processor through its no-arg constructor. Without one, getResultProcessor
        // throws IllegalArgumentException.
        ResultProcessor resultProcessor = getResultProcessor((Class) routeType);
        if (resultProcessor == null) { // ResultProcessor type must be declared in Route type
            throw new IllegalArgumentException(((Class) routeType).getSimpleName() + " must declare ResultProcessor to be observed");
        }
        observers.put(resultProcessor, observer);
    }

    /**
     * Observes for permission requests
     *
     * @param observer to handle permission requests
     */
    public void addObserver(@NonNull PermissionRequestListener observer) {
        permissionObservers.add(observer);
    }

    /**
     * Finishes the current Activity.
     * Only allows activities to navigate up
     */
    public void navigateUp() {
        // Fails fast for application or service contexts, which have nothing to finish.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context is not an Activity; Only activities can navigate back");
        }

        ((Activity) context).finish();
    }

    /**
     * Finishes the current Activity with the given result.
     * Only allows activities to navigate up
     *
     * @param result to return from this activity to the parent observer
     */
    public void navigateUp(@NonNull Result result) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context is not an Activity; Only activities can navigate back");
        }

        Activity activity = (Activity) context;

        // Checked only when ROUTE_EXTRA is present, i.e. the activity was started for a result.
        // The Result<R> type argument must be the exact route class that launched it.
        if ((activity.getIntent().getStringExtra(ROUTE_EXTRA) != null) && !activity.getIntent().getStringExtra(ROUTE_EXTRA).equals(getRouteClass(result.getClass()).getName())) {
            throw new IllegalArgumentException(result.getClass().getName() + " is not appropriate for activity started with " + activity.getIntent().getStringExtra(ROUTE_EXTRA));
        }
        // The result code is always RESULT_OK; the Result supplies only the data.
        activity.setResult(Activity.RESULT_OK, result.getData());
        activity.finish();
    }

    /**
     * Takes an instantly parameterized route and launches the matching activity/result pair
     *
     * @param route to be navigated as an normal Intent
     */
    public void navigate(@NonNull Route route) {
        ResultProcessor resultProcessor = getResultProcessor(route.getClass());

        // Plain start when no Activity can receive a result or the route declares no processor, so
        // no ROUTE_EXTRA is added. A non-Activity start needs FLAG_ACTIVITY_NEW_TASK on the intent
        // or startActivity throws.
        if (!(context instanceof Activity) || (resultProcessor == null)) { // When no observer is present, navigate without retaining any ResultProcessor
            context.startActivity(route.getLaunchIntent(context));
        } else { // When an observer is present, listen to its result
            Intent intent = route.getLaunchIntent(context);
            intent.putExtra(ROUTE_EXTRA, route.getClass().getName());

            // Launch from the fragment when one is set, otherwise from the Activity
            if (fragment == null) {
                ((Activity) context).startActivityForResult(intent, resultProcessor.getRequestCode());
            } else {
                // The result arrives in the fragment's onActivityResult, which must forward it to
                // onActivityResult here.
                fragment.startActivityForResult(intent, resultProcessor.getRequestCode());
            }
        }
    }

    /**
     * Finishes the current view and launches the given routes as a new task stack
     *
     * @param routes to be started as an intent chain
     */
    public void teleport(@NonNull Route... routes) {
        // Kill the current activity
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

        // Create a new task stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // For each activity in the chain, add its paired intent to this task
        for (Route route : routes) {
            // Intents are stacked in order: the last route ends up on top and Back walks to the
            // earlier ones. No results are tracked.
            stackBuilder.addNextIntent(route.getLaunchIntent(context));
        }

        // Start the next activity
        stackBuilder.startActivities();
    }

    /**
     * Finishes the current view and navigates to the given route
     * And gives option for overriding transition between the old view and the new one
     *
     * @param route to be navigated as an normal Intent
     */
    public void teleport(@NonNull Route route, @NonNull NavigationTransition transition) {
        // Kill the current activity
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

        // Launch the given route
        navigate(route);

        // Calling finish() first is allowed because the Activity stays usable until the callback
        // returns. overridePendingTransition only takes effect after the start/finish calls.
        if (context instanceof Activity) {
            switch (transition) {
                case NONE:
                    ((Activity) context).overridePendingTransition(0, 0);
                    break;
                default:
                    // N/A
            }
        }
    }

    /**
     * Takes an instantly parameterized pending intent and launches the matching activity/result pair
     *
     * @param pendingRoute to be navigated as a pending Intent
     */
    @SuppressWarnings("unchecked")
    public void navigate(@NonNull PendingRoute pendingRoute) {
        // A processor resolved for a PendingRoute reads its PendingRoute type argument, not a
        // Route one.
        ResultProcessor resultProcessor = getResultProcessor(pendingRoute.getClass());
        if (!(context instanceof Activity)) { // Sending pending intent without an Activity to return result; Not Supported
            throw new IllegalArgumentException("PendingRoute is only supported for Activity Router");
        }

        try {
            if (resultProcessor == null) {
                ((Activity) context).startIntentSender(pendingRoute.getPendingIntent().getIntentSender(), null, 0, 0, 0);
            } else { // When an observer is present, listen to its result
                ((Activity) context).startIntentSenderForResult(pendingRoute.getPendingIntent().getIntentSender(), resultProcessor.getRequestCode(), null, 0, 0, 0);
            }
        } catch (IntentSender.SendIntentException e) {
            // A SendIntentException is rethrown unchecked, so callers need no catch.
            throw new RuntimeException(e);
        }
    }

    /**
     * Requests the system to ask the user to grant permissions for the given
     * permissions.
     * <p>
     * When the permissions have been granted or denied, the listener given
     * in {@link Router#addObserver(PermissionRequestListener)} is called.
     *
     * @param permissions that will be shown to the user.
     */
    public void requestPermissions(@NonNull String... permissions) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Permissions can only be requested from an Activity context");
        }
        // Always uses code 0, which onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(((Activity) context), permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * Must be handled in the Activity callback onActivityResult
     *
     * @param requestCode to be resolved into a given route
     * @param resultCode  by the system
     * @param data        given back to the result processor
     */
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Unknown request codes are ignored. resultCode passes through unchanged, including
        // RESULT_CANCELED.
        for (Map.Entry<ResultProcessor, Object> entry : observers.entrySet()) {
            if (entry.getKey().getRequestCode() == requestCode) {
                entry.getKey().handleResult(data, resultCode, entry.getValue());
            }
        }
    }

    /**
     * If not handled by the activity, a call to this will notify
     * {@link Router#addObserver(PermissionRequestListener)} of the result.
     *
     * @param requestCode  to be resolved into a given route
     * @param permissions  permissions given to this request
     * @param grantResults what was decided by the user
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Granted only when every entry is PERMISSION_GRANTED. A single denial sends
        // onPermissionsDenied to every listener.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
            if (isGranted) {
                for (PermissionRequestListener listener : permissionObservers) {
                    listener.onPermissionsGranted();
                }
            } else {
                for (PermissionRequestListener listener : permissionObservers) {
                    listener.onPermissionsDenied();
                }
            }
        }
    }

    public boolean canNavigate(@NonNull Route availableRoute) {
        // With MATCH_DEFAULT_ONLY, matches are limited to CATEGORY_DEFAULT activities, as
        // startActivity requires for implicit intents.
        return !context.getPackageManager().queryIntentActivities(availableRoute.getLaunchIntent(context), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static ResultProcessor getResultProcessor(@Nullable Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        Class rClass = PendingRoute.class.isAssignableFrom(clazz) ? PendingRoute.class : Route.class;
        Type routeType = getImplementedInterfaceType(clazz, rClass);
        if (!(routeType instanceof ParameterizedType)) {
            return null;
        }

        // The argument must be a concrete class with an accessible no-arg constructor; a type
        // variable fails this cast.
        Type resultProcessorType = ((ParameterizedType) routeType).getActualTypeArguments()[0];
        try {
            return (ResultProcessor) ((Class) resultProcessorType).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @NonNull
    private static Class<? extends Route> getRouteClass(@NonNull Class<? extends Result> clazz) {
        Type resultType = getImplementedInterfaceType(clazz, Result.class);
        if (!(resultType instanceof ParameterizedType)) {
            throw new IllegalStateException();
        }

        Type routeType = ((ParameterizedType) resultType).getActualTypeArguments()[0];
        return (Class<? extends Route>) routeType;
    }

    @Nullable
    private static Type getImplementedInterfaceType(@NonNull Class<?> targetClass,
                                                    @NonNull Class<?> implementedInterfaceClass) {
        for (Type genericInterface : targetClass.getGenericInterfaces()) {
            if (genericInterface instanceof ParameterizedType) {
                if (((ParameterizedType) genericInterface).getRawType() == implementedInterfaceClass) {
                    return genericInterface;
                }
            } else if (genericInterface instanceof Class<?>) {
                if (genericInterface == implementedInterfaceClass) {
                    return genericInterface;
                } else {
                    genericInterface = getImplementedInterfaceType(((Class) genericInterface), implementedInterfaceClass);
                    if (genericInterface != null) {
                        return genericInterface;
                    }
                }
            }
        }
        return null;
    }

    /**
     * T names the processor for this route's result. Leave it raw for routes that return nothing.
     */
    public interface Route<T extends ResultProcessor> {
        @NonNull
        Intent getLaunchIntent(@NonNull Context context);
    }

    /**
     * RouteType must be a concrete Route class, because addObserver reads it by reflection.
     */
    public interface Observer<RouteType> {
    }

    public interface ResultProcessor<ObserverType> {
        /**
         * Must be non-negative. A negative short widens to an int with upper bits set, which
         * FragmentActivity rejects.
         */
        short getRequestCode();

        void handleResult(@Nullable Intent data, int resultCode, @NonNull ObserverType observer);
    }

    /**
     * RouteType must be the route that started the finishing activity.
     */
    public interface Result<RouteType extends Route> {
        @Nullable
        Intent getData();
    }

    public interface PendingRoute<T extends ResultProcessor> {
        @NonNull
        PendingIntent getPendingIntent();
    }

    public interface PermissionRequestListener {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }

    // Activity transitions available
    public enum NavigationTransition {
        /**
         * Passes 0, 0 to overridePendingTransition, so no enter or exit animation plays.
         */
        NONE,
    }

}
