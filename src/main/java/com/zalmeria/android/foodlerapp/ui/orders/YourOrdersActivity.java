package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Hosts YourOrdersFragment, the user's order history. The fragment loads the orders and tracks
 * the screen.
 */
public class YourOrdersActivity extends ZalmeriaActionBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.your_orders_title);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, YourOrdersFragment.newInstance())
                    .commit();
        }
    }

    public static class YourOrdersRoute implements Router.Route {
        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(YourOrdersActivity.class);
        }
    }
}
