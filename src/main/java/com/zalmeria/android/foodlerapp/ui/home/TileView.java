/*
 * Frame layout that inflates its own data-bound layout and renders a Tile. The image loads through
 * Glide with a color placeholder, the name is drawn as shadowed text, and the aspect ratio is
 * passed to an inner aspect layout. TileListAdapter calls setTileAspectRatio and setTile on each
 * bind, so both must fully reset any state a recycled view carries.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.databinding.TileviewBinding;

/**
 * Tile showing an image with the tile's name over it, kept at a configurable aspect ratio.
 */
public class TileView extends FrameLayout {

    private TileviewBinding binding;

    public TileView(Context context) {
        super(context);
        setupUI();
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public TileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupUI();
    }

    /**
     * Each constructor calls this; the inflated layout is attached to this view and becomes its
     * content.
     */
    public void setupUI() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.tileview, this, true);
        // The shadow radius and color come from resources; the shadow is skipped in the layout
        // editor preview.
        if (!isInEditMode()) {
            binding.tileText.setShadowLayer(getResources().getDimension(
                    R.dimen.tile_text_shadow_radius),
                                            0.0f,
                                            0.0f,
                                            getResources().getColor(R.color.tile_text_shadow_color));
        }
    }

    public void setTile(Tile tile) {
        final Drawable placeholder = new ColorDrawable(
                getResources().getColor(R.color.tile_placeholder_default));
        // Without a URL, any Glide load still pending for a recycled view is cancelled first, so
        // it cannot overwrite the placeholder later.
        if (tile.imageUrl == null) {
            Glide.clear(binding.tileImage);
            binding.tileImage.setImageDrawable(placeholder);
        } else {
            // The URL is scaled for the screen's display metrics; the placeholder color shows
            // while loading, and the same color shows if the load fails.
            Glide.with(getContext())
                    .load(tile.imageUrl.getScaledUrl(getResources().getDisplayMetrics()))
                    .placeholder(R.color.tile_placeholder_default)
                    .error(placeholder)
                    .into(binding.tileImage);
        }

        binding.tileText.setText(tile.name);
        binding.tileText.setVisibility(View.VISIBLE);
    }

    public void setTileAspectRatio(float tileAspectRatio) {
        binding.aspectLayout.setAspectRatio(tileAspectRatio);
    }
}
