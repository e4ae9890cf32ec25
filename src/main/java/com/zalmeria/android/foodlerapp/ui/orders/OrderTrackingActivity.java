/*
 * Shows live delivery tracking for one order: the activity builds a map fragment, asks its
 * presenter to load the order summary, and the presenter answers through the view contract from
 * createView, which fills in the status panels, map markers and arrival estimate. A static
 * single-slot cache passes the summary from the intent factory to the presenter built in
 * createPresenter. A static list records which order ids are on screen between onResume and
 * onPause, so other code can ask whether a given order is being viewed. For each summary the
 * tracking status picks the visible panel; for en-route statuses, map work waits for a posted
 * runnable and getMapAsync, and the driver marker animates between fixes unless the previous fix
 * is older than thirty seconds.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Property;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.databinding.OrderTrackingActivityBinding;
import com.zalmeria.android.foodlerapp.notifications.PushReceiver;
import com.zalmeria.android.foodlerapp.ui.common.ErrorDescription;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.SmsCapabilityInfo;
import com.zalmeria.android.foodlerapp.utils.TransientCache;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter-driven screen: the base class pairs the presenter from createPresenter with the view
 * from createView, and all UI changes arrive through that view contract.
 */
public class OrderTrackingActivity
    extends PresenterActivity<OrderTrackingPresenter, OrderTrackingPresenter.ViewContract>
{
    /**
     * Created fresh on first creation, or looked up by R.id.map after recreation, so the instance
     * restored by the fragment manager is reused.
     */
    private SupportMapFragment mapFragment;
    private OrderTrackingActivityBinding binding;

    /**
     * Shared by every instance of this activity. Because it is a List rather than a set, two
     * resumed screens for the same id add two entries, and contains stays true until both have
     * paused, since each remove drops only one entry.
     */
    private static final List<Fid<Order>> orderIdsBeingViewed = new ArrayList<>();

    /**
     * True only while some instance for that id sits between onResume and onPause. Matching relies
     * on Fid equality, because each resume adds a newly built Fid rather than a stored one.
     */
    public static boolean isOrderTrackingActivityActiveForOrder(@NonNull Fid<Order> orderId)
    {
        return orderIdsBeingViewed.contains(orderId);
    }

    /**
     * The names of these constants, via name(), are the intent extra keys.
     */
    private enum Extra
    {
        ORDER_ID,
        TOKEN,
        MAP_FRAGMENT_CLASS,
    }

    /**
     * Null until the first driver fix has been placed; that null is what forces a camera fit when
     * the first fix arrives.
     */
    @Nullable
    private LatLng lastKnownDriverLocation;
    /**
     * Time the last fix was stored, taken when the map callback ran. It is compared against the
     * staleness window to choose between animating and jumping.
     */
    @Nullable
    private Instant lastKnownDriverLocationReceived;
    /**
     * Last non-null ETA, reused when a later summary has no delivery ETA.
     */
    @Nullable
    private Integer lastKnownEtaInSecs;
    /**
     * Status from the previous summary. A change of status makes the map refit its camera.
     */
    @Nullable
    private OrderSummary.Order.TrackingStatus lastKnownTrackingStatus;

    /**
     * Window for treating the previous fix as current. Example: previous fix stored at t=0 and a
     * new one at t=45 s; 0 is before 45−30=15, so the fix is stale and the marker jumps. With the
     * new fix at t=20, 0 is not before −10, so the marker animates.
     */
    private static final Duration CONSIDER_DRIVER_LOCATION_STALE_DURATION = Duration.seconds(30);

    /**
     * Single slot shared by all instances: newIntent(OrderSummary) fills it, and createPresenter
     * passes whatever get returns as the presenter's starting summary.
     */
    private static TransientCache<OrderSummary> orderSummaryTransientCache = new TransientCache<OrderSummary>();

    /**
     * Carries only the order id as a prefixed string; getIntentOrderId rebuilds the Fid from it.
     */
    private static Intent newIntent(@NonNull Fid<Order> orderId)
    {
        return IntentUtils
                .newIntentForComponent(OrderTrackingActivity.class)
                .putExtra(Extra.ORDER_ID.name(), FidHelper.toPrefixedString(orderId));
    }

    /**
     * The summary goes into the static cache, not into the intent, so the presenter can show it
     * without a first fetch.
     */
    public static Intent newIntent(@NonNull OrderSummary orderSummary)
    {
        orderSummaryTransientCache.set(orderSummary);
        return newIntent(orderSummary.order.id);
    }

    /** Only dev mode: opens tracking for the given order with an explicit token */
    @VisibleForTesting
    public static Intent newDevIntent(@NonNull Fid<Order> orderId, String token)
    {
        // Adds a token extra; createPresenter reads it and passes null when it is absent.
        return newIntent(orderId).putExtra(Extra.TOKEN.name(), token);
    }

    /** Only tests: include specific fragment for map */
    @VisibleForTesting
    public static Intent newTestIntent(OrderSummary orderSummary, Class<? extends Fragment> mapFragmentClass)
    {
        // The fragment class travels as a Serializable extra. Its presence makes
        // onCreatePresenterActivity skip loading the order.
        return newIntent(orderSummary).putExtra(Extra.MAP_FRAGMENT_CLASS.name(), mapFragmentClass);
    }

    @NonNull
    private Fid<Order> getIntentOrderId()
    {
        // Called from onResume, onPause, createPresenter and toString, so every caller sees an id
        // parsed from the same extra.
        return new Fid<>(Order.class, getIntent().getStringExtra(Extra.ORDER_ID.name()));
    }

    /**
     * The suppression covers the cast of the serializable extra to a fragment class.
     */
    @SuppressWarnings("unchecked")
    @Override protected void onCreatePresenterActivity(@Nullable Bundle savedInstanceState)
    {
        super.onCreatePresenterActivity(savedInstanceState);

        // Every view-contract method and both map callbacks use binding, so it must be set before
        // the presenter can call back.
        binding = DataBindingUtil.setContentView(this, R.layout.order_tracking_activity);

        setSupportActionBar(binding.appBar.toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.appBar.toolbarTitle.setText(R.string.track_your_order);

        // The spinner stays until the presenter delivers a summary, which calls setContentLoaded,
        // or an error.
        binding.loadingLayout.setLoading();

        // Null on normal launches; only the test intent sets it.
        final Class<? extends SupportMapFragment> mapFragmentClass =
                (Class<? extends SupportMapFragment>)getIntent().getSerializableExtra(Extra.MAP_FRAGMENT_CLASS.name());
        // Only for screen shots
        boolean isTest = mapFragmentClass != null;
        // On recreation the fragment manager has already restored the map under R.id.map, so
        // adding a new one would stack a second map.
        if(savedInstanceState == null)
        {
            try
            {
                if(mapFragmentClass == null) {
                    mapFragment = SupportMapFragment.newInstance();
                } else {
                    // Reflection needs a public no-arg constructor. Either reflective failure is
                    // rethrown unchecked, so creation fails outright.
                    mapFragment = mapFragmentClass.newInstance();
                }
            } catch(InstantiationException e)
            {
                throw new RuntimeException(e);
            } catch(IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
            // The commit is asynchronous; the map itself is only requested later, through
            // runnables posted in initMap and onOrderSummaryLoaded.
            getSupportFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
        } else
        {
            mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        }

        binding.textZalmeriaSupport.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The presenter decides how support is contacted; setContactZalmeriaSupportText
                // only changes the label.
                presenter.onClickContactZalmeriaSupport();
            }
        });

        if(isTest)
        {
            // With a test map class, nothing is loaded and the layout stays in its loading state.
            ZalmeriaApplication.component(this).errors().log("Not loading order because we are take a screenshot");
        } else
        {
            // Starts the load; results come back through the view contract built in createView.
            presenter.loadOrderSummary();
        }
    }

    @Override @Nullable protected String getScreenName() { return getString(R.string.ScreenOrderTracking); }

    @Override protected void onResume()
    {
        super.onResume();
        // The presenter resumes first, then any tracking notification is cleared, because the user
        // is now looking at the order.
        presenter.resume();
        PushReceiver.cancelTrackOrderNotification(this);
        // Every resume adds an entry and every pause removes one, so the list only holds ids of
        // screens in the foreground.
        orderIdsBeingViewed.add(getIntentOrderId());
    }

    @Override protected void onPause()
    {
        super.onPause();
        presenter.pause();
        orderIdsBeingViewed.remove(getIntentOrderId());
    }

    /**
     * Combines app-wide services with data from the intent; the token may be null, and the initial
     * summary comes from the static cache.
     */
    @NonNull @Override protected OrderTrackingPresenter createPresenter(@Nullable Bundle savedInstanceState)
    {
        AppComponent app = ZalmeriaApplication.component(this);
        return new OrderTrackingPresenter(
                new MainLooperScheduler(),
                app.procedureExecutor(),
                app.session(),
                app.stringProvider(),
                getIntentOrderId(),
                getIntent().getStringExtra(Extra.TOKEN.name()),
                new SmsCapabilityInfo(this),
                orderSummaryTransientCache.get(),
                app.pushes()
        );
    }

    @NonNull @Override
    protected OrderTrackingPresenter.ViewContract createView(@Nullable Bundle savedInstanceState)
    {
        // Each method forwards to binding or to a private helper, so the presenter never touches
        // views directly.
        return new OrderTrackingPresenter.ViewContract()
        {
            @Override
            public void showMap()
            {
                initMap();
            }

            @Override public void showOrderSummary(@NonNull final OrderSummary orderSummary)
            {
                onOrderSummaryLoaded(orderSummary);
            }

            @Override public void showErrorContent(
                    @NonNull final Throwable error,
                    @NonNull final LoadingLayout.OnRetryListener onRetryListener)
            {
                // Replaces the content with a full error state whose retry goes to the presenter's
                // listener.
                binding.loadingLayout.setError(error, onRetryListener);
            }

            @Override public void showErrorBanner(@NonNull final Throwable error)
            {
                // Shows the error as an overlay while keeping the current content; the next loaded
                // summary hides it again.
                binding.errorOverlay.setText(ErrorDescription.fromException(error, getApplication()).titleAndText());
                binding.errorOverlay.setVisibility(View.VISIBLE);
            }

            @Override public void setContactZalmeriaSupportText(boolean supported)
            {
                // true selects the texting label and false the email label.
                binding.textZalmeriaSupportText.setText(supported ? R.string.text_zalmeria_support : R.string.email_zalmeria_support);
            }
        };
    }

    /**
     * Captures the caller's stack before posting, so exceptions thrown later in the async map
     * callback carry both stacks when rethrown.
     */
    private void initMap()
    {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Defers getMapAsync to a later message on the main thread rather than running it inside
        // the presenter's call.
        binding.loadingLayout.post(new Runnable()
        {
            @Override public void run()
            {
                mapFragment.getMapAsync(new OnMapReadyCallback()
                {
                    @Override public void onMapReady(GoogleMap map)
                    {
                        try
                        {
                            map.setMyLocationEnabled(false);
                        } catch(SecurityException e) {
                            ErrorUtils.appendStackTrace(e, stackTrace);
                            throw e;
                        }
                        try
                        {
                            map.getUiSettings().setMapToolbarEnabled(false);
                            map.getUiSettings().setTiltGesturesEnabled(false);
                            map.getUiSettings().setCompassEnabled(false);
                            map.getUiSettings().setIndoorLevelPickerEnabled(false);
                            map.getUiSettings().setZoomControlsEnabled(false);
                            final int topPadding = getResources().getDimensionPixelSize(R.dimen.map_top_padding);
                            final int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.map_horizontal_padding);
                            // The bottom padding equals the delivering panel's height. That panel
                            // is INVISIBLE rather than GONE while hidden, so it still takes layout
                            // space; if it has not been laid out yet, the height is 0.
                            final int bottomPadding = binding.statusDelivering.getHeight();
                            map.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
                            // Default view is the contiguous US
                            final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
                                    new LatLngBounds.Builder()
                                            .include(new LatLng(25.82, -124.39))
                                            .include(new LatLng(49.38, -66.94))
                                            .build(),
                                    0);
                            // A failed camera move is reported instead of crashing, and the camera
                            // stays where it was.
                            try
                            {
                                map.moveCamera(update);
                            } catch(final IllegalArgumentException e)
                            {
                                ZalmeriaApplication.component(getApplicationContext()).errors().report(e);
                            }
                        }
                        catch(RuntimeException e) {
                            ErrorUtils.appendStackTrace(e, stackTrace);
                            throw e;
                        }
                    }
                });
            }
        });
    }

    /**
     * These markers persist across summaries. A null userMarker means the map has not yet been
     * populated.
     */
    @Nullable private Marker userMarker;
    @Nullable private Marker driverMarker;
    @Nullable private ObjectAnimator driverMarkerAnimator;

    /**
     * Resets every status panel, the error overlay and the toolbar subtitle first, then lets the
     * tracking status turn the right ones back on. The delivering panel is made INVISIBLE rather
     * than GONE so it keeps its layout height.
     */
    private void onOrderSummaryLoaded(final OrderSummary orderSummary)
    {
        binding.loadingLayout.setContentLoaded();
        binding.errorOverlay.setVisibility(View.GONE);
        binding.statusConfirmed.setVisibility(View.GONE);
        binding.statusDelivering.setVisibility(View.INVISIBLE);
        binding.statusCancelled.setVisibility(View.GONE);
        binding.overlayHolder.setVisibility(View.VISIBLE);

        binding.appBar.toolbarText.setVisibility(View.GONE);

        // valueOf throws for a status string with no matching constant, so such a status fails
        // here before the switch is reached.
        final OrderSummary.Order.TrackingStatus trackingStatus = OrderSummary.Order.TrackingStatus.valueOf(orderSummary.order.trackingStatus);
        ZalmeriaApplication.component(this).errors().log("Tracking status: " + trackingStatus);
        switch(trackingStatus) {
            case SCHEDULED:
            case PROCESSING:
            case CONFIRMED:
                binding.statusConfirmed.setVisibility(View.VISIBLE);
                break;
            case EN_ROUTE:
            case APPROACHING:
                binding.statusDelivering.setVisibility(View.VISIBLE);
                binding.overlayHolder.setVisibility(View.GONE);
                final OrderSummary.AddressPhoneLocation deliveryAddress = orderSummary.order.deliveryAddress;
                // Update toolbar text.
                binding.appBar.toolbarText.setVisibility(View.VISIBLE);
                binding.appBar.toolbarText.setText("From " + orderSummary.restaurant.name + "\n" + "to " + deliveryAddress.address1 + ", " + deliveryAddress.city + ", " + deliveryAddress.state);
                // Captured now because lastKnownTrackingStatus is overwritten at the end of this
                // method, before the posted map callback runs; reading the field inside the
                // callback would compare the status with itself.
                final OrderSummary.Order.TrackingStatus previousTrackingStatus = lastKnownTrackingStatus;
                binding.loadingLayout.post(new Runnable()
                {
                    @Override public void run()
                    {
                        mapFragment.getMapAsync(new OnMapReadyCallback()
                        {
                            @Override public void onMapReady(final GoogleMap map)
                            {
                                final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                                // The first population of the map always fits the camera.
                                boolean needCameraUpdate = userMarker == null;

                                final LatLng userLocation = new LatLng(deliveryAddress.loc.lat, deliveryAddress.loc.lng);
                                boundsBuilder.include(userLocation);
                                if(userMarker == null)
                                {
                                    // Orders without a group get the solo pin; grouped orders get
                                    // the group pin.
                                    userMarker = map.addMarker(new MarkerOptions()
                                            .icon(BitmapDescriptorFactory.fromResource(orderSummary.order.group == null ? R.drawable.ic_solo_pin : R.drawable.ic_group_pin))
                                            .position(userLocation));
                                }else
                                    userMarker.setPosition(userLocation);

                                // Any running animation is cancelled before new positions are set,
                                // so an old animator cannot keep moving the marker.
                                if(driverMarkerAnimator != null)
                                {
                                    driverMarkerAnimator.cancel();
                                    driverMarkerAnimator = null;
                                }
                                // Driver placement requires delivery, driver and its location all
                                // to be present.
                                if(orderSummary.delivery != null
                                        && orderSummary.delivery.driver != null
                                        && orderSummary.delivery.driver.loc != null)
                                {
                                    final OrderSummary.Delivery.Driver driver = orderSummary.delivery.driver;
                                    final LatLng driverLocation = new LatLng(
                                            driver.loc.lat,
                                            driver.loc.lng);
                                    // The first driver fix ever seen forces a camera fit, so the
                                    // driver comes into view.
                                    if(lastKnownDriverLocation == null)
                                    {
                                        needCameraUpdate = true;
                                    }
                                    // The animation lasts as long as the fix is declared valid.
                                    // Example: locValidSecs 10 gives a 10000 ms glide.
                                    long duration = Duration.seconds(driver.locValidSecs).toMillis();
                                    if(driverMarker == null)
                                    {
                                        // Initial placement; animate from the previous location if one is known
                                        driverMarker = map.addMarker(new MarkerOptions()
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_zalmeria_pin))
                                                .position(driverLocation));
                                        // With a previous location, the new marker is moved back
                                        // to it and animated forward; without one, it stays at the
                                        // current fix.
                                        if(driver.prevLoc != null)
                                        {
                                            final LatLng prevLoc = new LatLng(driver.prevLoc.lat, driver.prevLoc.lng);
                                            driverMarker.setPosition(prevLoc);
                                            driverMarkerAnimator = animateMarkerTo(driverMarker, driverLocation, new LatLngInterpolator.Linear(), duration);
                                        }
                                    } else
                                    {
                                        // Current means the fix was received no earlier than now
                                        // minus the thirty-second window.
                                        final boolean lastKnownDriverLocationIsCurrent = lastKnownDriverLocationReceived != null
                                                && !lastKnownDriverLocationReceived.isBefore(Instant
                                                    .now()
                                                    .minus(CONSIDER_DRIVER_LOCATION_STALE_DURATION));


                                        if(lastKnownDriverLocationIsCurrent)
                                        {
                                            driverMarkerAnimator = animateMarkerTo(driverMarker, driverLocation, new LatLngInterpolator.Linear(), duration);
                                        }
                                        else
                                        {
                                            // Last location is stale: jump to the new location
                                            driverMarker.setPosition(driverLocation);
                                        }
                                    }
                                    // Stored on every fix, animated or not, so the next summary
                                    // compares against the latest position.
                                    lastKnownDriverLocation = driverLocation;
                                    lastKnownDriverLocationReceived = Instant.now();
                                } else if(driverMarker != null)
                                {
                                    // Don't show driver marker if driver info disappears
                                    driverMarker.remove();
                                    driverMarker = null;
                                }

                                // On first placement or a new tracking status, fit everything in view
                                if(needCameraUpdate || trackingStatus != previousTrackingStatus)
                                {
                                    // Example: no driver fix yet, but the restaurant has a
                                    // location, so the camera frames the user and the restaurant.
                                    if(lastKnownDriverLocation == null)
                                    {
                                        // Show restaurant location if no driver location
                                        if(orderSummary.delivery != null
                                                && orderSummary.delivery.restaurant != null
                                                && orderSummary.delivery.restaurant.loc != null)
                                        {
                                            final OrderSummary.Location restaurantLocation = orderSummary.delivery.restaurant.loc;
                                            boundsBuilder.include(new LatLng(
                                                    restaurantLocation.lat,
                                                    restaurantLocation.lng));
                                        }
                                    }
                                    else
                                    {
                                        boundsBuilder.include(lastKnownDriverLocation);
                                    }

                                    // Padding comes from a dimension resource, so the points stay
                                    // clear of the map edges.
                                    final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
                                        boundsBuilder.build(),
                                        getResources().getDimensionPixelSize(R.dimen.map_camera_padding)
                                    );
                                    try
                                    {
                                        // As in initMap, a failed move is reported and the camera
                                        // is left unchanged.
                                        map.moveCamera(update);
                                    } catch(final IllegalArgumentException e)
                                    {
                                        ZalmeriaApplication.component(getApplicationContext()).errors().report(e);
                                    }
                                }
                            }
                        });
                    }
                });
                final SpannableString text;

                // Falls back to a generic label when there is no driver. The bold span covers the
                // first firstName.length() characters, which lines up with the name only if the
                // formatted string starts with it.
                final String firstName = orderSummary.delivery != null && orderSummary.delivery.driver != null
                        ? orderSummary.delivery.driver.firstName
                        : getString(R.string.unknown_driver);
                text = new SpannableString(getString(R.string.driver_on_the_way, firstName));
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, firstName.length(), 0);
                binding.driverInfo.setText(text);
                // The delivery ETA is used first, then the last known one; if both are null, the
                // arrival block is hidden.
                Integer etaInSecs = orderSummary.delivery == null ? null : orderSummary.delivery.etaInSecs;
                if(etaInSecs == null)
                {
                    etaInSecs = lastKnownEtaInSecs;
                }
                if(etaInSecs == null)
                {
                    binding.arriving.setVisibility(View.GONE);
                } else
                {
                    // Stored only when non-null, so a missing ETA never erases an earlier one.
                    lastKnownEtaInSecs = etaInSecs; // Keep the last known ETA for later updates without one
                    binding.arriving.setVisibility(View.VISIBLE);
                    // Integer division floors, with a floor of one minute: 59 s gives 0 and shows
                    // 1, and 150 s shows 2.
                    final int inMinutes = Math.max(1, etaInSecs / 60);
                    // APPROACHING shows the "now" text without units, whatever the ETA.
                    if(trackingStatus == OrderSummary.Order.TrackingStatus.APPROACHING)
                    {
                        binding.arriving.setText(R.string.arriving);
                        binding.arrivingWhen.setText(getString(R.string.eta_now));
                        binding.arrivingUnits.setVisibility(View.GONE);
                    } else
                    {
                        binding.arriving.setText(R.string.arriving_in);
                        binding.arrivingWhen.setText(String.valueOf(inMinutes));
                        // The unit word agrees with the displayed count through plural resources.
                        binding.arrivingUnits.setText(getResources().getQuantityString(R.plurals.minutes, inMinutes));
                        binding.arrivingUnits.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case COMPLETED:
            case DELIVERED:
                // Navigate to delivered
                finish();
                startActivity(
                        OrderDeliveredActivity.newIntent(orderSummary)
                                .putExtra("deepLinkStack", getIntent().getParcelableArrayListExtra("deepLinkStack"))
                );
                break;
            case CANCELLED:
                binding.statusCancelled.setVisibility(View.VISIBLE);
                break;
            default:
                // Reached only for enum constants not listed above.
                throw new IllegalArgumentException(trackingStatus.name());
        }
        // Recorded after the switch so the next summary can detect a status change; the posted map
        // callback uses the copy taken earlier.
        lastKnownTrackingStatus = trackingStatus;
    }

    /**
     * Builds an ObjectAnimator on the marker's "position" property. Only the end value is given,
     * so the animator takes its start from the marker's current position. The animator is returned
     * so the caller can cancel it when the next fix arrives.
     */
    private static ObjectAnimator animateMarkerTo(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator, long duration)
    {
        TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>()
        {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue)
            {
                // Each frame's position comes from the supplied interpolator, using the animation
                // fraction between the start and end positions.
                return latLngInterpolator.interpolate(fraction, startValue, endValue);
            }
        };
        // The property resolves to Marker's getPosition and setPosition by name.
        Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    @Override public String toString()
    {
        // Falls back to the default form when there is no intent, because getIntentOrderId reads
        // from it.
        return getIntent() == null
                ? super.toString()
                : getClass().getSimpleName() + "{orderId='" + getIntentOrderId() + "'}";
    }

    @VisibleForTesting
    public OrderTrackingActivityBinding getBinding()
    {
        return binding;
    }

    /**
     * Launches tracking from an id alone. The static cache is not refilled here, so the presenter
     * receives whatever the cache currently holds.
     */
    public static class OrderTrackingRoute
            implements Router.Route
    {
        @NonNull private final Fid<Order> orderId;

        public OrderTrackingRoute(@NonNull final Fid<Order> orderId)
        {
            this.orderId = orderId;
        }

        @NonNull @Override public Intent getLaunchIntent(@NonNull final Context context)
        {
            // Delegates to the id-only factory; the given context is not used.
            return OrderTrackingActivity.newIntent(orderId);
        }
    }
}
