/*
 * Shows one reward for redemption and turns the presenter's reward, point balance and membership
 * tier into a screen. createPresenter builds a RedeemRewardPresenter from the reward that
 * newIntent stores as a parcelable extra, plus the app component's string provider, session and
 * procedure executor. createView inflates the layout and returns a view contract. Its setReward
 * fills in the description, image, option rows, address block and send button. Its click handlers
 * pass option choice, address picking and redemption back to the presenter. setAddress only
 * rewrites the address text, and the presenter decides when to call it.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.databinding.RedeemAwardBinding;
import com.zalmeria.android.foodlerapp.databinding.RewardOptionItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.text.NumberFormat;

public class RedeemRewardActivity extends PresenterActivity<RedeemRewardPresenter, RedeemRewardPresenter.ViewContract> {

    /**
     * Extra key shared by newIntent and createPresenter; both must use the same key or the
     * presenter receives no reward.
     */
    private static final String REWARD_ARGUMENT = "REWARD";

    public static Intent newIntent(@NonNull Context appContext, @NonNull RewardsCatalog.Reward mReward) {
        return new Intent(appContext, RedeemRewardActivity.class)
                .putExtra(REWARD_ARGUMENT, mReward);
    }

    @Override
    public void onCreatePresenterActivity(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenterActivity(savedInstanceState);
        // The support action bar is used without a null check, so this activity needs one to be
        // present when this runs.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @NonNull
    @Override
    protected RedeemRewardPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent appComponent = ZalmeriaApplication.component(this);
        // The reward is cast straight from the intent extra with no fallback, so this activity
        // must be started with an intent built by newIntent.
        return new RedeemRewardPresenter(
                (RewardsCatalog.Reward) getIntent().getParcelableExtra(REWARD_ARGUMENT),
                appComponent.stringProvider(),
                appComponent.session(),
                appComponent.procedureExecutor()
        );
    }

    @NonNull
    @Override
    protected RedeemRewardPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        // One binding serves every callback below, so later setReward calls rewrite the same views
        // instead of inflating new ones.
        final RedeemAwardBinding binding = DataBindingUtil.setContentView(this, R.layout.redeem_award);
        return new RedeemRewardPresenter.ViewContract() {

            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract() {
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void setReward(@NonNull final RewardsCatalog.Reward mReward, int userPoints, boolean isGoldMember) {
                getSupportActionBar().setTitle(mReward.name);
                // Descriptions that fail isNotBlank hide the view with GONE, so it leaves no empty
                // gap.
                if (StringUtils.isNotBlank(mReward.description)) {
                    binding.description.setText(mReward.description);
                    binding.description.setVisibility(View.VISIBLE);
                } else {
                    binding.description.setVisibility(View.GONE);
                }
                binding.rewardImg.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The image URL is scaled for the current display metrics, and a dark placeholder
                // and spinner are configured while it loads.
                binding.rewardImg.setPlaceHolder(R.drawable.dark_grey_background)
                        .setImage(mReward.fullImageUrl.getScaledUrl(getResources().getDisplayMetrics()))
                        .setHasSpinner(true)
                        .setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .load();

                binding.optionItemHeader.setText(mReward.optionLabel);

                // Clearing first keeps repeated setReward calls, which the presenter makes on
                // every attachView, from stacking duplicate option rows.
                binding.optionItems.removeAllViews();
                LayoutInflater optionItemInflater = getLayoutInflater();
                boolean atLeastOneOptionIsAvailable = false;
                for (final RewardsCatalog.OptionItem optionItem: mReward.optionItems) {
                    // Gold members pay goldCost and others pay standardCost. For example, with
                    // goldCost 300, standardCost 500 and 400 points, the option is affordable only
                    // for a gold member.
                    int optionCost = isGoldMember ? optionItem.goldCost : optionItem.standardCost;
                    // Inflating with attach set to true adds each row as a child of optionItems,
                    // which the click handler below later walks.
                    final RewardOptionItemBinding optionItemBinding = DataBindingUtil.inflate(
                            optionItemInflater,
                            R.layout.reward_option_item,
                            binding.optionItems,
                            true
                    );
                    // An option is selectable only when it is in stock and affordable; points
                    // exactly equal to the cost count as enough.
                    boolean optionItemAvailable = optionItem.inStock && userPoints >= optionCost;

                    if (optionItemAvailable) {
                        atLeastOneOptionIsAvailable = true;
                        optionItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selection is single. Every row's marker is hidden by binding
                                // each child of optionItems, and then only the tapped row's marker
                                // is shown.
                                for (int i=0; i<binding.optionItems.getChildCount(); i++) {
                                    RewardOptionItemBinding b = DataBindingUtil.bind(binding.optionItems.getChildAt(i));
                                    b.selected.setVisibility(View.GONE);
                                }
                                optionItemBinding.selected.setVisibility(View.VISIBLE);
                                // The presenter only stores this choice; no request is sent until
                                // the send button is tapped.
                                presenter.onOptionItemSelected(optionItem);
                            }
                        });
                    } else {
                        // Rows that are out of stock or too costly get no listener and cannot be
                        // selected.
                        optionItemBinding.getRoot().setClickable(false);
                    }

                    optionItemBinding.label.setText(optionItem.label);
                    // The plural form is chosen from optionCost, while the number shown is
                    // formatted for the default locale, so 1500 becomes "1,500" in a US locale.
                    optionItemBinding.points.setText(
                            getResources().getQuantityString(
                                    R.plurals.points,
                                    optionCost,
                                    NumberFormat.getInstance().format(optionCost)
                            )
                    );
                    // The out-of-stock and not-enough-points flags are set independently, so a row
                    // that is out of stock and unaffordable shows both.
                    optionItemBinding.outOfStock.setVisibility(optionItem.inStock ? View.GONE : View.VISIBLE);
                    optionItemBinding.notEnoughPoints.setVisibility(userPoints < optionCost ? View.VISIBLE : View.GONE);
                    // Every row starts unselected each time the list is rebuilt.
                    optionItemBinding.selected.setVisibility(View.GONE);
                }

                // The address block and send button appear only when some option can be picked,
                // and the address block also needs deliveryAddressRequired.
                if (atLeastOneOptionIsAvailable) {
                    binding.mailingAddressHolder.setVisibility(mReward.deliveryAddressRequired ? View.VISIBLE : View.GONE);

                    binding.addressValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onClickAddress();
                        }
                    });

                    binding.sendButton.setVisibility(View.VISIBLE);
                    binding.sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.beginRedeemAward();
                        }
                    });
                } else {
                    binding.mailingAddressHolder.setVisibility(View.GONE);
                    binding.sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void setAddress(@NonNull Address mAddress) {
                // Only the displayed text changes here; the address object itself is kept by the
                // presenter.
                binding.addressValue.setText(mAddress.addressAsMultiLine());
            }
        };
    }

}
