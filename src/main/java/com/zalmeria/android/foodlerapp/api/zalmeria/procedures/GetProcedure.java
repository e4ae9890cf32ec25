package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.MultiCommand;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Allows a {@link MultiCommand} to be run on the background thread.
 */
public class GetProcedure extends AbstractCommandProcedure<ZalmeriaResponse> {
    /**
     * The List constructor stores the caller's list as given, without copying it.
     */
    @NonNull
    private final List<FidAndDepth> commands;

    @NonNull
    private final List<String> cachedHashes;

    /**
     * If true, the client will attempt to load modelObjects from the local DB in place of network
     * requests when possible.
     */
    private boolean readResponseModelsFromLocalDatabase = true;

    /**
     * If true, modelObjects included in httpResponses to this procedure will be persisted to the
     * local database.
     */
    private boolean saveResponseModelsToLocalDatabase = true;

    /**
     * Every fid gets the same depth, in the order of the iterable.
     */
    public <T extends ModelObject> GetProcedure(@NonNull Iterable<Fid<T>> fids,
                                                int depth, @NonNull List<String> cachedHashes) {
        this.commands = new ArrayList<FidAndDepth>();
        for (Fid<T> fid : fids) {
            commands.add(new FidAndDepth(fid, depth));
        }

        // Stored as passed, so changes made by the caller show up in the next command built.
        this.cachedHashes = cachedHashes;
    }

    public GetProcedure(@NonNull List<FidAndDepth> commands) {
        this.commands = commands;
        this.cachedHashes = new ArrayList<String>();
    }

    public <T extends ModelObject> GetProcedure(@NonNull Fid<T> fid, int depth) {
        // singletonList is immutable, so this list cannot grow afterwards.
        this(Collections.singletonList(new FidAndDepth(fid, depth)));
    }

    public <T extends ModelObject> GetProcedure(@NonNull Iterable<Fid<T>> fids, int depth) {
        this(fids, depth, new ArrayList<String>());
    }

    @Override
    @NonNull
    protected MultiCommand getProcedureCommand() {
        // A new MultiCommand is built on every call, so setter changes made before start() or
        // before a repeat take effect.
        MultiCommand command = new MultiCommand(commands);
        command.setReadResponseModelsFromLocalDatabase(readResponseModelsFromLocalDatabase);
        command.setSaveResponseModelsToLocalDatabase(saveResponseModelsToLocalDatabase);
        command.setCachedHashes(cachedHashes);
        return command;
    }

    @Override
    protected boolean isReadOnlyOperation() {
        // always true for GetProcedure, no way to make it otherwise.
        return true;
    }

    /**
     * These flags only affect commands built after the call.
     */
    public void setReadResponseModelsFromLocalDatabase(boolean readResponseModelsFromLocalDatabase) {
        this.readResponseModelsFromLocalDatabase = readResponseModelsFromLocalDatabase;
    }

    public void setSaveResponseModelsToLocalDatabase(boolean saveResponseModelsToLocalDatabase) {
        this.saveResponseModelsToLocalDatabase = saveResponseModelsToLocalDatabase;
    }
}
