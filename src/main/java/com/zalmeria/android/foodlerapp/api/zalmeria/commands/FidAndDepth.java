/*
 * Pairs a non-null Fid with an integer depth in an immutable holder.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class FidAndDepth {
    @NonNull
    public final Fid fid;
    public final int depth;

    public <T extends ModelObject> FidAndDepth(@NonNull Fid<T> fid, int depth) {
        // The explicit check rejects a null fid when the object is built, not later when the field
        // is read.
        if (fid == null)
            throw new NullPointerException();
        this.fid = fid;
        this.depth = depth;
    }
}
