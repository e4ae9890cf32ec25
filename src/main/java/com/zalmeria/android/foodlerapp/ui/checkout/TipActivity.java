/*
 * Shows the tip editing screen: a dollar amount field, 15, 20 and 25 percent shortcuts with their
 * amounts, and labels for the subtotal and the total before tip. TipRoute serializes its
 * Parameters to JSON in the launch intent, and createPresenter reads them back under the same key
 * to build TipPresenter. createView binds the layout, wires each control to the presenter, and
 * returns the ViewContract through which the presenter fills the field and labels. Saving sends
 * the field's raw text to presenter.onSave, from either the keyboard action or the save menu item.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.TipBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.SoftKeyboardUtils;
import com.zalmeria.android.foodlerapp.ui.common.TextDrawable;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

public class TipActivity extends PresenterActivity<TipPresenter, TipPresenter.ViewContract> {
    /**
     * Intent extra key used both by TipRoute.getLaunchIntent and by createPresenter, so the
     * parameters written on launch are the ones read back.
     */
    private static final String EXTRA_ROUTE_PARAMS = "params";

    /**
     * Assigned in createView and used afterwards by the listeners and the view contract.
     */
    private TipBinding binding;

    @Override
    @NonNull
    protected TipPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new TipPresenter(
                ZalmeriaApplication.component(this).procedureExecutor(),
                JSONUtils.fromJson(getIntent().getStringExtra(EXTRA_ROUTE_PARAMS), TipActivity.TipRoute.Parameters.class));
    }

    @Override
    @NonNull
    protected TipPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.setContentView(this, R.layout.tip);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        // The dollar sign is drawn as a left drawable in the field's own text colour and size, so
        // it is not part of the text passed to onSave.
        binding.tipamount.setCompoundDrawablesWithIntrinsicBounds(
                new TextDrawable("$", binding.tipamount.getCurrentTextColor(), binding.tipamount.getTextSize()),
                null,
                null,
                null);
        binding.tipview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.show(TipActivity.this, binding.tipamount);
            }
        });

        // Each shortcut passes a whole percent to the presenter, while the amounts beside the
        // shortcuts are filled in by setContent.
        binding.fifteenpercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseTipPercent(15);
            }
        });

        binding.twentypercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseTipPercent(20);
            }
        });

        binding.twentyfivepercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseTipPercent(25);
            }
        });

        binding.tipamount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only Done, saves the current text, and returning true
                // consumes it.
                presenter.onSave(binding.tipamount.getText().toString());
                return true;
            }
        });
        binding.clearTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.tipamount.setText("");
                SoftKeyboardUtils.show(TipActivity.this, binding.tipamount);
            }
        });

        binding.tipamount.addTextChangedListener(new TipFormattingTextWatcher(new TipFormattingTextWatcher.TipFormattedListener() {
            @Override
            public void onTipFormatted(@NonNull String tip) {
                // The clear button shows only for a non-empty formatted tip with a nonzero value,
                // so 0.00 hides it and 1.50 shows it.
                binding.clearTip.setVisibility(tip.length() > 0 && Double.parseDouble(tip) != 0 ? View.VISIBLE : View.GONE);
            }
        }));
        return new TipPresenter.ViewContract() {
            @Override
            public void setTip(@NonNull MonetaryValue tip) {
                // Moves the cursor to the end so that typing continues after the value just set.
                binding.tipamount.setText(tip.toString(MonetaryValue.PLAIN));
                binding.tipamount.setSelection(binding.tipamount.length());
            }

            @Override
            public void setContent(@NonNull MonetaryValue totalBeforeTip, @NonNull MonetaryValue subtotal) {
                binding.totalBeforeTip.setText(getString(R.string.tip_total_before_tip, totalBeforeTip.getValue()));
                binding.subtotal.setText(getString(R.string.tip_subtotal, subtotal.getValue()));

                // The shortcut amounts come from subtotal, not totalBeforeTip, so a subtotal of 40
                // gives 6, 8 and 10.
                binding.fifteenpercentAmount.setText(subtotal.multipliedBy(0.15).getValue());
                binding.twentypercentAmount.setText(subtotal.multipliedBy(0.20).getValue());
                binding.twentyfivepercentAmount.setText(subtotal.multipliedBy(0.25).getValue());
            }

            @Override
            @NonNull
            public ModalDialogContract getModalDialogContract() {
                // Dialogs requested by the presenter go through ModalDialogFragment on this
                // activity's fragment manager.
                return ModalDialogFragment.get(getSupportFragmentManager());
            }
        };
    }

    @Override
    @Nullable
    protected String getScreenName() {
        return getString(R.string.ScreenEditTip);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The save item submits the same field text as the keyboard action, and other items,
            // including home, go to the superclass.
            case R.id.action_submit:
                presenter.onSave(binding.tipamount.getText().toString());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Route that launches this activity with its Parameters encoded as JSON under
     * EXTRA_ROUTE_PARAMS.
     */
    public static class TipRoute implements Router.Route {
        @NonNull private final TipActivity.TipRoute.Parameters params;

        public TipRoute(@NonNull TipActivity.TipRoute.Parameters params) {
            this.params = params;
        }

        @Override
        @NonNull
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(TipActivity.class)
                    .putExtra(EXTRA_ROUTE_PARAMS, JSONUtils.toJson(this.params));
        }

        public static final class Parameters {
            /**
             * The tip may be null, while both totals and the restaurant id are required.
             */
            @Nullable public final MonetaryValue tip;
            @NonNull public final MonetaryValue totalBeforeTip;
            @NonNull public final MonetaryValue subtotal;
            @NonNull public final Fid<Restaurant> restaurantFid;

            public Parameters(@Nullable MonetaryValue tip, @NonNull MonetaryValue totalBeforeTip, @NonNull MonetaryValue subtotal, @NonNull Fid<Restaurant> restaurantFid) {
                this.tip = tip;
                this.totalBeforeTip = totalBeforeTip;
                this.subtotal = subtotal;
                this.restaurantFid = restaurantFid;
            }
        }
    }
}
