/*
 * Drives the splash screen's behaviour. The constructor stores the messaging registrar and, when
 * the session has no user id yet, hands an anonymous-account command to the procedure executor.
 * attachView then gives each view button a Runnable that navigates through the router, registers a
 * login observer that moves to home, and checks the registrar for a resolvable Google API problem.
 */
package com.zalmeria.android.foodlerapp.ui.launch;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CreateAnonCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.notifications.gcm.GoogleCloudMessagingRegistrar;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.common.GoogleApiAvailabilityErrorActivity;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class SplashPresenter extends ViewHoldingPresenter<SplashPresenter.ViewContract>
{
  @NonNull
  private final GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar;

  public SplashPresenter(@NonNull GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar,
                         @NonNull ZalmeriaSession session,
                         @NonNull ProcedureExecutor procedureExecutor,
                         @NonNull DeviceRegistrationInfo deviceRegistrationInfo)
  {
    this.googleCloudMessagingRegistrar = googleCloudMessagingRegistrar;

    // Only a null user id triggers creation; the command is handed to the executor and its result
    // is not observed here.
    if(session.getUserId() == null)
    {
      procedureExecutor.execute(new BasicProcedure<>(new CreateAnonCommand(deviceRegistrationInfo, session)));
    }
  }

  /**
   * This should be called when the view is attached to the presenter.
   * Do your view setup here.
   *
   * @param view   The view to attach.
   * @param router The router
   */
  @Override
  public void attachView(@NonNull ViewContract view, @NonNull final Router router)
  {
    super.attachView(view, router);

    // Sign-in and sign-up open the same login route, differing only in the boolean argument: true
    // for sign-in, false for sign-up.
    view.setSignInButtonListener(new Runnable()
    {
      @Override
      public void run()
      {
        router.navigate(new LoginActivity.LogInRoute(true, null));
      }
    });

    view.setSignUpButtonListener(new Runnable()
    {
      @Override
      public void run()
      {
        router.navigate(new LoginActivity.LogInRoute(false, null));
      }
    });

    view.setBrowseRestaurantsButtonListener(new Runnable()
    {
      @Override
      public void run()
      {
        // Browsing teleports straight to home without going through login.
        router.teleport(new HomeActivity.HomeRoute());
      }
    });

    // When the login route reports a completed login, the user is moved to home.
    router.addObserver(new LoginActivity.LogInRoute.Observer()
    {
      @Override
      public void onLogIn()
      {
        router.teleport(new HomeActivity.HomeRoute());
      }
    });

    GoogleCloudMessagingRegistrar.ResolvableError resolvableError =
        googleCloudMessagingRegistrar.getResolvableError();

    // Only a non-null resolvable error opens the error screen; the error object itself is not
    // passed to that route.
    if(resolvableError != null)
    {
      router.navigate(new GoogleApiAvailabilityErrorActivity.GoogleApiAvailabilityErrorRoute());
    }
  }

  public interface ViewContract
  {
    void setSignInButtonListener(@NonNull Runnable runnable);
    void setSignUpButtonListener(@NonNull Runnable runnable);
    void setBrowseRestaurantsButtonListener(@NonNull Runnable runnable);
  }
}
