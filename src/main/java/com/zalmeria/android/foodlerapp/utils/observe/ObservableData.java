/*
 * Shorthand for an observable whose observers are DataObserver callbacks of type T.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

public interface ObservableData<T> extends Observable<DataObserver<T>> {}
