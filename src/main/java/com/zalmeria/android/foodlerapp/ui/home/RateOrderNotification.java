/*
 * Builds a bottom bar that shows an order to rate, with the restaurant name, logo and relative
 * order date, and stays up until it is dismissed. Taps are reported through Listener: tapping the
 * body dismisses it and calls onClick, while the close button or a swipe calls onDismiss. Other
 * dismissals do not reach the listener.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.databinding.RateOrderNotificationBinding;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

public class RateOrderNotification extends BaseTransientBottomBar<RateOrderNotification> {


    private RateOrderNotification(@NonNull ViewGroup parent, @NonNull RateOrderNotificationBinding binding, @NonNull OrderRatingInfo orderRatingInfo, @NonNull final Listener listener) {
        // Empty callbacks, so the content gets no animation of its own.
        super(parent, binding.getRoot(), new ContentViewCallback() {
            @Override
            public void animateContentIn(int delay, int duration) {

            }

            @Override
            public void animateContentOut(int delay, int duration) {

            }
        });

        // Padding is removed so the inflated layout fills the bar.
        getView().setPadding(0,0,0,0);
        setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick();
            }
        });

        addCallback(new BaseCallback<RateOrderNotification>() {
            @Override
            public void onDismissed(RateOrderNotification transientBottomBar, int event) {
                // Only swipes are reported here: taps call the listener themselves after
                // dismiss(), and reporting every event would call it twice.
                if (event == BaseCallback.DISMISS_EVENT_SWIPE) {
                    listener.onDismiss();
                }
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDismiss();
            }
        });

        binding.restaurantName.setText(orderRatingInfo.restaurant.name);
        ImageViewUtils.setRestaurantLogo(binding.restaurantLogo, orderRatingInfo.restaurant.logoUrl);
        // The date string is parsed as ISO 8601 and formatted with the app component's
        // DateTimeFormatter in MONTH_DAY form.
        binding.orderDate.setText(TimeUtil.formatRelativeDate(TimeUtil.parseISO8601(orderRatingInfo.date), ZalmeriaApplication.component(parent.getContext()).dateTimeFormatter(), DateTimeFormatter.Format.MONTH_DAY, 7));
    }

    public RateOrderNotification(@NonNull ViewGroup parent, @NonNull OrderRatingInfo orderRatingInfo, @NonNull Listener listener) {
        // The layout is inflated against the parent but not attached, and the binding is handed to
        // the private constructor.
        this(parent, DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.rate_order_notification, parent, false), orderRatingInfo, listener);
    }

    public interface Listener {
        void onClick();
        void onDismiss();
    }
}
