/*
 * Polls the server for one order's summary and pushes each result to an attached view, showing the
 * map only on the first successful load. Loads start from a push event, from a retry tap or from a
 * timer on the scheduler, and all of them go through loadOrderSummary and the procedure
 * interactor. The observer installed in attachView looks up the summary in the response, updates
 * the view and schedules the next poll. The delay comes from the driver's location validity when a
 * driver is present, otherwise from the tracking status. lastOrderSummaryLoaded decides whether a
 * failure replaces the content or only shows a banner, and which support contact route is offered.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ModelResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Orders;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.SmsCapabilityInfo;
import com.zalmeria.android.foodlerapp.utils.SmsRoute;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class OrderTrackingPresenter extends ProcedureInteractingPresenter<OrderTrackingPresenter.ViewContract> {

  private static final String CONTACT_SUBJECT_PREFIX = "RE: Order #";
  /**
   * Delay used for non-terminal or unrecognised tracking statuses, and for the retry after an
   * update failure.
   */
  private static final Duration DEFAULT_POLL_DURATION = Duration.seconds(6);
  /**
   * Slower delay used once the order is delivered, cancelled or completed and no driver is
   * attached.
   */
  private static final Duration TERMINAL_POLL_DURATION = Duration.seconds(60);

  private final PresenterSubscriptionManager subscriptionManager;
  private final Scheduler scheduler;
  private final ZalmeriaSession session;
  private final StringProvider stringProvider;
  private final Fid<Order> orderId;
  private final @Nullable String token;
  private final SmsCapabilityInfo smsCapabilityInfo;
  private final ProcedureInteractor<ModelResponse<Orders>> procedureInteractor;

  /**
   * Summary handed in at construction; the first attachView shows it and then clears it, so it is
   * shown at most once.
   */
  private @Nullable OrderSummary cachedOrderSummary;
  /**
   * Null until the first summary reaches the view; it separates a failed first load from a failed
   * refresh.
   */
  private @Nullable OrderSummary lastOrderSummaryLoaded;

  public interface ViewContract {

    void showOrderSummary(@NonNull OrderSummary orderSummary);

    void showMap();

    void setContactZalmeriaSupportText(boolean isContactBySms);

    void showErrorContent(@NonNull Throwable throwable, @NonNull LoadingLayout.OnRetryListener retryListener);

    void showErrorBanner(@NonNull Throwable throwable);
  }

  public OrderTrackingPresenter(@NonNull Scheduler scheduler,
      @NonNull ProcedureExecutor procedureExecutor,
      @NonNull ZalmeriaSession session,
      @NonNull StringProvider stringProvider,
      @NonNull Fid<Order> orderId,
      @Nullable String token,
      @NonNull SmsCapabilityInfo smsCapabilityInfo,
      @Nullable OrderSummary cachedOrderSummary,
      @NonNull Observable<DataObserver<PushReceivedEvent>> pushes) {
    super(procedureExecutor);
    subscriptionManager = new PresenterSubscriptionManager(this);
    this.scheduler = scheduler;
    this.session = session;
    this.stringProvider = stringProvider;
    this.orderId = orderId;
    this.token = token;
    this.smsCapabilityInfo = smsCapabilityInfo;
    procedureInteractor = newProcedureInteractor();
    this.cachedOrderSummary = cachedOrderSummary;
    // Each push event triggers a reload; the event's contents are not inspected.
    subscriptionManager.add(pushes, new DataObserver<PushReceivedEvent>() {
      @Override
      public void onData(@NonNull PushReceivedEvent data) {
        loadOrderSummary();
      }
    });
  }

  private void updateViewFromOrderSummary(@NonNull OrderSummary orderSummary) {
    assert view != null;
    // Only the first summary shown opens the map; later summaries just refresh the content.
    if (lastOrderSummaryLoaded == null) {
      view.showMap();
    }
    lastOrderSummaryLoaded = orderSummary;
    view.showOrderSummary(orderSummary);
    // SMS wording is used only when the summary has a non-blank SMS number and the device supports
    // SMS. onClickContactZalmeriaSupport applies the same test.
    view.setContactZalmeriaSupportText(lastOrderSummaryLoaded != null
        && StringUtils.isNotBlank(lastOrderSummaryLoaded.zalmeriaSmsNumber) && smsCapabilityInfo.isSmsSupported());
  }

  @Override
  public void attachView(@NonNull OrderTrackingPresenter.ViewContract view, @NonNull Router router) {
    super.attachView(view, router);
    // Showing the cached summary sets lastOrderSummaryLoaded, so a failure of the first network
    // load is then shown as a banner rather than full error content.
    if (cachedOrderSummary != null) {
      updateViewFromOrderSummary(cachedOrderSummary);
      cachedOrderSummary = null;
    }
    procedureInteractor.setObserver(new TaskObserver<ModelResponse<Orders>>() {
      @Override
      public void onResult(@NonNull ModelResponse<Orders> response) {
        // A response without this key is sent to onError, so it gets the same
        // initial-versus-update handling as a failed request.
        String orderSummaryId = "OS:" + FidHelper.fidSuffix(orderId);
        OrderSummary orderSummary = (OrderSummary) response.getModelObjects().get(orderSummaryId);
        if (orderSummary == null) {
          onError(new RuntimeException("Response did not contain requested order summary " + orderSummaryId));
        } else {
          updateViewFromOrderSummary(orderSummary);
          Duration nextUpdate;
          // A present driver overrides the status check; for example, a locValidSecs of 30
          // schedules the next poll 30 seconds from now.
          if (orderSummary.delivery != null && orderSummary.delivery.driver != null) {
            nextUpdate = Duration.seconds(orderSummary.delivery.driver.locValidSecs);
          } else {
            try {
              // valueOf throws IllegalArgumentException for a status string with no matching
              // constant, and that case falls back to the default delay below.
              switch (OrderSummary.Order.TrackingStatus.valueOf(orderSummary.order.trackingStatus)) {
                case DELIVERED:
                case CANCELLED:
                case COMPLETED:
                  nextUpdate = TERMINAL_POLL_DURATION;
                  break;
                default:
                  nextUpdate = DEFAULT_POLL_DURATION;
                  break;
              }
            } catch (IllegalArgumentException e) {
              nextUpdate = DEFAULT_POLL_DURATION;
            }
          }
          // Each successful result schedules one follow-up load, which keeps the polling loop
          // running.
          scheduler.schedule(new Runnable() {
            @Override
            public void run() {
              loadOrderSummary();
            }
          }, Instant.now().plus(nextUpdate));
        }
      }

      @Override
      public void onError(@NonNull Throwable ex) {
        // No summary has been shown yet, so the error replaces the content, and only the retry tap
        // starts another load.
        if (lastOrderSummaryLoaded == null) {
          // Failed initial load, no data to work with
          view.showErrorContent(ex, new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry() {
              loadOrderSummary();
            }
          });
        } else {
          // We've loaded the data before, this is an update failure
          view.showErrorBanner(ex);
          // A refresh failure keeps the old summary visible and tries again after the default
          // delay.
          scheduler.schedule(new Runnable() {
            @Override
            public void run() {
              loadOrderSummary();
            }
          }, Instant.now().plus(DEFAULT_POLL_DURATION));
        }
      }

      @Override
      public void onLoading() {

      }
    });
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // Pending polls are dropped only when the presenter is not retained; a retained presenter
    // keeps its schedule across reattachment.
    if (!retainInstance) {
      scheduler.clear();
    }
  }

  /**
   * Requests by order id and token with no restaurant id, the reverse of the restaurant-history
   * query.
   */
  protected void loadOrderSummary() {
    procedureInteractor.execute(new BasicProcedure<>(
        new GetOrdersCommand(false, false, true, null, orderId, token)
    ));
  }

  /**
   * Polling timers are resumed and paused through the scheduler alone.
   */
  public void resume() {
    scheduler.resume();
  }

  public void pause() {
    scheduler.pause();
  }

  public void onClickContactZalmeriaSupport() {
    assert router != null;

    // This is the same test that chooses the button wording in updateViewFromOrderSummary, so the
    // action matches the label. Without a loaded summary, a blank SMS number or SMS support, email
    // is used, with the order id's string form after the subject prefix.
    if (lastOrderSummaryLoaded != null
        && StringUtils.isNotBlank(lastOrderSummaryLoaded.zalmeriaSmsNumber)
        && smsCapabilityInfo.isSmsSupported()) {
      router.navigate(new SmsRoute(lastOrderSummaryLoaded.zalmeriaSmsNumber));
    } else {
      router.navigate(
          IntentUtils.getEmailZalmeriaFeedbackIntent(
              stringProvider.getString(R.string.support_email),
              CONTACT_SUBJECT_PREFIX + orderId,
              session
          )
      );
    }
  }
}
