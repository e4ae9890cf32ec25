package com.zalmeria.android.foodlerapp.database.model;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * An object that may be retrieved and stored in a {@link ModelStore}.
 */
public abstract class ModelObject implements FidModel {

    protected String fid;

    /**
     * Cleared whenever the dictionary is replaced, so entries derived from the old dictionary do
     * not outlive it.
     */
    @Deprecated protected HashMap<String, Object> cached = new HashMap<>();

    /**
     * A dictionary of the model object's contents.
     */

    protected JsonObject dictionary = new JsonObject();

    /**
     * Returns the live object; changing its contents does not clear the cached entries.
     */
    public JsonObject getDictionary() {
        return dictionary;
    }

    /**
     * Set the {@link JsonObject} that represents this object. Calling this method also clears any cached objects.
     */
    public void setDictionary(JsonObject dictionary) {
        this.dictionary = dictionary;
        cached.clear();
    }


    /**
     * Returns the ID of this object.
     */
    @Override
    @Deprecated
    public String getId() {
        return fid;
    }

    public void setId(String fid) {
        this.fid = fid;
    }

    @Override
    @NonNull
    public Class<? extends ModelObject> getModelClass() {
        // The runtime class by default; subclasses may return a superclass so that their keys are
        // shared.
        return getClass();
    }

    /**
     * Return the Fid of this object.
     */
    @NonNull
    public abstract Fid getFid();

    /**
     * A {@link ModelObject} is considered equal to another object if they are of the same class and the same ID. An ID
     * must be assigned, however, so a {@link ModelObject} will not be considered equal to any object until it has had
     * its ID set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match exactly: a subclass instance never equals a superclass instance, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        ModelObject that = (ModelObject) o;

        // Two objects without an id are unequal unless they are the same instance.
        return fid != null && fid.equals(that.fid);
    }

    /**
     * Use the hash code of the object's ID for the hash code. If no ID is present, return zero.
     */
    @Override
    public int hashCode() {
        // Equal objects share an id and so a hash; all objects without an id hash to 0.
        return fid == null ? 0 : fid.hashCode();
    }

    public <E> E getCachedObjectForKey(String key) {
        return (E) cached.get(key);
    }

    /**
     * Returns the ID of the object.
     */
    @Override
    public String toString() {
        // Returns null when no id has been set.
        return getId();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Write order, the id then the dictionary JSON, must match readFromParcel.
        dest.writeString(getId());
        dest.writeString(JSONUtils.toJson(getDictionary()));
    }


    protected void readFromParcel(Parcel in) {
        setId(in.readString());
        // setDictionary also clears the cached entries.
        setDictionary(JSONUtils.fromJson(in.readString()));
    }
}
