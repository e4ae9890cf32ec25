/*
 * Keeps an in-memory copy of the logged-in user's models and refreshes it while anyone holds a
 * subscription from updates(). The downloader's completion callback replaces the store wholesale,
 * notifies observers and, if subscribers remain, posts the next download on the Handler after 40
 * seconds. Three other sources also touch the store: model-update events merge matching classes
 * into it, pushes force an immediate refetch, and logout clears it. Subscriptions are reference
 * counted, so the first one starts the download cycle and the last unsubscribe cancels it.
 * getCartInfo and getModels read whatever the store currently holds.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.DownloadCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.UserDataDownloader;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.MapModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.MainThreadObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDataHelper {
  /**
   * One shared instance, returned whenever no user id is set or the user model is not in the store
   * yet.
   */
  private static final CartInfo EMPTY_CART = new CartInfo(0, new ArrayList<CartInfo.Cart>());
  /**
   * Serves both as the delay between scheduled downloads and as the age after which data counts as
   * stale.
   */
  private static final Duration userDataDownloadInterval = Duration.seconds(40);
  /**
   * Only updates of these model classes are merged into the store by the model-update observer;
   * all other classes are ignored.
   */
  private static final List<Class<? extends ModelObject>> UPDATE_TRIGGERS = Arrays.asList(
      Order.class, User.class, MenuItemOrder.class, DeliveryAddress.class, CreditCard.class);

  /**
   * The no-argument Handler uses the Looper of the constructing thread; every pending download
   * Runnable is posted here, so removeCallbacksAndMessages(null) drops all of them.
   */
  @NonNull private final Handler userDataDownloadHandler = new Handler();
  @NonNull private final DataSubject<ModelStore> userDataUpdates = new DataSubject<>();
  /**
   * Null means no download has completed since construction or since the last logout, which
   * isStale treats as stale.
   */
  @Nullable private Instant lastRunCompleted = null;
  @NonNull private ZalmeriaSession session;
  @NonNull private MapModelStore modelStore = new MapModelStore();
  @NonNull private UserDataDownloader userDataDownloader;
  /**
   * Count of live subscriptions handed out by updates(); it decides whether downloads keep
   * rescheduling.
   */
  private int referenceCount = 0;

  public UserDataHelper(@NonNull ZalmeriaSession session, @NonNull ProcedureExecutor procedureExecutor,
                        @NonNull ErrorService errorService, @NonNull ResponseHelper responseHelper,
                        DataSubject<PushReceivedEvent> pushes) {
    this.session = session;

    userDataDownloader = new UserDataDownloader(new DownloadCompleteListener() {
      @Override
      public void onUserDataDownloadComplete(
          final UserDataDownloader userDataDownloader, @Nullable ZalmeriaResponse result) {
        // The time is recorded even when the result is null, so a failed run also resets the
        // staleness window.
        lastRunCompleted = Instant.now();
        // schedule next fetch in userDataDownloadInterval while anyone is subscribed
        if (referenceCount > 0) {
          userDataDownloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              userDataDownloader.beginDownloadUserDataWithCompletion();
            }
          }, userDataDownloadInterval.toMillis());
        }

        // On a null result the old store is kept and observers are not notified.
        if (result != null) {
          // replace store
          modelStore.clear();
          for (ModelObject modelObject : result.getModels()) {
            modelStore.put(modelObject);
          }
          userDataUpdates.notifyObservers(modelStore);
        }
      }
    }, procedureExecutor, errorService, session);

    session.getLogOuts().addObserver(new ZalmeriaSession.LogOutObserver() {
      @Override
      public void onLogOut() {
        modelStore.clear();
        // Resetting the timestamp makes the next first subscriber download at once rather than
        // wait an interval.
        lastRunCompleted = null;
      }
    });

    new MainThreadObserver<>(responseHelper.modelUpdates())
        .addObserver(new DataObserver<ModelsUpdatedEvent>() {
          @Override
          public void onData(@NonNull ModelsUpdatedEvent data) {
            // Updates are merged only once a full download has put the current user into the
            // store; before that they are dropped.
            if (session.getUserId() != null && modelStore.getModel(session.getUserId()) != null) {
              boolean updateFound = false;
              for (ModelObject modelObject : data.getModels()) {
                // For example, an event carrying one Order and one Restaurant stores the Order,
                // skips the Restaurant and sends one notification.
                if (UPDATE_TRIGGERS.contains(modelObject.getModelClass())) {
                  // if received data matches our interests, update
                  modelStore.put(modelObject);
                  updateFound = true;
                }
              }
              if (updateFound) {
                userDataUpdates.notifyObservers(modelStore);
              }
            }
          }
        });

    new MainThreadObserver<>(pushes).addObserver(new DataObserver<PushReceivedEvent>() {
      @Override
      public void onData(@NonNull PushReceivedEvent data) {
        // Pushes are ignored while logged out, but they trigger a download even with no
        // subscribers, in which case the completion does not reschedule.
        if (shouldRun()) {
          // reset which includes clearing already scheduled fetch
          userDataDownloadHandler.removeCallbacksAndMessages(null);
          userDataDownloader.beginDownloadUserDataWithCompletion();
        }
      }
    });
  }

  private boolean isStale() {
    // For example, a download completing at t=0 keeps the data fresh until t=40s; after that, or
    // if no download has completed, the data is stale.
    return lastRunCompleted == null || lastRunCompleted.plus(userDataDownloadInterval).isBeforeNow();
  }

  @NonNull
  public CartInfo getCartInfo() {
    final Fid<User> userId = session.getUserId();
    if (userId == null) return EMPTY_CART;
    User user = modelStore.getModel(userId);
    if (user == null) return EMPTY_CART;

    List<CartInfo.Cart> carts = new ArrayList<>();
    // Each active order becomes one Cart whose size is the sum of item quantities, so two items
    // with quantities 2 and 3 give a size of 5.
    for (Order order : user.getAllActiveOrders(modelStore)) {
      int size = 0;
      for (MenuItemOrder mio : order.getMenuItemOrders(modelStore)) {
        size += mio.getQuantity();
      }
      carts.add(new CartInfo.Cart(order.getFid(), order.getRestaurantId(), size));
    }

    // The invited count comes from the user's invited order ids, independent of the active carts.
    return new CartInfo(user.invitedOrderFids().size(), carts);
  }

  private void addReference() {
    referenceCount += 1;
    // Only the 0 to 1 transition starts the cycle; later subscribers share the download already
    // running.
    if (referenceCount == 1) {
      // download now if logged in and the data is stale, otherwise schedule the next download
      if (shouldRun() && isStale()) {
        userDataDownloader.beginDownloadUserDataWithCompletion();
      } else {
        // When the data is still fresh or no user is logged in, the first download waits a full
        // interval.
        userDataDownloadHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            userDataDownloader.beginDownloadUserDataWithCompletion();
          }
        }, userDataDownloadInterval.toMillis());
      }
    }
  }

  private void removeReference() {
    referenceCount -= 1;
    // Removing the posted Runnables and cancelling the downloader stops both the queued fetch and
    // the one in progress.
    if (referenceCount <= 0) {
      userDataDownloadHandler.removeCallbacksAndMessages(null);
      userDataDownloader.cancel();
    }
  }

  /**
   * Subscribing to this causes automatic updates from the user data download until unsubscribed.
   */
  @NonNull
  public ObservableData<ModelStore> updates() {
    return new ObservableData<ModelStore>() {
      @Override
      @NonNull
      public Subscription addObserver(@NonNull DataObserver<ModelStore> observer) {
        // The observer is registered before the count goes up, so it is already listening when the
        // first download notifies.
        final Subscription subscription = userDataUpdates.addObserver(observer);
        addReference();
        return new Subscription() {
          @Override
          public void unsubscribe() {
            removeReference();
            subscription.unsubscribe();
          }
        };
      }
    };
  }

  private boolean shouldRun() {
    return session.getUserId() != null;
  }

  /**
   * Always returns a non-null ModelStore, but it may be empty.
   */
  @NonNull
  public ModelStore getModels() {
    // Returns the live store, which later downloads clear and refill in place, so callers see
    // those changes.
    return modelStore;
  }


  /**
   * Summary of the user's active carts plus the number of orders the user is invited to.
   */
  public static class CartInfo {
    public final int numInvitedOrders;
    public final List<Cart> allActiveOrders;

    public CartInfo(int numInvitedOrders, List<Cart> allActiveOrders) {
      this.numInvitedOrders = numInvitedOrders;
      this.allActiveOrders = allActiveOrders;
    }

    public static class Cart {
      @NonNull
      public final Fid<Order> orderId;
      @NonNull
      public final Fid<Restaurant> restaurantId;
      /**
       * Total quantity of all menu items in the order, not the number of distinct items.
       */
      public final int size;

      public Cart(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId, int size) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.size = size;
      }
    }
  }
}
