/*
 * Lets Gson read and write Fid values whose model class is known only from their generic type. The
 * factory checks each requested type and declines everything except Fid. For Fid it builds a
 * FidTypeAdapter bound to the first type argument. That adapter turns a JSON number or string into
 * a Fid and writes a Fid back as its raw id.
 */
package com.zalmeria.android.foodlerapp.utils.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class FidTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    @Nullable
    public <T> TypeAdapter<T> create(@NonNull final Gson gson, @NonNull final TypeToken<T> type) {
        // Returning null tells Gson that this factory does not handle the type, so Gson keeps
        // looking through its other adapters.
        if (!type.getRawType().equals(Fid.class)) {
            return null;
        }

        // the model class is the Fid's type argument
        ParameterizedType pt = (ParameterizedType)type.getType();
        Type[] args = pt.getActualTypeArguments();
        // The cast needs Fid to be requested with its type argument. The first argument becomes
        // the class given to every Fid this adapter creates, so a field declared as Fid<X> yields
        // X.class.
        Class<? extends ModelObject> cls = (Class<? extends ModelObject>)args[0];

        final TypeAdapter<Fid<? extends ModelObject>> theAdapter = new FidTypeAdapter(cls);
        return (TypeAdapter<T>)theAdapter;
    }

    /**
     * Custom adapter for JSON parsing of Fid objects.
     * Reading takes either an integer id or a String id.
     * Writing outputs the raw id.
     */

    public static class FidTypeAdapter<T extends ModelObject> extends TypeAdapter<Fid> {

        @NonNull
        private final Class<T> cls;

        /**
         * The class is kept only to be handed to each Fid built in read; write never uses it.
         */
        public FidTypeAdapter(@NonNull Class<T> cls)
        {
            this.cls = cls;
        }

        @Override
        @Nullable
        public Fid<T> read(JsonReader in) throws IOException {
            Fid<T> value;
            JsonToken token = in.peek();

            // A JSON null is consumed and gives a null Fid. A number is read as an int and a
            // string is kept as it is, so 42 and "42" reach different Fid constructors. Arrays,
            // objects and booleans fail with IOException.
            switch (token) {
                case NULL:
                    in.nextNull();
                    value = null;
                    break;
                case NUMBER:
                    value = new Fid<>(cls, in.nextInt());
                    break;
                case STRING:
                    value = new Fid<>(cls, in.nextString());
                    break;
                default:
                    throw new IOException("Expected NUMBER or STRING but found " + in.peek());
            }

            return value;
        }

        @Override
        public void write(JsonWriter out, @Nullable Fid fid) throws IOException {
            if (fid == null) {
                out.nullValue();
            }
            else {
                out.value(fid.getRawId());
            }
        }
    }
}
