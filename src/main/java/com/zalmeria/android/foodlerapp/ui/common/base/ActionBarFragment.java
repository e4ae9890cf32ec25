package com.zalmeria.android.foodlerapp.ui.common.base;

import android.os.Bundle;
import android.view.View;

/**
 * Kept for screens that only need the up arrow; the home button is handled by
 * ZalmeriaActivity.navigateUp.
 */
@Deprecated
public abstract class ActionBarFragment extends ZalmeriaFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionBarForFragment();
    }

    /**
     * The host must be a ZalmeriaActivity that has a support action bar.
     */
    public void actionBarForFragment() {
        getZalmeriaActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
