/*
 * Keeps demo model objects in the inherited map keyed by Fid and also in per-class lists, so every
 * object of one class can be listed. Both put and remove update the two structures together.
 */
package com.zalmeria.android.foodlerapp.demo;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.MapModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class container modelobjects for Demo.
 */
class DemoModelStore extends MapModelStore {

    @NonNull
    private Map<Class<? extends ModelObject>, List<ModelObject>> all = new HashMap<>();

    @Override
    public void put(@NonNull ModelObject obj) {
        // map.put returns the object stored before under this Fid; removing it from the class list
        // keeps each Fid there once, with the new object at the end.
        ModelObject prev = map.put(obj.getFid(), obj);
        List<ModelObject> list = all.get(obj.getFid().getModelClass());
        if (list == null) {
            list = new ArrayList<>();
            all.put(obj.getFid().getModelClass(), list);
        }

        if (prev != null) {
            list.remove(prev);
        }
        list.add(obj);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <T extends ModelObject> List<T> getModels(@NonNull Class<T> clazz) {
        // Returns the live list itself, registering an empty one if needed, so later puts of that
        // class show up in it.
        List<ModelObject> list = all.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            all.put(clazz, list);
        }
        return (List<T>) (List) list;
    }

    public void remove(@NonNull Fid id) {
        ModelObject removed = map.remove(id);
        if (removed != null) {
            all.get(id.getModelClass()).remove(removed);
        }
    }
}
