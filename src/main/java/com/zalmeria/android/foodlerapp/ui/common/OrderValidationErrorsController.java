/*
 * Fills the order-validation error banner for the order owner, or hides it. If a delivery minimum
 * is not met, that error is shown first, with a title, an "add more" link and an optional pickup
 * hint. Otherwise a time validation error, if there is one, sets the title and subtitle. The
 * banner is hidden when neither error exists or the viewer is not the owner.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.res.Resources;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.OrderValidationErrorsBinding;

public class OrderValidationErrorsController {

	public static void bind(
			final @NonNull OrderValidationErrorsBinding deliveryMinimumError,
			final @NonNull Order order,
			final @NonNull Restaurant restaurant,
			final boolean isOrderOwner,
			final @NonNull Runnable onClickAddMoreFood) {
		// Only the order owner sees validation errors; other participants never see the banner.
		if (!isOrderOwner) {
			deliveryMinimumError.getRoot().setVisibility(View.GONE);
		} else {
			Order.ValidationErrors validationErrors = order.getValidationErrors();
			Resources res = deliveryMinimumError.getRoot().getResources();

			Order.ValidationErrors.TimeValidationError timeValidationError = validationErrors.getTimeValidationError();

			// The delivery minimum is checked before the time error, so when both exist only the
			// minimum is shown.
			if (validationErrors.deliveryMinimum != null) {
				deliveryMinimumError.getRoot().setVisibility(View.VISIBLE);
				deliveryMinimumError.deliveryMinimumSubtitle.setVisibility(View.GONE);
				deliveryMinimumError.deliveryMinimumAddMoreLayout.setVisibility(View.VISIBLE);

				// A range such as min 10 and max 15 gives a title showing both amounts and reveals
				// the "inexact" note; when min equals max (for example 10 and 10), one amount is
				// shown and the note is hidden.
				if (validationErrors.deliveryMinimum.range.min < validationErrors.deliveryMinimum.range.max) {
					deliveryMinimumError.deliveryMinimumTitle.setText(
							res.getString(R.string.delivery_minimum_not_met_title_range,
									new MonetaryValue(validationErrors.deliveryMinimum.range.min).toStringOptionalCents(),
									new MonetaryValue(validationErrors.deliveryMinimum.range.max).toStringOptionalCents()));
					deliveryMinimumError.deliveryMinimumInexact.setVisibility(View.VISIBLE);
				} else {
					deliveryMinimumError.deliveryMinimumTitle.setText(
							res.getString(R.string.delivery_minimum_not_met_title,
									new MonetaryValue(validationErrors.deliveryMinimum.range.min).toStringOptionalCents()));
					deliveryMinimumError.deliveryMinimumInexact.setVisibility(View.GONE);
				}

				// The paint flags are ORed in, so the link keeps its existing flags and gains an
				// underline.
				deliveryMinimumError.deliveryMinimumAddMore.setPaintFlags(deliveryMinimumError.deliveryMinimumAddMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				deliveryMinimumError.deliveryMinimumAddMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickAddMoreFood.run();
					}
				});

				// Without a known remaining amount, the generic "add more food" text is used;
				// otherwise the text names the amount still needed.
				if (validationErrors.deliveryMinimum.remaining == null) {
					deliveryMinimumError.deliveryMinimumAddMore.setText(R.string.delivery_minimum_add_more_food);
				} else {
					deliveryMinimumError.deliveryMinimumAddMore.setText(
							res.getString(R.string.delivery_minimum_add_x_more_food,
									new MonetaryValue(validationErrors.deliveryMinimum.remaining.doubleValue()).toStringOptionalCents()));
				}

				// The switch-to-pickup option appears only when the restaurant offers takeout.
				deliveryMinimumError.deliveryMinimumSwitchToPickup.setVisibility(restaurant.offersTakeout()
						? View.VISIBLE
						: View.GONE);

			} else if (timeValidationError != null) {
				deliveryMinimumError.getRoot().setVisibility(View.VISIBLE);
				deliveryMinimumError.deliveryMinimumSubtitle.setVisibility(View.VISIBLE);
				// The add-more row and the inexact note belong to the delivery-minimum layout, so
				// both are hidden for time errors.
				deliveryMinimumError.deliveryMinimumAddMoreLayout.setVisibility(View.GONE);
				deliveryMinimumError.deliveryMinimumInexact.setVisibility(View.GONE);

				int titleRes;
				int subtitleRes;

				switch (timeValidationError) {
					case closed:                         titleRes = R.string.time_validation_closed_title;           subtitleRes = R.string.time_validation_schedule_subtitle; break;
					case deliveryClosed:                 titleRes = R.string.time_validation_delivery_closed_title;  subtitleRes = R.string.time_validation_delivery_closed_subtitle; break;
					case pickupClosed:                   titleRes = R.string.time_validation_pickup_closed_title;    subtitleRes = R.string.time_validation_pickup_closed_subtitle; break;
					case unavailableAtRequestedTime:     titleRes = R.string.time_validation_unavailable_title;      subtitleRes = R.string.time_validation_schedule_subtitle; break;
					// Any enum value not listed above throws, so a new time error must get its own
					// case here.
					default: throw new IllegalArgumentException(timeValidationError.name());
				}

				deliveryMinimumError.deliveryMinimumTitle.setText(
						deliveryMinimumError.deliveryMinimumTitle.getResources().getString(titleRes, restaurant.getName()));
				deliveryMinimumError.deliveryMinimumSubtitle.setText(subtitleRes);


			} else {
				deliveryMinimumError.getRoot().setVisibility(View.GONE);
			}
		}
	}

}
