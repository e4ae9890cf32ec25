/*
 * Routes an app launch from the constructor: it first calls navigateUp on the router, then, unless
 * the launch is a duplicate, clears invite notifications and teleports to the home route when the
 * session is logged in or to the splash route otherwise.
 */
package com.zalmeria.android.foodlerapp.ui.launch;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.app.NotificationService;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;

public class LaunchPresenter extends LifecycleObservableViewModel
{
  public LaunchPresenter(@NonNull final ZalmeriaSession session,
                         @NonNull final NotificationService notificationService,
                         final boolean isDuplicateLaunch,
                         @NonNull final Router router)
  {
    router.navigateUp();

    // A duplicate launch stops after navigateUp, with no notification clearing and no teleport.
    if (!isDuplicateLaunch)
    {
      // Clear the invite notifications on a fresh launch
      notificationService.removeAllInviteNotifications();

      Router.Route base;
      if (session.isLoggedIn())
      {
        base = new HomeActivity.HomeRoute();
      }
      else
      {
        base = new SplashActivity.SplashRoute();
      }

      router.teleport(base, Router.NavigationTransition.NONE);
    }
  }
}
