/*
 * A text span that opens the restaurant screen for restId from the tapped view's context, and
 * draws its text in the given color. updateDrawState replaces ClickableSpan's default link look,
 * which is why the text is not underlined.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class RestaurantClickableSpan extends ClickableSpan {

  private final @NonNull Fid<Restaurant> restId;
  private final int color;

  public RestaurantClickableSpan(@NonNull Fid<Restaurant> restId, int color) {
    this.restId = restId;
    this.color = color;
  }

  @Override
  public void onClick(View widget) {
    widget.getContext().startActivity(
        new RestaurantActivity.RestaurantRoute(restId).getLaunchIntent(widget.getContext())
    );
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setColor(color);
    ds.setUnderlineText(false);
  }
}
