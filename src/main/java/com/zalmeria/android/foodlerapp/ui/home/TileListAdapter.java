/*
 * Supplies Tile items to an AdapterView, inflating or recycling one TileView per position and
 * giving every tile the same aspect ratio. setTileList replaces the list and the ratio together
 * and notifies observers so the visible rows rebind.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;

import java.util.List;

public class TileListAdapter extends BaseAdapter {
    private float tileAspectRatio = 1.0f;
    private List<Tile> tileList;

    public TileListAdapter(List<Tile> tileList) {
        this.tileList = tileList;
    }

    @Override
    public int getCount() {
        return this.tileList.size();
    }

    @Override
    public Tile getItem(int position) {
        return this.tileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context ctx = parent.getContext();
        final TileView tv;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(ctx);
            tv = (TileView)inflater.inflate(R.layout.tile, parent, false);
        } else {
            tv = (TileView)convertView;
        }

        final Tile tile = getItem(position);
        // Set on every bind because a recycled view may still carry the ratio from before the last
        // setTileList call.
        tv.setTileAspectRatio(tileAspectRatio);
        tv.setTile(tile);

        return tv;
    }

    public void setTileList(List<Tile> tileList, float aspectRatio) {
        this.tileAspectRatio = aspectRatio;
        this.tileList = tileList;
        notifyDataSetChanged();
    }
}
