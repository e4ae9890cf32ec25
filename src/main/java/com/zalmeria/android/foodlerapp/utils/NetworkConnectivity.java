package com.zalmeria.android.foodlerapp.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;

/**
 * Observes and provides network connectivity status.
 */
public class NetworkConnectivity implements Observable<DataObserver<Boolean>> {

    /**
     * Tracks connectivity state.
     */
    private final @NonNull PersistentDataSubject<Boolean> connected = new PersistentDataSubject<>();

    /**
     * API for asking the system if the device is connected.
     */
    private final @NonNull ConnectivityManager connectivityManager;

    /**
     * Constructs a new {@link NetworkConnectivity}.
     */
    public NetworkConnectivity(@NonNull Application application) {
        // The receiver is registered on the application context, so it receives broadcasts for the
        // whole life of the process.
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

        application.registerReceiver(new ConnectivityBroadcastReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Gets a subject that informs observers when the connectivity status changes.
     */
    public @NonNull Observable<DataObserver<Boolean>> getConnected() {
        // Returns the subject itself, typed only as Observable so callers can observe but not set
        // data.
        return connected;
    }

    /**
     * Checks if there is currently a network connection
     */
    public boolean isConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is only connecting still counts as connected.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public @NonNull Subscription addObserver(@NonNull DataObserver<Boolean> observer) {
        return connected.addObserver(observer);
    }

    /**
     * Handles {@link ConnectivityManager#CONNECTIVITY_ACTION} {@link Intent}s and updates {@link #connected}.
     */
    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras on the intent are ignored. The current state is queried again on every
            // broadcast.
            connected.setData(isConnected());
        }
    }
}
