/*
 * Rating bar that shows either an average rating, rounded to quarter stars and drawn with the
 * style's average drawable, or a user rating drawn with the user drawable. setRatings and setStyle
 * store their input and call update(), which picks the mode, sets the value, applies a tiled
 * drawable and decides whether the bar takes touches. Only the BIG style can be rateable. Outside
 * listeners are stored, not registered; the bar registers itself and forwards each change after
 * recording it as the user's rating.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RatingBar;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.StateListDrawableSnapShot;

@SuppressWarnings({"deprecation", "unchecked"})
/**
 * Custom RatingBar that can show an average rating or a user rating depending on how it's set up.
 * For proper usage, ratings must be set on this view.
 */
public class ZalmeriaRatingBar extends AppCompatRatingBar implements RatingBar.OnRatingBarChangeListener {
    // Five stars with a maximum of five, so progress and rating are the same number.
    private static final int DEFAULT_SIZE = 5;
    // Share of a star image's width taken as blank padding on each side, used to place a partial
    // fill on the visible star.
    private static final float STAR_IMAGE_PADDING = 0.24F;
    // Average ratings are rounded to this many segments per star, that is, to quarters.
    private static final int STAR_SEGMENTS = 4;

    @Nullable
    private Rating mAverageRating;

    private boolean mCanRate;

    private boolean mIsAverage;

    @Nullable
    private RatingBar.OnRatingBarChangeListener mListener;

    @NonNull
    private RatingBarStyle mStyle = RatingBarStyle.BIG;

    @Nullable
    private Rating mUserRating;

    public ZalmeriaRatingBar(Context context) {
        super(context);
        setDefaults();
    }

    public ZalmeriaRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaults();
    }

    public ZalmeriaRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaults();
    }


    protected void setDefaults() {
        setSize(DEFAULT_SIZE);
        setStepSize(1);
    }

    protected void setSize(int size) {
        setNumStars(size);
        setMax(size);
    }

    public void setRatings(@NonNull final Rating averageRating, @NonNull final Rating userRating,
            boolean canRate) {
        mCanRate = canRate;
        mAverageRating = averageRating;
        mUserRating = userRating;
        update();
    }

    public void setStyle(RatingBarStyle style) {
        mStyle = style;
        update();
    }

    private void update() {
        // Rating is allowed only when requested and the style is BIG; the other styles always act
        // as indicators.
        boolean canRate = mCanRate && mStyle == RatingBarStyle.BIG;
        // Detached while the rating is set here, so that programmatic values are not taken as
        // user input. It is registered again below when the bar is rateable.
        super.setOnRatingBarChangeListener(null);

        int progressDrawableId;
        // The average shows only when no user rating is specified and the bar is not rateable;
        // otherwise the user rating shows, even when it is unset.
        if (!Rating.isSpecified(mUserRating) && !canRate) {
            progressDrawableId = mStyle.getAverageStyle();
            // For an average of 3.3, 13.2 rounds to 13, so the value is 3.25 and the remainder
            // 0.25, which maps to 0.24 + 0.25 × 0.52 = 0.37; the rating becomes 3.37, so the
            // partial fill starts after the star's left padding.
            float value = Math.round(Rating.value(mAverageRating) * STAR_SEGMENTS) / ((float) STAR_SEGMENTS);
            float rem = value % 1;
            if (rem > 0) {
                rem = STAR_IMAGE_PADDING + (rem * (1 - STAR_IMAGE_PADDING * 2));
            }
            // A fine step keeps the fractional value from snapping to whole stars.
            setStepSize(0.01F);
            setRating((int) value + rem);
            mIsAverage = true;
        } else {
            // User Rating
            progressDrawableId = mStyle.getUserStyle();
            setRating(Rating.value(mUserRating));
            mIsAverage = false;
        }

        // API 21 and later tile the progress drawable natively; older versions go through tileify
        // below.
        if (Build.VERSION.SDK_INT >= 21) {
            setProgressDrawableTiled(getResources().getDrawable(progressDrawableId));
        } else {
            setProgressDrawable(tileify(getResources().getDrawable(progressDrawableId), false));
        }

        if (canRate) {
            super.setOnRatingBarChangeListener(this);
            setIsIndicator(false);
        } else {
            super.setOnRatingBarChangeListener(null);
            setIsIndicator(true);
        }
    }

    // Keeps the listener for forwarding instead of registering it, because the bar itself must
    // stay the registered listener while it is rateable.
    @Override
    public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Every change reported by the base bar is recorded as the user's rating before the
        // outside listener, if any, hears of it.
        mUserRating = new Rating(rating);
        if (mIsAverage) {
            setStyle(mStyle);
        }
        if (mListener != null) {
            mListener.onRatingChanged(ratingBar, rating, fromUser);
        }
    }

    private Drawable tileify(Drawable drawable, boolean clip) {

        // Layers are copied one by one; only the progress and secondaryProgress layers are
        // clipped, so the background stays whole, and the ids are copied onto the new
        // LayerDrawable so the bar can still find its layers.
        if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            Drawable[] tilified = new Drawable[N];
            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                tilified[i] = tileify(background.getDrawable(i),
                        (id == android.R.id.progress) || (id == android.R.id.secondaryProgress));
            }

            LayerDrawable r = new LayerDrawable(tilified);
            for (int i = 0; i < N; i++) {
                r.setId(i, background.getId(i));
            }
            return r;
        } else if (drawable instanceof StateListDrawable) {
            StateListDrawable orig = (StateListDrawable) drawable;
            StateListDrawable r = new StateListDrawable();
            // State drawables are read through a snapshot helper, and each state's drawable is
            // tileified with the same clip flag.
            StateListDrawableSnapShot snap = new StateListDrawableSnapShot();
            snap.takeSnapShot(orig);
            int numStates = snap.getStateCount();
            for (int i = 0; i < numStates; i++) {
                Drawable inner = tileify(snap.getStateDrawable(i), clip);

                r.addState(snap.getStateSet(i), inner);
            }
            return r;
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
            ShapeDrawable drawableTile = new ShapeDrawable(getDrawableShape());

            // The star bitmap repeats across the width and is clamped vertically, so a single row
            // of stars spans the bar.
            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            drawableTile.getPaint().setShader(bitmapShader);

            // The clip drawable shows the tile from the left in proportion to its level, which is
            // how the progress layer draws a partial rating.
            return (clip) ? new ClipDrawable(drawableTile, Gravity.LEFT, ClipDrawable.HORIZONTAL) : drawableTile;
        } else {
            return drawable;
        }
    }

    private Shape getDrawableShape() {
        // All four corners use a radius of 5 on both axes.
        float[] roundedCorners = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(roundedCorners, null, null);
    }

    // Each style pairs the drawable for the average display with the drawable for a user rating;
    // MEDIUM uses the same drawable for both.
    public enum RatingBarStyle {
        BIG(R.drawable.ratingbar_star_big_gold,
                R.drawable.ratingbar_star_big_orange),
        MEDIUM(R.drawable.ratingbar_star_medium_orange,
                R.drawable.ratingbar_star_medium_orange),
        LIST(R.drawable.ratingbar_star_list_yellow,
                R.drawable.ratingbar_star_list_orange);


        private final int averageDrawable;
        private final int userDrawable;

        RatingBarStyle(@DrawableRes int averageDrawable, @DrawableRes int userDrawable) {
            this.averageDrawable = averageDrawable;
            this.userDrawable = userDrawable;
        }

        public int getAverageStyle() {
            return averageDrawable;
        }

        public int getUserStyle() {
            return userDrawable;
        }
    }


}
