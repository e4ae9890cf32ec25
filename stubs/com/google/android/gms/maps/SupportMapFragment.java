/*
 * Stand-in for Google Play services' maps SupportMapFragment: a support-library fragment holding a
 * GoogleMap. Its view is an empty frame; the map draws nothing. Not the real library.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A real Fragment, so an activity can add it. Each fragment has one GoogleMap, which getMapAsync
 * hands to the callback at once; the same map is given on every call, so what the code set on it
 * stays readable.
 */
public class SupportMapFragment extends Fragment {

    @NonNull
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @NonNull
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
