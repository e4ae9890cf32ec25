/*
 * Confirmation screen opened after invitations are sent by email. It shows a fixed layout whose
 * single button finishes the activity and returns to the screen below. The nested route gives the
 * router an intent for this activity with no extras, so nothing has to be passed to open it.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

public class GroupOrderInvitationsSentActivity extends ZalmeriaActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_order_invitations_sent);

		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public static class GroupOrderInvitationsSentRoute implements Router.Route {
		@Override
		@NonNull
		public Intent getLaunchIntent(@NonNull Context context) {
			return IntentUtils.newIntentForComponent(GroupOrderInvitationsSentActivity.class);
		}
	}
}
