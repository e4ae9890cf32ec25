/*
 * Feeds a RecyclerView with the user's orders as one flat list of section headers, group-order
 * invitations and order summaries. setResponse sorts a presenter's order list into sections in
 * OrderHistoryGroup order and stores the rows in one shared list. getItemViewType, getItemId and
 * onBindViewHolder all read that list by position. setSelectionState replaces the selection drawn
 * on summary rows, and both setters redraw every row. Taps on summaries and invitation buttons go
 * out through the Listener, while the detailed-tracking button opens the tracking screen directly.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.PluralsRes;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.databinding.GrouporderInviteCellBinding;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding;
import com.zalmeria.android.foodlerapp.databinding.OrderSummaryItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.CustomLinkedMovementMethod;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * All three row kinds share ViewHolderImpl; the matching data binding is obtained from the item
 * view each time a row is bound.
 */
public class OrderSummaryAdapter extends RecyclerView.Adapter<ViewHolderImpl> {

    /**
     * These values also fill the upper 32 bits of each stable id in getItemId, so changing them
     * changes every id.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SUMMARY = 1;
    private static final int TYPE_GROUP_ORDER_INVITE = 2;

    /**
     * Wraps an invited order so that getItemViewType and onBindViewHolder can tell it apart from
     * an ordinary summary of the same class.
     */
    public static class GroupOrderInviteItem {
        final OrderSummary orderSummary;

        public GroupOrderInviteItem(OrderSummary orderSummary) {
            this.orderSummary = orderSummary;
        }

        public OrderSummary getOrderSummary() {
            return orderSummary;
        }
    }

    /**
     * Section title row whose text is the already formatted plural count label built in
     * setResponse.
     */
    public static class HeaderItem {
        private final String text;

        public HeaderItem(String text) {
            this.text = text;
        }
    }

    /**
     * Flat row list rebuilt by setResponse: each HeaderItem is followed by its section's rows,
     * which are GroupOrderInviteItem for invitations and plain OrderSummary otherwise. Indexes in
     * this list are the adapter positions.
     */
    private final List<Object> mOrderGroupsAndSummaries = new ArrayList<>();

    /**
     * Starts empty so summary rows bind with nothing selected and no checkboxes until
     * setSelectionState is first called.
     */
    @NonNull
    private SelectionHelper.SelectionState<OrderSummary> selectionState = SelectionHelper.SelectionState.empty();

    private final Resources resources;
    @NonNull
    private final DateTimeFormatter dateTimeFormatter;
    private final Listener listener;

    /**
     * Declaration order is the display order of sections, because setResponse keys a TreeMap by
     * these constants and enum constants compare by ordinal.
     */
    public enum OrderHistoryGroup {
        INVITED,
        ACTIVE,
        CURRENT,
        SCHEDULED,
        PAST,
    }



    public OrderSummaryAdapter(@NonNull Resources resources, @NonNull DateTimeFormatter dateTimeFormatter, @NonNull Listener listener) {
        // Stable ids must be switched on before the adapter is attached to a RecyclerView, so this
        // happens in the constructor; getItemId supplies the ids.
        setHasStableIds(true);
        this.resources = resources;
        this.dateTimeFormatter = dateTimeFormatter;
        this.listener = listener;
    }

