/*
 * Lets the user type a gift code and redeem it for the restaurant given in the launch intent.
 * GiftCodeRoute writes the restaurant id as a prefixed string extra, and createPresenter turns it
 * back into a Fid. Submit hides the keyboard and passes the text to the presenter. On success the
 * view sets RESULT_OK and finishes, and the route's ResultProcessor turns that into
 * onGiftCodeRedeemed for the caller.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.GiftCodeActivityBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.SoftKeyboardUtils;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class GiftCodeActivity
    extends PresenterActivity<GiftCodePresenter, GiftCodePresenter.ViewContract>
{
    /**
     * Extra key shared by GiftCodeRoute, which writes it, and createPresenter, which reads it.
     */
    protected static final String EXTRA_RESTAURANT_ID = "restaurantId";

    /**
     * Assigned in onCreatePresenterActivity; exposed to tests through getBinding.
     */
    GiftCodeActivityBinding binding;

    @Override
    public void onCreatePresenterActivity(@Nullable Bundle savedInstanceState)
    {
        super.onCreatePresenterActivity(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding = DataBindingUtil.setContentView(this, R.layout.gift_code_activity);

        binding.submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The keyboard is hidden before redeeming so it does not cover the modal progress
                // dialog.
                SoftKeyboardUtils.hide(GiftCodeActivity.this);
                // The field text is passed untrimmed; any cleanup is left to the redeem command.
                presenter.redeem(binding.codeEditText.getText().toString());
            }
        });
    }

    @Nullable
    @Override
    protected String getScreenName()
    {
        return getString(R.string.ScreenGiftCodeEntry);
    }

    @NonNull
    @Override
    protected GiftCodePresenter createPresenter(@Nullable Bundle savedInstanceState)
    {
        AppComponent app = ZalmeriaApplication.component(this);
        return new GiftCodePresenter(
            app.session(),
            app.procedureExecutor(),
            FidHelper.fidFromRawId(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID)));
    }

    @NonNull
    @Override
    protected GiftCodePresenter.ViewContract createView(
        @Nullable Bundle savedInstanceState)
    {
        return new GiftCodePresenter.ViewContract()
        {
            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract()
            {
                // The modal dialog fragment is looked up from the fragment manager on each call,
                // not cached.
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void finishSuccessfully()
            {
                // RESULT_OK is set only here. Leaving any other way keeps Android's default
                // canceled result, which ResultProcessor ignores.
                setResult(RESULT_OK);
                finish();
            }
        };
    }

    @VisibleForTesting
    public GiftCodeActivityBinding getBinding()
    {
        return this.binding;
    }

    /**
     * A {@link com.zalmeria.android.foodlerapp.ui.common.route.Router.Route} for the
     * {@link com.zalmeria.android.foodlerapp.ui.checkout.GiftCodeActivity}.
     */
    public static class GiftCodeRoute
        implements Router.Route<GiftCodeRoute.ResultProcessor>
    {
        @NonNull
        final Fid<Restaurant> restaurantId;

        public GiftCodeRoute(
            @NonNull Fid<Restaurant> restaurantId)
        {
            this.restaurantId = restaurantId;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context)
        {
            // Stores the id in prefixed string form, matching the decoding in createPresenter.
            return IntentUtils.newIntentForComponent(GiftCodeActivity.class)
                .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
        }

        /**
         * The {@link com.zalmeria.android.foodlerapp.ui.common.route.Router.ResultProcessor}
         * responsible for translating the result of the
         * {@link com.zalmeria.android.foodlerapp.ui.checkout.GiftCodeActivity.GiftCodeRoute}.
         */
        public static class ResultProcessor
            implements Router.ResultProcessor<Observer>
        {
            @Override
            public short getRequestCode()
            {
                // Fixed request code for launches of this route; Android hands the result back
                // with this code.
                return 241;
            }

            @Override
            public void handleResult(@Nullable Intent data, int status,
                                     @NonNull Observer observer)
            {
                // Only RESULT_OK notifies the observer; any other status and the returned data are
                // ignored.
                if (status == RESULT_OK)
                {
                    observer.onGiftCodeRedeemed();
                }
            }
        }

        /**
         * An observer interface for receiving callbacks from the
         * {@link com.zalmeria.android.foodlerapp.ui.checkout.GiftCodeActivity.GiftCodeRoute}.
         */
        public interface Observer
            extends Router.Observer<GiftCodeRoute>
        {
            void onGiftCodeRedeemed();
        }
    }
}
