/*
 * Prepares a procedure with the collaborators it needs and then starts it. Every procedure gets
 * the error service. Procedures that are AbstractCommandProcedure instances also receive the API
 * client, session, server settings and device registration info before start is called.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaApi;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.AbstractCommandProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;

public class BackgroundProcedureExecutor implements ProcedureExecutor {
    @NonNull private final ZalmeriaApi zalmeriaApi;
    @NonNull private final ZalmeriaSession session;
    @NonNull private final ServerSettings serverSettings;
    @NonNull private final DeviceRegistrationInfo deviceRegistrationInfo;
    @NonNull private final ErrorService errorService;

    /**
     * All five collaborators are stored as given and reused for every procedure this executor
     * runs.
     */
    public BackgroundProcedureExecutor(
            @NonNull ZalmeriaApi zalmeriaApi,
            @NonNull ZalmeriaSession session,
            @NonNull ServerSettings serverSettings,
            @NonNull DeviceRegistrationInfo deviceRegistrationInfo,
            @NonNull ErrorService errorService) {
        this.zalmeriaApi = zalmeriaApi;
        this.session = session;
        this.serverSettings = serverSettings;
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        this.errorService = errorService;
    }

    @Override
    public <T> void execute(Procedure<T> procedure) {
        procedure.setErrorService(errorService);
        if (procedure instanceof AbstractCommandProcedure) {
            ((AbstractCommandProcedure) procedure)
                    .setDependencies(zalmeriaApi, session, serverSettings, deviceRegistrationInfo, errorService);
        }
        // Start comes last, so the error service and any command dependencies are already set when
        // the procedure begins.
        procedure.start();
    }
}
