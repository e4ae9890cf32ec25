/*
 * Binds the checkout fulfillment layout to the fulfillment presenter. It implements the view
 * contract by filling the address, phone and time fields and selecting the mode tab. It forwards
 * clicks, tab changes and dialog results to the presenter, which it gets from the Host on each
 * event. A flag separates tab changes the controller makes itself from user taps, so only user
 * taps send configureDelivery. One dialog field holds either the time picker or an error alert,
 * and onDestroy dismisses it.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.app.Dialog;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.CheckoutFulfillmentBinding;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;

import java.util.TimeZone;

public class FulfillmentViewController implements FulfillmentPresenterDelegate.FulfillmentViewContract
{
    private final CheckoutFulfillmentBinding binding;
    private final FulfillmentPresenterDelegate.Host presenter;

    /**
     * True only while setSelectedTab is selecting a tab in code; the tab listener reads it to
     * ignore that change.
     */
    private boolean isTabSelectionUpdateInProgress = false;

    /**
     * The last time picker or error alert shown; showError replaces it and onDestroy dismisses it.
     */
    @Nullable private Dialog timePickerDialog;

    /**
     * Bridges time picker results to the presenter. A picked date and time schedules the order,
     * and ASAP sends two nulls. An invalid day takes precedence over a passed time in the warning
     * shown. If neither flag is set, nothing is shown.
     */
    private final TimePickerDialogPresenter.OnTimeSetListener timeSetListener = new TimePickerDialogPresenter.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(LocalDate date, LocalTime time)
        {
            presenter.getFulfillmentPresenter().beginScheduleOrder(date, time);
        }

        @Override
        public void onASAPSelected()
        {
            presenter.getFulfillmentPresenter().beginScheduleOrder(null, null);
        }

        @Override
        public void onInvalidTimeSet(boolean invalidDay, boolean passed)
        {
            if (invalidDay)
            {
                DialogUtil.showDialogWithOkButton(binding.getRoot().getContext(),
                    binding.getRoot().getContext().getString(R.string.select_valid_day));
            }
            else if (passed)
            {
                DialogUtil.showDialogWithOkButton(binding.getRoot().getContext(),
                    binding.getRoot().getContext().getString(R.string.select_valid_time));
            }
        }
    };

    public FulfillmentViewController(
        CheckoutFulfillmentBinding binding,
        FulfillmentPresenterDelegate.Host presenter)
    {
        this.binding = binding;
        this.presenter = presenter;
        // Tab positions map to CheckoutActivity.Tab through values()[position], so the order of
        // tabs in the layout must match the enum's declaration order.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Skips tab changes made by setSelectedTab, so refreshing the order never sends a
                // new delivery command.
                if (!isTabSelectionUpdateInProgress)
                {
                    FulfillmentViewController.this.presenter.getFulfillmentPresenter().configureDelivery(
                        CheckoutActivity.Tab.values()[tab.getPosition()] == CheckoutActivity.Tab.DELIVERY);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
        binding.addressContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FulfillmentViewController.this.presenter.getFulfillmentPresenter().onClickAddress();
            }
        });
        binding.phonenumberHolder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FulfillmentViewController.this.presenter.getFulfillmentPresenter().onClickPhoneNumberHolder();
            }
        });
        binding.orderTimeHolder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FulfillmentViewController.this.presenter.getFulfillmentPresenter().onClickOrderTimeHolder();
            }
        });
    }

    @Override
    public void setSelectedTab(boolean isPickupOrder)
    {
        CheckoutActivity.Tab tab = isPickupOrder ?
            CheckoutActivity.Tab.PICKUP : CheckoutActivity.Tab.DELIVERY;
        // This flag lets us disassociate updates we make due to order updates from actual user
        // actions. This lets us not confuse the user by switching the tab selection when
        // not prompted.
        isTabSelectionUpdateInProgress = true;
        //noinspection ConstantConditions
        binding.tabLayout.getTabAt(tab.ordinal()).select();
        // Cleared right after select(), so it only suppresses listener calls made during that
        // call.
        isTabSelectionUpdateInProgress = false;
    }

    /**
     * For pickup, shows the phone row and the restaurant name with its first address line in
     * smaller grey text. For delivery, hides the phone row and shows the multi-line address plus
     * phone in that style, or clears the field if no address is set. Then it sets the time,
     * selects the tab and enables each tab only if the restaurant offers that mode.
     */
    @Override
    public void setOrder(
        @NonNull Order order,
        @NonNull Restaurant restaurant,
        @Nullable String orderTimeString)
    {
        final Resources resources = binding.getRoot().getResources();
        if (order.isPickupOrder())
        {
            binding.phonenumberHolder.setVisibility(View.VISIBLE);
            binding.phonenumber.setText(StringUtils.trimToNull(order.getPickupUserPhone()));

            binding.addressLabel.setText(R.string.pickup_address);
            SpannableStringBuilder pickupLocation =
                new SpannableStringBuilder(restaurant.getName());
            SpannableString restAddress =
                new SpannableString(restaurant.getAddress().firstLine());
            // Both spans cover only the appended address line, so the restaurant name keeps the
            // default style.
            restAddress.setSpan(new ForegroundColorSpan(
                    resources.getColor(R.color.secondary_grey_text)), 0, restAddress.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            restAddress.setSpan(new AbsoluteSizeSpan(
                    resources.getDimensionPixelSize(R.dimen.caption_text)), 0, restAddress.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pickupLocation.append("\n");
            pickupLocation.append(restAddress);
            binding.addressfield.setText(pickupLocation);
        }
        else
        {
            binding.addressLabel.setText(R.string.deliver_to);
            binding.phonenumberHolder.setVisibility(View.GONE);
            Address deliverToAddress = order.getDeliverToAddress();
            if (deliverToAddress == null)
            {
                // No address has been set yet
                binding.addressfield.setText(null);
            }
            else
            {
                SpannableStringBuilder address =
                    new SpannableStringBuilder(deliverToAddress.addressAsMultiLine());
                SpannableStringBuilder userPhone =
                    new SpannableStringBuilder(deliverToAddress.getPhone());
                // The extension is added after a space only when it is not blank; otherwise only
                // the bare phone is shown.
                if (StringUtils.isNotBlank(deliverToAddress.getPhoneExt()))
                {
                    userPhone.append(" ");
                    userPhone.append(deliverToAddress.getPhoneExt());
                }
                userPhone.setSpan(new ForegroundColorSpan(
                        resources.getColor(R.color.secondary_grey_text)), 0, userPhone.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userPhone.setSpan(new AbsoluteSizeSpan(
                        resources.getDimensionPixelSize(R.dimen.caption_text)), 0, userPhone.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                address.append("\n");
                address.append(userPhone);
                binding.addressfield.setText(address);
            }
        }
        binding.timeField.setText(orderTimeString);

        // Goes through setSelectedTab so this refresh does not fire configureDelivery.
        setSelectedTab(order.isPickupOrder());
        //noinspection ConstantConditions
        ViewGroup tabStrip = (ViewGroup) binding.tabLayout.getChildAt(0);
        tabStrip.getChildAt(CheckoutActivity.Tab.DELIVERY.ordinal()).setEnabled(restaurant.offersDelivery());
        tabStrip.getChildAt(CheckoutActivity.Tab.PICKUP.ordinal()).setEnabled(restaurant.offersTakeout());
    }

    @Override
    public void showEditPhoneDialog(@NonNull String phone)
    {
        PhonePickerDialog dialog = new PhonePickerDialog(binding.getRoot().getContext(),
            new PhonePickerDialog.PhoneNumberListener()
            {
                @Override
                public void onPhoneNumberEntered(String phoneNumber)
                {
                    // Whatever the user enters goes to the presenter, which drops blank values.
                    presenter.getFulfillmentPresenter().onSubmitPhoneNumber(phoneNumber);
                }
            }, phone);
        dialog.show();
    }

    @Override
    public void showTimePicker(@NonNull TimeZone timeZone, @NonNull TimePickerDialogPresenter.DaysAndTimes daysAndTimes,
                               @NonNull TimePickerDialogPresenter.PickerMode mode,
                               @Nullable DateTime requestedTime)
    {
        // Overwrites the stored reference without dismissing any dialog it held before.
        timePickerDialog = new TimePickerDialog(binding.getRoot().getContext(), timeZone, mode, requestedTime, timeSetListener, daysAndTimes);
        timePickerDialog.show();
    }

    /**
     * Dismisses the picker or alert still held, so it does not outlive the screen.
     */
    public void onDestroy()
    {
        if (timePickerDialog != null)
        {
            timePickerDialog.dismiss();
        }
    }

    @Override
    public void showError(@StringRes int errorMessageRes)
    {
        // Closes an open picker first, so the error is not stacked over it.
        if (timePickerDialog != null)
        {
            timePickerDialog.dismiss();
        }
        // The alert is stored in the same field so onDestroy or a later error dismisses it; the OK
        // button has no listener and only closes it.
        timePickerDialog = new AlertDialog.Builder(binding.getRoot().getContext())
            .setMessage(errorMessageRes)
            .setPositiveButton(R.string.ok,null)
            .show();
    }
}
