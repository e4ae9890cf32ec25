/*
 * Stand-in for Google Play services' GoogleApiClient: a connection to Play services that always
 * succeeds. Not the real library.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * connect() posts onConnected to the main looper, as the real client answers asynchronously; it
 * never fails. disconnect() drops a connect that has not been answered yet.
 */
public class GoogleApiClient {

    /** Told when the client connects or its connection is suspended. */
    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when connecting fails; the stand-in never fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    /** Collects the callbacks and services of a client. */
    public static class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(@NonNull Context context) {
            // The context is not needed: nothing is bound to a real service.
        }

        @NonNull
        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        @NonNull
        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            // Not kept: connecting never fails.
            return this;
        }

        @NonNull
        public Builder addApi(@NonNull Api api) {
            // Every service is taken as available.
            return this;
        }

        @NonNull
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    @NonNull
    private final List<ConnectionCallbacks> connectionCallbacks;
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private final Runnable deliverConnected = new Runnable() {
        @Override
        public void run() {
            connected = true;
            for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                callbacks.onConnected(null);
            }
        }
    };

    private GoogleApiClient(@NonNull Builder builder) {
        this.connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
    }

    public void connect() {
        if (!connected) {
            handler.removeCallbacks(deliverConnected);
            handler.post(deliverConnected);
        }
    }

    public void disconnect() {
        handler.removeCallbacks(deliverConnected);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