    public void setResponse(@Nullable final OrderListPresenter.OrderList response) {
        // A null response leaves the list empty, so the view shows no rows at all.
        mOrderGroupsAndSummaries.clear();

        if (response != null) {
            // Every group gets a list up front so the get calls below never return null; groups
            // still empty afterwards are skipped rather than given a header.
            Map<OrderHistoryGroup, List<Object>> groupToOrderSummaryOrInvite = new TreeMap<>();
            for (final OrderHistoryGroup orderHistoryGroup : OrderHistoryGroup.values()) {
                groupToOrderSummaryOrInvite.put(orderHistoryGroup, new ArrayList<>());
            }

            // Invitations are wrapped so they bind as invite cells, active orders go straight to
            // ACTIVE, and recent orders are split by tracking status.
            for (final OrderSummary orderSummary : response.invited) {
                groupToOrderSummaryOrInvite.get(OrderHistoryGroup.INVITED).add(new GroupOrderInviteItem(orderSummary));
            }
            for (final OrderSummary orderSummary : response.active) {
                groupToOrderSummaryOrInvite.get(OrderHistoryGroup.ACTIVE).add(orderSummary);
            }
            for (final OrderSummary orderSummary : response.recent) {
                groupToOrderSummaryOrInvite.get(getGroupForOrder(orderSummary)).add(orderSummary);
            }

            for (final Map.Entry<OrderHistoryGroup, List<Object>> entry : groupToOrderSummaryOrInvite.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    @PluralsRes final int pluralParam;
                    switch (entry.getKey()) {
                        case INVITED:
                            pluralParam = R.plurals.invitations;
                            break;
                        case ACTIVE:
                            pluralParam = R.plurals.active_orders;
                            break;
                        case CURRENT:
                            pluralParam = R.plurals.current_orders;
                            break;
                        case SCHEDULED:
                            pluralParam = R.plurals.scheduled_orders;
                            break;
                        case PAST:
                            pluralParam = R.plurals.past_orders;
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    // The size is passed twice, once to choose the plural form and once as its
                    // format argument, so a section of 2 orders gets the form for 2 with 2 filled
                    // in.
                    mOrderGroupsAndSummaries.add(new HeaderItem(resources.getQuantityString(pluralParam, entry.getValue().size(), entry.getValue().size())));
                    mOrderGroupsAndSummaries.addAll(entry.getValue());
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Routes a recent order to CURRENT for in-progress statuses, to SCHEDULED for scheduled ones
     * and to PAST otherwise. A status string that names no TrackingStatus constant makes valueOf
     * throw IllegalArgumentException, and that order also lands in PAST.
     */
    private static OrderHistoryGroup getGroupForOrder(final OrderSummary orderSummary) {
        OrderHistoryGroup group;
        try {
            switch (OrderSummary.Order.TrackingStatus.valueOf(orderSummary.order.trackingStatus)) {
                case PROCESSING:
                case CONFIRMED:
                case EN_ROUTE:
                case APPROACHING:
                    group = OrderHistoryGroup.CURRENT;
                    break;
                case SCHEDULED:
                    group = OrderHistoryGroup.SCHEDULED;
                    break;
                default:
                    group = OrderHistoryGroup.PAST;
            }
        } catch (final IllegalArgumentException e) {
            group = OrderHistoryGroup.PAST;
        }
        return group;
    }

    /**
     * Replaces the whole selection snapshot and rebinds all rows, since activation, check marks
     * and checkbox visibility in onBindViewHolder are all drawn from it.
     */
    public void setSelectionState(@NonNull SelectionHelper.SelectionState<OrderSummary> selectionState) {
        this.selectionState = selectionState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mOrderGroupsAndSummaries.size();
    }

    /**
     * Returns a HeaderItem, GroupOrderInviteItem or OrderSummary, so callers must check the type
     * before using it.
     */
    public Object getItem(int position) {
        return mOrderGroupsAndSummaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end get -1 instead of reading outside the list.
        if (position >= getItemCount())
            return -1L;
        else {
            final Object object = getItem(position);
            final int id;
            if (object instanceof OrderSummary) {
                // Raw ids must be decimal integers, or parseInt throws NumberFormatException. The
                // remaining case, a header, has no order id and uses its position, so its id
                // shifts when rows above it are added or removed.
                id = Integer.parseInt(((OrderSummary) object).order.id.getRawId());
            } else if (object instanceof GroupOrderInviteItem) {
                id = Integer.parseInt(((GroupOrderInviteItem) object).orderSummary.order.id.getRawId());
            } else {
                id = position;
            }
            // The view type goes above the low 32 bits to keep ids of different row kinds apart,
            // e.g. a summary (type 1) with id 5 gives (1L << 32) | 5 = 4294967301.
            return (((long) getItemViewType(position)) << 32) | (id & 0xFFFFFFFFL);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final Object object = getItem(position);
        // Anything that is neither a header nor an invitation counts as a summary, which
        // onBindViewHolder then casts to OrderSummary.
        return object instanceof HeaderItem ? TYPE_HEADER : (
                (object instanceof GroupOrderInviteItem ? TYPE_GROUP_ORDER_INVITE : TYPE_SUMMARY)
        );
    }

    @Override
    public ViewHolderImpl onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ViewHolderImpl h;
        // Each view is inflated without attaching it to the parent because RecyclerView adds it
        // itself; any other view type throws.
        switch (viewType) {
            case TYPE_HEADER:
                h = new ViewHolderImpl(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false));
                break;
            case TYPE_SUMMARY:
                h = new ViewHolderImpl(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_item, parent, false));
                break;
            case TYPE_GROUP_ORDER_INVITE:
                h = new ViewHolderImpl(LayoutInflater.from(parent.getContext()).inflate(R.layout.grouporder_invite_cell, parent, false));
                break;
            default:
                throw new IllegalStateException();
        }
        return h;
    }

    @Override
    public void onBindViewHolder(final ViewHolderImpl holder, final int position) {
        final Object object = getItem(position);
        if (object instanceof HeaderItem) {
            final HeaderItemBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.setText(((HeaderItem) object).text);
        } else if (object instanceof GroupOrderInviteItem) {
            final GrouporderInviteCellBinding binding = DataBindingUtil.bind(holder.itemView);
            final OrderSummary orderSummary = ((GroupOrderInviteItem) object).orderSummary;
            final String adminName = orderSummary.order.group.ownerLabel;
            final String restaurantName = orderSummary.restaurant.name;
            // The bold span starts at index 0 with the owner name's length, and the colour and
            // link spans end at the end of the text, so invite_message must begin with the owner
            // name and end with the restaurant name for the spans to cover them.
            final String text = resources.getString(R.string.invite_message, adminName, restaurantName);
            final SpannableString s = new SpannableString(text);
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, adminName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // clone
            final SpannableString sb = new SpannableString(s);
            // For a 5-character restaurant name in a 40-character message, both spans cover
            // indices 35 to 40.
            sb.setSpan(new ForegroundColorSpan(binding.getRoot().getResources().getColor(R.color.zalmeria_orange)), s.length()-restaurantName.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new RestaurantClickableSpan(orderSummary.restaurant.id, binding.getRoot().getResources().getColor(R.color.zalmeria_orange)), s.length()-restaurantName.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.inviteText.setText(sb);
            // Taps on the RestaurantClickableSpan only reach it when a link-handling movement
            // method is set on the TextView.
            binding.inviteText.setMovementMethod(new CustomLinkedMovementMethod());
            binding.inviteText.setFocusable(true);

            // With a logo URL, an image scaled to the display loads over a grey placeholder and
            // falls back to the default logo on error; without a URL, the default logo is shown
            // directly.
            if(orderSummary.restaurant.logoUrl != null) {
                binding.imgViewGroupRestaurantImage.setImage(orderSummary.restaurant.logoUrl.getScaledUrl(binding.getRoot().getResources().getDisplayMetrics())).setError(R.drawable.ic_restaurant_logo_default).setPlaceHolder(R.drawable.grey_background).load();
            } else {
                binding.imgViewGroupRestaurantImage.setImage(R.drawable.ic_restaurant_logo_default).load();
            }

            // Both buttons pass the same summary to the listener. The adapter does not drop the
            // invitation itself; the row stays until the next setResponse.
            binding.btnJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onJoinOrder(orderSummary);
                }
            });

            binding.btnDeclineGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeclineOrder(orderSummary);
                }
            });

        } else {
            final OrderSummary orderSummary = (OrderSummary) object;
            final OrderSummaryItemBinding binding = DataBindingUtil.bind(holder.itemView);
            // Activation and the check mark follow membership in selected, while the checkbox
            // shows only in selecting mode and only for orders in selectable.
            binding.getRoot().setActivated(selectionState.selected.contains(orderSummary));
            binding.checkbox.setChecked(selectionState.selected.contains(orderSummary));
            binding.checkbox.setVisibility(selectionState.selecting && selectionState.selectable.contains(orderSummary) ? View.VISIBLE : View.GONE);

            // Times are shown in the restaurant's zone; TimeZone.getTimeZone yields GMT for an ID
            // it does not recognise.
            final TimeZone dateTimeZone = TimeZone.getTimeZone(orderSummary.restaurant.tz);

            binding.title.setText(orderSummary.restaurant.name);
            // A group order gets a small group icon before the title; 0 means no drawable, which
            // also clears an icon left on a recycled row.
            binding.title.setCompoundDrawablesWithIntrinsicBounds(orderSummary.order.group == null ? 0 : R.drawable.ic_group_small, 0, 0, 0);

            // Recycled holders still carry the detail lines of their previous order, so those
            // lines are cleared before new ones are appended.
            binding.additionalDetails.removeAllViews();

            // These defaults stay when the status string names no TrackingStatus: no Status line
            // and no expected time, but the placed time is still shown.
            boolean showStatusCancelled = false;
            @Nullable String showStatus = null;
            boolean showStatusExpected = false;
            boolean showStatusPlaced = true;
            boolean showStatusComplete = false;
            try {
                switch (OrderSummary.Order.TrackingStatus.valueOf(orderSummary.order.trackingStatus)) {
                    case PROCESSING:
                        showStatus = "Processing";
                        showStatusExpected = true;
                        showStatusPlaced = true;
                        showStatusComplete = false;
                        break;
                    case CONFIRMED:
                        showStatus = "Confirmed";
                        showStatusExpected = true;
                        showStatusPlaced = true;
                        showStatusComplete = false;
                        break;
                    case EN_ROUTE:
                        showStatus = "On its way";
                        showStatusExpected = true;
                        showStatusPlaced = true;
                        showStatusComplete = false;
                        break;
                    case APPROACHING:
                        showStatus = "Arriving now";
                        showStatusExpected = true;
                        showStatusPlaced = true;
                        showStatusComplete = false;
                        break;
                    case SCHEDULED:
                        showStatus = "Scheduled";
                        showStatusExpected = true;
                        showStatusPlaced = true;
                        showStatusComplete = false;
                        break;
                    // Finished orders show only an unlabelled completion time and no placed time.
                    case DELIVERED: // fall through
                    case COMPLETED:
                        showStatus = null;
                        showStatusExpected = false;
                        showStatusPlaced = false;
                        showStatusComplete = true;
                        break;
                    // Cancelled orders show the cancelled badge and the placed time but no Status
                    // line.
                    case CANCELLED:
                        showStatusCancelled = true;
                        showStatusExpected = false;
                        showStatusPlaced = true;
                        showStatusComplete = false;
                        break;
                }
            } catch (IllegalArgumentException e) {
                // leave this alone and don't show status
            }
            binding.statusCancelled.setVisibility(showStatusCancelled ? View.VISIBLE : View.GONE);
            if(showStatus != null) {
                addAdditionalDetail(binding.additionalDetails, "Status", showStatus);
            }
            if (showStatusExpected) {
                // The delivery ETA takes precedence over the order's expected time, so a confirmed
                // order with both shows the ETA.
                if (orderSummary.delivery != null && StringUtils.isNotBlank(orderSummary.delivery.eta)) {
                    addAdditionalDetail(binding.additionalDetails, "Expected", formatDateAndTime(orderSummary.delivery.eta, dateTimeZone));
                } else if (StringUtils.isNotBlank(orderSummary.order.expectedTime)) {
                    addAdditionalDetail(binding.additionalDetails, "Expected", formatDateAndTime(orderSummary.order.expectedTime, dateTimeZone));
                }
            }
            if (showStatusPlaced &&  StringUtils.isNotBlank(orderSummary.order.submittedTime)) {
                addAdditionalDetail(binding.additionalDetails, "Placed", formatDateAndTime(orderSummary.order.submittedTime, dateTimeZone));
            }
            if (showStatusComplete) {
                // The completion line uses the delivered time and falls back to the expected time.
                // It has no label, so addAdditionalDetail shows the value alone.
                if (StringUtils.isNotBlank(orderSummary.order.deliveredTime)) {
                    addAdditionalDetail(binding.additionalDetails, null, formatDateAndTime(orderSummary.order.deliveredTime, dateTimeZone));
                } else if (StringUtils.isNotBlank(orderSummary.order.expectedTime)) {
                    addAdditionalDetail(binding.additionalDetails, null, formatDateAndTime(orderSummary.order.expectedTime, dateTimeZone));
                }
            }
            // The tracking button appears only for in-progress or scheduled orders with detailed
            // tracking, and only where Google Play services are supported. Every other path hides
            // it, so a recycled row cannot keep a stale button.
            if (showStatusExpected && orderSummary.order.hasDetailedTracking) {
                DistributionUtils distributionUtils = new DistributionUtils(binding.trackOrder.getContext());
                if(distributionUtils.isGooglePlayServicesSupported()) {
                    binding.orderTracking.setVisibility(View.VISIBLE);
                    binding.trackOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.getContext().startActivity(OrderTrackingActivity.newIntent(orderSummary));
                        }
                    });
                } else {
                    binding.orderTracking.setVisibility(View.GONE);
                }
            } else {
                binding.orderTracking.setVisibility(View.GONE);
            }

            binding.ordertotal.setText(MonetaryValue.DOLLARS.format(orderSummary.order.dueTotal));
            // The item count is also passed twice, once to pick the plural form and once to fill
            // it in.
            binding.numItems.setText(binding.getRoot().getResources().getQuantityString(R.plurals.items, orderSummary.order.numItems, orderSummary.order.numItems));
            binding.details.setText(orderSummary.order.summary);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(orderSummary);
                }
            });
            // Returning true consumes the long press, so the click listener above does not also
            // fire.
            binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongClick(orderSummary);
                    return true;
                }
            });
        }
    }

    /**
     * Appends one detail line to container as "label: value" with the label and colon in bold, or
     * shows just the value when the label is null or blank. For the label "Placed", of length 6,
     * the bold span covers indices 0 to 7, which is "Placed:", and leaves the space and the value
     * plain.
     */
    private static void addAdditionalDetail(final ViewGroup container, @Nullable final String label, final String value) {
        final TextView view = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.order_summary_additional_detail, container, false);
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (StringUtils.isNotBlank(label)) {
            spannableString.append(label);
            spannableString.append(": ");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length() + 1, 0);
        }
        spannableString.append(value);
        view.setText(spannableString);
        container.addView(view);
    }

    /**
     * Parses an ISO 8601 timestamp, moves it into the given zone and formats it as a relative date
     * and time with the injected formatter.
     */
    private String formatDateAndTime(String timestamp, TimeZone tz) {
        return TimeUtil.formatRelativeDateAndTime(TimeUtil.parseISO8601(timestamp).withZone(tz), dateTimeFormatter);
    }

    /**
     * Receives user actions on rows; each call passes the OrderSummary behind the tapped row,
     * never a header.
     */
    public interface Listener {
        void onClick(@NonNull OrderSummary orderSummary);

        void onLongClick(@NonNull OrderSummary orderSummary);

        void onJoinOrder(@NonNull OrderSummary orderSummary);

        void onDeclineOrder(@NonNull OrderSummary orderSummary);
    }
}
