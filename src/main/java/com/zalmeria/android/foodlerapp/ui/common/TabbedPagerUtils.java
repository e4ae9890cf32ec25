package com.zalmeria.android.foodlerapp.ui.common;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;

/**
 * Joins the pager layout's ViewPager and its tabs: the adapter fills the pager and its page titles
 * become the tabs.
 */
public final class TabbedPagerUtils {

    private TabbedPagerUtils() {
    }

    @NonNull
    public static ViewPager setup(@NonNull Activity activity, @NonNull View root, @NonNull PagerAdapter adapter) {
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        TabLayout tabs = (TabLayout) root.findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        return viewPager;
    }
}
