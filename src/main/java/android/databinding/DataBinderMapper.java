/*
 * Maps layout resource ids and layout tag strings to data-binding objects, and maps
 * binding-resource indices to property names. getDataBinder takes a layout id and passes the root
 * view and an optional component to the static bind of the matching binding class. It returns null
 * for ids it does not know. getLayoutId turns a tag string of the form layout/<name>_0 into the
 * same kind of layout id: the tag's hash picks a case, an equals check confirms it, and 0 means
 * not found. convertBrIdToString looks a name up in a fixed table, and no method keeps state
 * between calls, so they can be called in any order.
 */
package android.databinding;

import android.view.View;

/**
 * Package-private, so only code in this package can construct or call it. It has no instance
 * fields, so any instance behaves like any other and one can be shared.
 */
class DataBinderMapper {
  /**
   * Compile-time constant of 21. Because it is static final with a literal value, Java inlines it
   * into any code that reads it, so changing it means recompiling those readers.
   */
  final static int TARGET_MIN_SDK = 21;
  /**
   * Does nothing beyond Object construction, since the class has no instance state to set up.
   */
  public DataBinderMapper() {
  }
  /**
   * Returns the binding that bind creates for the given root view, with the binding class chosen
   * by layoutId. bindingComponent is forwarded unchanged, so whatever the caller passes, null
   * included, is what the binding class receives. An id with no case, such as 0 from a failed
   * getLayoutId lookup, skips the switch and yields null, so callers must check the result before
   * using it.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Java requires the R.layout values here to be compile-time constants, and two layouts sharing
    // an id would fail to compile as duplicate labels.
    switch(layoutId) {
                // Each case returns at once, so no label falls through into the next. The braces
                // only give each case its own block scope.
                case com.zalmeria.android.foodlerapp.R.layout.about_rewards_activity: {
                  // bind takes the view first and the component second, the reverse of this
                  // method's parameter order, so the arguments are swapped on the way through.
                  return com.zalmeria.android.foodlerapp.databinding.AboutRewardsActivityBinding.bind(view, bindingComponent);
                }
                // The result is typed as the ViewDataBinding base. A caller that needs fields
                // specific to this layout casts it to AccountBinding, which is only valid when
                // layoutId really was the account layout.
                case com.zalmeria.android.foodlerapp.R.layout.account: {
                  return com.zalmeria.android.foodlerapp.databinding.AccountBinding.bind(view, bindingComponent);
                }
                // Nothing here ties view to layoutId. The switch trusts the id alone, so the
                // caller must pass the root view inflated from the same layout.
                case com.zalmeria.android.foodlerapp.R.layout.active_order_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.ActiveOrderActivityBinding.bind(view, bindingComponent);
                }
                // Partial layouts such as headers, footers and list cells get binding classes the
                // same way as whole screens. The mapper draws no distinction between them.
                case com.zalmeria.android.foodlerapp.R.layout.active_order_footer: {
                  return com.zalmeria.android.foodlerapp.databinding.ActiveOrderFooterBinding.bind(view, bindingComponent);
                }
                // Labels need not be sorted or contiguous. The R.layout values can be any distinct
                // ints and the switch still dispatches to the right case.
                case com.zalmeria.android.foodlerapp.R.layout.active_order_fulfillment_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.ActiveOrderFulfillmentActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.active_order_header: {
                  return com.zalmeria.android.foodlerapp.databinding.ActiveOrderHeaderBinding.bind(view, bindingComponent);
                }
                // List item layouts resolve through this same method. The mapper holds no state,
                // so one instance can serve repeated binds for many rows.
                case com.zalmeria.android.foodlerapp.R.layout.active_order_item: {
                  return com.zalmeria.android.foodlerapp.databinding.ActiveOrderItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.active_orders: {
                  return com.zalmeria.android.foodlerapp.databinding.ActiveOrdersBinding.bind(view, bindingComponent);
                }
                // Binding class names here follow the layout name in UpperCamelCase with Binding
                // appended; for example, add_address becomes AddAddressBinding. A new layout needs
                // a case built the same way.
                case com.zalmeria.android.foodlerapp.R.layout.add_address: {
                  return com.zalmeria.android.foodlerapp.databinding.AddAddressBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.add_credit_card: {
                  return com.zalmeria.android.foodlerapp.databinding.AddCreditCardBinding.bind(view, bindingComponent);
                }
                // app_bar and app_bar_with_tabs are separate ids with separate cases. A layout
                // whose name starts like another's never matches it, since ids are compared whole.
                case com.zalmeria.android.foodlerapp.R.layout.app_bar: {
                  return com.zalmeria.android.foodlerapp.databinding.AppBarBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.app_bar_with_tabs: {
                  return com.zalmeria.android.foodlerapp.databinding.AppBarWithTabsBinding.bind(view, bindingComponent);
                }
                // bindingComponent is forwarded as given. This method never inspects, checks or
                // replaces it.
                case com.zalmeria.android.foodlerapp.R.layout.bitcoin: {
                  return com.zalmeria.android.foodlerapp.databinding.BitcoinBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.button_bar: {
                  return com.zalmeria.android.foodlerapp.databinding.ButtonBarBinding.bind(view, bindingComponent);
                }
                // checkout and checkout_fulfillment are different resource ids, so each keeps its
                // own binding class even though their names share a prefix.
                case com.zalmeria.android.foodlerapp.R.layout.checkout: {
                  return com.zalmeria.android.foodlerapp.databinding.CheckoutBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.checkout_fulfillment: {
                  return com.zalmeria.android.foodlerapp.databinding.CheckoutFulfillmentBinding.bind(view, bindingComponent);
                }
                // Fragment layouts bind the same way as activity layouts: the fragment's inflated
                // root view goes in and its binding comes out.
                case com.zalmeria.android.foodlerapp.R.layout.child_pizza_fragment: {
                  return com.zalmeria.android.foodlerapp.databinding.ChildPizzaFragmentBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.contacts_list_item_checkbox: {
                  return com.zalmeria.android.foodlerapp.databinding.ContactsListItemCheckboxBinding.bind(view, bindingComponent);
                }
                // Adding a layout means adding a case here and a tag case in getLayoutId. If
                // either is missing, one of the two lookups returns its not-found value for that
                // layout.
                case com.zalmeria.android.foodlerapp.R.layout.contacts_permission_prompt: {
                  return com.zalmeria.android.foodlerapp.databinding.ContactsPermissionPromptBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.corrected_address_prompt: {
                  return com.zalmeria.android.foodlerapp.databinding.CorrectedAddressPromptBinding.bind(view, bindingComponent);
                }
                // Nothing here catches exceptions, so anything bind throws for this case passes
                // straight out to the caller.
                case com.zalmeria.android.foodlerapp.R.layout.credit_card: {
                  return com.zalmeria.android.foodlerapp.databinding.CreditCardBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.dashed_upgrade_option: {
                  return com.zalmeria.android.foodlerapp.databinding.DashedUpgradeOptionBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.delivery_address: {
                  return com.zalmeria.android.foodlerapp.databinding.DeliveryAddressBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.delivery_addresses_header: {
                  return com.zalmeria.android.foodlerapp.databinding.DeliveryAddressesHeaderBinding.bind(view, bindingComponent);
                }
                // bind is called afresh every time and this method caches nothing. Binding the
                // same view twice goes through bind twice, and each call returns whatever bind
                // gave back.
                case com.zalmeria.android.foodlerapp.R.layout.edit_account: {
                  return com.zalmeria.android.foodlerapp.databinding.EditAccountBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.empty_favorites: {
                  return com.zalmeria.android.foodlerapp.databinding.EmptyFavoritesBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.enter_address_prompt: {
                  return com.zalmeria.android.foodlerapp.databinding.EnterAddressPromptBinding.bind(view, bindingComponent);
                }
                // These cases sit out of alphabetical order among the others. Order has no effect
                // on which case a given id selects.
                case com.zalmeria.android.foodlerapp.R.layout.zalmeria_bucks_details: {
                  return com.zalmeria.android.foodlerapp.databinding.ZalmeriaBucksDetailsBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.zalmeria_social_profiles: {
                  return com.zalmeria.android.foodlerapp.databinding.ZalmeriaSocialProfilesBinding.bind(view, bindingComponent);
                }
                // Notification layouts are bound from their root view like any other layout. The
                // mapper only needs the layout id to pick the class.
                case com.zalmeria.android.foodlerapp.R.layout.generic_notification: {
                  return com.zalmeria.android.foodlerapp.databinding.GenericNotificationBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.gift_code_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.GiftCodeActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.grouporder_invite_cell: {
                  return com.zalmeria.android.foodlerapp.databinding.GrouporderInviteCellBinding.bind(view, bindingComponent);
                }
                // Class names keep the layout's own word breaks, so grouporder becomes Grouporder
                // and not GroupOrder. Renaming the layout file changes the binding class this case
                // must name.
                case com.zalmeria.android.foodlerapp.R.layout.grouporder_user_header: {
                  return com.zalmeria.android.foodlerapp.databinding.GrouporderUserHeaderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.header_item: {
                  return com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding.bind(view, bindingComponent);
                }
                // header_item_with_subheader has its own case. A view inflated from it but passed
                // with header_item's id would get the wrong binding class, since the choice rests
                // on the id alone.
                case com.zalmeria.android.foodlerapp.R.layout.header_item_with_subheader: {
                  return com.zalmeria.android.foodlerapp.databinding.HeaderItemWithSubheaderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.help_and_feedback: {
                  return com.zalmeria.android.foodlerapp.databinding.HelpAndFeedbackBinding.bind(view, bindingComponent);
                }
                // Example: getDataBinder(component, root, R.layout.home) runs
                // HomeBinding.bind(root, component) and returns that object. The same root with an
                // unknown id returns null.
                case com.zalmeria.android.foodlerapp.R.layout.home: {
                  return com.zalmeria.android.foodlerapp.databinding.HomeBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.invite_to_order: {
                  return com.zalmeria.android.foodlerapp.databinding.InviteToOrderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.invite_to_order_intro: {
                  return com.zalmeria.android.foodlerapp.databinding.InviteToOrderIntroBinding.bind(view, bindingComponent);
                }
                // invite_to_order, its intro and its via-link variant are three separate ids and
                // three separate bindings. Each needs the view inflated from its own layout.
                case com.zalmeria.android.foodlerapp.R.layout.invite_to_order_via_link: {
                  return com.zalmeria.android.foodlerapp.databinding.InviteToOrderViaLinkBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.label_for: {
                  return com.zalmeria.android.foodlerapp.databinding.LabelForBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.left_group_order: {
                  return com.zalmeria.android.foodlerapp.databinding.LeftGroupOrderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.level_up_login_new: {
                  return com.zalmeria.android.foodlerapp.databinding.LevelUpLoginNewBinding.bind(view, bindingComponent);
                }
                // Only the single layout named by the id is bound here. Views from any other
                // layout in the same tree are not bound by this call.
                case com.zalmeria.android.foodlerapp.R.layout.loadable_list: {
                  return com.zalmeria.android.foodlerapp.databinding.LoadableListBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.loading_failed: {
                  return com.zalmeria.android.foodlerapp.databinding.LoadingFailedBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.location_search_suggestion: {
                  return com.zalmeria.android.foodlerapp.databinding.LocationSearchSuggestionBinding.bind(view, bindingComponent);
                }
                // login and login_activity resolve to LoginBinding and LoginActivityBinding.
                // Passing the wrong id of the pair picks the other class with no error from this
                // method.
                case com.zalmeria.android.foodlerapp.R.layout.login: {
                  return com.zalmeria.android.foodlerapp.databinding.LoginBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.login_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.LoginActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.member_level: {
                  return com.zalmeria.android.foodlerapp.databinding.MemberLevelBinding.bind(view, bindingComponent);
                }
                // For list cells this runs once per inflated row. The mapper holds no state, so
                // calls for different rows do not interfere here.
                case com.zalmeria.android.foodlerapp.R.layout.menu_item_cell: {
                  return com.zalmeria.android.foodlerapp.databinding.MenuItemCellBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.menu_list: {
                  return com.zalmeria.android.foodlerapp.databinding.MenuListBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.menu_search_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.MenuSearchActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.navigation_drawer_header: {
                  return com.zalmeria.android.foodlerapp.databinding.NavigationDrawerHeaderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_complete_rate_app: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderCompleteRateAppBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_completed: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderCompletedBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_delivered: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderDeliveredBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_history: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderHistoryBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_item_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderItemActivityBinding.bind(view, bindingComponent);
                }
                // The order_item layouts each have their own case. The shared prefix means nothing
                // to the switch, which compares whole int ids.
                case com.zalmeria.android.foodlerapp.R.layout.order_item_header: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderItemHeaderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_item_selection: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderItemSelectionBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_item_special_instructions: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderItemSpecialInstructionsBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_receipt: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderReceiptBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_receipt_item: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderReceiptItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_receipt_line: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderReceiptLineBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_special_items: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderSpecialItemsBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_special_view: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderSpecialViewBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_summary_item: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderSummaryItemBinding.bind(view, bindingComponent);
                }
                // The view argument must be the layout's root, not a child, because bind receives
                // exactly what the caller supplies.
                case com.zalmeria.android.foodlerapp.R.layout.order_tracking_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderTrackingActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.order_validation_errors: {
                  return com.zalmeria.android.foodlerapp.databinding.OrderValidationErrorsBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.payment_methods_footer: {
                  return com.zalmeria.android.foodlerapp.databinding.PaymentMethodsFooterBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.payment_methods_header: {
                  return com.zalmeria.android.foodlerapp.databinding.PaymentMethodsHeaderBinding.bind(view, bindingComponent);
                }
                // The class keeps the word Layout, as in RateItemLayoutBinding, because its name
                // is taken from the full layout name.
                case com.zalmeria.android.foodlerapp.R.layout.rate_item_layout: {
                  return com.zalmeria.android.foodlerapp.databinding.RateItemLayoutBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.rate_order_notification: {
                  return com.zalmeria.android.foodlerapp.databinding.RateOrderNotificationBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.redeem_award: {
                  return com.zalmeria.android.foodlerapp.databinding.RedeemAwardBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_item: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_list: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantListBinding.bind(view, bindingComponent);
                }
                // restaurant_list, restaurant_menu and restaurant_menu_header are independent ids.
                // A menu layout and its header layout are bound by separate calls.
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_menu: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantMenuBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_menu_header: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantMenuHeaderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_more_info: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantMoreInfoBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_more_info_hours_item: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantMoreInfoHoursItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_photo_gallery_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantPhotoGalleryActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_photo_gallery_item: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantPhotoGalleryItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.restaurant_rate: {
                  return com.zalmeria.android.foodlerapp.databinding.RestaurantRateBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.reward_cell: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardCellBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.reward_completed: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardCompletedBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.reward_history_item_detail: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardHistoryItemDetailBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.reward_option_item: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardOptionItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.reward_restaurant_item: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardRestaurantItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.rewards: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardsBinding.bind(view, bindingComponent);
                }
                // rewards_history and its header, footer, item and item_message are five different
                // ids that return five different binding classes.
                case com.zalmeria.android.foodlerapp.R.layout.rewards_history: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardsHistoryBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.rewards_history_footer: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardsHistoryFooterBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.rewards_history_header: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardsHistoryHeaderBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.rewards_history_item: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardsHistoryItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.rewards_history_item_message: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardsHistoryItemMessageBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.rewards_list: {
                  return com.zalmeria.android.foodlerapp.databinding.RewardsListBinding.bind(view, bindingComponent);
                }
                // search_activity and search_query_activity are distinct ids. The choice of class
                // rests entirely on which one the caller passes.
                case com.zalmeria.android.foodlerapp.R.layout.search_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.search_app_bar: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchAppBarBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.search_button: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchButtonBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.search_category_item: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchCategoryItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.search_new_location: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchNewLocationBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.search_options: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchOptionsBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.search_query_activity: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchQueryActivityBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.search_suggestion: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchSuggestionBinding.bind(view, bindingComponent);
                }
                // search_tile_item and tileview are unrelated ids despite the shared word. Only
                // the exact id chooses the class.
                case com.zalmeria.android.foodlerapp.R.layout.search_tile_item: {
                  return com.zalmeria.android.foodlerapp.databinding.SearchTileItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.send_invites: {
                  return com.zalmeria.android.foodlerapp.databinding.SendInvitesBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.send_invites_item: {
                  return com.zalmeria.android.foodlerapp.databinding.SendInvitesItemBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.special_item_view: {
                  return com.zalmeria.android.foodlerapp.databinding.SpecialItemViewBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.special_list: {
                  return com.zalmeria.android.foodlerapp.databinding.SpecialListBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.splash: {
                  return com.zalmeria.android.foodlerapp.databinding.SplashBinding.bind(view, bindingComponent);
                }
                // TileviewBinding keeps tileview as a single word capitalised only at its start,
                // matching the layout name as written.
                case com.zalmeria.android.foodlerapp.R.layout.tileview: {
                  return com.zalmeria.android.foodlerapp.databinding.TileviewBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.tip: {
                  return com.zalmeria.android.foodlerapp.databinding.TipBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.toolbar_with_text: {
                  return com.zalmeria.android.foodlerapp.databinding.ToolbarWithTextBinding.bind(view, bindingComponent);
                }
                case com.zalmeria.android.foodlerapp.R.layout.venmo_connect: {
                  return com.zalmeria.android.foodlerapp.databinding.VenmoConnectBinding.bind(view, bindingComponent);
                }
                // Last case. Any id not matched above drops out of the switch to the null return
                // below.
                case com.zalmeria.android.foodlerapp.R.layout.web_view_with_progress: {
                  return com.zalmeria.android.foodlerapp.databinding.WebViewWithProgressBinding.bind(view, bindingComponent);
                }
    }
    // Reached only when layoutId matched no case, for example 0 or an id without a listed binding
    // class. null is the signal the caller must handle.
    return null;
  }
  /**
   * Overload taking several root views. It returns null for any views array and any id, including
   * a null or empty array, so callers get no binding from this mapper through this path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  /**
   * Resolves a layout tag string to its R.layout id, or 0 when the tag is null or unrecognised.
   * The tag's String.hashCode selects a case in one switch, then equals confirms the full text, so
   * a different string with a colliding hash falls through to 0 instead of returning a wrong id.
   * Example: "layout/home_0" hashes to the value on its case, equals succeeds, and the home layout
   * id comes back. For "layout/home_1", whether or not its hash hits a case, no equals accepts it,
   * so 0 is returned.
   */
  int getLayoutId(String tag) {
    // Null is handled before hashCode, which would otherwise throw NullPointerException. Android
    // never assigns 0 as a resource id, so 0 cannot be confused with a real layout.
    if (tag == null) {
      return 0;
    }
    // String.hashCode is defined by the Java platform and does not vary between runs or devices,
    // so the literal case values stay valid. They must be recomputed if a tag's text changes.
    final int code = tag.hashCode();
    // The case labels are in no strict numeric order. A switch on int does not need them sorted,
    // only unique.
    switch(code) {
      // Each case follows the same steps: confirm with equals, return the id on a match, otherwise
      // break out to the final return 0.
      case -2106754121: {
        if(tag.equals("layout/help_and_feedback_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.help_and_feedback;
        }
        // The break sends a hash collision on to return 0 instead of falling into the next case's
        // check.
        break;
      }
      // Tags keep the layout/ prefix and the _0 suffix as part of the compared text, so the bare
      // name rewards_list would not match.
      case -2102956081: {
        if(tag.equals("layout/rewards_list_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rewards_list;
        }
        break;
      }
      // "layout/gift_code_activity" without the suffix returns 0, since equals compares the whole
      // string.
      case -1914565304: {
        if(tag.equals("layout/gift_code_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.gift_code_activity;
        }
        break;
      }
      // This label is larger than the labels just before it, which the switch accepts because only
      // uniqueness matters.
      case -1405675969: {
        if(tag.equals("layout/zalmeria_bucks_details_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.zalmeria_bucks_details;
        }
        break;
      }
      // The literal is the String.hashCode of the tag compared below. If the tag text changes but
      // the literal is not recomputed, the equals is never reached for that tag and 0 is returned.
      case -1853778350: {
        if(tag.equals("layout/search_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_activity;
        }
        break;
      }
      // equals is case-sensitive, so "layout/Navigation_drawer_header_0" misses and yields 0 even
      // though only one letter differs.
      case -1745658778: {
        if(tag.equals("layout/navigation_drawer_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.navigation_drawer_header;
        }
        break;
      }
      case -1723416407: {
        if(tag.equals("layout/search_query_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_query_activity;
        }
        break;
      }
      // Each branch returns on a match, so at most one equals runs per call: the one under the
      // case the hash picked.
      case -1698445867: {
        if(tag.equals("layout/order_special_items_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_special_items;
        }
        break;
      }
      case -1675470059: {
        if(tag.equals("layout/member_level_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.member_level;
        }
        break;
      }
      // Long tags take more work to hash, but String caches its hash after the first call, so
      // repeated lookups with the same string object hash only once.
      case -1664281705: {
        if(tag.equals("layout/restaurant_photo_gallery_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_photo_gallery_activity;
        }
        break;
      }
      case -1649552937: {
        if(tag.equals("layout/rewards_history_item_message_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rewards_history_item_message;
        }
        break;
      }
      // Example: getLayoutId("layout/checkout_0") selects this case by hash, equals succeeds, and
      // the checkout layout id is returned.
      case -1641465988: {
        if(tag.equals("layout/checkout_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.checkout;
        }
        break;
      }
      case -1628081377: {
        if(tag.equals("layout/delivery_address_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.delivery_address;
        }
        break;
      }
      // Whitespace counts in the comparison. A tag with a trailing space, such as
      // "layout/order_item_selection_0 ", hashes differently and returns 0.
      case -1581647769: {
        if(tag.equals("layout/order_item_selection_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_item_selection;
        }
        break;
      }
      // "layout/app_bar_0" and "layout/app_bar_with_tabs_0" sit under different labels and equals
      // compares whole strings, so neither tag can resolve to the other's id.
      case -1535565119: {
        if(tag.equals("layout/app_bar_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.app_bar;
        }
        break;
      }
      case -1486193196: {
        if(tag.equals("layout/search_app_bar_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_app_bar;
        }
        break;
      }
      // A hash match alone is not enough. equals must also pass before the id is returned, which
      // keeps collisions from yielding the wrong layout.
      case -1467018947: {
        if(tag.equals("layout/search_options_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_options;
        }
        break;
      }
      case -1453932179: {
        if(tag.equals("layout/web_view_with_progress_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.web_view_with_progress;
        }
        break;
      }
      // The ids returned are the same R.layout constants that getDataBinder switches on.
      case -1439920706: {
        if(tag.equals("layout/grouporder_invite_cell_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.grouporder_invite_cell;
        }
        break;
      }
      case -1438548410: {
        if(tag.equals("layout/active_order_fulfillment_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.active_order_fulfillment_activity;
        }
        break;
      }
      // After a failed equals, the break leaves the switch entirely. No other case is tried,
      // because no other label can hold the same hash.
      case -1382689156: {
        if(tag.equals("layout/button_bar_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.button_bar;
        }
        break;
      }
      case -1377006053: {
        if(tag.equals("layout/restaurant_photo_gallery_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_photo_gallery_item;
        }
        break;
      }
      // header_item and header_item_with_subheader share a start but each has its own hash case,
      // so neither tag resolves to the other's id.
      case -1319318063: {
        if(tag.equals("layout/header_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.header_item;
        }
        break;
      }
      case -1318690290: {
        if(tag.equals("layout/toolbar_with_text_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.toolbar_with_text;
        }
        break;
      }
      case -1111468727: {
        if(tag.equals("layout/rewards_history_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rewards_history_header;
        }
        break;
      }
      // The digit after the last underscore is part of the key. Only the _0 form of each tag is
      // listed, so other indices of the same layout return 0.
      case -1110994668: {
        if(tag.equals("layout/order_item_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_item_header;
        }
        break;
      }
      case -1095999159: {
        if(tag.equals("layout/tileview_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.tileview;
        }
        break;
      }
      case -1089021788: {
        if(tag.equals("layout/menu_item_cell_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.menu_item_cell;
        }
        break;
      }
      case -1084097154: {
        if(tag.equals("layout/reward_cell_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.reward_cell;
        }
        break;
      }
      // Each label appears once. A repeated case value would not compile, so two tags with equal
      // hashes would have to share one case with two equals checks.
      case -1063988487: {
        if(tag.equals("layout/invite_to_order_intro_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.invite_to_order_intro;
        }
        break;
      }
      case -1048032180: {
        if(tag.equals("layout/order_validation_errors_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_validation_errors;
        }
        break;
      }
      case -1040767712: {
        if(tag.equals("layout/invite_to_order_via_link_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.invite_to_order_via_link;
        }
        break;
      }
      case -971466702: {
        if(tag.equals("layout/about_rewards_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.about_rewards_activity;
        }
        break;
      }
      // A checkbox row's tag resolves to its layout id just as a screen's does. What the id is
      // used for next is up to the caller.
      case -949820922: {
        if(tag.equals("layout/contacts_list_item_checkbox_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.contacts_list_item_checkbox;
        }
        break;
      }
      // An empty string hashes to 0, which is not among the labels here, so "" falls straight
      // through to return 0.
      case -893906439: {
        if(tag.equals("layout/account_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.account;
        }
        break;
      }
      case -892471213: {
        if(tag.equals("layout/search_category_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_category_item;
        }
        break;
      }
      case -738920569: {
        if(tag.equals("layout/search_suggestion_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_suggestion;
        }
        break;
      }
      case -705238878: {
        if(tag.equals("layout/credit_card_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.credit_card;
        }
        break;
      }
      // "layout/login_0" and "layout/login_activity_0" are compared as whole strings, so one never
      // matches the other's case even though the names share a start.
      case -693554443: {
        if(tag.equals("layout/login_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.login;
        }
        break;
      }
      case -660669899: {
        if(tag.equals("layout/search_button_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_button;
        }
        break;
      }
      case -635557037: {
        if(tag.equals("layout/order_receipt_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_receipt;
        }
        break;
      }
      case -529791861: {
        if(tag.equals("layout/send_invites_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.send_invites_item;
        }
        break;
      }
      case -524399158: {
        if(tag.equals("layout/label_for_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.label_for;
        }
        break;
      }
      case -507379933: {
        if(tag.equals("layout/order_complete_rate_app_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_complete_rate_app;
        }
        break;
      }
      case -427820273: {
        if(tag.equals("layout/rewards_history_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rewards_history_item;
        }
        break;
      }
      case -396151557: {
        if(tag.equals("layout/corrected_address_prompt_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.corrected_address_prompt;
        }
        break;
      }
      // This label is out of sequence with its neighbours. That has no effect on lookup, because
      // the switch matches by value, not by position.
      case -536723232: {
        if(tag.equals("layout/zalmeria_social_profiles_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.zalmeria_social_profiles;
        }
        break;
      }
      case -307583606: {
        if(tag.equals("layout/active_orders_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.active_orders;
        }
        break;
      }
      case -306356136: {
        if(tag.equals("layout/restaurant_more_info_hours_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_more_info_hours_item;
        }
        break;
      }
      case -256583223: {
        if(tag.equals("layout/generic_notification_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.generic_notification;
        }
        break;
      }
      // The hash values run from negative to positive because String.hashCode wraps around the int
      // range. The sign carries no meaning.
      case -98623449: {
        if(tag.equals("layout/grouporder_user_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.grouporder_user_header;
        }
        break;
      }
      case 41138326: {
        if(tag.equals("layout/loading_failed_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.loading_failed;
        }
        break;
      }
      case 67961691: {
        if(tag.equals("layout/checkout_fulfillment_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.checkout_fulfillment;
        }
        break;
      }
      case 74269324: {
        if(tag.equals("layout/left_group_order_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.left_group_order;
        }
        break;
      }
      case 85532791: {
        if(tag.equals("layout/search_new_location_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_new_location;
        }
        break;
      }
      // "layout/rewards_history_0" must match exactly. Its header, footer and item tags have their
      // own labels and never pass the equals here.
      case 180082757: {
        if(tag.equals("layout/rewards_history_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rewards_history;
        }
        break;
      }
      case 203689417: {
        if(tag.equals("layout/loadable_list_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.loadable_list;
        }
        break;
      }
      case 240269977: {
        if(tag.equals("layout/app_bar_with_tabs_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.app_bar_with_tabs;
        }
        break;
      }
      case 247405351: {
        if(tag.equals("layout/location_search_suggestion_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.location_search_suggestion;
        }
        break;
      }
      case 272707781: {
        if(tag.equals("layout/active_order_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.active_order_activity;
        }
        break;
      }
      case 301049723: {
        if(tag.equals("layout/reward_restaurant_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.reward_restaurant_item;
        }
        break;
      }
      // Example: "layout/splash_0" returns the splash layout id, while "layout/splash" with no
      // suffix returns 0.
      case 312839581: {
        if(tag.equals("layout/splash_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.splash;
        }
        break;
      }
      case 334390968: {
        if(tag.equals("layout/reward_history_item_detail_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.reward_history_item_detail;
        }
        break;
      }
      case 364002609: {
        if(tag.equals("layout/reward_completed_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.reward_completed;
        }
        break;
      }
      case 390624943: {
        if(tag.equals("layout/order_history_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_history;
        }
        break;
      }
      case 398564567: {
        if(tag.equals("layout/rewards_history_footer_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rewards_history_footer;
        }
        break;
      }
      case 409629257: {
        if(tag.equals("layout/active_order_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.active_order_item;
        }
        break;
      }
      case 417474389: {
        if(tag.equals("layout/home_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.home;
        }
        break;
      }
      // special_list and special_item_view are unrelated tags with separate hashes. A lookup for
      // one never yields the other's id.
      case 417842330: {
        if(tag.equals("layout/special_list_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.special_list;
        }
        break;
      }
      case 427721759: {
        if(tag.equals("layout/order_delivered_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_delivered;
        }
        break;
      }
      case 511533249: {
        if(tag.equals("layout/order_receipt_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_receipt_item;
        }
        break;
      }
      case 515564618: {
        if(tag.equals("layout/menu_list_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.menu_list;
        }
        break;
      }
      case 518645251: {
        if(tag.equals("layout/active_order_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.active_order_header;
        }
        break;
      }
      case 549060035: {
        if(tag.equals("layout/reward_option_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.reward_option_item;
        }
        break;
      }
      case 555373897: {
        if(tag.equals("layout/payment_methods_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.payment_methods_header;
        }
        break;
      }
      case 575723937: {
        if(tag.equals("layout/restaurant_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_item;
        }
        break;
      }
      case 587522402: {
        if(tag.equals("layout/order_receipt_line_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_receipt_line;
        }
        break;
      }
      case 635147410: {
        if(tag.equals("layout/dashed_upgrade_option_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.dashed_upgrade_option;
        }
        break;
      }
      case 642454514: {
        if(tag.equals("layout/order_item_special_instructions_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_item_special_instructions;
        }
        break;
      }
      case 651876460: {
        if(tag.equals("layout/restaurant_list_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_list;
        }
        break;
      }
      case 652286913: {
        if(tag.equals("layout/delivery_addresses_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.delivery_addresses_header;
        }
        break;
      }
      case 656086743: {
        if(tag.equals("layout/special_item_view_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.special_item_view;
        }
        break;
      }
      case 676663533: {
        if(tag.equals("layout/restaurant_menu_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_menu;
        }
        break;
      }
      case 743031922: {
        if(tag.equals("layout/order_tracking_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_tracking_activity;
        }
        break;
      }
      case 816278574: {
        if(tag.equals("layout/restaurant_rate_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_rate;
        }
        break;
      }
      case 823029600: {
        if(tag.equals("layout/child_pizza_fragment_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.child_pizza_fragment;
        }
        break;
      }
      // "layout/tip_0" is among the shortest tags listed. Short tags still go through the hash and
      // equals steps, with no shortcut by length.
      case 855657063: {
        if(tag.equals("layout/tip_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.tip;
        }
        break;
      }
      case 889226850: {
        if(tag.equals("layout/add_address_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.add_address;
        }
        break;
      }
      case 976105518: {
        if(tag.equals("layout/edit_account_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.edit_account;
        }
        break;
      }
      case 1018981546: {
        if(tag.equals("layout/bitcoin_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.bitcoin;
        }
        break;
      }
      case 1023516676: {
        if(tag.equals("layout/add_credit_card_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.add_credit_card;
        }
        break;
      }
      case 1067290529: {
        if(tag.equals("layout/restaurant_menu_header_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_menu_header;
        }
        break;
      }
      case 1221418161: {
        if(tag.equals("layout/empty_favorites_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.empty_favorites;
        }
        break;
      }
      case 1277071922: {
        if(tag.equals("layout/order_special_view_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_special_view;
        }
        break;
      }
      case 1279680780: {
        if(tag.equals("layout/invite_to_order_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.invite_to_order;
        }
        break;
      }
      case 1316781639: {
        if(tag.equals("layout/rate_order_notification_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rate_order_notification;
        }
        break;
      }
      case 1328907020: {
        if(tag.equals("layout/enter_address_prompt_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.enter_address_prompt;
        }
        break;
      }
      // send_invites and send_invites_item have separate cases. "layout/send_invites_0" differs
      // from the item tag after the shared start, so equals keeps them apart.
      case 1452724553: {
        if(tag.equals("layout/send_invites_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.send_invites;
        }
        break;
      }
      case 1520651256: {
        if(tag.equals("layout/venmo_connect_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.venmo_connect;
        }
        break;
      }
      case 1627760478: {
        if(tag.equals("layout/contacts_permission_prompt_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.contacts_permission_prompt;
        }
        break;
      }
      case 1661125539: {
        if(tag.equals("layout/search_tile_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.search_tile_item;
        }
        break;
      }
      case 1714328027: {
        if(tag.equals("layout/login_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.login_activity;
        }
        break;
      }
      case 1778566182: {
        if(tag.equals("layout/order_completed_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_completed;
        }
        break;
      }
      case 1782895507: {
        if(tag.equals("layout/order_summary_item_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_summary_item;
        }
        break;
      }
      case 1814115212: {
        if(tag.equals("layout/restaurant_more_info_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.restaurant_more_info;
        }
        break;
      }
      case 1815673143: {
        if(tag.equals("layout/level_up_login_new_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.level_up_login_new;
        }
        break;
      }
      case 1829056388: {
        if(tag.equals("layout/header_item_with_subheader_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.header_item_with_subheader;
        }
        break;
      }
      case 1851808662: {
        if(tag.equals("layout/order_item_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.order_item_activity;
        }
        break;
      }
      case 1900082352: {
        if(tag.equals("layout/redeem_award_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.redeem_award;
        }
        break;
      }
      case 1992231836: {
        if(tag.equals("layout/menu_search_activity_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.menu_search_activity;
        }
        break;
      }
      case 2028678545: {
        if(tag.equals("layout/active_order_footer_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.active_order_footer;
        }
        break;
      }
      case 2065407191: {
        if(tag.equals("layout/payment_methods_footer_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.payment_methods_footer;
        }
        break;
      }
      case 2096086320: {
        if(tag.equals("layout/rewards_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rewards;
        }
        break;
      }
      // Last label. A tag whose hash is not among these values skips every case and reaches the
      // return 0 below.
      case 2120202733: {
        if(tag.equals("layout/rate_item_layout_0")) {
          return com.zalmeria.android.foodlerapp.R.layout.rate_item_layout;
        }
        break;
      }
    }
    // Reached for a tag without the layout/ prefix or _0 suffix, or for any name not listed. The
    // result 0 also matches no case in getDataBinder, which answers it with null.
    return 0;
  }
  /**
   * Turns a binding-resource index into its property name by direct array lookup. With five names
   * in the table, 0 gives "_all", 4 gives "text", and 5 or -1 give null instead of throwing
   * ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    // sKeys.length is read on each call, so adding or removing a name moves the upper bound with
    // no change here. The negative test is also needed, because a negative index would otherwise
    // throw.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    // The index is a position in sKeys, so the order of names in the table is part of the
    // contract. Reordering them changes which name each id returns.
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Holder for the name table. As a static nested class it is initialised only on first access to
   * sKeys, which happens inside convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Indices 0 through 4 hold _all, enabled, errorMessage, hint and text in that order.
     * convertBrIdToString's range check reads this array's length, so the check and the entries
     * always agree.
     */
    static String[] sKeys = {
      "_all"
      ,"enabled"
      ,"errorMessage"
      ,"hint"
      ,"text"};
  }
}
