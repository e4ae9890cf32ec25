/*
 * Builds an ACTION_VIEW intent for a bitcoin URI that carries the given address plus a fixed label
 * and message, for a wallet app to handle.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.ui.common.route.Router;

public class SendBitcoinToZalmeriaRoute implements Router.Route {
    @NonNull private final String address;

    public SendBitcoinToZalmeriaRoute(@NonNull String address) {
        // The address is stored as given and only encoded when the launch intent is built.
        this.address = address;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
        // The builder has no scheme or path, so it renders only the query. For example,
        // "bitcoin:ADDR" plus "?label=Zalmeria&message=Zalmeria%20Deposit".
        String uri = Uri.fromParts("bitcoin", address, null).toString();
        uri = uri + new Uri.Builder()
            .appendQueryParameter("label", "Zalmeria")
            .appendQueryParameter("message", "Zalmeria Deposit")
            .toString();
        // The joined string is parsed back into one Uri, so the intent holds the address and the
        // query together.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
