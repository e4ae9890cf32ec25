package com.zalmeria.android.foodlerapp.ui.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Base activity for screens that only need the up arrow in the window's action bar; the home
 * button is handled by ZalmeriaActivity.navigateUp.
 */
public abstract class ZalmeriaActionBarActivity extends ZalmeriaActivity {

    /**
     * The theme must supply an action bar, since the up arrow is set on it right away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
