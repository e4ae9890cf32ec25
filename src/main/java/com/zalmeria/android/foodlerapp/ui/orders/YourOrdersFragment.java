/*
 * Order list screen that supplies BaseOrderListHistoryFragment with a fixed GetOrdersCommand and a
 * screen-name string resource, and keeps the base presenter unchanged; newInstance is its factory.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;

public class YourOrdersFragment extends BaseOrderListHistoryFragment {

  public static YourOrdersFragment newInstance() {
    return new YourOrdersFragment();
  }

  @Override
  protected GetOrdersCommand getCommand() {
    return new GetOrdersCommand(false, false, true, null, null, null);
  }

  @Nullable
  @Override
  protected String getScreenName() {
    return getString(R.string.ScreenOrderList);
  }

  @Override
  protected OrderListPresenter createPresenter() {
    return super.createPresenter();
  }
}
