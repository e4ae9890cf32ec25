/*
 * Shows the screen after an order is placed. The activity builds an OrderCompletedPresenter from
 * the order id, restaurant id and group flag carried in the launching intent. It then subscribes
 * to the presenter's model and redraws the views from each result. Loading and error states go to
 * the loading layout, and each tap is passed back to the presenter or opens a dialog.
 * OrderCompletedRoute writes the three intent extras that createPresenter and the id helpers read,
 * so both sides must use the same keys.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.OrderCompletedBinding;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.rewards.AboutLoyaltyDialogFragment;
import com.zalmeria.android.foodlerapp.ui.rewards.PunchcardUtils;
import com.zalmeria.android.foodlerapp.utils.ColorUtils;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.SpannedStringBuilder;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

public class OrderCompletedActivity extends ViewModelActivity<OrderCompletedPresenter> {

    /**
     * Set in createView by DataBindingUtil.setContentView; until then it is null, and getBinding
     * returns it as is.
     */
    private OrderCompletedBinding binding;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parent runs first so items it adds are kept; returning true lets the menu be shown
        // with the inflated done action.
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.done_action, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The done action closes the screen with finish(). Any other item, including the home-up
        // arrow enabled in createView, falls through to the parent class, and its answer is
        // returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_done:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @NonNull
    @Override
    protected OrderCompletedPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Each collaborator comes from the application component. The ids and the group flag come
        // from the extras written by OrderCompletedRoute, and the flag defaults to false when the
        // extra is absent.
        AppComponent app = ZalmeriaApplication.component(this);
        return new OrderCompletedPresenter(getOrderId(),
                getRestaurantId(),
                getIntent().getBooleanExtra(OrderCompletedRoute.EXTRA_GROUP, false),
                app.session(),
                app.cache(),
                app.stringProvider(),
                app.tracking(),
                app.dateTimeFormatter(),
                app.preferences(),
                router,
                app.procedureExecutor());
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The layout is bound before any listener is attached, since each later line reaches its
        // views through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.order_completed);

        binding.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ContactUsDialogFragment.show(getSupportFragmentManager());
            }
        });

        // The store name from DistributionUtils is the format argument of the rate-app title
        // string.
        binding.rate.rateAppText.setText(getString(R.string.rate_in_app_store_title, new DistributionUtils(this).getAppStoreName()));
        binding.rate.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onClickRateApp();
            }
        });

        binding.goldEarned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onClickGoldEarned();
            }
        });

        // Each state from the presenter's model goes to one of the three callbacks below. In
        // onResult, most blocks set visibility explicitly in both cases, so what is shown follows
        // the current model rather than the layout defaults.
        subscribe(presenter.getModel(), new LoadableContentObserver<OrderCompletedPresenter.NewModel>() {
            @Override
            public void onResult(@NonNull final OrderCompletedPresenter.NewModel model) {
                // Moves the loading layout out of the loading or error state set by onLoading or
                // onError before the content is filled in.
                binding.loadingLayout.setContentLoaded();
                binding.orderHeaderTitle.setText(model.titleText);
                // The order time arrives as HTML, so it is parsed before display and can carry
                // markup from the presenter.
                binding.orderTime.setText(Html.fromHtml(model.orderTimeHtml));
                binding.viewOrderDetails.setVisibility(model.showReviewOrder ? View.VISIBLE : View.GONE);
                binding.viewOrderDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        presenter.onClickViewOrderDetails();
                    }
                });
                // A zero earned amount hides the whole bucks block. Otherwise both the earned
                // amount and the balance pass through toStringOptionalCents before they fill their
                // string templates.
                if (model.earnedBucks.isZeroValue()) {
                    binding.earnedBucksContainer.setVisibility(View.GONE);
                } else {
                    binding.earnedBucksContainer.setVisibility(View.VISIBLE);
                    binding.earnedBucks.setText(getString(R.string.order_completed_you_earned_bucks, model.earnedBucks.toStringOptionalCents()));
                    binding.haveBucks.setText(getString(R.string.order_completed_you_have_bucks, model.bucksBalance.toStringOptionalCents()));
                }

                // Without a punchcard, the card view is hidden and its text, progress and logo are
                // left untouched.
                if (model.punchcard == null) {
                    binding.punchcard.setVisibility(View.GONE);
                }
                else {
                    binding.punchcard.setVisibility(View.VISIBLE);
                    binding.punchcard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            AboutLoyaltyDialogFragment.show(getSupportFragmentManager());
                        }
                    });

                    // The summary template takes the remaining spend, the reward amount and a hex
                    // colour from ColorUtils. It is parsed as HTML so that the colour can be
                    // applied inside the text.
                    binding.punchcardText.setText(Html.fromHtml(getResources().getString(R.string.order_placed_punchcard_summary,
                            new MonetaryValue(model.punchcard.spendRemaining).toStringOptionalCents(),
                            new MonetaryValue(model.punchcard.rewardBucks).toStringOptionalCents(),
                            ColorUtils.toHex(getResources().getColor(R.color.new_green_text)))));

                    binding.punchcardProgress.setProgress(PunchcardUtils.getProgress(model.punchcard));

                    // With no logo URL in the model, the bundled default logo drawable is loaded.
                    // Otherwise the URL is scaled for the screen's display metrics.
                    final DrawableTypeRequest<?> request;
                    if (model.logoUrl == null) {
                        request = Glide.with(OrderCompletedActivity.this).load(R.drawable.ic_restaurant_logo_default);
                    } else {
                        request = Glide.with(OrderCompletedActivity.this).load(model.logoUrl.getScaledUrl(getResources().getDisplayMetrics()));
                    }

                    // The logo is loaded as a bitmap so the custom target below can wrap it in a
                    // RoundedBitmapDrawable. DiskCacheStrategy.ALL caches both the source and the
                    // transformed image, and the placeholder shows until the load finishes.
                    request.asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.no_logo_light_gray)
                            .animate(android.R.anim.fade_in)
                            .into(
                                    new BitmapImageViewTarget(binding.restaurantLogo) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            circularBitmapDrawable.setCornerRadius(
                                                    getResources().getDimension(R.dimen.restaurant_logo_corner_radius));
                                            binding.restaurantLogo.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                }

                binding.goldEarned.setVisibility(model.showGoldEarned ? View.VISIBLE : View.GONE);
                // The contact line appears only when both the phone label and the number are
                // non-blank. Each is HTML-escaped before it goes into the template, so a label
                // such as "A&B" becomes "A&amp;B" and Html.fromHtml shows it literally instead of
                // reading it as markup.
                if (!StringUtils.isBlank(model.restaurantPhoneNumber) && !StringUtils.isBlank(model.restaurantPhoneLabel)) {
                    binding.contactRestaurant.setVisibility(View.VISIBLE);
                    binding.contactRestaurant.setText(
                            Html.fromHtml(
                                    getString(
                                            R.string.order_completed_contact,
                                            TextUtils.htmlEncode(model.restaurantPhoneLabel),
                                            TextUtils.htmlEncode(model.restaurantPhoneNumber),
                                            ColorUtils.toHex(getResources().getColor(R.color.zalmeria_orange)))));
                    binding.contactRestaurant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            presenter.onClickContactRestaurant();
                        }
                    });
                } else {
                    binding.contactRestaurant.setVisibility(View.GONE);
                }

                binding.rate.getRoot().setVisibility(model.appRatingPromptVisible ? View.VISIBLE : View.GONE);
                // A non-blank sign-up prompt hides the points block. It shows the prompt, a space,
                // and the sign_up string in a ForegroundColorSpan tinted with the orange colour
                // resource.
                if (!StringUtils.isBlank(model.signUpPromptText)) {
                    binding.pointsDescHolder.setVisibility(View.GONE);
                    binding.registerText.setText(new SpannedStringBuilder(model.signUpPromptText)
                            .append(" ")
                            .append(
                                    getString(R.string.sign_up),
                                    new ForegroundColorSpan(getResources().getColor(R.color.zalmeria_orange)))
                            .build());
                    binding.signUp.setVisibility(View.VISIBLE);
                    binding.signUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            presenter.onClickSignUp();
                        }
                    });
                } else {
                    binding.signUp.setVisibility(View.GONE);
                }
                // This block runs after the sign-up block, so when points are present it takes
                // over: it hides signUp again and shows pointsDescHolder, even if the prompt
                // branch just hid it. When the prompt is blank and earnedPoints is null,
                // pointsDescHolder keeps whatever visibility it already had.
                if (model.earnedPoints != null) {
                    binding.signUp.setVisibility(View.GONE);
                    binding.havePoints.setText(new SpannedStringBuilder(Html.fromHtml(model.earnedPoints.havePointsHtml))
                            .append(" ")
                            .append(
                                    getString(R.string.redeem_now),
                                    new ForegroundColorSpan(getResources().getColor(R.color.zalmeria_orange)))
                            .build());
                    binding.pointsDescHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            presenter.onClickPointsEarned();
                        }
                    });
                    binding.pointsDescHolder.setVisibility(View.VISIBLE);
                    binding.earnedPoints.setText(model.earnedPoints.earnedPointsText);
                }
            }

            @Override
            public void onError(@NonNull final Throwable ex, @Nullable final LoadingLayout.OnRetryListener onRetryListener) {
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void onLoading() {
                binding.loadingLayout.setLoading();
            }
        });
    }

    /**
     * Rebuilds the order id from the ORDER extra that OrderCompletedRoute writes as a prefixed
     * string. getStringExtra returns null when the extra is missing, and that null goes to Fid
     * unchanged.
     */
    @NonNull
    private Fid<Order> getOrderId() {
        return new Fid<>(Order.class, getIntent().getStringExtra(OrderCompletedRoute.ORDER));
    }

    @NonNull
    private Fid<Restaurant> getRestaurantId() {
        return new Fid<>(Restaurant.class, getIntent().getStringExtra(OrderCompletedRoute.REST));
    }

    /**
     * Exposed for tests; it returns null if called before createView.
     */
    @VisibleForTesting
    public OrderCompletedBinding getBinding() {
        return binding;
    }

    /**
     * Holds the launch arguments for the activity and turns them into an intent. The keys below
     * are the only link to the activity's getters and createPresenter, so renaming a key on one
     * side alone breaks the lookup.
     */
    public static class OrderCompletedRoute implements Router.Route {
        private static final String ORDER = "ORDER";
        private static final String REST = "restaurantId";
        private static final String EXTRA_GROUP = "isGroupOrder";
        @NonNull
        private final Fid<Order> orderId;
        @NonNull
        private final Fid<Restaurant> restaurantId;
        @NonNull
        private final boolean isGroupOrder;

        public OrderCompletedRoute(@NonNull final Fid<Order> orderId, @NonNull final Fid<Restaurant> restaurantId, @NonNull final boolean isGroupOrder) {
            this.orderId = orderId;
            this.restaurantId = restaurantId;
            this.isGroupOrder = isGroupOrder;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull final Context context) {
            return IntentUtils.newIntentForComponent(OrderCompletedActivity.class)
                    .putExtra(ORDER, FidHelper.toPrefixedString(orderId))
                    .putExtra(REST, FidHelper.toPrefixedString(restaurantId))
                    .putExtra(EXTRA_GROUP, isGroupOrder);
        }
    }
}
