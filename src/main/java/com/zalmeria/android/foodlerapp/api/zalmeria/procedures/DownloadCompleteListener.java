/*
 * Callback through which a UserDataDownloader reports a finished download together with the server
 * response.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;

public interface DownloadCompleteListener {
    void onUserDataDownloadComplete(UserDataDownloader userDataDownloader, ZalmeriaResponse zalmeriaResponse);
}
