/*
 * Base builder for Mockito mocks of model objects: build creates a mock whose getFid returns the
 * configured id and getId its prefixed string form, then calls extend so subclasses add their own
 * stubs. Without withId every built object has id 1.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class MockModelObjectBuilder<ModelType extends ModelObject> {
    @NonNull
    private final Class<ModelType> cls;

    @NonNull
    private Fid<ModelType> id;

    public MockModelObjectBuilder(@NonNull Class<ModelType> cls) {
        this.cls = cls;
        id = new Fid<>(cls, 1);
    }

    public static @NonNull <T extends ModelObject> T mockModel(Class<T> cls, Fid<T> id) {
        T obj = mock(cls);
        when(obj.getId()).thenReturn(FidHelper.toPrefixedString(id));
        when(obj.getFid()).thenReturn(id);
        return obj;
    }

    public ModelType build() {
        ModelType model = mockModel(cls, id);
        extend(model);
        return model;
    }

    protected void extend(@NonNull ModelType model) {

    }

    /**
     * Returns the base type, so subclass setters must be called before withId in a chain.
     */
    public @NonNull MockModelObjectBuilder<ModelType> withId(Fid<ModelType> id) {
        this.id = id;
        return this;
    }
}
