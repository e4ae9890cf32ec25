/*
 * Bottom bar that shows a generic notification with optional title, text, action label and image,
 * and reports the user's choice to the listener. The public constructor inflates the layout and
 * hands the binding to the private one, which wires dismissal and clicks and then fills the views.
 * The listener hears onClick when the body is tapped and onDismiss when the bar is swiped away or
 * closed.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.databinding.GenericNotificationBinding;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

public class GenericNotification extends BaseTransientBottomBar<GenericNotification> {
    private GenericNotification(@NonNull ViewGroup parent,
                                @NonNull GenericNotificationBinding binding,
                                @NonNull TilesResponse.Notification.GenericInfo info,
                                @NonNull final RateOrderNotification.Listener listener) {

        // The content callbacks do nothing, so the content has no animation of its own.
        super(parent, binding.getRoot(), new ContentViewCallback() {
            @Override
            public void animateContentIn(int delay, int duration) {
            }

            @Override
            public void animateContentOut(int delay, int duration) {
            }
        });

        // Override default padding
        getView().setPadding(0, 0, 0, 0);

        // Indefinite duration keeps the bar shown until it is tapped, swiped or closed.
        setDuration(LENGTH_INDEFINITE);

        // The body is tappable only when the info carries a non-blank action URL.
        if (!StringUtils.isBlank(info.actionUrl)) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClick();
                }
            });
        }

        // Only swipes reach onDismiss here. dismiss() called from code reports a different event,
        // so the close button and the body tap each notify the listener once, and a tap never
        // triggers onDismiss.
        addCallback(new BaseCallback<GenericNotification>() {
            @Override
            public void onDismissed(GenericNotification transientBottomBar,
                                    int event) {
                if (event == DISMISS_EVENT_SWIPE) {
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

        binding.title.setVisibility(StringUtils.isBlank(info.title) ? View.GONE : View.VISIBLE);
        binding.title.setText(info.title);

        // A null text becomes empty so the action label can still be appended. Example: text "Try
        // it" and label "Open" show "Try it Open" with "Open" in orange; with no text only "Open"
        // shows.
        SpannableStringBuilder builder = new SpannableStringBuilder(info.text == null ? "" : info.text);

        if (!StringUtils.isBlank(info.actionButtonTitle)) {
            SpannableString actionText = new SpannableString(info.actionButtonTitle);
            actionText.setSpan(
                    new ForegroundColorSpan(getContext().getResources().getColor(R.color.zalmeria_orange)),
                    0, actionText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(actionText);
        }

        // Hidden only when the combined string is empty, so whitespace-only text still shows.
        binding.text.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
        binding.text.setText(builder);

        // Only a null URL hides the image; any other value, even an empty one, goes to the logo
        // loader.
        if (info.imageUrl == null) {
            binding.image.setVisibility(View.GONE);
        } else {
            ImageViewUtils.setRestaurantLogo(binding.image, info.imageUrl);
        }
    }

    public GenericNotification(@NonNull ViewGroup parent,
                               @NonNull TilesResponse.Notification.GenericInfo genericInfo,
                               @NonNull RateOrderNotification.Listener listener) {
        // Inflating with attachToRoot false leaves placing the root to the bottom bar, which
        // receives it as its content.
        this(parent,
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.generic_notification, parent, false),
                genericInfo,
                listener);
    }
}
