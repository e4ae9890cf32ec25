/*
 * Reacts to a new push token by storing it in the registrar, or by clearing the registrar's stored
 * values when the token is null or empty, and logs which case happened. In both cases it then
 * resets the session's device-info-registered flag to false.
 */
package com.zalmeria.android.foodlerapp.notifications.gcm;

import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        AppComponent app = ZalmeriaApplication.component(getApplicationContext());
        String token = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            app.errors().log(this, "Token erased");
            app.gcm().clear();
        } else {
            app.errors().log(this, "Token updated");
            app.gcm().setToken(token);
        }

        app.session().setDeviceInfoWasRegistered(false);
    }
}
