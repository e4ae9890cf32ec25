/*
 * Shows an image loaded with Glide inside an inflated layout that holds an ImageView and a
 * progress view, and hides the progress view once loading ends. Callers chain calls in order:
 * setImage with a URL or drawable resource builds a pending request, setPlaceHolder and setError
 * refine it, and load starts it. load draws into the ImageView directly or, optionally, through a
 * rounded, centre-cropped target. The refining calls and load do nothing until setImage has stored
 * a request. The view registers itself as the request listener, so both success and failure hide
 * the progress view.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalmeria.android.foodlerapp.R;

public class StateImageView extends FrameLayout implements RequestListener {
    protected ImageView mImageView;
    protected View mProgressBar;
    /**
     * When false, neither setImage nor load shows the progress view.
     */
    protected boolean mHasSpinner = true;
    private RequestManager requestManager;
    /**
     * Pending request built by setImage and extended by the setters; null until a URL or resource
     * has been set.
     */
    private BitmapRequestBuilder requestBuilder;
    private boolean rounded = false;

    public StateImageView(Context context) {
        super(context);
        createUI(context);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createUI(context);
    }


    public StateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createUI(context);
    }

    @TargetApi(3)
    protected void createUI(Context context) {
        // In the layout editor nothing is inflated, and the view fields stay null.
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.urlimageview, this, true);

            mImageView = (ImageView) findViewById(R.id.imageView);
            mProgressBar = this.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(GONE);
        }
    }

    /**
     * Creates the Glide request manager on first use and reuses it afterwards.
     */
    private RequestManager getPicasso() {
        if (requestManager == null) {
            requestManager = Glide.with(getContext());
        }

        return requestManager;
    }

    /**
     * A null drawable is ignored; otherwise any Glide load into the ImageView is cleared first, so
     * it cannot later replace this drawable.
     */
    public void setImageDrawable(Drawable image) {
        if (mImageView != null) {
            if (image != null) {
                cancelRequest();

                mImageView.setImageDrawable(image);
                mProgressBar.setVisibility(GONE);
            }
        }
    }

    public StateImageView setImage(String image) {
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // A null URL leaves any earlier request in place; with the spinner enabled, the progress
        // view appears right away, before load.
        if (imageView != null && image != null) {
            if (mHasSpinner) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            // Caches both the source and the transformed bitmap on disk and fades the image in
            // when it is shown.
            requestBuilder = getPicasso()
                    .load(image)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .animate(android.R.anim.fade_in);
        }

        return this;
    }

    /**
     * Resource 0 counts as no image and leaves the request unchanged; unlike the URL variant, this
     * neither shows the progress view nor adds the fade.
     */
    public StateImageView setImage(@DrawableRes final int imageResource) {
        if (mImageView != null && imageResource != 0) {
            requestBuilder = getPicasso()
                    .load(imageResource)
                    .asBitmap();
        }

        return this;
    }

    public void cancelRequest() {
        // Clearing is needed only once a request manager exists, since no load can have started
        // before that.
        if (requestManager != null && mImageView != null) {
            Glide.clear(mImageView);
        }
    }

    public StateImageView setPlaceHolder(int inPlaceHolder) {
        if (requestBuilder != null) {
            requestBuilder = requestBuilder.placeholder(inPlaceHolder);
        }

        return this;
    }

    public StateImageView setPlaceHolder(Drawable inPlaceHolder) {
        if (requestBuilder != null) {
            requestBuilder = requestBuilder.placeholder(inPlaceHolder);
        }

        return this;
    }

    public StateImageView setError(int inError) {
        if (requestBuilder != null) {
            requestBuilder = requestBuilder.error(inError);
        }

        return this;
    }

    public StateImageView setError(Drawable inError) {
        // Unlike the resource variant, a null error drawable is skipped.
        if (requestBuilder != null && inError != null) {
            requestBuilder = requestBuilder.error(inError);
        }

        return this;
    }

    public StateImageView setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);

        return this;
    }

    public StateImageView setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Starts the pending request; nothing happens if setImage never stored one.
     */
    public void load() {
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        if (requestBuilder != null && imageView != null) {
            if (mHasSpinner) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            // Rounded mode centre-crops the bitmap into a rounded target from ImageViewUtils
            // instead of loading straight into the view.
            if (rounded) {
                requestBuilder
                        .listener(this)
                        .centerCrop()
                        .into(ImageViewUtils.roundedTarget(imageView));
            } else {
                requestBuilder
                        .listener(this)
                        .into(imageView);
            }
        }

    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        mProgressBar.setVisibility(GONE);

        // Returning false lets Glide continue with its default handling, such as showing the error
        // drawable; the listener only hides the progress view.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        mProgressBar.setVisibility(GONE);

        return false;
    }

    /**
     * Turning the spinner off also hides a progress view that is already showing.
     */
    public StateImageView setHasSpinner(boolean hasSpinner) {
        mHasSpinner = hasSpinner;
        if (!mHasSpinner) {
            mProgressBar.setVisibility(GONE);
        }

        return this;
    }
}
