/*
 * Drives the rewards screen from a presenter. createPresenter wires the presenter with app-wide
 * services and the router. createView inflates the layout, forwards every tap to the presenter and
 * subscribes to its streams for dialogs, the user's balances, the restaurant content and whether
 * earning is enabled. Each loadable stream switches its part of the screen between loading, error
 * and result states, hiding headers and clearing the list whenever no result is shown. The earning
 * flag is kept in hasOptionsMenu so the info action can be rebuilt when it changes, and the
 * collapsing app bar fades the toolbar in as the header scrolls away.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardRestaurantsResponse;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.databinding.RewardsBinding;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.utils.ColorUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

import java.text.NumberFormat;
import java.util.Locale;

public class RewardsActivity extends ViewModelActivity<RewardsPresenter> {

    /**
     * Route that opens this screen with no extras.
     */
    public static class RewardsRoute implements Router.Route {
        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(RewardsActivity.class);
        }
    }

    /**
     * Starts true so the info action appears before any earning value arrives. The earning
     * observer updates it and invalidates the menu.
     */
    private boolean hasOptionsMenu = true;

    @NonNull
    @Override
    protected RewardsPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The presenter gets its services from the application component, together with the
        // router.
        AppComponent app = ZalmeriaApplication.component(this);

        return new RewardsPresenter(app.procedureExecutor(), app.session(), app.preferences(),
            app.stringProvider(), app.responseHelper(), app.serverSettings(), router);
    }

    @NonNull
    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        final RewardsBinding binding = DataBindingUtil.setContentView(this, R.layout.rewards);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha is the share of the toolbar height the bar has scrolled. verticalOffset is
                // 0 when expanded and negative while collapsing. With a 168 px toolbar, an offset
                // of -84 gives 0.5, and -300 gives 1.79, which is clamped to 1 for a fully opaque
                // white title on an orange background.
                int fullOpacityOffset = -binding.toolbar.getHeight();
                // The toolbar height is 0 before layout, and skipping the update then avoids
                // dividing by zero.
                if (fullOpacityOffset != 0) {
                    float alpha = Math.min((float) verticalOffset / fullOpacityOffset, 1F);
                    binding.toolbar.setTitleTextColor(ColorUtils.setAlpha(getResources().getColor(R.color.white), alpha));
                    binding.toolbar.setBackgroundColor(ColorUtils.setAlpha(getResources().getColor(R.color.zalmeria_orange), alpha));
                }
            }
        };
        binding.appBar.addOnOffsetChangedListener(listener);

        ImageViewUtils.setRepeatingImageDrawable(binding.foodPattern, R.drawable.small_food_pattern);

        binding.points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickPoints();
            }
        });

        binding.bucks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickBucks();
            }
        });

        binding.level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickMemberLevel();
            }
        });

        binding.enterAddressLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickEnterAddress();
            }
        });

        // Tapping the shown address does the same as the enter-address link, so the user can
        // change the search location from either place.
        binding.searchedAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickEnterAddress();
            }
        });

        binding.viewRewardsHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickViewHistory();
            }
        });

        // Row taps go to the presenter. The adapter is final so the content observer below can
        // clear and refill it.
        final RewardRestaurantListAdapter adapter = new RewardRestaurantListAdapter(new RewardRestaurantListAdapter.Listener() {
            @Override
            public void onClickRestaurant(@NonNull RewardRestaurantsResponse.Restaurant restaurant) {
                presenter.onClickRestaurant(restaurant);
            }
        });
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.list.setAdapter(adapter);

        // Dialog state from the presenter is shown through a ModalDialogFragment observer tied to
        // this activity's fragment manager.
        subscribe(presenter.getModalDialogState(), ModalDialogFragment.lazyObserver(getSupportFragmentManager()));

        subscribe(presenter.getUser(), new LoadableContentObserver<User>() {
            @Override public void onResult(@NonNull User user) {

                User.GoldBenefitStatus goldStatus = user.getBenefitStatus();

                // Points use US digit grouping whatever the device locale, so 1500 shows as
                // "1,500". The number is green only when above 0 and grey otherwise.
                binding.pointsValue.setText(NumberFormat.getNumberInstance(Locale.US).format(user.getPoints()));
                binding.pointsValue.setTextColor(getResources().getColor(
                    user.getPoints() > 0 ? R.color.green_text : R.color.secondary_grey_text));

                // Bucks show the value's display string but are coloured by the raw amount, orange
                // only when above 0.
                binding.bucksValue.setText(user.getZalmeriaBucks().getValue());
                binding.bucksValue.setTextColor(getResources().getColor(
                    user.getZalmeriaBucks().getRawValue() > 0 ? R.color.zalmeria_orange : R.color.secondary_grey_text));

                // The level is gold with gold colour when the benefit status has benefits set, and
                // silver with silver colour otherwise.
                binding.levelValue.setText(getString(goldStatus.benefits ? R.string.gold : R.string.silver));
                binding.levelValue.setTextColor(getResources().getColor(
                    goldStatus.benefits ? R.color.zalmeria_gold : R.color.zalmeria_silver));

                // Marks the user block loaded and reveals the two header blocks that loading and
                // error states hide.
                binding.userLoadingLayout.setContentLoaded();
                binding.headerSearchAddress.setVisibility(View.VISIBLE);
                binding.headerUserInfo.setVisibility(View.VISIBLE);
                // Anonymous users get no rewards history link.
                if (user.isAnonymous()) {
                    binding.viewRewardsHistory.setVisibility(View.GONE);
                } else {
                    binding.viewRewardsHistory.setVisibility(View.VISIBLE);
                }
            }

            // On error and while loading, the header blocks and history link are hidden, so old
            // balances do not stay beside the error or spinner.
            @Override public void onError(@NonNull Throwable ex,
                @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                binding.userLoadingLayout.setError(ex, onRetryListener);
                binding.viewRewardsHistory.setVisibility(View.GONE);
                binding.headerSearchAddress.setVisibility(View.GONE);
                binding.headerUserInfo.setVisibility(View.GONE);
            }

            @Override public void onLoading() {
                binding.userLoadingLayout.setLoading();
                binding.viewRewardsHistory.setVisibility(View.GONE);
                binding.headerSearchAddress.setVisibility(View.GONE);
                binding.headerUserInfo.setVisibility(View.GONE);
            }
        });

        subscribe(presenter.getContent(), new LoadableContentObserver<RewardsPresenter.RewardsContent>() {
            @Override
            public void onResult(@NonNull RewardsPresenter.RewardsContent content) {
                // The content picks one of the two observer methods: a restaurant result with its
                // address text, or no location.
                content.apply(new RewardsPresenter.RewardsContent.RewardsContentObserver() {
                    // Only a restaurant result lets the header scroll away, collapse to its
                    // minimum height and snap. Every other state sets the flags to 0 so the header
                    // stays fixed.
                    @Override
                    public void showRestaurantResult(@NonNull RewardRestaurantsResponse response, String addressText) {
                        ((AppBarLayout.LayoutParams) binding.header.getLayoutParams()).setScrollFlags(
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                        binding.loadingLayout.setContentLoaded(binding.list);

                        // Clearing first makes addAll replace the rows instead of appending to the
                        // previous search.
                        adapter.clear();
                        adapter.addAll(response.restaurants);

                        // update search results text frame
                        binding.searchedAddress.setVisibility(View.VISIBLE);
                        // The first line is the address phrase and the second holds the
                        // pickup-or-delivery date options. The grey colour and caption size spans
                        // cover only the second line, because they are set on its own
                        // SpannableString before it is appended.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                            getString(R.string.rewards_near_x, addressText));
                        SpannableString dateOptionsString = new SpannableString(HomeActivity.getFormattedOptions(
                            response.isForPickup(), response.getDateTime(), getApplicationContext()));
                        dateOptionsString.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.disabled_material_black_text)),
                            0, dateOptionsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateOptionsString.setSpan(new AbsoluteSizeSpan(getResources()
                                .getDimensionPixelSize(R.dimen.caption_text)),
                            0, dateOptionsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.append("\n").append(dateOptionsString);
                        binding.searchedAddress.setText(stringBuilder);

                        // Jumps to the top so a new search starts from its first restaurant.
                        binding.list.scrollToPosition(0);
                    }

                    // Without a location, the loading layout shows the no-location view instead of
                    // the list, and the address line is hidden.
                    @Override
                    public void showNoLocation() {
                        ((AppBarLayout.LayoutParams) binding.header.getLayoutParams()).setScrollFlags(0);

                        adapter.clear();
                        binding.loadingLayout.setContentLoaded(binding.noLocation);
                        binding.searchedAddress.setVisibility(View.GONE);
                    }

                });
            }

            // Errors and loading both fix the header, empty the list and hide the address line, so
            // only the loading layout's error or spinner shows.
            @Override
            public void onError(@NonNull Throwable ex,
                                @Nullable LoadingLayout.OnRetryListener onRetryListener) {
                ((AppBarLayout.LayoutParams) binding.header.getLayoutParams()).setScrollFlags(0);

                adapter.clear();
                binding.loadingLayout.setError(ex, onRetryListener);
                binding.searchedAddress.setVisibility(View.GONE);
            }

            @Override
            public void onLoading() {
                ((AppBarLayout.LayoutParams) binding.header.getLayoutParams()).setScrollFlags(0);

                adapter.clear();
                binding.loadingLayout.setLoading();
                binding.searchedAddress.setVisibility(View.GONE);
            }
        });

        // The earning flag controls three things together: the earn subheader, the member level
        // tile and the info action.
        subscribe(presenter.getEarningEnabled(), new DataObserver<Boolean>() {
            @Override
            public void onData(@NonNull Boolean data) {
                binding.earnSubheader.setVisibility(data ? View.VISIBLE : View.GONE);
                // need this so that if earning has changed we can redraw to remove faq (i) action
                hasOptionsMenu = data;
                // Invalidation makes the framework call onCreateOptionsMenu again, which reads
                // hasOptionsMenu to add or leave out the info action.
                supportInvalidateOptionsMenu();
                binding.level.setVisibility(data ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated info action; when earning is off, the base class
        // decides.
        if (hasOptionsMenu) {
            getMenuInflater().inflate(R.menu.info_action, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The info action goes to the presenter; other items, including home-as-up, fall
            // through to the base class.
            case R.id.action_info:
                presenter.onClickInfo();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenLoyalty);
    }
}
