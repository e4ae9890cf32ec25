/*
 * Drives the fulfillment part of checkout: pickup or delivery mode, address, pickup phone and
 * order time. It turns taps on these into map navigation, the address picker, dialogs, or server
 * commands. Subclasses supply the current order and restaurant through getOrder and getRestaurant,
 * and the click handlers read them again on every call. Mode, phone and schedule changes all run
 * as FormProcedures through one shared modal interactor. setDataOnView pushes the order and a
 * formatted time line to the view. The inherited view and router must be attached before any
 * handler runs, as the asserts require.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigureDeliveryCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ScheduleOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.GoogleMapsSearchRoute;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;

import java.util.Date;
import java.util.TimeZone;

public abstract class FulfillmentPresenterDelegate
    extends ViewHoldingPresenter<FulfillmentPresenterDelegate.FulfillmentViewContract>
{
    /**
     * One interactor runs all three commands (delivery mode, phone, schedule); only
     * configureDelivery adds a dismiss listener.
     */
    @NonNull private final ModalProcedureInteractor modalProcedureInteractor;
    /**
     * Formats the weekday and date label and the time ranges built in getOrderTimeString.
     */
    @NonNull private final DateTimeFormatter dateTimeFormatter;

    protected FulfillmentPresenterDelegate(
        @NonNull ModalProcedureInteractor modalProcedureInteractor,
        @NonNull DateTimeFormatter dateTimeFormatter)
    {
        this.modalProcedureInteractor = modalProcedureInteractor;
        this.dateTimeFormatter = dateTimeFormatter;
    }

    public void setDataOnView(@NonNull Order order,
                              @NonNull Restaurant restaurant)
    {
        assert view != null;
        // The time string goes through trimToNull, because the view's time parameter is nullable
        // and an absent time should clear the field.
        view.setOrder(order, restaurant, StringUtils.trimToNull(getOrderTimeString(order, restaurant)));
    }

    public void onClickAddress()
    {
        assert router != null;
        // A pickup order opens a map search for the restaurant's single-line address. A delivery
        // order opens the address picker for the user's destination instead.
        if (getOrder().isPickupOrder())
        {
            router.navigate(
                new GoogleMapsSearchRoute(getRestaurant().getAddress().addressAsSingleLine()));
        }
        else
        {
            showAddressPicker();
        }
    }

    public void onClickPhoneNumberHolder()
    {
        assert view != null;
        // Prefills the edit dialog with the pickup phone already stored on the order.
        view.showEditPhoneDialog(getOrder().getPickupUserPhone());

    }

    public void onClickOrderTimeHolder()
    {
        assert view != null;
        // If the restaurant does not offer the order's current mode, an error is shown and no
        // picker opens.
        if (getOrder().isDeliveryOrder() && !getRestaurant().offersDelivery())
        {
            view.showError(R.string.delivery_unavailable);
        }
        else if (getOrder().isPickupOrder() && !getRestaurant().offersTakeout())
        {
            view.showError(R.string.takeout_unavailable);
        }
        else
        {
            TimePickerDialogPresenter.PickerMode mode;
            if (getOrder().isPickupOrder())
            {
                mode = TimePickerDialogPresenter.PickerMode.Pickup;
            }
            else
            {
                mode = TimePickerDialogPresenter.PickerMode.Delivery;
            }
            // Schedulable days and times come from the order's valid hours, the restaurant hours,
            // the order's delay in minutes and the mode, all in the restaurant's time zone.
            TimePickerDialogPresenter.DaysAndTimes daysAndTimes =
                TimePickerDialogPresenter.getDaysAndTimesForOrderScheduling(
                    getOrder().validHours(), getRestaurant().getRestaurantHours(),
                    getOrder().delayMinutes(),
                    mode,
                    getRestaurant().getDateTimeZone());
            // The same restaurant zone goes to the picker so the times it shows match the computed
            // slots; the order's requested date preselects a slot and may be null.
            view.showTimePicker(getRestaurant().getDateTimeZone(), daysAndTimes,
                mode,
                getOrder().requestedOrderDate(getRestaurant()));
        }
    }

    /**
     * Called when the user picks a pickup or delivery tab; sends the chosen mode for this order
     * and restaurant.
     */
    public void configureDelivery(boolean isDelivery)
    {
        assert view != null;
        ConfigureDeliveryCommand command =
            new ConfigureDeliveryCommand(getOrder().getFid(), getRestaurant().getFid());
        command.setDelivery(isDelivery);
        modalProcedureInteractor.execute(new FormProcedure(command),
            new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>()
        {
            @Override
            public void onDismissFailure(@NonNull Throwable error)
            {
                // On failure the tab is reset to the order's actual mode, read at callback time,
                // so the UI does not keep a mode the server rejected.
                view.setSelectedTab(getOrder().isPickupOrder());
            }

            @Override
            public void onDismissEarly()
            {
                // Keeps the default early-dismiss handling, then reverts the tab as on failure,
                // because the mode change may not have been applied. A successful change leaves
                // the user's tab as chosen.
                super.onDismissEarly();
                view.setSelectedTab(getOrder().isPickupOrder());
            }
        });
    }

    private void showAddressPicker()
    {
        assert router != null;
        router.navigate(new PickAddressActivity.PickAddressRoute(getOrder().getFid(), getRestaurant().getFid()));
    }

    @NonNull
    public abstract Order getOrder();

    @NonNull
    public abstract Restaurant getRestaurant();

    /**
     * A null or blank phone is ignored without feedback, so no command is sent.
     */
    public void onSubmitPhoneNumber(@Nullable String phone)
    {
        if (!StringUtils.isBlank(phone))
        {
            assert view != null;
            ConfigureDeliveryCommand command =
                new ConfigureDeliveryCommand(getOrder().getFid(), getRestaurant().getFid());
            // The current mode is resent with the new phone, so the command carries the order's
            // existing mode along with the number.
            command.setDelivery(!getOrder().isPickupOrder());
            command.setTakeoutPhoneNumber(phone);
            modalProcedureInteractor.execute(new FormProcedure(command));
        }
    }

    /**
     * Null date and time come from the view's ASAP choice. A concrete date and time are sent with
     * the restaurant zone so the server reads them as restaurant-local.
     */
    public void beginScheduleOrder(@Nullable LocalDate date, @Nullable LocalTime localTime)
    {
        assert view != null;
        modalProcedureInteractor.execute(new FormProcedure(new ScheduleOrderCommand(getOrder().getFid(),
            getRestaurant().getFid(), date, localTime, getRestaurant().getDateTimeZone())));
    }

    public interface FulfillmentViewContract
    {
        void setOrder(@NonNull Order order, @NonNull Restaurant restaurant,
                      @Nullable String orderDateString);

        void setSelectedTab(boolean isPickupOrder);

        void showEditPhoneDialog(@NonNull String phone);

        void showError(@StringRes int errorMessageRes);

        void showTimePicker(@NonNull TimeZone restaurantTimeZone, @NonNull TimePickerDialogPresenter.DaysAndTimes daysAndTimes,
                            @NonNull TimePickerDialogPresenter.PickerMode mode,
                            @Nullable DateTime requestedTime);
    }

    /**
     * Lets views look up the delegate each time they need it instead of keeping a reference.
     */
    public interface Host
    {
        @NonNull
        FulfillmentPresenterDelegate getFulfillmentPresenter();
    }

    /**
     * Builds the order time line. A scheduled order gets "Today" or an abbreviated weekday and
     * date, then a 15-minute window. For example, a request at 18:30 shows a range from 18:30 to
     * 18:45. With no scheduled time, the ASAP window starts at the expected time rounded by
     * TimeUtil.roundDate with 5, but only while the order's mode is open now. Otherwise the result
     * is null.
     */
    @Nullable
    private String getOrderTimeString(@NonNull Order order, @NonNull Restaurant restaurant)
    {
        TimeZone restaurantTZ = restaurant.getDateTimeZone();
        String tmpString;
        DateTime requestedTime = order.requestedTimeInRestaurantTimeZone(restaurant);

        if (requestedTime != null)
        {
            // We're in scheduled time mode, so display our time with our standard format
            DateTime openTimeWithinRange = requestedTime.plusMinutes(15);

            String date;
            // Only the day of the year is compared with now in the restaurant zone to choose the
            // "Today" label.
            if (requestedTime.getDayOfYear() == DateTime.now(restaurantTZ).getDayOfYear())
            {
                date = "Today";
            }
            else
            {
                date = this.dateTimeFormatter.format(
                    requestedTime.withZone(restaurantTZ), DateTimeFormatter.Format.WEEKDAY_MONTH_DAY_ABBREVIATED);
            }
            tmpString =
                date + ", " + this.dateTimeFormatter.formatRange(requestedTime,
                    openTimeWithinRange, DateTimeFormatter.Format.TIME);
        }
        else
        {
            boolean isOpenNow;
            if (order.isPickupOrder() && restaurant.getRestaurantHours().isTakeoutOpenNow()
                || order.isDeliveryOrder() && restaurant.getRestaurantHours().isDeliveryOpenNow())
            {
                isOpenNow = true;
            }
            else
            {
                isOpenNow = false;
            }
            if (isOpenNow)
            {
                DateTime nextAvailableSlot = TimeUtil.roundDate(order.expectedTime(restaurant), 5)
                                                     .withZone(restaurantTZ);
                DateTime nextOpeningTimeWithRange = nextAvailableSlot.plusMinutes(15);
                tmpString = "ASAP, " + this.dateTimeFormatter.formatRange(nextAvailableSlot,
                    nextOpeningTimeWithRange, DateTimeFormatter.Format.TIME);
            }
            else
            {
                tmpString = null;
            }
        }
        // Also catches the null from the closed branch, so callers get null rather than an empty
        // string.
        if (StringUtils.isBlank(tmpString))
        {
            tmpString = null;
        }
        else if (!TimeUtil.isCurrentTimeZone(restaurantTZ))
        {
            // The first argument selects the daylight or standard short name, whichever the zone observes now.
            tmpString += " " + restaurantTZ.getDisplayName(restaurantTZ.inDaylightTime(new Date()), TimeZone.SHORT);
        }
        return tmpString;
    }
}
