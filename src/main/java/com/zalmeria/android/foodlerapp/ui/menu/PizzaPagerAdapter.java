/*
 * Supplies two fixed pizza topping pages: page 0 is whole-pizza (ChildPizzaFragment flagged true)
 * and page 1 is half-and-half. PizzaToppingsActivity maps these same page indices to selection
 * modes.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PizzaPagerAdapter
    extends FragmentPagerAdapter
{

    public PizzaPagerAdapter(final FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(final int i)
    {
        return i == 0 ?
            ChildPizzaFragment.newInstance(true) :
            ChildPizzaFragment.newInstance(false);
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        return position == 0 ? "WHOLE" : "HALF & HALF";
    }

    @Override
    public int getCount()
    {
        return 2;
    }
}
