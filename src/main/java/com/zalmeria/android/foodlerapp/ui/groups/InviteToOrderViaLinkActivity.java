/*
 * Runs the screen that shows a share link for inviting people to a restaurant order. The presenter
 * drives the loading, error and loaded states through the view contract. Once the URL arrives, the
 * copy button and a long press on the link text both call onClickCopy, and the share button opens
 * the system chooser with the URL as plain text. The done menu action calls onDone. The nested
 * route carries the restaurant id in the launch intent and turns a RESULT_OK return into
 * onDoneInviting.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.InviteToOrderViaLinkBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class InviteToOrderViaLinkActivity
        extends PresenterActivity<InviteToOrderViaLinkPresenter, InviteToOrderViaLinkPresenter.ViewContract> {

    /**
     * This key is shared by getLaunchIntent and getRestaurantId below, so a change must keep both
     * in step.
     */
    private static final String RESTAURANT = "ORDER";

    @Override
    @NonNull
    protected InviteToOrderViaLinkPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        // The restaurant id is read from the launch intent, so the activity must be started
        // through InviteToOrderViaLinkRoute.
        return new InviteToOrderViaLinkPresenter(app.procedureExecutor(),
                InviteToOrderViaLinkRoute.getRestaurantId(getIntent()),
                app.serverProvider(),
                new ClipboardInteractor(this));
    }

    @Override
    @NonNull
    protected InviteToOrderViaLinkPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        // The layout is inflated here rather than in onCreate, and the binding is held only by the
        // returned contract, not in a field.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final InviteToOrderViaLinkBinding binding =
                DataBindingUtil.setContentView(this, R.layout.invite_to_order_via_link);
        return new InviteToOrderViaLinkPresenter.ViewContract() {
            @Override
            public void setLoading() {
                binding.loadingLayout.setLoading();
            }

            @Override
            public void setError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener) {
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void setShareUrl(@NonNull final String shareUrl) {
                // The loading layout is switched to its content before the link and click handlers
                // are filled in.
                binding.loadingLayout.setContentLoaded();
                binding.linkText.setText(shareUrl);
                // Returning true from the listener below marks the long press as handled, so it
                // only triggers the copy.
                binding.linkText.setLongClickable(true);
                binding.linkText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        presenter.onClickCopy();
                        return true;
                    }
                });
                binding.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickCopy();
                    }
                });
                // The shared text is the same final shareUrl captured for this call, so sharing
                // after a later setShareUrl uses the newer listener and URL.
                binding.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        // createChooser makes the system show an app picker each time, titled with
                        // invite_to_order_via_link_share_title.
                        startActivity(Intent.createChooser(shareIntent,
                                getString(R.string.invite_to_order_via_link_share_title)));
                    }
                });
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.done_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.action_done) {
            // Finishing is left to the presenter, which is expected to navigate up with
            // DoneInvitingResult.
            presenter.onDone();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    @Nullable
    protected String getScreenName() {
        return getString(R.string.ScreenInviteToOrderViaLink);
    }

    public static class InviteToOrderViaLinkRoute
            implements Router.Route<InviteToOrderViaLinkRoute.ResultProcessor> {
        @NonNull
        private final Fid<Restaurant> restaurantId;

        public InviteToOrderViaLinkRoute(@NonNull Fid<Restaurant> restaurantId) {
            this.restaurantId = restaurantId;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(InviteToOrderViaLinkActivity.class)
                    .putExtra(RESTAURANT, FidHelper.toPrefixedString(restaurantId));
        }

        @NonNull
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
            // Reverses getLaunchIntent: the prefixed string extra is turned back into a restaurant
            // Fid.
            return FidHelper.fidFromRawId(Restaurant.class, intent.getStringExtra(RESTAURANT));
        }

        public static class ResultProcessor
                implements Router.ResultProcessor<ResultObserver> {
            @Override
            public short getRequestCode() {
                // Request code that ties a returned activity result to this processor.
                return 6699;
            }

            @Override
            public void handleResult(@Nullable Intent data, int status,
                                     @NonNull ResultObserver observer) {
                // Only RESULT_OK reaches the observer; a cancelled or other status is dropped
                // without a call.
                if (status == RESULT_OK)
                    observer.onDoneInviting();
            }
        }

        /**
         * An empty result, carrying no data, that reports this screen finished so the caller's
         * processor can call onDoneInviting.
         */
        public static class DoneInvitingResult
                implements Router.Result<InviteToOrderViaLinkRoute> {
            @Nullable
            @Override
            public Intent getData() {
                return null;
            }
        }

        public interface ResultObserver
                extends Router.Observer<InviteToOrderViaLinkRoute> {
            void onDoneInviting();
        }
    }
}
