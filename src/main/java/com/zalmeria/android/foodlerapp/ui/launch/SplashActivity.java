/*
 * Hosts the splash screen that launch routing opens when the session is not logged in.
 * createPresenter builds a SplashPresenter from services in the application component. createView
 * inflates the layout and returns a ViewContract through which the presenter installs its
 * Runnables as click handlers on the sign-in, sign-up and browse buttons. The feedback button is
 * wired here directly and never goes through the presenter, and SplashRoute is the route used to
 * open this screen.
 */
package com.zalmeria.android.foodlerapp.ui.launch;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.databinding.SplashBinding;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.RunnableOnClickListener;

public class SplashActivity extends PresenterActivity<SplashPresenter, SplashPresenter.ViewContract>
{
  @Override
  @NonNull
  protected SplashPresenter createPresenter(@Nullable Bundle savedInstanceState)
  {
    // The application component supplies all four services the presenter constructor needs.
    AppComponent component = ZalmeriaApplication.component(this);
    return new SplashPresenter(component.gcm(), component.session(), component.procedureExecutor(), component.deviceInfo());
  }

  @NonNull
  @Override
  protected SplashPresenter.ViewContract createView(@Nullable Bundle savedInstanceState)
  {
    final SplashBinding binding = DataBindingUtil.setContentView(this, R.layout.splash);
    ImageViewUtils.setRepeatingImageDrawable(binding.foodPattern, R.drawable.small_food_pattern);

    // Feedback needs only the fragment manager, so it opens the contact dialog without involving
    // the presenter.
    binding.sendFeedback.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        ContactUsDialogFragment.show(getSupportFragmentManager());
      }
    });

    // Each setter wraps the presenter's Runnable in a RunnableOnClickListener, so a later call
    // replaces that button's previous listener.
    return new SplashPresenter.ViewContract()
    {
      @Override
      public void setSignInButtonListener(@NonNull Runnable runnable)
      {
        binding.signIn.setOnClickListener(new RunnableOnClickListener(runnable));
      }

      @Override
      public void setSignUpButtonListener(@NonNull Runnable runnable)
      {
        binding.signUp.setOnClickListener(new RunnableOnClickListener(runnable));
      }

      @Override
      public void setBrowseRestaurantsButtonListener(@NonNull Runnable runnable)
      {
        binding.browseLocal.setOnClickListener(new RunnableOnClickListener(runnable));
      }
    };
  }

  @Nullable
  @Override
  protected String getScreenName()
  {
    return getString(R.string.ScreenSplash);
  }

  public static class SplashRoute implements Router.Route
  {
    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context)
    {
      // NEW_TASK together with CLEAR_TASK clears any activities already in the task, so the splash
      // screen becomes the root of a fresh task and back does not return to earlier screens.
      return IntentUtils.newIntentForComponent(SplashActivity.class)
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
  }
}
