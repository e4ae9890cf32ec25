package com.zalmeria.android.foodlerapp.ui.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;

/**
 * Base fragment that logs create, resume, pause and destroy at verbose level under the "Lifecycle"
 * tag, and tracks its screen.
 */
public class ZalmeriaFragment extends Fragment {

    private static final String TAG = "Lifecycle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because toString returns the simple class name, each entry reads as the class name
        // followed by the event.
        ZalmeriaApplication.component(getContext()).errors().log(Log.VERBOSE, TAG, this + " created");
    }

    @Override
    public void onResume() {
        super.onResume();
        ZalmeriaApplication.component(getContext()).errors().log(Log.VERBOSE, TAG, this + " resumed");
    }

    @Override
    public void onPause() {
        super.onPause();
        ZalmeriaApplication.component(getContext()).errors().log(Log.VERBOSE, TAG, this + " paused");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZalmeriaApplication.component(getContext()).errors().log(Log.VERBOSE, TAG, this + " destroyed");
    }

    /**
     * Throws ClassCastException if the host activity does not extend ZalmeriaActivity, and returns
     * null while detached.
     */
    public final ZalmeriaActivity getZalmeriaActivity() {
        return (ZalmeriaActivity) getActivity();
    }

    /**
     * Return a tracking screen name for this fragment.
     * If null, an analytics "screen shown" event will not be generated.
     */
    @Nullable
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike ZalmeriaActivity, this tracks on every view creation, including a return from the
        // back stack or a recreation.
        String screenName = getScreenName();
        if (screenName != null) {
            ZalmeriaApplication.component(getActivity()).tracking()
                    .trackScreen(screenName);
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
