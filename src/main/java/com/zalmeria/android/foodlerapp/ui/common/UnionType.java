/*
 * A one-method contract for values that apply themselves to a non-null cell of type T.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;

public interface UnionType<T> {

    void apply(@NonNull final T cell);

}
