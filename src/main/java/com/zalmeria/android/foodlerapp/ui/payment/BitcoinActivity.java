/*
 * Shows the Bitcoin payment screen. It builds the layout through data binding, forwards every
 * button tap to a BitcoinPresenter, and renders whatever state the presenter pushes back through
 * the ViewContract it returns. The presenter is created with the app's procedure executor and a
 * clipboard helper. The view contract switches the loading layout between loading, error and
 * loaded states. A nested route lets other screens open this activity.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zalmeria.android.foodlerapp.BitcoinResponse;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.databinding.BitcoinBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.groups.ClipboardInteractor;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

import java.util.TimeZone;

public class BitcoinActivity extends PresenterActivity<BitcoinPresenter, BitcoinPresenter.ViewContract> {

  @Override
  @NonNull
  protected BitcoinPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    return new BitcoinPresenter(
        ZalmeriaApplication.component(this).procedureExecutor(),
        new ClipboardInteractor(this));
  }

  @Override
  @NonNull
  protected BitcoinPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
    // The binding holds every view used below; the click listeners and the returned ViewContract
    // all capture this one instance, so every later update goes through it.
    final BitcoinBinding binding = DataBindingUtil.setContentView(this, R.layout.bitcoin);
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Glide.with(this)
        .load(R.drawable.img_bitcoin)
        .into(binding.imageBackdrop);

    binding.learnMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.onClickLearnMore();
      }
    });
    // Tapping the address text and tapping the copy button both copy the address, so either target
    // gives the same result.
    binding.linkText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.onClickCopyAddress();
      }
    });
    binding.copy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.onClickCopyAddress();
      }
    });
    binding.send.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.onClickSendBitcoin();
      }
    });

    // Each state method updates the loading layout and the learn-more link together; learn more
    // becomes visible only in showData, because its handler reads the loaded result.
    return new BitcoinPresenter.ViewContract() {
      @Override
      public void showData(@NonNull BitcoinResponse result, boolean showSendButton) {
        binding.loadingLayout.setContentLoaded();
        binding.learnMore.setVisibility(View.VISIBLE);
        binding.linkText.setText(result.address);
        // GONE rather than INVISIBLE, so the layout closes the gap when the router cannot open the
        // send screen.
        binding.send.setVisibility(showSendButton ? View.VISIBLE : View.GONE);
        binding.exchangeRate.setText(
            getString(R.string.bitcoin_exchange_rate, new MonetaryValue(result.bitcoinInUSD)));
        DateTimeFormatter dateTimeFormatter =
            ZalmeriaApplication.component(BitcoinActivity.this).dateTimeFormatter();
        // The server timestamp is parsed as ISO 8601 into the device's default time zone and
        // formatted as a time only, so the "updated" text carries no date.
        TimeZone timeZone = TimeZone.getDefault();
        DateTime exchangeRateUpdated = TimeUtil.parseISO8601(result.exchangeRateUpdated, timeZone);
        binding.exchangeRateUpdated.setText(
            getString(R.string.bitcoin_exchange_rate_updated,
                dateTimeFormatter.format(exchangeRateUpdated, DateTimeFormatter.Format.TIME)));
      }

      @Override
      public void showError(@NonNull Throwable t,
          @NonNull LoadingLayout.OnRetryListener onRetryListener) {
        binding.loadingLayout.setError(t, onRetryListener);
        // INVISIBLE keeps the link's space in the layout, so the content does not shift when the
        // link comes back after a retry.
        binding.learnMore.setVisibility(View.INVISIBLE);
      }

      @Override
      public void showLoading() {
        binding.loadingLayout.setLoading();
        binding.learnMore.setVisibility(View.INVISIBLE);
      }
    };
  }

  @Nullable
  @Override
  protected String getScreenName() {
    return getString(R.string.ScreenBitcoin);
  }

  /**
   * Route the router uses to open this screen; it carries no extras because the presenter fetches
   * everything itself.
   */
  public static class BitcoinRoute implements Router.Route {

    @Override
    @NonNull
    public Intent getLaunchIntent(@NonNull Context context) {
      return IntentUtils.newIntentForComponent(BitcoinActivity.class);
    }
  }
}
