/*
 * Lets the user edit pizza topping selections for one option, with a whole-pizza tab and a
 * half-and-half tab. The option, size index and current selection arrive as intent extras.
 * Switching tabs sets the selection mode, and child pages call selectTopping and
 * getPriceForTopping on this activity. finish always hands back the option and edited selection as
 * an OK result, which the route's ResultProcessor passes to an observer. Only the selection is
 * kept across recreation.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.ui.common.TabbedPagerUtils;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

public class PizzaToppingsActivity
    extends ZalmeriaActivity
{
    private static final String ARG_OPTION = "OPTION";
    private static final String ARG_SIZE_INDEX = "sizeIndex";
    private static final String ARG_SELECTION = "selection";
    private static final String RESULT_OPTION = "option";
    /**
     * RESULT_SELECTION shares its key with ARG_SELECTION, so writing the result onto the launch
     * intent replaces the original selection extra.
     */
    private static final String RESULT_SELECTION = "selection";

    protected PizzaPagerAdapter mAdapter;

    protected Option mOption;

    protected Selection mSelection;


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mOption = getIntent().getParcelableExtra(ARG_OPTION);
        // On recreation the saved selection is used so edits survive, while the option is always
        // re-read from the launch intent.
        mSelection = (savedInstanceState == null ? getIntent().getExtras() : savedInstanceState).getParcelable(ARG_SELECTION);
        setContentView(R.layout.pager);
        mAdapter = new PizzaPagerAdapter(getSupportFragmentManager());

        final ViewPager viewPager = TabbedPagerUtils.setup(this, findViewById(android.R.id.content), mAdapter);

        // Opens on the half-and-half tab when the existing selection is in that mode; the tab
        // index matches PizzaPagerAdapter's page order.
        if (mSelection.getPizzaToppingSelectionMode() == Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeHalfAndHalf)
        {
            viewPager.setCurrentItem(1);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(final int position,
                                       final float positionOffset,
                                       final int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(final int position)
            {
                // Changing tabs changes only the selection mode; the toppings already chosen are
                // not cleared here.
                mSelection.setPizzaToppingSelectionMode(position == 0 ?
                    Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeWhole :
                    Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeHalfAndHalf);
            }

            @Override
            public void onPageScrollStateChanged(final int state)
            {

            }
        });
    }

    @Override
    public void finish()
    {
        // Because finish is overridden, every exit, including back navigation, reports RESULT_OK
        // with the launch intent plus the option and selection extras.
        setResult(RESULT_OK, getIntent()
            .putExtra(RESULT_OPTION, getOption())
            .putExtra(RESULT_SELECTION, getSelection()));

        super.finish();
    }

    public static Option getOptionFromActivityResult(final Intent data)
    {
        return (Option) data.getParcelableExtra(RESULT_OPTION);
    }

    public static Selection getSelectionFromActivityResult(final Intent data)
    {
        return (Selection) data.getParcelableExtra(RESULT_SELECTION);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the selection is saved; the option and size index come back from the intent.
        outState.putParcelable(ARG_SELECTION, mSelection);
    }

    @Nullable
    @Override
    protected String getScreenName()
    {
        return getString(R.string.ScreenPizzaToppings);
    }

    public void selectTopping(String topping, Selection.SelectionContext context)
    {
        // The mode follows the context: the whole-pizza context selects whole mode, and any other
        // context selects half-and-half, before the topping is recorded.
        mSelection.setPizzaToppingSelectionMode((context == Selection.SelectionContext.SelectionContextPizzaToppingWhole) ?
            Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeWhole :
            Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeHalfAndHalf);
        mSelection.selectTopping(topping, context);
    }

    public Option getOption()
    {
        return mOption;
    }

    public Selection getSelection()
    {
        return mSelection;
    }

    public MonetaryValue getPriceForTopping(String topping)
    {
        // The size index comes from the launch extras and defaults to 0 when absent.
        return OrderItemUtils.priceForTopping(topping, mOption, getIntent().getIntExtra(ARG_SIZE_INDEX, 0), mSelection);
    }

    public static class PizzaToppingsRoute implements Router.Route<PizzaToppingsRoute.ResultProcessor>
    {
        @NonNull
        private final Option option;
        private final int sizeIndex;
        @NonNull
        private final Selection selection;

        public PizzaToppingsRoute(@NonNull final Option option, final int sizeIndex, @NonNull final Selection selection)
        {
            this.option = option;
            this.sizeIndex = sizeIndex;
            this.selection = selection;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull final Context context)
        {
            // Writes the same keys that onCreate and getPriceForTopping read back.
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_OPTION, option);
            bundle.putInt(ARG_SIZE_INDEX, sizeIndex);
            bundle.putParcelable(ARG_SELECTION, selection);

            return IntentUtils.newIntentForComponent(PizzaToppingsActivity.class)
                .putExtras(bundle);
        }

        public interface Observer
            extends Router.Observer<PizzaToppingsRoute>
        {
            void setPizzaSelection(Selection selection, Option option);
        }

        public static class ResultProcessor
            implements Router.ResultProcessor<Observer>
        {
            @Override
            public short getRequestCode()
            {
                // Fixed request code for this route's results.
                return 6343;
            }

            @Override
            public void handleResult(@Nullable final Intent data, final int status, @NonNull final Observer observer)
            {
                // Results with any other status are ignored, so the observer is called only on
                // RESULT_OK.
                if (status == Activity.RESULT_OK)
                {
                    observer.setPizzaSelection(getSelectionFromActivityResult(data), getOptionFromActivityResult(data));
                }
            }
        }
    }

}
