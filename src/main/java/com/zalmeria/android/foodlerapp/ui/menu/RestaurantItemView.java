/*
 * Fills one restaurant row from a restaurants-response entry, using a data-binding layout inflated
 * into this RelativeLayout. Every constructor calls setupUI, so binding exists before
 * setRestaurant or setRestaurantName is called. setRestaurant sets the logo, name, badges,
 * ratings, fees, distance, an extra-info flow row and a punchcard line. It also bolds whichever
 * value matches the current sort order, through bold. Each branch sets visibility explicitly and
 * the extra-info row is emptied before refilling, so a view bound earlier to another restaurant
 * keeps nothing stale. setRestaurantLogo is static and works on any ImageView, without an
 * instance.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.databinding.RestaurantItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar;
import com.zalmeria.android.foodlerapp.utils.ColorUtils;
import com.zalmeria.android.foodlerapp.utils.DistanceUtils;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.text.NumberFormat;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Displays a restaurant in a list.
 */
public class RestaurantItemView extends RelativeLayout {

    /**
     * Assigned in setupUI; all setters read it, so they rely on setupUI having run first.
     */
    private RestaurantItemBinding binding;

    public RestaurantItemView(Context context) {
        super(context);
        setupUI();
    }

    public RestaurantItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public RestaurantItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupUI();
    }

    /**
     * Inflates with attachToRoot true, so calling this again would add a second copy of the layout
     * to this view and repoint binding at it.
     */
    public void setupUI() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.restaurant_item, this, true);
        setFocusable(true);

        // Pull the name row up by the font's extra space above the text
        Paint.FontMetrics fm = binding.restaurantName.getPaint().getFontMetrics();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)binding.restaurantNameRow.getLayoutParams();
        // Extra space above the glyphs is descent minus textSize minus top (top is negative). For
        // example, top -30, descent 8 and textSize 24 give 8 - 24 + 30 = 14, so the row gets a top
        // margin of -14.
        int amt = (int)(fm.descent - binding.restaurantName.getTextSize() - fm.top);
        params.topMargin = -amt;
    }

    /**
     * A null URL falls back to the bundled default logo; otherwise the URL is scaled for the
     * screen's display metrics before Glide loads it.
     */
    public static void setRestaurantLogo(@Nullable ZalmeriaScalableImageUrl logoUrl, final @NonNull ImageView imageView) {
        DrawableTypeRequest<?> requestUrl;
        if (logoUrl == null) {
            requestUrl = Glide.with(imageView.getContext()).load(R.drawable.ic_restaurant_logo_default);
        } else {
            requestUrl = Glide.with(imageView.getContext()).load(logoUrl.getScaledUrl(imageView.getResources().getDisplayMetrics()));
        }

        // asBitmap makes the target below receive a Bitmap it can wrap; the result is cached on
        // disk, centre-cropped and faded in, with a gray placeholder shown until it arrives.
        requestUrl.asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .placeholder(R.drawable.no_logo_light_gray)
                .animate(android.R.anim.fade_in)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the default setResource so the bitmap is shown through a
                        // RoundedBitmapDrawable, with circular mode and the corner radius from
                        // resources applied, rather than set as-is.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setCornerRadius(imageView.getResources().getDimension(R.dimen.restaurant_logo_corner_radius));
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * orderByValue chooses which single value gets bolded: delivery fee, distance or points bonus,
     * matching the list's sort.
     */
    public void setRestaurant(@NonNull RestaurantsResponse.Restaurant restaurant,
                              @NonNull RestaurantsResponse.OrderByValue orderByValue) {
        setRestaurantLogo(restaurant.logoUrl, binding.logo);
        binding.restaurantName.setText(restaurant.name);
        if (StringUtils.isNotBlank(restaurant.disambiguator)) {
            binding.disambiguator.setText(restaurant.disambiguator);
            binding.disambiguator.setVisibility(View.VISIBLE);
        } else {
            binding.disambiguator.setVisibility(View.GONE);
        }
        // A dashed restaurant takes precedence over rds text. The label is then a single space
        // with an ImageSpan over index 0 to 1, so only the tinted icon shows.
        if (restaurant.isDashed) {
            binding.via.setVisibility(View.VISIBLE);
            SpannableString viaText = new SpannableString(" ");
            Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_list_dashed));
            // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size
            // before use.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            DrawableCompat.setTint(icon, getResources().getColor(R.color.via_dashed_tint));
            viaText.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.via.setText(viaText);
        } else if (StringUtils.isNotBlank(restaurant.rds)) {
            binding.via.setVisibility(View.VISIBLE);
            binding.via.setText(restaurant.rds);
        } else {
            binding.via.setVisibility(View.GONE);
        }
        binding.restaurantFavorite.setVisibility(restaurant.isFavorite ? View.VISIBLE : View.GONE);
        binding.restaurantRating.setStyle(ZalmeriaRatingBar.RatingBarStyle.LIST);
        // The bar shows when either rating exists. The rating count is hidden once the user has
        // rated and shown otherwise.
        if (Rating.isSpecified(restaurant.averageRating) || Rating.isSpecified(restaurant.userRating)) {
            binding.restaurantRating.setRatings(restaurant.averageRating, restaurant.userRating, false);
            binding.restaurantRating.setVisibility(View.VISIBLE);
            if (Rating.isSpecified(restaurant.userRating)) {
                binding.numRatings.setVisibility(View.GONE);
            } else {
                binding.numRatings.setVisibility(View.VISIBLE);
                // getQuantityString picks the plural form from numRatings, and the number is
                // formatted with default-locale grouping, e.g. 1234 becomes "1,234" in a US
                // locale.
                binding.numRatings.setText(getResources().getQuantityString(R.plurals.n_ratings, restaurant.numRatings, NumberFormat.getInstance().format(restaurant.numRatings)));
            }
        } else {
            // Resets the bar to 0 before hiding it, so a reused row carries no earlier rating.
            binding.restaurantRating.setRating(0f);
            binding.restaurantRating.setVisibility(View.GONE);
            binding.numRatings.setVisibility(View.VISIBLE);
            binding.numRatings.setText(R.string.no_ratings_yet);
        }
        binding.newRestaurant.setVisibility(restaurant.isNew ? View.VISIBLE : View.GONE);
        // A blank minimum sets null text, clearing any earlier value; otherwise " Min" is
        // appended, e.g. "$10" becomes "$10 Min".
        binding.minimum.setText(StringUtils.isBlank(restaurant.deliveryMinimum) ? null : restaurant.deliveryMinimum + " Min");
        binding.deliveryFee.setText(StringUtils.isBlank(restaurant.deliveryFee) ? null : bold(restaurant.deliveryFee, orderByValue == RestaurantsResponse.OrderByValue.deliveryFee));
        if (restaurant.distanceKilometers == null) {
            binding.distance.setVisibility(View.GONE);
        } else {
            binding.distance.setVisibility(View.VISIBLE);
            // Distance is formatted in the locale from the resources' configuration and bolded
            // when the list is sorted by distance.
            binding.distance.setText(bold(DistanceUtils.formatDistance(restaurant.distanceKilometers.doubleValue(), getResources().getConfiguration().locale), orderByValue == RestaurantsResponse.OrderByValue.distance));
        }
        // addTextView only appends, so earlier badges are removed here before any new ones are
        // added.
        binding.restaurantExtraInfo.removeAllViews();
        // A status warning hides both the punchcard and all badges. A punchcard also leaves the
        // badge row empty. Badges go in the order recommended, points bonus, discount.
        if (StringUtils.isNotBlank(restaurant.statusWarning)) {
            binding.warning.setVisibility(View.VISIBLE);
            binding.warning.setText(restaurant.statusWarning);
            binding.punchcard.setVisibility(View.GONE);
        } else {
            binding.warning.setVisibility(View.GONE);

            if (restaurant.punchcard == null) {
                binding.punchcard.setVisibility(View.GONE);

                LayoutInflater inflater = LayoutInflater.from(getContext());
                if (restaurant.isBestBet) {
                    addTextView(getContext().getString(R.string.recommended), inflater, binding.restaurantExtraInfo);
                }
                if (StringUtils.isNotBlank(restaurant.pointsBonus)) {
                    addTextView(bold(restaurant.pointsBonus, orderByValue == RestaurantsResponse.OrderByValue.points), inflater, binding.restaurantExtraInfo);
                }
                if (StringUtils.isNotBlank(restaurant.discount)) {
                    addTextView(restaurant.discount, inflater, binding.restaurantExtraInfo);
                }
            } else {
                binding.punchcard.setVisibility(View.VISIBLE);
                // The punchcard string resource is filled with spend remaining, reward amount and
                // the green text colour as hex, then parsed as HTML so that markup renders.
                binding.punchcard.setText(Html.fromHtml(getResources().getString(R.string.punchcard_summary, new MonetaryValue(restaurant.punchcard.spendRemaining).toStringOptionalCents(), new MonetaryValue(restaurant.punchcard.rewardBucks).toStringOptionalCents(), ColorUtils.toHex(getResources().getColor(R.color.punchcard_green_text)))));

            }
        }
        // Collapses the flow row when no badge was added, including whenever a warning or
        // punchcard is shown.
        binding.restaurantExtraInfo.setVisibility(binding.restaurantExtraInfo.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // Gives each TextView in details a leading dot only when some earlier child is visible.
        // For example, children A gone, B visible and C visible give A none, B none, C a dot.
        // Non-TextView children still count toward visibility.
        boolean previousViewIsVisible = false;
        for (int i = 0; i < binding.details.getChildCount(); i++) {
            View view = binding.details.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(previousViewIsVisible ? R.drawable.small_dot_with_widget_margin : 0, 0, 0, 0);
            }
            if (view.getVisibility() == View.VISIBLE) {
                previousViewIsVisible = true;
            }
        }
    }

    /**
     * Inflated with attachToRoot false so the FlowLayout's layout params are applied, then added
     * explicitly. Only the first badge has its compound drawables cleared; later badges keep
     * whatever restaurant_item_extra defines.
     */
    private void addTextView(@NonNull CharSequence text, @NonNull LayoutInflater inflater, @NonNull FlowLayout restaurantExtraInfo) {
        TextView view = (TextView) inflater.inflate(R.layout.restaurant_item_extra, restaurantExtraInfo, false);
        if (restaurantExtraInfo.getChildCount() == 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        view.setText(text);
        restaurantExtraInfo.addView(view);
    }

    /**
     * When shouldBold is true, one bold StyleSpan covers the full text; otherwise the same
     * CharSequence is returned unchanged.
     */
    private CharSequence bold(@NonNull CharSequence text, boolean shouldBold) {
        if (shouldBold) {
            SpannableString boldedText = new SpannableString(text);
            boldedText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return boldedText;
        } else {
            return text;
        }
    }

    /**
     * Replaces only the name text and leaves every other field as the last setRestaurant set it.
     */
    public void setRestaurantName(@NonNull CharSequence restaurantName) {
        binding.restaurantName.setText(restaurantName);
    }
}
