/*
 * Shows a restaurant's details screen. The restaurant id comes from the launching intent through
 * RestaurantMoreInfoRoute, and createPresenter passes it to the presenter together with services
 * from the app component. The presenter then drives the screen through the ViewContract from
 * createView: showLoading, showError, or setRestaurant with the restaurant and its list of payment
 * icons. setRestaurant rebuilds every section on each call: summary, payment icons, fees, address,
 * price, photo strip and hours. A tab bar switches between the delivery and takeout hours lists.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Image;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.RestaurantMoreInfoBinding;
import com.zalmeria.android.foodlerapp.databinding.RestaurantMoreInfoHoursItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.payment.BraintreeInteractor;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMoreInfoActivity extends PresenterActivity<RestaurantMoreInfoPresenter, RestaurantMoreInfoPresenter.ViewContract> {
	private RestaurantMoreInfoBinding binding;
	
	/**
	 * Reads the id from the intent each time it is called. Both presenter creation and photo
	 * clicks use it.
	 */
	@NonNull
	private Fid<Restaurant> getRestaurantId() {
		return RestaurantMoreInfoRoute.getRestaurantId(getIntent());
	}
	
	@Override
	protected void onCreatePresenterActivity(@Nullable Bundle savedInstanceState) {
		super.onCreatePresenterActivity(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.binding = DataBindingUtil.setContentView(this, R.layout.restaurant_more_info);
		// The strip's own size does not depend on its items, so a change in the adapter does not
		// force a full relayout.
		binding.photosContainer.setHasFixedSize(true);
		binding.photosContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		binding.photosContainer.addItemDecoration(
			new PaddingItemDecoration(getResources().getDimensionPixelSize(R.dimen.typical_margin))
		);
		// Tab position 0 shows the delivery hours; any other position shows takeout. The other
		// list is set to GONE, so only one is visible at a time.
		binding.hoursTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab.getPosition() == 0) {
					binding.deliveryHours.setVisibility(View.VISIBLE);
					binding.takeoutHours.setVisibility(View.GONE);
				} else {
					binding.takeoutHours.setVisibility(View.VISIBLE);
					binding.deliveryHours.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			
			}
		});
		// Matches the first tab being selected at start. Without this, both hours lists would show
		// until the user changed tab.
		binding.takeoutHours.setVisibility(View.GONE);
	}
	
	@Override
	@NonNull
	protected RestaurantMoreInfoPresenter createPresenter(@Nullable Bundle savedInstanceState) {
		AppComponent app = ZalmeriaApplication.component(this);
		// The presenter's constructor starts loading right away, so the restaurant id must already
		// be readable from the intent here.
		return new RestaurantMoreInfoPresenter(app.procedureExecutor(), getRestaurantId(), app.cache(), app.stringProvider(), app.distribution(),
		                                       new BraintreeInteractor(this), app.session(), app.serverSettings());
	}
	
	@Override
	@NonNull
	protected RestaurantMoreInfoPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
		// setRestaurant can run many times for one screen, on each load result, on each reload and
		// on each payment-readiness update. Every step below therefore resets its views rather
		// than appending to them.
		return new RestaurantMoreInfoPresenter.ViewContract() {
			@Override
			public void showLoading() {
				binding.loadingLayout.setLoading();
			}
			
			@Override
			public void showError(@NonNull Throwable error, @NonNull LoadingLayout.OnRetryListener onRetryListener) {
				binding.loadingLayout.setError(error, onRetryListener);
			}
			
			@Override
			public void setRestaurant(@NonNull final Restaurant restaurant,
			                          @NonNull List<AcceptedPaymentType> acceptedPaymentTypes) {
				// Switches the loading layout to content before filling it, so a later reload that
				// already has cached data replaces a spinner or an error.
				binding.loadingLayout.setContentLoaded();
				
				if (StringUtils.isBlank(restaurant.getSummary())) {
					binding.restaurantAboutHeader.setVisibility(View.GONE);
					binding.restAboutDescription.setVisibility(View.GONE);
				} else {
					binding.restaurantAboutHeader.setVisibility(View.VISIBLE);
					binding.restAboutDescription.setVisibility(View.VISIBLE);
					// Collapses each run of whitespace into one space for the short preview. For
					// example, "Fresh\n\n  pasta" becomes "Fresh pasta". The about screen opened
					// on click still gets the unmodified summary.
					binding.restAboutDescription.setText(restaurant.getSummary().replaceAll("\\s+", " "));
					binding.restAboutDescription.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(RestaurantAboutActivity.newIntent(restaurant.getName(), restaurant.getSummary()));
						}
					});
				}
				
				// Cleared first because repeated setRestaurant calls would otherwise stack
				// duplicate icons.
				binding.acceptedPaymentMethods.removeAllViews();
				LayoutInflater inflater = getLayoutInflater();
				for (AcceptedPaymentType acceptedPaymentType : acceptedPaymentTypes) {
					ImageView imageView = (ImageView) inflater.inflate(R.layout.restaurant_more_info_payment_type, binding.acceptedPaymentMethods, false);
					imageView.setImageResource(acceptedPaymentType.icon);
					imageView.setContentDescription(acceptedPaymentType.displayName);
					binding.acceptedPaymentMethods.addView(imageView);
				}
				
				// A blank message hides its row instead of showing an empty line.
				setTextAndVisibility(restaurant.deliveryMinimumDisplayBriefMessage(), binding.restFeesMin);
				setTextAndVisibility(restaurant.deliveryFeeDisplayBriefMessage(), binding.restFeesDelivery);
				setTextAndVisibility(restaurant.getAddress().addressAsMultiLine().trim(), binding.restMenuAddress);
				
				// A cost of -1 means there is no price score, and the row is hidden. Any other
				// value becomes the rating; for example, 3 shows three units.
				if (restaurant.getCost() != -1) {
					binding.restMenuPriceRow.setVisibility(View.VISIBLE);
					binding.restMenuPriceScore.setRating((float) restaurant.getCost());
				} else {
					binding.restMenuPriceRow.setVisibility(View.GONE);
				}
				
				binding.restaurantAboutAddress.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The maps intent gets the single-line address, while the screen shows the
						// multi-line form.
						startActivity(IntentUtils.getGoogleMapsIntent(RestaurantMoreInfoActivity.this, restaurant.getAddress().addressAsSingleLine()));
					}
				});
				
				List<Image> photoUrls = restaurant.getPhotos();
				if (photoUrls.isEmpty()) {
					binding.photosContainer.setVisibility(View.GONE);
					binding.photosHeader.setVisibility(View.GONE);
				} else {
					binding.photosContainer.setVisibility(View.VISIBLE);
					binding.photosHeader.setVisibility(View.VISIBLE);
					
					// A new adapter is built on each call. Its thumbnail list keeps getPhotos
					// order, so the clicked index is also the gallery index.
					binding.photosContainer.setAdapter(new PhotosRecyclerViewAdapter(getPhotoThumbnailUrls(photoUrls), new PhotosRecyclerViewAdapter.Listener() {
						@Override
						public void onClick(int index) {
							startActivity(RestaurantPhotoGalleryActivity.newIntent(getRestaurantId(), index));
						}
					}));
				}
				
				// Both lists are rebuilt on every call, whichever tab is visible.
				setHoursItems(binding.deliveryHours, restaurant.getFormattedDeliveryHours(), R.string.delivery);
				setHoursItems(binding.takeoutHours, restaurant.getFormattedTakeoutHours(), R.string.pickup);
			}
		};
	}
	
	@NonNull
	private static List<String> getPhotoThumbnailUrls(@NonNull List<Image> photos) {
		List<String> paths = new ArrayList<>();
		for (Image photo : photos) {
			paths.add(photo.SITE_HOME_PAGE.url);
		}
		return paths;
	}
	
	/**
	 * Clears the layout and then fills it with one row per hours item. The label text goes in the
	 * row's label and the item's hour strings are joined with newlines, so two ranges appear on
	 * two lines. An empty list instead shows a single "unavailable" message with the given label
	 * string inserted.
	 */
	private void setHoursItems(@NonNull LinearLayout layout, @NonNull List<Restaurant.FormattedHoursItem> hoursItems, @StringRes int label) {
		layout.removeAllViews();
		
		if (hoursItems.isEmpty()) {
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.restaurant_more_info_unavailable_item, layout, false);
			textView.setText(getString(R.string.restaurant_about_hours_unavailable, getString(label)));
			layout.addView(textView);
		} else {
			for (Restaurant.FormattedHoursItem formattedHoursItem : hoursItems) {
				// Inflating with attachToRoot true adds the row to the layout directly, so no
				// addView call is needed.
				RestaurantMoreInfoHoursItemBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.restaurant_more_info_hours_item, layout, true);
				itemBinding.label.setText(formattedHoursItem.getName());
				itemBinding.value.setText(TextUtils.join("\n", formattedHoursItem.getHours()));
			}
		}
	}
	
	/**
	 * Hides the view when the text is blank and otherwise shows it with the text. A hidden row
	 * therefore takes no space.
	 */
	private static void setTextAndVisibility(String text, TextView textView) {
		if (StringUtils.isNotBlank(text)) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}
	
	@Nullable
	@Override
	protected String getScreenName() {
		return getString(R.string.ScreenRestaurantMoreInfo);
	}
	
	/**
	 * A value object used to describe accepted payment methods at a Restaurant.
	 */
	public static class AcceptedPaymentType {
		@DrawableRes
		public final int icon;
		@NonNull
		public final String displayName;
		
		public AcceptedPaymentType(@DrawableRes int icon,
		                           @NonNull String displayName) {
			this.icon = icon;
			this.displayName = displayName;
		}
	}
	
	public static class RestaurantMoreInfoRoute implements Router.Route {
		private static final String EXTRA_RESTAURANT_ID = "restId";
		/**
		 * Id of the restaurant to show.
		 */
		@NonNull
		private final Fid<Restaurant> restaurantId;
		
		public RestaurantMoreInfoRoute(@NonNull Fid<Restaurant> restaurantId) {
			this.restaurantId = restaurantId;
		}
		
		@NonNull
		@Override
		public Intent getLaunchIntent(@NonNull Context context) {
			// The id is stored as a prefixed string, and getRestaurantId reads it back from this
			// same extra key.
			return IntentUtils.newIntentForComponent(RestaurantMoreInfoActivity.class).putExtra(EXTRA_RESTAURANT_ID,
			                                                                       FidHelper.toPrefixedString(restaurantId));
		}
		
		@Nullable
		public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
			// getStringExtra returns null when the extra is absent, and that null is passed to the
			// Fid constructor as is.
			return new Fid<>(Restaurant.class, intent.getStringExtra(EXTRA_RESTAURANT_ID));
		}
	}
	
	/**
	 * Gives every item left, top and bottom spacing, and only the last item right spacing. Gaps
	 * are therefore one space wide, not two. For example, with three items and 16px, the strip
	 * reads 16, item, 16, item, 16, item, 16.
	 */
	public static class PaddingItemDecoration extends RecyclerView.ItemDecoration {
		private final int spaceSize;
		
		public PaddingItemDecoration(int spaceSize) {
			this.spaceSize = spaceSize;
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = spaceSize;
			outRect.top = spaceSize;
			outRect.bottom = spaceSize;
			
			// Compares the view's adapter position with the last index, itemCount - 1.
			if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
				outRect.right = spaceSize;
			}
		}
	}
	
	public static class PhotosRecyclerViewAdapter extends RecyclerView.Adapter<PhotosRecyclerViewAdapter.ViewHolder> {
		private final Listener listener;
		private final List<String> photoUrls;
		
		public interface Listener {
			void onClick(int index);
		}
		
		public static class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;
			
			public ViewHolder(ImageView v, final Listener listener) {
				super(v);
				imageView = v;
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read at click time instead of being captured when the
						// holder is created, so recycled holders report their current item.
						listener.onClick(getAdapterPosition());
					}
				});
			}
		}
		
		public PhotosRecyclerViewAdapter(List<String> photoUrls, Listener listener) {
			this.listener = listener;
			this.photoUrls = photoUrls;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ImageView v = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_more_info_photo, parent, false);
			return new ViewHolder(v, listener);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// The grey placeholder covers the image while Glide loads, which also hides the
			// previous photo of a recycled holder.
			Glide.with(holder.imageView.getContext())
			     .load(photoUrls.get(position))
			     .placeholder(R.drawable.grey_background)
			     .into(holder.imageView);
		}
		
		@Override
		public int getItemCount() {
			return photoUrls.size();
		}
	}
}
