/*
 * Frame layout that switches its children between loading, empty, error and loaded content. Each
 * state setter first hides every child and then shows its own view. The loading and empty views
 * are taken from descendants with the platform progress and empty ids, or are inflated on first
 * use and kept. The error view is always inflated lazily. An error may carry a retry listener, and
 * retry() switches back to loading before it calls the listener. While attached, the layout
 * observes connectivity and retries on its own when a connectivity error is showing and the
 * connection comes back.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.PasswordExpiredException;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;
import com.zalmeria.android.foodlerapp.databinding.LoadingFailedBinding;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.MainThreadObserver;
import com.zalmeria.android.foodlerapp.utils.observe.SubscriptionManager;

public class LoadingLayout extends FrameLayout {

    /**
     * Set in onFinishInflate, replaced by setEmptyView, or inflated from loading_empty on the
     * first setEmpty; it stays null until one of these happens.
     */
    @Nullable
    private View emptyContainer;
    /**
     * Data-bound error view, inflated and attached on the first error and reused after that.
     */
    @Nullable
    private LoadingFailedBinding errorContainer;
    @Nullable
    private View loadingIndicator;
    /**
     * Listener for the error currently shown; both the retry button and the reconnect observer
     * reach it through retry().
     */
    @Nullable
    private LoadingLayout.OnRetryListener onRetryListener;
    /**
     * True only while the shown error is a connectivity error; every other state setter clears it,
     * which keeps the reconnect observer from retrying.
     */
    private boolean showingConnectivityError = false;
    @NonNull
    private final SubscriptionManager subscriptionManager = new SubscriptionManager();

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any descendant declared with these ids is used as the empty or loading view; views not
        // found here are inflated later when first needed.
        emptyContainer = findViewById(android.R.id.empty);
        loadingIndicator = findViewById(android.R.id.progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, so ZalmeriaApplication.component is not called there.
        if (!isInEditMode()) {
            subscriptionManager.add(
                    new MainThreadObserver<>(
                            ZalmeriaApplication.component(getContext())
                                    .connectivity()
                    ), new DataObserver<Boolean>() {
                        @Override
                        public void onData(@NonNull Boolean isConnected) {
                            // A reconnect triggers a retry only when a connectivity error is
                            // showing; in every other state the update is ignored.
                            if (showingConnectivityError && isConnected) {
                                retry();
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the connectivity subscription so a detached layout does not retry; a new one is
        // added on the next attach.
        subscriptionManager.unsubscribeAll();
    }

    public void setLoading() {
        setChildVisibility(View.GONE);
        if (loadingIndicator == null) {
            // Inflated only once and kept; later calls just make it visible again.
            loadingIndicator = LayoutInflater.from(getContext())
                    .inflate(LoadingIndicatorLayoutProvider.getLoadingIndicatorLayoutId(getContext()),
                            this, false);
            addView(loadingIndicator);
        }
        loadingIndicator.setVisibility(View.VISIBLE);
        showingConnectivityError = false;
    }

    public void setError(@NonNull Throwable error,
            @Nullable final OnRetryListener retryListener) {
        // An expired password is not retried: the button gets the log-in label, logs the session
        // out and moves to the splash route, and the caller's listener is ignored.
        if (error instanceof PasswordExpiredException) {
            // log out button
            showError(ErrorDescription.fromException(error, getContext()), R.string.nav_log_in,
                    new OnRetryListener() {
                        @Override
                        public void onRetry() {
                            ZalmeriaApplication.component(getContext())
                                    .session()
                                    .logOut();
                            new Router(getContext()).teleport(new SplashActivity.SplashRoute());
                        }
                    }, false
            );
        } else {
            // A network error while the device reports no connection counts as a connectivity
            // error, which hides the retry button and leaves retrying to the connectivity
            // observer.
            showError(ErrorDescription.fromException(error, getContext()), R.string.retry,
                    retryListener,
                    ErrorUtils.isNetworkError(error) && !ErrorUtils.isConnectedToNetwork(
                            getContext()));
        }
    }

    public void setEmpty(String emptyText) {
        setChildVisibility(View.GONE);
        if (emptyContainer == null) {
            emptyContainer = LayoutInflater.from(getContext())
                    .inflate(R.layout.loading_empty, LoadingLayout.this, false);
            addView(emptyContainer);
        }
        emptyContainer.setVisibility(View.VISIBLE);
        showingConnectivityError = false;
        // A custom empty view set through setEmptyView may have no empty_text view; in that case
        // the text is not shown.
        TextView emptyTextView = (TextView) emptyContainer.findViewById(R.id.empty_text);
        if (emptyTextView != null) {
            emptyTextView.setText(emptyText);
        }
    }

    public void setEmpty() {
        setEmpty(getResources().getString(R.string.nothing_here));
    }

    public void setError(String errorText, @Nullable OnRetryListener retryListener) {
        setError(new ErrorDescription(errorText), retryListener);
    }

    public void setError(@NonNull ErrorDescription errorDescription,
            @Nullable OnRetryListener retryListener) {
        showError(errorDescription, R.string.retry, retryListener, false);
    }

    private void showError(@NonNull ErrorDescription errorDescription,
            @StringRes int retryTextRes,
            @Nullable OnRetryListener retryListener,
            boolean isConnectivityError) {
        setChildVisibility(View.GONE);
        if (errorContainer == null) {
            // Unlike the loading and empty views, this view is attached to the layout as part of
            // the inflation.
            errorContainer = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.loading_failed, this, true);
        }
        errorContainer.getRoot()
                .setVisibility(View.VISIBLE);

        // A blank title hides the title view, so only the error text shows.
        if (StringUtils.isBlank(errorDescription.title)) {
            errorContainer.errorTitle.setVisibility(View.GONE);
        } else {
            errorContainer.errorTitle.setVisibility(View.VISIBLE);
            errorContainer.errorTitle.setText(errorDescription.title);
        }
        errorContainer.errorText.setText(errorDescription.text);

        onRetryListener = retryListener;
        showingConnectivityError = isConnectivityError;

        errorContainer.errorImage.setImageResource(errorDescription.iconResource);
        // An icon resource of 0 means no icon, so the image view is hidden.
        errorContainer.errorImage.setVisibility(
                errorDescription.iconResource == 0 ? View.GONE : View.VISIBLE);
        final TextView retryView = errorContainer.errorRetry;
        // The button is hidden when there is no listener, or when a connectivity error shows while
        // still offline; in that case the observer retries once the connection returns.
        if (retryListener == null || (showingConnectivityError && !ErrorUtils.isConnectedToNetwork(
                getContext()))) {
            retryView.setVisibility(View.GONE);
        } else {
            retryView.setVisibility(View.VISIBLE);
            retryView.setText(retryTextRes);
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }
    }

    public void setContentLoaded(@NonNull View childContentView) {
        // The content view must be a direct child of this layout; any other view throws
        // IllegalArgumentException.
        if (this != childContentView.getParent()) {
            throw new IllegalArgumentException();
        }
        setChildVisibility(View.GONE);
        showingConnectivityError = false;
        childContentView.setVisibility(View.VISIBLE);
    }

    public void setContentLoaded() {
        // Shows every child, including all content views, and then hides only the state views that
        // exist.
        setChildVisibility(View.VISIBLE);
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        if (errorContainer != null) {
            errorContainer.getRoot()
                    .setVisibility(View.GONE);
        }
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
        showingConnectivityError = false;
    }

    public void setEmptyView(@NonNull View view) {
        // The previous empty view is removed so it does not stay behind as a hidden child.
        if (emptyContainer != null) {
            removeView(emptyContainer);
        }
        addView(view);
        emptyContainer = view;
    }

    private void setChildVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    private void retry() {
        if (onRetryListener != null) {
            // Switching to loading first clears the error and the connectivity flag, so the
            // observer cannot retry again, and the listener can then report the new attempt's
            // result.
            setLoading();
            onRetryListener.onRetry();
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
