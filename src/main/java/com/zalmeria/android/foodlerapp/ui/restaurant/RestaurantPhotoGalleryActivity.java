/*
 * Shows a swipeable pager of a restaurant's photos, started with a restaurant id and a starting
 * page carried as intent extras. createPresenter builds the presenter from application-wide
 * dependencies and the id read back from the intent. createView inflates the layout and returns a
 * view contract: setModel installs an ImagePagerAdapter and the page indicator, and the loading
 * calls forward to the loading layout. Each page loads its photo through Glide and, when the photo
 * is linked to an active menu item, shows a tappable item row that opens the order screen for that
 * item.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.RestaurantPhotoGalleryActivityBinding;
import com.zalmeria.android.foodlerapp.databinding.RestaurantPhotoGalleryItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.menu.MenuDisplayItem;
import com.zalmeria.android.foodlerapp.ui.menu.MenuItemDisplayUtils;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantMenuData;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class RestaurantPhotoGalleryActivity extends PresenterActivity<RestaurantPhotoGalleryPresenter, RestaurantPhotoGalleryPresenter.ViewContract> {
    private static final String EXTRA_RESTAURANT_ID = "restaurantId";
    private static final String EXTRA_PAGE = "page";

    /**
     * The id is stored in string form so getRestaurantId can rebuild it, and page picks the photo
     * the indicator starts on.
     */
    public static Intent newIntent(@NonNull Fid<Restaurant> restaurantFid, int page) {
        return IntentUtils.newIntentForComponent(RestaurantPhotoGalleryActivity.class)
                .putExtra(EXTRA_RESTAURANT_ID, restaurantFid.toString())
                .putExtra(EXTRA_PAGE, page);
    }

    /**
     * The string extra is handed unchecked to the Fid constructor, so this only yields a usable id
     * for intents built by newIntent.
     */
    @Nullable
    public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
        return new Fid<>(Restaurant.class, intent.getStringExtra(EXTRA_RESTAURANT_ID));
    }

    /**
     * The restaurant id comes from the launching intent, so this activity relies on being started
     * through newIntent.
     */
    @Override
    @NonNull
    protected RestaurantPhotoGalleryPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent appComponent = ZalmeriaApplication.component(this);
        return new RestaurantPhotoGalleryPresenter(appComponent.procedureExecutor(), appComponent.cache(), appComponent.session(), getRestaurantId(getIntent()));
    }

    @Override
    @NonNull
    protected RestaurantPhotoGalleryPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        final RestaurantPhotoGalleryActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.restaurant_photo_gallery_activity);

        // Up is drawn as a close icon, so leaving the gallery reads as dismissing it rather than
        // navigating back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        // Adds a gap between neighbouring photos while a page is being swiped.
        binding.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.medium_margin));

        // The contract closes over the binding, so every call acts on the views inflated above.
        return new RestaurantPhotoGalleryPresenter.ViewContract() {
            @Override
            public void setModel(@NonNull RestaurantPhotoGalleryPresenter.GalleryModel model) {
                // A fresh adapter is built for each model delivered, so a reload replaces every
                // page, and the starting page is read from the intent again each time.
                binding.viewPager.setAdapter(new ImagePagerAdapter(Glide.with(RestaurantPhotoGalleryActivity.this), model));
                binding.pagerIndicator.setViewPager(binding.viewPager, getIntent().getIntExtra(EXTRA_PAGE, 0));
                // With zero or one photo there is nothing to page through, so the indicator is
                // hidden.
                binding.pagerIndicator.setVisibility(model.items.size() <= 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void showLoading() {
                binding.loadingLayout.setLoading();
            }

            @Override
            public void showError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener retryListener) {
                binding.loadingLayout.setError(ex, retryListener);
            }

            @Override
            public void showContentLoaded() {
                binding.loadingLayout.setContentLoaded();
            }
        };
    }

    /**
     * Gives one page per GalleryItem, in model order. The inflated root view is itself the page
     * key, which is why isViewFromObject compares identity and destroyItem casts the key back to a
     * View.
     */
    public static class ImagePagerAdapter extends PagerAdapter {
        @NonNull
        private final RequestManager requestManager;
        @NonNull
        private final RestaurantPhotoGalleryPresenter.GalleryModel model;

        public ImagePagerAdapter(@NonNull RequestManager requestManager, @NonNull RestaurantPhotoGalleryPresenter.GalleryModel model) {
            this.requestManager = requestManager;
            this.model = model;
        }

        @Override
        public int getCount() {
            return model.items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating with attachToRoot true adds the page to the container here, and
            // destroyItem removes it again.
            final RestaurantPhotoGalleryItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(container.getContext()), R.layout.restaurant_photo_gallery_item, container, true);
            // For the image choice below: on a display 1080 pixels wide with a LARGER image
            // present, LARGER is loaded; at 600 pixels, or when LARGER is null, LARGE is used.
            final RestaurantPhotoGalleryPresenter.GalleryModel.GalleryItem galleryItem = model.items.get(position);

            // Wide screens get the larger image when one exists
            requestManager.load((galleryItem.image.LARGER == null ||
                    binding.invisibleItemSpacer.getContext().getResources().getDisplayMetrics().widthPixels < 700
                    ? galleryItem.image.LARGE : galleryItem.image.LARGER).url).into(binding.image);

            // Photos with no linked item hide the item row, the unavailable label and the spacer,
            // leaving the photo alone.
            if (galleryItem.item == null || galleryItem.category == null) {
                binding.item.setVisibility(View.GONE);
                binding.unavailable.setVisibility(View.GONE);
                binding.invisibleItemSpacer.setVisibility(View.GONE);
            } else {
                // The display info is built with the restaurant-user info from the model.
                MenuDisplayItem displayItem = MenuItemDisplayUtils.itemModelToDisplayInfo(galleryItem.item, model.rxu, false);
                binding.item.setItem(displayItem);
                // The listener captures this page's item and binding, so each page opens the order
                // screen for its own item.
                binding.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.item.getContext().startActivity(new OrderItemActivity.OrderItemRoute(
                                model.restaurant.getFid(),
                                galleryItem.item.getFid(),
                                null,
                                false,
                                galleryItem.item.getName()).getLaunchIntent(binding.item.getContext()));
                    }
                });
                binding.item.setDarkTheme();
                binding.item.setVisibility(View.VISIBLE);
                // The unavailable label appears when the item's category is not open given the
                // active order and restaurant.
                binding.unavailable.setVisibility(RestaurantMenuData.isCategoryOpen(galleryItem.category, model.activeOrder, model.restaurant) ? View.GONE : View.VISIBLE);

                // The spacer is an invisible copy of the item row. It gets the same display item
                // so it takes up the same height, and INVISIBLE keeps that space while drawing
                // nothing. A screen 480 dp tall drops it with GONE to save room, while one 600 dp
                // tall keeps it.
                if (binding.invisibleItemSpacer.getContext().getResources().getConfiguration().screenHeightDp < 540) {
                    binding.invisibleItemSpacer.setVisibility(View.GONE);
                } else {
                    binding.invisibleItemSpacer.setItem(displayItem);
                    binding.invisibleItemSpacer.setVisibility(View.INVISIBLE);
                }
            }

            return binding.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }
}
