/*
 * Screen with an action bar that shows a fixed explanation layout and has no logic of its own. Its
 * route yields an intent for this activity with no extras, and the invite intro presenter opens it
 * from the explanation link.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

public class InviteToOrderExplanationActivity extends ZalmeriaActionBarActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_order_explanation);
	}

	public static class InviteToOrderExplanationRoute implements Router.Route {
		@NonNull
		@Override
		public Intent getLaunchIntent(@NonNull Context context) {
			return IntentUtils.newIntentForComponent(InviteToOrderExplanationActivity.class);
		}
	}
}
