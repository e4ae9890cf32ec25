package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.Cancelable;

@Deprecated
public class SingleCallInteractor {
    @Nullable private Cancelable currentCall = null;

    /**
     * set the current call for this interactor. If there is already a call in flight, cancel that
     * one.
     * @param newCall -- the new current call to set. can be null.
     */
    public synchronized void setCurrentCall(@Nullable Cancelable newCall) {
        // Synchronized, so the replaced call is cancelled by only one setter. Passing null cancels
        // the call in flight and leaves none current.
        if (currentCall != null) {
            currentCall.cancel();
        }

        currentCall = newCall;
    }
}
