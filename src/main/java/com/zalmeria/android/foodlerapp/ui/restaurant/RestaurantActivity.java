/*
 * Shows one restaurant as a header (logo, backdrop, name, ratings, hours, punchcard and action
 * buttons) above a list of menu categories, with a presenter deciding what to show.
 * createPresenter builds that presenter from application services plus the restaurant id, the name
 * and any cached restaurant that RestaurantRoute supplies from the launch intent and its static
 * cache. createView inflates the layout, sends each header click to the presenter, and returns the
 * view contract that the presenter calls to change the screen. The favorite state is kept in a
 * field so the toolbar icon can be set whichever comes first: the options menu or the presenter's
 * report.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.app.indexing.GoogleAppIndexingInteractor;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.databinding.RestaurantMenuBinding;
import com.zalmeria.android.foodlerapp.databinding.RestaurantMenuHeaderBinding;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.ErrorDescription;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.MainLooperScheduler;
import com.zalmeria.android.foodlerapp.ui.common.base.ItemDecorationUtils;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.menu.MenuCategoryAdapter;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.ui.rewards.AboutLoyaltyDialogFragment;
import com.zalmeria.android.foodlerapp.utils.ColorUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.ScaleCenterCropTransformation;
import com.zalmeria.android.foodlerapp.utils.TransientCache;
import com.tumblr.bookends.Bookends;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class RestaurantActivity extends PresenterActivity<RestaurantPresenter, RestaurantPresenter.ViewContract> {
    /**
     * Null until onCreateOptionsMenu runs, so every use has to go through the null check in
     * setFavoriteIcon.
     */
    private MenuItem mFavoriteMenuItem;
    private MenuCategoryAdapter mAdapter;
    /**
     * Last favorite state the presenter sent; it is kept here so the icon can still be applied if
     * the options menu is created after setFavorite is called.
     */
    private boolean mRestuarauntIsFavorited = false;
    /**
     * Set in createView and used by the view contract, so contract calls assume createView has
     * already run.
     */
    private RestaurantMenuHeaderBinding mHeaderBinding;
    private RestaurantMenuBinding mBinding;

    @Override
    @NonNull
    protected RestaurantPresenter createPresenter(@Nullable final Bundle savedInstanceState) {
        final AppComponent appComponent = ZalmeriaApplication.component(this);
        // The restaurant id and name are read from this activity's intent, and the cached
        // restaurant comes from the route's static cache, which may be null.
        return new RestaurantPresenter(
                appComponent.tracking(),
                appComponent.stringProvider(),
                appComponent.dateTimeFormatter(),
                new MainLooperScheduler(),
                getRestaurantId(),
                RestaurantRoute.getRestaurantName(getIntent()),
                appComponent.procedureExecutor(),
                appComponent.session(),
                appComponent.responseHelper(),
                new GoogleAppIndexingInteractor(this),
                RestaurantRoute.getCachedRestaurant(),
                appComponent.cache()
        );
    }

    @Override
    @NonNull
    protected RestaurantPresenter.ViewContract createView(@Nullable final Bundle savedInstanceState) {
        // Must run first because every binding field used below comes from this inflated layout.
        mBinding = DataBindingUtil.setContentView(this, R.layout.restaurant_menu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cart fragment is only added on first creation; after recreation the fragment manager
        // restores it, and adding it again would make a second copy. It is added with no container
        // and no tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ShoppingCartFragment.newInstance(getRestaurantId()), null)
                    .commit();
        }

        RecyclerView mListView = mBinding.listView;
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListView.addItemDecoration(ItemDecorationUtils.horizontalDivider(this));

        // Inflated with the list as parent only for layout params and not attached, because
        // Bookends shows it as a list header instead.
        mHeaderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(RestaurantActivity.this),
                R.layout.restaurant_menu_header,
                mListView,
                false
        );

        // Starts empty; setMenu fills it once the presenter delivers categories.
        mAdapter = new MenuCategoryAdapter(new ArrayList<MenuCategory>(), new MenuCategoryAdapter.Listener() {
            @Override
            public void onClickMenuCategory(@NonNull MenuCategory menuCategory) {
                presenter.onClickCategory(menuCategory);
            }
        });

        // Wrapping the adapter puts the header view in front of the category rows, so the header
        // scrolls with the menu.
        Bookends<MenuCategoryAdapter> bookends = new Bookends<>(mAdapter);
        bookends.addHeader(mHeaderBinding.getRoot());
        mListView.setAdapter(bookends);

        // Tapping the logo and tapping the more-info button both lead to the same presenter
        // action.
        mHeaderBinding.logoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickMoreInfo();
            }
        });

        mHeaderBinding.restaurantMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickMoreInfo();
            }
        });

        mHeaderBinding.restaurantInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickStartGroupOrder();
            }
        });

        mHeaderBinding.fullMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickFullMenu();
            }
        });

        mHeaderBinding.specials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSpecials();
            }
        });

        mHeaderBinding.pastPicks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickPastPicks();
            }
        });

        mHeaderBinding.suggestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSuggestions();
            }
        });

        mHeaderBinding.restaurantRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickRating();
            }
        });

        mHeaderBinding.viaDashed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickViaDashed();
            }
        });

        mHeaderBinding.search.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSearch();
            }
        });

        // Unlike the other header clicks, this one opens the loyalty dialog directly and does not
        // go through the presenter.
        mHeaderBinding.punchcard.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AboutLoyaltyDialogFragment.show(getSupportFragmentManager());
            }
        });

        mHeaderBinding.restMenuRating.setStyle(ZalmeriaRatingBar.RatingBarStyle.LIST);

        // Copied into final locals so the anonymous contract below can capture them; loadingLayout
        // covers the whole screen, while menuLoadingLayout covers only the menu part of the
        // header.
        final LoadingLayout loadingLayout = mBinding.loadingLayout;
        final LoadingLayout menuLoadingLayout = mHeaderBinding.menuLoadingLayout;
        final Context context = this;
        // Each method only updates views; the presenter decides when to call them and with what
        // data.
        return new RestaurantPresenter.ViewContract() {
            @Override
            public void setRestaurantName(@NonNull final String restaurantName) {
                mHeaderBinding.restaurantName.setText(restaurantName);
            }

            // Handles three cases: with no URL, the default logo and a pattern backdrop in the
            // matte color (or the default matte color); with a URL and no matte, a blurred copy of
            // the logo as backdrop and the pattern hidden; with a URL and a matte, a pattern
            // backdrop tinted with the matte.
            @Override public void setLogoUrl(@Nullable ZalmeriaScalableImageUrl logoUrl, @ColorInt @Nullable  Integer logoMatte) {
                final boolean loadPatternBackdropImage;
                final ImageView logoView = mHeaderBinding.restaurantLogo;
                final ImageView logoBackdropView = mHeaderBinding.imageBackdropImage;

                // first handle our backgrounds
                RequestManager requestManager = Glide.with(RestaurantActivity.this);
                DrawableTypeRequest<?> logoRequest;
                if (logoUrl == null) {
                    loadPatternBackdropImage = true;
                    logoRequest = requestManager
                            .load(R.drawable.ic_restaurant_logo_default_large);
                    // Stops any earlier blurred backdrop load for this view, so a late result
                    // cannot reappear while the image backdrop is hidden.
                    Glide.clear(logoBackdropView);

                    mHeaderBinding.imageBackdrop.setVisibility(GONE);
                    mHeaderBinding.patternBackdrop.setBackgroundColor(
                            (logoMatte == null ?
                            getResources().getColor(R.color.default_logo_matte) :
                            logoMatte));
                } else {
                    // The URL is picked for the screen's display metrics and then used for both
                    // the logo and the blurred backdrop.
                    String url = logoUrl.getScaledUrl(getResources().getDisplayMetrics());

                    logoRequest = requestManager
                            .load(url);

                    if (logoMatte == null) {
                        // The backdrop is blurred with radius 15, centre-cropped at a factor of
                        // 1.75, then blurred again with radius 25, all from the same URL as the
                        // logo.
                        loadPatternBackdropImage = false;
                        // Cropped and blurry background image. Only set if there is no matte
                       Glide.with(RestaurantActivity.this)
                               .load(url)
                               .placeholder(R.drawable.grey_background)
                               .bitmapTransform(
                                       new BlurTransformation(RestaurantActivity.this, 15),
                                       new ScaleCenterCropTransformation(RestaurantActivity.this, 1.75f),
                                       new BlurTransformation(RestaurantActivity.this, 25))
                               .into(logoBackdropView);

                        mHeaderBinding.imageBackdrop.setVisibility(VISIBLE);
                    } else {
                        loadPatternBackdropImage = true;
                        // As in the no-URL case, the earlier blurred load is cancelled because the
                        // matte color replaces the image backdrop.
                        Glide.clear(logoBackdropView);

                        // We have a logoMatte
                        mHeaderBinding.imageBackdrop.setVisibility(GONE);
                        mHeaderBinding.patternBackdrop.setBackgroundColor(logoMatte);
                    }
                }

                // The pattern is shown in the no-URL and matte cases and hidden only when the
                // blurred image backdrop is in use.
                if (loadPatternBackdropImage) {
                    // Background pattern whenever there is no blurred image backdrop
                    mHeaderBinding.patternBackdrop.setVisibility(VISIBLE);
                    ImageViewUtils.setRepeatingImageDrawable(
                            mHeaderBinding.patternBackdropImage,
                            R.drawable.small_food_pattern);
                } else {
                    mHeaderBinding.patternBackdrop.setVisibility(GONE);
                }

                // Applies to whichever source was picked above, a drawable resource or the scaled
                // URL; the bitmap is cached on disk in every form and then drawn rounded.
                logoRequest
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.transparent_color)
                        .animate(android.R.anim.fade_in)
                        .into(new BitmapImageViewTarget(logoView) {
                            @Override
                            protected void setResource(Bitmap resource) {

                                // The bitmap is wrapped so it can be drawn rounded, using the
                                // resource corner radius, instead of being set directly on the
                                // view.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                circularBitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.restaurant_logo_corner_radius));
                                logoView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            @Override
            public void setViaDashed(final boolean isViaDashed) {
                mHeaderBinding.viaDashed.setVisibility(isViaDashed ? VISIBLE : View.GONE);
            }

            // Three outcomes: if neither rating is set, the bar is hidden and the text says rate
            // now or no ratings yet, depending on canRateRestaurant; if the user has rated, only
            // the bar shows; otherwise the bar shows along with the rating count.
            @Override
            public void setRating(
                    @NonNull final Rating averageRestaurantRating,
                    @NonNull final Rating userRestaurantRating,
                    final int ratedCount,
                    final boolean canRateRestaurant) {
                // If both ratings are unspecified, prompt to rate or say there are no ratings yet
                if (!Rating.isSpecified(averageRestaurantRating) && !Rating.isSpecified(userRestaurantRating)) {
                    mHeaderBinding.restMenuRating.setVisibility(GONE);
                    mHeaderBinding.ratingsDisclosure.setVisibility(VISIBLE);
                    mHeaderBinding.ratingsDisclosure.setText(canRateRestaurant ? R.string.rate_now : R.string.no_ratings_yet);
                } else {
                    // show average
                    mHeaderBinding.restMenuRating.setRatings(averageRestaurantRating, userRestaurantRating, canRateRestaurant);
                    mHeaderBinding.restMenuRating.setVisibility(VISIBLE);

                    // hide the disclosure if the user has rated, otherwise show the number of ratings
                    if (Rating.isSpecified(userRestaurantRating)) {
                        mHeaderBinding.ratingsDisclosure.setVisibility(GONE);
                    } else {
                         mHeaderBinding.ratingsDisclosure.setVisibility(VISIBLE);
                          // ratedCount chooses the plural form, and the same count, formatted for
                          // the default locale, is inserted into the text; for example, 1200
                          // appears grouped as 1,200 in a US locale.
                          mHeaderBinding.ratingsDisclosure.setText(getResources().getQuantityString(
                                  R.plurals.n_ratings,
                                  ratedCount,
                                  NumberFormat.getInstance().format(ratedCount)));
                    }

                }
            }

            @Override
            public void setDeliveryAndTakeoutHoursHtml(@NonNull final String deliveryAndTakeoutHoursHtml,
                                                       @NonNull final String deliveryAndTakeInPickupHoursHtml) {

                // Both strings are parsed as HTML, so any markup the presenter puts in them is
                // rendered as styled text.
                mHeaderBinding.restMenuDeliveryTitle.setText(Html.fromHtml(deliveryAndTakeoutHoursHtml));
                mHeaderBinding.restMenuPickupTitle.setText(Html.fromHtml(deliveryAndTakeInPickupHoursHtml));
            }

            @Override
            public void showAnonymousGroupOrderError(@NonNull final Runnable onClickLogin) {
                // The single button runs the presenter's login callback, and the dialog is shown
                // right away.
                DialogUtil.showDialogWithButton(
                        RestaurantActivity.this,
                        getString(R.string.invite_message_anonymous),
                        getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onClickLogin.run();
                            }
                        })
                        .show();
            }

            @Override
            public void setMenuLoading() {
                // Affects only the menu area inside the header; the rest of the screen stays as it
                // is.
                menuLoadingLayout.setLoading();
            }

            @Override
            public void setMenu(
                    List<MenuCategory> menuCategories,
                    boolean specialsOverrideMenu,
                    boolean showPastPicksAndOrders,
                    boolean showSuggestions) {
                // Ends the menu spinner before the rows change, then shows or hides the header's
                // specials, past-picks and suggestions buttons according to the flags.
                menuLoadingLayout.setContentLoaded();
                mAdapter.setCategories(menuCategories);
                // The change is reported through the wrapping Bookends adapter, which sets the
                // list positions, including the header row.
                bookends.notifyDataSetChanged();
                mHeaderBinding.specials.setVisibility(specialsOverrideMenu ? VISIBLE : GONE);
                mHeaderBinding.pastPicks.setVisibility(showPastPicksAndOrders? VISIBLE : GONE);
                mHeaderBinding.suggestions.setVisibility(showSuggestions ? VISIBLE : GONE);
            }

            @Override
            public void setRestaurantLoaded() {
                loadingLayout.setContentLoaded();
            }

            @Override
            public void onLoadError(Throwable ex, LoadingLayout.OnRetryListener onRetryListener) {
                // Shows the error on the whole screen together with the presenter's retry
                // listener.
                loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void setRestaurantLoading() {
                loadingLayout.setLoading();
            }

            @Override
            public void setFavorite(boolean isFavorite) {
                // Stored before the icon is updated so a menu created later can pick up the same
                // state.
                mRestuarauntIsFavorited = isFavorite;
                setFavoriteIcon();
            }

            @Override
            public void showFavoriteError(@NonNull Throwable error) {
                // The error is turned into a title and text through ErrorDescription and shown as
                // a short toast instead of replacing the screen.
                ErrorDescription description = ErrorDescription.fromException(error, getApplication());
                Toast.makeText(RestaurantActivity.this, description.titleAndText(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void setInviteButtonText(@NonNull String text) {
                mHeaderBinding.restaurantInviteFriends.setText(text);
            }

            @Override public void showInactiveRestaurant(@NonNull final String restaurantName) {
                // Passes a null retry listener, so this error screen offers no retry.
                mBinding.loadingLayout.setError(getString(R.string.restaurant_not_active, restaurantName), null);
            }

            @Override
            public void setPunchcard(@Nullable final PunchcardStatus punchcardStatus) {
                // A null status means there is no punchcard to show, so the row is hidden.
                if (punchcardStatus == null) {
                    mHeaderBinding.punchcard.setVisibility(GONE);
                } else {
                    mHeaderBinding.punchcard.setVisibility(VISIBLE);
                    // The summary template gets the spend remaining and the reward amount as money
                    // strings with optional cents, plus the green text color as a hex string, and
                    // the result is rendered as HTML.
                    mHeaderBinding.punchcard.setText(Html.fromHtml(
                            getResources().getString(
                                    R.string.punchcard_summary,
                                    new MonetaryValue(punchcardStatus.spendRemaining).toStringOptionalCents(),
                                    new MonetaryValue(punchcardStatus.rewardBucks).toStringOptionalCents(),
                                    ColorUtils.toHex(getResources().getColor(R.color.punchcard_green_text)))));
                }
            }
        };
    }

    /**
     * Does nothing until the menu exists; onCreateOptionsMenu calls it again so the stored state
     * is applied then.
     */
    private void setFavoriteIcon() {
        if (mFavoriteMenuItem != null) {
            mFavoriteMenuItem.setIcon(mRestuarauntIsFavorited ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.restaurant, menu);
        // The item is kept so later setFavorite calls can change its icon, and the icon is brought
        // in line with the state already stored.
        mFavoriteMenuItem = menu.findItem(R.id.action_favorite);
        setFavoriteIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            // Only sends the toggle to the presenter; the icon changes only when the presenter
            // calls setFavorite back.
            presenter.onFavoriteToggled();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the intent on every call and never stores the result.
     */
    @NonNull
    private Fid<Restaurant> getRestaurantId() {
        return RestaurantRoute.getRestaurantId(getIntent());
    }

    @Override
    @Nullable protected String getScreenName() {
        return getString(R.string.ScreenRestaurant);
    }

    @Override
    public String toString() {
        // Falls back to the default text when there is no intent, since getRestaurantId reads the
        // id from the intent.
        if (getIntent() == null) return super.toString();

        return getClass().getSimpleName() + "{" +
                "restaurantId='" + getRestaurantId() + '\'' +
                '}';
    }

    /**
     * Builds the intent that opens this screen and reads its extras back; the activity uses the
     * static getters during createPresenter.
     */
    public static class RestaurantRoute implements Router.Route {
        private static final String RESTAURANT_ID = "restId";
        private static final String EXTRA_REST_NAME = "restaurantName";

        /**
         * Static, so the restaurant stored by the response-based constructor is shared across
         * every route and is what the next activity reads in getCachedRestaurant.
         */
        @NonNull private static final TransientCache<RestaurantsResponse.Restaurant> RESTAURANT_TRANSIENT_CACHE = new TransientCache<>();

        @NonNull private final Fid<Restaurant> restaurantFid;
        @Nullable private final String restaurantName;

        private static Intent newIntent(@NonNull String restaurantId, @NonNull String restaurantName) {
            return newIntent(restaurantId).putExtra(EXTRA_REST_NAME, restaurantName);
        }
        /**
         * FLAG_ACTIVITY_CLEAR_TOP means that if this activity is already in the task, the
         * activities above it are closed instead of a new copy being stacked on top.
         */
        private static Intent newIntent(@NonNull String restaurantId) {
            return IntentUtils.newIntentForComponent(RestaurantActivity.class)
                    .addFlags(FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(RESTAURANT_ID, restaurantId);
        }
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
            // Wraps whatever string is stored under RESTAURANT_ID; that string is the prefixed id
            // written by getLaunchIntent.
            return new Fid<>(Restaurant.class, intent.getStringExtra(RESTAURANT_ID));
        }
        public static String getRestaurantName(@NonNull Intent intent) {
            return intent.getStringExtra(EXTRA_REST_NAME);
        }

        @Nullable
        public static RestaurantsResponse.Restaurant getCachedRestaurant() {
            return RESTAURANT_TRANSIENT_CACHE.get();
        }

        /**
         * This is the only constructor that fills the transient cache, so only routes built from a
         * response restaurant give the activity a cached restaurant.
         */
        public RestaurantRoute(@NonNull RestaurantsResponse.Restaurant restaurant) {
            this(restaurant.id, restaurant.name);
            RESTAURANT_TRANSIENT_CACHE.set(restaurant);
        }
        public RestaurantRoute(@NonNull Fid<Restaurant> restaurantId, @Nullable String restaurantName) {
            this.restaurantFid = restaurantId;
            this.restaurantName = restaurantName;
        }

        /**
         * Does not set the cached restaurant.
         */
        public RestaurantRoute(@NonNull Fid<Restaurant> restaurantId) {
            this(restaurantId, null);
        }

        @Override
        @NonNull public Intent getLaunchIntent(@NonNull Context context) {
            // The name extra is added only when a name was given; for example, a route built from
            // an id alone produces an intent with no name, and getRestaurantName then returns
            // null.
            return (restaurantName == null ? newIntent(FidHelper.toPrefixedString(restaurantFid)) : newIntent(FidHelper.toPrefixedString(restaurantFid), restaurantName));
        }
    }
}
