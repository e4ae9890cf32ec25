/*
 * Custom frame layout that inflates a row of three social profile buttons into itself. Each button
 * starts an activity with a profile intent built from the view's context. Every constructor chains
 * into the three-argument one, where all the work happens.
 */
package com.zalmeria.android.foodlerapp.ui.help;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.ZalmeriaSocialProfilesBinding;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;

public class ZalmeriaSocialProfilesView extends FrameLayout {

    public ZalmeriaSocialProfilesView(Context context) {
        this(context, null);
    }

    public ZalmeriaSocialProfilesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZalmeriaSocialProfilesView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor's preview nothing is inflated and no listeners are set, so the view
        // renders empty there.
        if (!isInEditMode()) {
            // Passing this with attachToRoot true puts the inflated layout directly inside this
            // frame layout.
            ZalmeriaSocialProfilesBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.zalmeria_social_profiles, this, true);
            binding.viewZalmeriaFacebook.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constructor's context is captured as final so the listeners can start
                    // activities with it later.
                    context.startActivity(IntentUtils.getZalmeriaFacebookProfileIntent(context));
                }
            });
            binding.viewZalmeriaInstagram.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(IntentUtils.getZalmeriaInstagramProfileIntent(context));
                }
            });
            binding.viewZalmeriaTwitter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(IntentUtils.getZalmeriaTwitterProfileIntent(context));
                }
            });
        }
    }
}
