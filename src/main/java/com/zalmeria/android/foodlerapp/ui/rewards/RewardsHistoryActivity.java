/*
 * Shows the user's rewards history as a list, with all-time totals in a header and a note in the
 * footer when older entries were left out. The presenter is built from the app component's
 * procedure executor. createView builds the layout and the adapter, wraps the adapter with
 * Bookends to add the header and footer rows, and returns the ViewContract the presenter drives.
 * That contract switches the loading layout between loading, error and content, and fills the
 * list. Order and restaurant clicks from the adapter go to the presenter.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsHistory;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.RewardsHistoryBinding;
import com.zalmeria.android.foodlerapp.databinding.RewardsHistoryFooterBinding;
import com.zalmeria.android.foodlerapp.databinding.RewardsHistoryHeaderBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.tumblr.bookends.Bookends;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * An Activity that shows a user's rewards history.
 */
public class RewardsHistoryActivity extends PresenterActivity<RewardsHistoryPresenter, RewardsHistoryPresenter.ViewContract> {

  @NonNull @Override protected RewardsHistoryPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    AppComponent component = ZalmeriaApplication.component(this);
    return new RewardsHistoryPresenter(component.procedureExecutor());
  }

  @NonNull @Override
  protected RewardsHistoryPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    final RewardsHistoryBinding binding = DataBindingUtil.setContentView(this, R.layout.rewards_history);
    binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // Header and footer are inflated with the list as parent but not attached, because Bookends
    // adds their root views as list rows itself.
    RewardsHistoryHeaderBinding headerBinding = DataBindingUtil.inflate(getLayoutInflater(),
        R.layout.rewards_history_header, binding.list, false);
    RewardsHistoryFooterBinding footerBinding = DataBindingUtil.inflate(getLayoutInflater(),
        R.layout.rewards_history_footer, binding.list, false);
    final RewardsHistoryAdapter adapter =
        new RewardsHistoryAdapter(ZalmeriaApplication.component(this).dateTimeFormatter(), new RewardsHistoryAdapter.Listener() {
          @Override public void onClickViewOrder(@NonNull Fid<Order> orderId) {
            presenter.onClickViewOrder(orderId);
          }

          @Override public void onClickViewRestaurant(@NonNull Fid<Restaurant> restaurantId) {
            presenter.onClickViewRestaurant(restaurantId);
          }
        });
    // The header and footer occupy rows around the adapter's items, so change notices must go
    // through this wrapper rather than the inner adapter.
    final Bookends<RewardsHistoryAdapter> bookends = new Bookends<>(adapter);
    // Final copies so the anonymous ViewContract below can capture the bindings.
    final RewardsHistoryHeaderBinding header = headerBinding;
    final RewardsHistoryFooterBinding footer = footerBinding;
    bookends.addHeader(header.getRoot());
    bookends.addFooter(footer.getRoot());
    binding.list.setAdapter(bookends);

    return new RewardsHistoryPresenter.ViewContract() {
      @Override public void setRewardsHistory(@NonNull RewardsHistory rewardsHistory) {
        binding.loadingLayout.setContentLoaded();
        // setItems sends no change notice itself, which is why the wrapper is notified right
        // after.
        adapter.setItems(rewardsHistory.history);
        bookends.notifyDataSetChanged();

        // Always grouped in US style regardless of device locale, e.g. 12345 shows as "12,345".
        header.pointsAllTime.setText(
            NumberFormat.getNumberInstance(Locale.US).format(rewardsHistory.totalPointsEarned));
        header.bucksAllTime.setText(new MonetaryValue(rewardsHistory.totalZalmeriaBucksEarned.doubleValue()).getValue());

        // The size check guards the lookup of the last item; the cut-off shown is that last item's
        // date, formatted as month, day and year.
        if (rewardsHistory.thereIsMore && rewardsHistory.history.size() > 0) {
          footer.moreHistoryNotShown.setVisibility(View.VISIBLE);
          final String cutOffDate = ZalmeriaApplication.component(getApplicationContext()).dateTimeFormatter()
              .format(TimeUtil.parseISO8601(rewardsHistory.history.get(rewardsHistory.history.size() - 1).when),
                  DateTimeFormatter.Format.MONTH_DAY_YEAR);
          footer.moreHistoryNotShown.setText(getString(R.string.reward_history_not_shown, cutOffDate));
        } else {
          footer.moreHistoryNotShown.setVisibility(View.GONE);
        }
      }

      @Override public void showLoading() {
        binding.loadingLayout.setLoading();
      }

      @Override public void showError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
        binding.loadingLayout.setError(ex, onRetryListener);
      }
    };
  }

  public static class RewardHistoryRoute implements Router.Route {
    /**
     * The context argument isn't used; the intent only names this activity.
     */
    @NonNull @Override public Intent getLaunchIntent(@NonNull Context context) {
      return IntentUtils.newIntentForComponent(RewardsHistoryActivity.class);
    }
  }
}
